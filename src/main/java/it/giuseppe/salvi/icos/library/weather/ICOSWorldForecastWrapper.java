package it.giuseppe.salvi.icos.library.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.Toast;

import anywheresoftware.b4a.BA;

import it.giuseppe.salvi.icos.library.weather.forecast.provider.ICOSForecastWrapper;
import it.giuseppe.salvi.icos.library.weather.forecast.provider.ICOSWeatherInterfaceWrapper;
import it.giuseppe.salvi.icos.library.weather.forecastandcondition.ICOSFindLocationWrapper;
import it.giuseppe.salvi.icos.library.weather.forecastandcondition.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class to add Weather World Forecast to Android<br>
 * - WWO Api Wrapper<br>
 * 
 */

@BA.Version(2.62f)
@BA.Author("Luca Ferri")
@BA.ShortName("ICOSWorldForecast")
public class ICOSWorldForecastWrapper extends ICOSForecastWrapper implements ICOSWeatherInterfaceWrapper {

	private static final String ICON_URL_PREFIX = "http://www.worldweatheronline.com/images/wsymbols01_png_64/";
	private ICOSForecastConditionWrapper ICOSFCWrapper;
	private String mCityName;
	private BA ICOS_BA;
	protected String mEventName;
	private ArrayList<ICOSFindLocationWrapper> list;
	private int mPosition = 0;
	private Locale locale = Locale.getDefault();
	private boolean fclist = false;
	private boolean isInitialized = false;

	/**
	 * Initializes the object.<br>
	 * Additional Info:<br>
	 * - The setup only completes when a network connection is available
	 * 
	 * @param BA
	 * @param EventName
	 */
	@Override
	public void Initialize(final BA ba, String EventName) {
		// Set only once connected. When offline, the guards in the other methods keep throwing.
		if (isWiFiConnected()) {
			isInitialized = true;
			Utils.enableStrictMode();
			this.list = new ArrayList<ICOSFindLocationWrapper>();
			this.ICOS_BA = ba;
			this.mEventName = EventName;
		}
	}

	public boolean isWiFiConnected() {
		boolean isConn;
		ConnectivityManager connManager = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active, connected network counts here, not only Wi-Fi.
		if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
			isConn = true;
		} else {
			Toast.makeText(BA.applicationContext, "Wi-Fi State Disconnected", Toast.LENGTH_LONG).show();
			isConn = false;
		}
		return isConn;
	}

	/**
	 * public ArrayList<String> GetList(String mCity)<br>
	 * Return an ArrayList with "Area Name" and "Region" <br>
	 * for the locations matching the given city<br>
	 * 
	 */
	public ArrayList<String> GetList(String mCity) throws Exception {
		if (!isInitialized) {
			// The uninitialised state is reported as a NullPointerException, so callers that catch
			// this type also catch the guard.
			throw new NullPointerException(
					"\n\nYou Should Initialize The Object Before!!!\n\nICOSWorldForecast library v"
							+ this.getVersion() + " - Luca Ferri" + "\n");
		}
		// Spaces become "+" for the request, so "New York" is sent as "New+York".
		this.mCityName = mCity.replace(" ", "+");
		this.list = getCity(this.mCityName);
		// Switches the location getters to the list that was just fetched.
		this.fclist = true;
		ArrayList<String> mlistARC = new ArrayList<String>();
		for (ICOSFindLocationWrapper flw : this.list) {
			// Compared ignoring case. The rest of the placeholder spelling must match exactly, or
			// the entry falls through to the other branches.
			if (flw.getRegion().equalsIgnoreCase("Region Not Avilable")) {
				mlistARC.add(flw.getAreaName() + "," + flw.getCountry());
			} else if (flw.getRegion().contains(",")) {
				// Keeps only the text before the first comma, so a region "A, B" is listed as
				// "AreaName,A".
				int p = flw.getRegion().indexOf(",");
				String mreg = flw.getRegion().substring(0, p);
				mlistARC.add(flw.getAreaName() + "," + mreg);
			} else {
				mlistARC.add(flw.getAreaName() + "," + flw.getRegion());
			}
		}
		return mlistARC;
	}

	/**
	 * public void setCityName(String City)<br>
	 * Set the city name to fetch weather Data from WWO website
	 * 
	 * @param String
	 *            CityName
	 */
	@Override
	public void setCityName(String City) throws Exception {
		if (!isInitialized) {
			throw new NullPointerException(
					"\n\nYou Should Initialize The Object Before!!!\n\nICOSWorldForecast library v"
							+ this.getVersion() + " - Luca Ferri" + "\n");
		}
		// Only the empty string is rejected. A whitespace-only name passes, and a null name throws
		// from length().
		if (City.length() <= 0) {
			throw new NullPointerException("CityName appear to be empty!!");
		}
		this.mCityName = City.replace(" ", "+");
		this.ICOSFCWrapper = getWeather(this.mCityName);
		this.fclist = false;
	}

	/**
	 * @param Latitude
	 *            And Longitude
	 * 
	 *            Latitude and Longitude must be separated by a COMMA (,) <br>
	 *            The value is passed on unchanged to fetch the weather data
	 */
	@Override
	public void setLatAndLong(String LatLong) throws Exception {
		if (!isInitialized) {
			throw new NullPointerException(
					"\n\nYou Should Initialize The Object Before!!!\n\nICOSWorldForecast library v"
							+ this.getVersion() + " - Luca Ferri" + "\n");
		}
		if (LatLong.length() <= 0) {
			throw new NullPointerException(
					"Lat. and Long. appear to be empty!!");
		}
		// Passed on unchanged, with no "+" replacement, for example "41.9,12.5".
		this.mCityName = LatLong;
		this.ICOSFCWrapper = getWeather(this.mCityName);
		this.fclist = false;
	}

	/**
	 * @param ApiKey
	 * 
	 *            (String)Key <br>
	 *            Api key used for the requests
	 */
	public void setApiKey(String Key) {
		if (!isInitialized) {
			throw new NullPointerException(
					"\n\nYou Should Initialize The Object Before!!!\n\nICOSWorldForecast library v"
							+ this.getVersion() + " - Luca Ferri" + "\n");
		}
		if (Key.length() <= 0) {
			throw new NullPointerException("ApiKey  appear to be empty!!");
		}
		getApi(Key);
	}

	/**
	 * 
	 * @param index
	 * @return (String)Date <br>
	 *         Date of Forecast.
	 */
	public String FCDate(int index) throws Exception {
		String mDate = this.ICOSFCWrapper.getWeathers().get(index).getDate();
		String FCDate;
		if (this.locale.getLanguage().startsWith("en")) {
			// Characters 8 and 9 give the day of a "yyyy-MM-dd" date. The month name comes from
			// getCurrMonth of the same date, and English puts the month before the day.
			FCDate = this.getCurrMonth(mDate) + " " + mDate.substring(8, 10);
		} else {
			FCDate = mDate.substring(8, 10) + " " + this.getCurrMonth(mDate);
		}
		return FCDate;
	}

	/**
	 * 
	 * @param index
	 * @return (String)Max temperature in Celsius.
	 */
	public String FCTempMaxCelsius(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getTempMaxC();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Min temperature in Celsius.
	 */
	public String FCTempMinCelsius(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getTempMinC();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Max temperature in Fahrenheit.
	 */
	public String FCTempMaxFahrenheit(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getTempMaxF();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Min temperature in Fahrenheit.
	 */
	public String FCTempMinFahrenheit(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getTempMinF();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Wind speed in mph.
	 */
	public String FCWindspeedMiles(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWindspeedMiles();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Wind speed in kmph.
	 */
	public String FCWindspeedKmph(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWindspeedKmph();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Wind direction, e.g. SSW.
	 */
	public String FCWinddirection(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWinddirection();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Wind direction on a 16 point compass.
	 */
	public String FCWinddir16Point(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWinddir16Point();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Wind direction in degrees.
	 */
	public String FCWinddirDegree(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWinddirDegree();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Weather description.
	 */
	public String FCWeatherDesc(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getWeatherDesc();
	}

	/**
	 * 
	 * @param index
	 * @return (String)Total precipitation in millimeter.
	 */
	public String FCPrecipitationMM(int index) throws Exception {
		return this.ICOSFCWrapper.getWeathers().get(index).getPrecipMM();
	}

	/**
	 * 
	 * @param index
	 * @return (Bitmap)Weather icon.
	 */
	public Bitmap FCIcon(int index) throws Exception {
		// Cuts the length of the fixed icon URL prefix off the icon URL, leaving the file name,
		// which is then opened under the "weathericon/" asset folder. A URL shorter than that
		// prefix makes substring throw.
		String FCIcon = this.ICOSFCWrapper.getWeathers().get(index).getWeatherIconUrl().substring(ICON_URL_PREFIX.length(), this.ICOSFCWrapper.getWeathers().get(index).getWeatherIconUrl().length());
		return getBitmapFromAsset("weathericon/" + FCIcon);
	}

	/**
	 * 
	 * @return (String) Name of the location.
	 */
	public String getAreaName() throws Exception {
		// After GetList, location data comes from its result at mPosition. After setCityName or
		// setLatAndLong, it comes from their current conditions.
		return this.fclist ? this.list.get(this.mPosition).getAreaName() : this.ICOSFCWrapper.getCurrent().getAreaName();
	}

	/**
	 * 
	 * @return (String) Country.
	 */
	public String getCountry() throws Exception {
		return this.fclist ? this.list.get(this.mPosition).getCountry() : this.ICOSFCWrapper.getCurrent().getCountry();
	}

	/**
	 * 
	 * @return (String) Region.
	 */
	public String getRegion() throws Exception {
		return this.fclist ? this.list.get(this.mPosition).getRegion() : this.ICOSFCWrapper.getCurrent().getRegion();
	}

	/**
	 * 
	 * @return (String) Population.
	 */
	public String getPopulation() throws Exception {
		return this.fclist ? this.list.get(this.mPosition).getPopulation() : this.ICOSFCWrapper.getCurrent().getPopulation();
	}

	/**
	 * 
	 * @return (Object) Latitude.
	 */
	public Object getLatitude() throws Exception {
		return this.fclist ? this.list.get(this.mPosition).getLatitude() : this.ICOSFCWrapper.getCurrent().getLatitude();
	}

	/**
	 * 
	 * @return (Object) Longitude.
	 */
	public Object getLongitude() throws Exception {
		return this.fclist ? this.list.get(this.mPosition).getLongitude() : this.ICOSFCWrapper.getCurrent().getLongitude();
	}

	/**
	 * 
	 * @return (String) TimeZone.
	 */
	public String getTimeZone() throws Exception {
		String timezone;
		if (this.fclist) {
			String Tz = this.list.get(this.mPosition).getTimezone();
			if (Tz.startsWith("-")) {
				timezone = this.list.get(this.mPosition).getTimezone();
			} else {
				// This yields "+" followed by the whole offset, so a non-negative value such as
				// "5.0" becomes "+5.0". Negative offsets already carry their "-" and are returned
				// as they are.
				timezone = Tz.replace(Tz, "+" + Tz.substring(0, Tz.length()));
			}
		} else {
			timezone = this.ICOSFCWrapper.getCurrent().getTimezone();
		}
		return timezone;
	}

	/**
	 * 
	 * @return (String) Cloudcover.
	 */
	public String getCCCloudCover() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getCloudcover();
	}

	/**
	 * 
	 * @return (String) Humidity.
	 */
	public String getCCHumidity() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getHumidity();
	}

	/**
	 * 
	 * @return (String) Observation time.
	 */
	public String getCCObservationTime() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getObservation_time();
	}

	/**
	 * 
	 * @return (String) Total precipitation in millimeter
	 */
	public String getCCPrecipitationMM() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getPrecipMM();
	}

	/**
	 * 
	 * @return (String) Pressure.
	 */
	public String getCCPressure() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getPressure();
	}

	/**
	 * 
	 * @return (String) Temperature in Celsius.
	 */
	public String getCCTempCelsius() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getTemp_C();
	}

	/**
	 * 
	 * @return (String) Temperature in Fahrenheit.
	 */
	public String getCCTempFahrenheit() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getTemp_F();
	}

	/**
	 * 
	 * @return (String) Visibility.
	 */
	public String getCCVisibility() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getVisibility();
	}

	/**
	 * 
	 * @return String (Weather description).
	 */
	public String getCCWeatherDescription() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getWeatherDesc();
	}

	/**
	 * 
	 * @return (String) Wind direction on a 16 point compass.
	 */
	public String getCCWinddir16Point() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getWinddir16Point();
	}

	/**
	 * 
	 * @return (String) Wind direction in degrees.
	 */
	public String getCCWinddirDegree() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getWinddirDegree();
	}

	/**
	 * 
	 * @return (String) Wind speed in kmph.
	 */
	public String getCCWindspeedKmph() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getWindspeedKmph();
	}

	/**
	 * 
	 * @return (String) Wind speed in miles per hour.
	 */
	public String getCCWindspeedMiles() throws Exception {
		return this.ICOSFCWrapper.getCurrent().getWindspeedMiles();
	}

	/**
	 * 
	 * @return (String) Local observation time.
	 */
	public String getCCLocalObsDateTime() throws Exception {
		String CCLocalObsDateTime;
		String locObsDT = this.ICOSFCWrapper.getCurrent().getLocalObsDateTime();
		if (this.locale.getLanguage().equals("en")) {
			// locObsDT is read by position: characters 0 to 3 give the year, 8 to 9 the day and 11
			// to 18 the time. The month name comes from getCurrMonth of the same date, and two
			// spaces separate the date from the time.
			CCLocalObsDateTime = this.getCurrMonth(locObsDT) + "-"
					+ locObsDT.substring(8, 10) + "-"
					+ locObsDT.substring(0, 4) + "  "
					+ locObsDT.substring(11, 19);
		} else {
			CCLocalObsDateTime = locObsDT.substring(8, 10) + "-"
					+ this.getCurrMonth(locObsDT) + "-" + locObsDT.substring(0, 4)
					+ "  " + locObsDT.substring(11, 19);
		}
		return CCLocalObsDateTime;
	}

	/**
	 * 
	 * @return (Bitmap) Weather Icon
	 */
	public Bitmap getCCIcon() throws Exception {
		// Same prefix cut as in FCIcon, so the icon file name must exist under "weathericon/" in
		// the assets, or open throws IOException.
		String CCIcon = this.ICOSFCWrapper.getCurrent().getWeatherIconUrl().substring(ICON_URL_PREFIX.length(), this.ICOSFCWrapper.getCurrent().getWeatherIconUrl().length());
		return getBitmapFromAsset("weathericon/" + CCIcon);
	}

	/**
	 * 
	 * @return (String) Current Date
	 */
	public String getCurrentDate() {
		Date now = new Date();
		String sfullDf = DateFormat.getDateInstance(DateFormat.LONG).format(
				now);
		String CurrentDate;
		if (this.locale.getLanguage().startsWith("en")) {
			CurrentDate = sfullDf;
		} else {
			// Assumes the long date starts with a one or two digit day and one separator. The
			// separator is dropped and the next character capitalised, so "dd month yyyy" becomes
			// "dd - Month yyyy".
			int d = Character.isDigit(sfullDf.charAt(1)) ? 2 : 1;
			CurrentDate = sfullDf.substring(0, d) + " - "
					+ sfullDf.substring(d + 1, d + 2).toUpperCase()
					+ sfullDf.substring(d + 2, sfullDf.length());
		}
		return CurrentDate;
	}

	/**
	 * 
	 * @return (String) Current Time
	 */
	public String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("hh.mm aa");
		String formattedDate = df.format(c.getTime());
		// The AM/PM marker text comes from the default locale. Only markers ending in "m." or "p."
		// are rewritten, and replace changes every "m." or "p." in the string.
		if (formattedDate.endsWith("m.")) {
			formattedDate = formattedDate.replace("m.", "AM");
		} else if (formattedDate.endsWith("p.")) {
			formattedDate = formattedDate.replace("p.", "PM");
		}
		return formattedDate;
	}

	private String getCurrMonth(String date) throws ParseException {
		DateFormat formatter = new SimpleDateFormat("MMM", this.locale);
		// The month of the "yyyy-MM-dd" date that the given text starts with.
		String mCurrMonth = formatter.format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		// Capitalises the first letter of the abbreviated month name, since some locales give it
		// in lower case.
		mCurrMonth = mCurrMonth.substring(0, 1).toUpperCase()
				+ mCurrMonth.substring(1, mCurrMonth.length());
		return mCurrMonth;
	}

	/**
	 * 
	 * @param day
	 * @return (String)Date e.g. Thursday, Monday, etc...
	 */
	public static String Full5DayName(int day) {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("d");
		String fd = sdf.format(c.getTime());
		// Puts the calendar on day 0 of the current month, the last day of the month before. Adding
		// to Calendar.DAY_OF_WEEK moves the date forward by today's day of the month plus day, so
		// the weekday returned is that of today plus day.
		c.set(Calendar.DAY_OF_MONTH, 0);
		c.add(Calendar.DAY_OF_WEEK, Integer.parseInt(fd) + day);
		String FullDayName = String.format("%tA", c).substring(0, 1)
				.toUpperCase()
				+ String.format("%tA", c).substring(1,
						String.format("%tA", c).length());
		return FullDayName;
	}

	/**
	 * 
	 * @param day
	 * @return (String)Date e.g. Thu, Mon, etc...
	 */
	public static String Short5DayName(int day) {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("d");
		String fd = sdf.format(c.getTime());
		// Same base and day offset as in Full5DayName, with "%ta" giving the short weekday name.
		c.set(Calendar.DAY_OF_MONTH, 0);
		c.add(Calendar.DAY_OF_WEEK, Integer.parseInt(fd) + day);
		String ShortDayName = String.format("%ta", c).substring(0, 1)
				.toUpperCase()
				+ String.format("%ta", c).substring(1,
						String.format("%ta", c).length());
		return ShortDayName;
	}

	/**
	 * Return a string formatted
	 * 
	 * @param String
	 *            format, (Object)a1, (Object)a2
	 */
	public static String StringFormat(String format, Object first, Object second) {
		return String.format(format, first, second);
	}

	/**
	 * Loads from the app's assets through ICOS_BA, so it needs the context passed to Initialize.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException {
		AssetManager assetManager = ICOS_BA.context.getAssets();

		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();

		return bitmap;
	}

	public static void LIBRARY_DOC() {
	}

	/**
	 * @return (double) Version.
	 */
	public static double getVersion() {
		// Must stay equal to the @BA.Version value, because the guard messages report this number.
		return 2.62;
	}
}
