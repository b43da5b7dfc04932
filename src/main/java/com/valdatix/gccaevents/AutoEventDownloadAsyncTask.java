/*
 * Refreshes one event's cached data in the background. It first clears the image caches, then
 * downloads a long fixed sequence of event endpoints as JSON files into a per-event folder under
 * the app's files directory. Next it reads the server date-time into the EventClass, then asks for
 * a list of changed image paths and passes each one to the image loader. Progress goes to the
 * caller's ProgressBar or, when none is given, to a full-screen dialog built in showDialoug.
 * onPostExecute hides that UI, nulls many static singletons, re-parses the event through
 * EventsDataParser, refreshes banners and finally calls the AutoupdateSuccessCallback.
 */
package com.valdatix.gccaevents;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdatix.moduleabstract.AbstractModuleSingleton;
import com.valdatix.moduleabstract.AuthorSingletonClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import loadingdots.DotsTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ApplicationSettingClass;
import utils.ListCountSingleton;
import utils.MenuNameValueSingleton;
import utils.MessageCenterSettingClass;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.SingletonObjects;
import utils.Theme;

/**
 * AsyncTask whose String params are ignored; doInBackground returns "" on a normal finish, or null
 * when the image-update request gets a status other than 200 or 201.
 */
public class AutoEventDownloadAsyncTask extends AsyncTask<String, Integer, String> {

	private Context context = null;
	/**
	 * Event being refreshed; its client event key names the folder and goes into every query, and
	 * its last-updated and server date-time fields are written from the background thread.
	 */
	private EventClass EC = null;
	/**
	 * Server date-time passed in by the caller; each event request sends it URL-encoded as
	 * DownloadDate, and so does the image-update request.
	 */
	private String serverdatetime = null;
	/**
	 * Created in onPreExecute and used only in doInBackground to fetch each changed image path.
	 */
	ImageDownloaderForEvent loader = null;
	/**
	 * Caller-supplied bar; when it is null the task builds and drives its own dialog instead.
	 */
	ProgressBar pb = null;
	String ProgressUpdated = "";
	String updated = "";
	AutoupdateSuccessCallback Autoupdate = null;
	boolean isHeaderClicked = false;
	/**
	 * Dialog and circular bar stay null in ProgressBar mode, and onProgressUpdate and
	 * onPostExecute rely on those nulls to pick which UI to update or dismiss.
	 */
	Dialog dialog = null;
	RateTextCircularProgressBar mRateTextCircularProgressBar = null;


	/**
	 * Autoupdate must be non-null because onPostExecute calls it without a check; Ec must be
	 * non-null because every step reads its keys.
	 */
	public AutoEventDownloadAsyncTask(Context c, EventClass Ec, String dates, ProgressBar pb,
			AutoupdateSuccessCallback Autoupdate,boolean isHeaderClicked) {
		this.context = c;
		this.EC = Ec;
		this.serverdatetime = dates;
		this.pb = pb;
		this.Autoupdate = Autoupdate;
		this.isHeaderClicked = isHeaderClicked;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (pb != null)
		{
			pb.invalidate();
		}
		else
		{
			showDialoug();
		}
		// The loader is built here rather than in doInBackground; the three nulls are passed
		// unchanged to ImageDownloaderForEvent.
		loader = new ImageDownloaderForEvent(context, null, null, null);

	}

	public void showDialoug()
	{
		dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A failure to set the transparent background is only logged, so the dialog still shows
		// with the theme's default background.
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.layout_progress);
		Window window = dialog.getWindow();

		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRateTextCircularProgressBar = (RateTextCircularProgressBar) dialog.findViewById(R.id.progressBar);

		// Max of 100 matches the final publishProgress(100), so the circle is full when the task
		// ends.
		mRateTextCircularProgressBar.setMax(100);
		mRateTextCircularProgressBar.clearAnimation();
		mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10f);

		DotsTextView dots = (DotsTextView) dialog.findViewById(R.id.dots);
		AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.indicator);
		// The dots view is hidden and the indicator shown, so this dialog always uses the
		// indicator animation.
		dots.setVisibility(View.GONE);
		indicator.setVisibility(View.VISIBLE);

		TextView txt_update = (TextView)dialog.findViewById(R.id.txt_update);
		txt_update.setVisibility(View.VISIBLE);
		mRateTextCircularProgressBar.setTextVisibility(View.VISIBLE);
		// Sets a static flag on CircularProgressBar; because it is static, every
		// CircularProgressBar in the process sees the change.
		CircularProgressBar.isDownload = true;
		dialog.setCancelable(false);

		if(dialog != null)
			dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// Step size for progress: section n publishes 4 + 4*n, for example 4, 8, 12, up to 4 +
		// 4*22 = 92 before the image phase.
		int count = 4;
		// Cache clearing sits in its own try, so a failure here does not stop the data refresh.
		try {
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearMemoryCache();
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearDiscCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		File DirFolderofJson = null;  
		try
		{
			// The stamp follows the device clock setting: the 24-hour form uses kk:mm, and the
			// 12-hour form uses hh:mm with an AM/PM marker.
			String lastUpdatedDateTime = "";
			if(DateFormat.is24HourFormat(context))
				lastUpdatedDateTime = (String) DateFormat.format("E, MM/dd/yyyy, kk:mm", System.currentTimeMillis());
			else
				lastUpdatedDateTime = (String) DateFormat.format("E, MM/dd/yyyy, hh:mm a", System.currentTimeMillis());

			EC.setLastUpdatedDateTime(lastUpdatedDateTime);
			// Per-event folder is filesDir/<client event key>, and every section below writes its
			// JSON file there. If this block throws, DirFolderofJson may still be null when the
			// downloads run.
			String path = context.getFilesDir() + "/" + EC.getClienteventKey();
			DirFolderofJson = new File(path);
			DirFolderofJson.mkdirs();  
		}
		catch(Exception ex)
		{
			if(pb != null)
			{
				publishProgress(0);
			}
		}
		// Each endpoint has its own try and the boolean result is ignored, so one failed section
		// never skips the ones after it.
		try {
			publishProgress(4);
			// updated holds a display label for the section being fetched, which is not always the
			// same as the JSON file name.
			updated = "Speakers";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/presenters", EC.getClienteventKey(), "Presenters", DirFolderofJson, serverdatetime);
			Log.i("Presenters-------","Presenters******update asyntask--------------------->>>>>>");

		} catch (Exception e) { }

		try {
			publishProgress(4+count);
			updated = "Instagram";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "Event/Instagram", EC.getClienteventKey(), "Instagram", DirFolderofJson, serverdatetime);
			Log.i("Instagram-------","Instagram******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*2));
			updated = "Tracks";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/tracks", EC.getClienteventKey(), "Tracks", DirFolderofJson, serverdatetime);
			Log.i("Tracks-------","Tracks******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*3));
			updated = "Presentations";
			// The lowercase file name "presentations" selects the Settings-key check in
			// readJsonFromUrlUsingHttpConnection, so the exact spelling matters.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/presentations", EC.getClienteventKey(), "presentations", DirFolderofJson, serverdatetime);
			Log.i("presentations-------","presentations******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*4));
			updated = "ACSWinners";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/ACSWinners", EC.getClienteventKey(), "ACSWinners", DirFolderofJson, serverdatetime);
			Log.i("ACSWinners-------","ACSWinners******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*5));
			updated = "Supplier Schedules";
			// Both schedule files go through the Result/Schedules check, so an empty result
			// without OVERWRITE_DATA leaves the old file in place.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/UniProSupplierSchedules", EC.getClienteventKey(), "UniProSupplierSchedules", DirFolderofJson, serverdatetime);
			Log.i("SupplierSchedules-----","UniProSupplierSchedules******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*6));
			updated = "Member Schedules";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/UniProMemberSchedules", EC.getClienteventKey(), "UniProMemberSchedules", DirFolderofJson, serverdatetime);
			Log.i("MemberSchedules-------","UniProMemberSchedules******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*7));
			updated = "Event info";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/info", EC.getClienteventKey(), "Info", DirFolderofJson, serverdatetime);
			Log.i("Info-------","Info******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		// The fixed values 10, 20, 50 and 70 go only to the caller's bar, between the stepped
		// values. That bar therefore receives 32, then 10, then 36.
		if(pb != null)
		{
			publishProgress(10);
		}

		try {
			publishProgress(4+(count*8));
			updated = "Sessions";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/activities", EC.getClienteventKey(), "Activities", DirFolderofJson, serverdatetime);
			Log.i("Activities-------","Activities******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*9));
			updated = "Menus";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/menu", EC.getClienteventKey(), "Menu", DirFolderofJson, serverdatetime);
			Log.i("Menu-------","Menu******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*10));
			updated = "Sponsors";
			// The file is named "Sponsers" although the endpoint and label say sponsors; readers
			// of this file must use the same spelling.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/sponsors", EC.getClienteventKey(), "Sponsers", DirFolderofJson, serverdatetime);
			Log.i("Sponsers-------","Sponsers******update asyntask--------------------->>>>>>");
		} catch (Exception e) {}


		try {
			publishProgress(4+(count*11));
			updated = "Maps";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/maps", EC.getClienteventKey(), "Maps", DirFolderofJson, serverdatetime);
			Log.i("Maps-------","Maps******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }



		try {
			publishProgress(4+(count*12));
			updated = "General info";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/areainfo", EC.getClienteventKey(), "AreaInfo", DirFolderofJson, serverdatetime);
			Log.i("AreaInfo-------","AreaInfo******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*13));
			updated = "Exhibitors";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+ "event/exhibitors", EC.getClienteventKey(), "Exhibitors", DirFolderofJson, serverdatetime);
			Log.i("Exhibitors-------","Exhibitors******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*14));
			updated = "Twitter";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/twitter", EC.getClienteventKey(), "Twitter", DirFolderofJson, serverdatetime);
			Log.i("Twitter-------","Twitter******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		// Some sections publish no progress, so the bar stays on the last stepped value while they
		// download.
		try {			
			updated = "Survey";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/surveys", EC.getClienteventKey(), "Surveys", DirFolderofJson, serverdatetime);
			Log.i("Surveys-------","Surveys******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {			
			updated = "Notifications";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/Notifications", EC.getClienteventKey(), "Notification", DirFolderofJson, serverdatetime);
			Log.i("Notifications-------","Notification******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }


		try {					
			publishProgress(4+(count*15));
			updated = "Facebook";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/facebook", EC.getClienteventKey(), "Facebook", DirFolderofJson, serverdatetime);
			Log.i("facebook-------","facebook******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {					
			updated = "Vimeo";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/vimeo", EC.getClienteventKey(), "Vimeo", DirFolderofJson, serverdatetime);
			Log.i("Vimeo-------","Vimeo******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*16));
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/favorites", EC.getClienteventKey(), "Favorites", DirFolderofJson, serverdatetime);
			Log.i("Favorites-------","Favorites******update asyntask--------------------->>>>>>");
		} catch (Exception e) { }

		if(pb != null)
		{
			publishProgress(20);
		}

		try {			
			publishProgress(4+(count*17));
			updated = "Custom elements";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl +"event/Customelements", EC.getClienteventKey(), "Customelements", DirFolderofJson, serverdatetime);
			Log.i("Customelements-------","Customelements******");
		} catch (Exception e) {

		}

		try {						
			updated = "Youtube";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl +"event/youtube", EC.getClienteventKey(), "Youtube", DirFolderofJson, serverdatetime);
		} catch (Exception e) {

		}

		try {						
			updated = "Documents";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl +"event/Documents", EC.getClienteventKey(), "Documents", DirFolderofJson, serverdatetime);
		} catch (Exception e) {

		}






		try {	
			publishProgress(4+(count*18));
			updated = "Custom links";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/customlinks", EC.getClienteventKey(), "CustomLinks", DirFolderofJson, serverdatetime);
		} catch (Exception e) { }
		//NewsFeed
		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/getnewsfeed", EC.getClienteventKey(), "getnewsfeed", DirFolderofJson, serverdatetime);
		} catch (Exception e) { }

		try {

			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/Analytics", EC.getClienteventKey(), "Analytics", DirFolderofJson, serverdatetime);
			Log.i("photoshare---------","Analytics**********");
		} catch (Exception e) { }

		try {
			publishProgress(4+(count*19));
			updated = "Photosharing";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/photoshare", EC.getClienteventKey(), "photoshare", DirFolderofJson, serverdatetime);
			Log.i("photoshare---------","photoshare**********");
		} catch (Exception e) { }

		try {
			updated = "theme";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/theme", EC.getClienteventKey(), "theme", DirFolderofJson, serverdatetime);
			Log.i("theme---------","theme**********");
		} catch (Exception e) { }

		try {
			updated = "CountlyAnalytics";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/CountlyAnalytics", EC.getClienteventKey(), "CountlyAnalytics", DirFolderofJson, serverdatetime);
			Log.i("CountlyAnalytics---","CountlyAnalytics**********");
		} catch (Exception e) { }

		try {
			updated = "evententitycount";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/evententitycount", EC.getClienteventKey(), "evententitycount", DirFolderofJson, serverdatetime);
			Log.i("evententitycount---","evententitycount**********");
		} catch (Exception e) { }

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/MessageCenter/details", EC.getClienteventKey(), "MessageCenter", DirFolderofJson, serverdatetime);
			Log.i("MessageCenterDetails---","MessageCenterDetail**********");
		} catch (Exception e) { }
		if(pb != null)
		{
			publishProgress(50);
		}

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/Me", EC.getClienteventKey(), "MeModule", DirFolderofJson, serverdatetime);
			Log.i("Me---------","Me**********");
		} catch (Exception e) { }




		try {
			publishProgress(4+(count*20));
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/poll/mappings", EC.getClienteventKey(), "PollShowMapping", DirFolderofJson, serverdatetime);
			Log.i("Me---------","Me**********");
		} catch (Exception e) { }

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/scan", EC.getClienteventKey(), "scan", DirFolderofJson, serverdatetime);
			Log.i("scan---------","scan**********");
		} catch (Exception e) { }

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/question/Settings", EC.getClienteventKey(), "questions", DirFolderofJson, serverdatetime);
			Log.i("questions---------","questions**********");
		} catch (Exception e) { }

		try {
			updated = "Abstracts";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/abstracts", EC.getClienteventKey(), "abstracts", DirFolderofJson, serverdatetime);
			Log.i("abstracts---------","abstracts**********");
		} catch (Exception e) { }

		try {
			updated = "turnoutnow";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/turnoutnow", EC.getClienteventKey(), "turnoutnow", DirFolderofJson, serverdatetime);
			Log.i("turnoutnow---------","turnoutnow**********");
		} catch (Exception e) { }

		try {
			updated = "Schedule";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/schedule", EC.getClienteventKey(), "schedulesetting", DirFolderofJson, serverdatetime);
			Log.i("schedule---------","schedule**********");
		} catch (Exception e) { }


		try {
			updated = "Authors";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/authors", EC.getClienteventKey(), "authors", DirFolderofJson, serverdatetime);
			Log.i("authors---------","authors**********");
		} catch (Exception e) { }

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "Event/Quizes", EC.getClienteventKey(), "Quizes", DirFolderofJson, serverdatetime);
			Log.i("Quizes---------","Quizes**********");
		} catch (Exception e) { }

		// AppSettings
		try {
			String path1 = context.getFilesDir() + "/" + EC.getCevClientkey();
			File DirFolderofJsonAppSettings = new File(path1);
			if(!DirFolderofJsonAppSettings.exists())
				DirFolderofJsonAppSettings.mkdirs();  
			// The URL already carries its ClientKey query, and the "AppSettings" name makes
			// readJsonFromUrlUsingHttpConnection use it without adding eventkey or DownloadDate.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "Client/Settings?ClientKey=" + ApplicationClass.ClientKey, EC.getClienteventKey(), "AppSettings", DirFolderofJsonAppSettings, serverdatetime);
			Log.i("AppSettings---------","AppSettings**********");
		} catch (Exception e) { }

		// Reads the server's current date-time with 5-second timeouts and stores the raw body in
		// EC. Any failure is only logged, and the stored value stays as it was.
		try
		{	
			publishProgress(4+(count*21));
			URL u = new URL(ApplicationClass.EventsUrl + "serverdatetime");
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);	
			c.setRequestProperty("Authorization",ApplicationClass.BasicAuth);

			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.connect();
			int status = c.getResponseCode();
			// Only 200 and 201 read the body; any other status falls through to disconnect without
			// changing EC.
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					// Each line keeps a trailing newline, so the stored date-time string ends with
					// "\n".
					sb.append(line+"\n");
				}
				br.close();

				if(sb.length() != 0)
				{
					if(sb != null)
						EC.setServerDateTime(sb.toString());   
				}
				break;
			}
			c.disconnect();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		publishProgress(4+(count*22));



		if(pb != null)
		{
			publishProgress(70);
		}	



		// Image phase: asks for the image paths that changed since the constructor's
		// serverdatetime, not the value just stored in EC, and hands each one to the loader.
		try
		{		

			List<String> ImageList = new ArrayList<String>();
			int cc=0;

			URL u;

			if(!TextUtils.isEmpty(""))
			{
				u = new URL(ApplicationClass.EventsUrl+ "event/ImagesUpdates?eventkey=" +EC.getClienteventKey() +"&ApplicationKey="+""+"&DownloadDate="+ URLEncoder.encode(serverdatetime, "UTF-8"));  		 
			}
			else
				u = new URL(ApplicationClass.EventsUrl+ "event/ImagesUpdates?eventkey=" +EC.getClienteventKey() + "&DownloadDate=" +URLEncoder.encode(serverdatetime, "UTF-8"));


			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.connect();
			int status = c.getResponseCode();
			// A status other than 200 or 201 returns null at once, skipping the final progress
			// updates. onPostExecute still runs and performs the full reset.
			if (status != 200 && status != 201) {
				c.disconnect();
				return null;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			br.close();
			c.disconnect();

			StringBuilder UpdateEvetdata = new StringBuilder();
			UpdateEvetdata.append(sb);		
			if(UpdateEvetdata.toString().length() != 0)
			{
				try
				{
					// The body must be a JSON array of path strings. A parse failure lands in the
					// catch below, which sends 100 only in ProgressBar mode before the
					// unconditional 100.
					JSONArray ImagePathArray = new JSONArray(UpdateEvetdata.toString());
					String BaseUrl,Path;
					String backslash = "\\";
					String slash = "/";
					for(cc = 0;cc<ImagePathArray.length();cc++) {	

						ImageList.add(ImagePathArray.getString(cc));
						Path = ImagePathArray.getString(cc);
						// Normalises Windows-style separators; for example, a\b\c.png becomes
						// a/b/c.png before it is joined to a base URL.
						Path = Path.replace(backslash,slash);
						BaseUrl=ApplicationClass.EventsUrlImage;

						// client-level images are served from the client image host
						try
						{
							// A path that starts with the client key is fetched from
							// ClientUrlImage, and every other path from EventsUrlImage.
							if(Path.startsWith(ApplicationClass.ClientKey)){
								BaseUrl = ApplicationClass.ClientUrlImage;
							}
							// Each image has its own try, so one failed download does not stop the
							// loop. The loop index is passed through as cc.
							loader.GetImageFromUrl(context,BaseUrl,Path, cc, 99);
						}
						catch(Exception ex)
						{

						}
					}	
				}
				catch(Exception ex)
				{

					if(pb != null)
					{
						publishProgress(100);
					}	
				}	
			}

			// Sent in both modes so the dialog's circle reaches its max; in ProgressBar mode the
			// next block sends 100 again.
			publishProgress(100);

			if(pb != null)
			{
				publishProgress(100);
			}

		}

		catch(Exception ex)
		{

			if(pb != null)
			{
				publishProgress(100);
			}	
		}
		return "";
	}
	@SuppressWarnings("resource")
	public boolean readJsonFromUrlUsingHttpConnection(String UrlString, String key, String JsonFileName,
			File DirFolderofJson, String ServerDateTime) {
		try {
			File EventJsonFileName = new File(DirFolderofJson, JsonFileName + ".json");
			URL u = null;


			// Query building depends on the file name: AppSettings uses the URL as given,
			// evententitycount sends only eventkey, Attendees adds OnlyUpdates=false, and every
			// other name sends eventkey plus the encoded DownloadDate.
			if(JsonFileName.equals("AppSettings"))
			{
				u = new URL(UrlString );
			}
			else if(JsonFileName.equals("evententitycount"))
			{
				u = new URL(UrlString + "?eventkey=" + key);
			}
			else if(JsonFileName.equals("Attendees"))
			{
				u = new URL(UrlString + "?eventkey=" + key + "&DownloadDate="
						+URLEncoder.encode(ServerDateTime, "UTF-8") + "&OnlyUpdates=false");
			}
			else
			{
				u = new URL(UrlString + "?eventkey=" + key + "&DownloadDate="
						+URLEncoder.encode(ServerDateTime, "UTF-8"));
			}



			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setRequestProperty("Authorization",ApplicationClass.BasicAuth);

			// These timeouts are 500000 ms each, far longer than the 5000 ms used for the server
			// date-time and image requests.
			c.setConnectTimeout(500000);
			c.setReadTimeout(500000);
			c.connect();
			int status = c.getResponseCode();
			// Any status other than 200 or 201 writes nothing, so the previous file stays valid
			// and the method still returns true.
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				br.close();
				c.disconnect();

				// An empty body never replaces an existing file.
				if(sb.length() != 0)
				{
					// AppSettings is written only when a non-null Settings key is present. Its
					// JSON and IO errors are caught here, so for this name they do not change the
					// return value.
					if (JsonFileName.equals("AppSettings")) {
						try {
							if (!new JSONObject(sb.toString()).isNull("Settings")) {
								FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString().getBytes());
								fos_event_menu_json.close();
								br.close();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else if(JsonFileName.equals("questions"))
					{
						if(!new JSONObject(sb.toString()).isNull("Settings"))
						{
							FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
							fos_event_menu_json.write(sb.toString().getBytes());
							fos_event_menu_json.close();
							br.close();
						}
					}
					else if(JsonFileName.equals("schedulesetting"))
					{
						if(!new JSONObject(sb.toString()).isNull("Settings"))
						{
							FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
							fos_event_menu_json.write(sb.toString().getBytes());
							fos_event_menu_json.close();
							br.close();
						}
					}
					else if(JsonFileName.equals("presentations"))
					{
						if(!new JSONObject(sb.toString()).isNull("Settings"))
						{
							FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
							fos_event_menu_json.write(sb.toString().getBytes());
							fos_event_menu_json.close();
							br.close();
						}
					}
					else if(JsonFileName.equals("ACSWinners"))
					{
						JSONObject jsonObject = new JSONObject(sb.toString());
						if(jsonObject.has("Result") &&  !jsonObject.isNull("Result") && jsonObject.getJSONObject("Result").has("IsSuccess") && jsonObject.getJSONObject("Result").getBoolean("IsSuccess"))
						{
							if(jsonObject.getJSONObject("Result").has("Status") &&  !jsonObject.getJSONObject("Result").isNull("Status") && jsonObject.getJSONObject("Result").getString("Status").equalsIgnoreCase("OVERWRITE_DATA"))
							{
								FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString().getBytes());
								fos_event_menu_json.close();
								br.close();
							}
							else if(jsonObject.has("Winners") && !jsonObject.isNull("Winners") && jsonObject.getJSONArray("Winners").length() > 0)
							{
								FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString().getBytes());
								fos_event_menu_json.close();
								br.close();
							}
						}
					}
					else if (JsonFileName.equals("UniProMemberSchedules") || JsonFileName.equals("UniProSupplierSchedules")) {
						JSONObject jsonObject = new JSONObject(sb.toString());
						if (jsonObject.has("Result") && !jsonObject.isNull("Result")
								&& jsonObject.getJSONObject("Result").has("IsSuccess")
								&& jsonObject.getJSONObject("Result").getBoolean("IsSuccess")) {
							if (jsonObject.getJSONObject("Result").has("Status")
									&& !jsonObject.getJSONObject("Result").isNull("Status")
									&& jsonObject.getJSONObject("Result").getString("Status")
									.equalsIgnoreCase("OVERWRITE_DATA")) {
								FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString().getBytes());
								fos_event_menu_json.close();
								br.close();
							} else if (jsonObject.has("Schedules") && !jsonObject.isNull("Schedules")
									&& jsonObject.getJSONArray("Schedules").length() > 0) {
								FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString().getBytes());
								fos_event_menu_json.close();
								br.close();
							}
						}
					} else if (JsonFileName.equals("Instagram")) {
						if (!new JSONObject(sb.toString()).isNull("InstagramDetails")) {
							FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
							fos_event_menu_json.write(sb.toString().getBytes());
							fos_event_menu_json.close();
							br.close();
						}
					} else {
						FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
						fos_event_menu_json.write(sb.toString().getBytes());
						fos_event_menu_json.close();
						br.close();
					}
				}
				break;
			default:
				break;
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}


	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// InterActiveSingleton._instance is nulled on every progress tick, not only at the end.
		InterActiveSingleton._instance = null;
		if(pb != null)
		{
			// Only values[0] is used, because every publishProgress call in this class passes a
			// single value.
			pb.setProgress(values[0]);
		}
		else if(mRateTextCircularProgressBar != null)
		{

			mRateTextCircularProgressBar.setProgress(values[0]);
			mRateTextCircularProgressBar.invalidate();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(pb != null)
		{
			pb.setVisibility(View.INVISIBLE);
		}

		// Dismissal is wrapped in a try, so an exception from dismiss is only logged and the reset
		// below still runs.
		try {
			if(dialog != null)
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mRateTextCircularProgressBar != null)
		{
			mRateTextCircularProgressBar.setVisibility(View.GONE);
		}
		// Clears the application's bitmap cache map so bitmaps decoded from older images are not
		// reused.
		try {
			((ApplicationClass) context.getApplicationContext()).CeateBitmapCacheMaps().clear();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Nulls the cached static instances that hold parsed event, theme, settings and menu
		// state, and marks no update as pending. This happens before parseEvent runs.
		InterActiveSingleton._instance = null;
		Theme.ThemeObject = null;
		AbstractModuleSingleton.abs_instance = null;
		ApplicationSettingClass.isUpdateAvailable = false;
		ApplicationSettings.AppSetting = null;
		ListCountSingleton._instance = null;
		MessageCenterSettingClass.obj_MessageSetting = null;
		AuthorSingletonClass.obj_author = null;
		MenuNameValueSingleton.menu_object = null;
		ActivityClassSingleton.act_instance = null;
		MyFavoriteSingleClass.inc_myFavorite = null;
		SingletonObjects.object=null;

		// Re-parses the refreshed event files into EC and updates the banner list. Failures are
		// swallowed, so the callback below still fires.
		try {
			EventsDataParser Edp = new EventsDataParser(context);
			Edp.parseEvent(EC);

			NetworkCheck.UpdateBannerList(context, EC.getClienteventKey());
		} catch (Exception e) {

		} 

		// Always called last, whether the downloads or the parse succeeded, so the caller cannot
		// tell success from failure through this call.
		Autoupdate.onAutoupdateFinished();

	}

	/**
	 * Implemented by the caller to learn that the refresh and reset have finished; it is invoked
	 * on the UI thread from onPostExecute.
	 */
	public interface AutoupdateSuccessCallback
	{
		void onAutoupdateFinished();
	}
}
