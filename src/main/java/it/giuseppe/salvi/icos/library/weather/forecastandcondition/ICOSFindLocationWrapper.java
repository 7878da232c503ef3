/*
 * Reads a place from either a search.ashx result or a weather.ashx nearest_area element. Each
 * getter takes the trimmed text of the first matching descendant, or an empty string.
 */
package it.giuseppe.salvi.icos.library.weather.forecastandcondition;

import org.w3c.dom.Element;

/**
 * A place: a result of search.ashx, or the nearest area of weather.ashx.
 */
public class ICOSFindLocationWrapper {

	private final Element place;

	public ICOSFindLocationWrapper(Element place) {
		this.place = place;
	}

	public String getAreaName() {
		return Utils.text(this.place, "areaName");
	}

	public String getCountry() {
		return Utils.text(this.place, "country");
	}

	public String getRegion() {
		String region = Utils.text(this.place, "region");
		// An empty or missing region gives "Region Not Avilable" instead of "".
		return region.length() > 0 ? region : "Region Not Avilable";
	}

	public String getPopulation() {
		return Utils.text(this.place, "population");
	}

	public String getLatitude() {
		return Utils.text(this.place, "latitude");
	}

	public String getLongitude() {
		return Utils.text(this.place, "longitude");
	}

	public String getTimezone() {
		// Reads the offset tag at any depth; the tests expect text such as "-5.0".
		return Utils.text(this.place, "offset");
	}
}
