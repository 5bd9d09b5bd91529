/*
 * Home screen: inflates the principal layout and starts one screen per button with an explicit
 * Intent. Each Abrir method takes a View because the layout wires it by android:onClick, which
 * this class never sets in code.
 */
package com.garlatia.slopmetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//CLASE PRINCIPAL: PANTALLA DE INICIO CON UN BOTON PARA CADA PANTALLA.
public class Principal extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);
	}

	public void AbrirRitmometro(View view) {
		startActivity(new Intent(this, Ritmometro.class));
	}

	public void AbrirImc(View view) {
		startActivity(new Intent(this, Imc.class));
	}

	public void AbrirFrecuencias(View view) {
		startActivity(new Intent(this, Frecuencias.class));
	}

	public void AbrirCarreras(View view) {
		startActivity(new Intent(this, Carreras.class));
	}
}
