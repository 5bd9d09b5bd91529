/*
 * Robolectric tests that build each screen, type into its fields, press its buttons and check the
 * text, colour or Intent that results. Before any test runs, a local calendar server is started on
 * a free port unless http.proxyPort was already given, and the JVM proxy properties are pointed at
 * it, so the app's fixed feed URL is answered locally. The field feed holds the direct URL for
 * tests that fetch without a proxy. carrerasSinFeedAvisaYNoSeCierra changes the proxy port for its
 * own run and restores it in finally, so the tests after it still reach the server. The shared
 * helpers at the end do the typing, clicking, checking and polling.
 */
package com.garlatia.slopmetro;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import calendario.ServidorCalendario;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlopMetroTest {

	/**
	 * Stays null when an external server was given through http.proxyPort, so pararCalendario then
	 * stops nothing.
	 */
	private static HttpServer calendario;
	private static String feed;

	// La URL fija de la app va por el proxy 127.0.0.1:<puerto> al calendario: el arrancado a mano con
	// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<puerto>, o si no el de muestra en un puerto libre.
	@BeforeClass
	public static void iniciarCalendario() throws Exception {
		if (System.getProperty("http.proxyPort") == null) {
			// Port 0 lets the OS pick a free port; the port actually bound is read back on the
			// next line. The events file is resolved against the working directory.
			calendario = ServidorCalendario.iniciar(0, Paths.get("stubs/calendar/eventos.tsv"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + calendario.getAddress().getPort());
		}
		// %40 reaches the server decoded as "@", and the server echoes that path segment as the
		// author name, which is why getContentResultLeeYCopia expects <name>club@example</name>.
		feed = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/calendar/feeds/club%40example/public/full";
	}

	@AfterClass
	public static void pararCalendario() {
		if (calendario != null) calendario.stop(0);
	}

	@Test
	public void principalAbreCadaPantalla() {
		// botones and pantallas are parallel arrays: the button at index i must open the class at
		// index i.
		Activity principal = Robolectric.buildActivity(Principal.class).setup().get();
		int[] botones = {R.id.bRitmometro, R.id.bImc, R.id.bFrecuencias, R.id.bCarreras};
		Class<?>[] pantallas = {Ritmometro.class, Imc.class, Frecuencias.class, Carreras.class};
		for (int i = 0; i < botones.length; i++) {
			principal.findViewById(botones[i]).performClick();
			// Takes the Intent the click recorded and removes it, so the next round of the loop
			// sees only its own Intent.
			Intent intent = Shadows.shadowOf(principal).getNextStartedActivity();
			assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
			// Building the target with the received Intent checks that the screen can start from
			// that Intent. asSubclass throws if an entry is not an Activity.
			assertNotNull(Robolectric.buildActivity(pantallas[i].asSubclass(Activity.class), intent).setup().get());
		}
	}

	@Test
	public void frecuenciasMuestraLasZonas() {
		Activity a = Robolectric.buildActivity(Frecuencias.class).setup().get();
		String texto = texto(a, R.id.tvFrecuencias);
		assertTrue(texto.contains("220") && texto.contains("Zona 5 (90-100 %)"));
	}

	@Test
	public void ritmometroRellenaCadaCampo() {
		Activity a = Robolectric.buildActivity(Ritmometro.class).setup().get();
		// The fields are distance (editText1), pace (editText2) and total time (editText3). Each
		// calcular first clears one field and then expects that same field to be refilled. 2700 s
		// / 10 = 270 s gives 4:30.
		escribir(a, R.id.editText1, "10");
		escribir(a, R.id.editText3, "0:45:00");
		calcular(a, R.id.editText2, "4:30");
		escribir(a, R.id.editText3, "");
		calcular(a, R.id.editText3, "0:45:00");
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(1);
		escribir(a, R.id.editText2, "");
		calcular(a, R.id.editText2, "7:15");
		escribir(a, R.id.editText3, "");
		calcular(a, R.id.editText3, "0:45:03");
		escribir(a, R.id.editText3, "");
		escribir(a, R.id.editText1, "");
		// With both distance and time empty, the expected result is empty.
		calcular(a, R.id.editText3, "");
		// Un punto solo o una distancia cero no dan resultado, y la pantalla sigue.
		escribir(a, R.id.editText1, ".");
		calcular(a, R.id.editText3, "");
		escribir(a, R.id.editText1, "0");
		escribir(a, R.id.editText2, "");
		escribir(a, R.id.editText3, "0:45:00");
		// The distance is 0 and the time is 0:45:00, so 2700 / 0 is infinite and gives the empty
		// string.
		calcular(a, R.id.editText2, "");
	}

	@Test
	public void utilsConvierteYRedondea() {
		// Con horas, que la pantalla no prueba: "h:mm:ss" leído y escrito, y el redondeo.
		Utils u = new Utils();
		// 3:00:00 = 10800 s, and 10800 / 42.195 ≈ 255.95, which rounds to 256 = 4:16.
		assertEquals("4:16", u.calcularRitmoKM("42.195", "3:00:00"));
		// 300 s × 21.0975 = 6329.25, which rounds to 6329 = 1 h, 45 min and 29 s.
		assertEquals("1:45:29", u.calcularTiempoTotalKM("21.0975", "5:00"));
	}

	@Test
	public void imcMuestraValorCategoriaYColor() {
		Activity a = Robolectric.buildActivity(Imc.class).setup().get();
		// The height is in centimetres: 75 / 1.8² ≈ 23.148, shown to two decimals as 23.15.
		imc(a, "180", "75", "23.15", R.string.normal, Color.BLACK);
		// 100 / 1.7² ≈ 34.602, shown as 34.6.
		imc(a, "170", "100", "34.6", R.string.obeso1, Color.rgb(255, 63, 52));
	}

	@Test
	public void imcLimitesYRedondeo() {
		Activity a = Robolectric.buildActivity(Imc.class).setup().get();
		// A height of 100 makes the index equal to the weight, so the weight sets the exact value
		// at each category boundary.
		imc(a, "100", "18.49", "18.49", R.string.delgadez, Color.rgb(255, 153, 51));
		imc(a, "100", "24.99", "24.99", R.string.normal, Color.BLACK);
		imc(a, "100", "25", "25.0", R.string.preobeso, Color.rgb(255, 153, 51));
		// 34.995 rounds to 35.0 and the expected category is obeso2, so the category is expected
		// to follow the rounded value, not the raw one.
		imc(a, "100", "34.995", "35.0", R.string.obeso2, Color.rgb(255, 63, 52));
		// An empty weight is expected to leave the previous value, category and colour unchanged.
		imc(a, "100", "", "35.0", R.string.obeso2, Color.rgb(255, 63, 52));
		// Un punto solo o una altura cero borran el resultado anterior en vez de cerrar la pantalla.
		for (String altura : new String[] {".", "0"}) {
			// A result is shown first on each pass so that clearing it afterwards can be observed.
			imc(a, "100", "35", "35.0", R.string.obeso2, Color.rgb(255, 63, 52));
			escribir(a, R.id.etAltura, altura);
			a.findViewById(R.id.bCalcular).performClick();
			// Concatenating the two texts asserts that both are empty.
			assertEquals("", texto(a, R.id.tvIMCIMC) + texto(a, R.id.textView4));
		}
	}

	@Test
	public void imcEnlacesAbrenSuDireccion() {
		Activity a = Robolectric.buildActivity(Imc.class).setup().get();
		a.findViewById(R.id.bInfo).performClick();
		Intent info = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, info.getAction());
		assertEquals("https://es.wikipedia.org/wiki/Índice_de_masa_corporal", info.getDataString());
		a.findViewById(R.id.logo).performClick();
		Intent logo = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, logo.getAction());
		assertEquals("http://club.example", logo.getDataString());
	}

	@Test
	public void carrerasListaLasFuturasEnOrden() {
		Activity a = Robolectric.buildActivity(Carreras.class).setup().get();
		LinearLayout lista = a.findViewById(R.id.LLcarreras);
		// The list fills asynchronously, so the test polls until the first view appears.
		esperar(() -> lista.getChildCount() > 0);
		// 12 views = 2 future races × 6 views each: title, description, URL, place, date and a
		// blank line. "Carrera Pasada" is in the raw feed (see getContentResultLeeYCopia) but is
		// not shown here.
		assertEquals(12, lista.getChildCount());
		String[] esperado = {"Media Maratón de Ejemplo", "Salida desde la plaza & meta en el estadio.",
				"http://media.example/info", "Dónde: Sevilla", "Cuándo: 2099-04-12", "",
				"Trail de Ejemplo", "Recorrido de 21 km por la sierra. Inscripciones en",
				"http://trail.example/inscripcion", "Dónde: Sierra Norte", "Cuándo: 2099-06-14", ""};
		for (int i = 0; i < esperado.length; i++) {
			assertEquals(esperado[i], ((TextView) lista.getChildAt(i)).getText().toString().trim());
		}
		// Titles are expected in red and URLs in blue.
		assertEquals(Color.rgb(255, 63, 52), ((TextView) lista.getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.BLUE, ((TextView) lista.getChildAt(2)).getCurrentTextColor());
	}

	@Test
	public void carrerasSinFeedAvisaYNoSeCierra() {
		String puerto = System.getProperty("http.proxyPort");
		// Pointing the proxy at port 1 makes the fetch fail to connect, so the error path runs.
		System.setProperty("http.proxyPort", "1");
		try {
			Activity a = Robolectric.buildActivity(Carreras.class).setup().get();
			esperar(() -> ShadowToast.getTextOfLatestToast() != null);
			// The failure must show the errorCarreras toast and leave the list empty, without
			// closing the screen.
			assertEquals(a.getString(R.string.errorCarreras), ShadowToast.getTextOfLatestToast());
			assertEquals(0, ((LinearLayout) a.findViewById(R.id.LLcarreras)).getChildCount());
		} finally {
			System.setProperty("http.proxyPort", puerto);
		}
	}

	@Test
	public void xmlParseMuestraLaRaizDelFeed() throws Exception {
		XMLparse tarea = new XMLparse();
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		// The target view is set before execute, because the task writes into it when it finishes.
		tarea.longOperationContext = tv;
		// get() blocks until the background work is done. The idle call after it runs the
		// main-thread step that writes the feed's root element name, "feed".
		tarea.execute().get();
		ShadowLooper.idleMainLooper();
		assertEquals("feed", tv.getText().toString());
	}

	@Test
	public void getContentResultLeeYCopia() throws Exception {
		String cuerpo = getContentResult.getContents(feed);
		assertTrue(cuerpo.startsWith("<?xml") && cuerpo.contains("<name>club@example</name>")
				&& cuerpo.contains("Carrera Pasada"));
		File fichero = File.createTempFile("feed", ".xml");
		assertTrue(getContentResult.copy(new URL(feed), fichero));
		assertEquals(cuerpo, new String(Files.readAllBytes(fichero.toPath()), "UTF-8"));
		// Nothing answers on port 1, so copy is expected to report failure with false.
		assertFalse(getContentResult.copy(new URL("http://127.0.0.1:1/"), fichero));
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void escribir(Activity a, int id, String valor) {
		// Focus is set both on the view and on the shadow activity, so code that reads the
		// activity's current focus sees this field.
		EditText campo = a.findViewById(id);
		campo.requestFocus();
		Shadows.shadowOf(a).setCurrentFocus(campo);
		campo.setText(valor);
	}

	private static void calcular(Activity a, int campo, String esperado) {
		// Presses the screen's calculate button and compares the given field's text exactly; an
		// empty string means no result.
		a.findViewById(R.id.bCalcular).performClick();
		assertEquals(esperado, texto(a, campo));
	}

	/**
	 * Fills height and weight, calculates, then checks the displayed value, the category string
	 * and the category text colour.
	 */
	private static void imc(Activity a, String altura, String peso, String valor, int categoria, int color) {
		escribir(a, R.id.etAltura, altura);
		escribir(a, R.id.etPeso, peso);
		a.findViewById(R.id.bCalcular).performClick();
		assertEquals(valor, texto(a, R.id.tvIMCIMC));
		assertEquals(a.getString(categoria), texto(a, R.id.textView4));
		assertEquals(color, ((TextView) a.findViewById(R.id.textView4)).getCurrentTextColor());
	}

	private static void esperar(BooleanSupplier hecho) {
		// Waits at most 200 rounds of 50 ms, about 10 s, idling the main looper each round. On
		// timeout it returns without failing, and the assertion that follows reports the failure.
		for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
