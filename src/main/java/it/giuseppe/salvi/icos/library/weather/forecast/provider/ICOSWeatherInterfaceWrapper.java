package it.giuseppe.salvi.icos.library.weather.forecast.provider;

import anywheresoftware.b4a.BA;

/**
 * What a weather provider offers to a B4A app.
 */
public interface ICOSWeatherInterfaceWrapper {

	void Initialize(BA ba, String EventName);

	void setCityName(String City) throws Exception;

	void setLatAndLong(String LatLong) throws Exception;
}
