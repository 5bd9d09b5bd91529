package com.garlatia.slopmetro;

import android.app.Activity;
import android.os.Bundle;

//CLASE FRECUENCIAS: MUESTRA LA PANTALLA DE FRECUENCIAS.
public class Frecuencias extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.frecuencias);
	}
}
