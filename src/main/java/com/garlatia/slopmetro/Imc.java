/*
 * BMI calculator screen. onCreate binds the height and weight fields, the two result views and an
 * ad banner. The calcularIMC click handler reads both fields, divides the weight by the square of
 * the height, rounds the result to two places and shows it with a colored category label. InfoIMC
 * and ClickSlopRunnerLogo open pages in the browser.
 */
package com.garlatia.slopmetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;

//CLASE IMC: MUESTRA LA CALCULADORA IMC.
public class Imc extends Activity {

	/**
	 * et1 holds the height in centimetres and et2 the weight, as calcularIMC reads them; tvIMC
	 * shows the number and tv4 the category.
	 */
	private EditText et1, et2;
	private TextView tvIMC,tv4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imc);

		et1 = (EditText) findViewById(R.id.etAltura);
		et2 = (EditText) findViewById(R.id.etPeso);
		tvIMC = (TextView) findViewById(R.id.tvIMCIMC);
		tv4 = (TextView) findViewById(R.id.textView4);
		
		//CODIGO PARA COLOCAR LOS ANUNCIOS EN LA APP.
	    LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
	    final AdView adView = new AdView(this);
	    adView.setAdUnitId(MY_BANNER_UNIT_ID);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	
	
	// AdMob ad unit ID.
	   private static final String MY_BANNER_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	   
	//LOGO DEL CLUB.
		public void ClickSlopRunnerLogo (View view){
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://club.example"));
		    startActivity(browserIntent);
		}
	    
	
	public void InfoIMC(View view){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.infoWikiIMC)));
	    startActivity(browserIntent);
		
	}

	public void calcularIMC(View v) {
		
		// Nothing happens while either field is empty.
		if(!et1.getText().toString().equals("") && !et2.getText().toString().equals("")) {

			String altura = et1.getText().toString();
			String peso = et2.getText().toString();

			
			double dAltura = Utils.numero(altura);
			double dPeso = Utils.numero(peso);

			// The height is entered in centimetres and converted to metres, so 175 becomes 1.75.
			double dAlturaMetros = dAltura/100;
			
			// Example: 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.857, which is rounded below to 22.86
			// and falls in the normal range.
			double valorIMC = (dPeso/(dAlturaMetros*dAlturaMetros));
			// A height of 0 divides by zero and gives Infinity, or NaN when the weight is also 0;
			// in either case both views are cleared instead of showing the value.
			if (Double.isNaN(valorIMC) || Double.isInfinite(valorIMC)) {
				tvIMC.setText("");
				tv4.setText("");
				return;
			}
			Utils redondear=new Utils();
			valorIMC=redondear.round(valorIMC,2,BigDecimal.ROUND_HALF_UP);
			
			String svalorIMC = Double.toString(valorIMC);

			tvIMC.setText(svalorIMC);
			
			// Rounding to two places first makes the bounds contiguous: after 16.99 the next
			// possible value is 17.00 and after 24.99 it is 25.00, so each result matches exactly
			// one range.
			if (valorIMC <16.0){
				
				tv4.setText(getString(R.string.delgadezsevera));
				tv4.setTextColor(Color.rgb(255,63,52));
			}
			if (valorIMC >= 16.0  && valorIMC <= 16.99){
				
				tv4.setText(getString(R.string.delgadezModerada));
				tv4.setTextColor(Color.rgb(255,63,52));
			}
			if (valorIMC >=17.0 && valorIMC <= 18.49){
				
				tv4.setText(getString(R.string.delgadez));
				tv4.setTextColor(Color.rgb(255,153,51));
			}
			if (valorIMC >=18.5 && valorIMC <= 24.99){
				
				tv4.setText(getString(R.string.normal));
				tv4.setTextColor(Color.BLACK);
			}
			if (valorIMC >=25.0 && valorIMC <= 29.99){
				
				tv4.setText(getString(R.string.preobeso));
				tv4.setTextColor(Color.rgb(255,153,51));
			}
			if (valorIMC >=30.0 && valorIMC <= 34.99){
				
				tv4.setText(getString(R.string.obeso1));
				tv4.setTextColor(Color.rgb(255,63,52));
			}
			if (valorIMC >=35.0 && valorIMC <= 39.99){
				
				tv4.setText(getString(R.string.obeso2));
				tv4.setTextColor(Color.rgb(255,63,52));
			}
			if (valorIMC >=40.0){
				
				tv4.setText(getString(R.string.obeso3));
				tv4.setTextColor(Color.RED);
			}
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard once a result is on screen.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
	
			
	}

}
