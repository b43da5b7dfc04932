/*
 * Downloads one event's data in the background and leaves it as files under the app's files
 * directory, in a folder named by the event key. onPreExecute picks the progress view: an inline
 * ProgressBar, a circular bar, or a full-screen dialog built by showDialoug. doInBackground then
 * queues the event's updated images on an ImageDownloaderForEvent and pulls a long fixed sequence
 * of JSON endpoints, each through readJsonFromUrlUsingHttpConnection, publishing progress in equal
 * steps to onProgressUpdate. onPostExecute clears cached static singletons so they reload from the
 * new files and reports failure when the result is null. Otherwise it parses the event and, when
 * askForNotification is set, shows an opt-in prompt whose buttons lead to setupButtonAction.
 */
package com.valdatix.gccaevents;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.applogin.UserData;
import com.valdatix.matchmaking.MatchMakingContainerActivity;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.models.EventInfo;
import com.valdatix.moduleabstract.AbstractModuleSingleton;
import com.valdatix.moduleabstract.AuthorSingletonClass;
import com.valdatix.photoshare.ActivityFeeds;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import com.valdatix.signin.UserProfileConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import loadingdots.DotsTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ApplicationSettingClass;
import utils.ClientAuth;
import utils.CountlyAnalyticsSingleton;
import utils.ListCountSingleton;
import utils.MessageCenterSettingClass;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.SingletonObjects;
import utils.TempProfileKeys;
import utils.Theme;
import org.apache.commons.io.IOUtils;

/**
 * The String varargs and the Integer progress type follow AsyncTask; every published value is kept
 * within 0..100 or taken from a bar's current value. The String result is "" when the stages
 * finish and null when an exception escapes doInBackground's outer try.
 */
public class SingleEventDownloadAsynTask extends AsyncTask<String, Integer, String> {
	private Context context = null;
	/**
	 * The event being downloaded; its client event key names the target folder and goes into every
	 * request URL, and it receives progress, bar visibility, last-updated text and server time.
	 */
	private EventClass EC = null;
	private ProgressBar pb = null;
	/**
	 * Static, so the value is shared by every instance of this task; onPostExecute resets it to 0
	 * through setProgress.
	 */
	static int progress = 1;
	/**
	 * When false and an image indicator is supplied, a ProgressDialog tracks the download; when
	 * true, onPostExecute sends the download analytics event and shows the notification opt-in
	 * prompt instead of calling the update listener.
	 */
	boolean askForNotification = false;
	/**
	 * Created in onPreExecute on the UI thread, so it already exists when doInBackground hands
	 * image paths to it.
	 */
	ImageDownloaderForEvent loader = null;
	MenuAdapter myListAdapter = null;
	ApplicationResource AppRes = null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	ImageView img_indicator_download = null;
	RateTextCircularProgressBar mRateTextCircularProgressBar  = null;
	TextView downloadedIndicator = null;
	/**
	 * Status text shown to the user: set to the images label in onPreExecute, replaced by
	 * moduleName plus " Downloaded" after each successful JSON read, and displayed by
	 * onProgressUpdate.
	 */
	String download = "";
	private boolean flagOfMenuActivity;
	ProgressDialog Progdialog = null;
	/**
	 * Written by doInBackground after each stage finishes, so the next successful read puts this
	 * label into download; it stays "" until the first stage completes.
	 */
	String moduleName = ""; 
	/**
	 * Set in onPostExecute before the opt-in prompt so that both button listeners route with the
	 * same key.
	 */
	String EvtKey = null;
	/**
	 * When true, onPreExecute builds the full-screen dialog, which also supplies
	 * mRateTextCircularProgressBar.
	 */
	boolean isShowDialog = false;
	/**
	 * The full-screen progress dialog from showDialoug; onPostExecute dismisses it only when
	 * isShowDialog is set.
	 */
	Dialog dialog = null;
	/**
	 * Variant for an inline bar with a text label; no adapter, indicator image or circular bar is
	 * wired in, so only pb and downloadedIndicator show progress.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass ec, ProgressBar pb, boolean FlagofActivity,boolean askForNotification,TextView downloadedIndicator) {
		context = c;
		this.EC = ec;
		this.pb = pb;
		this.flagOfMenuActivity = FlagofActivity;
		this.askForNotification = askForNotification;
		this.downloadedIndicator = downloadedIndicator;
		AppRes = ApplicationResource.getInstance(c);
	}
	
	/**
	 * Variant for a menu list row; myListAdapter is refreshed in onPostExecute, and a non-null
	 * indicator image both hides during the download and enables the ProgressDialog when
	 * askForNotification is false.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass ec, ProgressBar pb, boolean FlagofActivity,boolean askForNotification,MenuAdapter myListAdapter,ImageView img_indicator_download) {
		context = c;
		this.EC = ec;
		this.pb = pb;
		this.img_indicator_download = img_indicator_download;
		this.flagOfMenuActivity = FlagofActivity;
		this.askForNotification = askForNotification;
		this.myListAdapter = myListAdapter;
		AppRes = ApplicationResource.getInstance(c);
	}
	
	/**
	 * Same as the adapter variant plus a circular bar, which receives progress only when pb is
	 * null, since every progress branch tests pb first.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass ec, ProgressBar pb, boolean FlagofActivity,boolean askForNotification,MenuAdapter myListAdapter,ImageView img_indicator_download,RateTextCircularProgressBar mRateTextCircularProgressBar) {
		context = c;
		this.EC = ec;
		this.pb = pb;
		this.img_indicator_download = img_indicator_download;
		this.flagOfMenuActivity = FlagofActivity;
		this.askForNotification = askForNotification;
		this.myListAdapter = myListAdapter;
		this.mRateTextCircularProgressBar = mRateTextCircularProgressBar;
		AppRes = ApplicationResource.getInstance(c);
	}
	
	/**
	 * Variant where no external circular bar is passed; with isShowDialog true, onPreExecute
	 * creates one inside a full-screen dialog.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass ec, ProgressBar pb, boolean FlagofActivity,boolean askForNotification,boolean isShowDialog) {
		context = c;
		this.EC = ec;
		this.pb = pb;
		this.flagOfMenuActivity = FlagofActivity;
		this.askForNotification = askForNotification;
		this.isShowDialog = isShowDialog;
		AppRes = ApplicationResource.getInstance(c);
	}
	public static int getProgress() {
		return progress;
	}
	/**
	 * Post-increment: returns the value before adding one, so with progress at 3 the call returns
	 * 3 and leaves 4.
	 */
	public static int IncrementProgress() {
		return progress++;
	}
	public static void setProgress(int progress) {
		SingleEventDownloadAsynTask.progress = progress;
	}
	@Override 
	protected void onPreExecute() {
		super.onPreExecute();
		download = "Downloading Images..";
		if(isShowDialog)
		{
			showDialoug();
		}
		// The ProgressDialog exists only under this same condition; onProgressUpdate refreshes its
		// message under the identical test, so the two checks must stay in step.
		if(askForNotification==false)
		{
			if(img_indicator_download!=null)
			{
				Progdialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				Progdialog.setCancelable(false);

				Progdialog.setMessage(download);
				Progdialog.setCancelable(false);
				Progdialog.show();
			}			
		}
		
		// pb takes precedence over the circular bar; EC.setProgressBarVisibility(true) marks the
		// event as downloading, and onPostExecute sets it back to false.
		if(pb!=null){
			loader = new ImageDownloaderForEvent(context,pb,EC);
			if(downloadedIndicator!=null)
				downloadedIndicator.setText(download);
			pb.setVisibility(View.VISIBLE);
			EC.setProgressBarVisibility(true);
			pb.invalidate();
		}
		else if(mRateTextCircularProgressBar!=null){
			loader = new ImageDownloaderForEvent(context,mRateTextCircularProgressBar,EC);
			EC.setProgressBarVisibility(true);
		}else{
			loader = new ImageDownloaderForEvent(context,mRateTextCircularProgressBar,EC);
			
		}
		// The download indicator image is hidden for the duration; nothing in this class makes it
		// visible again.
		if(img_indicator_download!=null)
		{
			img_indicator_download.setVisibility(View.GONE);
		}
		// Exceptions here, including failures clearing the image loader's memory and disk caches,
		// are printed and ignored so the download still runs.
		try {
			if(!TextUtils.isEmpty("") && NetworkCheck.nullCheck(EC.getUserProfileKey())){ 
				String userName = "";
				String userPass = "";
				String userdata = writeRegistrationData.getRememberAppLoginData(context);
				if(userdata != null){
					UserData data = new GsonBuilder().create().fromJson(userdata, UserData.class);
					if(data != null){
						userName = data.getUserName();
						userPass = data.getPass();
					}
				}
				// reset tempProfileKey
				String tempProfileKey = writeRegistrationData.getTempProfileKeys(context, EC.getClienteventKey());
				if(tempProfileKey == null){
					TempProfileKeys tempProfileKeys = new TempProfileKeys(EC.getCevClientkey(), EC.getUserProfileKey(), EC.getEventUserProfileKey());
					String strTempProfileKeys = new GsonBuilder().create().toJson(tempProfileKeys);
					writeRegistrationData.saveTempProfileKeys(context, EC.getClienteventKey(), strTempProfileKeys);
				}
				writeRegistrationData.setEventKeyForAppLogin(context, EC.getClienteventKey());
				writeRegistrationData.saveClientMapping(context, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(EC.getUserProfileKey(), userName, userPass));
				writeRegistrationData.saveClientMappingDummy(context, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(EC.getUserProfileKey(), userName, userPass));
				writeRegistrationData.saveClientMemprofileKey(context, EC.getUserProfileKey(), ApplicationClass.ClientKey, EC.getEventUserProfileKey());
				writeRegistrationData.saveClientMemprofileKeyForEventlist(context, EC.getUserProfileKey(), ApplicationClass.ClientKey, EC.getEventUserProfileKey());
				
				String userData = writeRegistrationData.getRememberAppLoginData(context);
				Gson gson = new Gson();
				UserData userDataObj = gson.fromJson(userData, UserData.class);
				String senderName = "";
				if(NetworkCheck.nullCheck(userDataObj.getFirstName())){
					senderName = userDataObj.getFirstName();
					if(NetworkCheck.nullCheck(userDataObj.getLastName()))
						senderName += " "+userDataObj.getLastName();
				}
				writeRegistrationData.saveRegisterData(context, ApplicationClass.ClientKey, 
						senderName, 
						userDataObj.getCompanyName(), 
						userDataObj.getEmailAdds(),
						"", 
						userDataObj.getJobTitle(),
						userDataObj.getUserName(),
						userDataObj.getPass(), 
						userDataObj.getProfileImage(), 
						userDataObj.getFirstName(),
						userDataObj.getLastName(),
						"");
			}
			
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearMemoryCache();
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearDiscCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a non-cancelable, title-less dialog from layout_progress and takes its circular bar
	 * as mRateTextCircularProgressBar with a maximum of 100, so every later progress update draws
	 * inside this dialog.
	 */
	public void showDialoug()
	{
		dialog = new Dialog(this.context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// If the window background cannot be set, the error is printed and the dialog keeps
			// its default background.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.layout_progress);
		Window window = dialog.getWindow();
		// FILL_PARENT on both axes makes the dialog window cover the whole screen.
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mRateTextCircularProgressBar= (RateTextCircularProgressBar) dialog.findViewById(R.id.progressBar);
		mRateTextCircularProgressBar.setMax(100);
		mRateTextCircularProgressBar.clearAnimation();
		mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10);
		TextView txt_update = (TextView) dialog.findViewById(R.id.txt_update);
		txt_update.setText("Downloading content");
		DotsTextView dots = (DotsTextView) dialog.findViewById(R.id.dots);
		if(dots.isPlaying()){
			dots.stop();
		} else{
			dots.start();
		}
		// Whatever the dots animation state was, the dots view is hidden; the "Downloading
		// content" text and the bar's percentage text are what stay visible.
		dots.setVisibility(View.GONE);
		txt_update.setVisibility(View.VISIBLE);
		mRateTextCircularProgressBar.setTextVisibility(View.VISIBLE);
		CircularProgressBar.isDownload = true;
		// Non-cancelable, so Back cannot dismiss it; only onPostExecute closes it.
		dialog.setCancelable(false);

		if(dialog !=null)
		{
			dialog.show();
		}
	}
	@Override
	protected String doInBackground(String... arg0) {
		HttpURLConnection c = null;                		
		try {
			int tProgressBarVal = 0;
			String lastUpdatedDateTime;
			// The last-updated text follows the device's 12/24-hour setting: "kk" gives 24-hour
			// hours, while "hh" plus "a" gives 12-hour time with an AM/PM marker.
			if (DateFormat.is24HourFormat(context)) {
				  lastUpdatedDateTime = (String) DateFormat.format("E, MM/dd/yyyy, kk:mm", System.currentTimeMillis());
			} else {
				  lastUpdatedDateTime = (String) DateFormat.format("E, MM/dd/yyyy, hh:mm a", System.currentTimeMillis());
			}
			EC.setLastUpdatedDateTime(lastUpdatedDateTime);
			String path = ""
					+ context.getFilesDir()+"/"+EC.getClienteventKey();
			File DirFolderofJson = new File(path);
			// The mkdirs result is ignored; an existing folder is fine, and an uncreated one makes
			// each later file write fail inside its own stage catch.
			DirFolderofJson.mkdirs();
			// Download the list of updated images
			try {
				
				URL u;
				if(!TextUtils.isEmpty("")){
					
					u = new URL(ApplicationClass.EventsUrl+"event/ImagesUpdates?eventkey="+EC.getClienteventKey()+"&ApplicationKey=");
				}else{
				u = new URL(ApplicationClass.EventsUrl+"event/ImagesUpdates?eventkey="+EC.getClienteventKey());
				}
				
				c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Five-second connect and read timeouts, shorter than the 60 seconds used for the
				// JSON files.
				c.setConnectTimeout(5 * 1000);
				c.setReadTimeout(5 * 1000);
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				c.connect();
				int status = c.getResponseCode();
				// Only 200 and 201 are processed; any other status skips the images without an
				// error.
				switch (status) {
				case 200:
				case 201:
					BufferedReader br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));
					StringBuilder UpdateEvetdata = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						UpdateEvetdata.append(line + "\n");
					}
					br.close();
					// The body must be a JSON array of path strings; its length becomes
					// tProgressBarVal, which later decides the starting step of the circular bar.
					JSONArray ImagePathArray = new JSONArray(UpdateEvetdata.toString());
					tProgressBarVal = ImagePathArray.length();
					String v = "\\" ;
					String m = "/" ;
					for(int cc=0; cc<ImagePathArray.length(); cc++){
						String Path = ImagePathArray.getString(cc);
						// Backslashes become forward slashes so the path can be appended to a URL,
						// e.g. a\b.png becomes a/b.png.
						Path = Path.replace( v , m ); 
						String BaseUrl = ApplicationClass.EventsUrlImage;
						try {
							
							if(!TextUtils.isEmpty("") && Path.toLowerCase().startsWith("".toLowerCase())){
								BaseUrl = ApplicationClass.ApplicationImage;
							}
							// Paths that begin with the client key are fetched from the client
							// image base; all others use the event image base.
							if(Path.startsWith(ApplicationClass.ClientKey)){
								BaseUrl = ApplicationClass.ClientUrlImage;
							}
							// Each path is queued with its index cc; a failure for one image is
							// swallowed and the loop moves to the next.
							loader.GetImageFromUrl(context, BaseUrl,Path,cc,tProgressBarVal+17);
						} catch (Exception e) {
						}
					}  
					// Both calls happen once, after every path has been handed to the loader, and
					// only on the success branch.
					loader.shutdown();
					loader.CheckAllDone();	
					break;				
				default:
					break;
				}			
			} catch (Exception e) {
			}
			// Fetches the server's date-time; the earlier connection is disconnected first because
			// the same variable c is reused.
			try {

				URL url = null;
				url = new URL(ApplicationClass.EventsUrl + "serverdatetime");
				if (c != null)
					c.disconnect();
				c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				c.setConnectTimeout(5 * 1000);
				c.setReadTimeout(5 * 1000);
				c.connect();
				int status = c.getResponseCode();
				switch (status) {
				case 200:
				case 201:
					BufferedReader br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;

					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();

					if (sb.length() != 0 && sb != null) {
						// Each line is appended with a newline, so the stored server time carries
						// a trailing newline.
						EC.setServerDateTime(sb.toString());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.i("-------", String.valueOf(e.getMessage()));
			}			
			
			if (c != null)
				c.disconnect();
			// PregressVal is the running offset and count the step added after each stage;
			// published values are tProgressBarVal + PregressVal.
			int PregressVal = 1;
			int count=1;
			try {
				// With an inline bar the base is its current value, read here on the worker
				// thread, and the step stays 1: from a base of 10 the stages publish 11, 12, 13
				// and so on.
				if(pb!=null){
					tProgressBarVal = pb.getProgress();	

				}
				else if(mRateTextCircularProgressBar!=null)
				{
					// A circular bar still at 0 starts from base 0. If the image list had entries
					// (tProgressBarVal non-zero), start and step become 4, giving 4, 8, 12…; with
					// no images they stay 1, giving 1, 2, 3….
					if(mRateTextCircularProgressBar.getProgress()==0)
					{
						if(tProgressBarVal!=0)
						{
							tProgressBarVal = 0;
							PregressVal = 4;
							count = 4;
						}
						else
						{
							tProgressBarVal = 0;	
						}
					}
					else
					{
						tProgressBarVal = mRateTextCircularProgressBar.getProgress();
					}
				}
				// Math.min caps the value at 100, e.g. a base of 98 with offset 4 publishes 100.
				publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
				
				// Saves the presenters list as Presenters.json in the event folder; each later
				// stage follows the same pattern with its own file name.
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/presenters", EC.getClienteventKey(), "Presenters", DirFolderofJson);
				Log.i("presenters------", "presenters*******");
			} catch (Exception e) {
			}
			// These logged numbers are fixed offsets used only for logging; they are not what gets
			// published.
			Log.i("pb progresss json---------", ""+(tProgressBarVal+2));
			moduleName = "Speakers";
			// Every stage adds the same count, so the offset grows linearly with the number of
			// completed stages.
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/tracks", EC.getClienteventKey(), "Tracks", DirFolderofJson);
				Log.i("Tracks------", "Tracks*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+3));
			moduleName = "Tracks";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/info", EC.getClienteventKey(), "Info", DirFolderofJson);
				Log.i("info------", "info********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+4));
			moduleName = "Event info";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/activities", EC.getClienteventKey(), "Activities", DirFolderofJson);
				Log.i("activities--------", "activities******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+5));
			moduleName = "Sessions";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/menu", EC.getClienteventKey(), "Menu", DirFolderofJson);
				Log.i("Menu-------", "Menu******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+6));
			moduleName = "Menus";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/sponsors", EC.getClienteventKey(), "Sponsers", DirFolderofJson);
				Log.i("Sponsers------", "Sponsers*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+7));
			moduleName = "Sponsors";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/maps", EC.getClienteventKey(), "Maps", DirFolderofJson);
				Log.i("AreaInfo-------", "AreaInfo********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+8));
			moduleName = "Maps";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/areainfo", EC.getClienteventKey(), "AreaInfo", DirFolderofJson);
				Log.i("AreaInfo-----------------", "AreaInfo*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+9));
			moduleName = "General info";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/exhibitors", EC.getClienteventKey(), "Exhibitors", DirFolderofJson);
				Log.i("exhibitors------", "exhibitors******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+10));
			moduleName = "Exhibitors";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/attendeelist", EC.getClienteventKey(), "Attendees", DirFolderofJson);
				Log.i("attendees------", "attendees*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+11));
			moduleName = "Attendees";
			PregressVal = PregressVal + count; 
			
			// From here on a sum of 100 or more republishes the bar's current value instead of
			// capping; e.g. base 95, offset 12 sends pb.getProgress(). With neither bar, nothing
			// is published.
			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/twitter", EC.getClienteventKey(), "Twitter", DirFolderofJson);
				Log.i("Twitter-------", "Twitter******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+12));
			moduleName = "Twitter";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			
			
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/surveys", EC.getClienteventKey(), "Surveys", DirFolderofJson);
				Log.i("Surveys--------", "Surveys*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+13));
			moduleName = "Survey";
			PregressVal = PregressVal + count;
			
			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			

			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/Notifications",
						EC.getClienteventKey(), "Notification", DirFolderofJson);
				Log.i("Notifications--------", "Notifications*******");
			} catch (Exception e) {}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+14));
			moduleName = "Notifications";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}

			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/facebook", EC.getClienteventKey(), "Facebook", DirFolderofJson);
				Log.i("Facebook------", "Facebook*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+15));
			moduleName = "Facebook";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/vimeo", EC.getClienteventKey(), "Vimeo", DirFolderofJson);
				Log.i("Vimeo---------------", "Vimeo**********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+16));
			moduleName = "Vimeo";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			
			// Favorites adds no step of its own; the next step is published only after
			// Customelements.
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/favorites",
						EC.getClienteventKey(), "Favorites", DirFolderofJson);
				Log.i("favorites---", "favorites******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+17));
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/Customelements",
						EC.getClienteventKey(), "Customelements", DirFolderofJson);
				Log.i("Customelements---------", "Customelements**********");
			} catch (Exception e) {
			}
			moduleName = "Custom elements";
			Log.i("pb progresss json---------", ""+(tProgressBarVal+17));
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			//Poll Show Mapping
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/poll/mappings", EC.getClienteventKey(), "PollShowMapping", DirFolderofJson);
				Log.i("PollShowMapping---------", "PollShowMapping**********"); 
			} catch (Exception e) {
			}
			
			try { 
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/youtube", EC.getClienteventKey(), "Youtube", DirFolderofJson);
				Log.i("Youtube---------", "Youtube**********");
			} catch (Exception e) {
			}
			//Download Documents
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/Documents", EC.getClienteventKey(), "Documents", DirFolderofJson);
				Log.i("Documents---------", "Documents**********");
			} catch (Exception e) {
			}

			//Download custom links
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/customlinks", EC.getClienteventKey(), "CustomLinks", DirFolderofJson);
				Log.i("customlinks---------", "customlinks**********");
			} catch (Exception e) {
			}

			try { 
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/getnewsfeed", EC.getClienteventKey(), "getnewsfeed", DirFolderofJson);
				Log.i("getnewsfeed---------", "getnewsfeed**********");
			} catch (Exception e) {
			}
			//Download Analytics
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/Analytics", EC.getClienteventKey(), "Analytics", DirFolderofJson);
				Log.i("Analytics---------", "Analytics**********");
			} catch (Exception e) {
			}
			//Download PhotoShare settings
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/photoshare", EC.getClienteventKey(), "photoshare", DirFolderofJson);
				Log.i("photoshare---------", "photoshare**********");
			} catch (Exception e) {
			}
			//Download Theme
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/theme", EC.getClienteventKey(), "theme", DirFolderofJson);
				Log.i("theme---------", "theme**********");
			} catch (Exception e) {
			}
			//Download Countly Analytics
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/CountlyAnalytics", EC.getClienteventKey(), "CountlyAnalytics", DirFolderofJson);
				Log.i("CountlyAnalytics---------", "CountlyAnalytics**********");
			} catch (Exception e) {
			}
			//Download Me Module
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/Me", EC.getClienteventKey(), "MeModule", DirFolderofJson);
				Log.i("Me---------", "Me**********");
			} catch (Exception e) {
			}
			//Download I-Beacon
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/IBeacons", EC.getClienteventKey(), "IBeacons", DirFolderofJson);
				Log.i("IBeacon---------", "IBeacons**********");
			} catch (Exception e) {
			}
			//Download Entity Count Analytics
			try { 
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/evententitycount", EC.getClienteventKey(), "evententitycount", DirFolderofJson);
				Log.i("evententitycount---------", "evententitycount**********");
			} catch (Exception e) {
			}
			//Download Message Center Details
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/MessageCenter/details", EC.getClienteventKey(), "MessageCenter", DirFolderofJson);
				Log.i("MessageCenterDetails---------", "MessageCenterDetail**********");
			} catch (Exception e) {
			}
			//Download qr code scan
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/scan", EC.getClienteventKey(), "scan", DirFolderofJson);
				Log.i("scan---------", "scan**********");
			} catch (Exception e) {
			}


			//Download Question Settings
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/question/Settings", EC.getClienteventKey(), "questions", DirFolderofJson);
				Log.i("questions---------", "questions**********");
			} catch (Exception e) {
			}
			//Download abstracts
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/abstracts", EC.getClienteventKey(), "abstracts", DirFolderofJson);
				Log.i("abstracts---------", "abstracts**********");
			} catch (Exception e) {
			}
			moduleName = "Abstracts";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			//Download Authors
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/authors", EC.getClienteventKey(), "authors", DirFolderofJson);
				Log.i("authors---------", "authors**********");
			} catch (Exception e) {
			}
			moduleName = "Authors";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());

			}
			//Presentations
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/presentations", EC.getClienteventKey(), "presentations", DirFolderofJson);
				Log.i("Presentations---------", "Presentations**********");
			} catch (Exception e) {
			}
			moduleName = "Presentations";
			PregressVal = PregressVal + count;

			if(pb!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : pb.getProgress());
			}else if(mRateTextCircularProgressBar!=null){
				publishProgress(tProgressBarVal + PregressVal < 100 ? tProgressBarVal + PregressVal : mRateTextCircularProgressBar.getProgress());
			}
			//Turn Out Now
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/turnoutnow", EC.getClienteventKey(), "turnoutnow", DirFolderofJson);
				Log.i("turnoutnow---------", "turnoutnow**********");
			} catch (Exception e) {
			}

			//Instagram
			try{
				// Instagram data comes from a separate base URL, instagramURL, but is still saved
				// into the event folder.
				readJsonFromUrlUsingHttpConnection(ApplicationClass.instagramURL+"Event/Instagram", EC.getClienteventKey(), "Instagram", DirFolderofJson);
				Log.i("instagram---------", "instagram**********");
			}catch (Exception e){

			}

			try {
				// The schedule endpoint is saved as schedulesetting.json.
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"event/schedule", EC.getClienteventKey(), "schedulesetting", DirFolderofJson);
				Log.i("turnoutnow---------", "turnoutnow**********");
			} catch (Exception e) {
			}
			
			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl+"Event/Quizes", EC.getClienteventKey(), "Quizes", DirFolderofJson);
				Log.i("Quizes---------", "Quizes**********");
			} catch (Exception e) {
			}

			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/ACSWinners",
						EC.getClienteventKey(), "ACSWinners", DirFolderofJson);
				Log.i("ACSWinners------", "ACSWinners********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+18));
			moduleName = "Winners";
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));

			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/UniProSupplierSchedules",
						EC.getClienteventKey(), "UniProSupplierSchedules", DirFolderofJson);
				Log.i("SupplierSchedules----", "UniProSupplierSchedules********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+18));
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));

			try {
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/UniProMemberSchedules",
						EC.getClienteventKey(), "UniProMemberSchedules", DirFolderofJson);
				Log.i("MemberSchedules------", "UniProMemberSchedules********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", ""+(tProgressBarVal+18));

			try {
				// App settings go into a folder named by the event's client key rather than the
				// event key, created if absent; readJsonFromUrlUsingHttpConnection uses this URL
				// unchanged because of the AppSettings file name.
				String pathAppSettings = "" + context.getFilesDir() + "/" + EC.getCevClientkey();
				File DirFolderofJsonAppSettings = new File(pathAppSettings);
				if (!DirFolderofJsonAppSettings.exists()) {
					DirFolderofJsonAppSettings.mkdirs();
				}
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "Client/Settings?ClientKey=" + ApplicationClass.ClientKey, EC.getClienteventKey(), "AppSettings", DirFolderofJsonAppSettings);
				Log.i("AppSettings---------", "AppSettings**********");
			} catch (Exception e) {
			}
			PregressVal = PregressVal + count;
			publishProgress(Math.min(tProgressBarVal + PregressVal, 100));

			// Runs after every JSON stage. The final publishProgress(100) puts the bar at 100
			// whatever the step sums reached, and an exception from these calls reaches the outer
			// catch.
			loadAppResources();
			trackDownloadedEventForLoginUser();
			publishProgress(100);
		}
		catch (Exception e) {
			// An exception that escapes the stages resets the bar to 0 and returns null, which
			// onPostExecute reports as a failed download.
			publishProgress(0);
			return null;
		}
		return "";
	}

	/**
	 * Fetches the application resource strings into Resources.json at the root of the files
	 * directory, overwriting the old file, with 30-second timeouts. The culture comes from the app
	 * settings unless a client group key is set, in which case en-US is fixed.
	 */
	private void loadAppResources() {
		try {
			String jsonResources = "";
			String path =""+context.getApplicationContext().getFilesDir();
			File DirFolderofJson = new File(path);
			File EventJsonFileName = new File(DirFolderofJson, "Resources.json");
			ApplicationSettings AppSetting = ApplicationSettings.getAppSetting(context);
			URL u;

			if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
				u = new URL("https://api.sample-host.example/DataService.svc//ApplicationResources?Culture=" + AppSetting.getCulture());
			} else {
				u = new URL("https://api.sample-host.example/DataService.svc//ApplicationResources?Culture=en-US");
			}
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			BufferedReader br = null;
			FileOutputStream fos_event_menu_json = null;
			try {
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.connect();
			int status = c.getResponseCode();
			switch (status) {
				case 200:
				case 201:
					br = new BufferedReader(new InputStreamReader(c.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					jsonResources = sb.toString();
					// Written only for 200 or 201; for any other status the existing
					// Resources.json is left as it was.
					fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
					fos_event_menu_json.write(jsonResources.getBytes());
					fos_event_menu_json.close();
					br.close();
					break;
				default:
			}
			} finally {
				// The finally block closes the reader and stream even when reading or writing
				// throws; closeQuietly ignores errors from the second close after the explicit
				// ones.
				IOUtils.closeQuietly(br);
				IOUtils.closeQuietly(fos_event_menu_json);
				c.disconnect();
			}

			// Clearing the instance makes the next ApplicationResource.getInstance rebuild from
			// the new file. An exception above skips this line, so the old instance stays in use.
			ApplicationResource._instance = null;

		} catch (Exception e) {
		}
	}

	@Override 
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Cleared on every update, so any InterActiveSingleton lookup made after a stage starts
		// from a fresh instance.
		InterActiveSingleton._instance = null;
		if(pb!=null){

			EC.setProgress1(values[0]);
			pb.setProgress(values[0]);
			if(EC.getAdapterOfList()!=null)
			{
				EC.getAdapterOfList().notifyDataSetChanged();
			}

		}
		else if(mRateTextCircularProgressBar!=null){
			EC.setProgress1(values[0]);
			mRateTextCircularProgressBar.setProgress(values[0]);
			mRateTextCircularProgressBar.invalidate();
			if(EC.getAdapterOfList()!=null)
			{
				EC.getAdapterOfList().notifyDataSetChanged();
				EC.getAdapterOfList().notifyAllSectionsDataSetChanged();
			}

		}
		if(download.equals("theme") || download.equals("IBeacons") ||
				download.equals("evententitycount") ||
				download.equals("turnoutnow") || download.equals("Analytics") || download.equals("CountlyAnalytics"))
			download="Downloading...";
		// download is made non-empty in onPreExecute before any update, so charAt(0) always has a
		// character; "speakers Downloaded" would become "Speakers Downloaded", and a leading space
		// stays a space.
		download = Character.toUpperCase(download.charAt(0)) + download.substring(1);
		if(downloadedIndicator!=null)
			downloadedIndicator.setText(download);
		// Same condition that created the ProgressDialog; show is called again on each update,
		// after its message is replaced.
		if(askForNotification==false)
		{
			if(img_indicator_download!=null )
			{
				if(Progdialog!=null)
				{
					Progdialog.setMessage(download);
					Progdialog.setCancelable(false);
					Progdialog.show();
				}			
			}
		}
	}
	
	/**
	 * Downloads one JSON endpoint into DirFolderOfJson under JsonFileName.json with 60-second
	 * timeouts. Returns true for 2xx and for any other status, leaving the file untouched in the
	 * latter case; returns false only on an exception. The callers in doInBackground ignore the
	 * result.
	 */
	public boolean readJsonFromUrlUsingHttpConnection(String UrlString, String key, String JsonFileName, File DirFolderOfJson){		
		HttpURLConnection c = null;
		try
		{
			File EventJsonFileName = new File(DirFolderOfJson, JsonFileName + ".json");

			URL u;
			// Only AppSettings uses the URL unchanged; every other file gets ?eventkey= plus the
			// key appended.
			if(JsonFileName.equals("AppSettings")){
				u = new URL(UrlString);
			}
			else if(JsonFileName.equalsIgnoreCase("Attendees")){
				if(!TextUtils.isEmpty("")){
					u = new URL(UrlString+"?eventkey="+key+"&ApplicationKey=");
				}else{
				u = new URL(UrlString+"?eventkey="+key);
				}
			}
			else{
				u = new URL(UrlString+"?eventkey="+key);
			}
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(60 * 1000);
			c.setReadTimeout(60 * 1000);
			c.connect();
			int status = c.getResponseCode();
			switch (status) {
			case 200:
			case 201:
				InputStream is = new BufferedInputStream(c.getInputStream()); //Get Stream
				// The body goes to a .json.tmp file first, so a dropped connection or failed write
				// leaves the previous JSON file intact.
				File tempJsonFile = new File(DirFolderOfJson, JsonFileName + ".json.tmp");
				FileOutputStream fos_event_menu_json = null;
				try {
				fos_event_menu_json = new FileOutputStream(tempJsonFile, false);
				byte[] buffer = new byte[1024]; //read in chunks of up to 1024 bytes
				int bytesRead = 0;//used to store a temporary size of the buffer
				//Read bytes (and store them) until there is nothing more to read(-1)
				while ((bytesRead = is.read(buffer)) != -1) {
					fos_event_menu_json.write(buffer,0,bytesRead); //write
				}
				is.close();                 
				fos_event_menu_json.flush();
				fos_event_menu_json.close();
				} finally {
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(fos_event_menu_json);
				}
				// A failed rename becomes an IOException, so the call returns false and download
				// keeps its earlier text.
				if (!tempJsonFile.renameTo(EventJsonFileName)) {
					throw new IOException("Could not replace " + EventJsonFileName);
				}
				// Also disconnected in finally; a second disconnect on the same connection is
				// allowed.
				c.disconnect();
				// These three files have singletons that are rebuilt immediately from the new file
				// with the event key, so readers see fresh data without waiting for onPostExecute.
				if(JsonFileName.equals("Activities")){
					ActivityClassSingleton.act_instance = null;
					ActivityClassSingleton.getAct_instance(context, key);
				}
				if(JsonFileName.equals("abstracts")){
					AbstractModuleSingleton.abs_instance = null;
					AbstractModuleSingleton.getAbstract_instance(context, key);
				}
				if(JsonFileName.equals("authors")){
					AuthorSingletonClass.obj_author = null;
					AuthorSingletonClass.getAuthor_Object(context, key);
				}
				break;
			default:
				// Returns before the download text is set, so a non-2xx response leaves the status
				// label unchanged.
				return true;
			}
			download = moduleName + " Downloaded";
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}			

		finally {
			if (c != null)
				c.disconnect();
		}
	}
	/**
	 * Decides where the user goes after the opt-in prompt; it does nothing when flagOfMenuActivity
	 * is true. With a current event key it opens a sponsor splash, the matchmaking wizard or the
	 * main container; otherwise it hands the event back to EventListActivity.
	 */
	private void setupButtonAction(String EvtKey) {
		if (!flagOfMenuActivity) {
			if(NetworkCheck.nullCheck(ApplicationClass.EventKey)){
				EventInfo infos = null;
				// Info.json is parsed only when getCustomSponsorsmap returns false; on a missing
				// file or bad JSON, infos stays null, which rules out the first two branches and
				// leads to the main container.
				if(!((ApplicationClass)context.getApplicationContext()).getCustomSponsorsmap(ApplicationClass.EventKey)){
					
					File infofile = new File(context.getFilesDir().toString(),"/"+ ApplicationClass.EventKey +"/Info.json");
					GsonBuilder builder = new GsonBuilder();
					Gson g = builder.create();

					FileReader infoReader = null;
					try {
						infoReader = new FileReader(infofile);
						infos = g.fromJson(infoReader, EventInfo.class);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} finally {
						IOUtils.closeQuietly(infoReader);
					}
				}
				File file = null;
				String Fpath = context.getFilesDir().toString();
				String []filepath = null;
				// File.list gives no guaranteed order, so the splash image used is whichever file
				// the file system lists first; an empty or absent folder leaves Path null.
				file = new File(Fpath+"/"+ ApplicationClass.EventKey +"/SponsorSplash");
				if (file.isDirectory()) {
					filepath = file.list();
				}
				String Path = null;
				if (filepath != null && filepath.length > 0) {
					Path = file.getAbsolutePath() + "/" + filepath[0];
				}
				ApplicationSettings AppSetting = ApplicationSettings.getAppSetting(context);
				// The splash needs all three: parsed settings, the event-level sponsor splash
				// flag, and an image file on disk.
				if(infos !=null && infos.getSettings()!=null && infos.getSettings().isDisplayEventLevelSponsorSplash()
						&& Path!=null){
					Intent i = new Intent(context, CustomSplashActivity.class);
					i.putExtra("eventkey", ApplicationClass.EventKey);
					i.putExtra("display_login_wizard", infos.getSettings().isDisplayWizard());
					i.putExtra("event_level_login_flag", EC.CEV_RequireLoginFlag);
					i.putExtra("Path", Path);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}else if(writeRegistrationData.getDisplayLoginWizardFlagFirstTime(context) && ApplicationClass.EventKey!=null
						&& ApplicationClass.EventKey.trim().length() > 0
						&& infos != null && infos.getSettings() != null && infos.getSettings().isDisplayWizard()
						&& (AppSetting.isIsRegistrationRequired() || EC.CEV_RequireLoginFlag)
						&& writeRegistrationData.checkPreferencesClientRegister(context, ApplicationClass.ClientKey)){

					Intent mmIntent = new Intent(this.context,MatchMakingContainerActivity.class);
					mmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mmIntent.putExtra("fromMenuClick", false);
					context.startActivity(mmIntent);
				}
				else {
					Intent i = new Intent(context, MainFragmentsContainerActivity.class);
					i.putExtra("eventkey", EvtKey);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}
			}else{
				// Here context must be an EventListActivity or the cast throws; a downloaded event
				// is opened first, then tab 1 is reloaded in both branches.
				if(EC!=null && EC.isDownloadedEvent()){
					((EventListActivity)context).onEventClicked(EC);
					((EventListActivity)context).loadEventDataForTab(1);
				}
				else {
					((EventListActivity)context).loadEventDataForTab(1);
				}
			}
			// The current activity finishes only when an event key is set, matching the branches
			// that start a new activity.
			if(NetworkCheck.nullCheck(ApplicationClass.EventKey)){
				((Activity)context).finish();
			}
		}
	}
	@Override 
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			((ApplicationClass) context.getApplicationContext()).CeateBitmapCacheMaps().clear();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(Progdialog!=null)
		{
			if(Progdialog.isShowing()){
				Progdialog.dismiss();
			}
		}		
		// These statics are reset so that theme, settings, counts, message center and favorites
		// reload from the newly written JSON files on next use.
		SingleEventDownloadAsynTask.setProgress(0);
		ApplicationClass.DownloadEventKeyAfterSignIn = "";
		Theme.ThemeObject = null;
		ApplicationSettings.AppSetting = null;
		ListCountSingleton._instance = null;
		ApplicationSettingClass.isUpdateAvailable = false;
		SingletonObjects.object = null;
		MessageCenterSettingClass.obj_MessageSetting = null;
		MyFavoriteSingleClass.inc_myFavorite = null;
		// The bar is set to 100 before it is hidden, only when it is still visible.
		if(pb!=null && pb.getVisibility()==View.VISIBLE)
		{
			pb.setProgress(100);
			pb.setVisibility(View.GONE);
			pb.invalidate();
		}
		EC.setProgressBarVisibility(false);
		if(myListAdapter!=null)
		{
			myListAdapter.notifyDataSetChanged();
		}
		// The full-screen dialog is dismissed only when this instance requested it.
		if(isShowDialog && dialog !=null)
		{
			RelativeLayout rel_loading = (RelativeLayout) dialog.findViewById(R.id.rel_loading);
			if(rel_loading!=null)
			{
				rel_loading.setVisibility(View.GONE);
			}
			if(dialog !=null)
			{
				dialog.dismiss();
			}
		}
		if(mRateTextCircularProgressBar!=null)
		{
			mRateTextCircularProgressBar.setVisibility(View.GONE);
		}
		NetworkCheck.UpdateBannerList(context, EC.getClienteventKey());
		if(result == null)
		{
			Toast toast= Toast.makeText(context, "Failed to Download try again.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
		{ 
			try {
                // The container's update listener runs only when no opt-in prompt will be shown;
                // any exception from it is printed and ignored.
                if(!askForNotification && MainFragmentsContainerActivity.mActivity!=null) {
                    if (MainFragmentsContainerActivity.mActivity.getListener() != null)
                        MainFragmentsContainerActivity.mActivity.getListener().actionPerformAfterUpdate();
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			File Countanalytics = new File(context.getApplicationContext().getFilesDir().toString(),
					"/" + EC.getClienteventKey()
							+ "/CountlyAnalytics.json");
			// The analytics event is sent only when CountlyAnalytics.json was downloaded and the
			// prompt is in use; the singleton is rebuilt first so it reads the new file.
			if(Countanalytics.exists() && askForNotification){
				CountlyAnalyticsSingleton._instance = null;
				countlyAnalytics = CountlyAnalyticsSingleton.getInstance(context);
				try{
					((ApplicationClass) context.getApplicationContext()).setEVENT_NAME(EC.getCEV_LongName());
					countlyAnalytics.sendEventData("Event", context.getResources().getString(R.string.action_evt_download), EC.getCEV_LongName(), EC.getClienteventKey(), null);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			EventsDataParser Edp = new EventsDataParser(context);
			// Parsing runs here on the UI thread, after every file has been written.
			Edp.parseEvent(EC);
			if(PrefOfMyActivityFeeds.getShowFeedsActivity(context)){
				try {
					ActivityFeeds fd1 = new ActivityFeeds();
					fd1.addActivityFeedsImplicitly(Constants.TYPE_PARSE_DOWNLOAD_EVENT, EC.getCEV_LongName(), ApplicationClass.ClientKey, EC.getClienteventKey(), "", false, EC.getCEV_Logo());
				} catch (Exception e) { 
				}

			}
			EvtKey = EC.getClienteventKey();
			// This local dialog shadows the progress-dialog field; it is the notification opt-in
			// prompt and is cancelable, so dismissing it with Back skips both button handlers.
			final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(true);
			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			// Button, title and message texts come from the app resources, with the given defaults
			// when a key is missing.
			okButton.setText(AppRes.getValue("APP.NotificationPermissionOKButtonLabel","Yes"));
			okButton.requestFocus();
			Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
			cancelButton.setText(AppRes.getValue("APP.NotificationPermissionCancelButtonLabel","No"));
			TextView title = (TextView)dialog.findViewById(R.id.title);
			TextView message = (TextView)dialog.findViewById(R.id.message);
			title.setText(AppRes.getValue("APP.NotificationPermissionTitle","Message"));
			message.setText(AppRes.getValue("APP.NotificationPermissionMessage","Do you want to get notifications for this event?"));
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a registered client, group subscriptions are fetched with true;
					// otherwise the device is registered for the event with no extra data.
					if(writeRegistrationData.checkPreferencesClientRegister(context, EC.getCevClientkey())){
						GetGroupsForNotificationAsyncTask getGroupsAsyncTask = new GetGroupsForNotificationAsyncTask(context, EvtKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ApplicationClass.ClientKey),true);
						getGroupsAsyncTask.execute();
					} else {
						((ApplicationClass)context.getApplicationContext()).registerDevice(context, EvtKey, null);
					}
					// Routing happens only while the activity is not finishing, so a prompt
					// answered during shutdown just dismisses nothing and goes nowhere.
					if(dialog != null && !((Activity) context).isFinishing()){ 
						dialog.dismiss();
						setupButtonAction(EvtKey);
					}
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A registered client also fetches groups, this time with false; the device is
					// unregistered in every case.
					if(writeRegistrationData.checkPreferencesClientRegister(context, EC.getCevClientkey())){
						GetGroupsForNotificationAsyncTask getGroupsAsyncTask = new GetGroupsForNotificationAsyncTask(context, EvtKey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ApplicationClass.ClientKey),false);
						getGroupsAsyncTask.execute();
					}
					((ApplicationClass)context.getApplicationContext()).unRegisterDevice(context, EvtKey);
					if(dialog != null  && !((Activity) context).isFinishing()){
						dialog.dismiss();
						setupButtonAction(EvtKey);
					}
				}
			});
			// Without askForNotification the prompt is never shown, so this task never reaches
			// setupButtonAction; errors from show, such as a window that is already gone, are
			// ignored.
			if(dialog != null && askForNotification) {
				if(dialog != null && context != null) {
					try {
						dialog.show();
					} catch (Exception e) {
					}

				}
			}
		}
	}
	/**
	 * Leaves exactly one message-center status row with value 0 for this event and the logged-in
	 * member, deleting any existing row first. Every openDatabase here is paired with
	 * closeDatabase, and that pairing must be kept.
	 */
	public void addMessageCenterOptInOutStatusForEventUser(){
		String ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ApplicationClass.ClientKey);
		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if(msh.isRecordAvailableForEventAndUserAtMessageCenter(db, context,
				EC.getClienteventKey() ,ownerKey )) {
			msh.delete_message_center_status(db, context,
					EC.getClienteventKey(), ownerKey);
			msh.insert_message_center_status(db, context, 0,
					EC.getClienteventKey(), ownerKey);
		} else {
			msh.insert_message_center_status(db, context, 0,
					EC.getClienteventKey(), ownerKey);
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	/**
	 * Called from doInBackground on the worker thread. It posts the stored client credentials,
	 * client key and event key to the member-profile validation URL when the client is registered,
	 * both credentials pass the check and the network is up. The response is read and discarded,
	 * and all errors are swallowed.
	 */
	private void trackDownloadedEventForLoginUser() {
		if(writeRegistrationData.checkPreferencesClientRegister(context, EC.getCevClientkey())){
			utils.ClientAuth auth = writeRegistrationData.getClientAuthObject(context, EC.getCevClientkey());
			if(auth != null){
				String username = auth.getUsername();
				String password = auth.getPassword();
				if(NetworkCheck.nullCheck(username) && NetworkCheck.nullCheck(password)){
					JSONObject json = new JSONObject();
					try {
						json.put(UserProfileConstants.UserName, username);
						json.put(UserProfileConstants.Password, password);
						json.put("ClientKEY", EC.getCevClientkey());
						// An event key that fails the check is sent as an empty string rather than
						// omitted.
						if(NetworkCheck.nullCheck(EC.getClienteventKey()))
							json.put(UserProfileConstants.EventKey, EC.getClienteventKey());
						else 
							json.put(UserProfileConstants.EventKey, "");
				            
						if(NetworkCheck.checkNetworkConnection(context.getApplicationContext())){
							URL url;
							HttpURLConnection conn = null;
			                try {
			                    url = new URL(ApplicationClass.MemberProfilevalidate);
			                    conn = (HttpURLConnection) url.openConnection();
			                    conn.setDoOutput(true);
			                    conn.setRequestMethod("POST");
			                    // A chunk length of 0 selects HttpURLConnection's default chunk
			                    // size.
			                    conn.setChunkedStreamingMode(0);
			                    conn.setRequestProperty("Content-Type", "application/json");
			                    conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			                    conn.setRequestProperty("Content-Length", "" + Integer.toString(json.toString().getBytes().length));
			                    conn.setRequestProperty("Content-Language", "en-US");
			                    conn.setUseCaches(false);
			                    conn.connect();
			                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			                    wr.write(json.toString().getBytes("UTF-8"));
			                    wr.flush();
			                    wr.close();
			                    
			                    InputStream is = conn.getInputStream();
			                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			                    String line;
			                    StringBuffer response = new StringBuffer();
			                    while ((line = rd.readLine()) != null) {
			                        response.append(line);
			                        response.append('\r');
			                    }
			                    rd.close();
			                    response.toString();
			                    // Returning from inside the try still runs the finally block, so
			                    // the connection is disconnected on success too.
			                    return;
			                } catch (Exception ex) {
			                    if (conn != null)
			                        conn.disconnect();
			                } finally {
			                    if (conn != null)
			                        conn.disconnect();
			                }
						}
						
					}catch (Exception e) {
					}
				}
			}
		}		
	}
}
