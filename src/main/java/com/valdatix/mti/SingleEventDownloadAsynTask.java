/*
 * Downloads the data for one event into app storage as a background task. onPreExecute picks the
 * progress widget handed to the constructor, or builds a full-screen one in showDialoug, and
 * creates the image loader. doInBackground fetches the event's image list and images, the server
 * time, and a fixed sequence of module endpoints, each saved as "<name>.json" in a folder named by
 * the event key, then refreshes resource strings and posts a tracking request. onProgressUpdate
 * copies each published percentage and the shared status text into the widgets. onPostExecute
 * clears cached static state, hides the progress UI, parses the event and, when askForNotification
 * is set, asks about notifications and then navigates through setupButtonAction.
 */
package com.valdatix.mti;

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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

// ***************************************************************************************************************************************
// AsyncTask class to download the images and the modules of a single event and store them as JSON files
// Shows progress updates for every processing state
// Can be invoked from different classes 
// ***************************************************************************************************************************************
public class SingleEventDownloadAsynTask extends
		AsyncTask<String, Integer, String> {
	/**
	 * The context is cast to ApplicationClass, Activity and, on one navigation path,
	 * EventListActivity, so callers must pass an Activity of the matching kind.
	 */
	private Context context = null;

	/**
	 * Supplies the keys used in every URL and folder path and receives progress, visibility and
	 * timestamp updates; every phase dereferences it without a null check, so it must be non-null.
	 */
	private EventClass EC = null;
	/**
	 * When non-null, this bar takes precedence over the circular bar, both for the image loader
	 * and for every progress update.
	 */
	private ProgressBar pb = null;
	/**
	 * When false, a ProgressDialog may be shown and the listener is notified after a successful
	 * update; when true, Countly analytics are sent and the notification dialog that leads to
	 * navigation is shown.
	 */
	boolean askForNotification = false;
	/**
	 * Static, so every instance of the task shares one counter; onPostExecute sets it to 0 on
	 * every run.
	 */
	static int progress = 1;

	public static int getProgress() {
		return progress;
	}

	/**
	 * Post-increment: with the counter at 1 this returns 1 and leaves 2 behind.
	 */
	public static int IncrementProgress() {
		return progress++;
	}

	public static void setProgress(int progress) {
		SingleEventDownloadAsynTask.progress = progress;
	}

	// this class downloads the images for an event

	ImageDownloaderForEvent loader = null;
	/**
	 * Notified in onPostExecute so the list redraws with the event's new downloaded state.
	 */
	MenuAdapter myListAdapter = null;
	/**
	 * When true, setupButtonAction does nothing, so answering the notification dialog leaves the
	 * user on the current screen.
	 */
	private boolean flagOfMenuActivity;

	ApplicationResource AppRes = null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	/**
	 * Hidden at the start of the download; its presence together with askForNotification being
	 * false is what enables the ProgressDialog.
	 */
	ImageView img_indicator_download = null;
	/**
	 * Either passed to a constructor or created by showDialoug; it drives progress only when the
	 * linear bar is null.
	 */
	RateTextCircularProgressBar mRateTextCircularProgressBar = null;
	/**
	 * Receives the status text from onPreExecute and from each progress update.
	 */
	TextView downloadedIndicator = null;
	/**
	 * Status text shared between threads: readJsonFromUrlUsingHttpConnection writes it on the
	 * background thread and onProgressUpdate reads it on the UI thread.
	 */
	String download = "";
	ProgressDialog Progdialog = null;
	/**
	 * Holds the label set after the previous step, and readJsonFromUrlUsingHttpConnection builds
	 * its message from it before doInBackground moves it on. For example, the Tracks request
	 * succeeds while this is still "Speakers", so the text reads "Speakers Downloaded"; the first
	 * request, Presenters, sees "" and yields " Downloaded".
	 */
	String moduleName = "";
	/**
	 * Set from the event key in onPostExecute and read later by the dialog button handlers.
	 */
	String EvtKey = null;
	/**
	 * Set only by the fourth constructor; it makes onPreExecute build the full-screen dialog and
	 * its circular bar.
	 */
	boolean isShowDialog = false;
	/**
	 * Full-screen progress dialog from showDialoug, dismissed in onPostExecute; the notification
	 * dialog there is a separate local variable of the same name.
	 */
	Dialog dialog = null;

	/**
	 * Linear-bar mode, with an optional text view that shows the status message.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass Ec,
			ProgressBar pb, boolean flag, boolean askForNotification,
			TextView downloadedIndicator) {
		// ApplicationResource is fetched here for the labels of the notification dialog built in
		// onPostExecute.
		context = c;
		EC = Ec;
		this.pb = pb;
		flagOfMenuActivity = flag;
		this.askForNotification = askForNotification;
		this.downloadedIndicator = downloadedIndicator;
		AppRes = ApplicationResource.getInstance(c);
	}

	/**
	 * Linear-bar mode that also refreshes a list adapter and hides an indicator image; with
	 * askForNotification false it additionally shows a ProgressDialog.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass Ec,
			ProgressBar pb, boolean flag, boolean askForNotification,
			MenuAdapter myListAdapter, ImageView img_indicator_download) {
		context = c;
		EC = Ec;
		this.pb = pb;
		this.img_indicator_download = img_indicator_download;
		flagOfMenuActivity = flag;
		this.askForNotification = askForNotification;
		this.myListAdapter = myListAdapter;
		AppRes = ApplicationResource.getInstance(c);
	}

	/**
	 * Like the adapter variant, but adds a circular bar that is used when the linear bar is null.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass Ec,
			ProgressBar pb, boolean flag, boolean askForNotification,
			MenuAdapter myListAdapter, ImageView img_indicator_download,
			RateTextCircularProgressBar mRateTextCircularProgressBar) {
		context = c;
		EC = Ec;
		this.pb = pb;
		this.img_indicator_download = img_indicator_download;
		flagOfMenuActivity = flag;
		this.askForNotification = askForNotification;
		this.myListAdapter = myListAdapter;
		this.mRateTextCircularProgressBar = mRateTextCircularProgressBar;
		AppRes = ApplicationResource.getInstance(c);
	}

	/**
	 * The caller may pass a null bar and set isShowDialog, so that onPreExecute creates the
	 * circular bar inside a full-screen dialog.
	 */
	public SingleEventDownloadAsynTask(Context c, EventClass Ec,
			ProgressBar pb, boolean flag, boolean askForNotification,
			boolean isShowDialog) {
		context = c;
		EC = Ec;
		this.pb = pb;
		flagOfMenuActivity = flag;
		this.askForNotification = askForNotification;
		this.isShowDialog = isShowDialog;
		AppRes = ApplicationResource.getInstance(c);
	}

	// Shows the progress UI and prepares the image loader
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Starting status text; it is replaced only after the first module download succeeds.
		download = "Downloading Images..";
		// Must run before the widget branch below, because showDialoug assigns the circular bar
		// that the second branch then hands to the loader.
		if (isShowDialog)
			showDialoug();
		// Only the adapter constructors set the indicator image, so the ProgressDialog appears
		// only for them and only when no notification prompt is wanted.
		if (!askForNotification && img_indicator_download != null) {
			Progdialog = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			Progdialog.setCancelable(false);
			Progdialog.setMessage(download);
			Progdialog.setCancelable(false);
			Progdialog.show();
		}
		// Selects the widget the image loader advances. In every branch the loader is non-null
		// afterwards, which doInBackground relies on when it queues images.
		if (pb != null) {
			loader = new ImageDownloaderForEvent(context, pb, EC);
			if (downloadedIndicator != null) {
				downloadedIndicator.setText(download);

			}
			// Marks the event as showing progress so list rows bound to it can render the bar.
			pb.setVisibility(View.VISIBLE);
			EC.setProgressBarVisibility(true);
			pb.invalidate();
		} else if (mRateTextCircularProgressBar != null) {
			loader = new ImageDownloaderForEvent(context,
					mRateTextCircularProgressBar, EC);
			EC.setProgressBarVisibility(true);
		} else {
			// Reached only when neither widget exists, so the loader receives a null circular bar.
			loader = new ImageDownloaderForEvent(context,
					mRateTextCircularProgressBar, EC);
		}
		if (img_indicator_download != null)
			img_indicator_download.setVisibility(View.GONE);

		// Any exception in this block, including the cache clearing, is printed and swallowed so
		// the download still starts.
		try {
			// only applies when an application key is set; it is empty here
			if (!TextUtils.isEmpty("")) {
				if (NetworkCheck.nullCheck(EC.getUserProfileKey())) {
					String userName = "";
					String userPass = "";
					String userdata = writeRegistrationData
							.getRememberAppLoginData(context);
					if (userdata != null) {
						UserData data = new GsonBuilder().create().fromJson(
								userdata, UserData.class);
						if (data != null) {
							userName = data.getUserName();
							userPass = data.getPass();
						}

					}

					String tempProfileKey = writeRegistrationData
							.getTempProfileKeys(context,
									EC.getClienteventKey());
					if (tempProfileKey == null) {
						TempProfileKeys tempProfileKeys = new TempProfileKeys(
								EC.getCevClientkey(), EC.getUserProfileKey(),
								EC.getEventUserProfileKey());
						String strTempProfileKeys = new GsonBuilder().create()
								.toJson(tempProfileKeys);
						writeRegistrationData.saveTempProfileKeys(context,
								EC.getClienteventKey(), strTempProfileKeys);
					}
					writeRegistrationData.setEventKeyForAppLogin(context,
							EC.getClienteventKey());
					writeRegistrationData.saveClientMapping(context,
							ApplicationClass.ClientKey.toLowerCase(),
							new ClientAuth(EC.getUserProfileKey(), userName,
									userPass));
					writeRegistrationData.saveClientMappingDummy(context,
							ApplicationClass.ClientKey.toLowerCase(),
							new ClientAuth(EC.getUserProfileKey(), userName,
									userPass));
					// profile key
					writeRegistrationData.saveClientMemprofileKey(context,
							EC.getUserProfileKey(), ApplicationClass.ClientKey,
							EC.getEventUserProfileKey());
					writeRegistrationData
							.saveClientMemprofileKeyForEventlist(context,
									EC.getUserProfileKey(),
									ApplicationClass.ClientKey,
									EC.getEventUserProfileKey());
					String userData = writeRegistrationData
							.getRememberAppLoginData(context);
					Gson gson = new Gson();
					UserData userDataObj = gson.fromJson(userData,
							UserData.class);
					String senderName = "";
					if (NetworkCheck.nullCheck(userDataObj.getFirstName())) {
						senderName = userDataObj.getFirstName();
						if (NetworkCheck.nullCheck(userDataObj.getLastName())) {
							senderName = senderName + " "
									+ userDataObj.getLastName();
						}
					}
					writeRegistrationData.saveRegisterData(context,
							ApplicationClass.ClientKey, senderName,
							userDataObj.getCompanyName(),
							userDataObj.getEmailAdds(), "",
							userDataObj.getJobTitle(), userDataObj
									.getUserName(), userDataObj.getPass(),
							userDataObj.getProfileImage(), userDataObj
									.getFirstName(), userDataObj.getLastName(),
							"");

				}
			}
			((ApplicationClass) context.getApplicationContext())
					.getImageLoader().clearMemoryCache();
			((ApplicationClass) context.getApplicationContext())
					.getImageLoader().clearDiscCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a full-screen, non-cancellable dialog with a transparent background whose circular
	 * bar runs from 0 to 100; it stays open until onPostExecute dismisses it.
	 */
	@SuppressWarnings("deprecation")
	public void showDialoug() {
		dialog = new Dialog(context, R.style.ThemeDialogCustom);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// A failure to set the background is printed and ignored; the dialog still opens with
			// the default window background.
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.layout_progress);
		Window window = dialog.getWindow();

		// FILL_PARENT on both axes stretches the dialog window across the whole screen.
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Assigning the field here makes the rest of the task treat this bar as the active
		// progress widget.
		mRateTextCircularProgressBar = (RateTextCircularProgressBar) dialog
				.findViewById(R.id.progressBar);
		mRateTextCircularProgressBar.setMax(100);
		mRateTextCircularProgressBar.clearAnimation();
		// Sets the ring stroke width to 10 on the inner circular bar.
		mRateTextCircularProgressBar.getCircularProgressBar()
				.setCircleWidth(10);

		TextView txt_update = (TextView) dialog
				.findViewById(R.id.txt_update);

		txt_update.setText("Downloading content");

		DotsTextView dots = (DotsTextView) dialog.findViewById(R.id.dots);

		// Toggles the dots animation, but the view is hidden right after, so only the text and the
		// percentage remain visible.
		if (dots.isPlaying()) {
			dots.stop();

		} else {
			dots.start();

		}
		dots.setVisibility(View.GONE);

		txt_update.setVisibility(View.VISIBLE);
		mRateTextCircularProgressBar.setTextVisibility(View.VISIBLE);
		// A static flag, so it is seen by every CircularProgressBar instance in the app, not just
		// this one.
		CircularProgressBar.isDownload = true;
		dialog.setCancelable(false);
		if (dialog != null) {

			dialog.show();

		}
	}

	// download the event images and the JSON of every module
	@Override
	protected String doInBackground(String... params) {
		try {
			// First holds the number of image paths, used when queuing images; from the module
			// phase on it holds the base percentage that each step is added to.
			int imagearraySize = 0;
			String lastUpdatedDateTime = "";
			// Chooses a 24-hour pattern ("kk") or a 12-hour pattern with AM/PM ("hh ... a") to
			// match the device setting before stamping the event.
			if (DateFormat.is24HourFormat(context)) {
				lastUpdatedDateTime = (String) DateFormat.format(
						"E, MM/dd/yyyy, kk:mm", System.currentTimeMillis());
			} else {
				lastUpdatedDateTime = (String) DateFormat.format(
						"E, MM/dd/yyyy, hh:mm a", System.currentTimeMillis());
			}
			EC.setLastUpdatedDateTime(lastUpdatedDateTime);
			// first download the images for the event
			URL u;
			String Path;
			String path;
			String path1;
			// One folder per event under the app's files directory; mkdirs is harmless when the
			// folder already exists.
			path = context.getFilesDir() + "/" + EC.getClienteventKey();
			File DirFolderofJson = new File(path);
			DirFolderofJson.mkdirs();
			// ----------------------------------------------------------------

			try {

				// Any failure in the image phase is swallowed and the task continues with the
				// modules, so missing images never fail the download.
				HttpURLConnection c;

				// no application key is set, so the parameter stays empty
				if (!TextUtils.isEmpty("")) {

					u = new URL(ApplicationClass.EventsUrl
							+ "event/ImagesUpdates?" + "eventkey="
							+ EC.getClienteventKey() + "&ApplicationKey=");
				} else {
					u = new URL(ApplicationClass.EventsUrl
							+ "event/ImagesUpdates?" + "eventkey="
							+ EC.getClienteventKey());
				}
				c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Short 5-second connect and read timeouts keep a slow image-list request from
				// holding up the module downloads.
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				c.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				c.connect();
				int status = c.getResponseCode();

				// Only 200 and 201 are read; any other status skips straight to disconnect with no
				// images queued.
				switch (status) {
				case 200:
				case 201:
					BufferedReader br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));
					StringBuilder UpdateEvetdata = new StringBuilder();
					String line1;
					while ((line1 = br.readLine()) != null) {
						UpdateEvetdata.append(line1 + "\n");
					}
					br.close();

					// The body must be a JSON array of path strings; a parse error drops into the
					// outer catch and skips every image.
					JSONArray ImagePathArray = new JSONArray(
							UpdateEvetdata.toString());
					imagearraySize = ImagePathArray.length();

					String backslash = "\\", slash = "/";

					for (int i = 0; i < ImagePathArray.length(); i++) {
						String ImageUrl = "";
						Path = ImagePathArray.getString(i);
						// Normalises separators, e.g. "folder\img.png" becomes "folder/img.png",
						// so the path can be appended to a URL.
						Path = Path.replace(backslash, slash);
						// The default image host is EventsUrlImage; paths beginning with the
						// client key are served from ClientUrlImage instead.
						ImageUrl = ApplicationClass.EventsUrlImage;

						try {
							if (!TextUtils.isEmpty("")) {
								if (Path.toLowerCase().startsWith(
										"".toLowerCase())) {
									ImageUrl = ApplicationClass.ApplicationImage;
								}
							}
							if (Path.startsWith(ApplicationClass.ClientKey)) {
								ImageUrl = ApplicationClass.ClientUrlImage;
							}
							// Passes the item index and a total of the image count plus 17. A
							// failure for one image is swallowed so the rest are still queued.
							loader.GetImageFromUrl(context, ImageUrl, Path, i,
									(imagearraySize) + 17);
						} catch (Exception e) {
						}
					}
					// Called once after all images are queued, followed by CheckAllDone.
					loader.shutdown();

					loader.CheckAllDone();
					break;
				}
				// Reached only when no exception occurred; on an exception the connection is left
				// to the garbage collector.
				c.disconnect();
			} catch (Exception e) {
			}
			// Fetches the server time; a failure is only logged, and the event keeps any server
			// time it already had.
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(
						ApplicationClass.EventsUrl + "serverdatetime")
						.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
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
					// Each line is appended with "\n", so a one-line body "X" is stored as "X\n".
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					br.close();
					if ((sb.length() != 0) && sb != null) {
						EC.setServerDateTime(sb.toString());
					}

					break;
				}
				c.disconnect();
			} catch (Exception e) {
				Log.i("-------",String.valueOf(e.getMessage()));
			}
			// ---------------------------------

			String path2;

			// percent is added to the base progress, count is the step per module
			int count = 1, percent = 1;
			// Computes the base percentage. With the linear bar at 30, base is 30 and the step is
			// 1, giving 31, 32, and so on. With the circular bar still at 0 after 10 images were
			// listed, base becomes 0 and the step 4, giving 4, 8, 12. With no widget the image
			// count stays as the base.
			try {
				if (pb != null) {
					imagearraySize = pb.getProgress();

				} else if (mRateTextCircularProgressBar != null) {
					if (mRateTextCircularProgressBar.getProgress() == 0) {
						if (imagearraySize != 0) {
							imagearraySize = 0;
							percent = 4;
							count = 4;
						}
					} else {
						imagearraySize = mRateTextCircularProgressBar
								.getProgress();
					}

				}

				// Math.min keeps the published value at or below 100 for these early steps.
				publishProgress(Math.min(imagearraySize + percent, 100));
				path2 = ApplicationClass.EventsUrl + "event/presenters";
				// Every module download below is wrapped on its own, so one failing endpoint does
				// not stop the remaining ones.
				readJsonFromUrlUsingHttpConnection(path2, EC.getClienteventKey(),
						"Presenters", DirFolderofJson);
				Log.i("presenters------", "presenters*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 2));
			moduleName = "Speakers";
			// Each finished step adds one more step of count to percent before it is published.
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			try {
				// Reuses the folder path variable for the URL; the folder itself was captured in
				// DirFolderofJson above.
				path = ApplicationClass.EventsUrl + "event/tracks";
				// download data
				readJsonFromUrlUsingHttpConnection(path,
						EC.getClienteventKey(), "Tracks", DirFolderofJson);
				Log.i("Tracks------", "Tracks*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 3));
			moduleName = "Tracks";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			try {
				path2 = ApplicationClass.EventsUrl + "event/info";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Info", DirFolderofJson);
				Log.i("info------", "info********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 4));
			moduleName = "Event info";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			try {
				path2 = ApplicationClass.EventsUrl + "event/activities";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Activities", DirFolderofJson);
				Log.i("activities--------", "activities******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 5));
			moduleName = "Sessions";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			try {
				path2 = ApplicationClass.EventsUrl + "event/menu";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Menu", DirFolderofJson);
				Log.i("Menu-------", "Menu******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 6));
			moduleName = "Menus";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/sponsors";
				// download data
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Sponsers", DirFolderofJson);
				Log.i("Sponsers------", "Sponsers*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 7));
			moduleName = "Sponsors";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/maps";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Maps", DirFolderofJson);
				Log.i("AreaInfo-------", "AreaInfo********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 8));
			moduleName = "Maps";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/areainfo";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "AreaInfo", DirFolderofJson);
				Log.i("AreaInfo-----------------", "AreaInfo*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 9));
			moduleName = "General info";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/exhibitors";
				// download data
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Exhibitors", DirFolderofJson);
				Log.i("exhibitors------", "exhibitors******");

			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 10));
			moduleName = "Exhibitors";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// ---------------------------------
			path2 = ApplicationClass.EventsUrl + "event/attendeelist";
			// download data
			try {
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Attendees", DirFolderofJson);
				Log.i("attendees------", "attendees*******");
			} catch (Exception e) {
			}

			Log.i("pb progresss json---------", "" + (imagearraySize + 11));
			moduleName = "Attendees";
			percent = percent + count;
			// From here on, a sum of 100 or more is not clamped: the bar's current progress is
			// published instead, so the value never jumps back. When neither widget exists,
			// nothing is published for these steps.
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/twitter";
				// download data
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Twitter", DirFolderofJson);
				Log.i("Twitter-------", "Twitter******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 12));
			moduleName = "Twitter";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/surveys";
				// download data
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Surveys", DirFolderofJson);
				Log.i("Surveys--------", "Surveys*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 13));
			moduleName = "Survey";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/Notifications";
				// download data
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Notification", DirFolderofJson);
				Log.i("Notifications--------", "Notifications*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 14));
			moduleName = "Notifications";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}

			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/facebook";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Facebook", DirFolderofJson);
				Log.i("Facebook------", "Facebook*******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 15));
			moduleName = "Facebook";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			// ---------------------------------
			try {
				path2 = ApplicationClass.EventsUrl + "event/vimeo";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Vimeo", DirFolderofJson);
				Log.i("Vimeo---------------", "Vimeo**********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 16));
			moduleName = "Vimeo";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			// ---------------------------------
			try {
				// No progress is published after Favorites, so the bar holds its value through the
				// next downloads.
				path2 = ApplicationClass.EventsUrl + "event/favorites";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Favorites", DirFolderofJson);
				Log.i("favorites---", "favorites******");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 17));
			// ---------------------------------
			try {

				path2 = ApplicationClass.EventsUrl + "event/Customelements";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Customelements",
						DirFolderofJson);
				Log.i("Customelements---------", "Customelements**********");
			} catch (Exception e) {
			}
			moduleName = "Custom elements";
			Log.i("pb progresss json---------", "" + (imagearraySize + 17));
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			// ---------------------------------
			try {

				// Poll mappings through Youtube, Documents, custom links and the other downloads
				// down to abstracts publish no progress in between, so the bar pauses during this
				// stretch.
				path2 = ApplicationClass.EventsUrl + "event/poll/mappings";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "PollShowMapping",
						DirFolderofJson);
				Log.i("PollShowMapping---------", "PollShowMapping**********");
			} catch (Exception e) {
			}
			try {

				path2 = ApplicationClass.EventsUrl + "event/youtube";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Youtube", DirFolderofJson);
				Log.i("Youtube---------", "Youtube**********");
			} catch (Exception e) {
			}
			try {

				path2 = ApplicationClass.EventsUrl + "event/Documents";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Documents", DirFolderofJson);
				Log.i("Documents---------", "Documents**********");
			} catch (Exception e) {
			}
			try {

				path2 = ApplicationClass.EventsUrl + "event/customlinks";

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "CustomLinks", DirFolderofJson);
				Log.i("customlinks---------", "customlinks**********");
			} catch (Exception e) {
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/getnewsfeed";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "getnewsfeed", DirFolderofJson);
				Log.i("getnewsfeed---------", "getnewsfeed**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/Analytics";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Analytics", DirFolderofJson);
				Log.i("Analytics---------", "Analytics**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/photoshare";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "photoshare", DirFolderofJson);
				Log.i("photoshare---------", "photoshare**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/theme";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "theme", DirFolderofJson);
				Log.i("theme---------", "theme**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/CountlyAnalytics";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "CountlyAnalytics",
						DirFolderofJson);
				Log.i("CountlyAnalytics---------", "CountlyAnalytics**********");
			} catch (Exception e) {
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/Me";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "MeModule", DirFolderofJson);
				Log.i("Me---------", "Me**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/IBeacons";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "IBeacons", DirFolderofJson);
				Log.i("IBeacon---------", "IBeacons**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/evententitycount";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "evententitycount",
						DirFolderofJson);
				Log.i("evententitycount---------", "evententitycount**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl
						+ "event/MessageCenter/details";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "MessageCenter", DirFolderofJson);
				Log.i("MessageCenterDetails---------",
						"MessageCenterDetail**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/scan";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "scan", DirFolderofJson);
				Log.i("scan---------", "scan**********");
			} catch (Exception e) {
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/question/Settings";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "questions", DirFolderofJson);
				Log.i("questions---------", "questions**********");
			} catch (Exception e) {
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/abstracts";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "abstracts", DirFolderofJson);
				Log.i("abstracts---------", "abstracts**********");
			} catch (Exception e) {
			}
			// The label advances only after abstracts; earlier unlabelled downloads that succeed
			// still write the previous label into the status text.
			moduleName = "Abstracts";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/authors";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "authors", DirFolderofJson);
				Log.i("authors---------", "authors**********");
			} catch (Exception e) {
			}
			moduleName = "Authors";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}

			try {
				path2 = ApplicationClass.EventsUrl + "event/presentations";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "presentations", DirFolderofJson);
				Log.i("Presentations---------", "Presentations**********");
			} catch (Exception e) {
			}
			moduleName = "Presentations";
			percent = percent + count;
			if (pb != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: pb.getProgress());
			} else if (mRateTextCircularProgressBar != null) {
				publishProgress((imagearraySize + percent) < 100 ? (imagearraySize + percent)
						: mRateTextCircularProgressBar.getProgress());
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/turnoutnow";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "turnoutnow", DirFolderofJson);
				Log.i("turnoutnow---------", "turnoutnow**********");
			} catch (Exception e) {
			}
			try {
				// Uses the separate instagramURL base and a capitalised "Event/" path, unlike the
				// other endpoints.
				path2 = ApplicationClass.instagramURL + "Event/Instagram";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Instagram", DirFolderofJson);
				Log.i("instagram---------", "instagram**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "event/schedule";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "schedulesetting",
						DirFolderofJson);
				Log.i("turnoutnow---------", "turnoutnow**********");
			} catch (Exception e) {
			}
			try {
				path2 = ApplicationClass.EventsUrl + "Event/Quizes";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "Quizes", DirFolderofJson);
				Log.i("Quizes---------", "Quizes**********");
			} catch (Exception e) {
			}

			try {
				// The Winners step and the supplier-schedules step go back to clamping with
				// Math.min instead of falling back to the bar's value.
				path2 = ApplicationClass.EventsUrl + "event/ACSWinners";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "ACSWinners", DirFolderofJson);
				Log.i("ACSWinners------", "ACSWinners********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 18));
			moduleName = "Winners";
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));

			try {
				path2 = ApplicationClass.EventsUrl
						+ "event/UniProSupplierSchedules";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "UniProSupplierSchedules",
						DirFolderofJson);
				Log.i("SupplierSchedules----",
						"UniProSupplierSchedules********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 18));
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			try {
				path2 = ApplicationClass.EventsUrl
						+ "event/UniProMemberSchedules";
				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "UniProMemberSchedules",
						DirFolderofJson);
				Log.i("MemberSchedules------",
						"UniProMemberSchedules********");
			} catch (Exception e) {
			}
			Log.i("pb progresss json---------", "" + (imagearraySize + 18));

			try {

				// App settings go into a folder named by the client key, so they are shared by
				// every event of that client.
				path1 = context.getFilesDir() + "/" + EC.getCevClientkey();

				final File DirFolderofJsonAppSettings = new File(path1);
				if (!DirFolderofJsonAppSettings.exists()) {
					DirFolderofJsonAppSettings.mkdirs();
				}

				// The URL already carries its query string, which is why
				// readJsonFromUrlUsingHttpConnection uses it unchanged for the "AppSettings" name.
				path2 = ApplicationClass.EventsUrl + "Client/Settings?"
						+ "ClientKey=" + ApplicationClass.ClientKey;

				readJsonFromUrlUsingHttpConnection(path2,
						EC.getClienteventKey(), "AppSettings",
						DirFolderofJsonAppSettings);
				Log.i("AppSettings---------", "AppSettings**********");

			} catch (Exception e) {
			}
			percent = percent + count;
			publishProgress(Math.min(imagearraySize + percent, 100));
			// Resource strings and the tracking POST come last; both swallow their own errors, so
			// neither can turn a finished download into a failure.
			loadAppResources();
			trackDownloadedEventForLoginUser();
			// ---------------------------------
			publishProgress(100);
		} catch (Exception e) {
			// Any exception escaping the steps resets the bar to 0 and returns null, which
			// onPostExecute reports as a failed download.
			publishProgress(0);
			return null;
		}
		// An empty string signals success. Failed individual modules do not change this, because
		// their exceptions are caught inside each step.
		return "";
	}

	/**
	 * Replaces the app-wide Resources.json in the files directory root, not in the event folder,
	 * and discards the cached ApplicationResource so the next lookup reads the new file. Every
	 * error is swallowed.
	 */
	private void loadAppResources() {
		try {

			String path = context.getApplicationContext().getFilesDir() + "";
			File DirFolderofJson = new File(path);
			File EventJsonFileName = new File(DirFolderofJson,
					"Resources.json");

			ApplicationSettings AppSetting = ApplicationSettings
					.getAppSetting(context);
			HttpURLConnection c = null;
			FileOutputStream fos_event_menu_json = null;
			BufferedReader br = null;
			URL u;
			// Uses the configured culture when no client group key is set, otherwise always
			// "en-US". The system property "ApplicationResourcesUrl" overrides the whole prefix up
			// to "Culture=", and the culture is then appended to it.
			if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
				u = new URL(System.getProperty("ApplicationResourcesUrl", "https://resources.service.example/DataService.svc//"
						+ "ApplicationResources?" + "Culture=")
						+ AppSetting.getCulture());
			} else {
				u = new URL(System.getProperty("ApplicationResourcesUrl", "https://resources.service.example/DataService.svc//"
						+ "ApplicationResources?" + "Culture=")
						+ "en-US");
			}
			c = (HttpURLConnection) u.openConnection();
			try {
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			// 30-second timeouts, longer than the image-list calls, for the resource payload.
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.connect();
			int status = c.getResponseCode();

			switch (status) {
			case 200:
			case 201:
				br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}

				// The body is buffered in memory and written straight over the existing file, with
				// no temporary file; a failure during the write can leave a partial file.
				fos_event_menu_json = new FileOutputStream(EventJsonFileName,
						false);
				fos_event_menu_json.write(sb.toString().getBytes());

				fos_event_menu_json.close();

				br.close();
				break;
			}
			} finally {
				// closeQuietly tolerates streams that are null or already closed, so this runs
				// safely after the normal closes above or after an early exception.
				IOUtils.closeQuietly(br);
				IOUtils.closeQuietly(fos_event_menu_json);
				c.disconnect();
			}
			// Cleared only after a download attempt without an exception; non-200 statuses also
			// reach here, leaving the old file but still dropping the cache.
			ApplicationResource._instance = null;
		} catch (Exception e) {
		}

	}

	// Updates the progress bar and the status text for each stage of
	// downloading the selected event
	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread for each publishProgress call, where values[0] is the percentage.
		super.onProgressUpdate(values);
		// set percentage for each stage
		InterActiveSingleton._instance = null;
		// The progress is stored on the event as well as on the widget so that list rows re-bound
		// by notifyDataSetChanged show the same value.
		if (pb != null) {
			EC.setProgress1(values[0]);
			pb.setProgress(values[0]);
			if (EC.getAdapterOfList() != null) {
				EC.getAdapterOfList().notifyDataSetChanged();
			}
		} else if (mRateTextCircularProgressBar != null) {
			EC.setProgress1(values[0]);
			mRateTextCircularProgressBar.setProgress(values[0]);
			mRateTextCircularProgressBar.invalidate();
			if (EC.getAdapterOfList() != null) {
				EC.getAdapterOfList().notifyDataSetChanged();
				// The circular-bar path also refreshes sectioned lists through
				// notifyAllSectionsDataSetChanged.
				EC.getAdapterOfList().notifyAllSectionsDataSetChanged();
			}
		}

		if (download.equals("theme")) {
			download = "Downloading...";
		}
		if (download.equals("IBeacons")) {
			download = "Downloading...";
		}
		if (download.equals("evententitycount")) {
			download = "Downloading...";
		}
		if (download.equals("turnoutnow")) {
			download = "Downloading...";
		}
		if (download.equals("Analytics")) {
			download = "Downloading...";
		}
		if (download.equals("CountlyAnalytics")) {
			download = "Downloading...";
		}
		// Capitalises only the first character, e.g. "menus Downloaded" becomes "Menus
		// Downloaded". charAt(0) requires a non-empty string, which holds because the text is
		// either the initial message or ends in " Downloaded".
		download = Character.toUpperCase(download.charAt(0))
				+ download.substring(1);

		if (downloadedIndicator != null) {
			downloadedIndicator.setText(download);
		}
		// The same condition that created the ProgressDialog, so its message is updated only when
		// it exists.
		if (!askForNotification && img_indicator_download != null) {

			if (Progdialog != null) {

				Progdialog.setMessage(download);
				Progdialog.setCancelable(false);
				Progdialog.show();
			}
		}
	}

	// Method to read events data from url using httpconnection and store it in
	// file
	public boolean readJsonFromUrlUsingHttpConnection(String UrlString,
			String key, String JsonFileName, File DirFolderofJson) {
		// Making HTTP request

		HttpURLConnection c = null;
		// Builds the URL: "AppSettings" is used as given; every other name gets "?eventkey=<key>"
		// appended. It returns true for 200/201 after saving, and also for any other status
		// without touching the file; false only after an exception. Every caller in this class
		// ignores the result.
		try {
			int bytesRead;
			File EventJsonFileName = new File(DirFolderofJson, JsonFileName
					+ ".json");
			FileOutputStream fos_event_menu_json;
			URL u;
			if (JsonFileName.equals("AppSettings")) {
				u = new URL(UrlString);
			} else if (JsonFileName.equalsIgnoreCase("Attendees")) {
				// no application key is set, so the parameter stays empty
				if (!TextUtils.isEmpty("")) {
					u = new URL(UrlString + "?" + "eventkey=" + key
							+ "&ApplicationKey=");

				} else {
					u = new URL(UrlString + "?" + "eventkey=" + key);
				}
			} else {
				u = new URL(UrlString + "?" + "eventkey=" + key);
			}

			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			// 60-second timeouts, the longest in this class, because module payloads such as
			// attendee lists can be large.
			c.setConnectTimeout(60000);
			c.setReadTimeout(60000);
			c.connect();

			int status = c.getResponseCode();

			switch (status) {
			case 200:
			case 201:
				// The body is streamed to "<name>.json.tmp" in 1 KB chunks, so the previous
				// "<name>.json" stays readable until the copy completes.
				InputStream is = new BufferedInputStream(c.getInputStream());
				File tempJsonFile = new File(DirFolderofJson, JsonFileName + ".json.tmp");
				fos_event_menu_json = null;
				try {
				fos_event_menu_json = new FileOutputStream(tempJsonFile,
						false);
				byte[] buffer = new byte[1024];
				while ((bytesRead = is.read(buffer)) != -1) {
					fos_event_menu_json.write(buffer, 0, bytesRead);
				}

				is.close();
				fos_event_menu_json.flush();
				fos_event_menu_json.close();
				} finally {
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(fos_event_menu_json);
				}
				// If the rename fails, the IOException is caught below and the method returns
				// false, leaving the .tmp file and the old .json in place.
				if (!tempJsonFile.renameTo(EventJsonFileName)) {
					throw new IOException("Could not replace " + EventJsonFileName);
				}
				c.disconnect();

				// After these three modules, the cached singleton is cleared and rebuilt right
				// away from the new file, on the background thread.
				if (JsonFileName.equals("Activities")) {
					ActivityClassSingleton.act_instance = null;
					ActivityClassSingleton.getAct_instance(context, key);
				}
				if (JsonFileName.equals("abstracts")) {
					AbstractModuleSingleton.abs_instance = null;
					AbstractModuleSingleton.getAbstract_instance(context, key);
				}
				if (JsonFileName.equals("authors")) {
					AuthorSingletonClass.obj_author = null;
					AuthorSingletonClass.getAuthor_Object(context, key);

				}

				// Only successful saves change the status text; for the label it uses, see the
				// note on moduleName.
				download = moduleName + " Downloaded";

				return true;
			default:
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		return false;

	}

	// Navigates to the next screen once the notification dialog is answered
	private void setupButtonAction(String EvtKey) {

		// if class was called from menu activity dont reset any actions
		if (!flagOfMenuActivity) {
			// When a global event key is set, Info.json of that event is parsed unless
			// getCustomSponsorsmap returns true. Parse or file errors are printed and leave infos
			// null, which rules out the splash and wizard routes below.
			if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {

				EventInfo infos = null;
				if (!((ApplicationClass) context.getApplicationContext())
						.getCustomSponsorsmap(ApplicationClass.EventKey)) {
					File infofile = new File(context.getFilesDir().toString(),
							"/" + ApplicationClass.EventKey + "/Info.json");
					GsonBuilder builder = new GsonBuilder();
					Gson g = builder.create();

					try {
						infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
				}
				// The sponsor splash image is the first name returned by listing the SponsorSplash
				// folder; if the folder is missing or empty, Path stays null.
				String Fpath = context.getFilesDir().toString();
				String filepath[] = null;
				String Path = null;
				File file = new File(Fpath + "/" + ApplicationClass.EventKey
						+ "/SponsorSplash");
				if (file.isDirectory()) {
					filepath = file.list();
				}
				if (filepath != null && filepath.length > 0) {
					// content is not empty
					Path = (file.getAbsolutePath()) + "/" + filepath[0];
				}
				ApplicationSettings AppSetting = ApplicationSettings
						.getAppSetting(context);
				// Three routes, tried in order: the sponsor splash when the event settings allow
				// it and an image exists; the matchmaking wizard when it is the first time, the
				// wizard is enabled, registration or login is required and the client is
				// registered; otherwise the main container for the key passed in.
				if ((infos != null)
						&& (infos.getSettings() != null)
						&& (infos.getSettings()
								.isDisplayEventLevelSponsorSplash())
						&& (Path != null)) {

					// The splash gets the wizard flag and the event-level login flag so it can
					// continue the same decision after it is shown.
					Intent i = new Intent(context,
							CustomSplashActivity.class);
					i.putExtra("eventkey", ApplicationClass.EventKey);
					i.putExtra("display_login_wizard", infos.getSettings()
							.isDisplayWizard());
					i.putExtra("event_level_login_flag",
							EC.CEV_RequireLoginFlag);
					i.putExtra("Path", Path);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}

				else if (writeRegistrationData
						.getDisplayLoginWizardFlagFirstTime(context)
						&& ApplicationClass.EventKey != null
						&& ApplicationClass.EventKey.trim().length() > 0
						&& infos != null && infos.getSettings() != null
						&& infos.getSettings().isDisplayWizard()
						&& (AppSetting.isIsRegistrationRequired() || EC.CEV_RequireLoginFlag)
						&& writeRegistrationData.checkPreferencesClientRegister(
								context, ApplicationClass.ClientKey)) {
					Intent MatchMakingForEventLavelIntent = new Intent(context,
							MatchMakingContainerActivity.class);
					MatchMakingForEventLavelIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MatchMakingForEventLavelIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					MatchMakingForEventLavelIntent.putExtra("fromMenuClick",
							false);
					context.startActivity(MatchMakingForEventLavelIntent);
				} else {
					Intent i = new Intent(context,
							MainFragmentsContainerActivity.class);
					// Uses the method parameter, which shadows the field of the same name, though
					// both hold the same key when called from the dialog handlers.
					i.putExtra("eventkey", EvtKey);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}

			} else if ((EC != null) && EC.isDownloadedEvent()) {
				((EventListActivity) context).onEventClicked(EC);
				((EventListActivity) context)
						.loadEventDataForTab(1);
			} else {
				((EventListActivity) context)
						.loadEventDataForTab(1);
			}

			// The current activity is closed only on the global-event-key path, after one of the
			// three intents has been started.
			if (NetworkCheck.nullCheck(ApplicationClass.EventKey))
				((Activity) context).finish();

		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread for both outcomes; the cleanup up to the failure check happens on
		// success and on failure alike.
		super.onPostExecute(result);
		try {
			((ApplicationClass) context.getApplicationContext())
					.CeateBitmapCacheMaps().clear();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (Progdialog != null && Progdialog.isShowing()) {
			Progdialog.dismiss();
		}

		// Nulls the static progress counter and a set of cached static objects so they are rebuilt
		// from the newly written files on next use.
		setProgress(0);
		ApplicationClass.DownloadEventKeyAfterSignIn = "";
		Theme.ThemeObject = null;
		ApplicationSettings.AppSetting = null;
		ListCountSingleton._instance = null;
		ApplicationSettingClass.isUpdateAvailable = false;
		SingletonObjects.object = null;
		MessageCenterSettingClass.obj_MessageSetting = null;
		MyFavoriteSingleClass.inc_myFavorite = null;
		// The bar is forced to 100 before it is hidden, but only if it was still visible.
		if ((pb != null) && pb.getVisibility() == View.VISIBLE) {
			pb.setProgress(100);
			pb.setVisibility(View.GONE);
			pb.invalidate();
		}

		EC.setProgressBarVisibility(false);

		if (myListAdapter != null) {
			myListAdapter.notifyDataSetChanged();
		}
		// Hides the loading layout and then dismisses the full-screen dialog built in showDialoug.
		if (isShowDialog && dialog != null) {
			RelativeLayout rel_loading = (RelativeLayout) dialog
					.findViewById(R.id.rel_loading);
			if (rel_loading != null) {
				rel_loading.setVisibility(View.GONE);
			}

			dialog.dismiss();
		}
		if (mRateTextCircularProgressBar != null) {
			mRateTextCircularProgressBar.setVisibility(View.GONE);

		}
		// The banner list is refreshed even when the download failed, from whatever files are
		// present.
		NetworkCheck.UpdateBannerList(context, EC.getClienteventKey());
		// A null result comes only from the catch at the end of doInBackground; the toast is shown
		// and no parsing, analytics or dialog follows.
		if (result == null) {
			Toast toast = Toast.makeText(context,
					"Failed to Download try again.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			// Without a notification prompt, an open main container is told the update finished;
			// any exception from the listener is printed and ignored.
			if (!askForNotification && MainFragmentsContainerActivity.mActivity != null
					&& MainFragmentsContainerActivity.mActivity.getListener() != null) {
				MainFragmentsContainerActivity.mActivity.getListener()
						.actionPerformAfterUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Countly reporting needs the downloaded CountlyAnalytics.json and only runs on the
		// notification path; the singleton is reset so it loads that file first.
		File Countanalytics = new File(context.getApplicationContext()
				.getFilesDir().toString(), "/" + EC.getClienteventKey()
				+ "/CountlyAnalytics.json");
		if (Countanalytics.exists() && askForNotification) {
			CountlyAnalyticsSingleton._instance = null;
			countlyAnalytics = CountlyAnalyticsSingleton
					.getInstance(context);
			try {
				((ApplicationClass) context.getApplicationContext())
						.setEVENT_NAME(EC.getCEV_LongName());
				countlyAnalytics.sendEventData("Event",
						context.getResources().getString(
								R.string.action_evt_download), EC
								.getCEV_LongName(), EC.getClienteventKey(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Parses the stored JSON files into the event object once all downloads are done.
		EventsDataParser Edp = new EventsDataParser(context);
		Edp.parseEvent(EC);

		if (PrefOfMyActivityFeeds.getShowFeedsActivity(context)) {
			try {
				ActivityFeeds fd = new ActivityFeeds();
				fd.addActivityFeedsImplicitly(
						Constants.TYPE_PARSE_DOWNLOAD_EVENT,
						EC.getCEV_LongName(), ApplicationClass.ClientKey,
						EC.getClienteventKey(), "", false, EC.getCEV_Logo());

			} catch (Exception e) {

			}
		}

		// Dialog to give permission to getting notifications
		EvtKey = EC.getClienteventKey();
		// This local dialog shadows the field, so the full-screen progress dialog above is not
		// affected by it.
		final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);

		final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		// Each label comes from the resource strings, falling back to the literal default when the
		// key is missing.
		okButton.setText(AppRes.getValue("APP.NotificationPermissionOKButtonLabel", "Yes"));
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setText(AppRes.getValue("APP.NotificationPermissionCancelButtonLabel", "No"));
		TextView title, message;
		title = (TextView) dialog.findViewById(R.id.title);
		message = (TextView) dialog.findViewById(R.id.message);

		title.setText(AppRes.getValue("APP.NotificationPermissionTitle", "Message"));
		message.setText(AppRes.getValue("APP.NotificationPermissionMessage", "Do you want to get notifications for this event?"));

		// Yes: a registered client fetches notification groups with true; otherwise the device is
		// registered for the event. Navigation then runs only if the activity is not finishing.
		okButton.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {

					if (writeRegistrationData
							.checkPreferencesClientRegister(context,
									EC.getCevClientkey())) {
						GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(
								context,
								EvtKey,
								writeRegistrationData
										.checkPreferencesClientRegisterGetMemberProfileKEY(
												context,
												ApplicationClass.ClientKey), true);
							getGroupsAsync.execute();
					} else {
						((ApplicationClass)context.getApplicationContext()).registerDevice(context,EvtKey,null);
					}
				
				if(dialog!=null && !((Activity)context).isFinishing())
				{
				dialog.dismiss();
				 setupButtonAction(EvtKey);
				}
			}
		});

		// No: a registered client fetches groups with false, and the device is unregistered for
		// the event in every case before the same navigation.
		cancelButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

					if (writeRegistrationData
							.checkPreferencesClientRegister(context,
									EC.getCevClientkey())) {
						GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(
								context,
								EvtKey,
								writeRegistrationData
										.checkPreferencesClientRegisterGetMemberProfileKEY(
												context,
												ApplicationClass.ClientKey),
								false);

							getGroupsAsync.execute();
					}
					((ApplicationClass)context.getApplicationContext()).unRegisterDevice(context,EvtKey);

				if(dialog!=null && !((Activity)context).isFinishing())
					{
					dialog.dismiss();

					setupButtonAction(EvtKey);
					}
			}

		});

		// The dialog appears only when askForNotification is set; without it no navigation is
		// started from this task. A failure to show is swallowed.
		if(dialog!=null && askForNotification && context!=null)
			if(dialog!=null)
			{
			try {
				dialog.show();
			} catch (Exception e) {
			}
			
			}

	}

	/**
	 * Stores opt-in status 0 for this event and the registered member. An existing record is
	 * deleted first, so either branch ends with one fresh insert. openDatabase and closeDatabase
	 * are paired around the work.
	 */
	public void addMessageCenterOptInOutStatusForEventUser() {
		String ownerKey = writeRegistrationData
				.checkPreferencesClientRegisterGetMemberProfileKEY(context,
						ApplicationClass.ClientKey);
		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db, context,
					EC.getClienteventKey(), ownerKey)) {
				msh.delete_message_center_status(db, context,
						EC.getClienteventKey(), ownerKey);
				msh.insert_message_center_status(db, context, 0,
						EC.getClienteventKey(), ownerKey);
			}

			else {
				msh.insert_message_center_status(db, context, 0,
						EC.getClienteventKey(), ownerKey);
			}

		

		DatabaseManager.getInstance().closeDatabase();

	}
	/*
	 * Tracks the download event status of the logged in user
	 */
	 private void trackDownloadedEventForLoginUser() {
		   // Runs only if the event's client is registered and the stored credentials pass
		   // NetworkCheck.nullCheck; the event key is sent as "" when it fails that check. Any
		   // error is swallowed, so tracking never affects the download result.
		   if (writeRegistrationData
			     .checkPreferencesClientRegister(context,
			       EC.getCevClientkey())) {
			ClientAuth auth = writeRegistrationData.getClientAuthObject(context,EC.getCevClientkey());
			if(auth != null){
				String username = auth.getUsername();
				String password = auth.getPassword();
				if(NetworkCheck.nullCheck(username) && NetworkCheck.nullCheck(password))
				{
					JSONObject json = new JSONObject();
					try {
					json.put(UserProfileConstants.UserName, username);
					json.put(UserProfileConstants.Password, password);
					json.put("ClientKEY", EC.getCevClientkey());
					
					if(NetworkCheck.nullCheck(EC.getClienteventKey()))
					 {
						  json.put(UserProfileConstants.EventKey, EC.getClienteventKey());
					 }
					 else
					 {
					  json.put(UserProfileConstants.EventKey, "");
					 }
					
					// The POST is skipped without a network connection, and the response is read
					// and discarded.
					if (NetworkCheck
					 .checkNetworkConnection(context.getApplicationContext())) 
					{
					  
					 HttpURLConnection conn = null;
					 try {
					  URL url = new URL(ApplicationClass.MemberProfilevalidate);
					  conn = (HttpURLConnection) url.openConnection();
					  // setDoOutput and chunked mode must be set before connect, since the request
					  // body is streamed after the connection opens.
					  conn.setDoOutput(true);
					  conn.setRequestMethod("POST");
					  conn.setChunkedStreamingMode(0);
					
					  conn.setRequestProperty("Content-Type",	"application/json");
					  conn.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
					  conn.setRequestProperty("Content-Length", "" +Integer.toString(json.toString().getBytes().length));
					
					  conn.setRequestProperty("Content-Language","en-US");
					
					  conn.setUseCaches(false);
					
					  conn.connect();
					  // Write to server
					  DataOutputStream wr = new DataOutputStream(	conn.getOutputStream());
					  // The body is written as UTF-8, while the Content-Length above was counted
					  // with the platform default charset.
					  wr.write(json.toString().getBytes("UTF-8"));
					  wr.flush();
					  wr.close();
					   
					  InputStream is = conn.getInputStream();
					  BufferedReader rd = new BufferedReader(new InputStreamReader(is));
					
					  StringBuffer response = new StringBuffer();
					  String line;
					  while ((line = rd.readLine()) != null) {
					   response.append(line);
					   response.append('\r');
					  }
					  rd.close();
					
					  // Returning here still runs the finally block, which disconnects the
					  // connection.
					  return;
					
					 } catch (Exception e) {
						 if (conn != null) {
						 conn.disconnect();
						}
					 } finally {
					  if (conn != null) {
					   conn.disconnect();
					  }
					 }
					}
					}catch(Exception e){
						
					}
				}
			}
		   }
	}


}
