// STAND-IN del antiguo feed GData de Google Calendar, que ya no existe: un servidor HTTP pequeño
// (solo JDK) que responde GET /calendar/feeds/<calendario>/public/full con un feed Atom (prefijo gd)
// hecho con los eventos de un fichero separado por tabuladores, uno por línea:
// inicio (yyyy-mm-dd, o yyyy-mm-ddThh:mm:ss), título, lugar, descripción.
// Atiende futureevents=true, orderby=starttime, sortorder (ascending/descending) y max-results.
// A mano: java stubs/calendar/ServidorCalendario.java <puerto> <eventos.tsv>
package calendario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorCalendario {

	public static HttpServer iniciar(int puerto, Path eventos) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		// Every calendar path is served the same events from one file, and the calendar name only
		// fills the author name. The real public feeds each returned that calendar's own events.
		servidor.createContext("/calendar/feeds/", intercambio -> responder(intercambio, eventos));
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Calendario en 127.0.0.1:" + servidor.getAddress().getPort());
	}

	static void responder(HttpExchange intercambio, Path eventos) throws IOException {
		// getPath() ya viene decodificada: /calendar/feeds/<calendario>/public/full
		String[] partes = intercambio.getRequestURI().getPath().split("/");
		if (!intercambio.getRequestMethod().equals("GET") || partes.length != 6
				|| !partes[4].equals("public") || !partes[5].equals("full")) {
			intercambio.sendResponseHeaders(404, -1);
			intercambio.close();
			return;
		}
		Map<String, String> consulta = new HashMap<>();
		String crudo = intercambio.getRequestURI().getRawQuery();
		for (String par : crudo == null ? new String[0] : crudo.split("&")) {
			String[] kv = par.split("=", 2);
			consulta.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}

		List<String[]> lista = new ArrayList<>();
		LocalDateTime ahora = LocalDateTime.now();
		for (String linea : Files.readAllLines(eventos, StandardCharsets.UTF_8)) {
			String[] evento = linea.split("\t", 4);
			if (evento.length < 4) continue;
			if ("true".equals(consulta.get("futureevents")) && !inicio(evento[0]).isAfter(ahora)) continue;
			lista.add(evento);
		}
		if ("starttime".equals(consulta.get("orderby"))) {
			lista.sort(Comparator.comparing(e -> inicio(e[0])));
			if ("descending".equals(consulta.get("sortorder"))) Collections.reverse(lista);
		}
		if (consulta.containsKey("max-results")) {
			int max = Integer.parseInt(consulta.get("max-results"));
			if (lista.size() > max) lista = lista.subList(0, max);
		}

		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>\n");
		for (String[] e : lista) {
			// Entries carry only title, content, author, gd:where and gd:when. Real GData entries
			// also carried id, updated and link elements.
			xml.append("<entry><title>").append(escapar(e[1])).append("</title><content>").append(escapar(e[3]))
					.append("</content><author><name>").append(escapar(partes[3])).append("</name></author>")
					.append("<gd:where valueString='").append(escapar(e[2])).append("'/>")
					.append("<gd:when startTime='").append(escapar(e[0])).append("'/></entry>\n");
		}
		byte[] cuerpo = xml.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream os = intercambio.getResponseBody()) {
			os.write(cuerpo);
		}
	}

	static LocalDateTime inicio(String fecha) {
		return fecha.length() == 10 ? LocalDate.parse(fecha).atStartOfDay() : LocalDateTime.parse(fecha);
	}

	static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
