/*
 * Sets up Countly analytics for the current event. The private constructor reads
 * CountlyAnalytics.json from the app's files directory under the current event key's folder. It
 * copies the app key, server URL and application name from that file, and initialises the shared
 * Countly instance when the key passes NetworkCheck.nullCheck. getInstance caches the object only
 * once an app key was set, so while no config file can be parsed, each call builds a fresh
 * instance and tries again. sendEventData records events through Countly whenever an app key is
 * present.
 */
package utils;

import android.content.Context;

import com.valdatix.models.CountlyAnalyticsModels;
import com.valdatix.mti.ApplicationClass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class CountlyAnalyticsSingleton {

	/**
	 * Stays null until a constructor run leaves AppKey non-null.
	 */
	public static CountlyAnalyticsSingleton _instance = null;
	Context c = null;
	String AppID = null;
	String AppKey = null;
	String ApplicationName = null;
	String Category = null;
	String SERVER_URL = "";
	MenuNameValueSingleton menuobject = null; 
	
	/**
	 * The instance is kept once the config file has been read. Later calls then ignore the
	 * context argument.
	 */
	public static CountlyAnalyticsSingleton getInstance(Context context) {

		if (_instance == null) {
			CountlyAnalyticsSingleton instance = new CountlyAnalyticsSingleton(context);
			// When the config file is missing or unreadable, AppKey stays null. That uncached
			// instance is returned, so a later call rebuilds it and reads the file again.
			if (instance.AppKey == null)
				return instance;
			_instance = instance;
		}

		return _instance;
	}

	private CountlyAnalyticsSingleton(Context context) {
		c = context;
		// The path is filesDir/<current event key>/CountlyAnalytics.json. The application context
		// must be an ApplicationClass or the cast throws out of the constructor.
		File CountlyAnalyticsFileName = new File(c.getApplicationContext().getFilesDir().toString(),
				"/" + ((ApplicationClass) c.getApplicationContext()).getCurrentEventKey() +"/CountlyAnalytics.json");
		try {
			// Failures here are only logged and do not stop the config read below.
			menuobject = MenuNameValueSingleton.getMenu_instance(c,
					((ApplicationClass) c.getApplicationContext()).getCurrentEventKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();
		CountlyAnalyticsModels CountlyModel = null;
		if(CountlyAnalyticsFileName.exists()){
		try {
			CountlyModel = NetworkCheck.fromJsonFile(g, CountlyAnalyticsFileName,
					CountlyAnalyticsModels.class);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JsonIOException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		}
		if (CountlyModel != null) {
			try {
				// Each field falls back to "" when NetworkCheck.nullCheck rejects its value. After
				// a parsed file, AppKey is therefore never null, which makes getInstance cache
				// this instance.
				if ((NetworkCheck.nullCheck(CountlyModel.getAppKey())))
					AppKey = CountlyModel.getAppKey();
				else
					AppKey = "";

				if ((NetworkCheck.nullCheck(CountlyModel.getCountlyURL())))
					SERVER_URL = CountlyModel.getCountlyURL();
				else
					SERVER_URL = "";

				if ((NetworkCheck.nullCheck(CountlyModel.getApplicationName())))
					ApplicationName = CountlyModel.getApplicationName();
				else
					ApplicationName = "";

				this.setAppKey(AppKey);
				this.setApplicationName(ApplicationName);

				// Countly is initialised only when the app key passes the check. A rejected key
				// leaves it uninitialised even though the instance is still cached.
				if (NetworkCheck.nullCheck(this.getAppKey())
						&& NetworkCheck.nullCheck(this.getAppKey())) {
					// init Countly
					Countly.sharedInstance().init(c, SERVER_URL, this.getAppKey());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Nothing was parsed, so the cache is cleared. AppKey stays null, so getInstance will
			// not store this object.
			_instance = null;
		}

	}

	public void sendEventData(String Module, String Action, String Name,
			String GUID, String DateTime) {

		try {
			
			// Only non-null arguments become event segments.
			Map<String, String> eventData = new HashMap<String, String>();
			if (Name != null) {
				eventData.put("Name", Name);
			}
			if (GUID != null) {
				eventData.put("GUID", GUID);
			}
			if (DateTime != null) {
				eventData.put("DateTime", DateTime);
			}

			// The event name is Module and Action joined with no separator, recorded with a count
			// of 1. For example, "Agenda" and "View" give "AgendaView".
			if (this.getAppKey()!= null) {
				Countly.sharedInstance().recordEvent(Module + Action,
						eventData, 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the appID
	 */
	public String getAppID() {
		return AppID;
	}

	/**
	 * @param appID
	 *            the appID to set
	 */
	public void setAppID(String appID) {
		AppID = appID;
	}

	/**
	 * @return the appKey
	 */
	public String getAppKey() {
		return AppKey;
	}

	/**
	 * @param appKey
	 *            the appKey to set
	 */
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}

	/**
	 * @return the applicationName
	 */
	public String getApplicationName() {
		return ApplicationName;
	}

	/**
	 * @param applicationName
	 *            the applicationName to set
	 */
	public void setApplicationName(String applicationName) {
		ApplicationName = applicationName;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return Category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		Category = category;
	}

}
