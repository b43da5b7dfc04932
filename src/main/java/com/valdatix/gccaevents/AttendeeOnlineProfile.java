/*
 * Shows one event attendee's downloaded profile and lets the viewer save them to phone contacts,
 * mark them as a favourite, write a note or start a chat. onCreateView inflates the layout once
 * and starts GetOnlineAttendeeIndividualRecordTask, whose onPostExecute fills the view through
 * displayAttendeesInfo and wires up the controls. Contact and favourite state live in the local
 * Attendees_Contact table, keyed by registration key and event key. Chat passes through an opt-in
 * list check, an optional server grant and a subscription whose handler opens ChatOnlineFragment.
 * A signed-out viewer first signs in under request code 222.
 */
package com.valdatix.gccaevents;

import android.Manifest;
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import java.io.FileReader;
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
import org.apache.commons.io.IOUtils;

/**
 * Keeps its inflated view in AttendeeView for the fragment's whole life, so the downloaded data
 * survives view recreation. Fields such as email, the social URLs and the chat names are written
 * by one step and read later by click handlers or tasks. They hold meaningful values only after
 * the step that fills them has run.
 */
public class AttendeeOnlineProfile extends BaseFragment {
	/**
	 * Kept as fields so onPause and onResume can pause and resume the pages. They stay null until
	 * displayAttendeesInfo looks them up, which is why each lifecycle call checks for null first.
	 */
	WebView DescriptionText;
	WebView SummeryText;
	WebView DetailInfoText;
	WebView NotesText;
	/**
	 * Read from the "COLOR" argument and passed to getResizedBitmap as the colour of the initials
	 * image.
	 */
	int COLOR;
	/**
	 * Created in the record task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog pd;
	/**
	 * Current event key from ApplicationClass, set in onCreateView. Every request URL, database
	 * query, singleton lookup and notes path uses it, so those steps must run after onCreateView.
	 */
	private String evtkey = null;
	MessageCenterSettingClass obj_message = null;
	/**
	 * Set from the downloaded attendee in displayAttendeesInfo; mailButtonEvent sends to this
	 * address.
	 */
	private String email = null;
	private String phone = null;
	ApplicationResource AppResource = null;
	Theme thm = null;
	/**
	 * Filled only in the social section of displayAttendeesInfo, which runs when settings exist
	 * and at least one URL is non-empty. The four social button handlers pass them to
	 * WebViewActivity.
	 */
	private String GooglePlusUrl = null;
	private String LinkedInUrl = null;
	private String TwitterUrl = null;
	private String facebookUrl = null;
	/**
	 * Comes from the "attendeesKey" argument. It is sent as EventUserProfileKey in the detail
	 * request and used as the lookup key in SingletonObjects, SingletonOnlineAttendeeClass and the
	 * notes file.
	 */
	String attendeesKey = null;
	/**
	 * User profile key of the viewed attendee, set in the record task's onPostExecute. A
	 * case-insensitive match with the signed-in member's key marks the viewer's own profile, where
	 * chat is hidden.
	 */
	String attendeeUserProfileKey = null;
	/**
	 * Looked up in the record task's onPostExecute. onActivityResult and the opt-in task both call
	 * methods on it, so they rely on that step having finished.
	 */
	ImageView ivToChat = null;
	// group_members profile
	String ownerName = null;
	/**
	 * ownerKey is the signed-in member and otherKey the viewed attendee. The chat click and the
	 * sign-in result set them, and the handler reads them.
	 */
	String ownerKey = null;
	String otherName = null;
	String otherKey = null;

	/**
	 * Registration key of the viewed attendee, set by the chat click or sign-in result and passed to
	 * ChatOnlineFragment.
	 */
	String event_resistration_key = null;
	/**
	 * Built with the event's publish and subscribe keys once the opt-in status becomes 1.
	 */
	PubNub pubnub;
	MenuNameValueSingleton menuobject = null;
	/**
	 * Written in DownloadPubNubOptINUserListAsyncTask.doInBackground and read in its onPostExecute
	 * to choose the blue or grey chat icon.
	 */
	boolean isLoginUserOptInForChat = false;
	/**
	 * Stays empty when no attendee model is found for the signed-in member, which keeps
	 * isLoginUserOptInForChat false.
	 */
	String logInUserEventRegistrationKey = "";
	String headerLabel;
	/**
	 * flgdDelete and AttObj hold the pending add-or-remove choice and the attendee while the
	 * contacts permission request is open. This lets onRequestPermissionsResult, under request 3,
	 * repeat the same addAttendeeToContact call.
	 */
	Boolean flgdDelete;
	AttendeesModel.AttendeeiesInfoModel AttObj;
	View AttendeeView = null;
	/**
	 * Receives results from the UpdatePubnubStatusAsyncTask started in subscribeAfterLogin. The
	 * String overload just shows the text as a long toast.
	 */
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {
		@Override
		public void onResultHandler(String result) {
			Toast toast = new Toast(getActivity());
			toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultHandler(int optInStatus) {
			// Status 1 marks the event as opted in, re-parses it, rebuilds the PubNub client and
			// restarts PubnubService. It then opens the chat with the names and keys stored
			// earlier by the chat click or onActivityResult. Whatever the status, it is then
			// written to the local message-center table, where a later chat click reads it through
			// get_message_center_status.
			EventClass EC = ((ApplicationClass) getActivity()
					.getApplication()).getEc();
			if (optInStatus == 1) {
				EC.setOpt_in("1");
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);
				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData
						.getPubnubPublishKey(getActivity(), evtkey));
				pnConfig.setSubscribeKey(writeRegistrationData
						.getPubnubSubscribeKey(getActivity(), evtkey));
				// NONE turns off heartbeat status notifications for this client.
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				pubnub = new PubNub(pnConfig);
				Intent serviceIntent = new Intent(getActivity(),
						PubnubService.class);
				// Stopping first makes the start a fresh one even when PubnubService was already
				// running.
				getActivity().stopService(serviceIntent);
				getActivity().startService(serviceIntent);
				Fragment fragment = new ChatOnlineFragment();
				Bundle extra = new Bundle();
				extra.putString("EVENT_REGISTRATION_KEY",
						event_resistration_key);
				extra.putString("NAME", otherName);
				extra.putString("KEY", otherKey);
				extra.putString("YOUR_NAME", ownerName);
				extra.putString("YOUR_KEY", ownerKey);
				extra.putString("EventKey", evtkey);
				// GroupKey "-1" and IS_NEW 0 match the two other chat launches in this class.
				// Changing the chat arguments means changing all three places.
				extra.putString("GroupKey","-1");
				extra.putInt("IS_NEW", 0);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment, true,
						true, false);
			}
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Deleting and then inserting keeps one status row per event and member, with the new
			// status replacing the old one.
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db,
					getActivity(), evtkey, ownerKey)) {
				msh.delete_message_center_status(db, getActivity(),
						evtkey, ownerKey);
				msh.insert_message_center_status(db, getActivity(),
						optInStatus, evtkey, ownerKey);
			} else {
				msh.insert_message_center_status(db, getActivity(),
						optInStatus, evtkey, ownerKey);
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	};
	/**
	 * Shares its name with the AttendeesModel type. In expressions such as
	 * AttendeesModel.getAttendeeOnlineObject() the name means this field, while in type positions
	 * like AttendeesModel.AttendeeiesInfoModel it still means the type. The record task's
	 * background thread sets it, and it stays null until a download succeeds. The chat code that
	 * reads it depends on that success.
	 */
	AttendeesModel AttendeesModel = null;
	/**
	 * Last choice from the call dialog's list, either "Call" or "Cancel".
	 */
	String sortByValue = "Call";
	
	/**
	 * Array adapter for the call dialog's list. Both the list row and the drop-down row come from
	 * getCustomView, and getView also greys the text to #999999.
	 */
	class SpinnerAdapter extends ArrayAdapter<String>
	{
		List<String> objects = null;
		public SpinnerAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			this.objects = objects;
		}
		public View getDropDownView(int position, View v,ViewGroup parent)
		{
			return getCustomView(position, v, parent);
		}
		public View getView(int position, View v,ViewGroup parent) 
		{
			 View vi = getCustomView(position, v, parent);
			 TextView txt_category = (TextView)vi.findViewById(R.id.txt_category);
			 txt_category.setTextColor(Color.parseColor("#999999"));
			 return vi;
		}
	
	/**
	 * Reuses a recycled row through the ViewHolder stored in its tag. It inflates
	 * att_sortby_catagory_items only when no row is passed in, then sets the text for the given
	 * position.
	 */
	public View getCustomView(int position, View v, ViewGroup parent) 
	{
		// First check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		LayoutInflater inflater = getActivity().getLayoutInflater();	
		ViewHolder holder = null;
		if (v == null)
		{
			v = inflater.inflate(R.layout.att_sortby_catagory_items, parent, false);
			holder = new ViewHolder();
			holder.txt_category = (TextView)v.findViewById(R.id.txt_category);
			v.setTag(holder);
		}else{
			holder = (ViewHolder)v.getTag();
		}
		holder.txt_category.setText(objects.get(position));
		return v;
	}
	class ViewHolder
	{
		TextView txt_category;
	}
	}
	/**
	 * Pauses each page that displayAttendeesInfo has created. Before the download finishes the
	 * fields are null and are skipped.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (DescriptionText != null) {
			DescriptionText.onPause();
		}
		if (SummeryText != null) {
			SummeryText.onPause();
		}
		if (DetailInfoText != null) {
			DetailInfoText.onPause();
		}
		if (NotesText != null) {
			NotesText.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden on return. A failure to reach the window is printed, and
		// the WebViews still resume.
		try {
			getActivity()
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DescriptionText != null) {
			DescriptionText.onResume();
		}
		if (SummeryText != null) {
			SummeryText.onResume();
		}
		if (DetailInfoText != null) {
			DetailInfoText.onResume();
		}
		if (NotesText != null) {
			NotesText.onResume();
		}
	}
	

	/**
	 * Clears the support Fragment's private mChildFragmentManager by reflection once the fragment
	 * is detached. If the library has no such field or blocks access, the reflection error becomes
	 * a RuntimeException and the detach fails.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * setRetainInstance keeps this instance across configuration changes. Together with the
	 * AttendeeView check in onCreateView, this means the same view and data are shown again
	 * without a new download. The note icon is recomputed here from the notes file each time. Any
	 * exception, including a null AttendeeView, is swallowed and the icon is left unchanged.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// request non-configuration retained
		setRetainInstance(true);
		
		try
		{
			ImageView noteImage = (ImageView) AttendeeView
					.findViewById(R.id.noteTrack);
			// Grey is the default, so a missing file, unreadable JSON or no matching note all
			// leave the icon grey.
			noteImage.setImageResource(R.drawable.grey_notes);
			String path = getActivity().getFilesDir().toString() + "/"
					+ evtkey;
			File f = new File(path, "AttendeeNotes.json");
			NotesModel NotModel = null;
			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();
			if (f.exists()) {
				FileReader fr = null;
				try {
					fr = new FileReader(f);
					NotModel = g.fromJson(fr,
							NotesModel.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonIOException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(fr);
				}
				if (NotModel != null) {
					// The first note whose profile key and event key both match decides the icon
					// and ends the loop. A note that is blank after trimming gives grey, and any
					// later duplicate entry is never looked at. A note with a null key throws into
					// the outer catch.
					for (NotesModel.Notes n : NotModel.notes) {
						if (n.getProfileKey().equals(attendeesKey)
								&& n.getEventKey().equals(evtkey)) {
							if (n.getNote().trim().length() > 0) {
								noteImage
										.setImageResource(R.drawable.blue_notes_added);
								break;
							} else {
								noteImage
										.setImageResource(R.drawable.grey_notes);
								break;
							}

						}
					}
				}
			}
		}catch(Exception e)
		{

		}
	}
	

	/**
	 * Detaches the retained view from its old container so onCreateView can hand the same view to
	 * a new one. Adding a view that still has a parent throws IllegalStateException.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (AttendeeView.getParent() != null) {
			((ViewGroup) AttendeeView.getParent())
					.removeView(AttendeeView);
		}
	}

	/**
	 * Inflates the layout and starts the download only on the first call. Later calls return the
	 * already filled view and fetch nothing new.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (AttendeeView == null) {

			try {
				// Inflating with a null root means parent-dependent layout attributes of the root
				// are not applied here; the container adds the view afterwards.
				AttendeeView = inflater.inflate(
						R.layout.fragment_attendee_online_profile, null);
				AppResource = ApplicationResource.getInstance(getActivity());
				Bundle extra = getArguments();
				evtkey = ((ApplicationClass) getActivity().getApplicationContext())
						.getCurrentEventKey();
				obj_message = MessageCenterSettingClass
						.getMessageSetting(getActivity(), evtkey);
				thm = Theme.getInstance(getActivity(), evtkey);
				// Missing arguments throw here. The exception is printed, and the partly set-up
				// view is returned without a download.
				attendeesKey = extra.getString("attendeesKey");
				LinearLayout inner_content = (LinearLayout) AttendeeView
						.findViewById(R.id.inner_content);
				menuobject = MenuNameValueSingleton
						.getMenu_instance(getActivity(), evtkey);
				COLOR = extra.getInt("COLOR");
				inner_content
						.setBackgroundColor(thm.getPageBackColor());

				// evtkey and attendeesKey must already be set, since doInBackground builds the
				// request from them.
				new GetOnlineAttendeeIndividualRecordTask().execute();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return AttendeeView;
	}

	/**
	 * One-button alert with a fixed not-registered message; the OK button only dismisses it.
	 */
	private void showNoAttendeeDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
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
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends a GET to feedUrl with the shared Basic authorization header and 5-second connect and
	 * read timeouts. Only 200 and 201 bodies are read. Any other status, a bad URL or an IO
	 * failure returns an empty string. Lines are joined with no separators, so callers that search
	 * the text see one continuous string. The call blocks, so it runs from a background thread.
	 */
	public String readJSONFeed(String feedUrl) {

		StringBuilder UpdateEvetdata = new StringBuilder();
		HttpURLConnection c = null;
		try {

			URL u = new URL(feedUrl);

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

			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					UpdateEvetdata.append(line);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}

		return UpdateEvetdata.toString();
	}

	// Add to Phone Contact
	public void addAttendeeToContact(Boolean flagaddDelete,
			AttendeesModel.AttendeeiesInfoModel attendeeObject) {

		// With flagaddDelete true, this inserts a device contact (name, mobile phone, work email
		// and company) in one applyBatch call and stores its id in Attendees_Contact. With false,
		// it resets the stored id to "0" and deletes the raw contact that id named. When a
		// permission prompt delays the call, onRequestPermissionsResult makes it later with the
		// saved flgdDelete and AttObj.
		String name = attendeeObject.getFirstName() + " "+ attendeeObject.getERE_LastName();
		String mail = attendeeObject.getERE_Email();
		String phone = attendeeObject.getERE_Phone();
		String Employer = attendeeObject.getERE_CompanyName();
		String Title = attendeeObject.getERE_Title();

		if (flagaddDelete) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// The raw-contact insert is the first operation, so its index is 0. Each data row
			// back-references that index to get the new raw contact's id, and the literal 0 used
			// for email and company points at the same operation. Null account type and name make
			// the contact a device-only one, not tied to any account.
			int rawContactInsertIndex = ops.size();
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
					.build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
					.build());

			// create phone numbers
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
							"" + phone)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
					.build());

			// create email address
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, ""+ mail)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_WORK)
					.build());

			// As with phone and mail above, "" + Employer and "" + Title turn a null value into
			// the text "null".
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.COMPANY,
							"" + Employer)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TITLE,
							"" + Title)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());

			try {
				// Results come back in the same order as ops, so res[0] belongs to the raw-contact
				// insert.
				ContentProviderResult[] res = getActivity()
						.getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, ops);
				if (res != null && res[0] != null) {
					// Keeps the URI path from index 14 onwards and parses it as the numeric
					// contact id. A path that does not leave only digits there throws
					// NumberFormatException.
					String uri = res[0].uri.getPath().substring(14);

					int contact_id = new Integer(uri);
					ContentValues cv = new ContentValues();
					cv.put("ContactId", contact_id);
					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					// Updates only an existing row; the click listener inserts that row first. If
					// no row matches, update is 0 and neither the message nor the blue icon
					// appears.
					long update = db1
							.update("Attendees_Contact", cv,
									"Attendee_Key = ? and Event_Key = ?",
									new String[] {
											attendeeObject
													.getERE_EventRegistrationKey(),
											evtkey });
					if (update != 0) {

						showMessage(
								getActivity(),
								AppResource.getValue(
										"FAVORITE.PhoneContactAddMessage",
										getResources().getString(
												R.string.addedcontact)));
						ImageView addContacts = (ImageView) AttendeeView
								.findViewById(R.id.addContacts);
						addContacts.setVisibility(View.VISIBLE);
						addContacts
								.setImageResource(R.drawable.blue_addtophone);
					}

				}
			} catch (RemoteException | OperationApplicationException e) {
			} finally {
				// A failed batch is ignored without a message, and the icon keeps its previous
				// state. closeDatabase runs in finally, so the handle is released on both
				// outcomes.
				DatabaseManager.getInstance().closeDatabase();
			}
			
		} else {

			ContentValues cv = new ContentValues();
			cv.put("ContactId", "0");
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			// Reads the stored id before overwriting it with "0", because the delete below needs
			// the old value.
			Cursor c_ser = db1.query("Attendees_Contact",
					new String[] { "ContactId" },
					"Attendee_Key = ? and Event_Key = ?",
					new String[] {
							attendeeObject.getERE_EventRegistrationKey(),
							evtkey }, null, null, null);
			c_ser.moveToFirst();
			String ContactId = null;
			if (c_ser.getCount() > 0) {
				ContactId = c_ser.getString(0);
			}
			c_ser.close();
			long update = db1.update("Attendees_Contact", cv,
					"Attendee_Key = ? and Event_Key = ?", new String[] {
							attendeeObject.getERE_EventRegistrationKey(),
							evtkey });
			// Only an existing row with a stored id leads to a delete and the grey icon. With no
			// row, nothing changes on screen.
			if (update != 0 && ContactId != null) {

				// Deletes the raw contact whose _ID equals the stored id. d is the number of rows
				// removed. The removed message appears only when d is non-zero, but the icon turns
				// grey either way.
				long d = getActivity()
						.getContentResolver()
						.delete(ContactsContract.RawContacts.CONTENT_URI,
								ContactsContract.RawContacts._ID + " = ? ",
								new String[] { ContactId });
				if (d != 0) {

					showMessage(
							getActivity(),
							AppResource.getValue(
									"FAVORITE.PhoneContactRemovedMessage",
									getResources().getString(
											R.string.removedcontact)));

				}

				ImageView addContacts = (ImageView) AttendeeView
						.findViewById(R.id.addContacts);
				addContacts.setVisibility(View.VISIBLE);
				addContacts.setImageResource(R.drawable.grey_addtophone);
			}
			DatabaseManager.getInstance().closeDatabase();

		}

	}

	/**
	 * Binds the downloaded attendee to the view. Missing views throw into the catch, which returns
	 * before the social links.
	 */
	private void displayAttendeesInfo(AttendeesModel attendeesModel) {
		if (attendeesModel != null) {
			AttendeesModel.AttendeeiesInfoModel attendee = attendeesModel
					.getAttendeeOnlineObject();
			// Display settings for the event. When they are absent, every flag below defaults to
			// "false" and the section headings to null, so images, badge, type and social links
			// stay hidden.
			SingletonObjects object = SingletonObjects.get_Objects(
					getActivity(), evtkey);
			AttendeesModel.Setting settings = object.getSettings();
			DisplayMetrics metrics;
			try {
				if (settings != null) {
					// The header changes only when nullCheck accepts the heading. A heading made
					// only of spaces falls back to "Attendee Profile".
					if (NetworkCheck.nullCheck(settings
							.getSRE_ProfilePageHeading())) {
						headerLabel = settings.getSRE_ProfilePageHeading();
						if (headerLabel != null
								&& headerLabel.trim().length() > 0)
							mainFragmentActivity.setHeaderLabel(headerLabel);
						else
							mainFragmentActivity
									.setHeaderLabel("Attendee Profile");
					}
				}
				// display attendee image
				String DefaultListImageFlag = settings != null ? settings
						.getSRE_DisplayProfileDefaultImage() : "false";
				String ListImagePath = attendee.getERE_ProfileImage();
				String AttendeesImageFlag = settings != null ? settings
						.getSRE_DisplayProfileImage() : "false";

				LinearLayout imagelayout = (LinearLayout) AttendeeView
						.findViewById(R.id.imageborder);

				ImageView AttendeesImage = (ImageView) AttendeeView
						.findViewById(R.id.Attendees_image);

				AttendeesImage.setBackgroundColor(Color.WHITE);
				// The initials are the upper-cased first letters of first and last name, so "ann"
				// and "lee" give "AL". A blank name gives no letter; a null name throws here, and the
				// outer catch then skips the rest of the profile.
				String FLFirstChar = firstLetter(attendee.getFirstName())
						+ firstLetter(attendee.getERE_LastName());

				// Images appear only when the profile-image flag is "true". If the cached attendee
				// in SingletonObjects has the same image update date (ignoring case), the image is
				// decoded from local files; otherwise it is fetched through imageLoader.
				if (AttendeesImageFlag.equals("true")) {
					if (object.getAttendee(attendeesKey) != null
							&& attendee
									.getProfileImageUpdateDate()
									.equalsIgnoreCase(
											object.getAttendee(attendeesKey)
													.getProfileImageUpdateDate())) {

						if (NetworkCheck.nullCheck(ListImagePath)) {
							imagelayout.setVisibility(View.VISIBLE);

							String Fpath = getActivity()
									.getApplicationContext().getFilesDir()
									.toString();
							String backslash = "\\";
							String slash = "/";
							// Backslashes become slashes, so a stored path such as img\p\a.png is
							// read from the files folder as img/p/a.png.
							ListImagePath = ListImagePath.replace(backslash,
									slash);
							Bitmap b = BitmapFactory.decodeFile(Fpath + "/"
									+ ListImagePath);
							// Crops the decoded file into a circle, passing the image view and 120
							// as the size argument.
							b = getCircularBitmap(b, AttendeesImage, 120);
							AttendeesImage.setImageBitmap(b);

						} else if (DefaultListImageFlag.equals("true")) {

							// No stored image but the default flag set: draws the initials at
							// imageSize by imageSize on COLOR.
							AttendeesImage.setImageBitmap(getResizedBitmap(
									FLFirstChar, imageSize, imageSize,
									AttendeesImage, COLOR));
							imagelayout.setVisibility(View.VISIBLE);
						}
					} else {
						try {

							if (NetworkCheck.nullCheck(ListImagePath)) {
								imagelayout.setVisibility(View.VISIBLE);

								String BaseUrl = ApplicationClass.EventsUrlImage;
								String backslash = "\\";
								String slash = "/";
								ListImagePath = ListImagePath.replace(
										backslash, slash);

								if (ListImagePath.toLowerCase().startsWith(
										"".toLowerCase()))
									BaseUrl = ApplicationClass.ApplicationImage;

								// A path that starts with ClientKey is loaded from ClientUrlImage.
								// This test comes last, so it overrides any base URL picked before
								// it.
								if (ListImagePath
										.startsWith(ApplicationClass.ClientKey))
									BaseUrl = ApplicationClass.ClientUrlImage;

								imageLoader
										.displayImage(
												BaseUrl + ListImagePath,
												AttendeesImage,
												new ImageLoadingListener() {

													// Draws the initials as soon as loading starts. They
													// stay visible if loading fails or is cancelled, and
													// are replaced by the circular bitmap when loading
													// completes.
													@Override
													public void onLoadingStarted(
															String s, View view) {

														((ImageView)view)
																.setImageBitmap(getResizedBitmap(
																		FLFirstChar,
																		imageSize,
																		imageSize,
																		((ImageView) view),
																		COLOR));

													}

													@Override
													public void onLoadingFailed(
															String s, View view,
															FailReason failReason) {

													}

													@Override
													public void onLoadingComplete(
															String s, View view,
															Bitmap bitmap) {
														((ImageView) view)
																.setImageBitmap(getCircularBitmap(
																		bitmap,
																		((ImageView) view),
																		120));

													}

													@Override
													public void onLoadingCancelled(
															String s, View view) {

													}
												});
							} else if (DefaultListImageFlag.equals("true")) {

								// No image path but the default flag is "true". The listener draws
								// the initials at start and on failure. On completion it draws the
								// initials when the URI is empty, and otherwise crops the bitmap
								// into a circle.
								imageLoader.displayImage("",
										AttendeesImage,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String s, View view) {

												((ImageView)view)
														.setImageBitmap(getResizedBitmap(
																FLFirstChar,
																imageSize,
																imageSize,
																((ImageView) view),
																COLOR));

											}

											@Override
											public void onLoadingFailed(
													String s, View view,
													FailReason failReason) {
												((ImageView)view).setImageBitmap(getResizedBitmap(
														FLFirstChar,
														imageSize,
														imageSize,
														((ImageView) view),
														COLOR));

											}

											@Override
											public void onLoadingComplete(
													String s, View view,
													Bitmap bitmap) {
												if (TextUtils.isEmpty(s)) {
													((ImageView)view).setImageBitmap(getResizedBitmap(
															FLFirstChar,
															imageSize,
															imageSize,
															((ImageView) view),
															COLOR));
												} else {
													((ImageView) view)
															.setImageBitmap(getCircularBitmap(
																	bitmap,
																	((ImageView) view),
																	120));

												}
											}

											@Override
											public void onLoadingCancelled(
													String s, View view) {

											}
										});

							}
						} catch (Exception e) {

							// Any exception while setting up the remote image hides the image
							// border instead of leaving a half-set image.
							imagelayout.setVisibility(View.GONE);
						}

					}

				}

				// Display Attendee Full name
				TextView AttName = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Suffix_FML_Suffix);
				AttName.setTextColor(thm.getItemHeaderForeColor());
				// The nested branches build the name from prefix, first, middle, last and suffix,
				// in that order. Each part is trimmed, parts are joined by single spaces, and any
				// part that nullCheck rejects is left out. For example, prefix "Dr", first "Ann",
				// no middle, last "Lee" and suffix "Jr" give "Dr Ann Lee Jr". First "Ann" with
				// last "Lee" alone gives "Ann Lee". The view is made visible only when at least
				// one part passes.
				if ((NetworkCheck.nullCheck(attendee.getFirstName()))
						|| (NetworkCheck
								.nullCheck(attendee.getERE_LastName()))
						|| (NetworkCheck.nullCheck(attendee
								.getERE_MiddleName()))
						|| (NetworkCheck.nullCheck(attendee.getERE_Prefix()))
						|| (NetworkCheck.nullCheck(attendee.getERE_Suffix()))) {
					AttName.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(attendee.getERE_Prefix())) {
						AttName.setText(attendee.getERE_Prefix().trim());
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							AttName.append(" "+ attendee.getFirstName().trim());
							if (NetworkCheck.nullCheck(attendee.getERE_MiddleName()))
							{
								AttName.append(" " + attendee.getERE_MiddleName().trim());
							if (NetworkCheck
									.nullCheck(attendee.getERE_LastName())) 
							{
								AttName.append(" " + attendee.getERE_LastName().trim());
							if (NetworkCheck
									.nullCheck(attendee.getERE_Suffix())) {
								AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}else
							{
								if (NetworkCheck
										.nullCheck(attendee.getERE_Suffix())) {
									AttName.append(" " + attendee.getERE_Suffix().trim());
									}
							}
						}else{
							if (NetworkCheck
									.nullCheck(attendee.getERE_LastName())) 
							{
								AttName.append(" " + attendee.getERE_LastName().trim());
							if (NetworkCheck
									.nullCheck(attendee.getERE_Suffix())) {
								AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}else
							{
								if (NetworkCheck
										.nullCheck(attendee.getERE_Suffix())) {
									AttName.append(" " + attendee.getERE_Suffix().trim());
									}
							}
						}

						} else {
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "+ attendee.getERE_MiddleName().trim());
								if (NetworkCheck.nullCheck(attendee.getERE_LastName())) {
									AttName.append(" "+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) {
										AttName.append(" "+ attendee.getERE_Suffix().trim());
									} 
								}else
								{
									if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
									{
										AttName.append(" "+ attendee.getERE_Suffix().trim());
									}
								}

							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {

										AttName.append(" "+ attendee.getERE_Suffix().trim());
									} 
								}else
								{
									if (NetworkCheck.nullCheck(attendee	.getERE_Suffix())) 
									{
										AttName.append(" "+ attendee.getERE_Suffix().trim());
									}
								}
							}
						}
					} else {
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							AttName.append(attendee.getFirstName().trim());
							if (NetworkCheck.nullCheck(attendee.getERE_MiddleName()))
							{
								AttName.append(" " + attendee.getERE_MiddleName().trim());
							if (NetworkCheck
									.nullCheck(attendee.getERE_LastName())) {
								AttName.append(" " + attendee.getERE_LastName().trim());
							if (NetworkCheck
									.nullCheck(attendee.getERE_Suffix())) {
								AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}else
							{
								if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
								{
									AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}
						} else {
							if (NetworkCheck.nullCheck(attendee.getERE_LastName())) 
							{
								AttName.append(" " + attendee.getERE_LastName().trim());
							if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
							{
								AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}else
							{
								if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
								{
									AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}
						}
					
					}else {
						if (NetworkCheck.nullCheck(attendee.getERE_MiddleName()))
						{
							AttName.append(" " + attendee.getERE_MiddleName().trim());
						if (NetworkCheck.nullCheck(attendee.getERE_LastName())) 
						{
							AttName.append(" " + attendee.getERE_LastName().trim());
						if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
						{
							AttName.append(" " + attendee.getERE_Suffix().trim());
							}
						}else
						{
							if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
							{
								AttName.append(" " + attendee.getERE_Suffix().trim());
							}
								
							}
						} else {
							if (NetworkCheck.nullCheck(attendee.getERE_LastName())) 
							{
								AttName.append(" " + attendee.getERE_LastName().trim());
							if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
							{
								AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}else
							{
								if (NetworkCheck.nullCheck(attendee.getERE_Suffix())) 
								{
									AttName.append(" " + attendee.getERE_Suffix().trim());
								}
							}
						}

					}
				}
				}

					// Display Attendee title and company
					String title = attendee.getERE_Title();
					// Title and company go to separate views; each stays hidden when its value is
					// empty.
					String company = attendee.getERE_CompanyName();

					TextView TitleCompany = (TextView) AttendeeView
							.findViewById(R.id.Attendees_Title_Company_name);

					TextView Company = (TextView) AttendeeView
							.findViewById(R.id.Attendees_Company_name);
					if (NetworkCheck.nullCheck(title)) {
						TitleCompany.setVisibility(View.VISIBLE);
						TitleCompany.setText(title.trim());
					}
					if (NetworkCheck.nullCheck(company)) {
						Company.setVisibility(View.VISIBLE);
						Company.setText(company.trim());
					}

					// Display Badge and type Name
					LinearLayout llComp_bd = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_company_badge);
					View vc = AttendeeView.findViewById(R.id.dateV);

					TextView BadgeText = (TextView) AttendeeView
							.findViewById(R.id.Attendees_Badge_Name);

					TextView Typeext = (TextView) AttendeeView
							.findViewById(R.id.Attendees_Type_Name);

					String BadgeName = attendee.getERE_BadgeName();
					String TypeName = attendee.getERE_RegistrationType();

					// Both flags are compared as text, ignoring case. Without settings they
					// default to "false".
					String displayBadgeName = settings != null ? settings.getDisplayBadgeName() : "false";
					String displayRegType = settings != null ? settings.getDisplayRegistrationType() : "false";

					// The badge row shows when the flag is "true" and the badge name is non-empty.
					// A false flag hides the shared row, which the type check below may show
					// again.
					if (displayBadgeName.equalsIgnoreCase("true")) {
						if (NetworkCheck.nullCheck(BadgeName)) {
							llComp_bd.setVisibility(View.VISIBLE);
							BadgeText.setVisibility(View.VISIBLE);
							BadgeText.setText(getResources().getString(
									R.string.attendeesBadge)
									+ " " + BadgeName);
						}
					} else {
						llComp_bd.setVisibility(View.GONE);
					}

					// A false type flag also hides the shared row, unless the badge was shown
					// just above, because both use llComp_bd.
					if (displayRegType.equalsIgnoreCase("true")) {
						if (NetworkCheck.nullCheck(TypeName)) {
							vc.setVisibility(View.VISIBLE);
							llComp_bd.setVisibility(View.VISIBLE);
							Typeext.setVisibility(View.VISIBLE);
							Typeext.setText(getResources().getString(R.string.attendeesType) + " "+ TypeName);
						}
					} else {
						if (!(displayBadgeName.equalsIgnoreCase("true") && NetworkCheck.nullCheck(BadgeName)))
							llComp_bd.setVisibility(View.GONE);
					}

					String Addr1 = attendee.getERE_AddressLine1();
					String Addr2 = attendee.getERE_Addressline2();
					String city = attendee.getERE_City();
					String state = attendee.getERE_State();
					String Country = attendee.getERE_Country();

					// The address block appears when any one of the five parts is present. Each
					// line inside it is shown only when its own part is present.
					boolean isAddress1 = NetworkCheck.nullCheck(Addr1);
					boolean isAddress2 = NetworkCheck.nullCheck(Addr2);
					boolean isCity = NetworkCheck.nullCheck(city);
					boolean isState = NetworkCheck.nullCheck(state);
					boolean isCountry = NetworkCheck.nullCheck(Country);

					if (isAddress1 || isAddress2 || isCity || isState
							|| isCountry) {
						LinearLayout AddressLayout = (LinearLayout) AttendeeView
								.findViewById(R.id.attendees_ll_Addresses);
						TextView AtteAddrHeader = (TextView) AttendeeView
								.findViewById(R.id.location_Header_textview);
						AtteAddrHeader.setTextColor(thm.getPageForeColor());
						AtteAddrHeader.setVisibility(View.VISIBLE);
						AtteAddrHeader.setText("Address");

						TextView AtteAddr1 = (TextView) AttendeeView
								.findViewById(R.id.Attendees_AddressLine1);
						TextView AtteAddr2 = (TextView) AttendeeView
								.findViewById(R.id.Attendees_AddressLine2);
						TextView AtteCityState = (TextView) AttendeeView
								.findViewById(R.id.Attendees_City_State);
						TextView AtteCountry = (TextView) AttendeeView
								.findViewById(R.id.Attendees_Country);
						AddressLayout.setVisibility(View.VISIBLE);
						// Joins city and state with a comma. City "Austin" and state "TX" give
						// "Austin, TX"; city alone gives "Austin"; state alone gives "TX".
						StringBuilder cityState = new StringBuilder();

						if (isCity) {
							cityState = cityState.append(city);
							if (isState) {
								cityState = cityState.append(", " + state);
							}
						} else {
							if (isState) {
								if (!TextUtils.isEmpty(cityState.toString()))
									cityState = cityState.append(", ");
								cityState = cityState.append(state);
							}
						}
						if (isAddress1) {
							AtteAddr1.setVisibility(View.VISIBLE);
							AtteAddr1.setText(Addr1);
						}
						if (isAddress2) {
							AtteAddr2.setVisibility(View.VISIBLE);
							AtteAddr2.setText(Addr2);
						}
						if (NetworkCheck.nullCheck(cityState.toString())) {
							AtteCityState.setVisibility(View.VISIBLE);
							AtteCityState.setText(cityState);
						}

						if (isCountry) {
							AtteCountry.setVisibility(View.VISIBLE);
							AtteCountry.setText(Country.trim());
						}
					}

					LinearLayout DescriptionLayout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_Description);

					TextView DescriptionHeaderText = (TextView) AttendeeView
							.findViewById(R.id.Description_Header);
					DescriptionHeaderText.setTextColor(thm.getPageForeColor());
					// The description, summary, detail and notes sections all follow one pattern.
					// The section shows only when its body is non-empty, and its heading only when
					// the settings label is non-empty. The body is loaded as UTF-8 HTML through
					// CustomFont, with JavaScript turned off and no base URL.
					DescriptionText = (WebView) AttendeeView
							.findViewById(R.id.Description_text);

					String AttendeesDescriptionHeading = settings != null ? settings
							.getSRE_DescriptionLabel() : null;
					String AttendeesInfoDesc = attendee.getERE_Description();
					if (NetworkCheck.nullCheck(AttendeesInfoDesc)) {
						DescriptionLayout.setVisibility(View.VISIBLE);

						if (NetworkCheck.nullCheck(AttendeesDescriptionHeading)) {
							DescriptionHeaderText.setVisibility(View.VISIBLE);
							DescriptionHeaderText
									.setText(AttendeesDescriptionHeading);

						}
						DescriptionText.setVisibility(View.VISIBLE);
						WebSettings webSettings_DescriptionText = DescriptionText
								.getSettings();
						webSettings_DescriptionText.setJavaScriptEnabled(false);
						DescriptionText.loadDataWithBaseURL(
								null,
								CustomFont
										.getTypeFaceForWebviewRegular(AttendeesInfoDesc),
								"text/html", "utf-8", null);

					}

					LinearLayout SummeryLayout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_summary_layout);

					TextView SummeryHeaderText = (TextView) AttendeeView
							.findViewById(R.id.areaInfo_summary_header_textview);
					SummeryHeaderText.setTextColor(thm.getPageForeColor());
					SummeryText = (WebView) AttendeeView
							.findViewById(R.id.Summary_text);

					String AttendeesSummeryHeading = settings != null ? settings
							.getSRE_SummaryLabel() : null;
					String AttendeesSummeryText = attendee.getERE_Summary();

					if (NetworkCheck.nullCheck(AttendeesSummeryText)) {
						SummeryLayout.setVisibility(View.VISIBLE);

						if (NetworkCheck.nullCheck(AttendeesSummeryHeading)) {
							SummeryHeaderText.setVisibility(View.VISIBLE);
							SummeryHeaderText
									.setText(AttendeesSummeryHeading);

						}
						SummeryText.setVisibility(View.VISIBLE);
						WebSettings webSettings_SummeryText = SummeryText
								.getSettings();
						webSettings_SummeryText.setJavaScriptEnabled(false);
						SummeryText.loadDataWithBaseURL(
								null,
								CustomFont
										.getTypeFaceForWebviewRegular(AttendeesSummeryText),
								"text/html", "utf-8", null);

					}

					LinearLayout DetailInfoLayout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_Detail_Info);
					TextView DetailInfoHeaderText = (TextView) AttendeeView
							.findViewById(R.id.Detail_Info_Header);
					DetailInfoHeaderText.setTextColor(thm.getPageForeColor());
					DetailInfoText = (WebView) AttendeeView
							.findViewById(R.id.Detail_Info_text);

					String AttendeesDetailInfoHeading = settings != null ? settings
							.getSRE_DetailInfoLabel() : null;
					String AttendeesDetailInfoText = attendee
							.getERE_DetailInfo();

					if (NetworkCheck.nullCheck(AttendeesDetailInfoText)) {
						DetailInfoLayout.setVisibility(View.VISIBLE);

						if (NetworkCheck.nullCheck(AttendeesDetailInfoHeading)) {
							DetailInfoHeaderText.setVisibility(View.VISIBLE);
							DetailInfoHeaderText
									.setText(AttendeesDetailInfoHeading);

						}
						DetailInfoText.setVisibility(View.VISIBLE);
						WebSettings webSettings_DetailInfoText = DetailInfoText
								.getSettings();
						webSettings_DetailInfoText.setJavaScriptEnabled(false);
						DetailInfoText.loadDataWithBaseURL(
								null,
								CustomFont
										.getTypeFaceForWebviewRegular(AttendeesDetailInfoText),
								"text/html", "utf-8", null);

					}

					LinearLayout NotesLayout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_note_layout);
					TextView NotesHeaderText = (TextView) AttendeeView
							.findViewById(R.id.Attendees_note_heading_textview);
					NotesHeaderText.setTextColor(thm.getPageForeColor());
					NotesText = (WebView) AttendeeView
							.findViewById(R.id.Attendees_NoteText);

					String AttendeesNoteHeading = settings != null ? settings
							.getSRE_NotesLabel() : null;
					String AttendeesNoteText = attendee.getERE_Notes();

					if (NetworkCheck.nullCheck(AttendeesNoteText)) {
						NotesLayout.setVisibility(View.VISIBLE);

						if (NetworkCheck.nullCheck(AttendeesNoteHeading)) {
							NotesHeaderText.setVisibility(View.VISIBLE);
							NotesHeaderText.setText(AttendeesNoteHeading);

						}
						NotesText.setVisibility(View.VISIBLE);
						WebSettings webSettings_NotesText = NotesText
								.getSettings();
						webSettings_NotesText.setJavaScriptEnabled(false);
						NotesText.loadDataWithBaseURL(
								null,
								CustomFont
										.getTypeFaceForWebviewRegular(AttendeesNoteText),
								"text/html", "utf-8", null);

					}

					// metrics is assigned inside this try, and the catch below returns. So the
					// social section after it can only run with metrics already set.
					metrics = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);

					ImageButton web = (ImageButton) AttendeeView
							.findViewById(R.id.Web);
					// Each contact icon is decoded from resources and rescaled by
					// NetworkCheck.getBitmap using the display metrics before it is set.
					Bitmap icon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext()
									.getResources(), R.drawable.grey_web);
					Drawable wd = new BitmapDrawable(getResources(),
							NetworkCheck.getBitmap(icon, metrics));
					web.setImageDrawable(wd);

					ImageButton mail = (ImageButton) AttendeeView
							.findViewById(R.id.mail);
					// The mail button sends to the email field, which is set further down in this
					// same pass, before any click can happen.
					mail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mailButtonEvent();

						}
					});

					Bitmap mailicon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext()
									.getResources(), R.drawable.grey_mail);
					Drawable md = new BitmapDrawable(getResources(),
							NetworkCheck.getBitmap(mailicon, metrics));
					mail.setImageDrawable(md);

					ImageButton tel = (ImageButton) AttendeeView
							.findViewById(R.id.tel);
					Bitmap telicon = BitmapFactory.decodeResource(
							getActivity().getApplicationContext()
									.getResources(), R.drawable.grey_phone);
					Drawable teldrawable = new BitmapDrawable(getResources(),
							NetworkCheck.getBitmap(telicon, metrics));
					tel.setImageDrawable(teldrawable);

					// These flags record which of the phone, mail and web rows are shown. They
					// decide the separators between rows, the button backgrounds and whether the
					// bottom bar appears.
					boolean isShowTelSocial = false;
					boolean isShowMailSocial = false;
					boolean isShowWebSocial = false;

					email = attendee.getERE_Email();
					phone = attendee.getERE_Phone();
					if (NetworkCheck.nullCheck(phone)) {
						RelativeLayout rel_tel = (RelativeLayout) AttendeeView
								.findViewById(R.id.rel_tel);
						rel_tel.setVisibility(View.VISIBLE);
						isShowTelSocial = true;
						TextView txt_tel = (TextView) AttendeeView
								.findViewById(R.id.txt_tel);
						txt_tel.setText(phone);
						
						tel.setClickable(true);
						tel.setEnabled(true);
					}
					if (NetworkCheck.nullCheck(email)) {
						// Separators go only between shown rows. The pair before mail appears when
						// phone is shown, and the pair before web when phone or mail is shown.
						if (isShowTelSocial) {
							TextView sp1 = (TextView) AttendeeView
									.findViewById(R.id.sp1);
							TextView spp1 = (TextView) AttendeeView
									.findViewById(R.id.spp1);
							sp1.setVisibility(View.VISIBLE);
							spp1.setVisibility(View.VISIBLE);
						}
						RelativeLayout rel_mail = (RelativeLayout) AttendeeView
								.findViewById(R.id.rel_mail);
						rel_mail.setVisibility(View.VISIBLE);
						isShowMailSocial = true;
						TextView txt_mail = (TextView) AttendeeView
								.findViewById(R.id.txt_mail);
						txt_mail.setText(email);
						mail.setClickable(true);
						mail.setEnabled(true);
						
					}
					String WebUrl = attendee.getERE_Website();

					if (NetworkCheck.nullCheck(WebUrl)) {
						if (isShowMailSocial || isShowTelSocial) {
							TextView sp2 = (TextView) AttendeeView
									.findViewById(R.id.sp2);
							TextView spp2 = (TextView) AttendeeView
									.findViewById(R.id.spp2);
							sp2.setVisibility(View.VISIBLE);
							spp2.setVisibility(View.VISIBLE);
						}
						RelativeLayout rel_web = (RelativeLayout) AttendeeView
								.findViewById(R.id.rel_web);
						rel_web.setVisibility(View.VISIBLE);
						isShowWebSocial = true;
						TextView txt_web = (TextView) AttendeeView
								.findViewById(R.id.txt_web);
						txt_web.setText(WebUrl);
						web.setClickable(true);
						web.setEnabled(true);
					}

					// Call Background
					if (isShowTelSocial && !isShowMailSocial
							&& !isShowWebSocial) {
						// Shown buttons get the theme's gradient background, and the four mail
						// branches cover every combination with mail shown. On API 16 and later
						// setBackground is used; earlier versions fall back to
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT > 15)
							tel.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							tel.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					} else if (isShowTelSocial && isShowMailSocial
							|| isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15)
							tel.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							tel.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					}
					// MailBackground
					if (isShowMailSocial && !isShowTelSocial
							&& !isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15)
							mail.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							mail.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					} else if (isShowMailSocial && !isShowTelSocial
							&& isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15)
							mail.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							mail.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					} else if (isShowMailSocial && isShowTelSocial
							&& !isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15)
							mail.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							mail.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					} else if (isShowMailSocial && isShowTelSocial
							&& isShowWebSocial) {
						if (Build.VERSION.SDK_INT > 15)
							mail.setBackground(thm
									.getGradientColorCallMailWeb());
						else
							mail.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					}
					// Web Background
					if (isShowWebSocial && !isShowMailSocial
							&& !isShowTelSocial) {
						if (Build.VERSION.SDK_INT > 15)
							web.setBackground(thm.getGradientColorCallMailWeb());
						else
							web.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					} else if (isShowWebSocial && isShowMailSocial
							|| isShowTelSocial) {
						if (Build.VERSION.SDK_INT > 15)
							web.setBackground(thm.getGradientColorCallMailWeb());
						else
							web.setBackgroundDrawable(thm
									.getGradientColorCallMailWeb());

					}

					// The bottom button bar stays hidden when the attendee has no phone, mail or
					// website.
					if (isShowTelSocial || isShowMailSocial || isShowWebSocial) {
						LinearLayout ll_bottom_button_layout = (LinearLayout) AttendeeView
								.findViewById(R.id.ll_bottom_button_layout);
						ll_bottom_button_layout.setVisibility(View.VISIBLE);

					}

				} 
				catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Social buttons appear only when settings are present and at least one URL is
				// non-empty. Each button gets its click handler and icon either way, but is
				// enabled with its active background only when its own URL is non-empty.
				// Exceptions here are swallowed.
				try {
					if (settings != null) {
						if (NetworkCheck.nullCheck(attendee.getFacebookPageURL())
								|| NetworkCheck.nullCheck(attendee.getGooglePlusPageURL())
								|| NetworkCheck.nullCheck(attendee.getLinkedInPageURL())
								|| NetworkCheck.nullCheck(attendee.getTwitterPageURL())) {
							LinearLayout follow_me_layout = (LinearLayout) AttendeeView
									.findViewById(R.id.ll_Follow_me_layout);

							facebookUrl = attendee.getFacebookPageURL();
							GooglePlusUrl = attendee.getGooglePlusPageURL();
							LinkedInUrl = attendee.getLinkedInPageURL();
							TwitterUrl = attendee.getTwitterPageURL();
							follow_me_layout.setVisibility(View.VISIBLE);

							ImageButton facebook = (ImageButton) AttendeeView
									.findViewById(R.id.atten_facebook);
							facebook.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									facebookButtonEvent();
								}
							});

							Bitmap facebookicon = BitmapFactory.decodeResource(
									getActivity().getApplicationContext()
											.getResources(),
									R.drawable.social_facebook);
							Drawable fd = new BitmapDrawable(getResources(),
									NetworkCheck.getBitmap(facebookicon, metrics));
							facebook.setImageDrawable(fd);

							if (NetworkCheck.nullCheck(facebookUrl)) {
								facebook.setClickable(true);
								facebook.setEnabled(true);
								facebook.setBackgroundResource(R.drawable.facebook_button_back_draw_active);
							}
							else
							{
								facebook.setClickable(false);
								facebook.setEnabled(false);
								
							}

							ImageButton googleplus = (ImageButton) AttendeeView
									.findViewById(R.id.atten_googleplus);
							googleplus
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											googleplusButtonEvent();
										}
									});
							Bitmap googleplusicon = BitmapFactory
									.decodeResource(getActivity()
											.getApplicationContext()
											.getResources(),
											R.drawable.social_gplus);
							Drawable gd = new BitmapDrawable(getResources(),
									NetworkCheck.getBitmap(googleplusicon,
											metrics));
							googleplus.setImageDrawable(gd);
							if (NetworkCheck.nullCheck(GooglePlusUrl)) {
								
								googleplus.setClickable(true);
								googleplus.setEnabled(true);
								googleplus.setBackgroundResource(R.drawable.google_plus_back_button_active);
							}
							else
							{
								googleplus.setClickable(false);
								googleplus.setEnabled(false);
							}

							ImageButton Linkedin = (ImageButton) AttendeeView
									.findViewById(R.id.atten_linkedin);
							Linkedin.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									linkedInButtonEvent();
								}
							});
							Bitmap Linkedinicon = BitmapFactory.decodeResource(
									getActivity().getApplicationContext()
											.getResources(),
									R.drawable.social_linkedin);
							Drawable ld = new BitmapDrawable(getResources(),
									NetworkCheck.getBitmap(Linkedinicon, metrics));
							Linkedin.setImageDrawable(ld);
							if (NetworkCheck.nullCheck(LinkedInUrl)) {
								Linkedin.setClickable(true);
								Linkedin.setEnabled(true);
								Linkedin.setBackgroundResource(R.drawable.linkedin_button_back_draw_active);
							}
							else
							{
								Linkedin.setClickable(false);
								Linkedin.setEnabled(false);
							}

							ImageButton Twitter = (ImageButton) AttendeeView
									.findViewById(R.id.atten_twitter);
							Twitter.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									twitterButtonEvent();
								}
							});
							Bitmap Twittericon = BitmapFactory.decodeResource(
									getActivity().getApplicationContext()
											.getResources(),
									R.drawable.social_twitter);
							Drawable td = new BitmapDrawable(getResources(),
									NetworkCheck.getBitmap(Twittericon, metrics));
							Twitter.setImageDrawable(td);
							if (NetworkCheck.nullCheck(TwitterUrl)) {
								
								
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
					}
				} catch (Exception e) {
				}

			

		}
	}

	/**
	 * Shows a two-item list, "Call" and "Cancel". Choosing Call on API 23 or later without
	 * CALL_PHONE requests that permission with request code 1, which onRequestPermissionsResult
	 * handles. The dialog is dismissed after any choice.
	 */
	public void telButtonEvent() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.layout_call_item);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ListView lvAct = (ListView)dialog.findViewById(R.id.lvActionPopup);
		dialog.setCancelable(true);
		dialog.show();
		ArrayList<String> categoryList = new ArrayList<String>();
		categoryList.add("Call");
		categoryList.add("Cancel");
		SpinnerAdapter adp = new SpinnerAdapter(getActivity(), R.layout.att_sortby_catagory_items, categoryList);
		lvAct.setAdapter(adp);
		lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				try {
					// The tapped position indexes the same list the adapter shows, so arg2 maps
					// straight to "Call" or "Cancel".
					sortByValue = categoryList.get(arg2).toString();
					if(sortByValue.equals("Cancel"))
					{
						dialog.dismiss();
					}
					else if (sortByValue.equals("Call")) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(getActivity(),
									android.Manifest.permission.CALL_PHONE)
									!= PackageManager.PERMISSION_GRANTED) {
								requestPermissions(
										new String[]{android.Manifest.permission.CALL_PHONE}
										, 1);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}

		});
	}
	/**
	 * Request code 1 is the call permission from telButtonEvent, and 3 is the contacts permissions
	 * from addInContact. For 3, both results must be granted, in the requested order READ_CONTACTS
	 * then WRITE_CONTACTS. Only then are the saved flgdDelete and AttObj replayed into
	 * addAttendeeToContact; otherwise the result goes to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// For request 1, only a denial is passed on to the superclass; a grant does
					// nothing further here.
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			case 3:
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED
							&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						addAttendeeToContact(flgdDelete, AttObj);
					} else {
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Opens a chooser for ACTION_SEND with type "plain/text" and the attendee's email as the only
	 * recipient. Any failure, such as no app to handle it, is ignored.
	 */
	public void mailButtonEvent() {
		try {

			Intent mail = new Intent(Intent.ACTION_SEND);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { email });
			startActivity(Intent.createChooser(emailIntent, ""));
		} catch (Exception e) {

		}
	}

	/**
	 * With a connection, opens the stored Twitter URL in a WebViewActivity fragment titled
	 * "Twitter". Without one, it shows the no-network title and message, using built-in defaults
	 * when AppResource has none. The LinkedIn, Google Plus and Facebook handlers below differ only
	 * in their URL field and title.
	 */
	public void twitterButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", TwitterUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Twitter");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}
	}

	public void linkedInButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", LinkedInUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "LinkedIn");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}
	}

	public void googleplusButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", GooglePlusUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "GooglePlus");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}
	}

	public void facebookButtonEvent() {

		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", facebookUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Facebook");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}

	}

	/**
	 * Trims the name and returns its first character upper-cased, so "  bo" gives "B" and an
	 * all-space name gives nothing. A null name throws NullPointerException.
	 */
	private String firstLetter(String name) {
		String s = name.trim();
		return s.length() > 0 ? String.valueOf(s.charAt(0)).toUpperCase() : "";
	}

	/**
	 * Returns true when the key is one of the keys in the event's online attendee map. The answer
	 * is also saved through writeRegistrationData.saveIsAttendee. Any exception, such as the map
	 * being unavailable, saves and returns false.
	 */
	public boolean isAttendee(String attendeeKey) {
		try {
			HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendee_Online = SingletonOnlineAttendeeClass
					.get_Objects(getActivity(), evtkey).getValue();

			if (attendee_Online.keySet().contains(attendeeKey)) {
				writeRegistrationData.saveIsAttendee(getActivity(), true);
				return true;
			} else {
				writeRegistrationData.saveIsAttendee(getActivity(), false);
				return false;
			}
		} catch (Exception e) {
			writeRegistrationData.saveIsAttendee(getActivity(), false);
			return false;
		}
	

}

	// Getting Activity Result when user signed with help of signIn Modal
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 222 is the sign-in started from the chat click. After a successful sign-in,
		// this reads the new member key and local opt-in status and hides chat on the viewer's own
		// profile. Otherwise it repeats the chat click's steps: open the chat directly for status
		// 1, or ask the server for a grant. Other request codes, null data or a false "result" are
		// left alone.
		if (requestCode == 222) {
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					ownerKey = writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(
									getActivity(), ApplicationClass.ClientKey);
					MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
					SQLiteDatabase db = DatabaseManager.getInstance()
							.openDatabase();
					int statusFlag = msh.get_message_center_status(db, evtkey,
							ownerKey);
					DatabaseManager.getInstance().closeDatabase();

					// check self profile fro chat activity with self
					if (writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(
									getActivity(), ApplicationClass.ClientKey)
							.equalsIgnoreCase(attendeeUserProfileKey) == false) {
						// check is Attendee or not
						LinearLayout layout_chat = (LinearLayout) AttendeeView
								.findViewById(R.id.layout_chat);

						layout_chat.setVisibility(View.VISIBLE);
						ivToChat.setVisibility(View.VISIBLE);
						ivToChat.setImageResource(R.drawable.grey_chat);

						// isAttendee returning true means ownerKey is a key of the same online
						// attendee map, so the lookups below find an entry.
						if (isAttendee(writeRegistrationData
								.checkPreferencesClientRegisterGetMemberProfileKEY(
										getActivity(),
										ApplicationClass.ClientKey)) == true) {
							HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendeeHash = SingletonOnlineAttendeeClass
									.get_Objects(getActivity(), evtkey).getValue();
							ownerName = attendeeHash.get(ownerKey).getERE_FirstName().trim()
									+ " " + attendeeHash.get(ownerKey).getERE_LastName().trim();
							otherName = AttendeesModel.getAttendeeOnlineObject().getFirstName()
									+ " " + AttendeesModel.getAttendeeOnlineObject().getERE_LastName();
							otherKey = AttendeesModel.getAttendeeOnlineObject().getUserProfileKEY();
							// Same source as the chat click's key: the viewed attendee's entry in
							// the online attendee list.
							event_resistration_key = SingletonOnlineAttendeeClass
									.get_Objects(getActivity(), evtkey)
									.getAttendee(attendeesKey).getERE_EventRegistrationKey();
							// Status 1 means the member has already opted in locally. Any other
							// status goes through GrantChatGroupListAsyncTask, whose success leads
							// to subscribeAfterLogin and then the handler.
							if (statusFlag == 1) {
								Fragment fragment = new ChatOnlineFragment();
								Bundle extra = new Bundle();
								extra.putString("EVENT_REGISTRATION_KEY",
										event_resistration_key);
								extra.putString("NAME", otherName);
								extra.putString("KEY", otherKey);
								extra.putString("YOUR_NAME", ownerName);
								extra.putString("YOUR_KEY", ownerKey);
								extra.putString("EventKey", evtkey);
								extra.putString("GroupKey","-1");
								extra.putInt("IS_NEW", 0);
								fragment.setArguments(extra);
								mainFragmentActivity.pushFragments(fragment,
										true, true, false);

							} else {
								// Background thread to check user is allow to
								// chat
								new GrantChatGroupListAsyncTask(getActivity(),
										null).execute();
							}
						} else {
							Toast toast = Toast
									.makeText(
											getActivity(),
											"You are not registered for this event.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					} else {
						ivToChat.setVisibility(View.GONE);
						LinearLayout layout_chat = (LinearLayout) AttendeeView
								.findViewById(R.id.layout_chat);
						layout_chat.setVisibility(View.GONE);
						Toast toast = Toast.makeText(getActivity(),
								"You can not talk with yourself.",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			}
		}

	}

	// Subscribe to user
	public void subscribeAfterLogin() {
		// Asks whether to join chat. YES starts UpdatePubnubStatusAsyncTask with status 1 and this
		// fragment's handler, which opens the chat on success; No only closes the dialog. A
		// failure to start the task is ignored.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setTextColor(thm.getHeaderBackColor());
		okButton.setText("YES");
		cancelButton.setText("No");
		title.setText("Chat");
		message.setText(R.string.chatSubscribeDialogMsg);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					new UpdatePubnubStatusAsyncTask(getActivity(), evtkey,
							null, 1, handler).execute();
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		if (dialog != null)
			dialog.show();
	}

	/**
	 * One-button alert showing msg, used for the server's not-an-attendee answer.
	 */
	public void showDialoug(String msg) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Ok");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setVisibility(View.GONE);
		okButton.setTextColor(thm.getHeaderBackColor());
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(msg);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * POSTs EventKey and Channel to the grant-access URL behind a non-cancellable progress dialog.
	 * When IsSuccess is true, it asks the member to subscribe through subscribeAfterLogin.
	 */
	public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {
		Context c = null;
		String EventKey = "";
		String channel = "";
		JSONObject jobj = null;
		ProgressDialog pb = null;

		public GrantAccessAsyncTask(Context c, String EventKey, String channel) {
			super();
			this.c = c;
			this.EventKey = EventKey;
			this.channel = channel;
			pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setCancelable(false);
			pb.setTitle("Please wait...");
			pb.show();
		}

		@Override
		protected String doInBackground(String... params) {
			jobj = new JSONObject();
			try {
				jobj.put("EventKey", EventKey);
				jobj.put("Channel", channel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return POST(ApplicationClass.pubnubGrantAccessUrl, jobj);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pb.cancel();
			// An unparseable body or a missing IsSuccess is printed, and nothing further happens.
			if (result != null) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (jobj.getBoolean("IsSuccess") == true) {
						subscribeAfterLogin();
					}
				} catch (JSONException je) {
					je.printStackTrace();
				}
			}
		}

		/**
		 * Sends the JSON as a UTF-8 body with the shared Basic authorization header. It returns
		 * the response lines, each followed by '\r'. Any exception is logged and leaves result at
		 * its initial value.
		 */
		public String POST(String url, JSONObject loginJobj) {
			InputStream is = null;
			String result = "";
			HttpURLConnection conn = null;

			try {
				URL ul = new URL(url);
				conn = (HttpURLConnection) ul.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length",
						"" + Integer.toString(loginJobj.toString().getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);
				conn.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				conn.connect();
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(loginJobj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();

				is = conn.getInputStream();

				if (is != null) {

					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is));
					StringBuffer response = new StringBuffer();
					String line;
					while ((line = rd.readLine()) != null) {
						response.append(line);
						response.append('\r');
					}
					rd.close();
					result = response.toString();
				} else {
					result = "Did not work!";
				}
			} catch (Exception e) {
				Log.d("InputStream", e.getLocalizedMessage());
			} finally {
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e) {
					}
				}
			}

			return result;
		}

	}

	/**
	 * Tracks whether a call is in progress: going off-hook sets the flag, and a later return to
	 * idle clears it.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		private boolean isPhoneCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// 2 = off-hook, 0 = idle
			if (2 == state) {
				isPhoneCalling = true;
			}
			if (state == 0 && isPhoneCalling) {
				isPhoneCalling = false;
			}
		}
	}

	// Get Online Attendee
	public class GetOnlineAttendeeIndividualRecordTask extends
			AsyncTask<Void, Void, AttendeesModel> {

		/**
		 * Downloads the viewed attendee's details on a background thread and hands them to
		 * onPostExecute on the main thread.
		 */
		@Override
		protected AttendeesModel doInBackground(Void... params) {
			try {
				URL u;
				if (!TextUtils.isEmpty("")) {
					u = new URL(ApplicationClass.EventsUrl
							+ "Event/attendee/details?EventKey=" + evtkey
							+ "&EventUserProfileKey=" + attendeesKey
							+ "&ApplicationKey=");
				} else {
					// For event E1 and attendee P9 the request is EventsUrl +
					// "Event/attendee/details?EventKey=E1&EventUserProfileKey=P9", with both keys
					// appended as given.
					u = new URL(ApplicationClass.EventsUrl
							+ "Event/attendee/details?EventKey=" + evtkey
							+ "&EventUserProfileKey=" + attendeesKey);
				}
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-length", "0");
				conn.setUseCaches(false);
				conn.setAllowUserInteraction(false);
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				conn.connect();
				int status = conn.getResponseCode();
				// Only a 200 or 201 response is parsed. Any other status or an exception returns
				// the field as it was, which is null before the first success; onPostExecute then
				// skips everything.
				switch (status) {
				case 200:
				case 201:
					Gson gson = new GsonBuilder().create();
					// Writes the shared field as well as returning it, so later chat code reads
					// the same object through AttendeesModel.
					AttendeesModel = gson.fromJson(new InputStreamReader(
							conn.getInputStream()), AttendeesModel.class);
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return AttendeesModel;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the main thread from getActivity, so it needs the fragment to still be
			// attached.
			pd = new ProgressDialog(getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Loading...");
			pd.show();
		}

		/**
		 * Runs in this order: dismiss the dialog and fill the profile. Then set the contact and
		 * favourite icons from Attendees_Contact and attach their listeners. Then decide chat
		 * visibility, start the opt-in check and attach the chat listener. Finally, set the note
		 * icon and attach the note listener. Everything sits in one try, so an exception at any
		 * step stops all later steps.
		 */
		@Override
		protected void onPostExecute(AttendeesModel attendeesModel) {
			super.onPostExecute(attendeesModel);
			if (pd != null) {
				pd.dismiss();
			}
			try {
				if (attendeesModel != null) {
					displayAttendeesInfo(attendeesModel);

					ImageView addContacts = (ImageView) AttendeeView
							.findViewById(R.id.addContacts);

					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					Cursor c_ser = db1.query("Attendees_Contact",
							new String[] { "ContactId", "is_Favorited" },
							"Attendee_Key = ? and Event_Key = ?",
							new String[] { attendeesModel.getAttendeeOnlineObject()
									.getERE_EventRegistrationKey(), evtkey }, null, null,
							null);
					c_ser.moveToFirst();
					String ContactId = null;
					boolean isFavorited = false;
					if (c_ser.getCount() > 0) {
						ContactId = c_ser.getString(0);
						// is_Favorited is stored as text. Only "true", ignoring case, reads as
						// true; a null or any other value reads as false.
						isFavorited = Boolean.parseBoolean(c_ser.getString(1));
					}
					c_ser.close();
					DatabaseManager.getInstance().closeDatabase();
					// No row, or a stored id of "0", means the attendee is not in phone contacts,
					// so the icon is grey.
					if (ContactId != null && !ContactId.equals("0")) {
						addContacts
								.setImageResource(R.drawable.blue_addtophone);
					} else {
						addContacts.setImageResource(R.drawable.grey_addtophone);
					}
					LinearLayout layout_contact = (LinearLayout) AttendeeView
							.findViewById(R.id.layout_contact);
					// Both controls share one listener class: favClicked is false for the contact
					// control, and true for the favourite control along with the favourite state
					// read above.
					layout_contact
							.setOnClickListener(new addToAttendeesContactClickListener(
									attendeesModel, false, false));

					ImageView addAttendeefavrite = (ImageView) AttendeeView
							.findViewById(R.id.addAttendeefavrite);
					LinearLayout layout_fav = (LinearLayout) AttendeeView
							.findViewById(R.id.layout_fav);
					TextView view = (TextView)AttendeeView
							.findViewById(R.id.txt_fav);
					if (isFavorited) {
						addAttendeefavrite
								.setImageResource(R.drawable.blue_heart);
					} else {
						addAttendeefavrite
								.setImageResource(R.drawable.grey_heart);

					}
					layout_fav
							.setOnClickListener(new addToAttendeesContactClickListener(
									attendeesModel, true, isFavorited));

					// Visibility of livechat
					ivToChat = (ImageView) AttendeeView
							.findViewById(R.id.ivChat);
					LinearLayout layout_chat = (LinearLayout) AttendeeView
							.findViewById(R.id.layout_chat);
					attendeeUserProfileKey = attendeesModel
							.getAttendeeOnlineObject().getUserProfileKEY();
					SingletonObjects object = SingletonObjects.get_Objects(
							getActivity(), evtkey);
					SingletonOnlineAttendeeClass OnlineAttendeeObject = SingletonOnlineAttendeeClass
							.get_Objects(getActivity(), evtkey);

					AttendeeOnlineModel.OnlineAttendeeList attendeeOnline = OnlineAttendeeObject
							.getAttendee(attendeesKey);
					final AttendeesModel.AttendeeiesInfoModel attendee = object
							.getAttendee(attendeesKey);

					// Chat needs the MessageCenter menu, the display-on-profile setting, and an
					// online-list entry marked for the message center. A signed-in viewer gets no
					// chat on their own profile; otherwise the grey icon is set. For a signed-out
					// viewer, only the row is made visible.
					if (menuobject != null
							&& menuobject.isMenuAvailable("MessageCenter")
							&& obj_message.isDisplayOnProfile() // Setting and
																// Push button
							&& attendeeOnline != null
							&& attendeeOnline.isDisplayInMessageCenter()) {
						if (writeRegistrationData
								.checkPreferencesClientRegister(getActivity(),
										ApplicationClass.ClientKey)) {
							if (writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey)
									.equalsIgnoreCase(attendeeUserProfileKey)) {
								layout_chat.setVisibility(View.GONE);
							} else {

								ivToChat.setImageResource(R.drawable.grey_chat);
								ivToChat.setVisibility(View.VISIBLE);
								layout_chat.setVisibility(View.VISIBLE);
							}
						} else {

							ivToChat.setImageResource(R.drawable.grey_chat);
							layout_chat.setVisibility(View.VISIBLE);
						}
					} else {
						// If MessageProfile notification settings is set to
						// false then live chat will be hiedden
						layout_chat.setVisibility(View.GONE);

					}
					// The row can only be visible when attendeeOnline is non-null, so reading its
					// registration key here does not throw. The task then checks whether that key
					// appears in the opt-in list.
					if (layout_chat.getVisibility() == View.VISIBLE) {
						// NOTE: Check for user is attendee or not using
						// Granted
						new DownloadPubNubOptINUserListAsyncTask(getActivity(),
								attendeeOnline.getERE_EventRegistrationKey())
								.execute();
					} else {
						layout_chat.setVisibility(View.GONE);
					}

					layout_chat.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean network_no_wifi = NetworkCheck
									.checkNetworkConnection(getActivity());
							boolean network_no_wifi_Available = NetworkCheck
									.checkNetworkConnectionWithWifi(getActivity());
							// Chat requires both network checks to pass; otherwise the no-network
							// message is shown.
							if (network_no_wifi == true
									&& network_no_wifi_Available == true) {
								if (writeRegistrationData
										.checkPreferencesClientRegister(
												getActivity(),
												ApplicationClass.ClientKey)) {
									// check whether is attendee or not
									if (isAttendee(writeRegistrationData
											.checkPreferencesClientRegisterGetMemberProfileKEY(
													getActivity(),
													ApplicationClass.ClientKey)) == true) {
										HashMap<String, AttendeeOnlineModel.OnlineAttendeeList> attendeeHash = SingletonOnlineAttendeeClass
												.get_Objects(getActivity(),
														evtkey).getValue();
										// These fields feed the chat arguments, both here and in
										// the handler, so they are set before either path runs.
										ownerName = attendeeHash
												.get(writeRegistrationData
														.checkPreferencesClientRegisterGetMemberProfileKEY(
																getActivity(),
																ApplicationClass.ClientKey))
												.getERE_FirstName().trim()
												+ " "
												+ attendeeHash
														.get(writeRegistrationData
																.checkPreferencesClientRegisterGetMemberProfileKEY(
																		getActivity(),
																		ApplicationClass.ClientKey))
														.getERE_LastName()
														.trim();
										ownerKey = writeRegistrationData
												.checkPreferencesClientRegisterGetMemberProfileKEY(
														getActivity(),
														ApplicationClass.ClientKey);
										otherName = AttendeesModel
												.getAttendeeOnlineObject()
												.getFirstName()
												+ " "
												+ AttendeesModel
														.getAttendeeOnlineObject()
														.getERE_LastName();
										otherKey = AttendeesModel
												.getAttendeeOnlineObject()
												.getUserProfileKEY();

										event_resistration_key = attendeeOnline
												.getERE_EventRegistrationKey();

										// do we opt in
										MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
										SQLiteDatabase db = DatabaseManager
												.getInstance().openDatabase();
										// Reads the member's locally stored opt-in status for this
										// event; a value of 1 opens the chat at once.
										int statusFlag = msh
												.get_message_center_status(db,
														evtkey, ownerKey);
										DatabaseManager.getInstance()
												.closeDatabase();
										if (statusFlag == 1) {

											Fragment fragment = new ChatOnlineFragment();

											Bundle extra = new Bundle();
											extra.putString(
													"EVENT_REGISTRATION_KEY",
													event_resistration_key);
											extra.putString("NAME", otherName);
											extra.putString("KEY", otherKey);
											extra.putString("YOUR_NAME",
													ownerName);
											extra.putString("YOUR_KEY",
													ownerKey);
											extra.putString("EventKey", evtkey);
											extra.putString("GroupKey","-1");
											extra.putInt("IS_NEW", 0);
											fragment.setArguments(extra);

											mainFragmentActivity
													.pushFragments(fragment,
															true, true, false);

										} else {
											// Background thread to check user
											// is allow to chat
											new GrantChatGroupListAsyncTask(
													getActivity(), null)
													.execute();
										}
									} else {
										Toast toast = Toast
												.makeText(
														getActivity(),
														"You are not registered for this event.",
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}

								} else {
									if (!TextUtils.isEmpty("")) {
										showNoAttendeeDialog();
									} else {
										// A signed-out viewer is sent to the sign-in screen with
										// request code 222, and onActivityResult continues the
										// chat flow after sign-in.
										Intent ii = new Intent(
												getActivity(),
												SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
										ii.putExtra("from", "");
										ii.putExtra("reqestCode", 222);
										startActivityForResult(ii, 222);

									}
								}
							} else {
								showMessage(AppResource.getValue(
										"APP.NoNetworkTitle", "Alert")
										+ "\n"
										+ AppResource
												.getValue(
														"APP.NoNetworkMessage",
														"No network avalible"));
							}
						}
					});
					// Same note-icon check as in onActivityCreated, run here once the download has
					// finished.
					ImageView noteImage = (ImageView) AttendeeView
							.findViewById(R.id.noteTrack);
					noteImage.setImageResource(R.drawable.grey_notes);
					String path = getActivity().getFilesDir().toString() + "/"
							+ evtkey;
					File f = new File(path, "AttendeeNotes.json");
					NotesModel NotModel = null;
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.create();
					if (f.exists()) {
						FileReader fr = null;
						try {
							fr = new FileReader(f);
							NotModel = g.fromJson(fr,
									NotesModel.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JsonIOException e) {
							e.printStackTrace();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							IOUtils.closeQuietly(fr);
						}
						if (NotModel != null) {
							for (NotesModel.Notes n : NotModel.notes) {
								if (n.getProfileKey().equals(attendeesKey)
										&& n.getEventKey().equals(evtkey)) {
									if (n.getNote().trim().length() > 0) {
										noteImage
												.setImageResource(R.drawable.blue_notes_added);
										break;
									} else {
										noteImage
												.setImageResource(R.drawable.grey_notes);
										break;
									}

								}
							}
						}
					}
					LinearLayout layout_notes = (LinearLayout) AttendeeView
							.findViewById(R.id.layout_notes);
					// Sends the attendee's details to NoteAddEditFragment. It prefers the
					// SingletonObjects record and falls back to the online-list entry, which
					// supplies no email or phone, so those stay empty. The title travels under
					// ACTIVITY_FORMATED_DATE and the employer under ACTIVITY_START_TIME_END_TIME.
					// The "AT" indicator goes along with the "AttendeeNotes" file name.
					layout_notes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String name = "";
							String mail = "";
							String phone = "";
							String Employer = "";
							String Title = "";
							if (attendee != null) {
								name = attendee.getFirstName() + " "
										+ attendee.getERE_LastName();
								mail = attendee.getERE_Email();
								phone = attendee.getERE_Phone();
								Employer = attendee.getERE_CompanyName();
								Title = attendee.getERE_Title();
							} else if (attendeeOnline != null) {
								name = attendeeOnline.getERE_FirstName() + " "
										+ attendeeOnline.getERE_LastName();
								Employer = attendeeOnline.getERE_CompanyName();
								Title = attendeeOnline.getERE_Title();
							}
							Bundle extra = new Bundle();
							extra.putString("PROFILE_KEY", attendeesKey);
							extra.putString("EVENT_KEY", evtkey);
							extra.putString("PROFILE_TYPE", headerLabel);
							extra.putString("FILE_NAME", "AttendeeNotes");
							extra.putString("SUBJECT_NAME", name);
							extra.putString("ACTIVITY_FORMATED_DATE", Title);
							extra.putString("ACTIVITY_START_TIME_END_TIME",
									Employer);
							extra.putString("EMAIL", mail);
							extra.putString("PHONE", phone);
							extra.putString("INDICATOR", "AT");
							Fragment naef = new NoteAddEditFragment();
							naef.setArguments(extra);
							mainFragmentActivity.pushFragments(naef, true,
									true, false);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Click handler shared by the contact and favourite controls. favClicked chooses which action
	 * runs, and isFav starts as the state read when the profile loaded.
	 */
	class addToAttendeesContactClickListener implements View.OnClickListener {
		AttendeesModel attendeesModel = null;
		AttendeesModel.AttendeeiesInfoModel attendee = null;
		boolean favClicked = false;
		boolean isFav = false;

		public addToAttendeesContactClickListener(
				AttendeesModel attendeesModel, boolean favClicked, boolean isFav) {
			this.attendeesModel = attendeesModel;
			this.attendee = attendeesModel.getAttendeeOnlineObject();
			this.favClicked = favClicked;
			this.isFav = isFav;

		}

		/**
		 * Re-reads the row on every click. Without a row, it inserts one with ContactId 0 and
		 * is_Favorited "false", then runs the chosen action once. With a row, a contact click
		 * opens the add dialog for id "0" and the remove dialog for any other id, while a
		 * favourite click toggles using the stored state. For example, a first tap on the heart
		 * inserts the row, sees isFav false and calls addToFavrite(v, false), which stores "true"
		 * and turns the heart blue.
		 */
		@Override
		public void onClick(View v) {
			SingletonObjects object = SingletonObjects.get_Objects(
					getActivity(), evtkey);
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			Cursor curr = db1.query("Attendees_Contact", new String[] {
					"ContactId", "is_Favorited" },
					"Attendee_Key = ? and Event_Key = ?", new String[] {
							attendee.getERE_EventRegistrationKey(), evtkey }, null, null, null);
			curr.moveToFirst();
			String contactId = null;
			if (curr.getCount() > 0) {
				contactId = curr.getString(0);
				isFav = Boolean.parseBoolean(curr.getString(1));
			}

			// contactId stays null on this path, so the block after it runs no second action.
			if (contactId == null) {
				String name = attendee.getFirstName() + " "
						+ attendee.getERE_LastName();
				String mail = attendee.getERE_Email();
				String phone = attendee.getERE_Phone();
				String Employer = attendee.getERE_CompanyName();
				String Title = attendee.getERE_Title();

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
				// The list image flags are copied from settings, or set to "false" when there are
				// no settings.
				if (object.getSettings() != null) {
					cv.put("ImageFlag", object.getSettings()
							.getSRE_DisplayListImage());
					cv.put("Default_ImageFlag", object.getSettings()
							.getSRE_DisplayListDefaultImage());
				} else {
					cv.put("ImageFlag", "false");
					cv.put("Default_ImageFlag", "false");
				}
				cv.put("is_Favorited", "false");
				long update = db1.insert("Attendees_Contact", null, cv);
				if (update > 0) {
					if (favClicked) {
						if (isFav) {
							addToFavrite(v, true);
						} else {

							addToFavrite(v, false);
						}

					} else {
						addInContact(true, attendee);
					}
				}

			}
			if (!favClicked) {
				if (contactId != null && contactId.equals("0")) {
					addInContact(true, attendee);
				} else if (contactId != null) {
					addInContact(false, attendee);
				}
			} else if (contactId != null) {
				if (isFav) {
					addToFavrite(v, true);
				} else {
					addToFavrite(v, false);
				}
			}

			curr.close();
			DatabaseManager.getInstance().closeDatabase();
		}

		/**
		 * Flag is the current state. True stores "false", shows the removed message and turns the
		 * heart grey; false stores "true", shows the added message and turns the heart blue.
		 * Nothing changes on screen when no row is updated.
		 */
		private void addToFavrite(View v, Boolean Flag) {
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			if (Flag) {
				cv.put("is_Favorited", "false");
				long update = db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(), evtkey });
				if (update > 0) {
					// Uses the AppResource text, or else the built-in string plus the favourites
					// menu name. Any {MENU_NAME} in it is then replaced by that menu name, which
					// defaults to "My Favorites".
					String messageshow=AppResource
							.getValue("APP.FavoriteRemoveSuccessMessage",
									getResources().getString(
											R.string.removedfavorite)
											+ " "
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));
					showMessage(
							getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName(
								"MyBriefcase", "My Favorites")));
					
					ImageView addAttendeefavrite = (ImageView) AttendeeView
							.findViewById(R.id.addAttendeefavrite);
					addAttendeefavrite.setImageResource(R.drawable.grey_heart);
				}
			} else {
				cv.put("is_Favorited", "true");
				long update = db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(), evtkey });
				if (update > 0) {
					String messageshow=AppResource
							.getValue("APP.FavoriteAddSuccessMessage",
									getResources().getString(
											R.string.addedfavorite)
											+ " "												
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));
					showMessage(
							getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName(
								"MyBriefcase", "My Favorites")));
				
					ImageView addAttendeefavrite = (ImageView) AttendeeView
							.findViewById(R.id.addAttendeefavrite);
					
					addAttendeefavrite.setImageResource(R.drawable.blue_heart);

				}
			}
			DatabaseManager.getInstance().closeDatabase();
		}

		/**
		 * Asks the user to confirm adding or removing the phone contact, with texts from
		 * AppResource that fall back to string resources. OK stores the choice in flgdDelete and
		 * AttObj. On API 23 or later, it then requests READ_CONTACTS and WRITE_CONTACTS with code
		 * 3 if either is missing; otherwise it calls addAttendeeToContact at once. The dialog is
		 * not shown while the activity is finishing.
		 */
		private void addInContact(Boolean flagaddDelete,
				AttendeesModel.AttendeeiesInfoModel attendeeObject) {
			final Dialog dialog = new Dialog(getActivity(),
					R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(true);
			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			Button cancelButton = (Button) dialog
					.findViewById(R.id.dialog_cancel);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView message = (TextView) dialog.findViewById(R.id.message);

			okButton.setText(flagaddDelete ? AppResource.getValue(
					"FAVORITE.AddPhoneContactOKButtonLabel", "Ok")
					: AppResource.getValue(
							"FAVORITE.RemovePhoneContactOKButtonLabel", "Ok"));
			cancelButton
					.setText((flagaddDelete ? AppResource.getValue(
							"FAVORITE.AddPhoneContactCancelButtonLabel",
							"Cancel") : AppResource
							.getValue("FAVORITE.RemovePhoneContactCancelButtonLabel",
									"Cancel")));
			title.setText((flagaddDelete ? AppResource.getValue(
					"FAVORITE.AddPhoneContactTitle", getResources().getString(
							R.string.addcontacttitle)) : AppResource.getValue(
					"FAVORITE.RemovePhoneContactTitle", getResources()
							.getString(R.string.removecontacttitle))));
			message.setText((flagaddDelete ? AppResource.getValue(
					"FAVORITE.AddPhoneContactMessage", getResources()
							.getString(R.string.addcontactmessage))
					: AppResource.getValue(
							"FAVORITE.RemovePhoneContactMessage", getResources()
									.getString(R.string.removecontactmessage))));

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						flgdDelete = flagaddDelete;
						AttObj = attendeeObject;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						{
							if (ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.READ_CONTACTS)
									!= PackageManager.PERMISSION_GRANTED
									|| ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.WRITE_CONTACTS)
									!= PackageManager.PERMISSION_GRANTED) {
								requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}
										, 3);
							}else
							{
								addAttendeeToContact(flgdDelete, AttObj);
							}
						}else
						{
							addAttendeeToContact(flgdDelete, AttObj);
						}

					if (dialog != null)
						dialog.dismiss();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null)
						dialog.dismiss();
				}
			});
			if (dialog != null && !getActivity().isFinishing()) {
				dialog.show();
			}
		}
	};

	/**
	 * POSTs the event key and the signed-in member key to the chat-grant URL and turns the answer
	 * into the next step. IsSuccess true leads to subscribeAfterLogin, and Status NO_ATTENDEE
	 * shows the server's Message in a dialog. Anything else, including no response, shows the
	 * not-allowed toast. A passed-in progress dialog is used as is; with null, one is created and
	 * shown.
	 */
	public class GrantChatGroupListAsyncTask extends
			AsyncTask<String, Void, String> {
		ProgressDialog pb = null;
		Context c = null;

		public GrantChatGroupListAsyncTask(Context c, ProgressDialog pb) {
			super();
			this.c = c;
			this.pb = pb;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pb == null) {
				pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
				pb.setMessage("Loading...Please wait");
				pb.setCancelable(false);
				pb.show();
			}
		}

		@Override
		protected String doInBackground(String... urls) {
			// Builds the body from evtkey and the signed-in member key. A failure to add either is
			// ignored, and the request goes out with whatever was added.
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("EventKey", evtkey);
				jObj.put("UserProfileKey", writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey));
			} catch (Exception e) {
			}
			// c is cast to Activity, so the task must be given an Activity context.
			ApplicationClass application = (ApplicationClass) ((Activity) c)
					.getApplication();
			String URLleads = ApplicationClass.getGrantForChatGroupsUrl;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(URLleads);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", ""
						+ Integer.toString(jObj.toString().getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);
				conn.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				conn.connect();
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(jObj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();
				InputStream is = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						is));
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
				rd.close();
				String jsonRespString = response.toString();
				return jsonRespString;
			} catch (Exception e) {
				e.printStackTrace();
				if (conn != null) {
					conn.disconnect();
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// A failed request returns null, which onPostExecute treats as not allowed.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {

					JSONObject jobj = new JSONObject(result);
					if (jobj.getBoolean("IsSuccess") == true) {
						if (pb != null) {
							pb.cancel();
						}
						subscribeAfterLogin();

					} else {
						try {
							// A missing Status or Message key throws JSONException, which is
							// caught just below and shows the same not-allowed toast.
							if (jobj.getString("Status").equalsIgnoreCase(
									"NO_ATTENDEE")) {

								if (jobj.getString("Message") != null) {
									showDialoug(jobj.getString("Message")
											.toString());
								} else {
									showDialoug("You are not registered as an attendee for this event.");
								}
							} else {
								Toast toast = Toast
										.makeText(
												getActivity(),
												"You are not allowed to chat, please contact event planner.",
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} catch (JSONException e) {
							Toast toast = Toast
									.makeText(
											getActivity(),
											"You are not allowed to chat, please contact event planner.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} else {
					Toast toast = Toast
							.makeText(
									getActivity(),
									"You are not allowed to chat, please contact event planner.",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				if (pb != null) {
					pb.cancel();
				}
			} catch (JSONException je) {
				je.printStackTrace();
				if (pb != null) {
					pb.cancel();
				}
				Toast toast = Toast
						.makeText(
								getActivity(),
								"You are not allowed to chat, please contact event planner.",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Fetches the event's opt-in member list as raw text and checks it with plain substring
	 * matches rather than parsing it. The signed-in member's registration key sets
	 * isLoginUserOptInForChat. The viewed attendee's key decides the result, which shows or hides
	 * the chat row.
	 */
	public class DownloadPubNubOptINUserListAsyncTask extends
			AsyncTask<String, Void, Boolean> {
		ProgressDialog pb = null;
		Context c = null;
		String attendeeEventRegistrationKey;

		public DownloadPubNubOptINUserListAsyncTask(Context c,
				String attendeeEventRegistrationKey) {
			super();
			this.c = c;
			this.attendeeEventRegistrationKey = attendeeEventRegistrationKey;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
			pb.setCancelable(false);
			pb.setTitle("Please wait...");
			pb.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			String result = "";

			ApplicationClass application = (ApplicationClass) ((Activity) c)
					.getApplication();
			// The URL is pubnubOnlineMembersUrl followed directly by the event key, with no
			// separator added here.
			String URLleads = ApplicationClass.pubnubOnlineMembersUrl + evtkey;
			result = readJSONFeed(URLleads);
			try {
				SingletonObjects obj = SingletonObjects.get_Objects(
						getActivity(), evtkey);
				AttendeesModel.AttendeeiesInfoModel model = obj
						.getAttendeeModel(writeRegistrationData
								.checkPreferencesClientRegisterGetMemberProfileKEY(
										getActivity(),
										ApplicationClass.ClientKey));
				if (model != null) {
					logInUserEventRegistrationKey = model
							.getERE_EventRegistrationKey();
				}

				// Every string contains the empty string, so the length check keeps a member
				// without a registration key from counting as opted in.
				if (logInUserEventRegistrationKey.length() > 0
						&& result.contains(logInUserEventRegistrationKey) == true) {
					isLoginUserOptInForChat = true;
				} else {
					isLoginUserOptInForChat = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// A null attendee key throws inside contains, and the catch returns false, which
				// hides the chat row.
				if (result.contains(attendeeEventRegistrationKey) == true) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pb.cancel();

			LinearLayout layout_chat = (LinearLayout) AttendeeView
					.findViewById(R.id.layout_chat);

			// True shows the chat row on another attendee's profile, with the blue icon only when
			// the viewer is signed in and opted in. False hides the row and makes it unclickable.
			if (result) {
				// check self profile fro chat activity with self
				if (writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey)
						.equalsIgnoreCase(attendeeUserProfileKey) == false) {
					layout_chat.setVisibility(View.VISIBLE);
					if (writeRegistrationData.checkPreferencesClientRegister(
							getActivity(), ApplicationClass.ClientKey) == true
							&& isLoginUserOptInForChat == true) {
						ivToChat.setImageResource(R.drawable.blue_chat);
					} else {
						ivToChat.setImageResource(R.drawable.grey_chat);
					}
				} else {
					layout_chat.setVisibility(View.GONE);
				}
				layout_chat.setClickable(true);
			} else {
				layout_chat.setVisibility(View.GONE);
				layout_chat.setClickable(false);
			}
		}
	}
}
