/*
 * Reads one forecast day from a weather.ashx weather element. Every getter returns the trimmed
 * text of the first descendant with its tag name, or an empty string when there is none. No
 * numbers or dates are parsed.
 */
package it.giuseppe.salvi.icos.library.weather.forecastandcondition;

import org.w3c.dom.Element;

/**
 * One forecast day of weather.ashx.
 */
public class ICOSForecastWeatherWrapper {

	/**
	 * Held as a live DOM node, so each getter searches it afresh on every call.
	 */
	private final Element weather;

	public ICOSForecastWeatherWrapper(Element weather) {
		this.weather = weather;
	}

	public String getDate() {
		return Utils.text(this.weather, "date");
	}

	public String getTempMaxC() {
		return Utils.text(this.weather, "tempMaxC");
	}

	public String getTempMaxF() {
		return Utils.text(this.weather, "tempMaxF");
	}

	public String getTempMinC() {
		return Utils.text(this.weather, "tempMinC");
	}

	public String getTempMinF() {
		return Utils.text(this.weather, "tempMinF");
	}

	public String getWindspeedMiles() {
		return Utils.text(this.weather, "windspeedMiles");
	}

	public String getWindspeedKmph() {
		return Utils.text(this.weather, "windspeedKmph");
	}

	public String getWinddirection() {
		// Reads its own tag, separate from winddir16Point; the test expects "NNW" here for the
		// second London, Ontario day.
		return Utils.text(this.weather, "winddirection");
	}

	public String getWinddir16Point() {
		return Utils.text(this.weather, "winddir16Point");
	}

	public String getWinddirDegree() {
		return Utils.text(this.weather, "winddirDegree");
	}

	public String getWeatherIconUrl() {
		return Utils.text(this.weather, "weatherIconUrl");
	}

	public String getWeatherDesc() {
		return Utils.text(this.weather, "weatherDesc");
	}

	public String getPrecipMM() {
		return Utils.text(this.weather, "precipMM");
	}
}
