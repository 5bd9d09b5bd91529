// STAND-IN del SDK de anuncios de Google (no servido en los registros de aquí): una vista vacía
// que no carga ni muestra anuncios. Solo los miembros que la app llama.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
