/*
 * Splits one parsed weather.ashx answer into its parts. The first nearest_area element and the
 * first current_condition element become one current-conditions object. Each weather element
 * becomes one forecast day, in document order. getWeathers returns the list itself, not a copy.
 */
package it.giuseppe.salvi.icos.library.weather;

import it.giuseppe.salvi.icos.library.weather.forecastandcondition.ICOSCurrentConditionWrapper;
import it.giuseppe.salvi.icos.library.weather.forecastandcondition.ICOSForecastWeatherWrapper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One answer of weather.ashx: the place with its current conditions, and the forecast days in order.
 */
public class ICOSForecastConditionWrapper {

	private final ICOSCurrentConditionWrapper current;
	private final ArrayList<ICOSForecastWeatherWrapper> weathers = new ArrayList<ICOSForecastWeatherWrapper>();

	public ICOSForecastConditionWrapper(Element data) {
		// If the answer lacks either element, item(0) gives null, so the failure only shows later,
		// when a getter reads that part.
		this.current = new ICOSCurrentConditionWrapper((Element) data.getElementsByTagName("nearest_area").item(0),
				(Element) data.getElementsByTagName("current_condition").item(0));
		NodeList days = data.getElementsByTagName("weather");
		for (int i = 0; i < days.getLength(); i++) {
			this.weathers.add(new ICOSForecastWeatherWrapper((Element) days.item(i)));
		}
	}

	public ICOSCurrentConditionWrapper getCurrent() {
		return this.current;
	}

	public ArrayList<ICOSForecastWeatherWrapper> getWeathers() {
		return this.weathers;
	}
}
