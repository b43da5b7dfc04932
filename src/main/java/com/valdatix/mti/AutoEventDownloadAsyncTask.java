/*
 * Refreshes one event's locally stored content on an Android background thread. It downloads a
 * long, fixed sequence of JSON replies from the events server into per-event files under the app's
 * files directory, fetches the server's current time, then asks the server which images changed
 * and passes each one to an image downloader. onPreExecute picks the progress display and creates
 * the loader; doInBackground does all network work through readJsonFromUrlUsingHttpConnection and
 * reports steps with publishProgress; onPostExecute dismisses the display, nulls many static
 * singletons, reparses the event and fires the callback. A failure in one download is caught and
 * the next download still runs.
 */
package com.valdatix.mti;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class AutoEventDownloadAsyncTask extends
		AsyncTask<String, Integer, String> {

	private Context context = null;
	private EventClass EC = null;
	/**
	 * Passed to the server as the DownloadDate value on most requests. Each of those requests
	 * URL-encodes it, so a null here makes that request throw, and it is skipped.
	 */
	private String serverdatetime = null;
	/**
	 * Created in onPreExecute on the UI thread and used only by the image loop at the end of
	 * doInBackground.
	 */
	ImageDownloaderForEvent loader = null;
	/**
	 * When non-null, progress goes to this caller-owned bar and no dialog is created. When null,
	 * showDialoug supplies a circular bar instead.
	 */
	ProgressBar pb = null;
	String ProgressUpdated = "";
	/**
	 * Set to a label for the section about to be downloaded. Some requests leave it unchanged, so
	 * it can still hold the previous section's label.
	 */
	String updated = "";
	/**
	 * Invoked unconditionally at the end of onPostExecute, so it must not be null.
	 */
	AutoupdateSuccessCallback Autoupdate = null;
	boolean isHeaderClicked = false;
	/**
	 * Only created by showDialoug, which means it stays null whenever pb was supplied.
	 */
	Dialog dialog = null;
	RateTextCircularProgressBar mRateTextCircularProgressBar = null;

	/**
	 * dates becomes serverdatetime, the DownloadDate sent with most requests. pb may be null,
	 * which switches progress to a full-screen dialog. Autoupdate must be non-null.
	 */
	public AutoEventDownloadAsyncTask(
			final Context c,
			EventClass Ec,
			String dates,
			ProgressBar pb,
			AutoupdateSuccessCallback Autoupdate,
			boolean isHeaderClicked) {
		this.context = c;
		EC = Ec;
		this.serverdatetime = dates;
		this.pb = pb;
		this.Autoupdate = Autoupdate;
		this.isHeaderClicked = isHeaderClicked;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (pb != null) {
			pb.invalidate();
		} else {
			showDialoug();
		}
		// The three null arguments are passed to ImageDownloaderForEvent as given.
		loader = new ImageDownloaderForEvent(context,
				null, null, null);
	}

	/**
	 * Dialog Show method to show dialog box with progress bar
	 * 
	 */

	public void showDialoug() {
		// A non-cancellable dialog ignores the back key, so onPostExecute's dismiss is what
		// removes it.
		boolean cancellable = false;

		dialog = new Dialog(
				context,
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(1);

		try {
			// A failure to set the transparent background is only logged, so the dialog is still
			// built and shown.
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.setContentView(R.layout.layout_progress);

		Window window = dialog.getWindow();

		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mRateTextCircularProgressBar = (RateTextCircularProgressBar) dialog
				.findViewById(R.id.progressBar);
		// A max of 100 matches the final value doInBackground publishes, so the bar reads as full
		// at the end.
		mRateTextCircularProgressBar.setMax(100);
		mRateTextCircularProgressBar.clearAnimation();
		mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(
				10f);
		DotsTextView dots = (DotsTextView) dialog.findViewById(R.id.dots);
		AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) dialog
				.findViewById(R.id.indicator);
		dots.setVisibility(View.GONE);
		indicator.setVisibility(View.VISIBLE);
		TextView txt_update = (TextView) dialog
				.findViewById(R.id.txt_update);
		txt_update.setVisibility(View.VISIBLE);
		mRateTextCircularProgressBar.setTextVisibility(View.VISIBLE);
		// This is a static field, so the flag is set for every CircularProgressBar, not only the
		// one in this dialog.
		CircularProgressBar.isDownload = true;
		dialog.setCancelable(cancellable);
		if (dialog != null) {

			dialog.show();
		}
	}

	/**
	 * Runs on a worker thread; params are never read. It returns "" after the image step, or null
	 * when the image-update request gets a status other than 200/201. onPostExecute ignores the
	 * result, so both cases end the same way.
	 */
	@Override
	protected String doInBackground(String... params) {
		// Clears the image loader's memory and disc caches before downloading. A failure here is
		// logged and the refresh continues.
		try {
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearMemoryCache();
			((ApplicationClass) context.getApplicationContext()).getImageLoader().clearDiscCache();
		}catch (Exception e){
			e.printStackTrace();
		}

		File DirFolderofJson = null;
		try {
			String lastUpdatedDateTime = "";

			// The timestamp follows the device's 12/24-hour setting. It is stored on EC before any
			// download, so it marks when the refresh started even if every request later fails.
			if (android.text.format.DateFormat.is24HourFormat(context)) {
				lastUpdatedDateTime = (String) android.text.format.DateFormat
						.format("E, MM/dd/yyyy, kk:mm",
								System.currentTimeMillis());
			} else {
				lastUpdatedDateTime = (String) android.text.format.DateFormat
						.format("E, MM/dd/yyyy, hh:mm a",
								System.currentTimeMillis());
			}

			EC.setLastUpdatedDateTime(lastUpdatedDateTime);
			 // Each event gets its own folder named by its client event key; mkdirs also creates
			 // missing parents.
			 String path=context.getFilesDir() + "/"
			 + EC.getClienteventKey();
			DirFolderofJson = new File(path);
			DirFolderofJson.mkdirs();

		} catch (Exception e) {
			// If this block throws, DirFolderofJson may stay null. Later writes then use
			// File(null, name), which resolves the file name on its own as a relative path.
			if (pb != null) {
				publishProgress(new Integer[]{0});
			}

		}
		// Progress starts at 4 and most sections add 4 before publishing. There are 22 increments,
		// so the last stepped value is 4 + 22 × 4 = 92, followed by an explicit 100.
		int Incrementer = 4;
		int count = 4;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Speakers";
			// The third argument is the file name without ".json".
			// readJsonFromUrlUsingHttpConnection matches several of these names exactly to decide
			// how a reply is validated, so renaming one changes whether its reply is saved.
			readJsonFromUrlUsingHttpConnection(
					ApplicationClass.EventsUrl + "event/presenters",
					EC.getClienteventKey(), "Presenters", DirFolderofJson,
					serverdatetime);
			Log.i("Presenters-------", "Presenters******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Instagram";
			readJsonFromUrlUsingHttpConnection(
					ApplicationClass.EventsUrl + "Event/Instagram",
					EC.getClienteventKey(), "Instagram", DirFolderofJson,
					serverdatetime);
			Log.i("Instagram-------", "Instagram******update asyntask--------------------->>>>>>");
		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Tracks";
			readJsonFromUrlUsingHttpConnection(
					ApplicationClass.EventsUrl + "event/tracks",
					EC.getClienteventKey(), "Tracks", DirFolderofJson,
					serverdatetime);
			Log.i("Tracks-------", "Tracks******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			// Lowercase "presentations" is the name that readJsonFromUrlUsingHttpConnection
			// checks, which means this reply is saved only when its top-level Settings is present
			// and not null.
			updated =  "Presentations";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/presentations", EC.getClienteventKey(),
					"presentations", DirFolderofJson, serverdatetime);
			Log.i("presentations-------", "presentations******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			// Saved only when Result.IsSuccess is true and either Result.Status is OVERWRITE_DATA
			// or Winners is a non-empty array.
			updated =  "ACSWinners";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/ACSWinners", EC.getClienteventKey(),
					"ACSWinners", DirFolderofJson, serverdatetime);
			Log.i("ACSWinners-------", "ACSWinners******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Supplier Schedules";
			// This and the member schedules request share one validation rule, keyed on a
			// non-empty Schedules array or an OVERWRITE_DATA status.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/UniProSupplierSchedules",
					EC.getClienteventKey(), "UniProSupplierSchedules",
					DirFolderofJson, serverdatetime);
			Log.i("SupplierSchedules-----", "UniProSupplierSchedules******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Member Schedules";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/UniProMemberSchedules",
					EC.getClienteventKey(), "UniProMemberSchedules",
					DirFolderofJson, serverdatetime);
			Log.i("MemberSchedules-------", "UniProMemberSchedules******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Event info";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/info", EC.getClienteventKey(), "Info",
					DirFolderofJson, serverdatetime);
			Log.i("Info-------", "Info******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}
		// With pb set, the bar is sent 10 between the Info step at 32 and the Sessions step at 36.
		if(pb != null) {
			publishProgress(new Integer[]{10});
		}
		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated = "Sessions";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/activities", EC.getClienteventKey(),
					"Activities", DirFolderofJson, serverdatetime);
			Log.i("Activities-------", "Activities******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated = "Menus";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/menu", EC.getClienteventKey(), "Menu",
					DirFolderofJson, serverdatetime);
			Log.i("Menu-------", "Menu******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated = "Sponsors";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/sponsors", EC.getClienteventKey(),
					"Sponsers", DirFolderofJson, serverdatetime);
			Log.i("Sponsers-------", "Sponsers******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Maps";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/maps", EC.getClienteventKey(), "Maps",
					DirFolderofJson, serverdatetime);
			Log.i("Maps-------", "Maps******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "General info";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/areainfo", EC.getClienteventKey(),
					"AreaInfo", DirFolderofJson, serverdatetime);
			Log.i("AreaInfo-------", "AreaInfo******update asyntask--------------------->>>>>>");

		} catch (Exception e) {

		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Exhibitors";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/exhibitors", EC.getClienteventKey(),
					"Exhibitors", DirFolderofJson, serverdatetime);
			Log.i("Exhibitors-------", "Exhibitors******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Twitter";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/twitter", EC.getClienteventKey(),
					"Twitter", DirFolderofJson, serverdatetime);
			Log.i("Twitter-------", "Twitter******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}
		// Surveys and Notifications publish no step, so the display stays at the Twitter value of
		// 60 while they download.
		try {
			updated =  "Survey";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/surveys", EC.getClienteventKey(),
					"Surveys", DirFolderofJson, serverdatetime);
			Log.i("Surveys-------", "Surveys******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}
		try {
			updated = "Notifications";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/Notifications", EC.getClienteventKey(),
					"Notification", DirFolderofJson, serverdatetime);
			Log.i("Notifications-------", "Notification******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated = "Facebook";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/facebook", EC.getClienteventKey(),
					"Facebook", DirFolderofJson, serverdatetime);
			Log.i("facebook-------", "facebook******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		try {
			updated = "Vimeo";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/vimeo", EC.getClienteventKey(),
					"Vimeo", DirFolderofJson, serverdatetime);
			Log.i("Vimeo-------", "Vimeo******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			// `updated` is not changed here, so it still reads "Vimeo" during the favorites
			// request.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/favorites", EC.getClienteventKey(),
					"Favorites", DirFolderofJson, serverdatetime);
			Log.i("Favorites-------", "Favorites******update asyntask--------------------->>>>>>");

		} catch (Exception e) {
		}
		// With pb set, the bar is sent 20 between the Favorites step at 68 and the Custom elements
		// step at 72.
		if(pb != null) {
			publishProgress(new Integer[]{20});
		}
		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Custom elements";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/Customelements", EC.getClienteventKey(),
					"Customelements", DirFolderofJson, serverdatetime);
			Log.i("Customelements-------", "Customelements******");

		} catch (Exception e) {

		}

		try {
			updated = "Youtube";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/youtube", EC.getClienteventKey(),
					"Youtube", DirFolderofJson, serverdatetime);

		} catch (Exception e) {
		}

		try {
			updated = "Documents";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/Documents", EC.getClienteventKey(),
					"Documents", DirFolderofJson, serverdatetime);
		} catch (Exception e) {
		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated =  "Custom links";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/customlinks", EC.getClienteventKey(),
					"CustomLinks", DirFolderofJson, serverdatetime);

		} catch (Exception e) {

		}

		// This request and the next few publish no progress step, so the display holds the Custom
		// links value of 76.
		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/getnewsfeed", EC.getClienteventKey(),
					"getnewsfeed", DirFolderofJson, serverdatetime);

		} catch (Exception e) {

		}

		// This reply is written to its own Analytics.json file.
		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/Analytics", EC.getClienteventKey(),
					"Analytics", DirFolderofJson, serverdatetime);
			Log.i("photoshare---------", "Analytics**********");
		} catch (Exception e) {

		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			updated = "Photosharing";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/photoshare", EC.getClienteventKey(),
					"photoshare", DirFolderofJson, serverdatetime);
			Log.i("photoshare---------", "photoshare**********");
		} catch (Exception e) {

		}

		try {
			updated = "theme";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/theme", EC.getClienteventKey(),
					"theme", DirFolderofJson, serverdatetime);
			Log.i("theme---------", "theme**********");
		} catch (Exception e) {

		}
		try {
			updated = "CountlyAnalytics";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/CountlyAnalytics", EC.getClienteventKey(),
					"CountlyAnalytics", DirFolderofJson, serverdatetime);
			Log.i("CountlyAnalytics---", "CountlyAnalytics**********");
		} catch (Exception e) {

		}

		try {
			updated = "evententitycount";
			// For evententitycount, readJsonFromUrlUsingHttpConnection sends only the eventkey,
			// with no DownloadDate. Its reply is saved as received.
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/evententitycount", EC.getClienteventKey(),
					"evententitycount", DirFolderofJson, serverdatetime);
			Log.i("evententitycount---", "evententitycount**********");
		} catch (Exception e) {

		}

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/MessageCenter/details", EC.getClienteventKey(),
					"MessageCenter", DirFolderofJson, serverdatetime);
			Log.i("MessageCenterDetails---", "MessageCenterDetail**********");
		} catch (Exception e) {

		}
		// With pb set, the bar is sent 50 after the Photosharing step at 80 and before the poll
		// mappings step at 84.
		if(pb != null) {
			publishProgress(new Integer[]{50});
		}
		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
					+ "event/Me", EC.getClienteventKey(),
					"MeModule", DirFolderofJson, serverdatetime);
			Log.i("Me---------", "Me**********");
		} catch (Exception e) {

		}

		Incrementer += count;
		try {
			publishProgress(new Integer[]{Incrementer});
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/poll/mappings", EC.getClienteventKey(),
					"PollShowMapping", DirFolderofJson, serverdatetime);
			Log.i("Me---------", "Me**********");
		} catch (Exception e) {

		}

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/scan", EC.getClienteventKey(),
					"scan", DirFolderofJson, serverdatetime);
			Log.i("scan---------", "scan**********");
		} catch (Exception e) {

		}

		// The questions and schedulesetting replies are saved only when their top-level Settings
		// is present and not null.
		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/question/Settings", EC.getClienteventKey(),
					"questions", DirFolderofJson, serverdatetime);
			Log.i("questions---------", "questions**********");
		} catch (Exception e) {

		}

		try {
			updated = "Abstracts";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/abstracts", EC.getClienteventKey(),
					"abstracts", DirFolderofJson, serverdatetime);
			Log.i("abstracts---------", "abstracts**********");
		} catch (Exception e) {

		}

		try {
			updated = "turnoutnow";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/turnoutnow", EC.getClienteventKey(),
					"turnoutnow", DirFolderofJson, serverdatetime);
			Log.i("turnoutnow---------", "turnoutnow**********");
		} catch (Exception e) {

		}

		try {
			updated = "Schedule";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/schedule", EC.getClienteventKey(),
					"schedulesetting", DirFolderofJson, serverdatetime);
			Log.i("schedule---------", "schedule**********");
		} catch (Exception e) {

		}

		try {
			updated = "Authors";
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "event/authors", EC.getClienteventKey(),
					"authors", DirFolderofJson, serverdatetime);
			Log.i("authors---------", "authors**********");
		} catch (Exception e) {

		}

		try {
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "Event/Quizes", EC.getClienteventKey(),
					"Quizes", DirFolderofJson, serverdatetime);
			Log.i("Quizes---------", "Quizes**********");
		} catch (Exception e) {

		}

		try {
			// App settings live in a separate folder named by EC.getCevClientkey(), not the event
			// key. The URL already carries ClientKey, so it is requested unchanged, and the reply
			// is saved only when Settings is present.
			String path=context.getFilesDir() + "/"
					+ EC.getCevClientkey();
			File DirFolderofJsonAppSettings = new File(path);
			if (!DirFolderofJsonAppSettings.exists()) {
				DirFolderofJsonAppSettings.mkdirs();
			}
			readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl
							+ "Client/Settings?ClientKey="+ApplicationClass.ClientKey, EC.getClienteventKey(),
					"AppSettings", DirFolderofJsonAppSettings, serverdatetime);
			Log.i("AppSettings---------", "AppSettings**********");
		} catch (Exception e) {

		}
		{
			try{

				// Server time is fetched after every content request, using 5-second timeouts, far
				// shorter than the 500-second timeouts used for content. Each body line gets a
				// "\n", so the stored value ends with a newline. An empty body or any status other
				// than 200/201 leaves EC's server time unchanged.
				Incrementer += count;
				publishProgress(new Integer[]{Incrementer});
				URL u = new URL(ApplicationClass.EventsUrl + "serverdatetime");
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Every request in this file sends the same Authorization header from
				// ApplicationClass.BasicAuth.
				c.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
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
						if (sb != null && sb.length() != 0) {

							EC.setServerDateTime(sb.toString());
						}

				}
				c.disconnect();

			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// This is the last stepped value, 92; only 100 is published after it.
		Incrementer += count;
		publishProgress(new Integer[] { Incrementer });

		// With pb set, the bar is sent 70 right after 92, before the image step.
		if(pb != null) {
			publishProgress(new Integer[]{70});
		}

		try {
			List<String> ImageList = new ArrayList<String>();
			URL u;
			if(!TextUtils.isEmpty("")){
				u = new URL(ApplicationClass.EventsUrl
						+ "event/ImagesUpdates?eventkey="
						+ EC.getClienteventKey() + "&ApplicationKey="
						+ "&DownloadDate="
						+ URLEncoder.encode(serverdatetime, "UTF-8"));
			}else{
				u = new URL(ApplicationClass.EventsUrl
						+ "event/ImagesUpdates?eventkey="
						+ EC.getClienteventKey() + "&DownloadDate="
						+ URLEncoder.encode(serverdatetime, "UTF-8"));
			}

			// The request names the event and the earlier server time. Its reply is read as a JSON
			// array of image paths.
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.connect();
			int status = c.getResponseCode();
			// On a failed status the task ends here, without publishing 100 and without fetching
			// images; onPostExecute still runs.
			if (!(status == 200 || status == 201)) {
				c.disconnect();
				return null;
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					c.getInputStream()));
			StringBuilder UpdateEvetdata = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				UpdateEvetdata.append(line + "\n");
			}
			br.close();
			c.disconnect();
			if(UpdateEvetdata.toString().length() != 0){

				try {
					JSONArray ImagePathArray = new JSONArray(
							UpdateEvetdata.toString());
					// Backslashes become forward slashes before the path is used in a URL, for
					// example a\b.png becomes a/b.png.
					String v = "\\";
					String m = "/";
					for (int cc = 0; cc < ImagePathArray.length(); cc++) {
						ImageList.add(ImagePathArray.getString(cc));
						String Path = ImagePathArray.getString(cc);
						Path = Path.replace(v, m);
						String BaseUrl = ApplicationClass.EventsUrlImage;
						try {
							// Paths that begin with the client key are fetched from the client
							// image base URL; all others use the event image base URL.
							if (Path.startsWith(ApplicationClass.ClientKey)) {
								BaseUrl = ApplicationClass.ClientUrlImage;
							}
							// Exceptions for a single image are swallowed, so one bad path does
							// not stop the remaining images. cc and 99 are passed through as
							// given.
							loader.GetImageFromUrl(context,
									BaseUrl, Path, cc, 99);
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {
					// If the reply is not a JSON array, no images are fetched. With pb set, 100 is
					// published here and again below.
					if(pb != null) {
						publishProgress(new Integer[]{100});
					}

				}
			}

			// 100 is published whether or not pb exists; with pb set, it is sent a second time.
			publishProgress(new Integer[] { 100 });
			if(pb != null) {
				publishProgress(new Integer[]{100});
			}
		} catch (Exception e) {
			if(pb != null) {
				publishProgress(new Integer[]{100});
			}
		}

		return "";
	}

	/**
	 * Builds the request URL from JsonFileName, sends an authenticated GET and reads the whole
	 * body. It overwrites DirFolderofJson/JsonFileName.json only when the reply passes that name's
	 * check. It returns true whenever the exchange finishes, including non-200 statuses, empty
	 * bodies and rejected replies. It returns false only when an exception reaches the outer
	 * catch.
	 */
	public boolean readJsonFromUrlUsingHttpConnection(String UrlString,
											   String key, String JsonFileName, File DirFolderofJson,
											   String ServerDateTime) {
		HttpURLConnection c = null;
		BufferedReader br = null;
		try {
			FileOutputStream fos_event_menu_json = null;
			File EventJsonFileName = new File(DirFolderofJson, JsonFileName
					+ ".json");
			// The URL depends on the name: AppSettings uses UrlString as given, and
			// evententitycount adds only eventkey. Attendees adds eventkey, DownloadDate and
			// OnlyUpdates=false; every other name adds eventkey and DownloadDate. For example,
			// tracks with key K becomes ".../event/tracks?eventkey=K&DownloadDate=" plus the
			// encoded time.
			String GetMessageCenterSettingsUrl = "";
			if (JsonFileName.equals("AppSettings")) {
				GetMessageCenterSettingsUrl = UrlString;
			}else if(JsonFileName.equals("evententitycount")){
				GetMessageCenterSettingsUrl = UrlString + "?eventkey=" + key;
			} else if (JsonFileName.equals("Attendees")) {
				GetMessageCenterSettingsUrl = UrlString + "?eventkey=" + key
						+ "&DownloadDate="
						+ URLEncoder.encode((ServerDateTime), "UTF-8")
						+ "&OnlyUpdates=false";

			} else {
				GetMessageCenterSettingsUrl = UrlString + "?eventkey=" + key
						+ "&DownloadDate="
						+ URLEncoder.encode(ServerDateTime, "UTF-8");
			}
			URL u = new URL(GetMessageCenterSettingsUrl);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			// 500000 ms is 500 seconds for both connecting and reading.
			c.setConnectTimeout(500000);
			c.setReadTimeout(500000);
			c.connect();
			int status = c.getResponseCode();

			switch (status) {
				case 200:
				case 201:
					br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					// An empty body leaves any existing file untouched, so earlier data survives
					// an empty reply.
					if (sb.length() != 0) {
						if (JsonFileName.equals("AppSettings")) {
							try {

								// isNull is true when Settings is absent or JSON null. A body that
								// is not a JSON object throws JSONException, which this inner
								// catch logs before returning true.
								if (!new JSONObject(sb.toString()).isNull("Settings")) {
									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();

									br.close();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else if (JsonFileName.equals("questions")) {


							// Unlike the AppSettings branch, a parse failure here reaches the
							// outer catch, so the method returns false.
							if (!new JSONObject(sb.toString()).isNull("Settings")) {
								fos_event_menu_json = new FileOutputStream(
										EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString()
										.getBytes());
								fos_event_menu_json.close();

								br.close();

							}

						}else if (JsonFileName.equals("schedulesetting")) {


							if (!new JSONObject(sb.toString()).isNull("Settings")) {
								fos_event_menu_json = new FileOutputStream(
										EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString()
										.getBytes());
								fos_event_menu_json.close();

								br.close();

							}

						}else if (JsonFileName.equals("presentations")) {
							if (!new JSONObject(sb.toString()).isNull("Settings")) {
								fos_event_menu_json = new FileOutputStream(
										EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString()
										.getBytes());
								fos_event_menu_json.close();
								br.close();
							}
						} else if (JsonFileName.equals("ACSWinners")) {
							// A missing Result or IsSuccess skips the save. A non-boolean
							// IsSuccess throws, so the method returns false.
							JSONObject jsonObject = new JSONObject(sb.toString());
							if (jsonObject.has("Result")
									&& (!jsonObject.isNull("Result")
									&& jsonObject.getJSONObject("Result")
									.has("IsSuccess") && jsonObject
									.getJSONObject("Result")
									.getBoolean("IsSuccess"))) {
								// Status is compared ignoring case, so overwrite_data counts. A
								// reply whose IsSuccess is true but whose Winners array is empty
								// and has no such Status is not saved.
								if (jsonObject.getJSONObject("Result")
										.has("Status")
										&& (!jsonObject
										.getJSONObject("Result")
										.isNull("Status") && jsonObject
										.getJSONObject("Result")
										.getString("Status")
										.equalsIgnoreCase("OVERWRITE_DATA"))) {
									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();
									br.close();
								} else if (jsonObject.has("Winners")
										&& (!jsonObject.isNull("Winners") && jsonObject
										.getJSONArray("Winners")
										.length() > 0)) {
									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();
									br.close();
								}
							}

						}else if (JsonFileName.equals("UniProMemberSchedules")
								|| JsonFileName.equals("UniProSupplierSchedules")) {
							JSONObject jsonObject = new JSONObject(sb
									.toString());
							if (jsonObject.has("Result")
									&& (!jsonObject.isNull("Result")
									&& jsonObject.getJSONObject("Result")
									.has("IsSuccess") && jsonObject
									.getJSONObject("Result")
									.getBoolean("IsSuccess"))) {
								// Same rule as ACSWinners, but the fallback check is a non-empty
								// Schedules array.
								if (jsonObject.getJSONObject("Result")
										.has("Status")
										&& (!jsonObject
										.getJSONObject("Result")
										.isNull("Status") && jsonObject
										.getJSONObject("Result")
										.getString("Status")
										.equalsIgnoreCase("OVERWRITE_DATA"))) {

									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();

									br.close();
								} else if (jsonObject.has("Schedules")
										&& (!jsonObject.isNull("Schedules") && jsonObject
										.getJSONArray("Schedules")
										.length() > 0)) {

									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();
									br.close();
								}
							}

						} else {
							if (JsonFileName.equals("Instagram")) {

								// The Instagram reply is saved only when InstagramDetails is
								// present and not null.
								if (!new JSONObject(sb.toString()).isNull("InstagramDetails")) {
									fos_event_menu_json = new FileOutputStream(
											EventJsonFileName, false);
									fos_event_menu_json.write(sb.toString()
											.getBytes());
									fos_event_menu_json.close();

									br.close();

								}

							} else {
								// Every other name is written exactly as received, without
								// parsing.
								fos_event_menu_json = new FileOutputStream(
										EventJsonFileName, false);
								fos_event_menu_json.write(sb.toString()
										.getBytes());
								fos_event_menu_json.close();

								br.close();
							}
						}

					}

			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader may already have been closed in a branch above. A second close on a
			// BufferedReader has no effect, and any IOException from it is ignored.
			if (br != null) {
				try {
					br.close();
				} catch (IOException ignored) {
				}
			}
			if (c != null) {
				c.disconnect();
			}
		}
		return false;
	}

	/**
	 * Called once at the end of onPostExecute, after the event has been reparsed from the new
	 * files.
	 */
	public interface AutoupdateSuccessCallback {
		public void onAutoupdateFinished();

	}


	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// The shared InterActiveSingleton instance is nulled on every progress update, not only at
		// the end.
		InterActiveSingleton._instance = null;
		if (pb != null) {
			pb.setProgress(values[0]);
		}else if (mRateTextCircularProgressBar != null) {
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


		// A failure to dismiss is logged so the rest of the cleanup still runs.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mRateTextCircularProgressBar != null)
		{
			mRateTextCircularProgressBar.setVisibility(View.GONE);

		}
		// Clears the application's bitmap cache maps; a failure here is only logged.
		try{
			((ApplicationClass) context.getApplicationContext())
					.CeateBitmapCacheMaps().clear();
		}catch (Exception e){
			e.printStackTrace();
		}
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
		SingletonObjects.object = null;

		// Parse or banner failures are swallowed without logging, and the callback below is still
		// invoked.
		try {
			EventsDataParser Edp=new EventsDataParser(context);
			Edp.parseEvent(EC);
			NetworkCheck.UpdateBannerList(context, EC.getClienteventKey());
		}catch (Exception e){

		}

		// Invoked unconditionally, so a null callback throws here on the UI thread after all
		// cleanup has run.
		Autoupdate.onAutoupdateFinished();
	}

}
