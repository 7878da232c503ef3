/*
 * Stand-in for the World Weather Online XML API, which can't be reached here: a small HTTP server on a
 * loopback port that answers search.ashx and weather.ashx, computing each answer from the places in
 * places.txt beside it. It accepts the one key it is started with and refuses any other with HTTP 403.
 */
package wwo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WwoServer {

	private static final String ICONS = "http://www.worldweatheronline.com/images/wsymbols01_png_64/";
	private static final String[] POINTS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW",
			"WSW", "W", "WNW", "NW", "NNW" };
	private static final Map<String, String[]> CODES = Map.of(
			"113", new String[] { "Sunny", "wsymbol_0001_sunny.png" },
			"116", new String[] { "Partly Cloudy", "wsymbol_0002_sunny_intervals.png" },
			"119", new String[] { "Cloudy", "wsymbol_0003_white_cloud.png" },
			"122", new String[] { "Overcast", "wsymbol_0004_black_low_cloud.png" },
			"296", new String[] { "Light rain", "wsymbol_0017_cloudy_with_light_rain.png" },
			"338", new String[] { "Heavy snow", "wsymbol_0020_cloudy_with_heavy_snow.png" });
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

	private final String key;
	private final List<String[]> places = new ArrayList<String[]>();
	private final HttpServer server;

	public WwoServer(String key) throws IOException {
		this.key = key;
		for (String line : Files.readAllLines(Paths.get("stubs/wwo/places.txt"))) {
			if (!line.startsWith("#")) {
				places.add(line.split("\\|"));
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL that the library's "icos.weather.url" setting takes. */
	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		int status = 403;
		String body = "The key is not valid";
		if (key.equals(params.get("key"))) {
			status = 200;
			String q = params.getOrDefault("q", "");
			// Any path other than search.ashx gets a weather answer. format, timezone and
			// includelocation are ignored, so the answer is always XML with the location included,
			// whereas the public API answers format=json with JSON.
			body = exchange.getRequestURI().getPath().endsWith("search.ashx") ? search(q) : weather(q);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String search(String q) {
		// a position gives the nearest place, as weather.ashx does; a name, every place whose area name holds it
		String[] nearest = nearest(q);
		StringBuilder xml = new StringBuilder("<search_api>");
		for (String[] p : places) {
			if (nearest != null ? p == nearest : p[0].toLowerCase().contains(q.toLowerCase())) {
				xml.append("<result>").append(place(p)).append("</result>");
			}
		}
		return xml.append("</search_api>").toString();
	}

	private String weather(String q) {
		String[] p = find(q);
		if (p == null) {
			return "<data><error><msg>Unable to find any matching weather location to the query submitted!</msg></error></data>";
		}
		// Observation times here are the moment of the request, in the place's fixed offset, and
		// the conditions are fixed values from places.txt, whereas the public API reports weather
		// actually observed.
		ZonedDateTime local = ZonedDateTime.now(ZoneOffset.ofTotalSeconds((int) (Double.parseDouble(p[6]) * 3600)));
		StringBuilder xml = new StringBuilder("<data><nearest_area>").append(place(p))
				.append("</nearest_area><current_condition>")
				.append(el("observation_time", local.withZoneSameInstant(ZoneOffset.UTC).format(TIME)))
				.append(el("localObsDateTime", local.toLocalDate() + " " + local.format(TIME)))
				.append(el("temp_C", p[7])).append(el("temp_F", fahrenheit(p[7]))).append(code(p[8]))
				.append(wind(p[9], p[10])).append(el("precipMM", p[11])).append(el("humidity", p[12]))
				.append(el("visibility", p[13])).append(el("pressure", p[14])).append(el("cloudcover", p[15]))
				.append("</current_condition>");
		// This always gives five days, whatever num_of_days asks, while the public API sizes the
		// forecast by that parameter.
		for (int i = 0; i < 5; i++) {
			// max °C / min °C / weather code / wind km/h / wind degrees / precipitation mm
			String[] d = p[16 + i].split("/");
			xml.append("<weather>").append(el("date", local.toLocalDate().plusDays(i).toString()))
					.append(el("tempMaxC", d[0])).append(el("tempMaxF", fahrenheit(d[0])))
					.append(el("tempMinC", d[1])).append(el("tempMinF", fahrenheit(d[1]))).append(code(d[2]))
					.append(wind(d[3], d[4])).append(el("winddirection", point(d[4])))
					.append(el("precipMM", d[5])).append("</weather>");
		}
		return xml.append("</data>").toString();
	}

	/** The place that q names: an area name, then maybe ",start of its region or country"; or the nearest to "lat,long". */
	private String[] find(String q) {
		String[] parts = q.split(",", 2);
		String rest = parts.length > 1 ? parts[1].trim().toLowerCase() : "";
		for (String[] p : places) {
			if (p[0].equalsIgnoreCase(parts[0].trim())
					&& (p[2].toLowerCase().startsWith(rest) || p[1].toLowerCase().startsWith(rest))) {
				return p;
			}
		}
		return nearest(q);
	}

	/** The place nearest to q's "lat,long", or null where q is no position. */
	private String[] nearest(String q) {
		String[] parts = q.split(",");
		if (parts.length != 2 || !q.matches("[-+.,0-9 ]+")) {
			return null;
		}
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] p : places) {
			double dLat = Double.parseDouble(parts[0]) - Double.parseDouble(p[3]);
			double dLon = Double.parseDouble(parts[1]) - Double.parseDouble(p[4]);
			if (dLat * dLat + dLon * dLon < best) {
				best = dLat * dLat + dLon * dLon;
				nearest = p;
			}
		}
		return nearest;
	}

	private static String place(String[] p) {
		return el("areaName", p[0]) + el("country", p[1]) + el("region", p[2]) + el("latitude", p[3])
				+ el("longitude", p[4]) + el("population", p[5]) + "<timezone>" + el("offset", p[6]) + "</timezone>";
	}

	private static String code(String code) {
		return el("weatherIconUrl", ICONS + CODES.get(code)[1]) + el("weatherDesc", CODES.get(code)[0]);
	}

	private static String wind(String kmph, String degree) {
		return el("windspeedMiles", String.valueOf(Math.round(Double.parseDouble(kmph) / 1.609344)))
				+ el("windspeedKmph", kmph) + el("winddirDegree", degree) + el("winddir16Point", point(degree));
	}

	private static String point(String degree) {
		return POINTS[(int) Math.round(Double.parseDouble(degree) / 22.5) % 16];
	}

	private static String fahrenheit(String celsius) {
		return String.valueOf(Math.round(Double.parseDouble(celsius) * 9 / 5 + 32));
	}

	private static String el(String name, String value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}
}
