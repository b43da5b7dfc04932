/*
 * Shows one event attendee's profile page and drives its actions: saving the attendee to the
 * phone's contacts, marking a favorite, editing a private note, calling, mailing, opening social
 * links and starting a one-to-one chat. onCreateView builds the view once from the cached attendee
 * map and the settings for the current event key, and displayAttendeesInfo fills every profile
 * section; later lifecycle calls reuse that same view. Contact and favorite state live in the
 * Attendees_Contact table, note state in a per-event AttendeeNotes.json file, and chat state in
 * the message center status table plus an online-member list fetched from the server. Chat goes
 * through sign-in (request code 222), a grant-access POST, an opt-in dialog and a PubNub status
 * update whose handler finally opens ChatOnlineFragment. Permission requests use code 1 for
 * calling and code 3 for contacts, and onRequestPermissionsResult resumes the pending action.
 */
package com.valdatix.mti;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import java.util.Set;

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
 * Retained fragment whose fields are shared by view setup, click handlers, the async tasks and the
 * PubNub result handler. Several fields act as hand-offs between these callers: the chat partner
 * fields must be filled by the chat click or by onActivityResult before the handler reads them,
 * and AttenObj and flgDel must be filled by the contact dialog before the permission callback
 * reads them.
 */
public class AttendeesInfo extends BaseFragment {

	/**
	 * Contact change waiting for a permission answer: the OK button of the contact dialog stores
	 * the attendee here, so that onRequestPermissionsResult code 3 can run addAttendeeToContacts
	 * once the user grants access.
	 */
	AttendeesModel.AttendeeiesInfoModel AttenObj;
	/**
	 * Add or remove flag paired with AttenObj; true adds the attendee to the phone contacts, false
	 * removes the stored contact.
	 */
	Boolean flgDel;
	/**
	 * Colour passed in the fragment arguments under COLOR; it is used only as the background for
	 * the generated initials image when the attendee has no photo.
	 */
	int COLOR;
	/**
	 * Current event key from ApplicationClass, set in onCreateView; it scopes every
	 * Attendees_Contact query, the notes folder, the singleton caches, the status table and the
	 * online-members URL.
	 */
	private String evtkey = null;
	MessageCenterSettingClass obj_message = null;
	/**
	 * Email and phone are copied from the attendee in displayAttendeesInfo so that mailButtonEvent
	 * and getCalled, which run later on a click, can read them.
	 */
	private String email = null;
	private String phone = null;
	ApplicationResource AppResource = null;
	Theme thm = null;
	/**
	 * Social page URLs copied from the attendee in displayAttendeesInfo; the four button handlers
	 * read them later and pass them to WebViewActivity.
	 */
	private String GooglePlusUrl = null;
	private String LinkedInUrl = null;
	private String TwitterUrl = null;
	private String facebookUrl = null;
	/**
	 * Client built by the PubNub result handler after a successful opt-in, from the per-event
	 * publish and subscribe keys.
	 */
	PubNub pubnub;
	/**
	 * Key of the attendee being shown, read from the arguments; it indexes SingletonObjects and is
	 * the profile key matched against note entries and Attendees_Contact queries.
	 */
	String attendeesKey = null; 
	/**
	 * The shown attendee's user profile key; it is compared case-insensitively with the signed-in
	 * member's key so that chat is hidden on one's own profile.
	 */
	String attendeeUserProfileKey = null;
	ImageView ivToChat=null;
	/**
	 * Chat partner data, where owner is the signed-in member and other is the shown attendee. The
	 * chat click or onActivityResult sets these, and the PubNub handler reads them later when it
	 * opens ChatOnlineFragment.
	 */
	String ownerName = null;
	String ownerKey = null;
	
	String otherName = null;
	String otherKey = null;
	String event_resistration_key = null;
	/**
	 * Menu settings for the event; the chat row requires that the MessageCenter menu is available
	 * here.
	 */
	MenuNameValueSingleton menuobject=null;
	/**
	 * Written on the background thread of DownloadPubNubOptINUserListAsyncTask and read in its
	 * onPostExecute to choose between the blue and the grey chat icon.
	 */
	boolean isLoginUserOptInForChat = false; 
	/**
	 * Starts empty and keeps the last key found between task runs; the opt-in test requires it to
	 * have a length above zero.
	 */
	String logInUserEventRegistrationKey = "";
	/**
	 * Four HTML sections held in fields so that onPause and onResume can pause and resume them;
	 * they stay null until displayAttendeesInfo assigns them.
	 */
	WebView DescriptionText,SummeryText,DetailInfoText,NotesText;
	/**
	 * Heading taken from the settings' profile page heading; when it is null or blank, the header
	 * falls back to the literal "Attendee Profile".
	 */
	String headerLabel;
	/**
	 * Root view inflated once and returned from every onCreateView; because the fragment is
	 * retained, onDestroyView must detach it from its old parent before it can be added again.
	 */
	View AttendeeView = null;
	/**
	 * Cached attendee map and settings for the event, fetched in onCreateView and passed to
	 * displayAttendeesInfo and the contact listeners.
	 */
	SingletonObjects obj = null;
	/**
	 * Last row picked in the call dialog list, either "Call" or "Cancel".
	 */
	String sortByValue = "Call";
	/**
	 * At most one registered phone-state listener; getCalled replaces it and onDestroy unregisters
	 * it.
	 */
	private PhoneCallListener callListener = null;
	
	/**
	 * Pauses the WebViews together with the fragment so they stop work while hidden; the null
	 * checks cover a pause that happens before displayAttendeesInfo has assigned them.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(DescriptionText!=null)
			DescriptionText.onPause();
		if(SummeryText!=null)
			SummeryText.onPause();
		if(DetailInfoText!=null)
			DetailInfoText.onPause();
		if(NotesText!=null)
			NotesText.onPause();
	}

	/**
	 * Hides the soft keyboard each time the page comes back and resumes the four WebViews paused
	 * in onPause; a failure to reach the window only prints a trace.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(DescriptionText!=null)
			DescriptionText.onResume();
		if(SummeryText!=null)
			SummeryText.onResume();
		if(DetailInfoText!=null)
			DetailInfoText.onResume();
		if(NotesText!=null)
			NotesText.onResume();
	}
	
	/**
	 * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
	 * null by reflection, so the next attach starts without the child manager left from the old
	 * activity. If the field is missing or cannot be written, the exception is rethrown unchecked
	 * and the detach fails.
	 */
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
	
	/**
	 * Marks the fragment retained and refreshes the note icon, so a note saved in
	 * NoteAddEditFragment is reflected on return; any failure is swallowed and leaves the icon as
	 * set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// retain this fragment
		setRetainInstance(true);
		
		try{
			
				ImageView noteImage = (ImageView) AttendeeView
						.findViewById(R.id.noteTrack);
				noteImage.setImageResource(R.drawable.grey_notes);
				// Notes live in a folder named after the event inside the app's files directory,
				// holding AttendeeNotes.json; when the file does not exist the grey icon stays.
				String path = getActivity().getFilesDir().toString() + "/" + evtkey;
				File f = new File(path, "AttendeeNotes.json");
				NotesModel NotModel = null;
				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();
				if (f.exists()) {
					try {
						// Parse failures are printed and leave NotModel null, which skips the loop
						// below and keeps the grey icon.
						NotModel = NetworkCheck.fromJsonFile(g, f, NotesModel.class);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					if (NotModel != null) {
						// only the first note of this attendee and event decides the icon
						for (NotesModel.Notes n : NotModel.notes) {
							// A note made only of spaces trims to length 0 and counts as empty, so
							// it sets the grey icon and also ends the search.
							if (n.getProfileKey().equals(attendeesKey))
								if (n.getEventKey().equals(evtkey))
									if (n.getNote().trim().length() > 0) {
										noteImage
												.setImageResource(R.drawable.blue_notes_added);
										break;
									}
									else {
										noteImage.setImageResource(R.drawable.grey_notes);
										break;
									}
						}
					}
				}
		}catch(Exception ex){
			  
		}
		
	}
		
		
	/**
	 * Stops the call-state listener registered by getCalled; without LISTEN_NONE the
	 * TelephonyManager would keep the listener registered after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (callListener != null) {
			TelephonyManager telephonyManager =
					(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
			callListener = null;
		}
	}

	/**
	 * Detaches the cached root view from its current parent so that the next onCreateView can
	 * return it and have it added to a new container.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (AttendeeView.getParent() != null) {
			((ViewGroup) AttendeeView.getParent()).removeView(AttendeeView);
		}
	}
	
	/**
	 * Builds the page only on the first call; later calls skip the build, set the header and
	 * return the cached view. Any exception during the build is printed and the partly built view
	 * is still kept, so a failure is not retried on the next call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (AttendeeView == null) {
			try {
				// Inflated with a null parent, so the view is not attached to the first container;
				// onDestroyView removes it from whatever parent it later receives.
				AttendeeView = inflater.inflate(R.layout.attendees_info, null);
				AppResource = ApplicationResource.getInstance(getActivity());
				Bundle extra = getArguments();
				evtkey = ((ApplicationClass) getActivity()
						.getApplicationContext()).getCurrentEventKey();
				obj_message = MessageCenterSettingClass.getMessageSetting(
						getActivity(), evtkey);
				thm = Theme.getInstance(getActivity(), evtkey);
				// The arguments must be present and hold attendeesKey and COLOR; a missing bundle
				// throws here and the catch below ends the build.
				attendeesKey = extra.getString("attendeesKey");
				LinearLayout inner_content = (LinearLayout) AttendeeView
						.findViewById(R.id.inner_content);
				menuobject=MenuNameValueSingleton.getMenu_instance(getActivity(),evtkey);
				
				COLOR = extra.getInt("COLOR");
				inner_content
						.setBackgroundColor(thm.getPageBackColor());
				
				
				obj = SingletonObjects.get_Objects(
						getActivity(), evtkey);
				
				// Fills the profile sections before the action buttons are wired; it also sets
				// headerLabel, which this method reads at its end.
				displayAttendeesInfo(obj);
				
				ImageView addContacts = (ImageView) AttendeeView
						.findViewById(R.id.addContacts);

				SQLiteDatabase db1 = DatabaseManager.getInstance()
						.openDatabase(); // attendee_contact

				String ContactId = null;
				boolean isFavorited = false;

				// Holds at most the row for this attendee and event: ContactId is the raw contact
				// id saved on the phone, where "0" means a row exists but no phone contact, and
				// is_Favorited stores the text "true" or "false". Boolean.parseBoolean turns any
				// other text, including null, into false.
				Cursor c_ser = db1
						.query("Attendees_Contact",
								new String[] { "ContactId", "is_Favorited" },
								"Attendee_Key = ? and Event_Key = ?",
								new String[] { attendeesKey, evtkey }, null,
								null, null);
				c_ser.moveToFirst();
				if (c_ser.getCount() > 0) {
					ContactId = c_ser.getString(0);
					isFavorited = Boolean.parseBoolean(c_ser.getString(1));
				}
				c_ser.close();
				DatabaseManager.getInstance().closeDatabase();
				// Null (no row yet) and "0" both give the grey icon; any other id, such as "57",
				// gives the blue one.
				if (ContactId == null || (ContactId != null && ContactId.equals("0"))) {
					addContacts.setImageResource(R.drawable.grey_addtophone);
				} else {
					addContacts.setImageResource(R.drawable.blue_addtophone);
				}

				LinearLayout layout_contact = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_contact);
				// The same listener class serves both buttons: the first flag says whether the
				// favorite button was tapped, and the second is the starting favorite state, which
				// onClick refreshes from the table when a row exists.
				layout_contact
						.setOnClickListener(new addToAttendeesContactClickListener(
								obj, false, false));

				ImageView addAttendeefavrite = (ImageView) AttendeeView
						.findViewById(R.id.addAttendeefavrite);
				LinearLayout layout_fav = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_fav);
				TextView view=(TextView) AttendeeView
						.findViewById(R.id.txt_fav);
				
				if (isFavorited) {
					addAttendeefavrite
							.setImageResource(R.drawable.blue_heart);
				} else {
					addAttendeefavrite
							.setImageResource(R.drawable.grey_heart);
				}
					layout_fav.setOnClickListener(new addToAttendeesContactClickListener(obj,true, isFavorited));
			// chat
				ivToChat = (ImageView) AttendeeView
						.findViewById(R.id.ivChat);
				attendeeUserProfileKey = obj.getAttendee(attendeesKey)
						.getUserProfileKEY(); 
				LinearLayout layout_chat = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_chat);
				
				attendeeUserProfileKey = obj.getAttendee(attendeesKey)
				 		.getUserProfileKEY();
				// Chat is offered only when the MessageCenter menu exists, the message settings
				// allow chat on profiles and this attendee is flagged for the message center. A
				// signed-in member viewing their own profile gets no chat row; otherwise the grey
				// icon shows until the online-member check can turn it blue.
				AttendeesModel.AttendeeiesInfoModel attendee = obj.getAttendee(attendeesKey);
				// check Display On Profile From Admin Site

				if (menuobject!=null && menuobject.isMenuAvailable("MessageCenter") && obj_message.isDisplayOnProfile() && attendee.isDisplayInMessageCenter()) {
					//check Client Register
					if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {
						// The comparison ignores case, so profile keys that differ only in letter
						// case count as the same member.
						if (writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey)) {
							
							layout_chat.setVisibility(View.GONE);
							
						} else {
							ivToChat.setImageResource(R.drawable.grey_chat);
							ivToChat.setVisibility(View.VISIBLE);
							layout_chat.setVisibility(View.VISIBLE);
							
						}
					} else  {
						ivToChat.setImageResource(R.drawable.grey_chat);
						layout_chat.setVisibility(View.VISIBLE);
					}
				} else {
					layout_chat.setVisibility(View.GONE);
				}

				
				// The online-member task runs only while the chat row is visible; in onPostExecute
				// it can hide the row again when the attendee's registration key is absent from
				// the server list.
				if (layout_chat.getVisibility() == View.VISIBLE) {
					// check Opt In For Chat Or Not
					new DownloadPubNubOptINUserListAsyncTask(getActivity(), attendee.getERE_EventRegistrationKey()).execute();
				} else {
					layout_chat.setVisibility(View.GONE);
				}
				// Both network checks must pass. A registered member who is an attendee of this
				// event opens ChatOnlineFragment at once when the stored message center status is
				// 1, and otherwise starts the grant-access request; a registered non-attendee gets
				// a toast; a user who is not registered is sent to sign-in, whose answer comes
				// back through onActivityResult.
				ivToChat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
						boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
						if (network_no_wifi&& network_no_wifi_Available) {
							if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), 
									ApplicationClass.ClientKey)) {
								if (isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey))) {
									SingletonObjects obj = SingletonObjects.get_Objects(getActivity(), evtkey);
									HashMap<String, AttendeesModel.AttendeeiesInfoModel> attendeeHash = obj.getValue();
									// The owner's name comes from the attendee map entry of the
									// signed-in member, which isAttendee has just confirmed; the
									// parts are trimmed, so " Ann " and "Lee" give "Ann Lee".
									ownerName = attendeeHash
											.get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey))
											.getFirstName().trim()
											+ " "
											+ attendeeHash
													.get(writeRegistrationData
															.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey))
													.getERE_LastName().trim();
									ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);

									AttendeesModel.AttendeeiesInfoModel attendee = obj.getAttendee(attendeesKey);
									otherName = attendee.getFirstName()
											+ " "
											+ attendee.getERE_LastName();
									otherKey = attendee.getUserProfileKEY();
									event_resistration_key  = attendee.getERE_EventRegistrationKey();
									// A status of 1 is stored by the PubNub handler after a
									// successful opt-in; any other value leads to
									// GrantAccessAsyncTask with the owner key as the channel.
									MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
									SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
									int statusFlag = msh.get_message_center_status(db, evtkey, ownerKey);
									DatabaseManager.getInstance().closeDatabase();
									if (statusFlag == 1) { 
										Fragment fragment = new ChatOnlineFragment(); 
										Bundle extra = new Bundle(); 
										extra.putString("EVENT_REGISTRATION_KEY",event_resistration_key); 
										extra.putString("NAME",otherName); 
										extra.putString("KEY",otherKey); 
										extra.putString("YOUR_NAME",ownerName); 
										extra.putString("YOUR_KEY",ownerKey); 
										extra.putString("EventKey",evtkey); 
										extra.putString("GroupKey",	"-1"); 
										extra.putInt("IS_NEW", 0); 
										fragment.setArguments(extra); 
										mainFragmentActivity.pushFragments(fragment,true, true, false); 
									} 
									else { 
										new GrantAccessAsyncTask(getActivity(),evtkey,ownerKey).execute();
									}

								} else {
										Toast toast = Toast.makeText(getActivity(), "You are not registered for this event.", Toast.LENGTH_LONG);
								        toast.setGravity(Gravity.CENTER, 0, 0);
								        toast.show();
								}

							} else {
								String s="";
							if(!TextUtils.isEmpty(s)){
								showNoAttendeeDialog();
							} else {
								// show signin dialog
								Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
								ii.putExtra("from", "");
								ii.putExtra("reqestCode", 222);
								startActivityForResult(ii, 222);
								
								
							}
							}
						} else {
							// The offline message is built from app resource keys with built-in
							// fallbacks, with the title and the message on two lines.
							String messageshow=AppResource.getValue("APP.NoNetworkTitle",
									"Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible");
									showMessage(messageshow);
						}

					}
				});
				
				// Applies the same note icon rule as onActivityCreated on the first build, which
				// runs before that callback.
				ImageView noteImage = (ImageView) AttendeeView.findViewById(R.id.noteTrack);
				noteImage.setImageResource(R.drawable.grey_notes);
				String path = getActivity().getFilesDir().toString() + "/" + evtkey;
				File f = new File(path, "AttendeeNotes.json");
				NotesModel NotModel = null;
				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();
				if (f.exists()) {
					try {
						NotModel = NetworkCheck.fromJsonFile(g, f, NotesModel.class);
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					if (NotModel != null) {
						// only the first note of this attendee and event decides the icon
						for (NotesModel.Notes n : NotModel.notes) {
							if (n.getProfileKey().equals(attendeesKey))
								if (n.getEventKey().equals(evtkey))
									if (n.getNote().trim().length() > 0) {
										noteImage.setImageResource(R.drawable.blue_notes_added);
										break;
									}
									else {
										noteImage.setImageResource(R.drawable.grey_notes);
										break;
									}
						}
					}
				}
				LinearLayout layout_notes = (LinearLayout) AttendeeView.findViewById(R.id.layout_notes);
				// Opens the note editor for this attendee and event; FILE_NAME names the same
				// AttendeeNotes file read above, and the title and employer are passed under the
				// keys ACTIVITY_FORMATED_DATE and ACTIVITY_START_TIME_END_TIME.
				layout_notes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = attendee.getFirstName() + " "+ attendee.getERE_LastName();
						String mail = attendee.getERE_Email();
						String phone = attendee.getERE_Phone();
						String Employer = attendee
								.getERE_CompanyName();
						String Title = attendee.getERE_Title();
						Bundle extra = new Bundle();
						extra.putString("PROFILE_KEY", attendeesKey);
						extra.putString("EVENT_KEY", evtkey);
						extra.putString("PROFILE_TYPE", headerLabel);
						extra.putString("FILE_NAME", "AttendeeNotes");
						extra.putString("SUBJECT_NAME", name);
						extra.putString("ACTIVITY_FORMATED_DATE", Title);
						extra.putString("ACTIVITY_START_TIME_END_TIME", Employer);
						extra.putString("EMAIL", mail);
						extra.putString("PHONE", phone);
						extra.putString("INDICATOR", "AT");

						Fragment naef = new NoteAddEditFragment();
						naef.setArguments(extra);
						mainFragmentActivity.pushFragments(naef, true, true, false);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		
		
		// Runs on every call, including reuse of the cached view, so the activity header always
		// matches this page.
		if (headerLabel!=null && headerLabel.trim().length() > 0)
		{
			mainFragmentActivity.setHeaderLabel(headerLabel);
		}
		else
		{
			mainFragmentActivity.setHeaderLabel("Attendee Profile");				
		}
		return AttendeeView;
	}

	/**
	 * Performs a blocking GET with the shared Basic authorization header and 50-second connect and
	 * read timeouts, so it must run off the main thread; DownloadPubNubOptINUserListAsyncTask
	 * calls it from doInBackground. Only bodies with status 200 or 201 are read, with lines joined
	 * without separators; any other status or an I/O error returns an empty string, never null.
	 */
	public String readJSONFeed(String URL) {   

		StringBuilder UpdateEvetdata = new StringBuilder();

		HttpURLConnection c = null;
		try {
			URL u = new URL(URL);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(50000);
			c.setReadTimeout(50000);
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

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		return UpdateEvetdata.toString();
	}

	/**
	 * With the flag true, inserts a raw contact with name, mobile phone, work email and work
	 * organization rows in one batch, then saves the new raw contact id in Attendees_Contact and
	 * turns the icon blue. With the flag false, resets ContactId to "0", deletes the raw contact
	 * whose id was stored and turns the icon grey. Both paths match the table row by the
	 * attendee's event registration key and the event key.
	 */
	public void addAttendeeToContacts(
			AttendeesModel.AttendeeiesInfoModel attendeeObject,
			Boolean flagaddDelete) {

		String name = attendeeObject.getFirstName() + " "
				+ attendeeObject.getERE_LastName();
		String mail = attendeeObject.getERE_Email();
		String phone = attendeeObject.getERE_Phone();
		String Employer = attendeeObject.getERE_CompanyName();
		String Title = attendeeObject.getERE_Title();

		if (flagaddDelete) {
			// Add Contact
			ArrayList<ContentProviderOperation> ops = new ArrayList<>();
			// ops is still empty here, so the index is 0; every data row back-references the
			// result of operation 0, which is why the later rows can pass 0 directly.
			int rawContactInsertIndex = ops.size();

			// A null account type and name create a contact kept only on the device, not tied to
			// any sync account.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
					.build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							CommonDataKinds.StructuredName.DISPLAY_NAME,
							name)
					.build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(ContactsContract.Data.MIMETYPE,
							Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, "" + phone)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, "" + mail)
					.withValue(Email.TYPE, Email.TYPE_WORK).build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, "" + Employer)
					.withValue(Organization.TYPE, Organization.TYPE_WORK)
					.withValue(Organization.TITLE, "" + Title)
					.withValue(Organization.TYPE, Organization.TYPE_WORK)
					.build());

			try {
				ContentProviderResult[] res = getActivity()
						.getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, ops);
				// The first result belongs to the raw contact insert. Its URI path has the form
				// /raw_contacts/ followed by the id, and the 14-character prefix is cut off, so
				// /raw_contacts/57 gives "57", which is then parsed to an int.
				if (res != null && res[0] != null) {
					String uri = res[0].uri.getPath().substring(14);
					int contact_id = new Integer(uri);
					ContentValues cv = new ContentValues();
					cv.put("ContactId", contact_id);
					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					// Only an update that touches a row shows the added message and the blue icon;
					// remote and batch failures are caught and leave the screen unchanged.
					long update = db1.update("Attendees_Contact", cv,
							"Attendee_Key = ? and Event_Key = ?", new String[] {
									attendeeObject.getERE_EventRegistrationKey(),
									evtkey });
					DatabaseManager.getInstance().closeDatabase();
					if (update != 0) {
						
						showMessage(getActivity(),AppResource.getValue("FAVORITE.PhoneContactAddMessage",
								getResources().getString(R.string.addedcontact)));
						
						
						ImageView addContacts = (ImageView) AttendeeView.findViewById(R.id.addContacts);
						addContacts.setVisibility(View.VISIBLE);
						addContacts.setImageResource(R.drawable.blue_addtophone);
					}
				}

			} catch (RemoteException e) {
			} catch (OperationApplicationException e) {
			}
		} else {

			ContentValues cv = new ContentValues();
			cv.put("ContactId", "0");

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			String ContactId = null;

			// The stored ContactId is read before the row is reset to "0", so that the phone
			// contact can still be deleted by its old id.
			Cursor c_ser = db1.query("Attendees_Contact",
					new String[] { "ContactId" },
					"Attendee_Key = ? and Event_Key = ?",
					new String[] { attendeeObject.getERE_EventRegistrationKey(), evtkey }, null,
					null, null);

			c_ser.moveToFirst();
			if(c_ser.getCount() > 0){
				ContactId = c_ser.getString(0);
			}
			c_ser.close();

			long update = db1.update("Attendees_Contact", cv, "Attendee_Key = ? and Event_Key = ?",
					new String[] { attendeeObject.getERE_EventRegistrationKey(), evtkey });
			// The raw contact is deleted only if the table row existed and was updated. The icon
			// turns grey even when the contacts provider deleted nothing, while the removed
			// message needs at least one deleted row.
			if (update != 0 && ContactId != null) {
				long d = getActivity().getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "_id = ? ",
						new String[] { ContactId });
				if (d != 0) {
					showMessage(getActivity(),AppResource.getValue("FAVORITE.PhoneContactRemovedMessage",
							getResources().getString(R.string.removedcontact)));
				}
				ImageView addContacts = (ImageView) AttendeeView.findViewById(R.id.addContacts);
				addContacts.setVisibility(View.VISIBLE);
				addContacts.setImageResource(R.drawable.grey_addtophone);
			}
			DatabaseManager.getInstance().closeDatabase();

		}

	}

	/**
	 * Shared click listener for the add-to-contacts and favorite buttons. The attendee is resolved
	 * once at construction; onClick reads the current Attendees_Contact row, creates the row first
	 * when it is missing, and then routes to the contact dialog or to the favorite toggle.
	 */
	class addToAttendeesContactClickListener implements OnClickListener {
		SingletonObjects obj = null;
		AttendeesModel.AttendeeiesInfoModel attendee = null;
		boolean favClicked = false;
		boolean isFav = false;

		public addToAttendeesContactClickListener(SingletonObjects obj,
				boolean favClicked, boolean isFav) {
			this.obj = obj;
			// getAttendee is called with the fragment's attendeesKey, so each listener instance is
			// bound to the attendee on this page.
			this.attendee = this.obj.getAttendee(attendeesKey);
			this.favClicked = favClicked;
			this.isFav = isFav;
		}

		/**
		 * With no row, inserts one with ContactId 0 and is_Favorited "false", then toggles the
		 * favorite using the constructor's isFav or opens the add-contact dialog; the later block
		 * then does nothing because contactId is null. With a row, the contact button adds when
		 * ContactId is "0" and removes otherwise, and the favorite button toggles from the stored
		 * is_Favorited. The cursor stays open until the end, and the database is closed once.
		 */
		@Override
		public void onClick(View v) {
			SingletonObjects obj = SingletonObjects.get_Objects(getActivity(),evtkey);

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			Cursor curr = db1.query("Attendees_Contact", new String[] {
					"ContactId", "is_Favorited" },
					"Attendee_Key = ? and Event_Key = ?", new String[] {
							attendeesKey, evtkey }, null, null, null);

			curr.moveToFirst();

			String contactId = null;

			if (curr.getCount() > 0) {
				contactId = curr.getString(0);
				isFav = Boolean.parseBoolean(curr.getString(1));
			}
			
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
				// Image flags come from the event settings when present; without settings both are
				// stored as the text "false".
				if(obj.getSettings()!=null){
				cv.put("ImageFlag", obj.getSettings().getSRE_DisplayListImage());
				cv.put("Default_ImageFlag", obj.getSettings().getSRE_DisplayListDefaultImage());
				}
				else{
					cv.put("ImageFlag","false");
					cv.put("Default_ImageFlag","false");
				}
				cv.put("is_Favorited","false");
				// insert returns the new row id, or -1 on failure, so a failed insert skips both
				// actions.
				if (db1.insert("Attendees_Contact", null, cv) > 0) {
					if (favClicked) {
						if (isFav) {
							addToFavrite(v, true);
						} else {
							addToFavrite(v, false);
						}
					} else {
						addInContact(true,attendee);
					}
				}
			}
				if (!favClicked) {
					if (contactId != null && contactId.equals("0"))
						addInContact(true,attendee);
					else if (contactId != null)
						addInContact(false,attendee);
				}
				else if (contactId != null) {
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
		 * flagDelete true means the attendee is currently a favorite, so is_Favorited becomes
		 * "false" and the heart turns grey; false stores "true" and shows the blue heart. Nothing
		 * changes on screen when no row is updated.
		 */
		private void addToFavrite(View v, Boolean flagDelete) {
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			if (flagDelete) {
				cv.put("is_Favorited", "false");
				long update = db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(),
								evtkey });
				if (update > 0) {
					String messageshow=AppResource.getValue("APP.FavoriteRemoveSuccessMessage",
							getResources().getString(R.string.removedfavorite)+" "+menuobject.getMenuName("MyBriefcase", "My Favorites"));
					// The success text comes from an app resource, with a fallback that appends
					// the My Favorites menu name; a {MENU_NAME} placeholder in the resource text
					// is replaced by that name, so "Removed from {MENU_NAME}" becomes "Removed
					// from My Favorites".
					showMessage(getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyBriefcase", "My Favorites")));
					
						((ImageView) AttendeeView
								.findViewById(R.id.addAttendeefavrite))
								.setImageResource(R.drawable.grey_heart);
				
				}
			} else {
				cv.put("is_Favorited", "true");
				long update = db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(),
								evtkey });
				if (update > 0) {
					String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",
							getResources().getString(R.string.addedfavorite)+" "+menuobject.getMenuName("MyBriefcase", "My Favorites"));
					showMessage(getActivity(),messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyBriefcase", "My Favorites")));
				
						((ImageView) AttendeeView
								.findViewById(R.id.addAttendeefavrite))
								.setImageResource(R.drawable.blue_heart);
				}
			}
			DatabaseManager.getInstance().closeDatabase();

		}

		/**
		 * Shows a confirmation dialog whose labels come from the add or the remove resource keys,
		 * chosen by flagaddDelete. OK stores the pending attendee and flag in AttenObj and flgDel;
		 * on Android 6 and later it runs the change at once when both contacts permissions are
		 * granted and otherwise asks for them with code 3, while older versions run it at once.
		 * The dialog closes in either case and is shown only while the activity is not finishing.
		 */
		private void addInContact(Boolean flagaddDelete,AttendeesModel.AttendeeiesInfoModel attendeeObject) {
			Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			try {
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(true);

			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView message = (TextView) dialog.findViewById(R.id.message);

			okButton.setText(flagaddDelete.booleanValue()?AppResource.getValue("FAVORITE.AddPhoneContactOKButtonLabel", "Ok"):AppResource.getValue("FAVORITE.RemovePhoneContactOKButtonLabel", "Ok"));
			cancelButton.setText(flagaddDelete.booleanValue()?AppResource.getValue("FAVORITE.AddPhoneContactCancelButtonLabel", "Cancel"):AppResource.getValue("FAVORITE.RemovePhoneContactCancelButtonLabel", "Cancel"));
			title.setText(flagaddDelete.booleanValue()?AppResource.getValue("FAVORITE.AddPhoneContactTitle", getResources().getString(R.string.addcontacttitle)):AppResource.getValue("FAVORITE.RemovePhoneContactTitle", getResources().getString(R.string.removecontacttitle)));
			message.setText(flagaddDelete.booleanValue()?AppResource.getValue("FAVORITE.AddPhoneContactMessage", getResources().getString(R.string.addcontactmessage)): AppResource.getValue("FAVORITE.RemovePhoneContactMessage", getResources().getString(R.string.removecontactmessage)) );
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {						
					AttenObj=attendeeObject;
					flgDel=flagaddDelete;
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
					{
					    if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) 
					    	addAttendeeToContacts(AttenObj,flgDel);
					    else
					    	requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS},3);
					}
					else
					{
						addAttendeeToContacts(AttenObj,flgDel);
					}
					if (dialog != null)
						dialog.dismiss();
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null)
						dialog.dismiss();
				}
			});
			if (dialog != null && !getActivity().isFinishing()) 
				dialog.show();
		}

		}

	/**
	 * Single-button alert that reuses the dialog_box layout with the cancel button hidden; OK only
	 * dismisses it.
	 */
	private void showNoAttendeeDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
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
		message.setText("You are not registered attendee for this event"+"\n"+"Please contact Event Planner."+"\n");
	
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();								
			}
		});
		dialog.show();
		
	}

	/**
	 * Fills the profile from the cached attendee and the event settings: header label, photo or
	 * initials, name, title and company, badge and registration type, address, the four HTML
	 * sections, the call, mail and web entries, and then the social links. A null obj does
	 * nothing. An exception in the first part prints a trace and returns, which skips the social
	 * links; exceptions in the social part are ignored.
	 */
	private void displayAttendeesInfo(SingletonObjects obj) {
		if (obj != null) {
			final AttendeesModel.AttendeeiesInfoModel attendee = obj.getAttendee(attendeesKey);
			AttendeesModel.Setting settings=obj.getSettings();
			DisplayMetrics metrics;
			try {
				// headerLabel keeps its previous value when the settings heading fails nullCheck.
				if (settings!=null && NetworkCheck.nullCheck(settings.getSRE_ProfilePageHeading())) {
					headerLabel = settings.getSRE_ProfilePageHeading();

				}
				
				
				// A null settings object fails on this call, and the catch at the end of this
				// block returns before any profile field is filled.
				String  DefaultListImageFlag = settings.getSRE_DisplayProfileDefaultImage();
				
				String  ListImagePath = attendee.getERE_ProfileImage();
				String AttendeesImageFlag = settings.getSRE_DisplayProfileImage();

				LinearLayout imagelayout = (LinearLayout) AttendeeView
						.findViewById(R.id.imageborder);
				final ImageView AttendeesImage = (ImageView) AttendeeView
						.findViewById(R.id.Attendees_image);				
				AttendeesImage.setBackgroundColor(Color.WHITE);
				// Image flags are compared as text, and only the exact lowercase string "true"
				// enables the photo block.
				if (AttendeesImageFlag.equals("true")) {
					
					try {					
						if (NetworkCheck.nullCheck(ListImagePath)){ 	
											imagelayout.setVisibility(View.VISIBLE);
										
										String Fpath = getActivity().getApplicationContext()
												.getFilesDir().toString();													
												// Stored paths may use backslashes: a path like
												// Images\a.png becomes Images/a.png and is read from
												// the app's files directory.
												ListImagePath=ListImagePath.replace("\\", "/");
												final String m=Fpath+"/"+ListImagePath;
												
												Bitmap b = BitmapFactory.decodeFile(m);
												// The decoded file is cropped to a circle by
												// getCircularBitmap with size 120; any exception
												// while loading or cropping is caught below and
												// hides the image block.
												b = getCircularBitmap(b,AttendeesImage,120);
												AttendeesImage.setImageBitmap(b);
												
										
							}else if (DefaultListImageFlag.equals("true")) {
								// Initials are the first letters of the trimmed first and last
								// names, upper-cased, so "ann" and "lee" give "AL"; an empty name
								// throws at charAt and the catch below hides the image block.
								String  FLFirstChar=String.valueOf(attendee.getFirstName().trim().charAt(0)).toUpperCase()+
										String.valueOf(attendee.getERE_LastName().trim().charAt(0)).toUpperCase();
					
								 Bitmap decodedByte =getResizedBitmap(FLFirstChar, imageSize, imageSize, AttendeesImage,COLOR);								
							AttendeesImage.setImageBitmap(decodedByte);
											imagelayout.setVisibility(View.VISIBLE);
							}
					} catch (Exception e) {
						imagelayout.setVisibility(View.GONE);
					}
				}

				// enter name start
				TextView AttName = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Suffix_FML_Suffix);
				AttName.setTextColor(thm.getItemHeaderForeColor());

				
	
				// The branches join prefix, first, middle, last and suffix in that order with
				// single spaces, skipping parts that fail nullCheck and trimming the others;
				// prefix Dr, first Ann and last Lee give "Dr Ann Lee". Without a prefix and a
				// first name, the first part appended keeps its leading space, so middle Q and
				// last Lee give " Q Lee". When all five fail, the name view keeps its layout
				// visibility.
				if (NetworkCheck.nullCheck(attendee.getFirstName())
						|| NetworkCheck.nullCheck(attendee.getERE_LastName())
						|| NetworkCheck.nullCheck(attendee
								.getERE_MiddleName())
						|| NetworkCheck.nullCheck(attendee.getERE_Prefix())
						|| NetworkCheck.nullCheck(attendee.getERE_Suffix())) {
					AttName.setVisibility(View.VISIBLE);

					if (NetworkCheck.nullCheck(attendee.getERE_Prefix())) {
						AttName.setText(attendee.getERE_Prefix().trim());
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							AttName.append(" "
									+ attendee.getFirstName().trim());
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName().trim());
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							}
						} else {
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName().trim());
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							}
						}
					} else {
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							AttName.append(attendee.getFirstName().trim());
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName().trim());
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							}
						} else {
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName().trim());
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName().trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								} else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix()))
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
								}
							}
						}
					}
				}
				// enter name end	

				// Title & Company Start

				String title = attendee.getERE_Title();
				// Title and company are trimmed and each is shown only when it passes nullCheck;
				// an absent value leaves its view as the layout set it.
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

				// Title & Company End

				// Badge & Type Start

				LinearLayout llComp_bd = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_company_badge);
				View vc = AttendeeView.findViewById(R.id.dateV);
				TextView BadgeText = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Badge_Name);
				TextView Typeext = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Type_Name);
				String BadgeName = attendee.getERE_BadgeName();
				String TypeName = attendee.getERE_RegistrationType();

				// When exactly one of the badge and type flags is "true", the shared row is shown
				// even if its value is empty; when both are "true", the row appears only for a
				// present badge or type; when neither is "true", it is hidden.
				String displayBadgeName = settings.getDisplayBadgeName();
				String displayRegType = settings.getDisplayRegistrationType();

				if (displayBadgeName.equalsIgnoreCase("true")) {
					if (NetworkCheck.nullCheck(BadgeName)) {
						llComp_bd.setVisibility(View.VISIBLE);
						BadgeText.setVisibility(View.VISIBLE);
						BadgeText.setText(getResources().getString(
								R.string.attendeesBadge)
								+ " " + BadgeName);
					}
				} else {
					if (displayRegType.equalsIgnoreCase("true")) {
						llComp_bd.setVisibility(View.VISIBLE);
					}
					else
						llComp_bd.setVisibility(View.GONE);
				}

				// The divider vc appears only together with a present registration type.
				if (displayRegType.equalsIgnoreCase("true")) {
					if (NetworkCheck.nullCheck(TypeName)) {
						vc.setVisibility(View.VISIBLE);
						llComp_bd.setVisibility(View.VISIBLE);
						Typeext.setVisibility(View.VISIBLE);
						Typeext.setText(getResources().getString(R.string.attendeesType) + " " + TypeName);
					}
				} else {
					if (displayBadgeName.equalsIgnoreCase("true")) {
						llComp_bd.setVisibility(View.VISIBLE);
					}
					else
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
				boolean isCountry = NetworkCheck.nullCheck(Country);

				// The whole address block is skipped when all five parts fail nullCheck.
				if (!isAddress1 && !isAddress2 && !isCity && !isState
						&& !isCountry) {

				} else {
					LinearLayout AddressLayout = (LinearLayout) AttendeeView
							.findViewById(R.id.attendees_ll_Addresses);
					TextView AtteAddrHeader = (TextView) AttendeeView
							.findViewById(R.id.location_Header_textview);

					AtteAddrHeader.setTextColor(thm.getPageForeColor());

					AtteAddrHeader.setVisibility(View.VISIBLE);

					String AttendeesAddressHeading = "Address";
					AtteAddrHeader.setText(AttendeesAddressHeading);
					TextView AtteAddr1 = (TextView) AttendeeView
							.findViewById(R.id.Attendees_AddressLine1);
					TextView AtteAddr2 = (TextView) AttendeeView
							.findViewById(R.id.Attendees_AddressLine2);
					TextView AtteCityState = (TextView) AttendeeView
							.findViewById(R.id.Attendees_City_State);
					TextView AtteCountry = (TextView) AttendeeView
							.findViewById(R.id.Attendees_Country);

					AddressLayout.setVisibility(View.VISIBLE);

					// City and state join with a comma: "Austin" and "TX" give "Austin, TX", city
					// alone gives "Austin", and state alone gives "TX", because the builder is
					// still empty when the state is added.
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

					// Address lines are shown as stored, while the country below is trimmed.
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

				// Address End
				// Description Start
				LinearLayout DescriptionLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_Description);
				TextView DescriptionHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Description_Header);

				DescriptionHeaderText.setTextColor(thm.getPageForeColor());

				// The WebView fields are assigned even when their section stays hidden, so onPause
				// and onResume reach them from here on. Content is loaded as HTML with JavaScript
				// off and no base URL, after passing through
				// CustomFont.getTypeFaceForWebviewRegular.
				DescriptionText = (WebView) AttendeeView
						.findViewById(R.id.Description_text);
				String AttendeesDescriptionHeading = settings.getSRE_DescriptionLabel();
				String AttendeesInfoDesc = attendee.getERE_Description();
				if (NetworkCheck.nullCheck(AttendeesInfoDesc)) {
					DescriptionLayout.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(AttendeesDescriptionHeading)) {
						DescriptionHeaderText.setVisibility(View.VISIBLE);
						DescriptionHeaderText
								.setText(AttendeesDescriptionHeading);
					}
					DescriptionText.setVisibility(View.VISIBLE);
					WebSettings	webSettings_DescriptionText = DescriptionText.getSettings();
					webSettings_DescriptionText.setJavaScriptEnabled(false);
					DescriptionText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesInfoDesc), "text/html","utf-8",null);
				}

				// Description End

				// Summery Start

				LinearLayout SummeryLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_summary_layout);
				TextView SummeryHeaderText = (TextView) AttendeeView
						.findViewById(R.id.areaInfo_summary_header_textview);

				SummeryHeaderText.setTextColor(thm.getPageForeColor());

				SummeryText = (WebView) AttendeeView
						.findViewById(R.id.Summary_text);
				// Same rule as the description: the section and its WebView appear only when the
				// attendee text passes nullCheck, and the heading only when the settings label
				// does.
				String AttendeesSummeryHeading = settings.getSRE_SummaryLabel();
				String AttendeesSummeryText = attendee.getERE_Summary();
				if (NetworkCheck.nullCheck(AttendeesSummeryText)) {
					SummeryLayout.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(AttendeesSummeryHeading)) {
						SummeryHeaderText.setVisibility(View.VISIBLE);
						SummeryHeaderText.setText(AttendeesSummeryHeading);
					}
					SummeryText.setVisibility(View.VISIBLE);
					
					WebSettings	webSettings_SummeryText = SummeryText.getSettings();
					webSettings_SummeryText.setJavaScriptEnabled(false);
					SummeryText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesSummeryText), "text/html","utf-8",null);
				}

				// Summery End

				// DETAIL INFO START

				LinearLayout DetailInfoLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_Detail_Info);
				TextView DetailInfoHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Detail_Info_Header);

				DetailInfoHeaderText.setTextColor(thm.getPageForeColor());
				DetailInfoText = (WebView) AttendeeView.findViewById(R.id.Detail_Info_text);

				// Same show-or-hide rule for the detail info section and its heading.
				String AttendeesDetailInfoHeading = settings.getSRE_DetailInfoLabel();
				String AttendeesDetailInfoText = attendee.getERE_DetailInfo();

				if (NetworkCheck.nullCheck(AttendeesDetailInfoText)) {

					DetailInfoLayout.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(AttendeesDetailInfoHeading)) {
						DetailInfoHeaderText.setVisibility(View.VISIBLE);
						DetailInfoHeaderText
								.setText(AttendeesDetailInfoHeading);
					}
					DetailInfoText.setVisibility(View.VISIBLE);
					
					WebSettings	webSettings_DetailInfoText = DetailInfoText.getSettings();
					webSettings_DetailInfoText.setJavaScriptEnabled(false);
					DetailInfoText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesDetailInfoText), "text/html","utf-8",null);
				}

				// DETAIL INFO END
				// NOTE START

				LinearLayout NotesLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_note_layout);

				TextView NotesHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Attendees_note_heading_textview);

				NotesHeaderText.setTextColor(thm.getPageForeColor());
				NotesText = (WebView) AttendeeView
						.findViewById(R.id.Attendees_NoteText);

				// Same rule for the attendee notes text held in the profile, which is separate
				// from the private note file used for the note icon.
				String AttendeesNoteHeading = settings.getSRE_NotesLabel();
				String AttendeesNoteText = attendee.getERE_Notes();
				if (NetworkCheck.nullCheck(AttendeesNoteText)) {
					NotesLayout.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(AttendeesNoteHeading)) {
						NotesHeaderText.setVisibility(View.VISIBLE);
						NotesHeaderText.setText(AttendeesNoteHeading);
					}
					NotesText.setVisibility(View.VISIBLE);
					WebSettings	webSettings_NotesText = NotesText.getSettings();
					webSettings_NotesText.setJavaScriptEnabled(false);
					NotesText.loadDataWithBaseURL(null,CustomFont.getTypeFaceForWebviewRegular(AttendeesNoteText), "text/html","utf-8",null);
				}

				// NOTE END

				metrics = new DisplayMetrics();
				// Screen metrics feed NetworkCheck.getBitmap, which sizes each button icon for
				// this display before it is wrapped in a BitmapDrawable.
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// ***************BUTTON SETUP *****************

				// WEBSITE BUTTON
				ImageButton web = (ImageButton) AttendeeView
						.findViewById(R.id.Web);
				Bitmap icon = BitmapFactory.decodeResource(
						getActivity().getApplicationContext().getResources(),
						R.drawable.grey_web);
				Drawable wd = new BitmapDrawable(getResources(), 
						NetworkCheck.getBitmap(icon, metrics));
				web.setImageDrawable(wd);

				// Mail BUTTON
				final ImageButton mail = (ImageButton) AttendeeView
						.findViewById(R.id.mail);

				mail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						mailButtonEvent();
					}
				});
				Bitmap mailicon = BitmapFactory.decodeResource(
						getActivity().getApplicationContext().getResources(),
						R.drawable.grey_mail);
				Drawable md = new BitmapDrawable(getResources(), 
						NetworkCheck.getBitmap(mailicon, metrics));
				mail.setImageDrawable(md);

				// Tel BUTTON
				ImageButton tel = (ImageButton) AttendeeView.findViewById(R.id.tel);

				Bitmap telicon = BitmapFactory.decodeResource(
						getActivity().getApplicationContext().getResources(),
						R.drawable.grey_phone);
				Drawable teldrawable = new BitmapDrawable(getResources(), 
						NetworkCheck.getBitmap(telicon, metrics));
				tel.setImageDrawable(teldrawable);
				tel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						telButtonEvent();
					}
				});
				// Social

				boolean isShowWebSocial = false;
				boolean isShowMailSocial = false;
				boolean isShowTelSocial = false;

				// The entries for phone, mail and web are shown in that order; each flag below
				// records whether its entry is visible so that the separators and backgrounds can
				// depend on the others.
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
					// Separators sp1 and spp1 appear only between a shown phone entry and a shown
					// mail entry; sp2 and spp2 appear before the web entry when either earlier
					// entry is shown.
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

				final String WebUrl = attendee.getERE_Website();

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
				// Because && binds tighter than ||, the else-if reads (tel and mail) or web, so
				// the call button gets the themed gradient when it is alone, when mail is also
				// shown, or whenever the web entry is shown. SDK versions above 15 use
				// setBackground, older ones setBackgroundDrawable.
				if (isShowTelSocial && isShowMailSocial == false
						&& isShowWebSocial == false) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						tel.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						tel.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				} else if (isShowTelSocial && isShowMailSocial
						|| isShowWebSocial) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						tel.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						tel.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				}

				// The four mail branches together cover every combination of phone and web, so the
				// mail button gets the gradient whenever mail is shown.
				if (isShowMailSocial && isShowTelSocial == false
						&& isShowWebSocial == false) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				} else if (isShowMailSocial && isShowTelSocial == false
						&& isShowWebSocial == true) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				} else if (isShowMailSocial && isShowTelSocial
						&& isShowWebSocial == false) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				} else if (isShowMailSocial && isShowTelSocial
						&& isShowWebSocial) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				}

				// This test likewise reads (web and mail) or tel: the web button gets the gradient
				// when alone, when mail is shown with it, or whenever the phone entry is shown.
				if (isShowWebSocial && isShowMailSocial == false
						&& isShowTelSocial == false) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						web.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						web.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				} else if (isShowWebSocial && isShowMailSocial
						|| isShowTelSocial) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						web.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						web.setBackgroundDrawable(thm
								.getGradientColorCallMailWeb());
					}
				}

				// The bottom button bar becomes visible when at least one of the three entries is
				// shown.
				if (isShowTelSocial || isShowMailSocial || isShowWebSocial) {
					LinearLayout ll_bottom_button_layout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_bottom_button_layout);
					ll_bottom_button_layout.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The follow-me row appears when at least one of the four social URLs passes
			// nullCheck. Each button is enabled with its active background only when its own URL
			// passes, and is disabled otherwise; the URLs are copied to fields for the click
			// handlers.
			try {
				if (settings!=null) {
					if (NetworkCheck.nullCheck(attendee.getFacebookPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getGooglePlusPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getLinkedInPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getTwitterPageURL())) {
						
						LinearLayout follow_me_layout = (LinearLayout) AttendeeView
								.findViewById(R.id.ll_Follow_me_layout);

						facebookUrl = attendee.getFacebookPageURL();
						GooglePlusUrl = attendee.getGooglePlusPageURL();
						LinkedInUrl = attendee.getLinkedInPageURL();
						TwitterUrl = attendee.getTwitterPageURL();

						follow_me_layout.setVisibility(View.VISIBLE);

						ImageButton facebook = (ImageButton) AttendeeView.findViewById(R.id.atten_facebook);

						facebook.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								facebookButtonEvent();
							}
						});
						Bitmap facebookicon = BitmapFactory
								.decodeResource(
										getActivity()
												.getApplicationContext()
												.getResources(),
										R.drawable.social_facebook);

						Drawable fd =new BitmapDrawable(getResources(),NetworkCheck.getBitmap(facebookicon,metrics));
						facebook.setImageDrawable(fd);
						/*-----Following Me Link Enable Or Disable-----*/
						if (NetworkCheck.nullCheck(facebookUrl)) {
							facebook.setClickable(true);
							facebook.setEnabled(true);
							facebook.setBackgroundResource(R.drawable.facebook_button_back_draw_active);
							
						} else {
							facebook.setClickable(false);
							facebook.setEnabled(false);
						}

						ImageButton googleplus = (ImageButton) AttendeeView
								.findViewById(R.id.atten_googleplus);

						
						googleplus.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								googleplusButtonEvent();
							}
						});
						Bitmap googleplusicon = BitmapFactory
								.decodeResource(
										getActivity()
												.getApplicationContext()
												.getResources(),
										R.drawable.social_gplus);

						Drawable gd =new BitmapDrawable(getResources(),NetworkCheck.getBitmap(googleplusicon,metrics));
						googleplus.setImageDrawable(gd);
						/*-----Following Me Link Enable Or Disable-----*/
						if (NetworkCheck.nullCheck(GooglePlusUrl)) {
							googleplus.setClickable(true);
							googleplus.setEnabled(true);
							googleplus.setBackgroundResource(R.drawable.google_plus_back_button_active);
							
						} else {
							googleplus.setClickable(false);
							googleplus.setEnabled(false);
						}
						ImageButton Linkedin = (ImageButton) AttendeeView
								.findViewById(R.id.atten_linkedin);

						Linkedin.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								linkedInButtonEvent();
							}
						});
						Bitmap Linkedinicon = BitmapFactory
								.decodeResource(
										getActivity()
												.getApplicationContext()
												.getResources(),
										R.drawable.social_linkedin);

						Drawable ld =new BitmapDrawable(getResources(),NetworkCheck.getBitmap(Linkedinicon,metrics));
						Linkedin.setImageDrawable(ld);
						/*-----Following Me Link Enable Or Disable-----*/
						if (NetworkCheck.nullCheck(LinkedInUrl)) {
							Linkedin.setClickable(true);
							Linkedin.setEnabled(true);
							Linkedin.setBackgroundResource(R.drawable.linkedin_button_back_draw_active);
							
						} else {
							Linkedin.setClickable(false);
							Linkedin.setEnabled(false);
						}

						ImageButton Twitter = (ImageButton) AttendeeView
								.findViewById(R.id.atten_twitter);

						Twitter.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								twitterButtonEvent();
							}
						});
						Bitmap Twittericon = BitmapFactory
								.decodeResource(
										getActivity()
												.getApplicationContext()
												.getResources(),
										R.drawable.social_twitter);

						Drawable td =new BitmapDrawable(getResources(),NetworkCheck.getBitmap(Twittericon,metrics));
						Twitter.setImageDrawable(td);
						
						/*-----Following Me Link Enable Or Disable-----*/
						if (NetworkCheck.nullCheck(TwitterUrl)) {
							Twitter.setClickable(true);
							Twitter.setEnabled(true);
							Twitter.setBackgroundResource(R.drawable.twitter_button_draw_active);
							
						} else {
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
	 * Shows a two-row list dialog with Call and Cancel. Picking Call places the call at once when
	 * CALL_PHONE is granted or on versions before Android 6, and otherwise requests the permission
	 * with code 1, after which onRequestPermissionsResult calls getCalled. The dialog is dismissed
	 * after any pick, including after an exception.
	 */
	public void telButtonEvent() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.setContentView(R.layout.layout_call_item);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ListView lvAct = (ListView) dialog.findViewById(R.id.lvActionPopup);
		dialog.setCancelable(true);
		dialog.show();

		final ArrayList<String> categoryList = new ArrayList<>();
		
		categoryList.add("Call");
		categoryList.add("Cancel");

		SpinnerAdapter adp = new SpinnerAdapter(getActivity(), R.layout.att_sortby_catagory_items, categoryList);

		lvAct.setAdapter(adp);

		lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				try {

					// arg2 is the row position and indexes categoryList, so position 0 is Call and
					// position 1 is Cancel.
					sortByValue = (categoryList.get(arg2)).toString();
					if (sortByValue.equals("Cancel")) {
						dialog.dismiss();
					} else if (sortByValue.equals("Call")) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) 
						{
						    if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
						    	getCalled();
						    else
						    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
						}
						else
						{
							getCalled();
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
	 * Code 1 follows the CALL_PHONE request and places the call when it is granted. Code 3 follows
	 * the contacts request, whose results come in the order asked, READ_CONTACTS then
	 * WRITE_CONTACTS; both must be granted before the pending AttenObj and flgDel change runs. An
	 * empty result array does nothing, and denials are passed to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
	    switch (requestCode) {  
	        case 1:{  
	            if(grantResults.length>0) {
		            if (grantResults[0] == PackageManager.PERMISSION_GRANTED )  
		            {  
		            	getCalled();
		            } 
		            else {  
		               	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		            }  
	            }
	        }  
	        break;  
	        case 3:{  
	            if(grantResults.length>0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) 
	            	{  
	            		addAttendeeToContacts(AttenObj,flgDel);
	            	}   
	            	else {  
	               	 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            }  
	            }
	        }  
	        break;  
	    }  
	}  
	/**
	 * Registers a fresh call-state listener before dialing and keeps it in callListener so that
	 * onDestroy can remove it.
	 */
	void getCalled()
	{		
		PhoneCallListener phoneListener = new PhoneCallListener();
		TelephonyManager telephonyManager =
				(TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Unregistering the previous listener first keeps only one registered across repeated
		// calls.
		if (callListener != null)
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		callListener = phoneListener;
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// An empty number shows a message instead of dialing; otherwise ACTION_CALL dials "tel:"
		// followed by the number as stored, and a failure to start the call shows "Unable to
		// call.".
		if (phone.equals("") == false	&& phone.equals(null) == false) 
			{
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phone));
					startActivity(callIntent);
				} catch (Exception e) {
					showMessage("Unable to call.");
				}
			} else {
				showMessage("Check Phone Number.");
			}
	}
	/**
	 * Adapter for the call dialog list using a view holder: getCustomView inflates
	 * att_sortby_catagory_items only when no view is recycled and keeps the TextView in the tag,
	 * so recycled rows skip findViewById. getView also sets the text to grey #999999, while
	 * drop-down rows keep the layout colour.
	 */
	class SpinnerAdapter extends ArrayAdapter<String> {
		List<String> objects = null;

		public SpinnerAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			this.objects = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			View vi = getCustomView(pos, cnvtView, prnt);
			TextView txt_category = (TextView) vi
					.findViewById(R.id.txt_category);
			txt_category.setTextColor(Color.parseColor("#999999"));
			return vi;
		}

		public View getCustomView(int position, View cnvtView, ViewGroup prnt) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View mySpinner = cnvtView;
			ViewHolder holder;
			if (cnvtView == null) {
				mySpinner = inflater.inflate(R.layout.att_sortby_catagory_items,
						prnt, false);
				holder = new ViewHolder();

				holder.txt_category = (TextView) mySpinner
						.findViewById(R.id.txt_category);

				mySpinner.setTag(holder);
			} else {
				holder = (ViewHolder) mySpinner.getTag();
			}

			holder.txt_category.setText(objects.get(position));

			return mySpinner;
		}

		class ViewHolder {
			TextView txt_category;
		}
	}

	/**
	 * Opens a chooser for an ACTION_SEND intent addressed to the stored email under EXTRA_EMAIL
	 * with MIME type plain/text; the chooser title is empty and any exception is dropped.
	 */
	public void mailButtonEvent() {

		try {

			Intent i = new Intent(Intent.ACTION_SEND);
			Intent emailIntent = new Intent(
					Intent.ACTION_SEND);

			emailIntent.setType("plain/text");
			emailIntent.putExtra(
					android.content.Intent.EXTRA_EMAIL,
					new String[] { email });
			startActivity(Intent
					.createChooser(emailIntent, ""));

		} catch (Exception e) {
		}
	}

	/**
	 * Opens the stored Twitter URL in WebViewActivity pushed onto the fragment stack. Only
	 * checkNetworkConnection is required here, unlike chat, which also requires the Wi-Fi check;
	 * offline shows the resource-based no-network message.
	 */
	public void twitterButtonEvent() {
		boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
		if (network_no_wifi) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", TwitterUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Twitter");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}

		else {
			String messageshow=AppResource.getValue("APP.NoNetworkTitle",
					"Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage",
					"No network avalible");
			showMessage(messageshow);

		}

	}

	/**
	 * Same flow as twitterButtonEvent, for the LinkedIn URL.
	 */
	public void linkedInButtonEvent() {
		boolean network_no_wifi = NetworkCheck
				.checkNetworkConnection(getActivity());
		if (network_no_wifi) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", LinkedInUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "LinkedIn");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}

		else {
			String messageshow=AppResource.getValue("APP.NoNetworkTitle",
					"Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage",
					"No network avalible");
			showMessage(messageshow);

		}

	}

	/**
	 * Same flow as twitterButtonEvent, for the Google Plus URL.
	 */
	public void googleplusButtonEvent() {
		boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
		if (network_no_wifi) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", GooglePlusUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "GooglePlus");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}

		else {
			String messageshow=AppResource.getValue("APP.NoNetworkTitle",
					"Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage",
					"No network avalible");
			showMessage(messageshow);

		}

	}

	/**
	 * Same flow as twitterButtonEvent, for the Facebook URL.
	 */
	public void facebookButtonEvent() {
		boolean network_no_wifi = NetworkCheck
				.checkNetworkConnection(getActivity());
		if (network_no_wifi) {
			Fragment fragment = new WebViewActivity();
			Bundle extras = new Bundle();
			extras.putString("url", facebookUrl);
			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Facebook");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}

		else {
			String messageshow=AppResource.getValue("APP.NoNetworkTitle",
					"Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage",
					"No network avalible");
			showMessage(messageshow);

		}

	}

	
	/**
	 * Tests whether the key is a key of the event's attendee map and saves the answer through
	 * writeRegistrationData.saveIsAttendee as a side effect. Any exception, such as a missing
	 * cache, saves false and returns false.
	 */
	public boolean isAttendee(final String attendeeKey) {
		boolean flag = false;
		try {

			HashMap<String, AttendeesModel.AttendeeiesInfoModel> hashAttendee = SingletonObjects
					.get_Objects(getActivity(), evtkey).getValue();
			Set<String> ks = hashAttendee.keySet();
			if (ks.contains(attendeeKey)) {
				writeRegistrationData.saveIsAttendee(getActivity(), true);
				flag = true;
			} else {
				writeRegistrationData.saveIsAttendee(getActivity(), false);
			}

		} catch (Exception e) {
			writeRegistrationData.saveIsAttendee(getActivity(), false);
		}

		return flag;
	}

	/**
	 * Handles the sign-in result started from the chat click. On success it reloads the attendee,
	 * fills the chat partner fields and reads the stored message center status. If the member is
	 * not the shown attendee, the chat row shows with the blue icon and the same choice as the
	 * click path follows: chat for status 1, grant access otherwise, or a toast for a
	 * non-attendee. Signing in as the shown attendee hides the chat row and shows a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 matches the request code used when launching sign-in; a missing data intent or a
		// false result extra leaves the page unchanged.
		if (requestCode == 222 && data != null) {
			boolean resultfromsigin = data.getBooleanExtra("result",
					false);
			if (resultfromsigin) {
				SingletonObjects obj = SingletonObjects.get_Objects(getActivity(), evtkey);
				 final AttendeesModel.AttendeeiesInfoModel attendee = obj.getAttendee(attendeesKey);
				 ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
				 otherName = attendee.getFirstName() + " " + attendee.getERE_LastName();
				 otherKey = attendee.getUserProfileKEY();
				 event_resistration_key = attendee.getERE_EventRegistrationKey();
				 MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
					SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
					int statusFlag = msh.get_message_center_status(db, evtkey, ownerKey);
					DatabaseManager.getInstance().closeDatabase();
				 // Unlike the click path, this branch shows the chat row with the blue icon before
				 // checking attendance, so the non-attendee toast leaves that row visible.
				 if (writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey)==false)
				 {
					 LinearLayout layout_chat= (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
					 layout_chat.setVisibility(View.VISIBLE);
					 ivToChat.setImageResource(R.drawable.grey_chat);					
					 ivToChat.setVisibility(View.VISIBLE);
					 layout_chat.setVisibility(View.VISIBLE);
					 ivToChat.setImageResource(R.drawable.blue_chat);
					 if (isAttendee(writeRegistrationData
								.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
										ApplicationClass.ClientKey))) {
							// The owner name is built from the map entry with trimmed parts, so "
							// Ann " and "Lee" give "Ann Lee".
							AttendeesModel.AttendeeiesInfoModel owner = obj.getValue().get(ownerKey);
							ownerName = owner.getFirstName().trim() + " " + owner.getERE_LastName().trim();
							if (statusFlag == 1) { 
								Fragment fragment = new ChatOnlineFragment(); 
								Bundle extra = new Bundle(); 
								extra.putString("EVENT_REGISTRATION_KEY",event_resistration_key); 
								extra.putString("NAME",otherName); 
								extra.putString("KEY",otherKey); 
								extra.putString("YOUR_NAME",ownerName); 
								extra.putString("YOUR_KEY",ownerKey); 
								extra.putString("EventKey",evtkey); 
								extra.putString("GroupKey",	"-1"); 
								extra.putInt("IS_NEW", 0); 
								fragment.setArguments(extra); 
								mainFragmentActivity.pushFragments(fragment,true, true, false); 
							} 
							else { 
								new GrantAccessAsyncTask(getActivity(),evtkey,ownerKey).execute();
							}
						}
					else {
							Toast toast = Toast.makeText(getActivity(), "You are not registered for this event.", Toast.LENGTH_LONG);
					        toast.setGravity(Gravity.CENTER, 0, 0);
					        toast.show();
					}
				 }
				 else{
					 
					 ivToChat.setVisibility(View.GONE);
					 LinearLayout layout_chat= (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
					 layout_chat.setVisibility(View.GONE);
					 Toast toast = Toast.makeText(getActivity(), "You can not talk with yourself.", Toast.LENGTH_LONG);
				        toast.setGravity(Gravity.CENTER, 0, 0);
				        toast.show();
				 }
			}
		}

	}
	
	/**
	 * Posts a JSON body with EventKey and Channel to the grant-access URL, using the signed-in
	 * member key as the channel, behind a progress dialog that cannot be cancelled; an IsSuccess
	 * of true in the reply opens the chat opt-in dialog.
	 */
	public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {
		Context c = null;
		String EventKey = "";
		String channel = "";
		JSONObject jobj = null;
		ProgressDialog pb = null;

		public GrantAccessAsyncTask(Context c, String EventKey,
				String channel) {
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
			// POST returns an empty string on failure, which JSONObject rejects; that
			// JSONException is caught, as is a reply without IsSuccess, so nothing further
			// happens.
			if (result != null) {
				try {
					JSONObject json_status = new JSONObject(result);
					boolean flag = json_status.getBoolean("IsSuccess");
					if (flag) {
						subscribeAfterLogin();
					}
				} catch (JSONException je) {
					je.printStackTrace();
				}
			}
		}

		/**
		 * Writes the JSON body as UTF-8 with Basic authorization and reads the whole reply, adding
		 * a carriage return after each line. Any exception, including an error status for which
		 * getInputStream throws, is logged and leaves the empty result; the connection is always
		 * disconnected.
		 */
		public String POST(String url, JSONObject loginJobj) {

			String result = "";
			HttpURLConnection conn = null;
			InputStream is = null;

			try {

				URL ul = new URL(url);
				conn = (HttpURLConnection) ul.openConnection();

				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				// A chunk length of 0 asks HttpURLConnection to use its default chunk size.
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length",
						""
								+ Integer
										.toString(loginJobj.toString()
												.getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);
				conn.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);

				// Connect
				conn.connect();
				// Create I/O streams
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());

				wr.write(loginJobj.toString().getBytes("UTF-8"));

				wr.flush();
				wr.close();

				is = conn.getInputStream();

				if (is != null) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is));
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

	/**
	 * Asks the member to opt in to chat. YES starts UpdatePubnubStatusAsyncTask for this event
	 * with status 1 and the handler field, whose int callback finishes the opt-in; No or a back
	 * press only closes the dialog.
	 */
	public void subscribeAfterLogin()
	{
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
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

		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
				SingletonObjects obj = SingletonObjects.get_Objects(getActivity(), evtkey);
				 final AttendeesModel.AttendeeiesInfoModel attendee = obj.getAttendee(attendeesKey);
				 new UpdatePubnubStatusAsyncTask(getActivity(),evtkey,null,1,handler).execute();
				}catch(Exception ex){
					
				}
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(dialog!=null)
					dialog.dismiss();
			}
		});
		if (dialog != null)
			dialog.show();
	}
	/**
	 * Callback target for UpdatePubnubStatusAsyncTask. A string result is shown as a toast. An int
	 * result is stored as the member's message center status for this event, replacing any earlier
	 * row; the chat click reads it later, so status 1 sends the member straight to chat next time.
	 */
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

		@Override
		public void onResultHandler(String result) {

			Toast toast = new Toast(getActivity());
			toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();

		}

		@Override
		public void onResultHandler(int result) {

			EventClass EC = ((ApplicationClass) getActivity().getApplication()).getEc();

			switch (result) {
			// Result 1 marks the event as opted in and re-parses it, builds a PubNub client from
			// the per-event publish and subscribe keys with heartbeat notifications off, restarts
			// PubnubService and opens the chat with the partner fields set earlier by the chat
			// path.
			case 1:

				EC.setOpt_in("1");
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);
				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(),evtkey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(),evtkey));			
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				utils.PubnubOrigin.apply(pnConfig);
				pubnub = new PubNub(pnConfig);
				
				Intent serviceIntent = new Intent(getActivity(), PubnubService.class);
				// Stopping first makes startService create a new service instance instead of only
				// delivering another start command to a running one.
				getActivity().stopService(serviceIntent);

				getActivity().startService(serviceIntent);				
				Fragment fragment = new ChatOnlineFragment();
				Bundle extra=new Bundle();	                	
		     	extra.putString("EVENT_REGISTRATION_KEY",  event_resistration_key);		     
				extra.putString("NAME",otherName);
				extra.putString("KEY",otherKey);
		    	extra.putString("YOUR_NAME", ownerName);
				extra.putString("YOUR_KEY", ownerKey);
				extra.putString("EventKey",evtkey);
				extra.putString("GroupKey","-1");
				extra.putInt("IS_NEW",0);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment,true, true, false);

				break;

			default:
				break;
			}
			
			// Delete then insert keeps one status row per event and member; both branches end with
			// the new result stored.
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			if(msh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), evtkey, ownerKey)){
				msh.delete_message_center_status(db, getActivity(), evtkey, ownerKey);
				msh.insert_message_center_status(db, getActivity(), result, evtkey, ownerKey);
			}else {
				msh.insert_message_center_status(db, getActivity(), result, evtkey, ownerKey);
			}
			DatabaseManager.getInstance().closeDatabase();
		}

	};
	

	/**
	 * Tracks whether a call went off-hook and clears the flag when the line returns to idle; the
	 * flag is private and used only here, so the listener changes no other state.
	 */
	private class PhoneCallListener extends PhoneStateListener {

	    private boolean isPhoneCalling = false;

	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
	            isPhoneCalling = true;
	        }

	        if (state == TelephonyManager.CALL_STATE_IDLE) {
	            if (isPhoneCalling) {
	                isPhoneCalling = false;
	            }
	        }
	    }
	}
	
	
	/**
	 * Fetches the event's online-member list with readJSONFeed on a background thread and searches
	 * it as plain text. It records whether the signed-in member's event registration key appears,
	 * in isLoginUserOptInForChat, and returns whether the shown attendee's key appears;
	 * onPostExecute then shows or hides the chat row and picks its icon. A progress dialog covers
	 * the screen while it runs.
	 */
	public class DownloadPubNubOptINUserListAsyncTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pb = null;
		Context c = null;
		String attendeeEventRegistrationKey;

		public DownloadPubNubOptINUserListAsyncTask(Context c,String attendeeEventRegistrationKey) {
			this.c = c;
			this.attendeeEventRegistrationKey=attendeeEventRegistrationKey;			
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
		
			ApplicationClass application = ((ApplicationClass) ((Activity) c).getApplication());
			String URLleads = ApplicationClass.pubnubOnlineMembersUrl+evtkey;
			
			String result = readJSONFeed(URLleads);

			try {
				
			
				// The signed-in member's registration key comes from the attendee map first and
				// from the online-attendee cache otherwise; when neither has the member, the key
				// from an earlier run stays.
				AttendeesModel.AttendeeiesInfoModel model=SingletonObjects.get_Objects(getActivity(), evtkey).getValue().
						get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey));
				
				if(model!=null)
				{
					logInUserEventRegistrationKey=model.getERE_EventRegistrationKey();							
				}
				else
				{
					SingletonOnlineAttendeeClass objOnline=SingletonOnlineAttendeeClass.get_Objects(getActivity(), evtkey);
					AttendeeOnlineModel.OnlineAttendeeList modelOnline =objOnline.getValue().
							get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey));
					if(modelOnline!=null)
					{
						logInUserEventRegistrationKey=modelOnline.getERE_EventRegistrationKey();						
					}
				}
				// contains is a substring test on the raw response text, with no parsing; a key of
				// length 0 never counts as opted in.
				if(logInUserEventRegistrationKey.length()>0 && result.contains(logInUserEventRegistrationKey))
					isLoginUserOptInForChat=true;
				else
					isLoginUserOptInForChat=false;
			} catch (Exception ex) {							
				ex.printStackTrace();
			}
			
	

			Boolean bln=false;
			try {		
				
				
				// A null attendee key makes contains throw, and the catch turns that into false.
				if(result.contains(attendeeEventRegistrationKey))
				{
					bln=true;
				}
				else
				{
					bln=false;
				}
				

			} catch (Exception ex) {							
				bln=false;
			}

			return bln;
		}

		/**
		 * When the attendee is in the list and is not the signed-in member, the chat row shows
		 * with the blue icon only for a registered member who has opted in, and grey otherwise.
		 * One's own profile hides the row; an unlisted attendee hides it and makes it not
		 * clickable.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			
			pb.cancel();
			LinearLayout layout_chat= (LinearLayout)AttendeeView.findViewById(R.id.layout_chat);
			
			if(result)
			{
				if (writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey).equalsIgnoreCase(attendeeUserProfileKey)==false) {
					layout_chat.setVisibility(View.VISIBLE);
					if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && isLoginUserOptInForChat) {
						ivToChat.setImageResource(R.drawable.blue_chat);
					}
					else
						ivToChat.setImageResource(R.drawable.grey_chat);

				} else {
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

}
