package com.valdatix.mti;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.MenuClickListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.PubnubService;
import com.valdatix.photoshare.Constants;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import utils.NetworkCheck;

public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener {

	public static MainFragmentsContainerActivity mActivity=null;

	ApplicationResource AppRes=null;

	final Handler handler = new Handler();		
	
	String ekey=null;

	Runnable runnable=null;
	int i=0;

	SubscribeCallback subListener=null;

	public void cancelBanner()
	{
		try{
			// A null token removes every pending post of runnable, not only one.
			if(runnable!=null)
				handler.removeCallbacks(runnable, null);
		}catch (Exception e) {}

		ApplicationClass app= (ApplicationClass) getApplication() ;
		app.BannerCache=null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelBanner();
	}

	public void noNetWorkMes()
	{
		Toast tst=Toast.makeText(this, AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch(requestCode) {

	        // Request 11 opens the QR scanner only when the first permission is granted; an empty
	        // result array, as from a cancelled request, does nothing.
	        case 11: {

	        	if(grantResults.length>0)
	        	  	    {
	        	  	        if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
	        	  	        {	        	

	        	  	        	MenuClickListener ml=new MenuClickListener(this, getMenuList(),ekey);
	        	  	         	ml.goToQRscanner();
	        	  	        }
	        	  	        else
	        		{
	        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        		}
	        	  	    }
	            	
	        } break;
	       

	        default:
	        {
	        	break;
	        }
	    }
	}
	
	/**
	 * Reads the member key and message center status, then restarts the service and subscribes for
	 * live message counts.
	 */
	public void getMsgCountUpdate()
	{
		
		try{
			String memberKeyGlobel=writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey);
			
			MeetingCaddiesSQLiteQueries msh =new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			int statusFlag= msh.get_message_center_status(db, ekey, memberKeyGlobel);

			// Each openDatabase is paired with a closeDatabase straight after the query.
			DatabaseManager.getInstance().closeDatabase();

			// Subscribes only when the client is registered and the message center status for this
			// event and member is 1.
			if(writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) && statusFlag==1){

				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(this,ekey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(this,ekey));
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
			    PubNub pubnub = new PubNub(pnConfig);

				// Stopping before starting restarts PubnubService, so it reinitialises even when
				// already running.
				Intent serviceIntent = new Intent(this,PubnubService.class);
				stopService(serviceIntent);
				startService(serviceIntent);

				subscribe(memberKeyGlobel, pubnub);
				
			}
		}

		catch(Exception e){}
	}

	/**
	 * Subscribes pubnub to the member's event channel and every chat group channel, refreshing the
	 * message count on each message.
	 */
	public void subscribe(String channel1, PubNub pubnub){

		MeetingCaddiesSQLiteQueries pbnbSh =new MeetingCaddiesSQLiteQueries();

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		List<String> chanelList= pbnbSh.get_chat_group_keys_list(db, ekey,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
		DatabaseManager.getInstance().closeDatabase();

		// Drops every earlier subscription so the channel set always matches the lists read from
		// the database on this call.
		pubnub.unsubscribeAll();
		subListener = null;
		subListener=new SubscribeCallback() {

			@Override
			public void status(PubNub pubnub, PNStatus status) {

			}

			@Override
			public void message(PubNub pubnub, final PNMessageResult message) {
				
				if(MainFragmentsContainerActivity.this!=null){
					// PubNub delivers messages off the UI thread, so the count refresh is posted
					// back to it.
					MainFragmentsContainerActivity.this.runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							setupMessageCenterCount();
						}
					});
				}

			}
			@Override
			public void presence(PubNub pubnub, PNPresenceEventResult presence) {

			}
		};

		pubnub.addListener(subListener);

		List<String> strListMain = new ArrayList<String>();

		// Channel names are a key followed by ekey; registration key "R1" with ekey "E9" gives
		// channel "R1E9", and each chat group key gets the same suffix.
		strListMain.add(writeRegistrationData.getEventRegistrationKey(this, ekey)+ekey);

		if(chanelList!=null){

			for (String chn : chanelList) {

				strListMain.add(chn+ekey);
			}
		}

		try{
			pubnub.subscribe()
			.channels(strListMain)
			.execute();

		}
		catch(Exception e){}
	}

	
	public interface OnBackPressedListener {
		public void doBack();
	}

	/**
	 * Downloads the profile image, then signs the user up with Parse and opens fragment i on
	 * success.
	 */
	private class GetParseImageFile extends  AsyncTask<String, Void, byte[]>
	{
		ProgressDialog pd=null;
		Fragment i =null;
		
		String useranme;String pass;String firstName;String lastName;String nickName;String image;
		public GetParseImageFile (String useranme,String pass,String firstName,String lastName,String nickName,String image,Fragment i, ProgressDialog pd)
		{
			this.useranme=useranme;this.pass=pass;this.firstName=firstName;this.lastName=lastName;
			this.nickName=nickName;this.image=image;this.i=i;this.pd=pd;
		}
		protected void onPreExecute() {

			super.onPreExecute();
			// A dialog passed in is reused; one is created only when none was given.
			if(pd==null){
			pd=new ProgressDialog(MainFragmentsContainerActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Please wait..");
			pd.show();}
		};
		
		@Override
		protected byte[] doInBackground(String... urls) {
			byte[] bs=null;
			byte[] d=null;
			try
			{
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inSampleSize = 1;
			try{
			if (NetworkCheck.nullCheck(image)) {
				String ProfileImage = image;

				// Backslashes in the stored path become slashes so it can be appended to the base
				// URL in urls[0].
				ProfileImage = ProfileImage.replace("\\", "/");
				InputStream is = getHttpConnection(urls[0]+ProfileImage);
				Bitmap bm = BitmapFactory.decodeStream(is, null, bmOptions);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				is.close();
				d= stream.toByteArray();
			}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Stays null when image is empty or the download fails, and sign-up then goes ahead
			// without a picture.
			bs=d;
			}
			catch(Exception E)
			{
				
			}
			return bs;
		}
		protected void onPostExecute(byte[] d) {
			try
			{
			try
			{
			
			ParseUser PaserUserObject = new ParseUser();
			if (!TextUtils.isEmpty(""))
				PaserUserObject.setUsername(useranme);
			else
				PaserUserObject.setUsername(useranme.toLowerCase());
			
			if (!TextUtils.isEmpty(""))
				PaserUserObject.setPassword("YOUR_ROOT_PASSWORD");
			else
				PaserUserObject.setPassword(pass);
			
			// Display name falls back to "first last" when no nickname is set.
			if (NetworkCheck.nullCheck(nickName)) {
				PaserUserObject.put(Constants.PARSE_USER_DISPNAME,
						nickName);
			} else {
				PaserUserObject.put(Constants.PARSE_USER_DISPNAME, firstName
						+ " " + lastName);

			}

			// The client key is stored lower-cased.
			PaserUserObject.put(Constants.PARSE_USER_CLIKEY,
					ApplicationClass.ClientKey.toLowerCase());

			PaserUserObject.put(Constants.PARSE_USER_FNAME, firstName);
			PaserUserObject.put(Constants.PARSE_USER_LNAME, lastName);
		
					// Picture and thumbnail are two separate files built from the same bytes.
					if (d!=null) {
								ParseFile fi = new ParseFile("file.png", d);

								fi.save();
								ParseFile fthumb = new ParseFile("file.png", d);
								fthumb.save();
								PaserUserObject
								.put(Constants.PARSE_USER_PROFPIC, fi);
								PaserUserObject
								.put(Constants.PARSE_USER_PROFTHUMB, fthumb);
					} 
				PaserUserObject.signUpInBackground(new SignUpCallback() {
					
					@Override
					public void done(ParseException ex) {
						// The dialog is dismissed on both outcomes before navigating or showing
						// the error.
						if (ex == null) {
							if(pd!=null){
								pd.dismiss();
								}
							mActivity.pushFragments(i, true, true, true);
							
						} else {
							
							if(pd!=null){
								pd.dismiss();
								}
							 
							Log.i("------------->", ex.getMessage());
							showDialog("Please contact Event Planer to check Event Feed Keys.");
						}
					}
				});
			
				
			}
			
			catch(Exception E)
			{
				if(pd!=null)
					pd.dismiss();
			}}
			catch(Exception e)
			{
				if(pd!=null)
					pd.dismiss();
			}		
		}
		/**
		 * Returns null when the response is not 200 or the connection throws.
		 */
		private InputStream getHttpConnection(String urlString) throws IOException {
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
				httpConnection.connect();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	}
}
