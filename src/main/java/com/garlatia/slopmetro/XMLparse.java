/*
 * Fetches the next two events of a public Google Calendar feed, parses the Atom XML and prints
 * each event's title, description, calendar name, place and date to standard output and the log.
 * All of this runs inside doInBackground. The root element name is kept in nodename, and
 * onPostExecute writes it on the UI thread into the TextView held by longOperationContext.
 */
package com.garlatia.slopmetro;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLparse extends AsyncTask< String, Void, String> {
	
	/**
	 * Written on the background thread and read in onPostExecute; it stays null if fetching or
	 * parsing fails before it is set.
	 */
	String nodename;
	/**
	 * onPostExecute casts this to TextView, so the caller must set it to a TextView before the
	 * task runs.
	 */
	View longOperationContext=null;
	
	@Override
	protected void onPreExecute() {
		
	}
	
	
	@Override
	protected String doInBackground(String ... params) {
		
		Thread thread = new Thread() {
			
			
		    @Override
		    public void run() {
		    	
		    	try{
		    		
		    		getContentResult prueba = new getContentResult();
					// max-results=2 limits the output to the two soonest future events.
					String surl = "http://www.google.com/calendar/feeds/YOUR_CALENDAR_ID%40group.calendar.google.com/public/full?futureevents=true&orderby=starttime&sortorder=ascending&max-results=2";
					String urltext = prueba.getContents(surl);
					Log.d("MyApp","somewhere");
					
					////PROCESADO XML
			    	InputSource is = new InputSource();
			        is.setCharacterStream(new StringReader(urltext));
			        DocumentBuilder db = null;
			        Document doc = null;
			        
			        try
					{
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						db = dbf.newDocumentBuilder();
					} catch (ParserConfigurationException e)
					{
						e.printStackTrace();
						Log.d("MyApp","db");
					}

					try
					{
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
					
					// If parsing left doc null, this line throws; the outer catch prints the
					// exception and ends the run with nodename unset.
					nodename = doc.getDocumentElement().getNodeName();
					Log.d("MyApp",nodename);

					NodeList nList = doc.getElementsByTagName("entry");
					
					////BUCLE PARA RECOGER LOS DATOS E IMPRIMIRLOS.
					for (int temp = 0; temp < nList.getLength(); temp++) {
					 
						Node nNode = nList.item(temp);
					 
						System.out.println("\nCurrent Element :" + nNode.getNodeName());
						Log.d("MyApp",nNode.toString());
					 
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					 
							Element eElement = (Element) nNode;
					 
							System.out.println("Carrera:        "
									+ eElement.getElementsByTagName("title").item(0).getTextContent());
							Log.d("MyApp","Carrera:        "
									+ eElement.getElementsByTagName("title").item(0).getTextContent());
					 
							System.out.println("Descripcion:    "
									+ eElement.getElementsByTagName("content").item(0).getTextContent());
							
							
							System.out.println("calendario:     "
									+ eElement.getElementsByTagName("name").item(0).getTextContent());
							
							Element gdwhere = (Element) eElement.getElementsByTagName("gd:where").item(0);
							String where = gdwhere.getAttribute("valueString");
							System.out.println("Lugar:          " + where);
					 
							Element gdwhen = (Element) eElement.getElementsByTagName("gd:when").item(0);
							String startTime = gdwhen.getAttribute("startTime");
							// Keeps the yyyy-MM-dd date part of the start time and drops the time
							// of day.
							String fecha = startTime.substring(0,10);
							
							System.out.println("Fecha:          " + fecha);
					 
							
			
							System.out.println("");
							System.out.println("");
							
						}
					}
					
					
		    	}catch (Exception e)
				{
					e.printStackTrace();
				}
		    	
		    }
		    
		    
		};
		// Calling run() rather than start() runs the body synchronously on the AsyncTask worker
		// thread, so nodename is set before doInBackground returns.
		thread.run();

		
		
		// The return value goes unused; the result travels to onPostExecute through nodename
		// instead.
		return null;
	}
	
	
	@Override
	protected void onPostExecute
		(String result) {
		TextView tv2=(TextView) longOperationContext;
		
    	 
    	 // Shows the feed's root element name, not the events themselves.
    	 tv2.setText(nodename);
	 }	
		
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	
	
}
