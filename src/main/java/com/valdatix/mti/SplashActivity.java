/*
 * Runs the app's launch screen: it refreshes the current event's Info.json when an update is
 * flagged, brings the local SQLite schema up to date by adding missing tables and columns, and
 * then picks the next screen. The target comes from the Event table row count, an optional sponsor
 * splash image and the settings flags for profile creation and required registration, with
 * sign-in, register-or-skip and terms-of-use screens placed before it. When AppSettings.json or
 * Resources.json is missing, one of the two AsyncTasks downloads it, clears the cached object, and
 * routing carries on from its onPostExecute. With the splash enabled, routing waits 4000 ms on the
 * main Handler and then goes through a handlerSigin message, so the static mainIntent must be set
 * before that message is handled. Sign-in and terms results return through onActivityResult, which
 * resumes from the intent parked in ApplicationClass.aftersignInIntent.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdatix.applogin.AppLevelLoginActivity;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.EventInfo;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import utils.ApplicationSettingClass;
import utils.NetworkCheck;

public class SplashActivity extends Activity {
	ImageView act_spalash;
	/** Start of Activity objects **/
	private final int SPLASH_DISPLAY_LENGTH = 4000; /** Duration of wait **/
	boolean Skip = false;
	/**
	 * Key of the first Event row read during routing; it stays null when the table is empty or the
	 * query fails, and it is passed on as the eventkey extra.
	 */
	String Ekey = null;
	/**
	 * Static, so it is shared by every instance of this activity; the splash runnable and the
	 * splash-disabled branch set it before handlerSigin reads and starts it.
	 */
	public static Intent mainIntent = null;
	/**
	 * Read from the default SharedPreferences in onCreate; it chooses between the delayed runnable
	 * and routing at once inside onCreate.
	 */
	boolean isSplashEnabled = false;
	/**
	 * Loaded in onCreate and loaded again by both AsyncTasks after their download; it stays null
	 * if loading throws, because that exception is ignored.
	 */
	ApplicationResource AppRes = null;
	/**
	 * Read by every routing branch for the create-profile and registration-required flags;
	 * ApplicationSettingAsyncTask reloads it after AppSettings.json is rewritten.
	 */
	ApplicationSettings AppSetting = null;
	/** End of Activity objects **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Initialize DB
		DatabaseManager.initializeInstance(this);
		
		ApplicationClass.setAppUpdate(true); // making app is in update mode
		((ApplicationClass)getApplicationContext()).CustomSponsorsmap.clear();
		
		// Only with a non-empty event key is the current event's Info.json refreshed, and this
		// happens before the schema work and before the splash timer starts.
		if (!TextUtils.isEmpty(ApplicationClass.EventKey)) {
			// permitAll relaxes the StrictMode thread policy so that the synchronous HTTP request
			// made below can run on the main thread without the platform rejecting network access
			// there.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// The update check runs only when no update is already flagged; the flag is read again
			// after the call, so whatever the call leaves in isUpdateAvailable decides whether
			// Info.json is downloaded.
			if(!ApplicationSettingClass.isUpdateAvailable)
			{
			ApplicationSettingClass.getEventDataUpdateFlag(this,ApplicationClass.EventKey);
			}
			if(ApplicationSettingClass.isUpdateAvailable)
			{
			File DirFolderofJson = null;
			try {
				// The per-event folder filesDir/<EventKey> holds Info.json and the SponsorSplash
				// folder that getsponsorsPagePath reads.
				String path = getFilesDir() + "/" + ApplicationClass.EventKey;
				DirFolderofJson = new File(path);
				// mkdirs also creates missing parents and returns false when the folder already
				// exists, so repeating it on each launch does no harm.
				DirFolderofJson.mkdirs();

			} catch (Exception e1) {

			}

			// Blocks onCreate until the request ends. Any failure leaves the previous Info.json in
			// place, because the file is opened only after a successful, non-empty read.
			readJsonFromUrlUsingHttpConnection(
					ApplicationClass.EventsUrl + "event/info",
					ApplicationClass.EventKey, "Info", DirFolderofJson,ApplicationSettingClass.UpdatedDateString);
			}
		
		}
		
		
		try {
			// The connection opened here is handed back in the finally block below, after all
			// migration steps or as soon as one of them throws SQLException.
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase(); // Opening Database
			// Each check-then-ALTER pair adds a column only when NetworkCheck.existsColumnInTable
			// reports it missing, so a column already reported present is not added again on later
			// launches.
			boolean isOpt_in = NetworkCheck.existsColumnInTable(db, "Event",
					"is_opt_in");
			String Query;
			if (!isOpt_in) {
				Query = "ALTER TABLE Event ADD COLUMN is_opt_in text";
				db.execSQL(Query);
			}

			boolean isLoginRequired = NetworkCheck.existsColumnInTable(db,
					"Event", "CEV_RequireLoginFlag");
			if (!isLoginRequired) {
				Query = "ALTER TABLE Event ADD COLUMN CEV_RequireLoginFlag text";
				db.execSQL(Query);
			}
			boolean isContentSize = NetworkCheck.existsColumnInTable(db,
					"Event", "ContentSize");
			if (!isContentSize) {
				Query = "ALTER TABLE Event ADD COLUMN ContentSize text";
				db.execSQL(Query);
			}

			boolean Activity_syncFlag = NetworkCheck.existsColumnInTable(db,
					"Activity_Favorite", "Activity_Sync_Flag");
			if (!Activity_syncFlag) {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN Activity_Sync_Flag text";
				db.execSQL(Query);
			}

			boolean Activity_DeleteFlag = NetworkCheck.existsColumnInTable(db,
					"Activity_Favorite", "Activity_Is_Deleted_");
			if (!Activity_DeleteFlag) {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN Activity_Is_Deleted_ text";
				db.execSQL(Query);
			}

			boolean Agenda_SyncFlag = NetworkCheck.existsColumnInTable(db,
					"Agenda_Favorite", "Agenda_Sync_Flag");
			if (!Agenda_SyncFlag) {
				Query = "ALTER TABLE Agenda_Favorite ADD COLUMN Agenda_Sync_Flag text";
				db.execSQL(Query);
			}

			boolean Agenda_DeleteFlag = NetworkCheck.existsColumnInTable(db,
					"Agenda_Favorite", "Agenda_Is_Deleted_");
			if (!Agenda_DeleteFlag) {
				Query = "ALTER TABLE Agenda_Favorite ADD COLUMN Agenda_Is_Deleted_ text";
				db.execSQL(Query);
			}

			// Runs before the message and chat steps. An SQLException escaping it, for example
			// from the is_added_toCal ALTER, which has no try of its own, jumps to the catch below
			// and skips the later steps for this launch.
			addDynamicDBTablesColumns(db);

			// Adding chat columns to message table
			// For group keys
			boolean message_group_key = NetworkCheck.existsColumnInTable(db,
					"message", "message_group_key");
			if (!message_group_key) {
				Query = "ALTER TABLE message ADD COLUMN message_group_key text";
				db.execSQL(Query);
			}
			// For user profile keys , mainly map to user profile
			boolean message_user_profile_key = NetworkCheck.existsColumnInTable(
					db, "message", "message_user_profile_key");
			if (!message_user_profile_key) {
				Query = "ALTER TABLE message ADD COLUMN message_user_profile_key text";
				db.execSQL(Query);
			}

			// Adding chat group table
			Cursor cursor = db
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master where tbl_name = 'chat_group_table'",
							null);
			// sqlite_master holds one row per table, so a count of zero for this name means
			// chat_group_table does not exist yet and is created.
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					db.execSQL("create table chat_group_table(chat_group_key text, "
							+ "chat_group_name text, chat_group_event_key text, "
							+ "chat_group_user_profile_key text, chat_group_isActive integer, "
							+ "chat_group_attendee_count integer)");
				}
			} else {
				db.execSQL("create table chat_group_table(chat_group_key text, "
						+ "chat_group_name text, chat_group_event_key text, "
						+ "chat_group_user_profile_key text, chat_group_isActive integer, "
						+ "chat_group_attendee_count integer)");
			}
			cursor.close();

			// Adding winners favorite table
			cursor = db
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master where tbl_name = 'Winners_Favorite'",
							null);
			// The same existence test applies to Winners_Favorite: with no sqlite_master row the
			// table is created with the column list below.
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					db.execSQL("create table Winners_Favorite(CheeseKey text,"
							+ " CheeseName text,"
							+ " BestOfShowPlacement integer,"
							+ " Category text,"
							+ " CategoryLetterDetail text,"
							+ " CategoryLetters text,"
							+ "CategoryName text,"
							+ " CompanyName text,"
							+ " ContactName text,"
							+ " Country text,"
							+ " Email text,"
							+ " EventKey text,"
							+ " Farmstead text,"
							+ " MilkTreatment text,"
							+ " OriginalCheesemaker text,"
							+ " Placement integer,"
							+ "SourceOfMilk text,"
							+ " StateProvince text,"
							+ " Website text,"
							+ " CategorySortOrder integer)");
				}
			} else {
				db.execSQL("create table Winners_Favorite(CheeseKey text,"
						+ " CheeseName text,"
						+ " BestOfShowPlacement integer,"
						+ " Category text,"
						+ " CategoryLetterDetail text,"
						+ " CategoryLetters text,"
						+ "CategoryName text,"
						+ " CompanyName text," + " ContactName text," + " Country text,"
						+ " Email text," + " EventKey text," + " Farmstead text,"
						+ " MilkTreatment text," + " OriginalCheesemaker text,"
						+ " Placement integer," + "SourceOfMilk text,"
						+ " StateProvince text," + " Website text,"
						+ " CategorySortOrder integer)");
			}
			cursor.close();
			
		} catch (SQLException e) {
			// An SQLException ends the migration run here; the steps after the failing one are
			// tried again on a later launch.
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase(); 
		}
		 
		// Both singletons are loaded before routing, which reads AppSetting's flags and AppRes's
		// strings; a failure here is ignored and leaves the field null.
		try {
			AppSetting = ApplicationSettings.getAppSetting(getApplicationContext()); // getting
																						// settings
			AppRes = ApplicationResource.getInstance(getApplicationContext()); // loading
																				// resources
		} catch (Exception e) {

		}

		/** splash image view **/
		act_spalash = (ImageView) findViewById(R.id.act_spalash);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Defaults to true when the preference has never been stored, so a fresh install shows the
		// timed splash.
		isSplashEnabled = sp.getBoolean("isSplashEnabled", true);

		/**
		 * starting time thread
		 **/

		if (isSplashEnabled) {
			/**
			 * starting timer
			 **/

			tt = new Runnable() {

				// Runs on the main thread once the 4000 ms delay posted on main has passed, or at
				// once when the cancel button posts it again.
				@Override
				public void run() {
					if (!TextUtils.isEmpty("")) {
						String path = ""
								+ SplashActivity.this
										.getApplicationContext().getFilesDir();
						File DirFolderofJson = new File(path);
						File EventJsonFileName = new File(DirFolderofJson, "Resources.json");
						if(EventJsonFileName!=null)
						{
							if(!EventJsonFileName.exists())
							{
								ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
								task.execute();
							}
						}

						if (NetworkCheck.nullCheck(writeRegistrationData
								.getApplicationUserKey(SplashActivity.this))) {
							if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
								SQLiteDatabase db = DatabaseManager
										.getInstance().openDatabase(); // Opening
																		// Database
																		// connection
								int RecordCount = 0;
								try {
									Cursor C = db.query("Event",
											new String[] { "CEV_ClientEventKEY" },
											null, null, null, null, null);
									RecordCount = C.getCount();

									// Event to show app startup
									C.moveToFirst();
									if (RecordCount > 0) {
										Ekey = C.getString(0);
									}
									((ApplicationClass)getApplication()).setCurrentEventKey(Ekey);
									C.close();

									DatabaseManager.getInstance()
											.closeDatabase();
								} catch (Exception e) {

								}

								if (RecordCount == 0) {
									mainIntent = new Intent(SplashActivity.this,
											EventDownloadActivityNew.class);
								} else {

									String Path = getsponsorsPagePath();

									if (Path != null) {

										mainIntent = new Intent(
												SplashActivity.this,
												CustomSplashActivity.class);
										mainIntent.putExtra("eventkey", Ekey);
										mainIntent.putExtra("Path", Path);
									} else {

										mainIntent = new Intent(
												SplashActivity.this,
												MainFragmentsContainerActivity.class);
										mainIntent.putExtra("eventkey", Ekey);
									}

								}
								startActivity(mainIntent);
							}
							else
							{
								 Intent AppSignInt = new Intent(SplashActivity.this, EventListActivity.class);
									startActivity(AppSignInt);
							}

						
						} 
						else {
							Intent AppSignInt = new Intent(SplashActivity.this, AppLevelLoginActivity.class);
							
							AppSignInt.putExtra("Flag", "LoginView");
							startActivity(AppSignInt);
						}
					} else {

						// AppSettings.json is kept under filesDir/<ClientKey> and Resources.json at
						// filesDir. With a group key the check is for Resources.json; otherwise it is
						// for AppSettings.json.
						String path = "" + getFilesDir();
						File DirFolderofJson = new File(path + "/"
								+ ApplicationClass.ClientKey);

						File EventJsonFileName;

						if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
							EventJsonFileName = new File(path, "Resources.json");
						} else {
							EventJsonFileName = new File(DirFolderofJson,
									"AppSettings.json");
						}

						if (EventJsonFileName != null) {
							// A missing file means settings or resources must be downloaded first;
							// routing then continues from the AsyncTask's onPostExecute instead of
							// from handlerSigin.
							if (!EventJsonFileName.exists()) {
								// A download starts only when both network checks return true; if
								// either is false only a toast appears, and the splash stays
								// without routing.
								boolean network_no_wifi = NetworkCheck
										.checkNetworkConnection(getApplicationContext());
								boolean network_no_wifi_Available = NetworkCheck
										.checkNetworkConnectionWithWifi(getApplicationContext()); // no
																									// network

								if (!network_no_wifi) {
									ApplicationSettings.AppSetting = null;
									ApplicationResource._instance = null;
									Toast toast = Toast.makeText(SplashActivity.this,
											"No network avalible", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								} else if (!network_no_wifi_Available) {
									ApplicationSettings.AppSetting = null;
									ApplicationResource._instance = null;
									Toast toast = Toast.makeText(SplashActivity.this,
											"No network avalible", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

								}

								else {

									// With a client group key only Resources.json is fetched,
									// matching the file checked above; otherwise AppSettings.json
									// is fetched first, and that task may then fetch
									// Resources.json.
									if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {

										ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
										task.execute();
									} else {
										ApplicationSettingAsyncTask task = new ApplicationSettingAsyncTask();
										task.execute();
									}
								}
							}

							else {

								// Builds mainIntent from local data. With no Event row it targets
								// EventDownloadActivityNew, with a sponsor splash path
								// CustomSplashActivity, and otherwise
								// MainFragmentsContainerActivity. When nullCheck rejects the event
								// key it targets EventListActivity.
								if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
									int RecordCount = 0;
									try {
										// If the open or the query throws, RecordCount stays 0 and
										// the event download screen is chosen.
										SQLiteDatabase db = DatabaseManager
												.getInstance().openDatabase(); // Opening
																				// Database
																				// connection
										Cursor C = db.query("Event",
												new String[] { "CEV_ClientEventKEY" },
												null, null, null, null, null);
										RecordCount = C.getCount();

										// Event to show app startup
										C.moveToFirst();
										// moveToFirst on an empty cursor returns false, so
										// getString is called only when a row exists. The key is
										// that of the first row returned by a query with no ORDER
										// BY.
										if (RecordCount > 0) {
											Ekey = C.getString(0);
										}
										((ApplicationClass)getApplication()).setCurrentEventKey(Ekey);
										C.close();

									} catch (Exception e) {

									} finally {
										DatabaseManager.getInstance().closeDatabase();
									}

									if (RecordCount == 0) {
										mainIntent = new Intent(SplashActivity.this,
												EventDownloadActivityNew.class);
									} else {

										// getsponsorsPagePath returns a file path only when the
										// event's Info.json enables the sponsor splash and its
										// SponsorSplash folder holds at least one file.
										String Path = getsponsorsPagePath();

										if (Path != null) {

											mainIntent = new Intent(SplashActivity.this,
													CustomSplashActivity.class);
											mainIntent.putExtra("eventkey", Ekey);
											mainIntent.putExtra("Path", Path);
										} else {
											mainIntent = new Intent(
													SplashActivity.this,
													MainFragmentsContainerActivity.class);
											mainIntent.putExtra("eventkey", Ekey);
										}

									}
								} else {
									mainIntent = new Intent(SplashActivity.this,
											EventListActivity.class);
								}

								// The cancel button sets isCancel and sends handlerSigin its own
								// message, so this check keeps a later run of tt from routing a
								// second time.
								if (!isCancel) {
									// handler.obtainMessage only supplies an empty Message;
									// sendMessage on handlerSigin sets the target to handlerSigin,
									// so handlerSigin's callback is the one that handles it.
									handlerSigin.sendMessage(handler.obtainMessage());
								}
							}
						}
					}
				}
			};
			// main was created on the main thread, so tt runs there after 4000 ms; onDestroy
			// removes it if the activity goes away first.
			main.postDelayed(tt, SPLASH_DISPLAY_LENGTH);

		}

		else {

			// Splash disabled: routing happens inside onCreate, with no delay and no handlerSigin
			// message.
			String path = "" + getFilesDir();
			File DirFolderofJson = new File(path + "/"
					+ ApplicationClass.ClientKey);

			File EventJsonFileName = new File(DirFolderofJson,
					"AppSettings.json");

			// Only the no-group-key case downloads here; with a group key the code routes at once,
			// whether or not a settings file exists.
			if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
					&& !EventJsonFileName.exists()) {
				boolean network_no_wifi = NetworkCheck
						.checkNetworkConnection(getApplicationContext());
				boolean network_no_wifi_Available = NetworkCheck
						.checkNetworkConnectionWithWifi(getApplicationContext()); // no
																					// network

				if (!network_no_wifi) {
					// The title and message come from AppRes.getValue. No download starts, so the
					// splash stays on screen after the toast.
					Toast toast = Toast.makeText(this, AppRes.getValue(
							"APP.NoNetworkTitle", "Alert")
							+ "\n"
							+ AppRes.getValue("APP.NoNetworkMessage",
									"No network avalible"),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (!network_no_wifi_Available) {
					Toast toast = Toast.makeText(this, AppRes.getValue(
							"APP.NoNetworkTitle", "Alert")
							+ "\n"
							+ AppRes.getValue("APP.NoNetworkMessage",
									"No network avalible"),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

				else {
					ApplicationSettingAsyncTask task = new ApplicationSettingAsyncTask();
					task.execute();
				}
			}

			else {

				// Chooses the target the same way as the delayed runnable, except that the current
				// event key is not stored in the application object here.
				if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
					int RecordCount = 0;
					try {
						SQLiteDatabase db = DatabaseManager
								.getInstance().openDatabase(); // Opening
																// Database
																// connection
						Cursor C = db.query("Event",
								new String[] { "CEV_ClientEventKEY" },
								null, null, null, null, null);
						RecordCount = C.getCount();

						// Event to show app startup
						C.moveToFirst();
						if (RecordCount > 0) {
							Ekey = C.getString(0);
						}
						C.close();
					} catch (Exception e) {

					} finally {
						DatabaseManager.getInstance().closeDatabase();
					}
					if (RecordCount == 0) {
						mainIntent = new Intent(SplashActivity.this,
								EventDownloadActivityNew.class);
					} else {

						String Path = getsponsorsPagePath();

						if (Path != null) {

							mainIntent = new Intent(SplashActivity.this,
									CustomSplashActivity.class);
							mainIntent.putExtra("eventkey", Ekey);
							mainIntent.putExtra("Path", Path);
						} else {
							mainIntent = new Intent(
									SplashActivity.this,
									MainFragmentsContainerActivity.class);
							mainIntent.putExtra("eventkey", Ekey);
						}


					}
				} else {
					mainIntent = new Intent(SplashActivity.this,
							EventListActivity.class);
				}
				// Create-profile is checked before registration-required. A client registered in
				// preferences who has not logged out goes straight on; anyone else gets the
				// register-or-skip choice.
				if (AppSetting.isIsCreateProfile()) {
					if (writeRegistrationData
							.checkPreferencesClientRegister(
									SplashActivity.this,
									ApplicationClass.ClientKey)
							&& !ApplicationClass.isUserLogout) {
						// onNewIntent copies any deep-link data first, and startNextScreen may
						// still send an EventListActivity target to the terms screen.
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					} else {
						getResgisterOrSkip(mainIntent, Ekey);
					}
				} else if (AppSetting.isIsRegistrationRequired()) {
					// Unregistered or logged-out users go to sign-in for request 111, and
					// mainIntent is parked in ApplicationClass.aftersignInIntent so
					// onActivityResult can continue to it.
					if (writeRegistrationData
							.checkPreferencesClientRegister(
									SplashActivity.this,
									ApplicationClass.ClientKey)
							&& !ApplicationClass.isUserLogout) {
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					} else {

						ApplicationClass.aftersignInIntent = mainIntent;
						Intent ii = new Intent(
								SplashActivity.this,
								SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
						ii.putExtra("dialogtype", "Signin");
						ii.putExtra("from", "login"); // sigin
						ii.putExtra("reqestCode", 111);
						startActivityForResult(ii, 111);
					}

				} else {
					// deep linking
					onNewIntent(getIntent(), mainIntent);
					startNextScreen(mainIntent);
				}
			}
		}
	}

	/** empty hook, may be overridden **/
	public void taskInSplashActivity() {

	}

	@Override
	protected void onDestroy() {
		// Drops a pending tt so the timer cannot start activities after the splash is destroyed.
		main.removeCallbacks(tt);
		super.onDestroy();
	}

	/**
	 * Body of the splash timer, kept in a field so that onDestroy and the cancel button refer to
	 * the same Runnable instance that was posted.
	 */
	Runnable tt;
	Thread background;

	/** Handler that shows the cancel button **/
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {

				// findViewById returns null when the layout has no such view; the resulting
				// exception is caught and ignored, and no button appears.
				ImageView cancel = (ImageView) findViewById(R.id.cancel);
				cancel.setVisibility(View.VISIBLE);

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isCancel is set first, so the immediate rerun of tt below skips its own
						// handlerSigin message and only the message sent here routes.
						isCancel = true;
						main.postDelayed(tt, 0);
						handlerSigin.sendMessage(handler.obtainMessage());

					}
				});

			} catch (Exception e) {

			}
			return true;
		}
	});

	/**
	 * Created together with the activity on the main thread, so everything posted through it runs
	 * on the main looper.
	 */
	Handler main = new Handler();
	/**
	 * Set only by the cancel button; tt reads it before it sends a message to handlerSigin.
	 */
	boolean isCancel = false;

	/**
	 * Handler that routes to sign in or to the main screen
	 **/
	Handler handlerSigin = new Handler(new Handler.Callback() {

		// Counts Event rows again and routes the static mainIntent, which tt must have set before
		// it sent this message.
		public boolean handleMessage(Message msg) {
			try {
				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase(); // Opening Database connection
				int RecordCount = 0;

				try {
					Cursor C = db.query("Event",
							new String[] { "CEV_ClientEventKEY" }, null,
							null, null, null, null);
					RecordCount = C.getCount();

					C.moveToFirst();
					
					C.close();
				} catch (Exception e) {

				} finally {
					DatabaseManager.getInstance().closeDatabase();
				}

				/********************* All Login Cases *******************************/

				if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
						&& RecordCount > 0 && AppSetting.isIsRegistrationRequired()) // Groupkey
																				// null
																				// case
				{
					// Case: no group key, events present and registration required. A registered
					// client who has not logged out continues; anyone else is sent to sign-in for
					// request 111.
					if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey) && !ApplicationClass.isUserLogout)
					{
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					}
					else{
						ApplicationClass.aftersignInIntent = mainIntent;
						//Sigin
						Intent ii = new Intent(
								SplashActivity.this,
								SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
						ii.putExtra("dialogtype", "Signin");
						ii.putExtra("from", "login"); // sigin
						ii.putExtra("reqestCode", 111);
						startActivityForResult(ii, 111);
					}
						

				} else if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
						&& RecordCount == 0
						&& AppSetting.isIsCreateProfile()) // Groupkey
															// null case
				{
					// Case: no group key, no events and create-profile set. A registered client
					// continues with CLEAR_TOP and SINGLE_TOP set on the shared intent.
					if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey) && !ApplicationClass.isUserLogout)
					{
						// CLEAR_TOP together with SINGLE_TOP reuses an instance of the target
						// already on the task stack instead of adding a new one on top.
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					}
					else {
						// Not registered, or logged out: getResgisterOrSkip uses the stored skip
						// status to decide whether the register dialog appears.
						getResgisterOrSkip(mainIntent, Ekey);
					}
					
								

				} else if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
						&& RecordCount == 0
						&& AppSetting.isIsRegistrationRequired()) // Groupkey
																// null case
				{
						
						// Case: no group key, no events and registration required; this is handled
						// like the first case, with sign-in for request 111 when the client is not
						// registered.
						if (writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this,ApplicationClass.ClientKey) && !ApplicationClass.isUserLogout) {
							onNewIntent(getIntent(), mainIntent);
							startNextScreen(mainIntent);
						}
						else{
							ApplicationClass.aftersignInIntent = mainIntent;
						Intent ii = new Intent(
								SplashActivity.this,
								SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
						ii.putExtra("dialogtype", "Signin");
						ii.putExtra("from", "login"); // sigin
						ii.putExtra("reqestCode", 111);
						startActivityForResult(ii, 111);
						}

						/** End of Sigin **/

				}

				/******************* End OF All login Cases **************************/
				else {
					// Reached with a group key, with events present and registration not required,
					// or with no events and neither flag set. For example, 3 Event rows with only
					// create-profile set end up here and go straight on.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					onNewIntent(getIntent(), mainIntent);
					startNextScreen(mainIntent);
				}
			} catch (Exception e) {

			}
			// Returning true marks the message as handled; any exception above is caught, and the
			// splash stays on screen.
			return true;
		}
	});

	/** End of Handler for Signin Event **/


	public void readJsonFromUrlUsingHttpConnection(String UrlString,
			String key, String JsonFileName, File DirFolderofJson,
			String ServerDateTime) {

		// Downloads one JSON document with GET. On status 200 or 201 with a non-empty body it
		// overwrites DirFolderofJson/<JsonFileName>.json, so JsonFileName "Info" writes Info.json;
		// other statuses and any exception leave the existing file unchanged.
		HttpURLConnection c = null;
		try {

			// create a file with a appended suffix ".json"
			File EventJsonFileName = new File(DirFolderofJson, JsonFileName
					+ ".json");

			// Create URL from which json data has to be downloaded
			String url = UrlString + "?" + "eventkey" + "="
					+ key  + "&" + "DownloadDate" + "=" + URLEncoder.encode(ServerDateTime,"UTF-8");

			// DownloadDate is URL-encoded as UTF-8, so a space in the date string becomes a plus
			// sign in the query.
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			// The five-second connect and read limits cap how long onCreate, which calls this on
			// the main thread, can wait on each step.
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);

			// ApplicationClass.BasicAuth is sent unchanged as the Authorization header value.
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

			c.connect();

			int status = c.getResponseCode();

			// 201 falls through to the handling for 200; any other status writes nothing.
			switch (status) {
			case 200: // --> successful
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));
				try {

				StringBuilder sb = new StringBuilder();
				String line;

				// read the complete response line by line
				while ((line = br.readLine()) != null) {
					// readLine strips line endings, so each line gets a newline added back, and
					// the saved text ends with one even if the response did not.
					sb.append(line + "\n");
				}

				// An empty body leaves the old file in place instead of truncating it.
				if (sb.length() != 0) {

					// Write data in the JSON file
					FileOutputStream fos_event_menu_json = new FileOutputStream(
							EventJsonFileName, false);
					// getBytes uses the platform default charset, the same one the
					// InputStreamReader above used for decoding.
					fos_event_menu_json.write(sb.toString().getBytes());
					fos_event_menu_json.close();

				}
				} finally {
					// Closes the reader, and the stream under it, even when writing the file
					// throws.
					br.close();
				}

				break;
			}
		} catch (Exception e) {

		} finally {
			// disconnect runs whenever a connection object was created, including after exceptions
			// thrown later in the try.
			if (c != null)
				c.disconnect();
		}
	}

	/** returns the sponsor splash image path of the current event, or null **/
	public String getsponsorsPagePath() {
		// Returns null unless nullCheck accepts the event key, the app's custom sponsor map
		// reports false for it, Info.json enables the event-level sponsor splash and SponsorSplash
		// holds a file.
		String Path = null;
		EventInfo infos = null;
		
		if (NetworkCheck.nullCheck(ApplicationClass.EventKey) && !((ApplicationClass)getApplicationContext()).getCustomSponsorsmap(ApplicationClass.EventKey))
		{
			
		// This is the Info.json that readJsonFromUrlUsingHttpConnection writes into
		// filesDir/<EventKey>.
		File infofile = new File(getFilesDir().toString(), "/"+ApplicationClass.EventKey+"/Info.json");
		/** reading JSON using gson library **/
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();

		try {

			// On a parse error or a missing file, infos stays null, and the method then returns
			// null below.
			infos = NetworkCheck.fromJsonFile(g, infofile,
					EventInfo.class);

		} catch (JsonSyntaxException e) {

			e.printStackTrace();
		} catch (JsonIOException e) {

			e.printStackTrace();
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		
		String Fpath = getFilesDir().toString();
		String[] filepath = null;
		
		
			
			File file = new File(Fpath+"/"+ApplicationClass.EventKey+"/SponsorSplash");
			if (file.isDirectory()) {
				// File.list returns null when the folder cannot be read and gives no defined
				// order, so the first entry is whatever the file system lists first. A folder
				// holding only a.png gives .../SponsorSplash/a.png.
				filepath = file.list();
			}
			
		if (filepath != null) {
			if (filepath.length > 0) {
				Path = file.getAbsolutePath() + "/" + filepath[0];
			}
		}
		
		// All four conditions must hold; a folder with images but the setting turned off still
		// returns null.
		if (infos != null
				&& infos.getSettings() != null && infos.getSettings().isDisplayEventLevelSponsorSplash() && Path != null) {
			return Path;
		} else {
			return null;
		}
		

		}
		return null;

	}

	/**
	 * marks the next intent as deep linked when started from a VIEW intent
	 **/
	protected void onNewIntent(Intent intent, Intent SecIntent) {
		// This two-argument form is an overload, not the platform onNewIntent callback, so it runs
		// only where it is called here with getIntent().
		String action = intent.getAction();
		String data = intent.getDataString();
		// Only a VIEW action that carries a data URI counts. The URI string goes into ActionData,
		// IsDeepLinked is set to true, and a null target intent is left untouched.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			if (SecIntent != null)
			{
				SecIntent.putExtra("IsDeepLinked", true);
				SecIntent.putExtra("ActionData", data);
			}

			
		}
	}

	/**
	 * Downloads the client's AppSettings.json on a worker thread. Then, if Resources.json already
	 * exists, onPostExecute continues routing on the main thread.
	 */
	public class ApplicationSettingAsyncTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Reloads settings now that doInBackground has cleared the cached AppSetting and may
			// have rewritten the file.
			AppSetting = ApplicationSettings
					.getAppSetting(getApplicationContext()); // getting settings

			String path = "" + getApplicationContext().getFilesDir();
			File DirFolderofJson = new File(path);
			File EventJsonFileName = new File(DirFolderofJson, "Resources.json");

			// Without Resources.json, the resources task is started and routing continues in its
			// onPostExecute; with no network nothing more happens here, and the splash stays.
			if (!EventJsonFileName.exists()) {
				boolean network_no_wifi = NetworkCheck
						.checkNetworkConnection(getApplicationContext());
				boolean network_no_wifi_Available = NetworkCheck
						.checkNetworkConnectionWithWifi(getApplicationContext()); // no
																					// network

				if (network_no_wifi && network_no_wifi_Available) {

					ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
					task.execute();
				}
			} else {
				// These locals shadow the activity fields mainIntent and Ekey, so the static
				// mainIntent that handlerSigin reads is not changed here.
				Intent mainIntent = null;

				AppRes = ApplicationResource
						.getInstance(getApplicationContext()); // loading
																// resources
				String Ekey = null;
				// The target is chosen as in the splash runnable: EventDownloadActivityNew with no
				// Event row, CustomSplashActivity with a sponsor splash path, otherwise
				// MainFragmentsContainerActivity, and EventListActivity when nullCheck rejects the
				// event key.
				if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
					int RecordCount = 0;
					try {
						SQLiteDatabase db = DatabaseManager.getInstance()
								.openDatabase(); // Opening Database connection
						Cursor C = db.query("Event",
								new String[] { "CEV_ClientEventKEY" }, null,
								null, null, null, null);
						RecordCount = C.getCount();

						// Event to show app startup
						C.moveToFirst();
						if (RecordCount > 0) {
							Ekey = C.getString(0);								
						}
						

						C.close();

					} catch (Exception e) {

					} finally {
						DatabaseManager.getInstance().closeDatabase();
					}

					if (RecordCount == 0) {
						mainIntent = new Intent(SplashActivity.this,
								EventDownloadActivityNew.class);
					} else {
						
						String Path = getsponsorsPagePath();
						if (isSplashEnabled) {
							
							if(Path!= null)
							{
								mainIntent = new Intent(SplashActivity.this,
										CustomSplashActivity.class);
								mainIntent.putExtra("eventkey", Ekey);
								mainIntent.putExtra("Path", Path);
							}
							else
							{
								mainIntent = new Intent(SplashActivity.this,
										MainFragmentsContainerActivity.class);
										mainIntent.putExtra("eventkey", Ekey);
							}
						} 
							
							else 
							{
								if(Path!= null)
								{
									mainIntent = new Intent(SplashActivity.this,
											CustomSplashActivity.class);
									mainIntent.putExtra("eventkey", Ekey);
									mainIntent.putExtra("Path", Path);
								}
								else
								{
									mainIntent = new Intent(SplashActivity.this,
											MainFragmentsContainerActivity.class);
											mainIntent.putExtra("eventkey", Ekey);
								}
								
							}
					}
				} else {
					if (isSplashEnabled) {
						mainIntent = new Intent(SplashActivity.this,
								EventListActivity.class);
					} else {
						mainIntent = new Intent(SplashActivity.this,
								EventListActivity.class);
					}
				}
				/**
				 * changed for deep linking
				 **/
				
				if (AppSetting.isIsCreateProfile()) {
					
					// Uses the same order as onCreate: create-profile first, then
					// registration-required, and otherwise the next screen starts directly.
					if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey)  && !ApplicationClass.isUserLogout)
					{
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					}
					else {
						getResgisterOrSkip(mainIntent, Ekey);
					}
					
				} else if (AppSetting.isIsRegistrationRequired()) {

					if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey) && !ApplicationClass.isUserLogout)
					{
						onNewIntent(getIntent(), mainIntent);
						startNextScreen(mainIntent);
					}
					else{
						ApplicationClass.aftersignInIntent = mainIntent;
					Intent ii = new Intent(
							SplashActivity.this,
							SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					ii.putExtra("dialogtype", "Signin");
					ii.putExtra("from", "login"); // sigin
					ii.putExtra("reqestCode", 111);
					startActivityForResult(ii, 111);
					}
				}
				else {
					onNewIntent(getIntent(), mainIntent);
					startNextScreen(mainIntent);
				}
				/** end of changed for deep linking **/

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread. If the client folder cannot be prepared, the task returns
			// without downloading, and onPostExecute still runs.
			File DirFolderofJson = null;
			try {
				String path = getFilesDir() + "/"
						+ ApplicationClass.ClientKey;
				DirFolderofJson = new File(path);
				if (!DirFolderofJson.exists()) {
					// mkdir creates only the last level; getFilesDir returns an existing folder,
					// so one level is enough for filesDir/<ClientKey>.
					DirFolderofJson.mkdir(); // creating folder
				}

			} catch (Exception e) {
				return null;
			}
			try {
				// create a file with a appended suffix ".json"
				File EventJsonFileName;
				EventJsonFileName = new File(DirFolderofJson,
						"AppSettings.json");
				
				// Create URL from which json data has to be downloaded
				String url = ApplicationClass.EventsUrl
						+ "Client/Settings?ClientKey="
						+ ApplicationClass.ClientKey;

				URL u = new URL(url);
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Thirty-second connect and read limits apply; this request runs off the main
				// thread.
				c.setConnectTimeout(30000);
				c.setReadTimeout(30000);

				c.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);

				c.connect();
				int status = c.getResponseCode();

				// On 200 or 201 the whole body, even an empty one, replaces AppSettings.json;
				// other statuses keep the old file.
				switch (status) {
				case 200: // --> successful
				case 201:
					
					BufferedReader br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));

					StringBuilder sb = new StringBuilder();
					String line;

					// read the complete response line by line
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
					}
					// Write data in the JSON file
					FileOutputStream fos_event_menu_json = new FileOutputStream(
							EventJsonFileName, false);

					fos_event_menu_json.write(sb.toString().getBytes());
					fos_event_menu_json.close();
					br.close();

					break;
				}

				// Clears the cached settings after any status, not only after a successful write,
				// before onPostExecute calls getAppSetting.
				ApplicationSettings.AppSetting = null; // clear cached settings

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

	}

	/**
	 * Called from onCreate's migration block with the database already open; it neither opens nor
	 * closes the connection.
	 */
	public void addDynamicDBTablesColumns(SQLiteDatabase db) {

		/** for database columns and contactus **/

		Cursor cursor = db
				.rawQuery(
						"select DISTINCT tbl_name from sqlite_master where tbl_name = 'profile_scan'",
						null);

		// Creates profile_scan when sqlite_master has no row for it.
		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				db.execSQL("create table profile_scan(ps_user_profile_id text,"
						+ "ps_user_profile_key text,"
						+ "ps_user_event_reg_key text,ps_event_key text,"
						+ "ps_first_name text,ps_last_name text,"
						+ "ps_title text,ps_email text,ps_phone text,"
						+ "ps_employer text,ps_date_time text,"
						+ "ps_is_deleted text," + "ps_address text)");
			}
		} else {
			db.execSQL("create table profile_scan(ps_user_profile_id text,"
					+ "ps_user_profile_key text,"
					+ "ps_user_event_reg_key text,ps_event_key text,"
					+ "ps_first_name text,"
					+ "ps_last_name text,"
					+ "ps_title text,ps_email text,"
					+ "ps_phone text,ps_employer text,"
					+ "ps_date_time text,ps_is_deleted text,"
					+ "ps_address text)");
		}
		String Query;

		boolean isColExist = NetworkCheck.existsColumnInTable(db, "Event",
				"is_added_toCal"); // is_added_toCal

		// This ALTER has no try of its own, so a failure propagates to onCreate and skips the
		// later steps both in this method and in the caller.
		if (!isColExist) {
			Query = "ALTER TABLE Event ADD COLUMN is_added_toCal text";
			db.execSQL(Query);

		}

		// for activity
		boolean isColActTypeExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "Favorited_Type"); // Favorited_Type

		// From here on, each Activity_Favorite, message and Exbitors_Favorite ALTER has its own
		// try, so one failing column does not stop the others.
		if (!isColActTypeExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN Favorited_Type text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity Fname
		boolean isColActFNExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Fname"); // EA_Fname

		if (!isColActFNExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Fname text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity Lname
		boolean isColActLNExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Lname"); // EA_Lname

		if (!isColActLNExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Lname text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity email
		boolean isColActEMAILExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Email"); // EA_Email

		if (!isColActEMAILExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Email text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity phone
		boolean isColActPhExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Phone"); // EA_Phone

		if (!isColActPhExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Phone text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity title
		boolean isColActTitleExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Title"); // EA_Title

		if (!isColActTitleExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Title text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for activity company
		boolean isColActCompExist = NetworkCheck.existsColumnInTable(db,
				"Activity_Favorite", "EA_Company"); // EA_Company

		if (!isColActCompExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Activity_Favorite ADD COLUMN EA_Company text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// for message event registration key
		
		boolean isColMsgEveRegKeyComExist = NetworkCheck.existsColumnInTable(db,
				"message","message_event_registration_key"); 

		if (!isColMsgEveRegKeyComExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE message ADD COLUMN message_event_registration_key text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		// for exhibitor type
		
		boolean isColExbCompExist = NetworkCheck.existsColumnInTable(db,
				"Exbitors_Favorite","Exhibitor_type"); 

		if (!isColExbCompExist) {
			// execute query if column does not exist
			try {
				Query = "ALTER TABLE Exbitors_Favorite ADD COLUMN Exhibitor_type text";
				db.execSQL(Query);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		

		/** end of for database columns and contactus **/

		// isFavorited
		boolean isAttendeeFavorited = NetworkCheck.existsColumnInTable(db,
				"Attendees_Contact", "is_Favorited");

		// for
		// ImagePath
		boolean isAttImage = NetworkCheck.existsColumnInTable(db,
				"Attendees_Contact", "ImagePath");

		// for
		// ImageFlag
		boolean isAttendeeimgFlag = NetworkCheck.existsColumnInTable(db,
				"Attendees_Contact", "ImageFlag");

		// for
		// Default_ImageFlag
		boolean isAttendeeDefaultImgFlag = NetworkCheck.existsColumnInTable(db,
				"Attendees_Contact", "Default_ImageFlag");

		// All four Attendees_Contact checks run first, but their ALTERs share one try, so a
		// failure skips the ones after it. For example, a failing ImagePath ALTER leaves ImageFlag
		// and Default_ImageFlag for a later launch.
		try {
			if (!isAttendeeFavorited) {
				Query = "ALTER TABLE Attendees_Contact ADD COLUMN is_Favorited text";
				db.execSQL(Query);
			}

			if (!isAttImage) {
				Query = "ALTER TABLE Attendees_Contact ADD COLUMN ImagePath text";
				db.execSQL(Query);
			}

			if (!isAttendeeimgFlag) {
				Query = "ALTER TABLE Attendees_Contact ADD COLUMN ImageFlag text";
				db.execSQL(Query);
			}

			if (!isAttendeeDefaultImgFlag) {
				Query = "ALTER TABLE Attendees_Contact ADD COLUMN Default_ImageFlag text";
				db.execSQL(Query);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses between going on to SecondStartActivity and showing the register-or-skip dialog,
	 * based on the stored skip status and the client registration.
	 */
	public void getResgisterOrSkip(final Intent SecondStartActivity, String Ekey) {

		// When getSkipStatus returns the empty string, the registration check decides; any other
		// value goes straight to the next screen.
		if (writeRegistrationData.getSkipStatus(SplashActivity.this).equals("")) {

			if (writeRegistrationData.checkuserRegister(SplashActivity.this,
					ApplicationClass.ClientKey)) {

				onNewIntent(getIntent(), SecondStartActivity);
				startNextScreen(SecondStartActivity);
			} else {
				// start msg skip activity
				ApplicationClass.aftersignInIntent = SecondStartActivity;
				// The next intent is parked in aftersignInIntent, the dialog receives the event
				// key and any deep-link extras, and the splash finishes, so no result comes back
				// here.
				Intent i = new Intent(SplashActivity.this,
						DialougActivity.class);
				i.putExtra("eventkey", Ekey);
				onNewIntent(getIntent(), i);
				startActivity(i);
				finish();
			}
		} else {

			onNewIntent(getIntent(), SecondStartActivity);
			startNextScreen(SecondStartActivity);
		}
	}

	/**
	 * Starts the next screen and closes the splash. While the terms of use are not accepted, the
	 * event list waits: the terms screen comes first, for request 1111, and the splash stays to
	 * get its answer.
	 */
	void startNextScreen(Intent next) {
		// getComponent is null for an implicit intent, which skips the terms check; only an
		// explicit EventListActivity target is held back.
		if (next.getComponent() != null
				&& EventListActivity.class.getName().equals(next.getComponent().getClassName())
				&& !writeRegistrationData.isEventForceTermsAccepted(this)) {
			startActivityForResult(new Intent(this, EventforceTermsNConditionsActivity.class), 1111);
			return;
		}
		startActivity(next);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Sign-in result: routing continues only when the returned data has result set to true and
		// an intent was parked; no data or a false result leaves the splash showing.
		if (requestCode == 111) {// Sigin
			if (data != null) {

				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {

					if ((Intent) ApplicationClass.aftersignInIntent != null) {
						onNewIntent(
								getIntent(),
								(Intent) ApplicationClass.aftersignInIntent);
						// Goes through startNextScreen, so a parked EventListActivity intent can
						// still be sent to the terms screen first.
						startNextScreen((Intent) ApplicationClass.aftersignInIntent);
					}
				}
			}

		}

		else if (requestCode == 1111)
		{
			// Terms accepted: EventListActivity starts directly, without the terms check or
			// deep-link extras; any other result code leaves the splash on screen.
			if (resultCode == RESULT_OK) {
				Intent in = new Intent(SplashActivity.this,
						EventListActivity.class);
				startActivity(in);
				finish();
			}

		}
		
		else if (requestCode == 11111)
		{
				// Request 11111 opens the app-level login view, whatever the result code or data.
				Intent AppSignInt = new Intent(SplashActivity.this, AppLevelLoginActivity.class);
				
				AppSignInt.putExtra("Flag", "LoginView");
				startActivity(AppSignInt);
				finish();

		}
		
		
	}

	

	/**
	 * Downloads Resources.json into filesDir on a worker thread, then routes from onPostExecute
	 * like the settings task, except that with a client group key every registration check is
	 * skipped.
	 */
	public class ResourcesDownloaderAsyncTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Intent mainIntent = null;

			// Reloads resources after doInBackground has cleared the cached instance.
			AppRes = ApplicationResource.getInstance(getApplicationContext()); // loading
																				// resources

			if (TextUtils.isEmpty(""))
			{
			String Ekey = null;

			if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
				int RecordCount = 0;
				try {
					SQLiteDatabase db = DatabaseManager.getInstance()
							.openDatabase(); // Opening Database connection
					Cursor C = db.query("Event",
							new String[] { "CEV_ClientEventKEY" }, null, null,
							null, null, null);
					RecordCount = C.getCount();

					// Event to show app startup
					C.moveToFirst();

					if (RecordCount > 0) {
						Ekey = C.getString(0);
					}

					C.close();

				} catch (Exception e) {

				} finally {
					DatabaseManager.getInstance().closeDatabase();
				}

				if (RecordCount == 0) {
					mainIntent = new Intent(SplashActivity.this,
							EventDownloadActivityNew.class);
				} else {

					String Path = getsponsorsPagePath();
					if (isSplashEnabled) {
						
						if(Path!= null)
						{
							mainIntent = new Intent(SplashActivity.this,
									CustomSplashActivity.class);
							mainIntent.putExtra("eventkey", Ekey);
							mainIntent.putExtra("Path", Path);
						}
						else
						{
							mainIntent = new Intent(SplashActivity.this,
									MainFragmentsContainerActivity.class);
									mainIntent.putExtra("eventkey", Ekey);
						}
					} 
						
						else 
						{
							if(Path!= null)
							{
								mainIntent = new Intent(SplashActivity.this,
										CustomSplashActivity.class);
								mainIntent.putExtra("eventkey", Ekey);
								mainIntent.putExtra("Path", Path);
							}
							else
							{
								mainIntent = new Intent(SplashActivity.this,
										MainFragmentsContainerActivity.class);
										mainIntent.putExtra("eventkey", Ekey);
							}
							
						}

				}
			} else {
				if (isSplashEnabled) {
					mainIntent = new Intent(SplashActivity.this,
							EventListActivity.class);
				} else {
					mainIntent = new Intent(SplashActivity.this,
							EventListActivity.class);
				}
			}

			// The group-key test comes first, so AppSetting is not read here when a group key is
			// set; in that case only the final else runs, and the next screen starts directly.
			if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
					&& AppSetting.isIsCreateProfile()) {

				if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey)  && !ApplicationClass.isUserLogout)
				{
					onNewIntent(getIntent(), mainIntent);
					startNextScreen(mainIntent);
				}
				else {
					getResgisterOrSkip(mainIntent, Ekey);
				}

			} else if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)
					&& AppSetting.isIsRegistrationRequired()) {

				if(writeRegistrationData.checkPreferencesClientRegister(SplashActivity.this, ApplicationClass.ClientKey)  && !ApplicationClass.isUserLogout)
				{
					onNewIntent(getIntent(), mainIntent);
					startNextScreen(mainIntent);
				}
				else {
					ApplicationClass.aftersignInIntent = mainIntent;
				Intent ii = new Intent(
						SplashActivity.this,
						SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
				ii.putExtra("dialogtype", "Signin");
				ii.putExtra("from", "login"); // sigin
				ii.putExtra("reqestCode", 111);
				startActivityForResult(ii, 111);
				}
			} else {
				onNewIntent(getIntent(), mainIntent);
				startNextScreen(mainIntent);
			}
		}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String path = null;
				path = "" + getApplicationContext().getFilesDir();
				File DirFolderofJson = new File(path);
				File EventJsonFileName = new File(DirFolderofJson,
						"Resources.json");
	
				// Create URL from which json data has to be downloaded
				String url = null;
				
				
				if (!TextUtils.isEmpty("")) {
					url = System.getProperty("ApplicationResourcesUrl", "https://data.conference-api.example/DataService.svc//ApplicationResources?Culture=") + "en-US";
				} else {
					// With no group key the culture comes from AppSetting.getCulture(); with a
					// group key "en-US" is used. The base URL can be replaced through the
					// ApplicationResourcesUrl system property.
					if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
						url = System.getProperty("ApplicationResourcesUrl", "https://data.conference-api.example/DataService.svc//ApplicationResources?Culture=")
								+ AppSetting.getCulture();
					} else {
						url = System.getProperty("ApplicationResourcesUrl", "https://data.conference-api.example/DataService.svc//ApplicationResources?Culture=") + "en-US";
					}
				}
	
				URL u = new URL(url);
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Thirty-second connect and read limits, the same as for the settings download.
				c.setConnectTimeout(30000);
				c.setReadTimeout(30000);
	
				c.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
	
				c.connect();
	
				int status = c.getResponseCode();
	
				// 201 is handled like 200; any other status writes nothing and keeps an existing
				// Resources.json.
				switch (status) {
				case 200: // --> successful
				case 201:
					BufferedReader br = new BufferedReader(
							new InputStreamReader(c.getInputStream()));
	
					StringBuilder sb = new StringBuilder();
					String line;
	
					// read the complete response line by line
					while ((line = br.readLine()) != null) {
						// Each line gets a newline added back after readLine drops it, so the file
						// keeps its line breaks.
						sb.append(line + "\n");
					}
					// Write data in the JSON file
					FileOutputStream fos_event_menu_json = new FileOutputStream(
							EventJsonFileName, false);
					fos_event_menu_json.write(sb.toString().getBytes());
					fos_event_menu_json.close();
					br.close();
				
					break;
				}

				// Clears the cached resource instance after any status, including a failed
				// download, before onPostExecute calls getInstance.
				ApplicationResource._instance = null; // clear cached resources
				
			} catch (Exception e) {}

			// Exceptions are swallowed, so onPostExecute still runs its routing when the download
			// failed.
			return null;
		}

	}

}
