package it.giuseppe.salvi.icos.library.weather.forecastandcondition;

import android.os.StrictMode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utils {

	/**
	 * Lets the calling thread use the network: the library fetches on the thread B4A calls it from.
	 */
	public static void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/**
	 * The text of the first element named tag under e, or "" when there is none.
	 */
	static String text(Element e, String tag) {
		NodeList nodes = e.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}
}
