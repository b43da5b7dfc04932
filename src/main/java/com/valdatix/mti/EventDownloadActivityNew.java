/*
 * Lists the client's downloadable events and starts the download of one of them.
 * AsynTaskAllGettingEvents fetches a JSON array over HTTP into the shared AllEventObjectList. Its
 * onPostExecute either binds that list to the ListView, or swaps to a single-event layout and
 * starts that event's download at once when ApplicationClass.EventKey passes
 * NetworkCheck.nullCheck. Downloads run through SingleEventDownloadAsynTask, one at a time, held
 * in AllDownloadTask. When an event needs login and the client isn't registered, the task is
 * parked in ApplicationClass.aftersignInIntent and the sign-in screen is started; the task is then
 * run from onActivityResult or when the list reloads. onCreate also scales a top banner to the
 * screen width and compares the installed version with the store listing.
 */
package com.valdatix.mti;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.valdatix.applogin.AppLevelLoginActivity;
import com.valdatix.applogin.UserData;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import utils.AccessCodeCheckDialog;
import utils.ClientAuth;
import utils.NetworkCheck;
import utils.SingletonObjects;

public class EventDownloadActivityNew extends MeetingCaddieBaseActivity
{

	/**
	 * Filled by AsynTaskAllGettingEvents on its background thread and read on the UI thread in
	 * onPostExecute. Each fetch replaces it with a new list rather than clearing the old one.
	 */
	public ArrayList<EventClass>	  AllEventObjectList = null;
	/**
	 * Scratch values for setTopBanner: screen size, banner bitmap size, their height/width ratio
	 * and the scaled target size.
	 */
	double							  screenWidth		 		= 0, screenHeight 	= 0, logoHeight = 0, logoWidth = 0, hMultiplier = 0, wImg = 0, hImg = 0; 
	int 							  width = 0, height = 0;
	Bitmap 							  file_logo_Bitmap;
	File 							  file_logo;
	String 							  logopath = null;
	ImageView 						  logoview ;
	/**
	 * Used both as the request code for the sign-in screen and as the result code that
	 * onActivityResult requires before it runs a parked download.
	 */
	static final int 				  returnFromLoginOrRegister = 21;
	Bitmap 							  resizedbitmap;
	Drawable 						  d, d1;
	BitmapDrawable 					  bd;
	DisplayMetrics 					  dm;
	
	private boolean executionCompleted;
	private boolean mResult;
	
	/**
	 * Scales by the smaller of the two ratios, so the longer side becomes maxImageSize and the
	 * aspect ratio is kept. For example, 400x200 with maxImageSize 100 gives ratio min(0.25, 0.5)
	 * = 0.25, so the result is 100x50. A smaller image is scaled up the same way.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) 
	{
		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());
		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		return newBitmap;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Both orientations rebuild the banner, because the screen width it is scaled to has
		// changed.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			setTopBanner() ;
			
		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			setTopBanner() ;
		}
		
		// The adapter exists only after a successful list fetch, so on the single-event layout
		// nothing is redrawn here.
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
			ListView list_all_event = (ListView) findViewById(R.id.list_all_event);
			list_all_event.invalidateViews();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
			switch(requestCode)
			{
				case returnFromLoginOrRegister:
					
					try 
					{
						// Only a sign-in screen that finishes with returnFromLoginOrRegister as
						// its result code resumes the download. Any other result leaves the parked
						// task unstarted.
						if(resultCode == returnFromLoginOrRegister)
						{
							// The parked task is whatever the item click or onPostExecute stored
							// before starting sign-in. The instanceof check also rejects a null
							// value.
							if(ApplicationClass.aftersignInIntent != null && ApplicationClass.aftersignInIntent instanceof SingleEventDownloadAsynTask)
							{
								AllDownloadTask = (SingleEventDownloadAsynTask)ApplicationClass.aftersignInIntent;
								
								// The empty statement means that when NetworkCheck.nullCheck
								// accepts the returned AccessCode extra, nothing runs here. Only
								// otherwise does the parked task execute. Any exception here, such
								// as missing extras, ends the method before
								// super.onActivityResult.
								if(NetworkCheck.nullCheck(data.getExtras().getString("AccessCode")));
								else
									AllDownloadTask.execute("");
							}
						}
					}
					catch (Exception e)
					{
						return;
					}
					
			}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fits event_banner to the full screen width and keeps its aspect ratio. For example, a
	 * 1000x200 banner gives hMultiplier 0.2, so on a 1080-pixel-wide screen it is drawn at
	 * 1080x216. Any failure is swallowed and leaves the ImageView as it was.
	 */
	public void setTopBanner()
	{
		try
		{
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;

			d = getResources().getDrawable(R.drawable.event_banner);
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			bd = (BitmapDrawable) d;
			logoHeight = bd.getBitmap().getHeight();
			logoWidth = bd.getBitmap().getWidth();
			// Both operands are doubles, so the ratio keeps its fraction rather than truncating to
			// 0.
			hMultiplier = logoHeight / logoWidth;

			wImg = screenWidth;
			hImg = hMultiplier * screenWidth;
			width = (int) wImg;
			height = (int) hImg;

			resizedbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			d1 = new BitmapDrawable(getResources(), resizedbitmap);
			bd = (BitmapDrawable) d1;
			// The view is looked up again on each call, because onPostExecute can replace the
			// layout and the old ImageView would then be detached.
			logoview = (ImageView) findViewById(R.id.logoimage);
			logoview.setImageBitmap(resizedbitmap);
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Created only on the list path of onPostExecute; onConfigurationChanged checks it for null.
	 */
	EventListCustomAdapter adapter = null;
	ListView AllListEvent = null;
	DisplayMetrics metrics = new DisplayMetrics();
	ApplicationResource AppRes = null;
	
	/**
	 * The single slot for the current event download. Every start path checks that it is null or
	 * FINISHED, so a second download is not started while one runs.
	 */
	private SingleEventDownloadAsynTask AllDownloadTask = null;
	/**
	 * Guarded the same way, so a tab click during a fetch does not start a second fetch.
	 */
	private AsynTaskAllGettingEvents    AsynTaskAllGettingEventsObj = null;
	
	@Override	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.eventdownloadactivity1);
        SingletonObjects.object = null;
        
        
		AllListEvent = (ListView) findViewById(R.id.list_all_event);
		logoview = (ImageView) findViewById(R.id.logoimage);
		setTopBanner();
		
		writeRegistrationData.saveAppsKey(EventDownloadActivityNew.this, ApplicationClass.EventKey, ApplicationClass.ClientKey);
        
		AppRes = ApplicationResource.getInstance(getApplicationContext());
        
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		TextView mydownload=(TextView)findViewById(R.id.downloaded_Events_text1);
		mydownload.setText(AppRes.getValue("APP.DownloadEventsPageTitle","Download Events"));
		
		TabHost tab_host = (TabHost)findViewById(R.id.download_event_tab_host);
		tab_host.setup();
		
		TabHost.TabSpec alleventspec = tab_host.newTabSpec(getString(R.string.event_downlad_activity_TAB_ALL));
		alleventspec.setIndicator(makeTabIndicator(getString(R.string.event_downlad_activity_TAB_ALL)));
		alleventspec.setContent(R.id.all_event_tab);
		tab_host.addTab(alleventspec);
		
		
		tab_host.setCurrentTab(0);
		
		// Tapping the only tab re-fetches the event list, which acts as a manual refresh.
		tab_host.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				tab_host.setCurrentTab(0);
				
				if(NetworkCheck.checkNetworkConnection(EventDownloadActivityNew.this))
				{
					if(AsynTaskAllGettingEventsObj == null || AsynTaskAllGettingEventsObj.getStatus() == AsyncTask.Status.FINISHED)
					{
						AsynTaskAllGettingEventsObj = new AsynTaskAllGettingEvents(EventDownloadActivityNew.this);
						AsynTaskAllGettingEventsObj.execute(ApplicationClass.EventsUrl + "events?status=all&mode=1&Clientkey=" + ApplicationClass.ClientKey);
					}
				}
				else
				{
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
				}
				
			}
		});
		
		ListView list_all_event = (ListView) findViewById(R.id.list_all_event);
		list_all_event.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
				
				if (NetworkCheck.checkNetworkConnection(EventDownloadActivityNew.this))
				{
					// The row's event comes from the adapter, which keeps the shown list while a
					// refresh replaces AllEventObjectList.
					EventClass ec = (EventClass) arg0.getItemAtPosition(arg2);
					ProgressBar pb = (ProgressBar) arg1.findViewById(R.id.progressBar);

					// Login-required events download at once for a registered client. For others,
					// the download waits until sign-in completes.
					if(ec.isCEV_RequireLoginFlag())
					{
						if(writeRegistrationData.checkPreferencesClientRegister(EventDownloadActivityNew.this, ApplicationClass.ClientKey))
						{
							// A tap while another download is running is ignored, so the row's
							// progress bar is not shown.
							if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
							{
								ec.setProgressBarVisibility(true);
								AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false, true, null, null);
								AllDownloadTask.execute("");
							}
						}
						else
						{
							// The download is parked for onActivityResult, which runs it once
							// sign-in returns with returnFromLoginOrRegister.
							ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
							// This task is created but not executed, and it replaces
							// AllDownloadTask without the status check. onActivityResult or the
							// resume loop in onPostExecute runs it later.
							AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false, true, null, null);
							ApplicationClass.aftersignInIntent = AllDownloadTask;
							Intent i = new Intent(EventDownloadActivityNew.this,SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
							i.putExtra("dialogtype", "Signin");
							i.putExtra("reqestCode", returnFromLoginOrRegister);
							startActivityForResult(i, returnFromLoginOrRegister);
						}
						
					}
					else
					{
							if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
							{
								ec.setProgressBarVisibility(true);
								AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false, true, null, null);
								AllDownloadTask.execute("");
							}
					}
				}
				else
				{
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
				}
			}
		});
		
		
		if(NetworkCheck.checkNetworkConnection(this))
		{
			 
			// Offer an update when the store lists a newer version than the installed one
			try 
			{
				String package_name = this.getApplicationContext().getPackageName();
				String curVersion = this.getApplicationContext().getPackageManager().getPackageInfo(package_name, 0).versionName;
				// Scrapes the public store page and takes the text of the first softwareVersion
				// element. If the page has no such element, or the request fails or exceeds the
				// 30-second timeout, the exception is caught below and no update prompt appears.
				String newVersion = Jsoup.connect(System.getProperty("PlayStoreUrl", "https://play.google.com/store/apps/details?id=") + package_name + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
				// Compared numerically through value, so for example 1.10 (110) is seen as newer
				// than 1.9 (109).
				if (value(curVersion) < value(newVersion))
				{
					showUpdateDialog(package_name);
				}
				
			} 
			catch (Exception e) 
			{
				
			}
			
			// The first list fetch runs only with a network connection. Without one, only the
			// alert is shown and the list stays empty.
			if(AsynTaskAllGettingEventsObj == null || AsynTaskAllGettingEventsObj.getStatus() == AsyncTask.Status.FINISHED)
			{
				AsynTaskAllGettingEventsObj = new AsynTaskAllGettingEvents(this);
				
				if(!TextUtils.isEmpty(""))
				{
					AsynTaskAllGettingEventsObj.execute(ApplicationClass.EventsUrl + "Application/Events?status=all&ApplicationKey=&mode=1&Clientkey=" + ApplicationClass.ClientKey + "&ApplicationUserProfileKey=" + writeRegistrationData.getApplicationUserKey(this));
				}
				else
				{
					AsynTaskAllGettingEventsObj.execute(ApplicationClass.EventsUrl + "events?status=all&mode=1&Clientkey=" + ApplicationClass.ClientKey);
				}
			}
		}
		else
		{
			showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
		}
	}

/**
 * Shows a custom alert with message Message. showCancel both shows the Cancel button and makes OK
 * open AppLevelLoginActivity with Flag "GDView". Without showCancel, OK only dismisses.
 */
public void showNoEventDialog(String Message, boolean showCancel) 
	
	{
		final Dialog dialog = new Dialog(EventDownloadActivityNew.this,R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try
		{
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("OK");
		okButton.requestFocus();
		
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		if(showCancel)
			cancelButton.setVisibility(View.VISIBLE);
		else
			cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Alert");

		message.setText(Message);

		okButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
				
				// showCancel must be effectively final for this listener to capture it.
				if(showCancel)
				{
					Intent AppSignInt = new Intent(EventDownloadActivityNew.this, AppLevelLoginActivity.class);
					AppSignInt.putExtra("Flag", "GDView");
					startActivity(AppSignInt);
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	 
	// Turns a dotted version name into a number so two versions can be compared
    private long value(String string)
    {
        string = string.trim();
        if(string.contains("."))
        {
            final int index = string.lastIndexOf(".");
            return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
        }
        else
        {
            // A part that is not a plain integer, such as "3b", throws NumberFormatException. The
            // try block in onCreate catches it and skips the update prompt.
            return Long.valueOf(string);
        }
    }
    
    public void showUpdateDialog(final String Package)
    {
    	AlertDialog.Builder alertDialogBuilder;
        
        // The constructor that takes a theme exists only from API 11, so older devices get the
        // default dialog style.
        if(Build.VERSION.SDK_INT >= 11)
        	alertDialogBuilder = new AlertDialog.Builder(this,R.style.UpdateAppThemeDialog);
        else
        	alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(" Alert ");
            alertDialogBuilder.setMessage("Do You Wants To Update Application " + getResources().getString(R.string.app_name)+"?");
            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog,int id) 
                {
                	// Opening the market URI throws when no app handles it. The exception is
                	// ignored, and the dialog is still dismissed after the catch.
                	try 
                	{
						final String appName = Package;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + appName));
						startActivity(intent);
					} 
                	catch (Exception e) 
                	{
					}
                	
                	dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog,int id)
                {
                    dialog.cancel();
                }
            });
            // This button behaves like No: it only cancels, and nothing is stored to prompt again
            // later.
            alertDialogBuilder.setNeutralButton("Remember me latter",new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog,int id) 
                {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
    }
    
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			// The Countly session is tracked only when the base class's countlyAnalytics has an
			// app key. Crash reporting is still enabled when it has none.
			if(countlyAnalytics != null && countlyAnalytics.getAppKey() != null)
				Countly.sharedInstance().onStart(this);
			Countly.sharedInstance().enableCrashReporting();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			if(countlyAnalytics != null && countlyAnalytics.getAppKey() != null)
				Countly.sharedInstance().onStop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Fetches the event list from the URL passed to execute, parses it into AllEventObjectList,
	 * and then picks the UI path in onPostExecute. A null result means the request or parsing
	 * failed. A progress dialog is shown from onPreExecute until onPostExecute.
	 */
	private class AsynTaskAllGettingEvents extends AsyncTask<String, Integer, String>
	{
		ArrayList<String> AllImageRelativePath = new ArrayList<String>();
		private Context context;
		private ProgressDialog pd = null;
		private boolean ErrorException = false;
		
		public AsynTaskAllGettingEvents(Context c)
		{
			context = c;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			pd = new ProgressDialog(context);
			pd.setMessage(context.getString(R.string.progressDialog_message));
			pd.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String result = null;
			HttpURLConnection c = null;
			// Replacing the list here means a failed fetch still leaves an empty list behind, not
			// the previous one.
			AllEventObjectList = new ArrayList<EventClass>();
			
			try 
			{
				StringBuilder sb = new StringBuilder();
				URL u = new URL(params[0]);
				c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				c.setConnectTimeout(40000);
				c.setReadTimeout(40000);
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				c.connect();
				int status = c.getResponseCode();
				// Only status 200 or 201 has its body read. Any other status leaves sb empty, so
				// the JSONArray constructor below throws and the result stays null.
				switch (status) 
				{
					case 200:
					case 201:
						BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
						String line;
						while ((line = br.readLine()) != null) 
						{
							sb.append(line + "\n");
						}
				}

				JSONArray jsonarray = new JSONArray(sb.toString());				
				for (int count = 0; count < jsonarray.length(); count++)
				{
					JSONObject jobj = jsonarray.getJSONObject(count);
					
					// With an event key set, only the matching event is kept. The method returns
					// "ok" at the first match, so later entries are not parsed. With no match, the
					// loop ends with an empty list and the result is still "ok".
					if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
					{
						if(jobj.getString("CEV_ClientEventKEY").equalsIgnoreCase(ApplicationClass.EventKey))
						{
							EventClass EC = new EventClass();
							EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
							EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
							EC.setCEV_Code(jobj.getString("CEV_Code"));
							EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
							EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
							EC.setCEV_Image(jobj.getString("CEV_Image"));
							AllImageRelativePath.add(jobj.getString("CEV_Image"));
							EC.setCEV_LongName(jobj.getString("CEV_LongName"));
							EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
							EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
							EC.setDateInfo(jobj.getString("DateInfo"));
							EC.setELO_City(jobj.getString("ELO_City"));
							EC.setELO_Country(jobj.getString("ELO_Country"));
							EC.setELO_State(jobj.getString("ELO_State"));
							EC.setCEV_Icon(jobj.getString("CEV_Icon"));
							EC.setCEV_Logo(jobj.getString("CEV_Logo"));
							EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
							
							// These three fields may be absent or null in the JSON, so they
							// default to an empty string. The fields read with getString above
							// throw if missing, which fails the whole fetch.
							if(NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
								EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
							else
								EC.setCEV_AccessCode("");
							
							if(NetworkCheck.nullCheckWithField(jobj, "UserProfileKey"))
								EC.setUserProfileKey(jobj.getString("UserProfileKey"));
							else
								EC.setUserProfileKey("");
							
							if(NetworkCheck.nullCheckWithField(jobj, "EventUserProfileKey"))
								EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
							else
								EC.setEventUserProfileKey("");
							
							AllEventObjectList.add(EC);
							return "ok";
						}
					}
					else
					{
						EventClass EC = new EventClass();
						EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
						EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
						EC.setCEV_Code(jobj.getString("CEV_Code"));
						EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
						EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
						EC.setCEV_Image(jobj.getString("CEV_Image"));
						AllImageRelativePath.add(jobj.getString("CEV_Image"));
						EC.setCEV_LongName(jobj.getString("CEV_LongName"));
						EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
						EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
						EC.setDateInfo(jobj.getString("DateInfo"));
						EC.setELO_City(jobj.getString("ELO_City"));
						EC.setELO_Country(jobj.getString("ELO_Country"));
						EC.setELO_State(jobj.getString("ELO_State"));
						EC.setCEV_Icon(jobj.getString("CEV_Icon"));
						EC.setCEV_Logo(jobj.getString("CEV_Logo"));
						EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
						
						if(NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
							EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
						else
							EC.setCEV_AccessCode("");
						
						if(NetworkCheck.nullCheckWithField(jobj, "UserProfileKey"))
							EC.setUserProfileKey(jobj.getString("UserProfileKey"));
						else
							EC.setUserProfileKey("");
						
						if(NetworkCheck.nullCheckWithField(jobj, "EventUserProfileKey"))
							EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
						else
							EC.setEventUserProfileKey("");
						
						AllEventObjectList.add(EC);
					}
					
				}
				result = "ok";
			}
			catch (Exception e) 
			{
				ErrorException = true;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(context != null)
			{
				if(pd != null)
					pd.dismiss();
				
				if(result != null) 
				{
					// The single-event path needs both a passing EventKey and at least one parsed
					// event. An empty list falls through to showNoAttendeeDialog, because the next
					// branch also needs a non-empty list.
					if(NetworkCheck.nullCheck(ApplicationClass.EventKey) && AllEventObjectList.size() > 0)
					{
						// Replaces the whole screen, so the list, tab and click listeners set up
						// in onCreate are no longer shown. Views such as logoview must be looked
						// up again.
						setContentView(R.layout.layout_for_single_brand_progress_bar);
						logoview = (ImageView)findViewById(R.id.logoimage);
						TextView txt=(TextView)findViewById(R.id.downloaded_txt);
						setTopBanner() ;
						ProgressBar pb = (ProgressBar)findViewById(R.id.singlebranddownloadprogress);
						pb.setVisibility(View.GONE);
						
						EventClass ec = AllEventObjectList.get(0);
						
						// When the server returns a profile key, it is saved for this client along
						// with any remembered login name and password. Without remembered data,
						// both are saved as empty strings.
						if(NetworkCheck.nullCheck(ec.getUserProfileKey()))
						{
							String userName = "",userPass = "";
							String userdata = writeRegistrationData.getRememberAppLoginData(context);
							if(userdata != null)
							{
								GsonBuilder builder =new GsonBuilder(); 
								Gson gson = builder.create();
								UserData data = gson.fromJson(userdata, UserData.class);
								if(data != null)
								{
									userName = data.getUserName();
									userPass = data.getPass();
								}
							}
							
							
							writeRegistrationData.saveClientMapping(context,ApplicationClass.ClientKey.toLowerCase(),new ClientAuth(ec.getUserProfileKey(),userName,userPass));
							writeRegistrationData.saveClientMemprofileKey(EventDownloadActivityNew.this, ec.getUserProfileKey(), ApplicationClass.ClientKey, ec.getEventUserProfileKey());
						}
						
						// Login-required events go through sign-in first unless the client is
						// already registered. In either case, an event with an access code hands
						// its unstarted task to AccessCodeCheckDialog, and one without it starts
						// the download directly.
						if(ec.isCEV_RequireLoginFlag())
						{
								if(writeRegistrationData.checkPreferencesClientRegister(EventDownloadActivityNew.this,ApplicationClass.ClientKey))
								{
				                  if(NetworkCheck.nullCheck(ec.getCEV_AccessCode()))
				                  {
				                    if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
								    {		
				                    	ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
				                		// Not executed here. AccessCodeCheckDialog receives the
				                		// task, and DownloadEventKeyAfterSignIn records which
				                		// event it belongs to.
				                		AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false,true,txt);
				                		
										AccessCodeCheckDialog.showDialog(EventDownloadActivityNew.this, 
																		 ec.getCEV_AccessCode(),
																		 AllDownloadTask,
																		 null,
																		 null,
																		 null,
																		 ApplicationClass.EventKey,
																		 "EVENT");
								    }		
				                  }
				                  else
				                  {
				                	  if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
				   				   {
				                		ec.setProgressBarVisibility(true);
				   						AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false,true,txt);
				   						AllDownloadTask.execute("");
				   				   }
				                  }
								}
								else
								{
									if(!TextUtils.isEmpty(""))
									{
											showNoAttendeeDialog();
									}
									else
									{
		                    			if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
		                    			{
		                    				ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
		                       
		                    				AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false,true,txt);
		                    				// Parked for onActivityResult, which runs it after
		                    				// sign-in ends with returnFromLoginOrRegister. The
		                    				// access code travels with the sign-in intent as the
		                    				// AccessCode extra.
		                    				ApplicationClass.aftersignInIntent = AllDownloadTask;
		                    				Intent i = new Intent(EventDownloadActivityNew.this,SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
		                    				i.putExtra("dialogtype", "Signin");
		                    				i.putExtra("from", "");
		               				        i.putExtra("reqestCode", returnFromLoginOrRegister);
		               				        i.putExtra("isSinglebrandedWithAuthReq", true);
		               				        i.putExtra("AccessCode", ec.getCEV_AccessCode());
		               				        startActivityForResult(i, returnFromLoginOrRegister);
		                    			}
									}
								}
							
						}
						else
						{
							if(NetworkCheck.nullCheck(ec.getCEV_AccessCode()))
							{
								if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
							    {
							    	ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
							    	AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false,true,txt);
							    	AccessCodeCheckDialog.showDialog(EventDownloadActivityNew.this, 
										 							 ec.getCEV_AccessCode(),
										 							 AllDownloadTask,
										 							 null,
										 							 null,
										 							 null,
										 							 ApplicationClass.EventKey,
										 							 "EVENT");
							    }
							}
							else
							{
								if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
				   				{
									ec.setProgressBarVisibility(true);
									AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb,false,true,txt);
									AllDownloadTask.execute("");
				   				}
							}
						}
					}
					else if(TextUtils.isEmpty("") && AllEventObjectList.size() != 0)
					{
						// The list path binds every parsed event to the ListView through a new
						// adapter, replacing any earlier one.
						adapter = new EventListCustomAdapter(context, AllEventObjectList,metrics);
						AllListEvent.setAdapter(adapter);
						
						// Resume the download of the event that was chosen before signing in
						if(!ApplicationClass.DownloadEventKeyAfterSignIn.equals(""))
	            		{
							
	            			for(int i = 0; i < AllEventObjectList.size(); i++)
	            			{
	            				// Matches by client event key, so the parked download resumes even
	            				// when the event's position in the list has changed.
	            				if(ApplicationClass.DownloadEventKeyAfterSignIn.equals(AllEventObjectList.get(i).getClienteventKey()))
	            				{
	            					EventClass ec = AllEventObjectList.get(i);
	            					AllListEvent.smoothScrollToPosition(i);
	            					
	            					// A row view is built from the adapter for position i so that
	            					// its progress bar can be shown while the download starts.
	            					View xx = adapter.getView(i, null, null);
	            					ProgressBar pb = (ProgressBar)xx.findViewById(R.id.progressBar);
	            					pb.setVisibility(View.VISIBLE);
	            					
	               					if(AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)
	               					{
	               						ec.setProgressBarVisibility(true);
	               						AllDownloadTask = new SingleEventDownloadAsynTask(EventDownloadActivityNew.this, ec, pb, false, true, null, null);
	               						AllDownloadTask.execute("");
	               						// The loop stops only once a download has started. If
	               						// another task is still running, the search continues over
	               						// the remaining rows.
	               						break;
	               					}
	            				}
	            			}
	            			
	            		}
					}
					else
					{
						showNoAttendeeDialog();
					}
				} 
				else 
				{
					// onPreExecute always created pd, so it was already dismissed above. This
					// second call covers the failure branch on its own.
					if(pd != null)
						pd.dismiss();
					showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n" + AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));
				}
			}
		}
	}
	
	/**
	 * Inflates tab_custom_textview and puts the label on its Button, so the tab uses that layout
	 * instead of the default indicator.
	 */
	private View makeTabIndicator(String text) 
	{
		View view = LayoutInflater.from(this).inflate(R.layout.tab_custom_textview, null);
		Button tv = (Button) view.findViewById(R.id.tabsText);
        tv.setText(text);
		return view;
	}
	
	/**
	 * Shows a fixed not-registered message with OK only. OK opens AppLevelLoginActivity with Flag
	 * "LoginView" and finishes this activity. Because the dialog is cancelable, Back dismisses it
	 * and stays on this screen.
	 */
	private void showNoAttendeeDialog()
	{
		final Dialog dialog = new Dialog(EventDownloadActivityNew.this,R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try
		{
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("OK");
		okButton.requestFocus();
		
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Alert");

		message.setText("You are not registered attendee for this event\nPlease contact Event Planner.\n");

		okButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
				
				Intent i = new Intent(EventDownloadActivityNew.this, AppLevelLoginActivity.class);
			 	i.putExtra("Flag","LoginView");
			 	startActivity(i);
			 	finish();
			}
		});

		dialog.show();
	}
	
}
