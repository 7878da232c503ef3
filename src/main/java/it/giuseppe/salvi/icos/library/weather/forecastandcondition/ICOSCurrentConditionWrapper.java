/*
 * Reads the current conditions of a weather.ashx answer and inherits the place getters, which read
 * the nearest-area element instead. Each getter searches the stored current_condition element
 * again on every call. It returns the first matching tag's trimmed text, or an empty string when
 * the tag is missing. Nothing is cached or converted, so numbers stay as strings.
 */
package it.giuseppe.salvi.icos.library.weather.forecastandcondition;

import org.w3c.dom.Element;

/**
 * The current conditions of weather.ashx, with the place they were observed for.
 */
public class ICOSCurrentConditionWrapper extends ICOSFindLocationWrapper {

	/**
	 * Kept as a live DOM node; the getters of the parent class never look inside it.
	 */
	private final Element current;

	public ICOSCurrentConditionWrapper(Element place, Element current) {
		super(place);
		this.current = current;
	}

	public String getObservation_time() {
		return Utils.text(this.current, "observation_time");
	}

	public String getLocalObsDateTime() {
		return Utils.text(this.current, "localObsDateTime");
	}

	public String getTemp_C() {
		return Utils.text(this.current, "temp_C");
	}

	public String getTemp_F() {
		return Utils.text(this.current, "temp_F");
	}

	public String getWeatherIconUrl() {
		// getTextContent gathers all the text below the tag, so a value wrapped in a child element
		// is still returned as one string.
		return Utils.text(this.current, "weatherIconUrl");
	}

	public String getWeatherDesc() {
		return Utils.text(this.current, "weatherDesc");
	}

	public String getWindspeedMiles() {
		return Utils.text(this.current, "windspeedMiles");
	}

	public String getWindspeedKmph() {
		return Utils.text(this.current, "windspeedKmph");
	}

	public String getWinddirDegree() {
		return Utils.text(this.current, "winddirDegree");
	}

	public String getWinddir16Point() {
		return Utils.text(this.current, "winddir16Point");
	}

	public String getPrecipMM() {
		return Utils.text(this.current, "precipMM");
	}

	public String getHumidity() {
		return Utils.text(this.current, "humidity");
	}

	public String getVisibility() {
		return Utils.text(this.current, "visibility");
	}

	public String getPressure() {
		return Utils.text(this.current, "pressure");
	}

	public String getCloudcover() {
		return Utils.text(this.current, "cloudcover");
	}
}
