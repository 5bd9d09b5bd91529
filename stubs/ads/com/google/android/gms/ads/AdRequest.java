// STAND-IN del SDK de anuncios de Google: una petición vacía, que no se envía a ninguna parte.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
