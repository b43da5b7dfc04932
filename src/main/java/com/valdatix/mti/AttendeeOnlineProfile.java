/*
 * Shows one attendee's profile for the current event. From it the viewer can save the attendee as
 * a phone contact, mark a favorite, open notes, follow social links and start a chat. onCreateView
 * inflates the layout once into AttendeeView and starts GetOnlineAttendeeIndividualRecordTask; its
 * onPostExecute calls displayAttendeesInfo and then wires the action rows, so every listener
 * relies on evtkey, attendeesKey, AttendeeView and the AttendeesModel field being set first.
 * Contact and favorite state lives in the Attendees_Contact SQLite table, note state in a
 * per-event AttendeeNotes.json file, and chat opt-in in a local message center status table. Chat
 * flows from DownloadPubNubOptINUserListAsyncTask (icon state) to ChatOnlineFragment, or through
 * GrantChatGroupListAsyncTask, subscribeAfterLogin and UpdatePubnubStatusAsyncTask to the handler
 * callback.
 */
package com.valdatix.mti;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.ChatOnlineFragment;
import com.valdatix.messagecenter.PubnubService;
import com.valdatix.messagecenter.UpdatePubnubAsyncTaskResultHandler;
import com.valdatix.models.AttendeeOnlineModel;
import com.valdatix.models.AttendeesModel;
import com.valdatix.models.NotesModel;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomFont;
import utils.MenuNameValueSingleton;
import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.SingletonObjects;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

/**
 * The fragment keeps one inflated view for its whole life and, through setRetainInstance in
 * onActivityCreated, keeps its fields across activity recreation. Most fields below are therefore
 * filled once per fragment instance and read later by listeners and async tasks.
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class AttendeeOnlineProfile extends BaseFragment
{
	
	// These WebViews stay null until displayAttendeesInfo assigns them after a successful fetch.
	// They are kept as fields so onPause and onResume can reach them.
	WebView	DescriptionText;
	WebView	SummeryText;
	WebView	DetailInfoText;
	WebView	NotesText;
	
	// Created in the fetch task's onPreExecute and dismissed at the start of its onPostExecute, so
	// it covers exactly the network request.
	ProgressDialog	pd;
	// Set from the settings' profile page heading in displayAttendeesInfo and passed to the note
	// editor as PROFILE_TYPE. It stays null when settings are absent or the heading fails
	// nullCheck.
	String			headerLabel;
	
	// Current event key, read from the application object in onCreateView. It is part of every
	// request URL, every Attendees_Contact query and the notes file folder, so nothing here works
	// before onCreateView has run.
	private String	evtkey						= null;
	MessageCenterSettingClass	obj_message					= null;
	// Copied from the fetched attendee in displayAttendeesInfo. mailButtonEvent uses email as the
	// recipient, and phone is shown in the tel row.
	private String				email						= null;
	private String				phone						= null;
	ApplicationResource			AppResource					= null;
	Theme						thm							= null;
	// Read from the "COLOR" argument and passed to getResizedBitmap when drawing the initials
	// placeholder image.
	int							COLOR;
	
	// These four URLs are assigned only inside the social section of displayAttendeesInfo, which
	// runs when settings exist and at least one URL is present. The button handlers read them
	// later when pushing the web view fragment.
	private String				GooglePlusUrl				= null;
	private String				LinkedInUrl					= null;
	private String				TwitterUrl					= null;
	private String				facebookUrl					= null;
	
	// attendeesKey is the "attendeesKey" argument. It is used for the detail request, the
	// Attendees_Contact lookups and note matching. attendeeUserProfileKey is the user profile key
	// of the fetched record; it is compared with the signed-in member's key so chat is hidden on
	// the member's own profile.
	String						attendeesKey				= null;
	String						attendeeUserProfileKey		= null;
	
	ImageView					ivToChat					= null;
	// These five chat fields are filled just before chat is opened or granted. The handler
	// callback reads them later when opt-in succeeds, so they must already hold this
	// conversation's values when subscribeAfterLogin is reached.
	String						ownerName					= null;
	String						ownerKey					= null;
	String						otherName					= null;
	String						otherKey					= null;
	String						event_resistration_key		= null;
	
	// Holds the pending add or remove contact action while the contacts permission request with
	// code 3 is outstanding, so onRequestPermissionsResult can replay it with the same arguments.
	Boolean						flgdDelete;
	AttendeesModel.AttendeeiesInfoModel AttObj;
	
	// Assigned only in the handler when opt-in status 1 arrives, built from the event's stored
	// publish and subscribe keys.
	PubNub						pubnub;
	MenuNameValueSingleton		menuobject					= null;
	// Written by DownloadPubNubOptINUserListAsyncTask on its background thread and read in that
	// task's onPostExecute to choose the blue or grey chat icon. The registration key starts
	// empty, so the task's length check treats an unknown signed-in user as not opted in.
	boolean						isLoginUserOptInForChat		= false;
	String						logInUserEventRegistrationKey	= "";

	// Inflated once in onCreateView and returned on every later call. onDestroyView detaches it
	// from its old parent so the same instance can be attached again.
	View AttendeeView = null;
	
	// Receives results from UpdatePubnubStatusAsyncTask started by subscribeAfterLogin. A string
	// result is shown as a long toast. An int result carries the new opt-in status.
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler()
	{
		@Override
		public void onResultHandler(String result)
		{
			new Toast(getActivity());
			Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onResultHandler(int optInStatus)
		{
			EventClass EC = ((ApplicationClass)getActivity().getApplication()).getEc();
			if(optInStatus == 1)
			{
				EC.setOpt_in("1");
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);
				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), evtkey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), evtkey));
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				utils.PubnubOrigin.apply(pnConfig);
				pubnub = new PubNub(pnConfig);
				Intent serviceIntent = new Intent(getActivity(), PubnubService.class);
				// Stopping before starting makes the service go through a full new start, rather
				// than only receiving another start command while it runs with its old state.
				getActivity().stopService(serviceIntent);
				getActivity().startService(serviceIntent);
				
				Fragment fragment = new ChatOnlineFragment();
				Bundle extra      = new Bundle();
				extra.putString("EVENT_REGISTRATION_KEY",event_resistration_key);
				extra.putString("NAME",otherName);
				extra.putString("KEY", otherKey); 
				extra.putString("YOUR_NAME",ownerName); 
				extra.putString("YOUR_KEY", ownerKey); 
				
				extra.putString("EventKey", evtkey);
				extra.putString("GroupKey", "-1");
				extra.putInt("IS_NEW",0);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment, true,true,false);
			}
			MeetingCaddiesSQLiteQueries msh	= new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Deleting an existing row before inserting keeps a single status row per event and
			// owner instead of adding a second one on each opt-in change.
			if(msh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), evtkey, ownerKey))
			{
				msh.delete_message_center_status(db, getActivity(), evtkey, ownerKey);
				msh.insert_message_center_status(db, getActivity(), optInStatus, evtkey, ownerKey);
			}
			else
			{
				msh.insert_message_center_status(db, getActivity(), optInStatus, evtkey, ownerKey);
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	};
	
	// This field has the same name as the AttendeesModel type. Where a name could mean either,
	// Java picks the variable, so calls such as AttendeesModel.getAttendeeOnlineObject() later in
	// this class read this field, which the fetch task assigns.
	AttendeesModel	AttendeesModel	= null;
	
	 @Override
	    public void onPause() 
	    {
	        super.onPause();
	        //Used for if in webview currently playing video and user click on home page
	        if(DescriptionText != null){
	        	 DescriptionText.onPause();
	        }
	        if(SummeryText != null){
	        	SummeryText.onPause();
	        }
	        if(DetailInfoText != null){
	        	DetailInfoText.onPause();
	        }
	        if(NotesText != null){
	        	NotesText.onPause();
	        }
	    }
	 @Override
	    public void onResume() 
	    {
	        super.onResume();
	        // Hiding the soft keyboard is wrapped in try because the activity or its window may
	        // not be available at this point; a failure only prints a stack trace.
	        try{
		        getActivity().getWindow().setSoftInputMode(     
		        	    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        }catch (Exception e) {
				e.printStackTrace();
			}
	        //Used for if in webview currently playing video and user click on home page
	        if(DescriptionText != null){
	        	 DescriptionText.onResume();
	        }
	        if(SummeryText != null){
	        	SummeryText.onResume();
	        }
	        if(DetailInfoText != null){
	        	DetailInfoText.onResume();
	        }
	        if(NotesText != null){
	        	NotesText.onResume();
	        }
	    }
	 @Override
	 public void onDetach() {
	     super.onDetach();
	     try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
	     } catch (NoSuchFieldException e) {
	         throw new RuntimeException(e);
	     } catch (IllegalAccessException e) {
	         throw new RuntimeException(e);
	     }
	 }
	 	
	 @Override
		public void onActivityCreated(Bundle savedInstanceState) 
		{
			super.onActivityCreated(savedInstanceState);
			// Retaining the instance keeps AttendeeView and every loaded field across activity
			// recreation, which is why onCreateView can return the existing view without fetching
			// again.
			setRetainInstance(true);
			try {
					ImageView	noteImage = (ImageView)AttendeeView.findViewById(R.id.noteTrack);
					noteImage.setImageResource(R.drawable.grey_notes);
					// The notes file lives in a per-event folder under the app files directory.
					// For example, event key E1 gives files/E1/AttendeeNotes.json, the same file
					// name the note editor receives as FILE_NAME.
					String path = getActivity().getFilesDir().toString() + "/" + evtkey;
					File f 		= new File(path, "AttendeeNotes.json");
					NotesModel	NotModel = null;
					GsonBuilder gb 	= new GsonBuilder();
					Gson g 			= gb.create();
					if (f.exists()) {
						try {
							NotModel 	= NetworkCheck.fromJsonFile(g, f, NotesModel.class);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JsonIOException e1) {
							e1.printStackTrace();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						if(NotModel !=null)
						{
							// The first note whose profile key and event key both match decides
							// the icon: blue when its text is non-blank after trimming, grey
							// otherwise. break stops at that first match, so a later duplicate
							// note is ignored.
							for(NotesModel.Notes n : NotModel.notes)
							{
								if(n.getProfileKey().equals(attendeesKey) && n.getEventKey().equals(evtkey))
								{
									if(n.getNote().trim().length()>0)
									{
										noteImage.setImageResource(R.drawable.blue_notes_added);
									}
									else
									{
										noteImage.setImageResource(R.drawable.grey_notes);
									}
									break;
								}
							}
						}
					}
				}
				catch (Exception e) {
					
				}
		}
	 	
	 @Override
		public void onDestroyView() {
			super.onDestroyView();
			// Removing the retained view from its previous parent is needed because onCreateView
			// returns the same View object, and Android refuses to add a view that still has a
			// parent.
			if (AttendeeView.getParent() != null) 
			{
			    ((ViewGroup)AttendeeView.getParent()).removeView(AttendeeView);
			}
		}
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{ 
		 		
		 	// Only the first call inflates and starts the fetch. Later calls return the already
		 	// populated view, so returning to this screen does not reload the attendee.
		 	if(AttendeeView==null)
		 	{
			 	try
			 	{
			 		AttendeeView = inflater.inflate(R.layout.fragment_attendee_online_profile, null);
			 		AppResource = ApplicationResource.getInstance(getActivity());
					Bundle extra 	= getArguments();
					// The event key comes from the application object, not the arguments; only
					// attendeesKey and COLOR come from the bundle.
					evtkey 			= ((ApplicationClass)getActivity().getApplicationContext()).getCurrentEventKey();
					obj_message 	= MessageCenterSettingClass.getMessageSetting(getActivity(), evtkey);
					thm 			= Theme.getInstance(getActivity(),evtkey);
					// If the arguments bundle is null this throws, the catch prints it, and the
					// partly built view is returned with no fetch started.
					attendeesKey 	= extra.getString("attendeesKey");
					LinearLayout inner_content 	=(LinearLayout) AttendeeView.findViewById(R.id.inner_content);
					
					menuobject 		= MenuNameValueSingleton.getMenu_instance(getActivity(),evtkey);//store all menus in List
					COLOR			= extra.getInt("COLOR");
					inner_content.setBackgroundColor(thm.getPageBackColor());
					
					// The fetch depends on evtkey and attendeesKey having been set above, since
					// both go into the request URL.
					new GetOnlineAttendeeIndividualRecordTask().execute();
								
					
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		 	return AttendeeView;
		}
	 
	// Alert with only an OK button that dismisses it. The cancel button from the shared dialog_box
	// layout is hidden.
	private void showNoAttendeeDialog() {
			final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			 } catch (Exception e) {
				e.printStackTrace();
			  }
		    dialog.setContentView(R.layout.dialog_box);
		    dialog.setCancelable(true);
		    Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
		    okButton.setText("OK");
		    okButton.requestFocus();
		    Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
		    cancelButton.setVisibility(View.GONE);
		    TextView title = (TextView)dialog.findViewById(R.id.title);
		    TextView message = (TextView)dialog.findViewById(R.id.message);
		    title.setVisibility(View.VISIBLE);
		    title.setText("Alert");
		    message.setText("You are not registered attendee for this event\nPlease contact Event Planner.\n");
		    okButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		    dialog.show();
	}

	// Fetches one attendee's details with an authenticated GET and parses them into the fragment's
	// AttendeesModel field. onPostExecute then builds the whole profile and its action listeners
	// on the UI thread.
	public class GetOnlineAttendeeIndividualRecordTask extends AsyncTask<Void, Void, AttendeesModel>
	{
		@Override
		protected AttendeesModel doInBackground(Void... params)
		{
			try
			{
				URL u;
				if(!TextUtils.isEmpty(""))
				{
					u = new URL(ApplicationClass.EventsUrl+"Event/attendee/details?EventKey="+evtkey+"&EventUserProfileKey="+attendeesKey+"&ApplicationKey=");
				}
				else
				{
					u = new URL(ApplicationClass.EventsUrl+"Event/attendee/details?EventKey="+evtkey+"&EventUserProfileKey="+attendeesKey);
				}
				
			    // The request sends Basic authorization, disables caches and uses a 5 second
			    // connect and read timeout. A timeout or any other exception is caught below.
			    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			    conn.setRequestMethod("GET");
			    conn.setRequestProperty("Content-length", "0");
			    conn.setUseCaches(false);
			    conn.setAllowUserInteraction(false);
			    conn.setConnectTimeout(5000);
			    conn.setReadTimeout(5000);
			    conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			    conn.connect();
			    int status = conn.getResponseCode();
			    // Only 200 and 201 are parsed. Any other status, or an exception, returns whatever
			    // the field already holds, which is null on a first load, so onPostExecute builds
			    // nothing.
			    if(status==HttpURLConnection.HTTP_OK || status==HttpURLConnection.HTTP_CREATED)
			    {
			    	Gson gson = new GsonBuilder().create();
		    		// The parsed model is stored in the field rather than a local, because the
		    		// chat listener and onActivityResult read it later for the other participant's
		    		// name and key.
		    		AttendeesModel = gson.fromJson(new InputStreamReader(conn.getInputStream()),AttendeesModel.class);
			    }
			    conn.disconnect();
				return AttendeesModel;	
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return AttendeesModel;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created on the UI thread before the request starts. onPostExecute
			// dismisses it before doing any UI work, including when the result is null.
			pd =new ProgressDialog(getActivity(),3);
			pd.setMessage("Loading...");
			pd.show();
		}
		
		@Override
		protected void onPostExecute(AttendeesModel attendeesModel) {
			super.onPostExecute(attendeesModel);
			if(pd != null)
			pd.dismiss();
			try
			{
				
			// With a null model no profile data or actions are set up; only the inflated layout
			// remains.
			if(attendeesModel != null)
			{
				displayAttendeesInfo(attendeesModel);
				
				ImageView addContacts = (ImageView)AttendeeView.findViewById(R.id.addContacts);
				SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
				// The contact row is looked up by attendeesKey and event key. Its first row
				// supplies ContactId and is_Favorited; is_Favorited is stored as text, and
				// Boolean.parseBoolean treats anything other than "true" (ignoring case) as false.
				Cursor c_ser=db1.query("Attendees_Contact", 
						new String[] {"ContactId","is_Favorited"}, 
						"Attendee_Key = ? and Event_Key = ?", 
						new String[] {attendeesKey,evtkey}, null, null, null);
				c_ser.moveToFirst();
				String ContactId = null;
				boolean isFavorited = false;
				if(c_ser.getCount()>0)
				{
					
					ContactId = c_ser.getString(0);
					isFavorited = Boolean.parseBoolean(c_ser.getString(1));
				}
				c_ser.close();
				DatabaseManager.getInstance().closeDatabase();
				// A null ContactId (no row) or "0" (row saved but no phone contact) shows the grey
				// icon; any other value means a phone contact id is stored, which shows blue.
				if(ContactId == null || ContactId.equals("0"))
				{
					addContacts.setImageResource(R.drawable.grey_addtophone);
				}
				else
				{
					addContacts.setImageResource(R.drawable.blue_addtophone);
				}
				LinearLayout layout_contact = (LinearLayout)AttendeeView.findViewById(R.id.layout_contact);
				// The same listener class serves both rows: favClicked false means the contact
				// row. The listener re-reads the database on each click, so the isFavorited passed
				// for the heart row is only its starting value.
				layout_contact.setOnClickListener(new addToAttendeesContactClickListener(attendeesModel,false,false));
				
				ImageView addAttendeefavrite = (ImageView)AttendeeView.findViewById(R.id.addAttendeefavrite);
				LinearLayout layout_fav		 = (LinearLayout)AttendeeView.findViewById(R.id.layout_fav);
				TextView view = (TextView)AttendeeView.findViewById(R.id.txt_fav);
				
				if(isFavorited)
				{
					addAttendeefavrite.setImageResource(R.drawable.blue_heart);
				}
				else
				{
					addAttendeefavrite.setImageResource(R.drawable.grey_heart);
				}
				layout_fav.setOnClickListener(new addToAttendeesContactClickListener(attendeesModel,true,isFavorited));
				
				ivToChat = (ImageView)AttendeeView.findViewById(R.id.ivChat);
				LinearLayout layout_chat = (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
				
				attendeeUserProfileKey = attendeesModel.getAttendeeOnlineObject().getUserProfileKEY();
				SingletonObjects object = SingletonObjects.get_Objects(getActivity(), evtkey);
				SingletonOnlineAttendeeClass OnlineAttendeeObject = SingletonOnlineAttendeeClass.get_Objects(getActivity(),evtkey);
				// Two cached lookups of the same attendee: attendeeOnline comes from the online
				// attendee list and drives chat, and attendee comes from the event attendee list
				// and supplies email and phone for notes. Either can be null.
				final AttendeeOnlineModel.OnlineAttendeeList attendeeOnline = OnlineAttendeeObject.getAttendee(attendeesKey);
				final AttendeesModel.AttendeeiesInfoModel attendee = object.getAttendee(attendeesKey);
				
				// Chat is offered only when the event menu has MessageCenter, the message settings
				// allow display on profiles, and the attendee is in the online list and flagged
				// for the message center. Example: all four hold and the signed-in member's key
				// equals the attendee's profile key, so the row is hidden because it is the
				// member's own profile; a signed-out viewer sees a grey chat icon.
				if(menuobject != null && menuobject.isMenuAvailable("MessageCenter") && obj_message.isDisplayOnProfile() && attendeeOnline != null)
				{
					if(attendeeOnline.isDisplayInMessageCenter()){
						if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
						{
							if(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey))
							{
								layout_chat.setVisibility(View.GONE);
							}
							else
							{
								ivToChat.setImageResource(R.drawable.grey_chat);
								ivToChat.setVisibility(View.VISIBLE);
								layout_chat.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							ivToChat.setImageResource(R.drawable.grey_chat);
							layout_chat.setVisibility(View.VISIBLE);
						}
					}else
					{
						layout_chat.setVisibility(View.GONE);
					}
				}
				else
				{
					layout_chat.setVisibility(View.GONE);
				}
				// A visible row triggers the opt-in list download, which can still hide the row or
				// turn the icon blue. attendeeOnline is non-null here because visibility required
				// it.
				if(layout_chat.getVisibility() == View.VISIBLE)
				{
					new DownloadPubNubOptINUserListAsyncTask(getActivity(),attendeeOnline.getERE_EventRegistrationKey()).execute();
				}
				else
				{
					layout_chat.setVisibility(View.GONE);
				}
				layout_chat.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Both network checks must pass before anything else; otherwise only the
						// no-network message is shown.
						boolean network_no_wifi 			= NetworkCheck.checkNetworkConnection(getActivity());
						boolean network_no_wifi_Available 	= NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
						if(network_no_wifi  && network_no_wifi_Available)
						{
							if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
							{
								// The signed-in member must be in the online attendee list for
								// this event; otherwise a toast says they are not registered and
								// no chat starts.
								if(isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
								{
									HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendeeHash = SingletonOnlineAttendeeClass.get_Objects(getActivity(),evtkey).getValue();
									// Owner name is built from the signed-in member's online list
									// entry, trimmed; the other participant's name and key come
									// from the fetched model. These values are stored in fields so
									// the handler can reuse them after opt-in.
									ownerName = attendeeHash.get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)).getERE_FirstName().trim()+" "+attendeeHash.get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)).getERE_LastName().trim();
									ownerKey  = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
									otherName = AttendeesModel.getAttendeeOnlineObject().getFirstName()+" "+AttendeesModel.getAttendeeOnlineObject().getERE_LastName();
									otherKey  = AttendeesModel.getAttendeeOnlineObject().getUserProfileKEY();
									event_resistration_key = attendeeOnline.getERE_EventRegistrationKey();
									
									//Check whether chat is already enabled for the logged in user
									MeetingCaddiesSQLiteQueries msh	= new MeetingCaddiesSQLiteQueries();
									SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
									// A stored status of 1 means the member already opted in, so
									// the chat opens at once. Any other value, including no stored
									// row, goes through the grant request and then the subscribe
									// prompt.
									int statusFlag	= msh.get_message_center_status(db, evtkey, ownerKey);
									DatabaseManager.getInstance().closeDatabase();
									
									if(statusFlag==1)
									{
										Fragment fragment = new ChatOnlineFragment();
										Bundle extra      = new Bundle();
										extra.putString("EVENT_REGISTRATION_KEY",event_resistration_key);
										extra.putString("NAME",otherName);
										extra.putString("KEY", otherKey); 
										extra.putString("YOUR_NAME",ownerName); 
										extra.putString("YOUR_KEY", ownerKey); 
										
										extra.putString("EventKey", evtkey);
										extra.putString("GroupKey", "-1");
										extra.putInt("IS_NEW",0);
										fragment.setArguments(extra);
										mainFragmentActivity.pushFragments(fragment, true,true,false);
									}
									else
									{
										//Call here async task for new chat start
										new GrantChatGroupListAsyncTask(getActivity(),null).execute();
									}
								}
								else
								{
									Toast toast = Toast.makeText(getActivity(), "You are not registered for this event.", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER,0,0);
									toast.show();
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
									// A signed-out viewer is sent to the sign-in screen with
									// request code 222, which onActivityResult handles to continue
									// into chat.
									Intent ii = new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
									ii.putExtra("dialogtype", "Signin");
									ii.putExtra("from", "");
									ii.putExtra("reqestCode", 222);
									startActivityForResult(ii, 222);
								}
							}
						}
						else
						{
							// The title and message come from app resources with the given text as
							// defaults, joined by a newline.
							showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage","No network avalible"));
						}
					}
				});
				
				// Same note icon rule as in onActivityCreated, repeated here once the profile has
				// loaded.
				final ImageView	noteImage = (ImageView)AttendeeView.findViewById(R.id.noteTrack);
				noteImage.setImageResource(R.drawable.grey_notes);
				String path = getActivity().getFilesDir().toString() + "/" + evtkey;
				File f = new File(path, "AttendeeNotes.json");
				NotesModel	NotModel = null;
				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();
				if (f.exists()) {
					try {
						NotModel 	= NetworkCheck.fromJsonFile(g, f, NotesModel.class);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if(NotModel !=null)
					{
						for(NotesModel.Notes n : NotModel.notes)
						{
							if(n.getProfileKey().equals(attendeesKey) && n.getEventKey().equals(evtkey))
							{
								if(n.getNote().trim().length()>0)
								{
									noteImage.setImageResource(R.drawable.blue_notes_added);
								}
								else
								{
									noteImage.setImageResource(R.drawable.grey_notes);
								}
								break;
							}
						}
					}
				}
				
				// Opens the note editor. Values come from the event attendee when cached (name,
				// email, phone, company, title), else from the online entry (no email or phone),
				// else empty strings. The editor's keys are reused: ACTIVITY_FORMATED_DATE carries
				// the title and ACTIVITY_START_TIME_END_TIME the employer.
				LinearLayout layout_notes = (LinearLayout) AttendeeView.findViewById(R.id.layout_notes);
				layout_notes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String name = "";
						String mail = "";
						String phone = "";
						String Employer = "";
						String Title = "";
						if(attendee != null){
							name = attendee.getFirstName() + " " + attendee.getERE_LastName();
							mail = attendee.getERE_Email();
							phone = attendee.getERE_Phone();
							Employer = attendee.getERE_CompanyName();
							Title = attendee.getERE_Title();
						}else if(attendeeOnline != null){
							name = attendeeOnline.getERE_FirstName() + " " + attendeeOnline.getERE_LastName();
							Employer = attendeeOnline.getERE_CompanyName();
							Title = attendeeOnline.getERE_Title();
							
						}
						Bundle extra 		= new Bundle();
						extra.putString("PROFILE_KEY", attendeesKey);
						extra.putString("EVENT_KEY", evtkey);
						extra.putString("PROFILE_TYPE", headerLabel);
						
						extra.putString("FILE_NAME","AttendeeNotes");
						extra.putString("SUBJECT_NAME", name);
						extra.putString("ACTIVITY_FORMATED_DATE", Title);
						extra.putString("ACTIVITY_START_TIME_END_TIME", Employer);
						extra.putString("EMAIL", mail);
						extra.putString("PHONE", phone);
						extra.putString("INDICATOR", "AT");
						Fragment naef = new NoteAddEditFragment();
						naef.setArguments(extra);
						mainFragmentActivity.pushFragments(naef, true,true,false);
						
					}
				});
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// Performs an authenticated GET and returns the body with line breaks removed. For example,
	// lines ["a", and "b"] come back as ["a","b"]. A non-success status or any I/O error returns
	// an empty string, never null. The connection is disconnected in finally on every path.
	public String readJSONFeed(String URL1)
	{
		 
		  StringBuilder UpdateEvetdata = new StringBuilder();
		  HttpURLConnection c=null;
		  try {
			  
			  URL u = new URL(URL1);
		      c = (HttpURLConnection) u.openConnection();
		      c.setRequestMethod("GET");
		      c.setRequestProperty("Content-length", "0");
		      c.setUseCaches(false);
		      c.setAllowUserInteraction(false);
		      c.setConnectTimeout(5000);
		      c.setReadTimeout(5000);
		      c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
		      c.connect();
		      int status = c.getResponseCode();
		      
	    	    if(status==HttpURLConnection.HTTP_OK || status==HttpURLConnection.HTTP_CREATED)
	    	    {
	    		    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
	    		    String line;
	    		    while ((line = br.readLine()) != null) {
	    		    	UpdateEvetdata.append(line);
	    		    }
	    		    
	    	   }
	      } 
		  catch (MalformedURLException e) {  
	    	  e.printStackTrace(); 
	      } 
		  catch (ProtocolException e) { 
			  e.printStackTrace(); 
	      } 
		  catch (IOException e) {
	    	  e.printStackTrace(); 
	      }
		  finally {
		         if (c != null) {
		            c.disconnect();
		       }
		    }

		return UpdateEvetdata.toString();
	}
	// With flagaddDelete true it inserts a phone contact for the attendee and stores its id in
	// Attendees_Contact. With false it clears the stored id and deletes that contact. It runs
	// after addInContact's confirmation, either directly or via the permission callback.
	public void addAttendeeToContact(Boolean flagaddDelete,AttendeesModel.AttendeeiesInfoModel attendeeObject)
	{
		String name 		= attendeeObject.getFirstName()+" "+attendeeObject.getERE_LastName();
		String mail 		= attendeeObject.getERE_Email();
		String phone 		= attendeeObject.getERE_Phone();
		String Employer 	= attendeeObject.getERE_CompanyName();
		String Title 		= attendeeObject.getERE_Title();
		if(flagaddDelete)
		{
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// The list is empty here, so the index is 0. Each data row's back reference points at
			// the raw contact inserted first, and the email and organization rows use the same
			// index 0 written as a literal.
			int rawContactInsertIndex =ops.size();
			ops.add(android.content.ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				  .withValue(RawContacts.ACCOUNT_TYPE, null)
				  .withValue(RawContacts.ACCOUNT_NAME, null).build());
			ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI)
				  .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
				  .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				  .withValue(StructuredName.DISPLAY_NAME, name).build());
			ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI)
				  .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
				  .withValue(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE)
				  .withValue(Phone.NUMBER, ""+phone)
				  .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
			ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI)
				  .withValueBackReference(Phone.RAW_CONTACT_ID, 0)
				  .withValue(Data.MIMETYPE,Email.CONTENT_ITEM_TYPE)
				  .withValue(Email.DATA, ""+mail)
				  .withValue(Email.TYPE, Email.TYPE_WORK).build());
			ops.add(android.content.ContentProviderOperation.newInsert(Data.CONTENT_URI)
				  .withValueBackReference(Phone.RAW_CONTACT_ID, 0)
				  .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
				  .withValue(Organization.COMPANY,""+Employer)
				  .withValue(Organization.TYPE, Organization.TYPE_WORK)
				  .withValue(Organization.TITLE,""+Title )
				  .withValue(Organization.TYPE, Organization.TYPE_WORK).build());
			try
			{
				// Results come back in the order of ops, so res[0] belongs to the raw contact
				// insert.
				ContentProviderResult[] res=getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				if(res != null)
				{
					if(res[0] != null)
					{
						// The raw contact URI path, minus its first 14 characters, is parsed as
						// the numeric contact id and saved as ContactId for the matching row.
						String uri = res[0].uri.getPath().substring(14);
						int contact_id = new Integer(uri);
						ContentValues cv = new ContentValues();
						cv.put("ContactId", contact_id);
						SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
						long update = db1.update("Attendees_Contact", cv, "Attendee_Key = ? and Event_Key = ?", new String[]{attendeeObject.getERE_EventRegistrationKey(),evtkey});
						// The confirmation message and blue icon appear only when a row was
						// updated; otherwise the contact exists on the phone but the icon is
						// unchanged.
						if(update!=0)
						{
							showMessage(getActivity(),AppResource.getValue("FAVORITE.PhoneContactAddMessage", getResources().getString(R.string.addedcontact)));
							ImageView addContacts = (ImageView)AttendeeView.findViewById(R.id.addContacts);
							addContacts.setVisibility(View.VISIBLE);
							addContacts.setImageResource(R.drawable.blue_addtophone);
						}
					}
				}
			}catch (RemoteException e) {
				
			}catch (OperationApplicationException e) {
				
			}
			finally
			{
				// The database is closed in finally so the add branch releases it even after a
				// RemoteException or OperationApplicationException, both of which are caught with
				// no message.
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		else{
			// Removal reads the stored ContactId before resetting it to "0", since the update
			// would otherwise overwrite the id needed for the delete.
			ContentValues cv = new ContentValues();
			cv.put("ContactId", "0");
			
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			String ContactId = null;
			Cursor c_ser=db1.query("Attendees_Contact", 
					new String[] {"ContactId"}, 
					"Attendee_Key = ? and Event_Key = ?", 
					new String[] {attendeeObject.getERE_EventRegistrationKey(),evtkey}, null, null, null);
			c_ser.moveToFirst();
			if(c_ser.getCount()>0)
			{
				ContactId = c_ser.getString(0);
			}
			c_ser.close();
			long update = db1.update("Attendees_Contact", cv, "Attendee_Key = ? and Event_Key = ?", new String[]{attendeeObject.getERE_EventRegistrationKey(),evtkey});
			// The phone contact is deleted only if the row update succeeded and an id was read.
			// The delete count only controls the message; the icon turns grey either way.
			if(update!=0 && ContactId != null)
			{
				long d = getActivity().getContentResolver().delete(RawContacts.CONTENT_URI, RawContacts._ID+" = ? ", new String[]{ContactId});
				if(d!=0)
				{
					showMessage(getActivity(),AppResource.getValue("FAVORITE.PhoneContactRemovedMessage", getResources().getString(R.string.removedcontact)));
				}
				
				ImageView addContacts = (ImageView)AttendeeView.findViewById(R.id.addContacts);
				addContacts.setVisibility(View.VISIBLE);
				addContacts.setImageResource(R.drawable.grey_addtophone);
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	// Fills the profile view from the fetched attendee and the event settings. An exception in the
	// main block prints and returns, which also skips the social links section; failures there are
	// ignored.
	private void displayAttendeesInfo(AttendeesModel attendeesModel)
	{
		if(attendeesModel != null)
		{
			AttendeesModel.AttendeeiesInfoModel attendee = attendeesModel.getAttendeeOnlineObject();
		
		SingletonObjects object = SingletonObjects.get_Objects(getActivity(),evtkey);//For access event and its details which is available 
		AttendeesModel.Setting settings = object.getSettings();//For access event settings 
		DisplayMetrics metrics;
			try
			{
				if(settings!=null){
					// The header changes only when settings exist and the heading passes
					// nullCheck. The "Attendee Profile" fallback is used only when such a heading
					// trims to empty.
					if(NetworkCheck.nullCheck(settings.getSRE_ProfilePageHeading()))
					{
						headerLabel	= settings.getSRE_ProfilePageHeading();
						//Display header label
						if(headerLabel!=null && headerLabel.trim().length()>0)
						{
							mainFragmentActivity.setHeaderLabel(headerLabel);
						}
						else
						{
							mainFragmentActivity.setHeaderLabel("Attendee Profile");
						}
					}
				}
				
				// Both image flags default to the string "false" without settings, so no profile
				// image or placeholder is shown then.
				String DefaultListImageFlag 	= settings != null ? settings.getSRE_DisplayProfileDefaultImage() : "false";
				String ListImagePath 			= attendee.getERE_ProfileImage();
				String AttendeesImageFlag 		= settings != null ? settings.getSRE_DisplayProfileImage() : "false";
				LinearLayout imagelayout 		= (LinearLayout) AttendeeView.findViewById(R.id.imageborder);
				ImageView AttendeesImage 		= (ImageView) AttendeeView.findViewById(R.id.Attendees_image);
				AttendeesImage.setBackgroundColor(Color.WHITE);
				
				// Initials for the placeholder image, made by joining firstInitial of the first
				// name and of the last name.
				final String FLFirstChar 	= firstInitial(attendee.getFirstName())
										+firstInitial(attendee.getERE_LastName());
				if(AttendeesImageFlag.equals("true")) 
				{
					// The locally stored image is used when the event attendee cache has this
					// attendee with the same ProfileImageUpdateDate as the fetched record.
					// Otherwise the image is loaded remotely, so a changed photo is not taken from
					// the old file.
					if(object.getAttendee(attendeesKey) != null && attendee.getProfileImageUpdateDate().equalsIgnoreCase(object.getAttendee(attendeesKey).getProfileImageUpdateDate()))
					{
						if(NetworkCheck.nullCheck(ListImagePath))
						{
							imagelayout.setVisibility(View.VISIBLE);
							String Fpath	= getActivity().getApplicationContext().getFilesDir().toString();
							String  	oldSeparator	= "\\";
							String 	newSeparator	= "/";
							// Backslashes become forward slashes before building the path. For
							// example img\a.png becomes img/a.png under the app files directory.
							ListImagePath	= ListImagePath.replace(oldSeparator, newSeparator);
							Bitmap b   = BitmapFactory.decodeFile(Fpath+"/"+ListImagePath); 	
							b		   = getCircularBitmap(b, AttendeesImage,120);
							AttendeesImage.setImageBitmap(b);
						}
						else
						{
							if(DefaultListImageFlag.equals("true"))
							{
								AttendeesImage.setImageBitmap(getResizedBitmap(FLFirstChar,imageSize,imageSize,AttendeesImage,COLOR));
								imagelayout.setVisibility(View.VISIBLE);
							}
						}
					}
					else
					{
						try
						{
							if(NetworkCheck.nullCheck(ListImagePath))
							{
								imagelayout.setVisibility(View.VISIBLE);
								String BaseUrl=ApplicationClass.EventsUrlImage;
								String  	oldSeparator	= "\\";
								String 	newSeparator	= "/";
								ListImagePath	= ListImagePath.replace(oldSeparator, newSeparator);
								if(ListImagePath.toLowerCase().startsWith("".toLowerCase()))
									BaseUrl=ApplicationClass.ApplicationImage;
								// This check runs last, so a path starting with the client key
								// always uses the client image URL.
								if(ListImagePath.startsWith(ApplicationClass.ClientKey))
								{
									BaseUrl=ApplicationClass.ClientUrlImage;
								} 
								
								
									// The initials placeholder is set when loading starts and
									// replaced by a circular bitmap on completion; a failed or
									// cancelled load keeps the placeholder.
									imageLoader.displayImage(BaseUrl+ListImagePath,AttendeesImage,new ImageLoadingListener() {
										
										@Override
										public void onLoadingStarted(String s, View view) {
											
											((ImageView)view).setImageBitmap(getResizedBitmap(FLFirstChar,imageSize,imageSize,(ImageView)view,COLOR));
										}
										
										@Override
										public void onLoadingFailed(String s, View view,FailReason failReason) {
										}
										
										@Override
										public void onLoadingComplete(String s, View view,Bitmap bitmap) {
											((ImageView)view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view,120));
										}
										
										@Override
										public void onLoadingCancelled(String s, View view) {
										}
									});
								
								
							}
							else if(DefaultListImageFlag.equals("true"))
							{
									imageLoader.displayImage("",AttendeesImage,new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String s, View view) {
										
										((ImageView)view).setImageBitmap(getResizedBitmap(FLFirstChar,imageSize,imageSize,(ImageView)view,COLOR));
									}
									
									@Override
									public void onLoadingFailed(String s, View view,FailReason failReason) {
										((ImageView)view).setImageBitmap(getResizedBitmap(FLFirstChar,imageSize,imageSize,(ImageView)view,COLOR));
									}
									
									@Override
									public void onLoadingComplete(String s, View view,Bitmap bitmap) {
										if(TextUtils.isEmpty(s))
											((ImageView)view).setImageBitmap(getResizedBitmap(FLFirstChar,imageSize,imageSize,(ImageView)view,COLOR));
										else
										((ImageView)view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view,120));
										
									}
									
									@Override
									public void onLoadingCancelled(String s, View view) {
										
									}
								});
							}
						}
							catch (Exception e) {
								// Any exception while preparing the image hides the whole image
								// border.
								imagelayout.setVisibility(View.GONE);
							}	
						}
				}
		
				
				//Displays Attendees name
				TextView AttName = (TextView) AttendeeView.findViewById(R.id.Attendees_Suffix_FML_Suffix);
				AttName.setTextColor(thm.getItemHeaderForeColor());
				
				// The name is shown when any of prefix, first, middle, last or suffix passes
				// nullCheck. The nested branches append each present part in that order, trimmed
				// and separated by spaces. For example, prefix "Dr", first "Ann" and last "Lee"
				// give "Dr Ann Lee".
				if(NetworkCheck.nullCheck(attendee.getFirstName())||NetworkCheck.nullCheck(attendee.getERE_LastName())||NetworkCheck.nullCheck(attendee.getERE_MiddleName())||
						NetworkCheck.nullCheck(attendee.getERE_Prefix())||NetworkCheck.nullCheck(attendee.getERE_Suffix()))
				{
					AttName.setVisibility(View.VISIBLE);
					if(NetworkCheck.nullCheck(attendee.getERE_Prefix())){
						AttName.setText(attendee.getERE_Prefix().trim());
						if(NetworkCheck.nullCheck(attendee.getFirstName())){
							AttName.append(" " + attendee.getFirstName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_MiddleName())){
								AttName.append(" " + attendee.getERE_MiddleName().trim());
								if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
									AttName.append(" " + attendee.getERE_LastName().trim());
									if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
										AttName.append(" " + attendee.getERE_Suffix().trim());
								}
								else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
									AttName.append(" " + attendee.getERE_Suffix().trim());
							}
							else if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
								AttName.append(" " + attendee.getERE_LastName().trim());
								if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
									AttName.append(" " + attendee.getERE_Suffix().trim());
							}
							else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_MiddleName())){
							AttName.append(" " + attendee.getERE_MiddleName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
								AttName.append(" " + attendee.getERE_LastName().trim());
								if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
									AttName.append(" " + attendee.getERE_Suffix().trim());
							}
							else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
							AttName.append(" " + attendee.getERE_LastName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
							AttName.append(" " + attendee.getERE_Suffix().trim());
					}
					else if(NetworkCheck.nullCheck(attendee.getFirstName())){
						AttName.append(attendee.getFirstName().trim());
						if(NetworkCheck.nullCheck(attendee.getERE_MiddleName())){
							AttName.append(" " + attendee.getERE_MiddleName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
								AttName.append(" " + attendee.getERE_LastName().trim());
								if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
									AttName.append(" " + attendee.getERE_Suffix().trim());
							}
							else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
							AttName.append(" " + attendee.getERE_LastName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
							AttName.append(" " + attendee.getERE_Suffix().trim());
					}
					else if(NetworkCheck.nullCheck(attendee.getERE_MiddleName())){
						AttName.append(" " + attendee.getERE_MiddleName().trim());
						if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
							AttName.append(" " + attendee.getERE_LastName().trim());
							if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
								AttName.append(" " + attendee.getERE_Suffix().trim());
						}
						else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
							AttName.append(" " + attendee.getERE_Suffix().trim());
					}
					else if(NetworkCheck.nullCheck(attendee.getERE_LastName())){
						AttName.append(" " + attendee.getERE_LastName().trim());
						if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
							AttName.append(" " + attendee.getERE_Suffix().trim());
					}
					else if(NetworkCheck.nullCheck(attendee.getERE_Suffix()))
						AttName.append(" " + attendee.getERE_Suffix().trim());
				}
					
					String title 	= attendee.getERE_Title();
					String company 	= attendee.getERE_CompanyName();
					TextView TitleCompany 		= (TextView) AttendeeView.findViewById(R.id.Attendees_Title_Company_name);
					TextView Company 			= (TextView) AttendeeView.findViewById(R.id.Attendees_Company_name);
					// Title and company have separate views, each made visible only when its value
					// passes nullCheck.
					if(NetworkCheck.nullCheck(title))
					{
						TitleCompany.setVisibility(View.VISIBLE);
						TitleCompany.setText(title.trim());
					}
					if(NetworkCheck.nullCheck(company))
					{
						Company.setVisibility(View.VISIBLE);
						Company.setText(company.trim());
					}
					LinearLayout llComp_bd			= (LinearLayout) AttendeeView.findViewById(R.id.ll_company_badge);
					View vc							= AttendeeView.findViewById(R.id.dateV);
					TextView BadgeText 				= (TextView) AttendeeView.findViewById(R.id.Attendees_Badge_Name);
					TextView Typeext 				= (TextView) AttendeeView.findViewById(R.id.Attendees_Type_Name);
					String BadgeName  				= attendee.getERE_BadgeName();
					String TypeName   				= attendee.getERE_RegistrationType();
					String displayBadgeName 		= settings != null ? settings.getDisplayBadgeName() : "false";
					String displayRegType 			= settings != null ? settings.getDisplayRegistrationType() : "false";
					// The badge and registration type share the ll_company_badge row, which is
					// visible if either is shown. Example: badge display on with name VIP and type
					// display off gives a visible row with only the badge, because the later type
					// branch keeps the row when the badge shows.
					if(displayBadgeName.equalsIgnoreCase("true"))
					{
						if(NetworkCheck.nullCheck(BadgeName))
						{
							llComp_bd.setVisibility(View.VISIBLE);
							BadgeText.setVisibility(View.VISIBLE);
							BadgeText.setText(getResources().getString(R.string.attendeesBadge)+" " + BadgeName);
						}
					}
					else
					{
						llComp_bd.setVisibility(View.GONE);
					}
					if(displayRegType.equalsIgnoreCase("true"))
					{
						if(NetworkCheck.nullCheck(TypeName))
						{
							vc.setVisibility(View.VISIBLE);
							llComp_bd.setVisibility(View.VISIBLE);
							Typeext.setVisibility(View.VISIBLE);
							Typeext.setText(getResources().getString(R.string.attendeesType)+" "+TypeName);
						}
					}
					else
					{
						if(!(displayBadgeName.equalsIgnoreCase("true") && NetworkCheck.nullCheck(BadgeName)))
							llComp_bd.setVisibility(View.GONE);
					}
					String Addr1 = attendee.getERE_AddressLine1();
					String Addr2 = attendee.getERE_Addressline2();
					String city = attendee.getERE_City(); 
					String state = attendee.getERE_State();
					String Country = attendee.getERE_Country();	
					boolean isAddress1 = NetworkCheck.nullCheck(Addr1);
					boolean isAddress2 = NetworkCheck.nullCheck(Addr2);
					boolean isCity = NetworkCheck.nullCheck(city);
					boolean isState = NetworkCheck.nullCheck(state);
					boolean isCountry = NetworkCheck.nullCheck(Country);//Here we will check address line 1, address line 2, city, state and country is available or not
					// The address block appears when any part is present. City and state are
					// joined as "City, State", or used alone. For example, Austin and TX give
					// "Austin, TX", and state alone gives "TX".
					if(isAddress1 || isAddress2 || isCity || isState|| isCountry)
					{
						LinearLayout AddressLayout 	= (LinearLayout) AttendeeView.findViewById(R.id.attendees_ll_Addresses);
						TextView AtteAddrHeader 	= (TextView) AttendeeView.findViewById(R.id.location_Header_textview);
						AtteAddrHeader.setTextColor(thm.getPageForeColor());
						AtteAddrHeader.setVisibility(View.VISIBLE);
						AtteAddrHeader.setText("Address");
						TextView AtteAddr1 			= (TextView) AttendeeView.findViewById(R.id.Attendees_AddressLine1);
						TextView AtteAddr2 			= (TextView) AttendeeView.findViewById(R.id.Attendees_AddressLine2);
						TextView AtteCityState 		= (TextView) AttendeeView.findViewById(R.id.Attendees_City_State);
						TextView AtteCountry 		= (TextView) AttendeeView.findViewById(R.id.Attendees_Country);
						AddressLayout.setVisibility(View.VISIBLE);
						StringBuilder cityState = new StringBuilder();
						if(isCity)
						{	
							cityState = cityState.append(city);
							if(isState)
							{
								cityState = cityState.append(", "+state);
							}
						}
						else if(isState)
						{
							if(!TextUtils.isEmpty(cityState.toString()))
							{
								cityState = cityState.append(", ");
							}
							cityState = cityState.append(state);
						}
						if(isAddress1)
						{
							AtteAddr1.setVisibility(View.VISIBLE);
							AtteAddr1.setText(Addr1);
						}
						if(isAddress2)
						{
							AtteAddr2.setVisibility(View.VISIBLE);
							AtteAddr2.setText(Addr2);
						}
						if(NetworkCheck.nullCheck(cityState.toString()))
						{
							AtteCityState.setVisibility(View.VISIBLE);
							AtteCityState.setText(cityState);
						}
						if(isCountry)
						{
							AtteCountry.setVisibility(View.VISIBLE);
							AtteCountry.setText(Country.trim());
						}
						
					}
					TextView DescriptionHeaderText = (TextView) AttendeeView.findViewById(R.id.Description_Header);
					DescriptionHeaderText.setTextColor(thm.getPageForeColor());
					DescriptionText     = (WebView)AttendeeView.findViewById(R.id.Description_text);
					
					String AttendeesDescriptionHeading = settings != null ? settings.getSRE_DescriptionLabel() : null;
					String AttendeesInfoDesc = attendee.getERE_Description();
					LinearLayout	layoutDescription = (LinearLayout)AttendeeView.findViewById(R.id.ll_Description);
					// Description, summary, detail info and notes follow one pattern: the section
					// appears only when its body passes nullCheck, the heading only when its
					// settings label does, and the body is wrapped by CustomFont and loaded as
					// HTML with JavaScript enabled.
					if(NetworkCheck.nullCheck(AttendeesInfoDesc)) 
					{
						layoutDescription.setVisibility(View.VISIBLE);
						if(NetworkCheck.nullCheck(AttendeesDescriptionHeading)) 
						{
							DescriptionHeaderText.setVisibility(View.VISIBLE);
							DescriptionHeaderText.setText(AttendeesDescriptionHeading);
						}
						DescriptionText.setVisibility(View.VISIBLE);
						WebSettings webSettings_DescriptionText = DescriptionText.getSettings();	
					    webSettings_DescriptionText.setJavaScriptEnabled(true);
					    DescriptionText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesInfoDesc), "text/html", "utf-8", null);
					}
					TextView SummeryHeaderText 		= (TextView) AttendeeView.findViewById(R.id.areaInfo_summary_header_textview);
					SummeryHeaderText.setTextColor(thm.getPageForeColor());
					SummeryText     				= (WebView)AttendeeView.findViewById(R.id.Summary_text);
					String AttendeesSummeryHeading  = settings != null ? settings.getSRE_SummaryLabel() : null;
					String AttendeesSummeryText     = attendee.getERE_Summary();
					LinearLayout	layoutSummery = (LinearLayout)AttendeeView.findViewById(R.id.ll_summary_layout);
					if(NetworkCheck.nullCheck(AttendeesSummeryText)) 
					{
						layoutSummery.setVisibility(View.VISIBLE);
						if(NetworkCheck.nullCheck(AttendeesSummeryHeading)) 
						{
							SummeryHeaderText.setVisibility(View.VISIBLE);
							SummeryHeaderText.setText(AttendeesSummeryHeading);
						}
						SummeryText.setVisibility(View.VISIBLE);
						WebSettings webSettings_SummeryText = SummeryText.getSettings();	
					    webSettings_SummeryText.setJavaScriptEnabled(true);
					    SummeryText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesSummeryText), "text/html", "utf-8", null);
					}
					TextView DetailInfoHeaderText 		= (TextView) AttendeeView.findViewById(R.id.Detail_Info_Header);
					DetailInfoHeaderText.setTextColor(thm.getPageForeColor());
					DetailInfoText     					= (WebView)AttendeeView.findViewById(R.id.Detail_Info_text);
					String AttendeesDetailInfoHeading 	= settings != null ? settings.getSRE_DetailInfoLabel() : null;
					String AttendeesDetailInfoText    	= attendee.getERE_DetailInfo();
					LinearLayout	layoutDetailInfo = (LinearLayout)AttendeeView.findViewById(R.id.ll_Detail_Info);
					if(NetworkCheck.nullCheck(AttendeesDetailInfoText)) 
					{
						layoutDetailInfo.setVisibility(View.VISIBLE);
						if(NetworkCheck.nullCheck(AttendeesDetailInfoHeading)) 
						{
							DetailInfoHeaderText.setVisibility(View.VISIBLE);
							DetailInfoHeaderText.setText(AttendeesDetailInfoHeading);
						}
						DetailInfoText.setVisibility(View.VISIBLE);
						WebSettings webSettings_DetailInfoText = DetailInfoText.getSettings();	
					    webSettings_DetailInfoText.setJavaScriptEnabled(true);
					    DetailInfoText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesDetailInfoText), "text/html", "utf-8", null);
					   
					}
					
					TextView NotesHeaderText 		= (TextView) AttendeeView.findViewById(R.id.Attendees_note_heading_textview);
					NotesHeaderText.setTextColor(thm.getPageForeColor());
					NotesText     					= (WebView)AttendeeView.findViewById(R.id.Attendees_NoteText);
					String AttendeesNoteHeading  	= settings != null ? settings.getSRE_NotesLabel() : null;
					String AttendeesNoteText     	= attendee.getERE_Notes();
					LinearLayout	layoutNotes = (LinearLayout)AttendeeView.findViewById(R.id.ll_note_layout);
					if(NetworkCheck.nullCheck(AttendeesNoteText))
					{
						layoutNotes.setVisibility(View.VISIBLE);
						if(NetworkCheck.nullCheck(AttendeesNoteHeading)) 
						{
							NotesHeaderText.setVisibility(View.VISIBLE);
							NotesHeaderText.setText(AttendeesNoteHeading);
						}
						NotesText.setVisibility(View.VISIBLE);
					    WebSettings webSettings_NotesText = NotesText.getSettings();	
					    webSettings_NotesText.setJavaScriptEnabled(true);
					    NotesText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesNoteText), "text/html", "utf-8", null);
					   
					}
					
					// The metrics scale each icon through NetworkCheck.getBitmap and are reused in
					// the social section. metrics is declared without a value, and the return in
					// this block's catch is what lets the compiler accept its use in the second
					// try.
					metrics = new DisplayMetrics();
					    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					    
					ImageButton web = (ImageButton) AttendeeView.findViewById(R.id.Web);
					
					Bitmap icon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext().getResources(),
			                R.drawable.grey_web);
					//Setting resolution
					Drawable wd = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(icon,metrics));
					web.setImageDrawable(wd);
					
					ImageButton mail = (ImageButton) AttendeeView.findViewById(R.id.mail);
					mail.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mailButtonEvent();
							
						}
					});
					Bitmap mailicon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext().getResources(),
							R.drawable.grey_mail);
					Drawable md = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(mailicon,metrics));
					mail.setImageDrawable(md);
					
					ImageButton tel = (ImageButton) AttendeeView.findViewById(R.id.tel);
					Bitmap telicon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext().getResources(),
			                R.drawable.grey_phone);
					Drawable teldrawable = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(telicon,metrics));
					tel.setImageDrawable(teldrawable);
					
					boolean isShowTelSocial  = false;
					boolean isShowMailSocial = false;
					boolean isShowWebSocial  = false;
					email		  = attendee.getERE_Email(); 
					phone    	  = attendee.getERE_Phone();
					
					// Phone, email and website each show their row only when present. Separators
					// sp1 and spp1 appear between phone and email when both show; sp2 and spp2
					// appear before the website when either earlier row shows.
					if(NetworkCheck.nullCheck(phone))
					{
						RelativeLayout rel_tel = (RelativeLayout) AttendeeView.findViewById(R.id.rel_tel);
						rel_tel.setVisibility(View.VISIBLE);
						isShowTelSocial = true;
						TextView txt_tel = (TextView) AttendeeView.findViewById(R.id.txt_tel);
						txt_tel.setText(phone);
						tel.setClickable(true);
						tel.setEnabled(true);
					}
					
					//For displaying mail social icon only
					if(NetworkCheck.nullCheck(email) )
					{
						if(isShowTelSocial){
							TextView sp1 = (TextView) AttendeeView.findViewById(R.id.sp1);
							TextView spp1 = (TextView) AttendeeView.findViewById(R.id.spp1);
							sp1.setVisibility(View.VISIBLE);
							spp1.setVisibility(View.VISIBLE);
						}
						RelativeLayout rel_mail = (RelativeLayout) AttendeeView.findViewById(R.id.rel_mail);
						rel_mail.setVisibility(View.VISIBLE);
						isShowMailSocial = true;
						TextView txt_mail = (TextView) AttendeeView.findViewById(R.id.txt_mail);
						txt_mail.setText(email);
						mail.setClickable(true);
						mail.setEnabled(true);
						
					}
					String WebUrl = attendee.getERE_Website();
					//For displaying web social icon only
					if(NetworkCheck.nullCheck(WebUrl))
					{
						if(isShowMailSocial || isShowTelSocial){
							TextView sp2 = (TextView) AttendeeView.findViewById(R.id.sp2);
							TextView spp2 = (TextView) AttendeeView.findViewById(R.id.spp2);
							sp2.setVisibility(View.VISIBLE);
							spp2.setVisibility(View.VISIBLE);
						}
							
						RelativeLayout rel_web = (RelativeLayout) AttendeeView.findViewById(R.id.rel_web);
						rel_web.setVisibility(View.VISIBLE);
						isShowWebSocial = true;
						TextView txt_web = (TextView) AttendeeView.findViewById(R.id.txt_web);
						txt_web.setText(WebUrl);
						web.setClickable(true);
						web.setEnabled(true);
						
					}
					
					// Taken together, these branches give the tel button the gradient when phone
					// is shown or when website is shown, and the mail button whenever email is
					// shown. The API level test chooses setBackground on newer versions and
					// setBackgroundDrawable on older ones.
					if(isShowTelSocial && isShowMailSocial == false && isShowWebSocial == false) {
						if (Build.VERSION.SDK_INT > 15) 
							tel.setBackground(thm.getGradientColorCallMailWeb());
						else 
							tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());	
							}
					else if((isShowTelSocial && isShowMailSocial) || isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15) 
							tel.setBackground(thm.getGradientColorCallMailWeb());
						else 
							tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());	
									}
					if(isShowMailSocial && isShowTelSocial == false && isShowWebSocial == false){
						if (Build.VERSION.SDK_INT > 15) 
							mail.setBackground(thm.getGradientColorCallMailWeb());
						else 
							mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
								}
					else if(isShowMailSocial && isShowTelSocial == false && isShowWebSocial){
						if (Build.VERSION.SDK_INT > 15) 
							mail.setBackground(thm.getGradientColorCallMailWeb());
						else 
							mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
									}
					else if(isShowMailSocial && isShowTelSocial && isShowWebSocial == false){
						if (Build.VERSION.SDK_INT > 15) 
							mail.setBackground(thm.getGradientColorCallMailWeb());
						else 
							mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
									}
					else if(isShowMailSocial && isShowTelSocial && isShowWebSocial){
						if (Build.VERSION.SDK_INT > 15) 
							mail.setBackground(thm.getGradientColorCallMailWeb());
						else 
							mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
									}
					// Likewise, the web button gets the gradient when website is shown or when
					// phone is shown.
					if(isShowWebSocial && isShowMailSocial == false && isShowTelSocial == false) {
						if (Build.VERSION.SDK_INT > 15) 
							web.setBackground(thm.getGradientColorCallMailWeb());
						else 
							web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());	
									}
					else if((isShowWebSocial && isShowMailSocial) || isShowTelSocial) {
						if (Build.VERSION.SDK_INT > 15) 
							web.setBackground(thm.getGradientColorCallMailWeb());
						else 
							web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());	
								}
					// The bottom bar holding the three rows is revealed only when at least one row
					// is shown.
					if(isShowTelSocial || isShowMailSocial || isShowWebSocial) {
						LinearLayout ll_bottom_button_layout = (LinearLayout) AttendeeView.findViewById(R.id.ll_bottom_button_layout);
						ll_bottom_button_layout.setVisibility(View.VISIBLE);
					}
				}catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try
				{
				// Social links require settings and at least one URL. Each button gets its icon in
				// all cases, but is enabled with its active background only when its own URL
				// passes nullCheck; the rest stay disabled.
				if(settings!=null && (NetworkCheck.nullCheck(attendee.getFacebookPageURL())|| 
						NetworkCheck.nullCheck(attendee.getGooglePlusPageURL()) || NetworkCheck.nullCheck(attendee.getLinkedInPageURL()) || NetworkCheck.nullCheck(attendee.getTwitterPageURL())))
				{
					LinearLayout follow_me_layout = (LinearLayout) AttendeeView.findViewById(R.id.ll_Follow_me_layout);
					facebookUrl = attendee.getFacebookPageURL();
					GooglePlusUrl = attendee.getGooglePlusPageURL();
					LinkedInUrl   = attendee.getLinkedInPageURL();
					TwitterUrl    = attendee.getTwitterPageURL();
					
					follow_me_layout.setVisibility(View.VISIBLE);
					
					ImageButton facebook = (ImageButton) AttendeeView.findViewById(R.id.atten_facebook);
					
					facebook.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							facebookButtonEvent();
						}
					});
				
					Bitmap facebookicon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext().getResources(),
							R.drawable.social_facebook);
					Drawable fd = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(facebookicon,metrics));
					facebook.setImageDrawable(fd);
					if(NetworkCheck.nullCheck(facebookUrl))
					{
						facebook.setClickable(true);
						facebook.setEnabled(true);
						facebook.setBackgroundResource(R.drawable.facebook_button_back_draw_active);
					}
					else
					{
						facebook.setClickable(false);
						facebook.setEnabled(false);
					}
					ImageButton googleplus = (ImageButton) AttendeeView.findViewById(R.id.atten_googleplus);
					
					googleplus.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							googleplusButtonEvent();
						}
					});
					
					
					Bitmap googleplusicon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),R.drawable.social_gplus);
					Drawable gd           = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(googleplusicon,metrics));
					 googleplus.setImageDrawable(gd);
					 
					 if(NetworkCheck.nullCheck(GooglePlusUrl))
					 {
						 googleplus.setClickable(true);
						 googleplus.setEnabled(true);
						 googleplus.setBackgroundResource(R.drawable.google_plus_back_button_active);
					 }
					 else
					 {
						 googleplus.setClickable(false);
						 googleplus.setEnabled(false);
					 }
					 
					 ImageButton Linkedin = (ImageButton) AttendeeView.findViewById(R.id.atten_linkedin);
					 
					 Linkedin.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								linkedInButtonEvent();
							}
						});
					 
					 Bitmap Linkedinicon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),R.drawable.social_linkedin);
					 Drawable ld         = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(Linkedinicon,metrics));
					 Linkedin.setImageDrawable(ld);
					 
					 if(NetworkCheck.nullCheck(LinkedInUrl))
					 {
						 Linkedin.setClickable(true);
						 Linkedin.setEnabled(true);
						 Linkedin.setBackgroundResource(R.drawable.linkedin_button_back_draw_active);
					 }
					 else
					 {
						 Linkedin.setClickable(false);
						 Linkedin.setEnabled(false);
					 }
					 
					 ImageButton Twitter = (ImageButton) AttendeeView.findViewById(R.id.atten_twitter);
					 Twitter.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								twitterButtonEvent();
							}
						});
					 
					 Bitmap Twittericon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),R.drawable.social_twitter);
					 Drawable td        = new BitmapDrawable(getResources(), NetworkCheck.getBitmap(Twittericon,metrics));
					 Twitter.setImageDrawable(td);
					 
					 if(NetworkCheck.nullCheck(TwitterUrl))
					 {
						 Twitter.setClickable(true);
						 Twitter.setEnabled(true);
						 Twitter.setBackgroundResource(R.drawable.twitter_button_draw_active);
					 }
					 else
					 {
						 Twitter.setClickable(false);
						 Twitter.setEnabled(false);
					 }
					}
				}catch (Exception e) {
				}
		}
		
 }
	// Sets a flag when the call state goes off hook and clears it when the state returns to 0.
	private class PhoneCallListener extends PhoneStateListener 
	{
        private boolean isPhoneCalling = false;
 
        @Override
        public void onCallStateChanged(int state, String incomingNumber) 
        {
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) 
            {
                isPhoneCalling = true;
            }
    		
            if (state == 0) 
            {
                if (isPhoneCalling) 
                {
                	isPhoneCalling = false;
                }
            }
        }
    }
	// Shows a Call or Cancel list. Choosing Call on API 23 or later requests CALL_PHONE with
	// request code 1 when it is not yet granted. The dialog is dismissed after any choice, even
	// after an exception.
	public void telButtonEvent(){
		 	final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
			 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			 } catch (Exception e) {
				 e.printStackTrace();
		       }
		    dialog.setContentView(R.layout.layout_call_item);
		    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			ListView lvAct     = (ListView)dialog.findViewById(R.id.lvActionPopup);
			
		    dialog.setCancelable(true);
		    dialog.show();

			 final ArrayList<String> categoryList = new ArrayList<String>();
			 categoryList.add("Call");
			 categoryList.add("Cancel");
			// Spinner adapter.
				SpinnerAdapter adp = new SpinnerAdapter(
						getActivity(),
						R.layout.att_sortby_catagory_items,
						categoryList);
				lvAct.setAdapter(adp);
				
				lvAct.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							
						try
						{
							// The chosen label is kept in the sortByValue field, whose initial
							// value is "Call".
							sortByValue = categoryList.get(arg2).toString();
							if(sortByValue.equals("Cancel"))
							{
								dialog.dismiss();
							}
							else if(sortByValue.equals("Call"))
							{
								if(Build.VERSION.SDK_INT>=23)
								{
									if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) 
									{
										  requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
									}
								}
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
							dialog.dismiss();
					}
				});
		
	}
	
	String sortByValue = "Call";
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		// Code 1: a grant does nothing further, a denial is passed to super, and an empty result
		// array from a cancelled request is ignored. Code 3: when both contacts permissions are
		// granted, the contact action stored in flgdDelete and AttObj by addInContact is replayed;
		// the two-element read matches the two permissions requested there.
		switch (requestCode) 
		{
		case 1:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) 
			{
			}
			else if(grantResults.length > 0)
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		case 3:
			if (grantResults.length > 0)
			{
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
				{
					addAttendeeToContact(flgdDelete, AttObj);
				}
				else
				{
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
			break;
		default:
			break;
		}
	}
	// Opens a chooser for a send intent addressed to the attendee's email, with an empty chooser
	// title. Any exception, such as no app handling the intent, is ignored.
	public void mailButtonEvent(){
		try
		{
			new Intent(Intent.ACTION_SEND);
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
		    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		    this.startActivity(Intent.createChooser(emailIntent, ""));
		}
		catch (Exception e) {
		}
	}
	// Each social button opens the matching stored URL in the WebViewActivity fragment with a
	// display name, but only when the network check passes; otherwise it shows the no-network
	// message.
	public void twitterButtonEvent(){
		if(NetworkCheck.checkNetworkConnection(getActivity()))
    		{
        	    	Fragment fragment = new WebViewActivity();
        	        Bundle extras = new Bundle();
        	        extras.putString("url",TwitterUrl);
        	        extras.putString("EventWeb", "presenInfo");
        	        extras.putString("Name", "Twitter");
        	        fragment.setArguments(extras);
        	        mainFragmentActivity.pushFragments(fragment, true,true,false);
			}
			else
			{
				showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage","No network avalible"));
			}
    	}
    
    public void linkedInButtonEvent(){
    	if(NetworkCheck.checkNetworkConnection(getActivity()))
		{
	    	    Fragment fragment = new WebViewActivity();
	    	    Bundle extras = new Bundle();
	    	    extras.putString("url",LinkedInUrl);
	    	    extras.putString("EventWeb", "presenInfo");
	    	    extras.putString("Name", "LinkedIn");
	    	    fragment.setArguments(extras);
	    	    mainFragmentActivity.pushFragments(fragment, true,true,false);
		}
		else
		{
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage","No network avalible"));
		}
    }
    
    public void googleplusButtonEvent(){
    	if(NetworkCheck.checkNetworkConnection(getActivity()))
		{
	    	    Fragment fragment = new WebViewActivity();
	    	    Bundle extras = new Bundle();
	    	    extras.putString("url",GooglePlusUrl);
	    	    extras.putString("EventWeb", "presenInfo");
	    	    extras.putString("Name", "GooglePlus");
	    	    fragment.setArguments(extras);
	    	    mainFragmentActivity.pushFragments(fragment, true,true,false);
		}
		else
		{
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage","No network avalible"));
		}
    }
    
    public void facebookButtonEvent(){
    	if(NetworkCheck.checkNetworkConnection(getActivity()))
		{
	    	 Fragment fragment = new WebViewActivity();
	    	 Bundle extras = new Bundle();
	    	 extras.putString("url",facebookUrl);
	    	 extras.putString("EventWeb", "presenInfo");
	    	 extras.putString("Name", "Facebook");
	    	 fragment.setArguments(extras);
	    	 mainFragmentActivity.pushFragments(fragment, true,true,false);
		}
		else
		{
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage","No network avalible"));
		}
    }
    
    // Returns whether the key is in this event's online attendee map and saves that result with
    // saveIsAttendee. Any exception, such as a null map, saves and returns false.
    public boolean isAttendee(String attendeeKey)
	{
		boolean flag = false;
		try
		{
			
			HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendeeHash = 
	    				SingletonOnlineAttendeeClass.get_Objects(getActivity(),evtkey).getValue();
	    	if(attendeeHash.keySet().contains(attendeeKey))
	    	{
	    		writeRegistrationData.saveIsAttendee(getActivity(), true);
	    		flag = true;
	    	}
	    	else
	    	{
	    		writeRegistrationData.saveIsAttendee(getActivity(), false);
	    		flag = false;
	    	}
		}
		catch (Exception e) {
			writeRegistrationData.saveIsAttendee(getActivity(), false);
			flag = false;
		}
		return flag;
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 222 && data != null)
		{
			boolean resultfromsigin = data.getBooleanExtra("result", false);
			ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
			if (resultfromsigin) 
			{
				MeetingCaddiesSQLiteQueries msh	= new MeetingCaddiesSQLiteQueries();
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				int statusFlag	= msh.get_message_center_status(db, evtkey, ownerKey);
				DatabaseManager.getInstance().closeDatabase();
				
				if(!writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey))
				{
					LinearLayout layout_chat = (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
					layout_chat.setVisibility(View.VISIBLE);
					ivToChat.setVisibility(View.VISIBLE);
					ivToChat.setImageResource(R.drawable.grey_chat);
					
					if(isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
					{
						HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendeeHash = SingletonOnlineAttendeeClass.get_Objects(getActivity(),evtkey).getValue();
						ownerName = attendeeHash.get(ownerKey).getERE_FirstName().trim()+" "+attendeeHash.get(ownerKey).getERE_LastName().trim();
						otherName = AttendeesModel.getAttendeeOnlineObject().getFirstName()+" "+AttendeesModel.getAttendeeOnlineObject().getERE_LastName();
						otherKey  = AttendeesModel.getAttendeeOnlineObject().getUserProfileKEY();
						// The registration key is taken from the online attendee entry for the
						// profile being viewed.
						event_resistration_key = SingletonOnlineAttendeeClass.get_Objects(getActivity(),evtkey).getAttendee(attendeesKey).getERE_EventRegistrationKey();
						if(statusFlag==1)
						{
							Fragment fragment = new ChatOnlineFragment();
							Bundle extra      = new Bundle();
							extra.putString("EVENT_REGISTRATION_KEY",event_resistration_key);
							extra.putString("NAME",otherName);
							extra.putString("KEY", otherKey); 
							extra.putString("YOUR_NAME",ownerName); 
							extra.putString("YOUR_KEY", ownerKey); 
							
							extra.putString("EventKey", evtkey);
							extra.putString("GroupKey", "-1");
							extra.putInt("IS_NEW",0);
							fragment.setArguments(extra);
							mainFragmentActivity.pushFragments(fragment, true,true,false);
						}
						else
						{
							new GrantChatGroupListAsyncTask(getActivity(),null).execute();
						}
					}
					else
					{
						Toast toast = Toast.makeText(getActivity(), "You are not registered for this event.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
					}
					
				}	
				else //To Chat with myself
				{
					ivToChat.setVisibility(View.GONE);
					LinearLayout layout_chat = (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
					layout_chat.setVisibility(View.GONE);
					Toast toast = Toast.makeText(getActivity(), "You can not talk with yourself.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
				}
			}
		}
	}
	
// Asks the member to confirm chat subscription. YES starts UpdatePubnubStatusAsyncTask with status
// 1, whose result reaches the handler, and dismisses the dialog even if starting the task threw;
// No only dismisses.
public void subscribeAfterLogin(){
		
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    try {
	    	 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    dialog.setContentView(R.layout.dialog_box);
	    dialog.setCancelable(true);
	    Button okButton 	= (Button)dialog.findViewById(R.id.dialog_ok);
	    okButton.requestFocus();
	    Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
    
	    TextView title 		= (TextView)dialog.findViewById(R.id.title);
	    TextView message 	= (TextView)dialog.findViewById(R.id.message);
	    
	    okButton.setTextColor(thm.getHeaderBackColor());
	    cancelButton.setTextColor(thm.getHeaderBackColor());
	    
	    okButton.setText("YES");
	    cancelButton.setText("No");
	    
	    title.setText("Chat");
	    message.setText(R.string.chatSubscribeDialogMsg);
	    
	    okButton.setOnClickListener(new OnClickListener(){

	    	@Override
	    	public void onClick(View v1) 
	    	{
	    		try
	    		{
	    			new UpdatePubnubStatusAsyncTask(getActivity(),evtkey,null,1,handler).execute();
	    		}
	    		catch (Exception e) {
	    			
				}
	    		dialog.dismiss(); 
	    	}
	    });
	    cancelButton.setOnClickListener(new OnClickListener(){

	    	@Override
	    	public void onClick(View v) 
	    	{
	    		if(dialog != null)
	    			dialog.dismiss();
	    	}
	    });
	    if(dialog != null)
	    	dialog.show();
	}
			
// Shows msg in an alert that has only an OK button.
public void showDialoug(String msg){
	
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
		 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	    dialog.setContentView(R.layout.dialog_box);
	    dialog.setCancelable(true);
	    Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
	    okButton.setText("Ok");
	    okButton.requestFocus();
	    Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
	    cancelButton.setVisibility(View.GONE);
	    okButton.setTextColor(thm.getHeaderBackColor());
	    TextView title = (TextView)dialog.findViewById(R.id.title);
	    TextView message = (TextView)dialog.findViewById(R.id.message);
	    title.setVisibility(View.VISIBLE);
	    title.setText("Alert");
	    message.setText(msg);
	    okButton.setOnClickListener(new OnClickListener(){

	    	@Override
	    	public void onClick(View v) 
	    	{
	    		dialog.dismiss();
	    	}
	    });
	    dialog.show();
	}
// Posts the event key and channel as JSON to the grant access URL and calls subscribeAfterLogin
// when the reply's IsSuccess is true. The progress dialog is not cancelable while the request
// runs.
public class GrantAccessAsyncTask extends AsyncTask<String, Void, String>
{
	Context c			= null;
	String EventKey 	= "";
	String channel 		= "";
	JSONObject jobj		= null;	
	ProgressDialog pb	= null; 
	
	public GrantAccessAsyncTask(Context c,String EventKey,String channel)
	{
		this.c 		= c;
		this.EventKey 	= EventKey;
		this.channel 	= channel;
		pb				= new ProgressDialog(c, 3);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pb.setCancelable(false);
		pb.setTitle("Please wait...");
		pb.show();
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		jobj = new JSONObject();
		try
		{
			jobj.put("EventKey", EventKey);
			jobj.put("Channel", channel);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return POST(ApplicationClass.pubnubGrantAccessUrl, jobj);
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		// An empty string from POST is not null but fails to parse as JSON, so that JSONException
		// is printed and nothing else happens.
		pb.cancel();
		if (result != null) {
			try {
				JSONObject jObject = new JSONObject(result);
				boolean IsSuccess = jObject.getBoolean("IsSuccess");
				
				if(IsSuccess)
				{
					subscribeAfterLogin();
				}
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the JSON body as UTF-8 with Basic authorization and returns the response with each
	 * line followed by a carriage return. An exception is logged and returns an empty string; the
	 * connection is disconnected in finally.
	 */
	public String POST(String url, JSONObject loginJobj) {
		HttpURLConnection conn = null;
		String result = "";
		try {
			URL ul = new URL(url);
			conn = (HttpURLConnection) ul.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Length",
					""
							+ Integer.toString(loginJobj.toString().getBytes().length));
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			conn.connect();
			// Send request
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(loginJobj.toString().getBytes("UTF-8"));
			wr.flush();
			wr.close();
			// Get Response
			InputStream is = conn.getInputStream();
			if (is != null) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						is));
				String line;
				StringBuffer response = new StringBuffer();
				while ((line = rd.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				rd.close();
				result = response.toString();
			} else
				result = "Did not work!";
		} catch (Exception e) {
			Log.d("InputStream", e.getLocalizedMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}

// Adapter for the Call and Cancel list. Rows are built from att_sortby_catagory_items and reuse
// views through a ViewHolder stored in the tag; the collapsed view also gets a fixed grey text
// color.
class SpinnerAdapter extends ArrayAdapter<String>
{
	List<String> objects	= null;
	public SpinnerAdapter(Context context, int resource,
			List<String> objects)
	{
		super(context, resource, objects);
		this.objects = objects;
	}
	
	@Override
	public View getDropDownView(int position, View v, ViewGroup parent) 
	{
		return getCustomView(position, v, parent);
	}
	 
	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		View vi = getCustomView(position, v, parent);
		TextView txt_category = (TextView) vi.findViewById(R.id.txt_category);
		txt_category.setTextColor(Color.parseColor("#999999"));
		return vi;
	}
	 
	public View getCustomView(int position, View v, ViewGroup parent)
	{
		// The inflater comes from the hosting activity of the enclosing fragment, which must still
		// be attached when rows are built.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		ViewHolder holder;
		if(v == null)
		{
			v = inflater.inflate(R.layout.att_sortby_catagory_items, parent, false);
	    	holder = new ViewHolder();
	    	holder.txt_category = (TextView) v.findViewById(R.id.txt_category);
	    	v.setTag(holder);
	    } 
	    else 
	    {
	    	holder = (ViewHolder) v.getTag();
	    }
		holder.txt_category.setText(objects.get(position));
		return v;
	}
	
	class ViewHolder
	{
		TextView txt_category;
	}
}

// Click handler shared by the contact row (favClicked false) and the favorite row (favClicked
// true). It creates the Attendees_Contact row on first use and then toggles contact or favorite
// state.
class addToAttendeesContactClickListener implements OnClickListener
{
	AttendeesModel attendeesModel		= null;
	AttendeesModel.AttendeeiesInfoModel attendee = null;
	boolean favClicked				= false;
	boolean isFav					= false;

	public addToAttendeesContactClickListener(AttendeesModel attendeesModel,boolean favClicked,boolean isFav)
	{
		this.attendeesModel = attendeesModel;
		attendee            = attendeesModel.getAttendeeOnlineObject();
		this.favClicked = favClicked;
		this.isFav = isFav;
	}
	
	@Override
	public void onClick(View v)
	{
		// Looks up the row by attendeesKey and event key. If none exists, it inserts one with
		// ContactId 0 and is_Favorited false, then runs the requested action. For example, a first
		// heart click finds no row, inserts it with isFav still false, and calls addToFavrite with
		// false, which marks the favorite; the later branch then does nothing because contactId is
		// still null.
		SingletonObjects object			= SingletonObjects.get_Objects(getActivity(),evtkey); 
		
		String name;
		String mail;
		String phone;
		String Employer;
		String Title;
		
		SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
		Cursor curr=db1.query("Attendees_Contact", 
				new String[] {"ContactId","is_Favorited"}, 
				"Attendee_Key = ? and Event_Key = ?", 
				new String[] {attendeesKey,evtkey}, null, null, null);
		curr.moveToFirst();
		
		String contactId = null;
		if(curr.getCount()>0)
		{
			contactId = curr.getString(0);
			// The stored favorite state overrides the constructor value, so repeated clicks toggle
			// from the current database state.
			isFav = Boolean.parseBoolean(curr.getString(1));
		}
		
		if(contactId == null)
		{
			 name 		= attendee.getFirstName()+" "+attendee.getERE_LastName();
			 
			 mail 		= attendee.getERE_Email();
			 phone 		= attendee.getERE_Phone();
			 Employer 	= attendee.getERE_CompanyName();
			 Title 		= attendee.getERE_Title();
			 
			 ContentValues cv = new ContentValues();
			 cv.put("Attendee_Key", attendee.getERE_EventRegistrationKey());
			 cv.put("Attendee_Name", name);
			 cv.put("Attendee_Employer", Employer);
			 cv.put("Attendee_Title", Title);
			 cv.put("Event_Key", evtkey);
			 cv.put("Attendee_Email", mail);
			 cv.put("Attendee_Phone", phone);
			 cv.put("ContactId", 0);
			 cv.put("ImagePath", attendee.getERE_ProfileImage());
			 if(object.getSettings() != null)
			 {
				 cv.put("ImageFlag", object.getSettings().getSRE_DisplayListImage());
				 cv.put("Default_ImageFlag", object.getSettings().getSRE_DisplayListDefaultImage());
			 }
			 else
			 {
				 cv.put("ImageFlag", "false");
				 cv.put("Default_ImageFlag", "false");
			 }
			 
			 cv.put("is_Favorited", "false");
			 
			 long i = db1.insert("Attendees_Contact", null, cv);
			 
			 if(i > 0)
			 {
				 if(favClicked)
				 {
					 if(isFav)
					 {
						 addToFavrite(v,true);
					 }
					 else
					 {
						 addToFavrite(v,false);
					 }
				 }
				 else
				 {
					 addInContact(true,attendee);
				 }
			 }
		}
		// An existing row decides the action: ContactId "0" prompts to add a phone contact, any
		// other id prompts to remove it, and for the heart a true favorite is removed and a false
		// one added.
		if(!favClicked)
		{
			if(contactId != null && contactId.equals("0"))
			{
				addInContact(true,attendee);
			}
			else if(contactId != null)
			{
				addInContact(false,attendee);
			}
		}
		else if(contactId != null)
		{
			if(isFav)
			 {
				addToFavrite(v,true);
			 }
			 else
			 {
				addToFavrite(v,false);
			 }
		}
		// The cursor and database are released only after both branches, since the cursor's values
		// are read until then.
		curr.close();
		DatabaseManager.getInstance().closeDatabase();
	}
	
	/**
	 * flagDelete true writes is_Favorited false and shows the grey heart; false writes true and
	 * shows the blue heart. The message and icon change only when a row was updated. The message
	 * template has {MENU_NAME} replaced by the favorites menu name, which defaults to My
	 * Favorites.
	 */
	private void addToFavrite(View v,Boolean flagDelete)
	{
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
		long update ;
		ContentValues cv = new ContentValues();
		if(flagDelete)
		{
			cv.put("is_Favorited", "false");
			update = db1.update("Attendees_Contact", cv, "Attendee_Key = ? and Event_Key = ?", new String[]{attendee.getERE_EventRegistrationKey(),evtkey});
			if(update > 0)
			{
				String messageshow = AppResource.getValue("APP.FavoriteRemoveSuccessMessage", getResources().getString(R.string.removedfavorite)+ " " +menuobject.getMenuName("MyBriefcase", "My Favorites"));
				showMessage(getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyBriefcase", "My Favorites")));
				
				((ImageView) AttendeeView.findViewById(R.id.addAttendeefavrite)).setImageResource(
						R.drawable.grey_heart);
			}
		}
		else
		{
			cv.put("is_Favorited", "true");
			update = db1.update("Attendees_Contact", cv, "Attendee_Key = ? and Event_Key = ?", new String[]{attendee.getERE_EventRegistrationKey(),evtkey});
			if(update > 0)
			{
				String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite)+ " " +menuobject.getMenuName("MyBriefcase", "My Favorites"));
				showMessage(getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyBriefcase", "My Favorites")));
				
				((ImageView) AttendeeView.findViewById(R.id.addAttendeefavrite)).setImageResource(R.drawable.blue_heart);
			}
		}
		DatabaseManager.getInstance().closeDatabase();
	}
	
	/**
	 * Asks to confirm adding or removing the phone contact, with labels from app resources chosen
	 * by flagaddDelete. On OK the action is saved in flgdDelete and AttObj before any permission
	 * request, so the code 3 callback can replay it. Without that request (older API or
	 * permissions already granted) the action runs at once. The dialog is shown only while the
	 * activity is not finishing.
	 */
	private void addInContact(final Boolean flagaddDelete,final AttendeesModel.AttendeeiesInfoModel attendeeObject)
	{
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    try {
	    	 dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    dialog.setContentView(R.layout.dialog_box);
	    dialog.setCancelable(true);
	    Button okButton 	= (Button)dialog.findViewById(R.id.dialog_ok);
	    Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
    
	    TextView title 		= (TextView)dialog.findViewById(R.id.title);
	    TextView message 	= (TextView)dialog.findViewById(R.id.message);
	    
	    okButton.setText(flagaddDelete ? AppResource.getValue("FAVORITE.AddPhoneContactOKButtonLabel", "Ok"): AppResource.getValue("FAVORITE.RemovePhoneContactOKButtonLabel", "Ok"));
	    cancelButton.setText(flagaddDelete ? AppResource.getValue("FAVORITE.AddPhoneContactCancelButtonLabel", "Cancel"): AppResource.getValue("FAVORITE.RemovePhoneContactCancelButtonLabel", "Cancel"));
	    title.setText(flagaddDelete ? AppResource.getValue("FAVORITE.AddPhoneContactTitle", getResources().getString(R.string.addcontacttitle)): AppResource.getValue("FAVORITE.RemovePhoneContactTitle", getResources().getString(R.string.removecontacttitle)));
	    message.setText(flagaddDelete ? AppResource.getValue("FAVORITE.AddPhoneContactMessage", getResources().getString(R.string.addcontactmessage)): AppResource.getValue("FAVORITE.RemovePhoneContactMessage", getResources().getString(R.string.removecontactmessage)));
	    
	    okButton.setOnClickListener(new OnClickListener(){

	    	@Override
	    	public void onClick(View v1) 
	    	{
	    		flgdDelete = flagaddDelete;
	    		AttObj = attendeeObject;
	    		if(Build.VERSION.SDK_INT>=23)
				{
					if (ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
							|| ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) 
					{
						
						  requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},3);
					}
					else
					{
						addAttendeeToContact(flgdDelete, AttObj);
					}
				}
				else
				{
					addAttendeeToContact(flgdDelete, AttObj);
				}
	    		
	    		if(dialog != null)
	    			dialog.dismiss(); 
	    	}
	    });
	    cancelButton.setOnClickListener(new OnClickListener(){

	    	@Override
	    	public void onClick(View v) 
	    	{
	    		if(dialog != null)
	    			dialog.dismiss();
	    	}
	    });
	    if(dialog != null && !getActivity().isFinishing())
	    	dialog.show();
	}
}

// Downloads this event's online member list as text and checks by substring whether the viewed
// attendee's registration key appears, which is the task's result. On the way it sets
// isLoginUserOptInForChat when the signed-in member's registration key also appears.
public class DownloadPubNubOptINUserListAsyncTask extends AsyncTask<String, Void, Boolean>
{
	ProgressDialog pb		 = null;
	Context c 			     = null;
	String attendeeEventRegistrationKey;
	
	public DownloadPubNubOptINUserListAsyncTask(Context c,String attendeeEventRegistrationKey)
	{
		this.c = c;
		this.attendeeEventRegistrationKey = attendeeEventRegistrationKey;
	}
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		pb =new ProgressDialog(c,3);
		pb.setCancelable(false);
		pb.setTitle("Please wait...");
		pb.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		ApplicationClass application        = (ApplicationClass) ((Activity)c).getApplication();
		String URLleads 					= ApplicationClass.pubnubOnlineMembersUrl+evtkey;
		
		String result = readJSONFeed(URLleads);
		try
		{
			SingletonObjects obj =SingletonObjects.get_Objects(getActivity(),evtkey);
			AttendeesModel.AttendeeiesInfoModel model = obj.getAttendeeModel(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
			if(model != null)
			{
				logInUserEventRegistrationKey = model.getERE_EventRegistrationKey();
			}
			// Example: the member's registration key R1 found in the list makes the flag true and
			// later turns the icon blue; no cached model leaves the key empty, so the flag becomes
			// false.
			if(logInUserEventRegistrationKey.length() > 0 && result.contains(logInUserEventRegistrationKey))
			{
				isLoginUserOptInForChat = true;
			}
			else
			{
				isLoginUserOptInForChat = false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			if(result.contains(attendeeEventRegistrationKey))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e) {
			// An exception during the check, such as a null registration key, returns false, which
			// hides the chat row.
			return false;
		}
	}
		@Override
		protected void onPostExecute(Boolean result) {
			// A true result shows chat unless the signed-in member is the profile's own attendee;
			// a signed-in, opted-in member gets the blue icon, everyone else grey. A false result
			// hides the row and makes it unclickable.
			pb.cancel();
			LinearLayout layout_chat = (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
			if(result)
			{
				if(!writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey))
				{
					layout_chat.setVisibility(View.VISIBLE);
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
					{
						if(isLoginUserOptInForChat)
						{
							ivToChat.setImageResource(R.drawable.blue_chat);
						}
						else
						{
							ivToChat.setImageResource(R.drawable.grey_chat);
						}
					}
					else
					{
						ivToChat.setImageResource(R.drawable.grey_chat);
					}
				}
				else
				{
					layout_chat.setVisibility(View.GONE);
				}
				layout_chat.setClickable(true);
			}
			else
			{
				layout_chat.setVisibility(View.GONE);
				layout_chat.setClickable(false);
			}
			
		}
}

// Posts the event key and the signed-in member's profile key to the chat group grant URL. It uses
// the passed progress dialog or creates one when none is given. Any exception returns null, which
// onPostExecute reports as a not-allowed toast.
public class GrantChatGroupListAsyncTask extends AsyncTask<String, Void, String>
{
	ProgressDialog pb		 = null;
	Context c 			     = null;
	public GrantChatGroupListAsyncTask(Context c,ProgressDialog pb)
	{
		this.c = c;
		this.pb	=pb;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		if(pb == null)
		{
			pb =new ProgressDialog(c,3);
			pb.setMessage("Loading...Please wait");
			pb.setCancelable(false);
			pb.show();
		}
	}
	
	@Override
	protected String doInBackground(String... urls) 
	{
		
		JSONObject jObj				= new JSONObject();
		try
		{
			jObj.put("EventKey", evtkey);
			jObj.put("UserProfileKey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
		}
		catch (Exception e) {
			
		}
		
		ApplicationClass application        = (ApplicationClass) ((Activity)c).getApplication();
		String URLleads = ApplicationClass.getGrantForChatGroupsUrl;
		
		String jsonRespString = null;
		HttpURLConnection conn = null;
		try
		{
			 URL url = new URL(URLleads);
			
		     conn = (HttpURLConnection) url.openConnection();
		     conn.setDoOutput(true);
		     conn.setRequestMethod("POST");
		     conn.setChunkedStreamingMode(0);
		     conn.setRequestProperty("Content-Type", "application/json");
		     conn.setRequestProperty("Content-Length",""+ Integer.toString(jObj.toString().getBytes().length));
		     conn.setRequestProperty("Content-Language", "en-US");
		     conn.setUseCaches(false);
		     conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
		     
		     conn.connect();

		        // Send request
		        DataOutputStream wr = new DataOutputStream (conn.getOutputStream ());
		        wr.write(jObj.toString().getBytes("UTF-8"));
		        wr.flush ();
		        wr.close ();
		     
		     InputStream is = conn.getInputStream();
		     
		     // Response lines are concatenated without separators before being returned for JSON
		     // parsing.
		     BufferedReader rd = new BufferedReader(new InputStreamReader(is)); 
		     
		     StringBuffer response = new StringBuffer(); 
		     String line;
		     while((line = rd.readLine()) != null) 
		     { 
		       response.append(line); 
		     }
		     rd.close(); 
		    
		     jsonRespString = response.toString(); 
		}
		catch (Exception e) {
			e.printStackTrace();
			if(conn!=null)
				conn.disconnect();
					return null;
			}
			finally 
			{
			     if (conn != null) 
			     {
			        conn.disconnect();
			     }
			}
			return jsonRespString;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			try {
				if(result != null)
				{
					JSONObject jobj = new JSONObject(result);
					if(jobj.getBoolean("IsSuccess")) {
						if(pb != null){
							pb.cancel();
						}
						subscribeAfterLogin();
					}else{
						try
						{
							if(jobj.getString("Status").equalsIgnoreCase("NO_ATTENDEE"))
							{
								if(jobj.getString("Message") != null)
								{
									showDialoug(jobj.getString("Message").toString());
								}
								else
								{
									showDialoug("You are not registered as an attendee for this event.");
								}
							}
							else
							{
								Toast toast = Toast.makeText(getActivity(), "You are not allowed to chat, please contact event planner.", Toast.LENGTH_LONG);
				                toast.setGravity(Gravity.CENTER,0,0);
				                toast.show();
							}
						}
						catch (JSONException e) {
							Toast toast = Toast.makeText(getActivity(), "You are not allowed to chat, please contact event planner.", Toast.LENGTH_LONG);
			                toast.setGravity(Gravity.CENTER,0,0);
			                toast.show();
						}
					}
				}else{
					Toast toast = Toast.makeText(getActivity(), "You are not allowed to chat, please contact event planner.", Toast.LENGTH_LONG);
	                toast.setGravity(Gravity.CENTER,0,0);
	                toast.show();
				
				}
				if(pb != null)
				{
					pb.cancel();
				}
			}catch (JSONException je) 
			{
				je.printStackTrace();
				if(pb != null)
				{
					pb.cancel();
				}
				Toast toast = Toast.makeText(getActivity(), "You are not allowed to chat, please contact event planner.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
			}
		}
	}
}
