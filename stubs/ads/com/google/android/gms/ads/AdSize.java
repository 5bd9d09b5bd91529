// STAND-IN del SDK de anuncios de Google: solo el tamaño que la app pide.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
