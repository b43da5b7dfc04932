/*
 * Holds app-wide flags and asks the event server whether an event's data changed since its last
 * download. getEventDataUpdateFlag reads the stored server timestamp from the local Event table
 * and sends it to the CheckUpdates endpoint with the saved basic auth. It stores the answer in
 * isUpdateAvailable and UpdatedDateString for other code to read.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.Downloader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.apache.commons.io.IOUtils;

public class ApplicationSettingClass
{
	/**
	 * Tags passed as isFrom to AccessCodeCheckDialog.showDialog to choose where an accepted code
	 * is stored.
	 */
	public final static String ACCESSCODE_EVENT = "EVENT", ACCESSCODE_DOC = "DOCUMENT", ACCESSCODE_MODULE = "MODULE";

	public final static boolean isPubmediaApp = false;
	public static boolean isUpdateAvailable = false;

	public static final boolean isEventsForceApp =false;
	public static final String APPLevel_EventFeed_Password = "YOUR_EVENT_FEED_PASSWORD";
	public static final String APPLevel_AttendeeMessage = "You are not registered attendee for this event\nPlease contact Event Planner.\n";
	
	public static String UpdatedDateString = null;
	public static Downloader doctask = null;

	/**
	 * Returns the response body, or "false" on any status other than 200 or 201. It returns null
	 * when the event has no row, when its stored date is null, or when anything throws.
	 */
	public static String getEventDataUpdateFlag(Context c, String EventKey)
	{
		String UpdateEventFlag = null;
		Cursor C = null;
		HttpURLConnection con = null;
		BufferedReader br = null;
		try
		{
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			try
			{
				C = db.query("Event", new String[]
				{ "CEV_ClientEventKEY", "ServerDateTime", }, "CEV_ClientEventKEY = ?", new String[]
				{ EventKey }, null, null, null);

			}
			catch (Exception e)
			{
				// If the query throws, C stays null. The NullPointerException on the next line
				// then lands in the outer catch, and the method returns null.
				Log.i("errro", e.getMessage());
			}
			int RecordCount = C.getCount();
			if (RecordCount > 0)
			{
				C.moveToFirst();
				String PriviousDownloadDate = C.getString(1);
				if (PriviousDownloadDate != null)
				{
					// Takes the text between the first two double quotes and cuts it at the first
					// dot, so x"abc.def"y gives abc. A value with no quote throws here, and the
					// method returns null.
					String Update = PriviousDownloadDate.split("\"")[1].split("\\.")[0];
					URL url = new URL(ApplicationClass.EventsUrl + "event/" + "CheckUpdates?" + "EventKey=" + EventKey
							+ "&DownloadDate=" + URLEncoder.encode(Update, "UTF-8"));

					con = (HttpURLConnection) url.openConnection();

					con.setRequestMethod("GET");
					con.setRequestProperty("Content-length", "0");
					con.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
					con.setUseCaches(false);
					con.setAllowUserInteraction(false);
					// Five-second connect and read limits keep a slow server from stalling the
					// caller.
					con.setConnectTimeout(5000);
					con.setReadTimeout(5000);

					con.connect();

					int status = con.getResponseCode();
					StringBuilder UpdateEvetdata = new StringBuilder();
					
					
					if (status == 200 || status == 201)
					{
						br = new BufferedReader(new InputStreamReader(con.getInputStream()));
						String line;
						while ((line = br.readLine()) != null)
						{
							UpdateEvetdata.append(line);
						}
						UpdatedDateString = Update;
						UpdateEventFlag = UpdateEvetdata.toString();
						
						// Only a body of exactly true marks an update; any other body, including
						// true wrapped in quotes, counts as none.
						if (UpdateEventFlag.equals("true"))
						{
							isUpdateAvailable = true;
						}
						else
						{
							isUpdateAvailable = false;
						}
					}
					else
					{
						isUpdateAvailable = false;
						UpdateEventFlag = "false";
					}
				}
			}
		}
		catch (Exception e)
		{
			
		}

		finally 
		{
			IOUtils.closeQuietly(br);
			if (con != null)
			{
				con.disconnect();
			}
			if (C != null)
			{
				C.close();
			}
			// Pairs with the openDatabase call above and runs even after an error.
			DatabaseManager.getInstance().closeDatabase();
		}
		return UpdateEventFlag;
	}
	
	
}
