/*
 * Starts the app. On create it may refresh the current event's Info.json, adds any missing columns
 * and tables to the local SQLite schema, loads settings and text resources, and then picks the
 * next screen. With the splash preference on, a runnable posted on the main handler waits 4000 ms.
 * It then either starts a download task, when the client's marker JSON file is absent, or picks a
 * destination and hands it to handlerSigin; with the preference off, the same choice runs at once.
 * The static mainIntent carries the chosen destination between these steps, and routing then
 * passes a registration or sign-in gate chosen from ApplicationSettings flags and
 * writeRegistrationData checks. The two AsyncTasks download AppSettings.json and Resources.json,
 * clear the cached instances and route again themselves.
 */
package com.valdatix.gccaevents;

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
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import utils.ApplicationSettingClass;
import utils.NetworkCheck;

public class SplashActivity extends Activity {
/**
 * Delay in milliseconds before tt runs when the splash is shown; a tap on the cancel button wired
 * in handler's callback posts tt with no delay instead.
 */
private final int SPLASH_DISPLAY_LENGTH = 4000;
	Thread background;
	/**
	 * Kept in a field so the cancel click can post it again and onDestroy can remove its pending
	 * posts.
	 */
	Runnable tt;
	ImageView act_spalash;
	boolean Skip = false;
	/**
	 * Holds the CEV_ClientEventKEY of the first Event row read, or null when the table is empty,
	 * and is passed on as the "eventkey" extra.
	 */
	String Ekey = null;
	/**
	 * Destination chosen by tt or by the non-splash path in onCreate, and read later by
	 * handlerSigin; because it is static, it outlives this activity instance.
	 */
	public static Intent mainIntent = null;
	/**
	 * Read from default shared preferences under "isSplashEnabled", with true when unset; it
	 * chooses between the delayed runnable and immediate routing and is checked again in both
	 * AsyncTasks.
	 */
	boolean isSplashEnabled=false;
	/**
	 * Loaded in onCreate and replaced by the AsyncTasks after they download new JSON.
	 */
	ApplicationResource AppRes = null;
	ApplicationSettings AppSetting = null;
	/**
	 * Created with the thread that builds the activity, the main thread, so tt runs on the UI
	 * thread.
	 */
	Handler main = new Handler();
	/**
	 * Set by the cancel click so that tt does not send its own routing message, because the click
	 * has already sent one.
	 */
	boolean isCancel = false;

	/**
	 * Routes after the splash. It counts the Event rows, then uses whether ClientGroupKey is
	 * empty, that count and the settings flags to pick a gate. Example: with no group key, 3 event
	 * rows and registration required, a user who is unregistered or logged out goes to the sign-in
	 * screen with request code 111, and mainIntent is saved in aftersignInIntent; with a group key
	 * set, only the last branch matches and mainIntent starts directly. Any exception ends the
	 * handling silently.
	 */
	Handler handlerSigin=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try
			{
				int RecordCount = 0;
				// The count only steers the branches below; finally closes the database even when
				// the query throws, which leaves RecordCount at 0.
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				try
				{
					Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null, null, null, null, null);
					RecordCount=C.getCount();
					C.moveToFirst();
					C.close();
					
				}catch(Exception ex){
					
				}
				finally{
					 DatabaseManager.getInstance().closeDatabase();
				}
				
				// Registration-required gate when events are stored: registered users who have not
				// logged out go straight on, others sign in first and onActivityResult resumes
				// with aftersignInIntent.
				if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && RecordCount>0 && AppSetting.isIsRegistrationRequired())
				{
							if (writeRegistrationData
									.checkPreferencesClientRegister(
											SplashActivity.this,
											ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
								onNewIntent(getIntent(),mainIntent);
								startActivity(mainIntent);
								finish();
							} else {
								ApplicationClass.aftersignInIntent = mainIntent;
								Intent ii = new Intent(SplashActivity.this,
										SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								// The same 111 is sent as an extra and used as the request code
								// that onActivityResult checks.
								ii.putExtra("dialogtype", "Signin");
								ii.putExtra("from", "login");
								ii.putExtra("reqestCode", 111);
								startActivityForResult(ii, 111);
							}
				}
				else if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && RecordCount==0 && AppSetting.isIsCreateProfile())
				{
					if (writeRegistrationData
							.checkPreferencesClientRegister(
									SplashActivity.this,
									ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						onNewIntent(getIntent(),mainIntent);
						startActivity(mainIntent);
						finish();
					} else {
						getResgisterOrSkip(mainIntent, Ekey);
					}
				}
				else if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && RecordCount==0 && AppSetting.isIsRegistrationRequired())
				{
						if (writeRegistrationData
								.checkPreferencesClientRegister(
										SplashActivity.this,
										ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
							onNewIntent(getIntent(),mainIntent);
							startActivity(mainIntent);
							finish();
						} else {
							ApplicationClass.aftersignInIntent = mainIntent;
							Intent ii = new Intent(SplashActivity.this,
									SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
							ii.putExtra("dialogtype", "Signin");
							ii.putExtra("from", "login");
							ii.putExtra("reqestCode", 111);
							startActivityForResult(ii, 111);
						}
				}
				else
				{	
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					onNewIntent(getIntent(),mainIntent);
					startActivity(mainIntent);
					finish();
				}
			}
			catch(Exception ex){
				
			}
			return true;
		}
	});

	/**
	 * Shows the cancel image and wires its click. The click posts tt with zero delay before
	 * sending the routing message, so tt runs first and assigns mainIntent before handlerSigin
	 * reads it, and isCancel stops tt from sending a second message. The message comes from
	 * handler, but sendMessage points it at handlerSigin.
	 */
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try
			{
				ImageView cancel=(ImageView)findViewById(R.id.cancel);
				cancel.setVisibility(View.VISIBLE);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						isCancel =true;
						main.postDelayed(tt, 0L);
						handlerSigin.sendMessage(handler.obtainMessage());
					}
				});
				
			}catch(Exception ex){
				
			}
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Set up before the schema steps and queries below call DatabaseManager.getInstance().
		DatabaseManager.initializeInstance(this);
		ApplicationClass.setAppUpdate(true);
		((ApplicationClass)getApplicationContext()).CustomSponsorsmap.clear();
		
		if(!TextUtils.isEmpty(ApplicationClass.EventKey)){
			// Permitting everything on this thread lets readJsonFromUrlUsingHttpConnection below
			// do network I/O on the main thread without the platform's network-on-main-thread
			// exception.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// The update flag is fetched only while none is flagged yet; isUpdateAvailable is then
			// read again, together with UpdatedDateString.
			if(!ApplicationSettingClass.isUpdateAvailable)
			ApplicationSettingClass.getEventDataUpdateFlag(this,ApplicationClass.EventKey);
			if(ApplicationSettingClass.isUpdateAvailable)
			{
				File DirFolderofJson=null;
				String path = null;
				try 
				{
					// The event's Info.json lives in files/<EventKey>; mkdirs also creates any
					// missing parents and returns false without an error when the folder already
					// exists.
					path = getFilesDir()+"/"+ApplicationClass.EventKey;
					DirFolderofJson = new File(path);
					DirFolderofJson.mkdirs();
				}
				catch (Exception e)
				{

				}
				// A blocking GET that overwrites Info.json when the server returns a non-empty
				// body; UpdatedDateString becomes the DownloadDate parameter.
				readJsonFromUrlUsingHttpConnection(ApplicationClass.EventsUrl + "event/info",ApplicationClass.EventKey,"Info",DirFolderofJson,ApplicationSettingClass.UpdatedDateString);
			}
		 }
		// Schema migration on every launch. Each step checks before changing anything, so running
		// it again does nothing, and the check matters because SQLite's ALTER TABLE ADD COLUMN
		// fails for a column that already exists. Columns added this way are text and read NULL in
		// existing rows. A SQLException stops the later steps and is only printed, and finally
		// closes the database.
		try
		{
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		if(!NetworkCheck.existsColumnInTable(db, "Event","is_opt_in"))
		{
			String Query = "ALTER TABLE Event ADD COLUMN " + "is_opt_in " +"text";
			db.execSQL(Query);
		}
		if(!NetworkCheck.existsColumnInTable(db, "Event","CEV_RequireLoginFlag"))
		{
			String Query = "ALTER TABLE Event ADD COLUMN " + "CEV_RequireLoginFlag " +"text";
			db.execSQL(Query);
		}
		if(!NetworkCheck.existsColumnInTable(db, "Event","ContentSize"))
		{
			String Query = "ALTER TABLE Event ADD COLUMN " + "ContentSize " +"text";
			db.execSQL(Query);
		}
		
		if(!NetworkCheck.existsColumnInTable(db, "Activity_Favorite","Activity_Sync_Flag"))
		{
			String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "Activity_Sync_Flag " +"text";
			db.execSQL(Query);
		}
		if(!NetworkCheck.existsColumnInTable(db, "Activity_Favorite","Activity_Is_Deleted_"))
		{
			String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "Activity_Is_Deleted_ " +"text";
			db.execSQL(Query);
		}
		
		if(!NetworkCheck.existsColumnInTable(db, "Agenda_Favorite","Agenda_Sync_Flag"))
		{
			String Query = "ALTER TABLE Agenda_Favorite ADD COLUMN " + "Agenda_Sync_Flag " +"text";
			db.execSQL(Query);
		}
		if(!NetworkCheck.existsColumnInTable(db, "Agenda_Favorite","Agenda_Is_Deleted_"))
		{
			String Query = "ALTER TABLE Agenda_Favorite ADD COLUMN " + "Agenda_Is_Deleted_ " +"text";
			db.execSQL(Query);
		}
		
		// Runs further column and table steps on the same open database before the chat and
		// Winners steps.
		addDynamicDBTablesColumns(db);  

		//chat
		if(!NetworkCheck.existsColumnInTable(db, "message","message_group_key"))
		{
			String Query = "ALTER TABLE message ADD COLUMN " + "message_group_key " +"text";
			db.execSQL(Query);
		}
		
		if(!NetworkCheck.existsColumnInTable(db, "message","message_user_profile_key"))
		{
			String Query = "ALTER TABLE message ADD COLUMN " + "message_user_profile_key " +"text";
			db.execSQL(Query);
		}
		
		// sqlite_master lists the database's tables; a count of 0 means chat_group_table does not
		// exist yet, so it is created here.
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'chat_group_table'", null);
		if(cursor!=null) {
		    if(cursor.getCount()>0) {
		    } else {
		    	db.execSQL("create table chat_group_table(chat_group_key text, chat_group_name text, chat_group_event_key text, chat_group_user_profile_key text, chat_group_isActive integer, chat_group_attendee_count integer)");
		        
		    }
		} else
		{
			db.execSQL("create table chat_group_table(chat_group_key text, chat_group_name text, chat_group_event_key text, chat_group_user_profile_key text, chat_group_isActive integer, chat_group_attendee_count integer)");
		   
		}
		
		
		cursor.close();
		
		//Winners
		Cursor cursorWinners = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'Winners_Favorite'", null);
		if(cursorWinners!=null) {
		    if(cursorWinners.getCount()>0) {
		    } else {
		    	db.execSQL("create table Winners_Favorite(CheeseKey text, CheeseName text, BestOfShowPlacement integer, Category text, CategoryLetterDetail text, CategoryLetters text,"+
		    "CategoryName text, CompanyName text, ContactName text, Country text, Email text, EventKey text, Farmstead text, MilkTreatment text, OriginalCheesemaker text, Placement integer,"+
		    "SourceOfMilk text, StateProvince text, Website text, CategorySortOrder integer)");
		        
		    }
		} else
		{
			db.execSQL("create table Winners_Favorite(CheeseKey text, CheeseName text, BestOfShowPlacement integer, Category text, CategoryLetterDetail text, CategoryLetters text,"+
		    "CategoryName text, CompanyName text, ContactName text, Country text, Email text, EventKey text, Farmstead text, MilkTreatment text, OriginalCheesemaker text, Placement integer,"+
		    "SourceOfMilk text, StateProvince text, Website text, CategorySortOrder integer)");
		   
		}
		cursorWinners.close();
		

		}catch(SQLException sqex){
			sqex.printStackTrace();
		}finally{		
			 DatabaseManager.getInstance().closeDatabase();
		}
		
		try
		{
		// Loaded after the schema work; a failure is swallowed and leaves AppSetting or AppRes as
		// they were.
		AppSetting=ApplicationSettings.getAppSetting(getApplicationContext());
		AppRes=ApplicationResource.getInstance(getApplicationContext());
		}catch(Exception ex){
			
		}
		
		
		act_spalash = (ImageView) findViewById(R.id.act_spalash);
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
		isSplashEnabled=sp.getBoolean("isSplashEnabled",true);	
		
		if(isSplashEnabled)
		{
			// Runs on the main thread once the delay passes, or at once after a cancel tap.
			tt = new Runnable() {
				public void run() {
					File DirFolderofJson;
					String path;
					if(!TextUtils.isEmpty(""))
					{
						path = getApplicationContext().getFilesDir()+"";
						DirFolderofJson = new File(path);
						File EventJsonFileName = new File(DirFolderofJson,"Resources"+".json");
						if(EventJsonFileName!=null && ! EventJsonFileName.exists()) 
							{   
								ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
								task.execute();
							}
						
						if(NetworkCheck.nullCheck(writeRegistrationData.getApplicationUserKey(SplashActivity.this))){
							if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
							{
								SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
								int RecordCount=0;
								try
								{
									Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null, null, null, null, null);
									RecordCount=C.getCount();

									C.moveToFirst();
									if(RecordCount>0)
									Ekey=C.getString(0);
									((ApplicationClass)SplashActivity.this.getApplication()).setCurrentEventKey(Ekey);
									C.close();
									DatabaseManager.getInstance().closeDatabase();
									
								}catch(Exception ex){
									
								}
								
								if(RecordCount==0)
								{
									mainIntent = new Intent(SplashActivity.this,EventDownloadActivityNew.class);
								}
								else
								{
									String Path=getsponsorsPagePath();
									if(Path!=null){
										mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
										mainIntent.putExtra("eventkey",Ekey);
										mainIntent.putExtra("Path",Path);
									}else{
										mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
										mainIntent.putExtra("eventkey",Ekey);
								 
									}
								}									
												
								startActivity(mainIntent);
							 }
							 else
							 {
								Intent AppSignInt =new Intent(SplashActivity.this, EventListActivity.class);
								startActivity(AppSignInt);
							 }

							 }
							 else
							 {
								 Intent AppSignInt =new Intent(SplashActivity.this, AppLevelLoginActivity.class);
								 AppSignInt.putExtra("Flag", "LoginView");

									startActivity(AppSignInt);
							 }
					}
					else
					{
							path = getFilesDir()+"";
							// Client files live under files/<ClientKey>. With a group key the
							// marker file is files/Resources.json, otherwise AppSettings.json.
							DirFolderofJson = new File(path+"/"+ApplicationClass.ClientKey);
							File EventJsonFileName;
							if(!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
							{
								EventJsonFileName = new File(getFilesDir(),"Resources"+".json");
							}
							else
							{
								EventJsonFileName = new File(DirFolderofJson,"AppSettings"+".json");
							}
							
							// An absent marker file means the client data has not been downloaded
							// yet. With no connection, the cached ApplicationSettings and
							// ApplicationResource instances are dropped and a toast is shown, and
							// nothing navigates away from the splash. Otherwise the matching
							// AsyncTask downloads the file and routes from its onPostExecute.
							if(EventJsonFileName!=null && ! EventJsonFileName.exists())
							{
								// A download starts only when both checks pass; either one failing
								// shows the same toast.
								boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());
								boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());
								if( network_no_wifi==false)
								{
									ApplicationSettings.AppSetting=null;
									ApplicationResource._instance=null;
									Toast toast = Toast.makeText(SplashActivity.this, "No network avalible", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
								else if( network_no_wifi_Available==false)
								{
									ApplicationSettings.AppSetting=null;
									ApplicationResource._instance=null;
									Toast toast = Toast.makeText(SplashActivity.this, "No network avalible", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									}
								else
								{
									if(!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
									{
										ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
										task.execute();
									}
									else
									{
										ApplicationSettingAsyncTask task = new ApplicationSettingAsyncTask();
										task.execute();
									}	
								}
								
							}
							else
							{	
												 
								// Picks the destination. With no stored Event rows it is
								// EventDownloadActivityNew; otherwise a sponsor splash path from
								// getsponsorsPagePath leads to CustomSplashActivity, and no path
								// leads to MainFragmentsContainerActivity, both carrying the first
								// event key. When nullCheck rejects ApplicationClass.EventKey, the
								// event list is the destination.
								if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
								 {
									 int RecordCount=0;
									 try
										{
										 SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
											Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null,  null, null, null, null);
											RecordCount=C.getCount();

											C.moveToFirst();
											if(RecordCount>0)
												Ekey=C.getString(0);
											((ApplicationClass)SplashActivity.this.getApplication()).setCurrentEventKey(Ekey);
											C.close();
										}catch(Exception ex){
											
										}
										finally{
											 DatabaseManager.getInstance().closeDatabase();
										}
									if(RecordCount==0)
									{
										mainIntent = new Intent(SplashActivity.this,EventDownloadActivityNew.class);
									}
									else
									{
										String Path=getsponsorsPagePath();
										if(Path!=null){
											mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
											mainIntent.putExtra("eventkey",Ekey);
											mainIntent.putExtra("Path",Path);
										}else{
											mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
											mainIntent.putExtra("eventkey",Ekey);
									 
										}
									}									
									 
								 }
								 else
								 {
										
											mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
									 
								 }
									
							
								// Skipped after a cancel tap, because the click has already sent
								// the routing message.
								if(!isCancel)
									handlerSigin.sendMessage(handler.obtainMessage());
							}
					
					}
				}
		
				
			};

			    // Only this delayed post starts the splash flow; onDestroy removes it if the
			    // activity ends first.
			    main.postDelayed(tt, SPLASH_DISPLAY_LENGTH);
		}
		else
		{
			// Routing without the splash runs inline, without tt and handlerSigin.
			String path = getFilesDir()+"";
			File DirFolderofJson = new File(path+"/"+ApplicationClass.ClientKey);
			File EventJsonFileName = new File(DirFolderofJson,"AppSettings"+".json");
				// Only when the group key is empty does it check for
				// files/<ClientKey>/AppSettings.json; with a group key it goes straight to
				// routing.
				if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && ! EventJsonFileName.exists())
				{
					boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());
					boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());
					// The toast text comes from AppRes, with fallbacks. Unlike tt, this path keeps
					// the cached settings and resource instances.
					if( network_no_wifi==false)
					{
						Toast toast = Toast.makeText(SplashActivity.this, AppRes.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else if( network_no_wifi_Available==false)
					{
						Toast toast = Toast.makeText(SplashActivity.this, AppRes.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						}
					else
					{
						ApplicationSettingAsyncTask task = new ApplicationSettingAsyncTask();
						task.execute();
					}	
				}
				else
				{					
					if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
					 {
						 int RecordCount=0;
						 try
							{
							 SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
								Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null,  null, null, null, null);
								RecordCount=C.getCount();

								C.moveToFirst();
								if(RecordCount>0)
									Ekey=C.getString(0);
						
								 
								C.close();
								
							}catch(Exception ex){
								
							}
							finally{
								 DatabaseManager.getInstance().closeDatabase();
							}
		
						if(RecordCount==0)
						{
							mainIntent = new Intent(SplashActivity.this,EventDownloadActivityNew.class);
						}
						else
						{
							String Path=getsponsorsPagePath();
							if(Path!=null){
								mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
								mainIntent.putExtra("eventkey",Ekey);
								mainIntent.putExtra("Path",Path);
							}else{
								mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
								mainIntent.putExtra("eventkey",Ekey);
						 
							}
						    
							 
						}									
						 
					 }
					
					 else
					 {
						mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
					 }
						 
					// Applies the gates in the same order as the AsyncTasks: create-profile first,
					// then registration required, then a direct start.
					if(AppSetting.isIsCreateProfile())
					{
						if (writeRegistrationData
								.checkPreferencesClientRegister(
										SplashActivity.this,
										ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
							onNewIntent(getIntent(),mainIntent);
							startActivity(mainIntent);
							finish();
						} else {
							getResgisterOrSkip(mainIntent, Ekey);
						}
					}
					else if(AppSetting.isIsRegistrationRequired())
					{
							if (writeRegistrationData
									.checkPreferencesClientRegister(
											SplashActivity.this,
											ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
								onNewIntent(getIntent(),mainIntent);
								startActivity(mainIntent);
								finish();
							} else {
								ApplicationClass.aftersignInIntent = mainIntent;
								Intent ii = new Intent(SplashActivity.this,
										SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
								ii.putExtra("from", "login");
								ii.putExtra("reqestCode", 111);
								startActivityForResult(ii, 111);
							}
					}
					else
					{
						onNewIntent(getIntent(),mainIntent);
						startActivity(mainIntent);
						finish();
					} 
				}
	}
	}

	public void taskInSplashActivity() {
	}

	@Override
	protected void onDestroy() {
		// Removes every pending post of tt, both the delayed one and any posted by a cancel tap,
		// so no navigation starts after the activity is destroyed.
		main.removeCallbacks(tt);
		super.onDestroy();
	}

	/**
	 * Returns the absolute path of a sponsor splash file for the current event, or null. It needs
	 * an event key that nullCheck accepts and a false getCustomSponsorsmap result for that key. It
	 * then parses files/<EventKey>/Info.json with Gson and lists files/<EventKey>/SponsorSplash.
	 * Example: if the folder holds "a.png" and the parsed settings enable the event-level sponsor
	 * splash, the result ends in "/<EventKey>/SponsorSplash/a.png"; an absent Info.json, an empty
	 * folder or the setting turned off gives null.
	 */
	public String getsponsorsPagePath() 
	{
		String Path=null;
		String Fpath;
		String[] filepath = null;
		EventInfo infos=null;
		if(NetworkCheck.nullCheck(ApplicationClass.EventKey) && !((ApplicationClass)getApplicationContext()).getCustomSponsorsmap(ApplicationClass.EventKey))
		{
		File infofile =new File(getFilesDir().toString(),"/"+ ApplicationClass.EventKey+"/Info.json");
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
		} 
		
		// Closed here rather than in a finally block, after any of the three caught exceptions.
		if (infoReader != null) {
			try {
				infoReader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		Fpath=getFilesDir().toString();
		File file = new File(Fpath + "/" + ApplicationClass.EventKey+"/SponsorSplash");
		// File.list gives names in no set order, so with several files whichever comes first is
		// used.
		if (file.isDirectory())
			filepath = file.list();
		if ((filepath != null) && (filepath.length > 0)) 
		{
			Path=file.getAbsolutePath() + "/" + filepath[0];
		}
		
		if(infos!=null && infos.getSettings()!=null && infos.getSettings().isDisplayEventLevelSponsorSplash()  && Path!=null)
		{
			return Path;			
		}
		else
			return null;
		}
		else
		{
			return null;
		}
	}
	/**
	 * Downloads JSON with a blocking GET and writes it to DirFolderofJson/<JsonFileName>.json. The
	 * query adds eventkey and a URL-encoded DownloadDate, so "a b" is sent as "a+b", and
	 * ApplicationClass.BasicAuth goes in the Authorization header. Only non-empty 200 or 201
	 * bodies are saved, replacing any old file; other statuses and any exception leave the file
	 * unchanged.
	 */
	public void readJsonFromUrlUsingHttpConnection(String UrlString,String key,String JsonFileName,File DirFolderofJson,String ServerDateTime)
	{
		String line;
		StringBuilder sb;
		int status;
		URL u;
		HttpURLConnection c = null;
		try {
			File EventJsonFileName=new File(DirFolderofJson,JsonFileName+".json");
			String url=UrlString+"?eventkey="+key+"&DownloadDate="+ URLEncoder.encode(ServerDateTime, "UTF-8");
			u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			// Five-second connect and read limits bound how long onCreate can block the main
			// thread here.
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.connect();
			status = c.getResponseCode();
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
				try {
				sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					// readLine strips line endings, so each line gets "\n" added back; a body with
					// no trailing newline gains one.
					sb.append(line+"\n");
				}
				if(sb.length()!=0)
				{
				// The false flag truncates an existing file instead of appending to it.
				FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
					fos_event_menu_json.write(sb.toString().getBytes());
					fos_event_menu_json.close();
				}
				} finally {
					br.close();
				}
				
			}
		} catch (Exception ex) {
		} finally {
			if (c != null)
				c.disconnect();

		}
	}
	
	//Application Settings JSON
	 public class ApplicationSettingAsyncTask extends AsyncTask<Void, Void, Void> {

		    /**
		     * Runs on the main thread after the settings download. If files/Resources.json is
		     * still absent, it starts ResourcesDownloaderAsyncTask when both network checks pass,
		     * and that task's onPostExecute routes; with no connection nothing is started.
		     * Otherwise it picks a destination as tt does and applies the create-profile,
		     * registration or direct gate, using a local mainIntent instead of the static field.
		     */
		    protected void onPostExecute(Void result) {
		        super.onPostExecute(result);
		        Intent mainIntent = null;
				int RecordCount = 0;
				
				// Reloads from the AppSettings.json just written; doInBackground cleared the
				// cached instance.
				AppSetting=ApplicationSettings.getAppSetting(getApplicationContext());
				
				String path = getApplicationContext().getFilesDir()+"";
				File DirFolderofJson = new File(path);
				File EventJsonFileName= new File(DirFolderofJson, "Resources" + ".json");
				if(!EventJsonFileName.exists())
				{
					boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());
					boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());
					if(network_no_wifi && network_no_wifi_Available){
						   ResourcesDownloaderAsyncTask task = new ResourcesDownloaderAsyncTask();
						   task.execute();
					}
				}	
				else
				{
				// This local Ekey hides the field, so the field keeps any value tt gave it.
				String Ekey = null;
				AppRes=ApplicationResource.getInstance(getApplicationContext());
				
				if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
				{
					try
					{
					SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
					Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null, null, null, null, null);
					RecordCount=C.getCount();
					C.moveToFirst();
					if(RecordCount>0)
					Ekey=C.getString(0);
					
					C.close();
					}catch(Exception ex){
						
					}
					finally{
						 DatabaseManager.getInstance().closeDatabase();
					}
					
					if(RecordCount==0)
					{
						mainIntent = new Intent(SplashActivity.this,EventDownloadActivityNew.class);
					}
					else
					{	
						String Path=getsponsorsPagePath();
						// Both arms build the same intents, so isSplashEnabled does not change the
						// destination here.
						if(isSplashEnabled)
						{
							if(Path!=null){
								mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
								mainIntent.putExtra("eventkey",Ekey);
								mainIntent.putExtra("Path",Path);
							}else{
								mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
								mainIntent.putExtra("eventkey",Ekey);
						 
							}
						}
						else
						{
							if(Path!=null)
							{
								mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
								mainIntent.putExtra("eventkey",Ekey);
								mainIntent.putExtra("Path",Path);
								
							}
							else
							{
							mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
							mainIntent.putExtra("eventkey",Ekey);
							}
						}
					}									
					 
				 }
				else
				{
					// Without the splash, the event list also opens when there is no event key.
					if(isSplashEnabled)
					 mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
					else
					 mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
					
				}
				// When both flags are set, create-profile wins over registration required.
				if(AppSetting.isIsCreateProfile())
                {
                        if (writeRegistrationData
                            .checkPreferencesClientRegister(
                         SplashActivity.this,
                                     ApplicationClass.ClientKey) && !ApplicationClass.isUserLogout) {
                            onNewIntent(getIntent(),mainIntent);
                                 startActivity(mainIntent);
                                finish();
                   } else {
                              getResgisterOrSkip(mainIntent, Ekey);
                      }
                    }
                    else if(AppSetting.isIsRegistrationRequired()){
                              if (writeRegistrationData
                                     .checkPreferencesClientRegister(
                                    SplashActivity.this,
                                          ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
                              onNewIntent(getIntent(),mainIntent);
                              startActivity(mainIntent);
                              finish();

                        } else {
                                // Saved so onActivityResult can start it after a sign-in that
                                // succeeds under request code 111.
                                ApplicationClass.aftersignInIntent = mainIntent;
                              Intent ii = new Intent(SplashActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                               ii.putExtra("dialogtype", "Signin");
                                    ii.putExtra("from", "login");
                                    ii.putExtra("reqestCode", 111);
                                      startActivityForResult(ii, 111);
                                  }
                }
                else
				{
					onNewIntent(getIntent(),mainIntent);
					startActivity(mainIntent);
					finish();
				} 
			}
				
		    }

		    @Override
		    protected Void doInBackground(Void... urls) {
		    	String line;
				StringBuilder sb;
				int status;
				String path;
				File DirFolderofJson;
				URL u;
				HttpURLConnection c;
				FileOutputStream fos_event_menu_json;
				try 
				{
					path = getFilesDir()+"/"+ApplicationClass.ClientKey;
					DirFolderofJson = new File(path);
					if(!DirFolderofJson.exists())
					  DirFolderofJson.mkdir();
				}
				catch (Exception e)
				{
					return null;
				}
				try 
				{
					File EventJsonFileName = new File(DirFolderofJson,"AppSettings"+".json");
					u = new URL(ApplicationClass.EventsUrl+"Client/Settings?ClientKey="+ApplicationClass.ClientKey);
					 c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setRequestProperty("Content-length", "0");
					c.setUseCaches(false);
					c.setAllowUserInteraction(false);
					c.setConnectTimeout(30000); 
					c.setReadTimeout(30000); 
					c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
					c.connect();
					 status = c.getResponseCode();
					switch (status) {
					case 200:
					case 201:
						 
						BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
						sb = new StringBuilder();
						while ((line = br.readLine()) != null) {
							   
								sb.append(line+"\n");
						}
						
						fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
						fos_event_menu_json.write(sb.toString().getBytes());
						fos_event_menu_json.close();
						br.close();
						
					}
					ApplicationSettings e =null;
					ApplicationSettings.AppSetting=e;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				
		        return null;
		    }
	}
	
	 
	//Resources JSON
	public class ResourcesDownloaderAsyncTask extends AsyncTask<Void, Void, Void> {

		    /**
		     * Main-thread follow-up to the resources download. It reloads AppRes, picks the
		     * destination the same way as ApplicationSettingAsyncTask and applies a gate. The
		     * create-profile and registration gates apply only when ClientGroupKey is empty; with
		     * a group key, mainIntent starts directly.
		     */
		    protected void onPostExecute(Void result) {
		        super.onPostExecute(result);
		      	        
				String Ekey = null;
				Intent mainIntent = null;
				int RecordCount = 0;
				AppRes=ApplicationResource.getInstance(getApplicationContext());
				if(TextUtils.isEmpty(""))
				{
							if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
							{
								try
								{
								SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
								Cursor C=db.query("Event", new String[]{"CEV_ClientEventKEY"}, null, null, null, null, null);
								RecordCount=C.getCount();

								C.moveToFirst();
								if(RecordCount>0)
								Ekey=C.getString(0);
								
								
								C.close();
								
								}catch(Exception ex){
									
								}
								finally{
									 DatabaseManager.getInstance().closeDatabase();
								}
								
								if(RecordCount==0)
								{
									mainIntent = new Intent(SplashActivity.this,EventDownloadActivityNew.class);
								}
								else
								{
									String Path=getsponsorsPagePath();
									if(isSplashEnabled)
									{
										if(Path!=null){
											mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
											mainIntent.putExtra("eventkey",Ekey);
											mainIntent.putExtra("Path",Path);
										}else{
											mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
											mainIntent.putExtra("eventkey",Ekey);
									 
										}
									}
									else
									{
										if(Path!=null)
										{
											mainIntent = new Intent(SplashActivity.this,CustomSplashActivity.class);
											mainIntent.putExtra("eventkey",Ekey);
											mainIntent.putExtra("Path",Path);
											
										}
										else
										{
										mainIntent = new Intent(SplashActivity.this,MainFragmentsContainerActivity.class);
										mainIntent.putExtra("eventkey",Ekey);
										}
									}
								}									
								
							 }
							 else
							 {
								 // Both arms build the same EventListActivity intent.
								 if(isSplashEnabled)
								 mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
								 else
								 mainIntent = new Intent(SplashActivity.this,EventListActivity.class);
								
							 }

							// AppSetting is the field loaded in onCreate or replaced by
							// ApplicationSettingAsyncTask.
							if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && AppSetting.isIsCreateProfile())
							{
								if (writeRegistrationData
										.checkPreferencesClientRegister(
												SplashActivity.this,
												ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
									onNewIntent(getIntent(),mainIntent);
									startActivity(mainIntent);
									finish();
								} else {
									getResgisterOrSkip(mainIntent, Ekey);
								}
							}
							else if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey) && AppSetting.isIsRegistrationRequired())
							{
									if (writeRegistrationData
											.checkPreferencesClientRegister(
													SplashActivity.this,
													ApplicationClass.ClientKey)&&!ApplicationClass.isUserLogout) {
										onNewIntent(getIntent(),mainIntent);
										startActivity(mainIntent);
										finish();
									} else {
										ApplicationClass.aftersignInIntent = mainIntent;
										Intent ii = new Intent(SplashActivity.this,
												SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
										ii.putExtra("from", "login");
										ii.putExtra("reqestCode", 111);
										startActivityForResult(ii, 111);
									}
							}
							else
							{	
								onNewIntent(getIntent(),mainIntent);
								startActivity(mainIntent);
								finish();
							}
				}
				}

		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
	
		    }

		    @Override
		    protected Void doInBackground(Void... urls) {
		    	String line;
				StringBuilder sb;
				int status;
				URL u;
				HttpURLConnection c;
				
				FileOutputStream fos_event_menu_json;
				try 
				{
					String path = getApplicationContext().getFilesDir()+"";
					File DirFolderofJson = new File(path);
					File EventJsonFileName = new File(DirFolderofJson,"Resources"+".json");
					if(!TextUtils.isEmpty(""))
					{
						 u = new URL("https://data.appcontent.example/DataService.svc//ApplicationResources?Culture=en-US");
					}
					else
					{
						if(TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
						{
							 u = new URL("https://data.appcontent.example/DataService.svc//ApplicationResources?Culture="+AppSetting.getCulture());
						}
						else
						{
							 u = new URL("https://data.appcontent.example/DataService.svc//ApplicationResources?Culture=en-US");
						}
					}
					
					 c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setRequestProperty("Content-length", "0");
					c.setUseCaches(false);
					c.setAllowUserInteraction(false);
					c.setConnectTimeout(30000); 
					c.setReadTimeout(30000); 
					c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
					c.connect();
					 status = c.getResponseCode();
					switch (status) {
					case 200:
					case 201:
						 
						BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
						sb = new StringBuilder();
						while ((line = br.readLine()) != null) {
							   
								sb.append(line+"\n");
						}
						
						fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
						fos_event_menu_json.write(sb.toString().getBytes());
						fos_event_menu_json.close();
						br.close();
						
					}
					ApplicationResource e =null;
					ApplicationResource._instance=e;
				} catch (Exception ex) {
					
				}
		        return null;
		    }
		   
		}

	/**
	 * Copies a deep link from the launch intent onto a target. When the launch action is
	 * ACTION_VIEW and it carries a data string, the target gets IsDeepLinked set to true and
	 * ActionData set to that string. This two-argument overload is separate from the Activity
	 * callback and is called just before the routed startActivity calls, so a link that opened the
	 * app reaches the next screen. A null target or another action leaves the target unchanged.
	 */
	protected void onNewIntent(Intent intent,Intent mainIntent) {
		String action = intent.getAction(); 
	    String data = intent.getDataString();
	    if (Intent.ACTION_VIEW.equals(action) && data!=null && mainIntent!=null) 
	    {
	    	mainIntent.putExtra("IsDeepLinked", true);
			mainIntent.putExtra("ActionData", data);
	    }
	    
	}
	/**
	 * More schema steps on the database opened by onCreate: it creates profile_scan when absent
	 * and adds missing text columns to Event, Activity_Favorite, message, Exbitors_Favorite and
	 * Attendees_Contact. Most ALTER steps have their own try, so a failure is printed and the rest
	 * still run. Creating profile_scan and adding is_added_toCal have no try, so their
	 * SQLException reaches onCreate's catch and skips the later migration steps there.
	 */
	public void addDynamicDBTablesColumns(SQLiteDatabase db) {
		//create profile_scan table
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'profile_scan'", null);
		if(cursor!=null) {
		    if(cursor.getCount()>0) {
		    } else {
		    	db.execSQL("create table profile_scan(ps_user_profile_id text,ps_user_profile_key text,ps_user_event_reg_key text,ps_event_key text,ps_first_name text,ps_last_name text,ps_title text,ps_email text,ps_phone text,ps_employer text,ps_date_time text,ps_is_deleted text,ps_address text)");
		        
		    }
		} else
		{
			db.execSQL("create table profile_scan(ps_user_profile_id text,ps_user_profile_key text,ps_user_event_reg_key text,ps_event_key text,ps_first_name text,ps_last_name text,ps_title text,ps_email text,ps_phone text,ps_employer text,ps_date_time text,ps_is_deleted text,ps_address text)");
		   
		}
		
		//Event table - Add new column is_added_toCal
				boolean isColExist = NetworkCheck.existsColumnInTable(db, "Event","is_added_toCal");
				if(!isColExist)
				{  
					String Query  = "ALTER TABLE Event ADD COLUMN " + "is_added_toCal " + "text";
					db.execSQL(Query);
				}
				
				//Activity_Favorite table - Add new column Favorited_Type
				boolean isColActTypeExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","Favorited_Type");	
				if(!isColActTypeExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "Favorited_Type " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				
				//Activity_Favorite table - Add new columns EA_Fname,EA_Lname,EA_Email,EA_Phone,EA_Title,EA_Company
				
				//First Name
				boolean isColActFNExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Fname");
				if(!isColActFNExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Fname " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				//Last Name
				boolean isColActLNExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Lname");
				if(!isColActLNExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Lname " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//Email
				boolean isColActEMAILExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Email");
				if(!isColActEMAILExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Email " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//Phone
				boolean isColActPhExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Phone");
				if(!isColActPhExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Phone " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//Title
				boolean isColActTitleExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Title");
				if(!isColActTitleExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Title " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//EA_Company
				boolean isColActCompExist = NetworkCheck.existsColumnInTable(db, "Activity_Favorite","EA_Company");
				if(!isColActCompExist)
				{
					try
					{
					String Query = "ALTER TABLE Activity_Favorite ADD COLUMN " + "EA_Company " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//Message table add column - message_event_registration_key
				boolean isColMsgEveRegKeyComExist = NetworkCheck.existsColumnInTable(db, "message","message_event_registration_key");
				if(!isColMsgEveRegKeyComExist)
				{
					try
					{
					String Query = "ALTER TABLE message ADD COLUMN " + "message_event_registration_key " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				//Exbitors_Favorite -Exhibitor_type
				 
				boolean isColExbCompExist = NetworkCheck.existsColumnInTable(db, "Exbitors_Favorite","Exhibitor_type");
				if(!isColExbCompExist)
				{
					try
					{
					String Query = "ALTER TABLE Exbitors_Favorite ADD COLUMN " + "Exhibitor_type " + "text";
					db.execSQL(Query);
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				
				//Attendees_Contact table - is_Favorited and image columns
				boolean isAttendeeFavorited = NetworkCheck.existsColumnInTable(db, "Attendees_Contact","is_Favorited");
				// All four existence checks run before any ALTER. The four ALTERs share one try,
				// so a failure skips the rest of this group until the next launch.
				boolean isAttImage = NetworkCheck.existsColumnInTable(db, "Attendees_Contact","ImagePath");
				boolean isAttendeeimgFlag = NetworkCheck.existsColumnInTable(db, "Attendees_Contact","ImageFlag");
				boolean isAttendeeDefaultImgFlag = NetworkCheck.existsColumnInTable(db, "Attendees_Contact","Default_ImageFlag");
				
				try{
					if(!isAttendeeFavorited)
					{  
						String Query  = "ALTER TABLE Attendees_Contact ADD COLUMN " + "is_Favorited " + "text";
						db.execSQL(Query);
					}
					if(!isAttImage)
					{  
						String Query  = "ALTER TABLE Attendees_Contact ADD COLUMN " + "ImagePath " + "text";
						db.execSQL(Query);
					}
					if(!isAttendeeimgFlag)
					{  
						String Query  = "ALTER TABLE Attendees_Contact ADD COLUMN " + "ImageFlag " + "text";
						db.execSQL(Query);
					}
					if(!isAttendeeDefaultImgFlag)
					{  
						String Query  = "ALTER TABLE Attendees_Contact ADD COLUMN " + "Default_ImageFlag " + "text";
						db.execSQL(Query);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
	
	}
	
	/**
	 * Gate for create-profile mode. With an empty stored skip status, a user registered for
	 * ClientKey goes straight to the target; others see DialougActivity with the event key, and
	 * the target is kept in aftersignInIntent. Any other skip status sends the user straight on.
	 * Every path finishes this activity, so Back does not return to the splash.
	 */
	public void getResgisterOrSkip(Intent SecondStartActivity,String Ekey){
		if(writeRegistrationData.getSkipStatus(this).equals("")){
			if(writeRegistrationData.checkuserRegister(this, ApplicationClass.ClientKey)){
					onNewIntent(getIntent(),SecondStartActivity);
				startActivity(SecondStartActivity);
				finish();
			}else{
				ApplicationClass.aftersignInIntent=SecondStartActivity;
				Intent i = new Intent(this, DialougActivity.class);
				i.putExtra("eventkey", Ekey);
				onNewIntent(getIntent(),i);
				startActivity(i);
				finish();
			}
		}else{
				onNewIntent(getIntent(),SecondStartActivity);
			startActivity(SecondStartActivity);
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111) {
			if(data!=null)
			{
			boolean resultfromsigin = data.getBooleanExtra("result", false);
			if (resultfromsigin && ApplicationClass.aftersignInIntent!=null) {
					onNewIntent(getIntent(),(Intent) ApplicationClass.aftersignInIntent);
				startActivity((Intent) ApplicationClass.aftersignInIntent);
				finish();
			}
			}
		} 
		else if(requestCode==1111)
		{
			if (resultCode == RESULT_OK) {
				Intent in=new Intent(SplashActivity.this,EventListActivity.class);
				startActivity(in);
				finish();
			}
			 
		}
		
		else if(requestCode==11111) 
		{
			Intent AppSignInt =new Intent(this, AppLevelLoginActivity.class);
			AppSignInt.putExtra("Flag", "LoginView");
			startActivity(AppSignInt);
			finish();
		} 
	
	}
 

	
}
