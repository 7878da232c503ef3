/*
 * Runs the library end to end against a local WwoServer and prints what a B4A app would show. It
 * lists the places a city search finds, then prints the chosen place, its current conditions and
 * five forecast days. The city comes from the "city" system property, with "New York" as the
 * default. The server's URL only has to be set before the first request, since fetch reads the
 * property on every call.
 */
package com.orange.japannews;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.icos.library.weather.ICOSWorldForecastWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wwo.WwoServer;

/**
 * The host's part, as a B4A app plays it: mvn -q test -Dtest=WeatherExample -Dcity="New York"
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherExample {

	@Test
	public void run() throws Exception {
		String city = System.getProperty("city", "New York");
		// The server accepts only this key, so it must match the one passed to setApiKey below.
		WwoServer server = new WwoServer("example-key");
		System.setProperty("icos.weather.url", server.url());
		ICOSWorldForecastWrapper weather = new ICOSWorldForecastWrapper();
		// Initialize has to come before setApiKey and before any lookup; the test class expects
		// those calls to throw a NullPointerException otherwise.
		weather.Initialize(new BA(RuntimeEnvironment.getApplication()), "weather");
		weather.setApiKey("example-key");
		for (String place : weather.GetList(city)) {
			System.out.println("Listed: " + place);
		}
		// After this call, the getters below read the place, conditions and forecast of that city.
		weather.setCityName(city);
		System.out.println(weather.getAreaName() + ", " + weather.getRegion() + ", " + weather.getCountry()
				+ " - population " + weather.getPopulation() + ", lat " + weather.getLatitude() + ", long "
				+ weather.getLongitude() + ", time zone " + weather.getTimeZone());
		System.out.println("Now (" + weather.getCCLocalObsDateTime() + ", observed " + weather.getCCObservationTime()
				+ "): " + weather.getCCWeatherDescription() + ", " + weather.getCCTempCelsius() + " C / "
				+ weather.getCCTempFahrenheit() + " F, wind " + weather.getCCWindspeedKmph() + " km/h / "
				+ weather.getCCWindspeedMiles() + " mph " + weather.getCCWinddir16Point() + " ("
				+ weather.getCCWinddirDegree() + "), precipitation " + weather.getCCPrecipitationMM()
				+ " mm, humidity " + weather.getCCHumidity() + ", visibility " + weather.getCCVisibility()
				+ ", pressure " + weather.getCCPressure() + ", cloud cover " + weather.getCCCloudCover()
				+ ", icon " + size(weather.getCCIcon()));
		// Indexes 0 to 4 cover the five days the request asks for; Full5DayName(0) is today's
		// name, as the test class checks.
		for (int i = 0; i < 5; i++) {
			System.out.println(ICOSWorldForecastWrapper.Full5DayName(i) + " " + weather.FCDate(i) + ": "
					+ weather.FCWeatherDesc(i) + ", " + weather.FCTempMinCelsius(i) + " to "
					+ weather.FCTempMaxCelsius(i) + " C / " + weather.FCTempMinFahrenheit(i) + " to "
					+ weather.FCTempMaxFahrenheit(i) + " F, wind " + weather.FCWindspeedKmph(i) + " km/h / "
					+ weather.FCWindspeedMiles(i) + " mph " + weather.FCWinddirection(i) + " "
					+ weather.FCWinddir16Point(i) + " (" + weather.FCWinddirDegree(i) + "), precipitation "
					+ weather.FCPrecipitationMM(i) + " mm, icon " + size(weather.FCIcon(i)));
		}
		server.stop();
	}

	/**
	 * Shows that an icon came back as a decoded Bitmap, as width by height in pixels; the tests
	 * expect 64 pixels.
	 */
	private static String size(Bitmap icon) {
		return icon.getWidth() + "x" + icon.getHeight();
	}
}
