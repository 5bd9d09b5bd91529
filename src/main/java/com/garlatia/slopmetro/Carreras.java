/*
 * Downloads the upcoming entries of a public Google Calendar feed, turns each entry into a block
 * of styled TextViews and stacks them in the activity's layout under an ad banner. onCreate builds
 * the banner and starts the XMLparsed task. Its doInBackground fetches and parses the feed off the
 * UI thread and returns six parallel TextView arrays, and onPostExecute adds them to the screen on
 * the UI thread. The entry count passes between the two task methods through the totaleventos
 * field, and both sides rely on the fixed order of the arrays in the returned list.
 */
package com.garlatia.slopmetro;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

//CLASE CARRERAS: RECOGE LOS PRÓXIMOS EVENTOS PROGRAMADOS EN GOOGLE CALENDAR Y LOS MUESTRA EN LA ACTIVITY.
public class Carreras extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carreras);
		
		//CODIGO PARA COLOCAR LOS ANUNCIOS EN LA APP.
		LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
		// The banner is built in code, appended to the ad_layout container, and then loaded with
		// an ad request that carries no targeting.
		final AdView adView = new AdView(this);
		adView.setAdUnitId(MY_BANNER_UNIT_ID);
		adView.setAdSize(AdSize.SMART_BANNER);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
			
		// The feed is fetched in an AsyncTask because Android forbids network access on the main
		// thread; the views come back through onPostExecute.
		new XMLparsed().execute();

	}
	
	// AdMob ad unit ID.
	   private static final String MY_BANNER_UNIT_ID = "YOUR_PUBLISHER_ID";
	   
	/**
	 * The type parameters are raw ArrayLists: params are never read, and the result is a list of
	 * six TextView arrays read by index 0 to 5.
	 */
	private class XMLparsed extends AsyncTask< ArrayList, Void, ArrayList> {
		 
	       /**
	        * The number of feed entries, written in doInBackground and read by onPostExecute to
	        * bound its loop; it equals the length of every array in the result.
	        */
	       int totaleventos;
		
		@Override
		protected void onPreExecute() {
			
			
			
		}
		
		
		@Override
		protected ArrayList< TextView[] > doInBackground(ArrayList ... params) {
			
			////OBTENER INFORMACIÓN DE GOOGLE CALENDAR. ENTREGA EL CODIGO XML DE LOS PRÓXIMOS EVENTOS DEL CALENDARIO.
			getContentResult prueba = new getContentResult();
			// The query asks only for future events, sorted ascending by start time and capped at
			// 15 entries, so at most 15 blocks are shown.
			String surl = "http://www.google.com/calendar/feeds/YOUR_CALENDAR_ID%40group.calendar.google.com/public/full?futureevents=true&orderby=starttime&sortorder=ascending&max-results=15";
			String urltext = prueba.getContents(surl);
			Log.d("MyApp","somewhere");
			
			////PROCESADO XML.
	    	InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(urltext));
	        DocumentBuilder db = null;
	        Document doc = null;
	        
	        try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				db = dbf.newDocumentBuilder();
			} catch (ParserConfigurationException e1)
			{
				e1.printStackTrace();
				Log.d("MyApp","db");
			}

			try
			{
				// A SAXException or IOException is logged and leaves doc null, which the next
				// check turns into a null result.
				doc = db.parse(is);
			} catch (SAXException e)
			{
				e.printStackTrace();
				Log.d("MyApp","doc1"+e);
			} catch (IOException e)
			{
				e.printStackTrace();
				Log.d("MyApp","doc2");
			}
			// A null result makes onPostExecute show the error toast instead of touching the
			// layout.
			if (doc == null) return null;
			
			String nodename = doc.getDocumentElement().getNodeName();

			Log.d("MyApp",nodename);

			// Each Atom entry element is one event; with no entries every array has length zero
			// and nothing is added to the screen.
			NodeList nList = doc.getElementsByTagName("entry");
			
			
			////DEFINICION DE LOS TEXTVIEW DONDE SE MOSTRARAN LOS EVENTOS.
	
			TextView[] TVcarreras=new TextView[nList.getLength()];
			TextView[] TVdescripcion=new TextView[nList.getLength()];
			TextView[] TVurl=new TextView[nList.getLength()];
			TextView[] TVwhere=new TextView[nList.getLength()];
			TextView[] TVwhen=new TextView[nList.getLength()];
			TextView[] vacio=new TextView[nList.getLength()];
			
			
			
			// All six arrays are filled before the data loop, so every slot already holds a view
			// when onPostExecute walks them by index.
			for(int temp = 0; temp <nList.getLength() ; temp++) {
				
				TVcarreras[temp]=new TextView(getBaseContext());
				TVdescripcion[temp]=new TextView(getBaseContext());
				TVurl[temp]=new TextView(getApplicationContext());
				TVwhere[temp]=new TextView(getBaseContext());
				TVwhen[temp]=new TextView(getBaseContext());
				vacio[temp]=new TextView(getBaseContext());
				
				}
			
			// The insertion order defines the indexes onPostExecute reads: 0 title, 1 description,
			// 2 URL, 3 place, 4 date, 5 spacer.
			ArrayList<TextView[]> tvList=new ArrayList<TextView[]>();
			
			tvList.add(TVcarreras);
			tvList.add(TVdescripcion);
			tvList.add(TVurl);
			tvList.add(TVwhere);
			tvList.add(TVwhen);
			tvList.add(vacio);
			
			
			
			totaleventos=nList.getLength();
			
			Utils urls=new Utils();
			
			////BUCLE PARA RECOGER LOS DATOS Y DARLES EL FORMATO QUE TENDRAN EN EL TEXTVIEW (Texto, color, url, etc)
				for (int temp = 0; temp < nList.getLength(); temp++) {

				Node nNode = nList.item(temp);
			 
				System.out.println("\nCurrent Element :" + nNode.getNodeName());
				Log.d("MyApp",nNode.toString());
			 
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
			 
					TVcarreras[temp]=new TextView(getBaseContext());
					Element eElement = (Element) nNode;
			 
					Log.d("MyApp","   Carrera: "
							+ eElement.getElementsByTagName("title").item(0).getTextContent());
					
					// The title is indented with spaces and drawn in the red Color.rgb(255,63,52).
					TVcarreras[temp].setText("       "+eElement.getElementsByTagName("title").item(0).getTextContent());
					TVcarreras[temp].setTextColor(Color.rgb(255,63,52));
					
					String content=eElement.getElementsByTagName("content").item(0).getTextContent();
					
				
					// Only the last URL found in the content is kept, because each pass of the
					// loop below overwrites urlcarrera; when no URL is found it stays empty.
					List<String> result = Utils.extractUrls(content);
					String urlcarrera = "";
					for (String domain : result) {
						urlcarrera = domain;
					}
					
					System.out.println("url :" + temp + urlcarrera);
					System.out.println(TVurl[temp].getClass());
					TVurl[temp].setText(urlcarrera);
							

					TVurl[temp].setTextColor(Color.BLUE);
					
						
					// Removing the URL from the content stops it from showing twice, once in the
					// description and once in the linkified URL view.
					String descripcionSinURL=content.replace(urlcarrera, "");
			
					TVdescripcion[temp].setText(" "+descripcionSinURL);
					
					TVdescripcion[temp].setTextColor(Color.BLACK);
					
					// The place comes from the valueString attribute of the first gd:where child,
					// prefixed with the localized donde label.
					Element gdwhere = (Element) eElement.getElementsByTagName("gd:where").item(0);
					String where = "   "+getString(R.string.donde)+": "+ gdwhere.getAttribute("valueString");
					

					TVwhere[temp].setText(where);
					TVwhere[temp].setTextColor(Color.BLACK);
			 
					Element gdwhen = (Element) eElement.getElementsByTagName("gd:when").item(0);
					String startTime = gdwhen.getAttribute("startTime");
					// Keeps the first ten characters of the start time, the yyyy-MM-dd date part
					// of the timestamp, and drops the time of day.
					String fecha = "   "+getString(R.string.cuando)+": "+ startTime.substring(0,10);
					
					
			 		TVwhen[temp].setText(fecha);
			        TVwhen[temp].setTextColor(Color.BLACK);
			        // The spacer view holds only blanks and separates one event block from the
			        // next.
			        vacio[temp].setText("                 ");
				}	
			}
				return tvList;
				
				}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		
		@Override
		protected void onPostExecute
			(ArrayList result) {
				
	    	 // A null result means the feed could not be parsed: a long errorCarreras toast is
	    	 // shown and LLcarreras gets no views.
	    	 if (result == null) {
	    		 Toast.makeText(Carreras.this, R.string.errorCarreras, Toast.LENGTH_LONG).show();
	    		 return;
	    	 }
	    	 LinearLayout layout = (LinearLayout) findViewById(R.id.LLcarreras);
	    	 
	    	 
	    	 // These casts follow the index order set by the tvList.add calls in doInBackground,
	    	 // so reordering those calls would put the views in the wrong roles.
	    	 TextView[] carrera=(TextView[]) result.get(0);
		     TextView[] descripcion=(TextView[]) result.get(1);
		     TextView[] url=(TextView[]) result.get(2);
		     TextView[] where=(TextView[]) result.get(3);
		     TextView[] when=(TextView[]) result.get(4);
		     TextView[] vacio=(TextView[]) result.get(5);
		     
		    	         
		     // Each event adds its six views in the fixed order title, description, URL, place,
		     // date, spacer.
		     for(int temp = 0; temp <totaleventos ; temp++) {
		     
		    	 layout.addView(carrera[temp]);
		    	 layout.addView(descripcion[temp]);
		    	 layout.addView(url[temp]);
		    	 // Linkify runs on text that is already set, turning the URL into a tappable web
		    	 // link.
		    	 Linkify.addLinks(url[temp], Linkify.WEB_URLS);
		    	 layout.addView(where[temp]);
		    	 layout.addView(when[temp]);
		    	 layout.addView(vacio[temp]);
			}
		     
	    	 }	
		}
	
	
	

}
