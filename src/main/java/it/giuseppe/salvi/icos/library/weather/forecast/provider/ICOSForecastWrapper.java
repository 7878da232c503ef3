/*
 * Fetches World Weather Online XML over HTTP and parses it with the standard DOM parser. getApi
 * must store the key before any request, because fetch appends it to every URL. getWeather wraps a
 * weather.ashx answer, and getCity wraps each search.ashx result as a place.
 */
package it.giuseppe.salvi.icos.library.weather.forecast.provider;

import it.giuseppe.salvi.icos.library.weather.ICOSForecastConditionWrapper;
import it.giuseppe.salvi.icos.library.weather.forecastandcondition.ICOSFindLocationWrapper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the World Weather Online XML API.<br>
 * The system property "icos.weather.url" points the requests at another address.
 */
public class ICOSForecastWrapper {

	private String mApiKey;

	protected void getApi(String Key) {
		this.mApiKey = Key;
	}

	protected ICOSForecastConditionWrapper getWeather(String query) throws Exception {
		// Asks for five forecast days and for the nearest area, which ICOSForecastConditionWrapper
		// reads as the place.
		Element data = fetch("weather.ashx?q=" + query + "&format=xml&num_of_days=5&includelocation=yes");
		NodeList error = data.getElementsByTagName("error");
		// An error element anywhere in the answer becomes an exception carrying its trimmed text,
		// so an unknown place fails here rather than in the getters.
		if (error.getLength() > 0) {
			throw new Exception(error.item(0).getTextContent().trim());
		}
		return new ICOSForecastConditionWrapper(data);
	}

	protected ArrayList<ICOSFindLocationWrapper> getCity(String query) throws Exception {
		NodeList results = fetch("search.ashx?q=" + query + "&format=xml&timezone=yes").getElementsByTagName("result");
		ArrayList<ICOSFindLocationWrapper> list = new ArrayList<ICOSFindLocationWrapper>();
		for (int i = 0; i < results.getLength(); i++) {
			list.add(new ICOSFindLocationWrapper((Element) results.item(i)));
		}
		return list;
	}

	private Element fetch(String request) throws Exception {
		// Without the property, requests go to the public free API. The tests point it at a local
		// server, whose base URL ends with a slash, as this concatenation needs.
		String base = System.getProperty("icos.weather.url", "http://api.worldweatheronline.com/free/v1/");
		// A refused request, such as the HTTP 403 a wrong key gets in the tests, makes openStream
		// throw an IOException before any parsing.
		InputStream in = new URL(base + request + "&key=" + this.mApiKey).openStream();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} finally {
			in.close();
		}
	}
}
