package com.garlatia.slopmetro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//CLASE UTILS: CALCULOS DEL RITMOMETRO, REDONDEO DEL IMC Y URLS DE LAS CARRERAS.
public class Utils {

	private static final double KM_POR_MILLA = 1.609344;
	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?)]");

	////RITMO (m:ss) A PARTIR DE LA DISTANCIA EN KM Y EL TIEMPO TOTAL (h:mm:ss o mm:ss).
	public String calcularRitmoKM(String distancia, String tiempo) {
		return minutos(segundos(tiempo) / numero(distancia));
	}

	////TIEMPO TOTAL (h:mm:ss) A PARTIR DE LA DISTANCIA EN KM Y EL RITMO POR KM.
	public String calcularTiempoTotalKM(String distancia, String ritmo) {
		return horas(segundos(ritmo) * numero(distancia));
	}

	public String calcularRitmoMillas(String distancia, String tiempo) {
		return minutos(segundos(tiempo) / (numero(distancia) / KM_POR_MILLA));
	}

	public String calcularTiempoTotalMillas(String distancia, String ritmo) {
		return horas(segundos(ritmo) * numero(distancia) / KM_POR_MILLA);
	}

	////"h:mm:ss", "mm:ss" o "m:ss" A SEGUNDOS.
	private static double segundos(String tiempo) {
		double total = 0;
		for (String parte : tiempo.trim().split(":")) {
			total = total * 60 + numero(parte);
		}
		return total;
	}

	////UN NUMERO NO VALIDO (".", "") ES NaN; UN RESULTADO NaN O INFINITO (DISTANCIA CERO) SE MUESTRA VACIO.
	static double numero(String texto) {
		try {
			return Double.parseDouble(texto);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static String minutos(double segundos) {
		if (Double.isNaN(segundos) || Double.isInfinite(segundos)) return "";
		long s = Math.round(segundos);
		return String.format("%d:%02d", s / 60, s % 60);
	}

	private static String horas(double segundos) {
		if (Double.isNaN(segundos) || Double.isInfinite(segundos)) return "";
		long s = Math.round(segundos);
		return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	public double round(double valor, int decimales, int modo) {
		return BigDecimal.valueOf(valor).setScale(decimales, modo).doubleValue();
	}

	////DIRECCIONES WEB DEL TEXTO, EN EL ORDEN EN QUE APARECEN.
	public static List<String> extractUrls(String texto) {
		List<String> urls = new ArrayList<String>();
		Matcher m = URL.matcher(texto);
		while (m.find()) {
			urls.add(m.group());
		}
		return urls;
	}
}
