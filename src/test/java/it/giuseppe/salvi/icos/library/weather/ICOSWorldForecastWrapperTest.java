/*
 * Checks the B4A-facing weather wrapper against a WwoServer started for each test on a loopback
 * port with the key "test-key". start points the library at that server and fixes the default
 * locale. It then initialises the wrapper before setting the key. stop shuts the server down after
 * every test. The tests cover lookup by name and by position, the forecast, errors, city search,
 * day names, the missing-initialisation and empty-argument checks, and offline start-up.
 */
package it.giuseppe.salvi.icos.library.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import anywheresoftware.b4a.BA;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wwo.WwoServer;

@RunWith(RobolectricTestRunner.class)
public class ICOSWorldForecastWrapperTest {

	private WwoServer server;
	private ICOSWorldForecastWrapper weather;

	@Before
	public void start() throws Exception {
		// This is reset before each test, because currentDateAndStringFormat switches the default
		// to Italy and the default outlives a single test.
		Locale.setDefault(Locale.US);
		server = new WwoServer("test-key");
		System.setProperty("icos.weather.url", server.url());
		weather = new ICOSWorldForecastWrapper();
		weather.Initialize(new BA(RuntimeEnvironment.getApplication()), "weather");
		weather.setApiKey("test-key");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void cityNameGivesThePlaceItsConditionsAndIcon() throws Exception {
		weather.setCityName("New York");
		assertEquals("New York", weather.getAreaName());
		assertEquals("United States Of America", weather.getCountry());
		assertEquals("-5.0", weather.getTimeZone());
		assertEquals("37", weather.getCCTempFahrenheit());
		assertEquals("11", weather.getCCWindspeedMiles());
		assertEquals("WNW", weather.getCCWinddir16Point());
		assertEquals("Partly Cloudy", weather.getCCWeatherDescription());
		// The test expects localObsDateTime reformatted as a three-letter month, day and year
		// joined by dashes, then two spaces, then an hh:mm time with AM or PM.
		assertTrue(weather.getCCLocalObsDateTime().matches("[A-Z][a-z]{2}-\\d\\d-\\d{4}  \\d\\d:\\d\\d [AP]M"));
		assertEquals(64, weather.getCCIcon().getWidth());
	}

	@Test
	public void latAndLongGivesTheNearestPlace() throws Exception {
		weather.setLatAndLong("41.9,12.5");
		assertEquals("Rome", weather.getAreaName());
		assertEquals("Italy", weather.getCountry());
	}

	@Test
	public void forecastGivesFiveDaysWithIcons() throws Exception {
		weather.setCityName("London,Ontario");
		// Today is taken at UTC-5, the offset the test assumes for London, Ontario, since the
		// server dates forecast days in the place's own time. Near midnight, the machine's date
		// could differ.
		LocalDate today = LocalDate.now(ZoneOffset.ofHours(-5));
		for (int i = 0; i < 5; i++) {
			// FCDate is expected as a short month name, a space, and a two-digit day.
			assertEquals(String.format("%tb %<td", today.plusDays(i)), weather.FCDate(i));
			assertEquals(64, weather.FCIcon(i).getHeight());
		}
		assertEquals("32", weather.FCTempMaxFahrenheit(1));
		assertEquals("17", weather.FCWindspeedMiles(1));
		assertEquals("Heavy snow", weather.FCWeatherDesc(1));
		assertEquals("NNW", weather.FCWinddirection(1));
	}

	@Test
	public void wrongKeyOrUnknownPlaceMakesSetCityNameThrow() throws Exception {
		try {
			weather.setCityName("Atlantis");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Unable to find any matching weather location"));
		}
		// With a wrong key the server answers 403, which reaches the caller as an IOException
		// rather than as the error-element exception.
		weather.setApiKey("wrong-key");
		try {
			weather.setCityName("New York");
			fail();
		} catch (java.io.IOException e) {
			assertTrue(e.getMessage().contains("403"));
		}
	}

	@Test
	public void getListListsEveryMatchAndTheLocationGettersReadTheFirst() throws Exception {
		// GetList gives "area,region" for each match, in the server's order. The location getters
		// then read the first match, here London in the United Kingdom with offset "+0.0".
		assertEquals(Arrays.asList("London,City of London", "London,Ontario"), weather.GetList("London"));
		assertEquals("+0.0", weather.getTimeZone());
		assertEquals("United Kingdom", weather.getCountry());
		assertEquals(Arrays.asList("Singapore,Singapore"), weather.GetList("singapore"));
		assertEquals(Arrays.asList("New York,New York"), weather.GetList("New York"));
		weather.setCityName("Rome");
		assertEquals("Rome", weather.getAreaName());
		// An unmatched name gives an empty list, not an exception.
		assertTrue(weather.GetList("Atlantis").isEmpty());
	}

	@Test
	public void dayNamesAreTodayAndTomorrow() {
		Calendar day = Calendar.getInstance();
		assertEquals(String.format("%tA", day), ICOSWorldForecastWrapper.Full5DayName(0));
		assertEquals(String.format("%ta", day), ICOSWorldForecastWrapper.Short5DayName(0));
		day.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(String.format("%tA", day), ICOSWorldForecastWrapper.Full5DayName(1));
		assertEquals(String.format("%ta", day), ICOSWorldForecastWrapper.Short5DayName(1));
	}

	@Test
	public void callsBeforeInitializeAndEmptyValuesThrow() throws Exception {
		ICOSWorldForecastWrapper fresh = new ICOSWorldForecastWrapper();
		// Every call on a wrapper that was never initialised must throw a NullPointerException
		// with this message, setApiKey included.
		for (Callable<?> call : Arrays.<Callable<?>>asList(() -> fresh.GetList("Rome"), () -> {
			fresh.setCityName("Rome");
			return null;
		}, () -> {
			fresh.setLatAndLong("41.9,12.5");
			return null;
		}, () -> {
			fresh.setApiKey("test-key");
			return null;
		})) {
			assertNullPointer("You Should Initialize The Object Before", call);
		}
		// Empty arguments on an initialised wrapper throw as well, each with its own message,
		// matched exactly as written.
		assertNullPointer("CityName appear to be empty!!", () -> {
			weather.setCityName("");
			return null;
		});
		assertNullPointer("Lat. and Long. appear to be empty!!", () -> {
			weather.setLatAndLong("");
			return null;
		});
		assertNullPointer("ApiKey  appear to be empty!!", () -> {
			weather.setApiKey("");
			return null;
		});
	}

	@Test
	public void initializeOfflineShowsTheToastAndLeavesTheObjectUninitialized() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network, Initialize must show the toast and leave the wrapper as if it
		// had never been initialised.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ICOSWorldForecastWrapper offline = new ICOSWorldForecastWrapper();
		offline.Initialize(new BA(app), "weather");
		assertEquals("Wi-Fi State Disconnected", ShadowToast.getTextOfLatestToast());
		assertNullPointer("You Should Initialize The Object Before", () -> {
			offline.setCityName("Rome");
			return null;
		});
	}

	@Test
	public void currentDateAndStringFormat() {
		assertEquals(DateFormat.getDateInstance(DateFormat.LONG, Locale.US).format(new Date()), weather.getCurrentDate());
		Locale.setDefault(Locale.ITALY);
		// With Italy as the default, a new wrapper's date reads as day, " - ", a capitalised month
		// name, and the year.
		assertTrue(new ICOSWorldForecastWrapper().getCurrentDate().matches("\\d{1,2} - [A-Z][a-z]+ \\d{4}"));
		assertEquals("7 - a", ICOSWorldForecastWrapper.StringFormat("%d - %s", 7, "a"));
	}

	/**
	 * Passes only when the call throws a NullPointerException whose message contains the given
	 * text. A normal return fails with that text, and any other exception propagates.
	 */
	private static void assertNullPointer(String message, Callable<?> call) throws Exception {
		try {
			call.call();
			fail(message);
		} catch (NullPointerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
