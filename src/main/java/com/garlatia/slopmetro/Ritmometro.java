/*
 * Running pace calculator: the user fills two of distance, pace and total time, picks
 * per-kilometre or per-mile in the spinner, and Calcular fills the third field through Utils. Four
 * guarded blocks cover pace from distance and time, and time from distance and pace, for each
 * unit. Which block runs depends on which fields are empty and on the spinner's text. A local flag
 * stops a later block from firing on a field that an earlier block has just filled.
 */
package com.garlatia.slopmetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

//CLASE RITMOMETRO: CALCULADORA PARA OBTENER RITMO, TIEMPO FINAL O DISTANCIA, CON SOLO INTRODUCIR LOS DOS VALORES. 
public class Ritmometro extends Activity{
	
	
	/**
	 * Holds the unit choice; its items are the localized RitmoKM and RitmoMilla strings, which
	 * Calcular compares by text.
	 */
	private Spinner spinner1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ritmometro);
		et1 = (EditText) findViewById(R.id.editText1);
		et2 = (EditText) findViewById(R.id.editText2);
		et3 = (EditText) findViewById(R.id.editText3);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		
		
		// The index order only sets the display order; Calcular matches on the string, not on the
		// position.
		String array_spinner[];
		array_spinner=new String[2];
		array_spinner[0]= getString(R.string.RitmoKM);
		array_spinner[1]= getString(R.string.RitmoMilla);
		
	
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item,array_spinner);
        spinner1.setAdapter(adapter);
        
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
    
    
	/**
	 * et1 is the distance, et2 the pace and et3 the total time, going by the values Calcular reads
	 * and writes.
	 */
	private EditText et1, et2, et3;

	public void Calcular(View view) {
		
		
		
		// Set by each of the first three branches once it fills a field. Without it, filling et2
		// in the pace branch would make the time branch below match too, and et3 would be
		// rewritten from the pace just computed.
		boolean calculado=false;
		// The selected label text picks the unit, so a branch runs only when this equals one of
		// the two resource strings.
		final String selec = spinner1.getSelectedItem().toString();
		
		
		 ////////////////////////CALCULO DE RITMO POR KM
		 if(!et1.getText().toString().equals("") && 
				 !et3.getText().toString().equals("") && 
				 et2.getText().toString().equals("") &&
				 selec.equals(getString(R.string.RitmoKM))&& !calculado){
			
			String distancia =et1.getText().toString();
			String tiempo=et3.getText().toString();
			
			Utils ritmo=new Utils();
			String tiempototal=ritmo.calcularRitmoKM(distancia,tiempo);
			
			// et2 receives the pace string that Utils.calcularRitmoKM builds from the distance and
			// the time.
			et2.setText(tiempototal);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			calculado=true;
			
		}
		
		 ////////////////////////CALCULO DE TIEMPO TOTAL POR KM
		if(et1.getText().toString().equals("") == false && 
				 et2.getText().toString().equals("") == false &&
				 selec.equals(getString(R.string.RitmoKM)) && !calculado){
			
			// With distance and pace both filled, this branch computes the time whatever et3
			// holds, so an existing value in et3 is replaced.
			String distancia =et1.getText().toString();
			String ritmo=et2.getText().toString();
			
			Utils ritmo_tiempo=new Utils();
			String tiempototal=ritmo_tiempo.calcularTiempoTotalKM(distancia,ritmo);
			
			et3.setText(tiempototal);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			calculado=true;
			
		}
		
		 
		 ////////////////////////CALCULO DE RITMO POR MILLA
		if(!et1.getText().toString().equals("") && 
				 !et3.getText().toString().equals("") && 
				 et2.getText().toString().equals("") &&
				 selec.equals(getString(R.string.RitmoMilla)) && !calculado){
			
			String distancia =et1.getText().toString();
			String tiempo=et3.getText().toString();
			
			Utils ritmo=new Utils();
			String tiempototal=ritmo.calcularRitmoMillas(distancia,tiempo);
			
			et2.setText(tiempototal);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			calculado=true;
			
		}

		////////////////////////CALCULO DE TIEMPO TOTAL POR MILLA

		if(et1.getText().toString().equals("") == false && 
				 et2.getText().toString().equals("") == false &&
				 selec.equals(getString(R.string.RitmoMilla)) && !calculado){
			
			String distancia =et1.getText().toString();
			String ritmo=et2.getText().toString();
			
			Utils ritmo_tiempo=new Utils();
			// This last branch does not set calculado because no branch follows it.
			String tiempototal=ritmo_tiempo.calcularTiempoTotalMillas(distancia,ritmo);
			
			et3.setText(tiempototal);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
		}
			
	}

}
