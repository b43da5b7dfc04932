/*
 * Shows one attendee's profile for the current event and lets the user act on it: save the
 * attendee to phone contacts, mark a favorite, take notes, call, mail, open social pages and start
 * a one-to-one chat. onCreateView builds the view once from SingletonObjects data and the
 * Attendees_Contact table, and the instance is retained so the same view is reused across
 * recreation. Contact and favorite clicks go through a local SQLite row, then a confirmation
 * dialog and a runtime-permission check before the ContactsContract batch runs. Chat goes from a
 * network and sign-in check to the stored message-center status, then either straight to
 * ChatOnlineFragment or through a grant-access POST, an opt-in dialog and a status update whose
 * handler opens the chat. A background download of the online-members list decides whether the
 * chat button stays visible and which colour it gets.
 */
package com.valdatix.gccaevents;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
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
import org.apache.commons.io.IOUtils;

/**
 * Fragment whose view is inflated once and cached in AttendeeView; fields filled in onCreateView
 * and displayAttendeesInfo are read later by click handlers, permission callbacks, async tasks and
 * the opt-in result handler, so their order of assignment matters.
 */
@SuppressLint("InflateParams")
public class AttendeesInfo extends BaseFragment {

	/**
	 * Colour taken from the fragment arguments; it is used only as the background colour of the
	 * generated initials image when the attendee has no profile picture.
	 */
	int COLOR;

	/**
	 * The four WebViews are kept as fields so onPause and onResume can forward the lifecycle to
	 * them; each stays null until displayAttendeesInfo looks it up, which is why every forward is
	 * null-checked.
	 */
	WebView DescriptionText;
	WebView SummeryText;
	WebView DetailInfoText;
	WebView NotesText;

	/**
	 * Profile page heading from the attendee settings; when null or blank the header falls back to
	 * "Attendee Profile". It is also passed to the note editor as PROFILE_TYPE.
	 */
	String headerLabel;
	/**
	 * AttenObj and flgDel hold the attendee and the add/remove choice from the contact dialog
	 * while the contacts permission request (code 3) is pending, so onRequestPermissionsResult can
	 * finish the same action afterwards.
	 */
	AttendeesModel.AttendeeiesInfoModel AttenObj;
	Boolean flgDel;
	/**
	 * Assigned a new client in the opt-in handler once the status update reports that the user has
	 * opted in to chat.
	 */
	PubNub pubnub;

	/**
	 * Current event key read from ApplicationClass; it scopes every database query, the notes file
	 * folder, the singleton lookups and the online-members URL.
	 */
	private String evtkey = null;
	MessageCenterSettingClass obj_message = null;
	/**
	 * email and phone are copied from the attendee in displayAttendeesInfo and read later by
	 * mailButtonEvent and getCalled; they stay null until that method has run.
	 */
	private String email = null;
	private String phone = null;
	ApplicationResource AppResource = null;
	Theme thm = null;
	/**
	 * Social page URLs, stored only when at least one of the four is present; each social button
	 * opens its own URL, and a button is enabled only when its URL is present.
	 */
	private String GooglePlusUrl = null;
	private String LinkedInUrl = null;
	private String TwitterUrl = null;
	private String facebookUrl = null;
	/**
	 * Key from the fragment arguments; used to look up the attendee in SingletonObjects and to
	 * match entries in the notes file together with the event key.
	 */
	String attendeesKey = null;

	/**
	 * Profile key of the displayed attendee; compared case-insensitively with the signed-in
	 * member's profile key so a member never gets a chat button on their own profile.
	 */
	String attendeeUserProfileKey = null;

	ImageView ivToChat = null;

	/**
	 * Chat participants: owner is the signed-in member and other is the displayed attendee. They
	 * must be filled before GrantAccessAsyncTask starts, because the opt-in handler later passes
	 * them to ChatOnlineFragment and writes the status row under ownerKey.
	 */
	String ownerName = null;
	String ownerKey = null;
	String otherName = null;
	String otherKey = null;
	String event_resistration_key = null;
	MenuNameValueSingleton menuobject = null;

	/**
	 * Set by the online-members download; true when the signed-in user's event registration key
	 * appears in the downloaded list, which is what turns the chat icon blue.
	 */
	boolean isLoginUserOptInForChat = false;
	String logInUserEventRegistrationKey = "";

	/**
	 * Root view built once in onCreateView and reused while this retained instance lives;
	 * onDestroyView only detaches it from its parent.
	 */
	View AttendeeView = null;

	/**
	 * Call-state listener, registered on the first call attempt and unregistered in onDestroy;
	 * null means no listener is active.
	 */
	private PhoneCallListener phoneListener = null;

	/**
	 * Attendee and settings source for the current event, fetched once in onCreateView and handed
	 * to displayAttendeesInfo and the contact and favorite listeners.
	 */
	SingletonObjects obj = null;


	@Override
	public void onPause() {
		// Pauses each WebView that exists after the fragment itself pauses, so page content stops
		// running while the profile is hidden.
		super.onPause();

		if (DescriptionText != null)
			DescriptionText.onPause();

		if (SummeryText != null)
			SummeryText.onPause();

		if (DetailInfoText != null)
			DetailInfoText.onPause();

		if (NotesText != null)
			NotesText.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden whenever the profile returns to the front; any failure
		// here, such as a missing activity window, is only logged and the WebViews still resume.
		try {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (DescriptionText != null)
			DescriptionText.onResume();

		if (SummeryText != null)
			SummeryText.onResume();

		if (DetailInfoText != null)
			DetailInfoText.onResume();

		if (NotesText != null)
			NotesText.onResume();

	}

	/**
	 * Public no-argument constructor, needed so the framework can recreate the fragment; all data
	 * arrives through the arguments bundle.
	 */
	public AttendeesInfo() {
		super();

	}

	/**
	 * After detach, clears the support Fragment's private mChildFragmentManager field through
	 * reflection, so this retained instance has no child manager left from the previous activity
	 * when it attaches again; if the field is missing or inaccessible the error is rethrown as a
	 * RuntimeException.
	 */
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps AttendeeView and the stored keys when the activity is
		// recreated, which is why onCreateView can skip rebuilding and only detach and re-add the
		// cached view.
		setRetainInstance(true);

		// Refreshes the notes icon each time the activity is created, since onCreateView does no
		// setup when the cached view already exists. The icon is set grey first, so any failure
		// after that, which is swallowed, leaves it grey.
		try{
			ImageView noteImage = (ImageView) AttendeeView
					.findViewById(R.id.noteTrack);
			noteImage.setImageResource(R.drawable.grey_notes);

			// Notes live per event in <files dir>/<event key>/AttendeeNotes.json, the same file
			// name the note editor is given under FILE_NAME.
			String path = getActivity().getFilesDir().toString() + "/" + evtkey;

			File f = new File(path, "AttendeeNotes.json");

			NotesModel NotModel = null;

			GsonBuilder gb = new GsonBuilder();
			Gson g = gb.create();

			// A missing file means no notes, so the icon stays grey; parse or read errors are
			// logged and also leave NotModel null.
			if (f.exists()) {
				try {
					FileReader fr = new FileReader(f);
					try {
						NotModel = g.fromJson(fr, NotesModel.class);
					} finally {
						IOUtils.closeQuietly(fr);
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JsonIOException e1) {
					e1.printStackTrace();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				if (NotModel != null) {
					// Only the first note matching both this attendee and this event decides the
					// icon: blue when its text is non-blank after trimming, grey otherwise; later
					// duplicates for the same pair are ignored.
					for (NotesModel.Notes n : NotModel.notes) {
						if (n.getProfileKey().equals(attendeesKey)
								&& n.getEventKey().equals(evtkey)) {
							if (n.getNote().trim().length() > 0)
								noteImage.setImageResource(R.drawable.blue_notes_added);
							else
								noteImage.setImageResource(R.drawable.grey_notes);

							break;
						}
					}
				}
			}
		}
		catch(Exception e){}
	}

	@Override
	public void onDestroy() {
		// Stops call-state callbacks before the fragment goes away; skipped when no call was
		// started or the activity is already gone, and the field is cleared so it is not
		// unregistered twice.
		if (phoneListener != null && getActivity() != null) {
			((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The cached view must be removed from its old container so the next onCreateView can
		// return it to a new one, since a view can have only one parent.
		if (AttendeeView.getParent() != null) {
			((ViewGroup) AttendeeView.getParent()).removeView(AttendeeView);
		}
	}

	/**
	 * Builds the profile on first call: reads keys and theme, fills the sections, restores contact
	 * and favorite icons from the Attendees_Contact table, decides chat visibility and wires the
	 * chat and notes buttons. Every step sits in one try, so a failure stops the remaining setup
	 * and is only logged.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Setup runs only while no view is cached; later calls reuse the cached view and only
		// reset the header label below.
		if (AttendeeView == null) {
			try {
				// Inflated without a parent so the same view can be handed to whichever container
				// asks next.
				AttendeeView = inflater.inflate(R.layout.attendees_info, null);

				// Get app resource values
				AppResource = ApplicationResource.getInstance(getActivity());

				// Get bundle data
				Bundle extra = getArguments();
				evtkey = ((ApplicationClass) getActivity()
						.getApplicationContext()).getCurrentEventKey();
				obj_message = MessageCenterSettingClass.getMessageSetting(
						getActivity(), evtkey);
				thm = Theme.getInstance(getActivity(), evtkey);
				// The arguments bundle must carry attendeesKey; without a bundle this throws and
				// the outer catch skips the rest of the setup.
				attendeesKey = extra.getString("attendeesKey");
				LinearLayout inner_content = (LinearLayout) AttendeeView
						.findViewById(R.id.inner_content);

				menuobject = MenuNameValueSingleton.getMenu_instance(
						getActivity(), evtkey);

				// getInt returns 0 when COLOR was not passed, which then becomes the initials
				// background colour.
				COLOR = extra.getInt("COLOR");
				inner_content.setBackgroundColor(thm.getPageBackColor());

				obj = SingletonObjects.get_Objects(getActivity(), evtkey);

				// Fills texts, images and visibility first; it also sets headerLabel, email and
				// phone, which later steps and handlers read.
				displayAttendeesInfo(obj);
				ImageView addContacts = (ImageView) AttendeeView
						.findViewById(R.id.addContacts);
				// Reads this attendee's saved contact id and favorite flag by attendeesKey and
				// event key; no row means neither has been set yet, so both icons start grey.
				SQLiteDatabase db1 = DatabaseManager.getInstance()
						.openDatabase();
				Cursor c_ser = db1.query(
						"Attendees_Contact",
						new String[] { "ContactId", "is_Favorited" },
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendeesKey, evtkey }, null, null, null);
				c_ser.moveToFirst();
				String ContactId = null;
				Boolean isFavorited = false;
				if (c_ser.getCount() > 0) {
					ContactId = c_ser.getString(0);
					// The flag is stored as text; Boolean.parseBoolean gives true only for "true"
					// in any letter case, so null or other text counts as not favorited.
					isFavorited = Boolean.parseBoolean(c_ser.getString(1));
				}
				c_ser.close();
				DatabaseManager.getInstance().closeDatabase();

				// ContactId "0" marks a row that exists without a phone contact (the listener
				// inserts 0 and removal writes "0"), so only a real id turns the icon blue.
				if (ContactId != null && !ContactId.equals("0"))
					addContacts.setImageResource(R.drawable.blue_addtophone);
				else {
					addContacts.setImageResource(R.drawable.grey_addtophone);
				}

				LinearLayout layout_contact = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_contact);
				// The same listener class serves both actions: favClicked false here selects the
				// phone-contact path, true below the favorite path.
				layout_contact
						.setOnClickListener(new addToAttendeesContactClickListener(
								obj, false, false));

				ImageView addAttendeefavrite = (ImageView) AttendeeView
						.findViewById(R.id.addAttendeefavrite);

				LinearLayout layout_fav = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_fav);

				TextView view = (TextView) AttendeeView
						.findViewById(R.id.txt_fav);
				if (isFavorited)
					addAttendeefavrite.setImageResource(R.drawable.blue_heart);
				else {
					addAttendeefavrite.setImageResource(R.drawable.grey_heart);
				}
				// isFavorited is only the starting value; the listener re-reads the flag from the
				// table on each click.
				layout_fav.setOnClickListener(new addToAttendeesContactClickListener(obj,
						true, isFavorited));

				ivToChat = ((ImageView) AttendeeView.findViewById(R.id.ivChat));

				attendeeUserProfileKey = obj.getAttendee(attendeesKey)
						.getUserProfileKEY();

				LinearLayout layout_chat = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_chat);

				attendeeUserProfileKey = obj.getAttendee(attendeesKey)
						.getUserProfileKEY();

				final AttendeesModel.AttendeeiesInfoModel attendee = obj
						.getAttendee(attendeesKey);

				// Chat is offered only when the MessageCenter menu exists, the message settings
				// allow it on profiles and this attendee is marked for the message center;
				// otherwise the chat row is hidden.
				if (menuobject != null
						&& menuobject
								.isMenuAvailable("MessageCenter")
						&& obj_message.isDisplayOnProfile()
						&& attendee.isDisplayInMessageCenter()) {
					if (writeRegistrationData
							.checkPreferencesClientRegister(getActivity(),
									ApplicationClass.ClientKey)) {
						// A signed-in member viewing their own profile gets no chat button, since
						// the profile keys match.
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

						// Not signed in: the grey button stays visible so tapping it leads into
						// the sign-in flow.
						ivToChat.setImageResource(R.drawable.grey_chat);
						layout_chat.setVisibility(View.VISIBLE);
					}
				} else {
					layout_chat.setVisibility(View.GONE);

				}

				// download full users list and update image
				if (layout_chat.getVisibility() == View.VISIBLE)
					new DownloadPubNubOptINUserListAsyncTask(getActivity(),
							attendee.getERE_EventRegistrationKey())
							.execute();
				else {
					layout_chat.setVisibility(View.GONE);
				}

				// Chat tap: both network checks must pass, then the member must be signed in and
				// listed among this event's attendees. The stored message-center status then
				// decides the route: 1 opens the chat directly, any other value first asks the
				// server for access through GrantAccessAsyncTask.
				ivToChat.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						boolean network_no_wifi = NetworkCheck
								.checkNetworkConnection(getActivity());
						boolean network_no_wifi_Available = NetworkCheck
								.checkNetworkConnectionWithWifi(getActivity());
						if (network_no_wifi && network_no_wifi_Available) {

							if (writeRegistrationData
									.checkPreferencesClientRegister(
											getActivity(),
											ApplicationClass.ClientKey)) {

								// isAttendee also saves its answer through writeRegistrationData,
								// and a true answer guarantees the member's key is in the attendee
								// map used just below, so the owner lookup finds an entry.
								if(isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey))){
									SingletonObjects obj = SingletonObjects
											.get_Objects(getActivity(), evtkey);

									HashMap<String, AttendeesModel.AttendeeiesInfoModel> attendeeHash = obj
											.getValue();

									// Owner name joins the trimmed first and last names of the
									// member's own attendee entry, e.g. " Ann " and "Lee" give
									// "Ann Lee"; the other name below is joined without trimming.
									ownerName = attendeeHash
											.get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
															getActivity(),
															ApplicationClass.ClientKey))
											.getFirstName().trim()
											+ " "
											+ attendeeHash
													.get(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
																	getActivity(),
																	ApplicationClass.ClientKey))
													.getERE_LastName().trim();
									ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey);

									AttendeesModel.AttendeeiesInfoModel attendee = obj
											.getAttendee(attendeesKey);

									otherName = attendee.getFirstName() + " "
											+ attendee.getERE_LastName();
									otherKey = attendee.getUserProfileKEY();

									event_resistration_key = attendee
											.getERE_EventRegistrationKey();

									MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
									SQLiteDatabase db = DatabaseManager
											.getInstance().openDatabase();
									// Status is read from the local message-center table for this
									// event and member; the opt-in handler rewrites that row after
									// each status update.
									int statusFlag = msh.get_message_center_status(
											db,
											evtkey,
											ownerKey);
									DatabaseManager.getInstance()
											.closeDatabase();

									// Bundle keys must match what ChatOnlineFragment reads; the
									// same keys and values, GroupKey "-1" and IS_NEW 0, are sent
									// from onActivityResult and from the opt-in handler.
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
										extra.putString("GroupKey", "-1");
										extra.putInt("IS_NEW", 0);
										fragment.setArguments(extra);
										mainFragmentActivity.pushFragments(fragment,
												true, true,false );
									} else {
										// The grant task shows its own progress dialog and, when
										// the server answers IsSuccess true, offers the opt-in
										// dialog.
										new GrantAccessAsyncTask(getActivity(),
												evtkey, ownerKey).execute();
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

								String userKey = "";

								if (!TextUtils.isEmpty(userKey)) {
									showNoAttendeeDialog();

								} else {
									// Not signed in: opens the sign-in screen with request code
									// 222; onActivityResult resumes the chat flow when it returns
									// a true "result" extra.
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
							// Either network check failing shows the localized no-network title
							// and message, with built-in defaults when no resource value exists.
							showMessage(AppResource.getValue(
									"APP.NoNetworkTitle", "Alert")
									+ "\n"
									+ AppResource.getValue(
											"APP.NoNetworkMessage",
											"No network avalible"));
						}

					}
				});

				/**
				 * ***************** Notes *********************
				 */
				ImageView noteImage = (ImageView) AttendeeView
						.findViewById(R.id.noteTrack);
				// Same notes lookup as in onActivityCreated, so the icon is already correct on
				// first display.
				noteImage.setImageResource(R.drawable.grey_notes);

				String path = getActivity().getFilesDir().toString() + "/"
						+ evtkey;

				File f = new File(path, "AttendeeNotes.json");

				NotesModel NotModel = null;

				GsonBuilder gb = new GsonBuilder();
				Gson g = gb.create();

				if (f.exists()) {
					try {
						FileReader fr = new FileReader(f);
						try {
							NotModel = g.fromJson(fr, NotesModel.class);
						} finally {
							IOUtils.closeQuietly(fr);
						}
					} catch (JsonSyntaxException e1) {
						e1.printStackTrace();
					} catch (JsonIOException e1) {
						e1.printStackTrace();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}

					if (NotModel != null) {
						for (NotesModel.Notes n : NotModel.notes) {
							if (n.getProfileKey().equals(attendeesKey)
									&& n.getEventKey().equals(evtkey)) {
								if (n.getNote().trim().length() > 0)
									noteImage
											.setImageResource(R.drawable.blue_notes_added);
								else
									noteImage
											.setImageResource(R.drawable.grey_notes);

								break;
							}
						}
					}
				}

				LinearLayout layout_notes = (LinearLayout) AttendeeView
						.findViewById(R.id.layout_notes);

				// Opens the note editor for this attendee; PROFILE_KEY and EVENT_KEY are the pair
				// the notes file entries are matched on when the icon is chosen.
				layout_notes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String name = attendee.getFirstName()
								+ " " + attendee.getERE_LastName();
						String mail = attendee.getERE_Email();
						String phone = attendee.getERE_Phone();
						String Employer = attendee.getERE_CompanyName();
						String Title = attendee.getERE_Title();

						Bundle extra = new Bundle();

						extra.putString(
								"PROFILE_KEY",
								attendeesKey);
						extra.putString(
								"EVENT_KEY", evtkey);
						extra.putString("PROFILE_TYPE",
								headerLabel);
						extra.putString("FILE_NAME",
								"AttendeeNotes");

						extra.putString(
								"SUBJECT_NAME",
								name);

						// The editor receives the job title under ACTIVITY_FORMATED_DATE and the
						// company name under ACTIVITY_START_TIME_END_TIME; these keys must stay in
						// step with what NoteAddEditFragment reads.
						extra.putString(
								"ACTIVITY_FORMATED_DATE",
								Title);
						extra.putString(
								"ACTIVITY_START_TIME_END_TIME",
								Employer);
						extra.putString(
								"EMAIL", mail);
						extra.putString(
								"PHONE", phone);

						extra.putString("INDICATOR",
								"AT");

						Fragment naef = new NoteAddEditFragment();
						naef.setArguments(extra);

						mainFragmentActivity.pushFragments(naef, true,
								true,false);

					}
				});
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every call, including reuse of the cached view, so the activity header always
		// matches this profile.
		if (headerLabel != null && headerLabel.trim().length() > 0)
			mainFragmentActivity.setHeaderLabel(headerLabel);
		else
			mainFragmentActivity.setHeaderLabel("Attendee Profile");

		return AttendeeView;
	}

	/**
	 * Fetches a URL with GET and basic auth and returns the body with its lines joined without
	 * separators. Only 200 and 201 bodies are read; other statuses and any URL or I/O error give
	 * an empty string, never null, so callers can call contains on the result. Connect and read
	 * timeouts are 50 seconds each; it blocks, so it must run off the UI thread.
	 */
	public String readJSONFeed(String URL1) {
		StringBuilder UpdateEvetdata = new StringBuilder();
		HttpURLConnection c = null;
		try {
			URL u = new URL(URL1);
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

	// to add and delete contacts in phone in backend for all attendees
	public void addAttendeeToContacts(
			final AttendeesModel.AttendeeiesInfoModel attendeeObject,
			Boolean flagaddDelete) {

		// With flagaddDelete true, inserts a raw contact plus name, mobile phone, work email and
		// work organization rows in one batch and stores the new id in Attendees_Contact; with
		// false, resets the stored id to "0" and deletes the raw contact. Rows are matched by the
		// attendee's event registration key and the event key, the same pair the click listener
		// inserts.
		String name = attendeeObject.getFirstName() + " "
				+ attendeeObject.getERE_LastName();
		String mail = attendeeObject.getERE_Email();
		String phone = attendeeObject.getERE_Phone();
		String Employer = attendeeObject.getERE_CompanyName();
		String Title = attendeeObject.getERE_Title();

		if (flagaddDelete) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// ops is empty here, so the raw contact insert gets index 0; the later
			// withValueBackReference calls use that index, given either as this variable or as the
			// literal 0, to link each data row to the new raw contact.
			int rawContactInsertIndex = ops.size();
			// Null account type and name create a local contact that is not tied to any sync
			// account.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
					.build());

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							name).build());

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

			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS,
							"" + mail)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_WORK)
					.build());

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
					.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TITLE,
							"" + Title)
					.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());

			// applyBatch runs all operations together and returns results in the same order, so
			// res[0] belongs to the raw contact insert.
			try {
				ContentProviderResult[] res = getActivity()
						.getContentResolver().applyBatch(
								ContactsContract.AUTHORITY, ops);

				if (res != null && res[0] != null) {
					// The id is taken by dropping the first 14 characters of the returned URI path
					// and parsing the remainder as an integer.
					String uri = res[0].uri.getPath().substring(14);
					int contact_id = new Integer(uri);

					ContentValues cv = new ContentValues();

					cv.put("ContactId", contact_id);

					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					long update = db1
							.update("Attendees_Contact",
									cv,
									"Attendee_Key = ? and Event_Key = ?",
									new String[] {
											attendeeObject
													.getERE_EventRegistrationKey(),
											evtkey });

					DatabaseManager.getInstance().closeDatabase();

					// Message and blue icon appear only when a table row was updated; the phone
					// contact itself is created either way. Provider failures in the catches below
					// end the action with no message.
					if (update != 0) {
						showMessage(
								getActivity(),
								AppResource
										.getValue(
												"FAVORITE.PhoneContactAddMessage",
												getResources()
														.getString(
																R.string.addedcontact)));
						ImageView addContacts = (ImageView) AttendeeView
								.findViewById(R.id.addContacts);
						addContacts.setVisibility(View.VISIBLE);
						addContacts.setImageResource(R.drawable.blue_addtophone);
					}
				}
			} catch (RemoteException e) {
			} catch (OperationApplicationException e) {
			}

		} else {
			// Remove path: the old id must be read before the update below overwrites it with "0",
			// or the phone contact could no longer be found.
			ContentValues cv = new ContentValues();

			cv.put("ContactId", "0");

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			Cursor c_ser = db1
					.query("Attendees_Contact",
							new String[] { "ContactId" },
							"Attendee_Key = ? and Event_Key = ?", new String[] {
									attendeeObject
											.getERE_EventRegistrationKey(),
									evtkey }, null, null, null);
			c_ser.moveToFirst();
			String ContactId = null;
			if (c_ser.getCount() > 0)
				ContactId = c_ser.getString(0);

			c_ser.close();
			long update = db1
					.update("Attendees_Contact",
							cv, "Attendee_Key = ? and Event_Key = ?",
							new String[] {
									attendeeObject
											.getERE_EventRegistrationKey(),
									evtkey });

			// Deletes the phone contact only if the table row was reset and an id had been stored;
			// the removal message appears only when the provider reports a deleted row, while the
			// icon turns grey in either case.
			if (update != 0 && ContactId != null) {

				long d = getActivity().getContentResolver().delete(
						ContactsContract.RawContacts.CONTENT_URI,
						ContactsContract.RawContacts._ID + " = ? ",
						new String[] { ContactId });

				if (d != 0)
					showMessage(
							getActivity(),
							AppResource
									.getValue(
											"FAVORITE.PhoneContactRemovedMessage",
											getResources().getString(
													R.string.removedcontact)));

				ImageView addContacts = (ImageView) AttendeeView
						.findViewById(R.id.addContacts);
				addContacts.setVisibility(View.VISIBLE);
				addContacts.setImageResource(R.drawable.grey_addtophone);

			}

			// The database is closed after the provider delete, so the handle opened above serves
			// both the query and the update.
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Shows a single-button alert on the shared dialog layout; the cancel button is hidden and OK
	 * only dismisses the dialog.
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
		final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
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
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Fills every profile section from the attendee and the attendee settings, showing each block
	 * only when its data passes NetworkCheck.nullCheck. It also stores headerLabel, email, phone
	 * and the social URLs in fields for later handlers. An exception in the main block returns
	 * before the social buttons are set up; an exception in the social block is swallowed.
	 */
	@SuppressLint("ResourceAsColor")
	private void displayAttendeesInfo(SingletonObjects obj) {

		if (obj != null) {

			AttendeesModel.AttendeeiesInfoModel attendee = obj
					.getAttendee(attendeesKey);
			AttendeesModel.Setting settings = obj.getSettings();

			DisplayMetrics metrics;
			try {

				/*
				 * Set Header Label
				 */
				if (settings != null && NetworkCheck.nullCheck(settings
						.getSRE_ProfilePageHeading()))
					headerLabel = settings.getSRE_ProfilePageHeading();

				/*
				 * Set List Image Path
				 */
				String DefaultListImageFlag = settings
						.getSRE_DisplayProfileDefaultImage();
				String ListImagePath = attendee.getERE_ProfileImage();

				String AttendeesImageFlag = settings
						.getSRE_DisplayProfileImage();

				LinearLayout imagelayout = (LinearLayout) AttendeeView
						.findViewById(R.id.imageborder);
				ImageView AttendeesImage = (ImageView) AttendeeView
						.findViewById(R.id.Attendees_image);
				AttendeesImage
						.setBackgroundColor(Color.parseColor("#ffffff"));

				// Image flags are compared with equals, so only the exact lowercase text "true"
				// enables the picture or the initials.
				if (AttendeesImageFlag.equals("true")) {

					try {
						// A stored image path is relative to the app files directory; backslashes
						// become slashes before decoding, e.g. "img\a.png" is read from <files
						// dir>/img/a.png, and the bitmap is then cut to a circle at size 120.
						if (NetworkCheck.nullCheck(ListImagePath)) {
							imagelayout.setVisibility(View.VISIBLE);
							String Fpath = getActivity()
									.getApplicationContext().getFilesDir()
									.toString();
							ListImagePath = ListImagePath.replace("\\", "/");

							Bitmap b1 = BitmapFactory.decodeFile(Fpath
									+ "/" + ListImagePath);
							b1 = getCircularBitmap(b1, AttendeesImage, 120);
							AttendeesImage.setImageBitmap(b1);
							
						} else {

							if (DefaultListImageFlag.equals("true")) {
								// Initials fallback: first character of the trimmed first and last
								// names, upper-cased, e.g. "jane" and "doe" give "JD"; an empty or
								// null name throws and the catch hides the image frame.
								String FLFirstChar = String.valueOf(
										attendee.getFirstName().trim()
												.charAt(0)).toUpperCase()
										+ String.valueOf(
												attendee.getERE_LastName()
														.trim().charAt(0))
												.toUpperCase();
								AttendeesImage.setImageBitmap(getResizedBitmap(
										FLFirstChar, imageSize, imageSize,
										AttendeesImage, COLOR));

								imagelayout.setVisibility(View.VISIBLE);

							}
						}
					} catch (Exception e) {
						imagelayout.setVisibility(View.GONE);
					}

				}

				TextView AttName = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Suffix_FML_Suffix);
				AttName.setTextColor(thm.getItemHeaderForeColor());
				// The name line is shown when any of prefix, first, middle, last or suffix passes
				// nullCheck. The nested cases below join the present parts, trimmed, in the fixed
				// order prefix, first, middle, last, suffix with single spaces, e.g. "Dr", "Jane",
				// none, "Doe", "Jr" gives "Dr Jane Doe Jr".
				if (NetworkCheck.nullCheck(attendee.getFirstName())
						|| NetworkCheck.nullCheck(attendee
								.getERE_LastName())
						|| NetworkCheck
								.nullCheck(attendee.getERE_MiddleName())
						|| NetworkCheck.nullCheck(attendee.getERE_Prefix())
						|| NetworkCheck.nullCheck(attendee.getERE_Suffix())) {

					AttName.setVisibility(View.VISIBLE);
					/* case #01 */
					if (NetworkCheck.nullCheck(attendee.getERE_Prefix())) {
						// setText starts the line with the prefix; every later part is appended
						// with a leading space.
						AttName.setText(attendee.getERE_Prefix().trim());

						/* case #02 */
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							AttName.append(" "
									+ attendee.getFirstName().trim());

							/* case #03 */
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName()
												.trim());

								/* case #04 */
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									/* case #05 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #06 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}/* case #07 */
							else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									/* case #08 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #09 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}
						} /* case #10 */
						else {
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName()
												.trim());

								/* case #11 */
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());

									/* case #12 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #13 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}/* case #14 */
							else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									/* case #15 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #16 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}
						}
					}/* case #17 */
					else {
						if (NetworkCheck.nullCheck(attendee.getFirstName())) {
							// Without a prefix, the first name is appended with no leading space
							// so the line starts with it.
							AttName.append(attendee.getFirstName().trim());

							/* case #18 */
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName()
												.trim());

								/* case #19 */
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									/* case #20 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #21 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}/* case #22 */
							else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									/* case #23 */
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								/* case #24 */
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}
						} else {
							if (NetworkCheck.nullCheck(attendee
									.getERE_MiddleName())) {
								AttName.append(" "
										+ attendee.getERE_MiddleName()
												.trim());

								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());

									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							} else {
								if (NetworkCheck.nullCheck(attendee
										.getERE_LastName())) {
									AttName.append(" "
											+ attendee.getERE_LastName()
													.trim());
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
								else {
									if (NetworkCheck.nullCheck(attendee
											.getERE_Suffix())) {
										AttName.append(" "
												+ attendee.getERE_Suffix()
														.trim());
									}
								}
							}
						}
					}
				}

				/*
				 * Set Title and Company
				 */
				String title = attendee.getERE_Title();
				String company = attendee.getERE_CompanyName();

				TextView TitleCompany = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Title_Company_name);
				TextView Company = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Company_name);

				// Title and company each get their own line, shown only when present and trimmed
				// before display.
				if (NetworkCheck.nullCheck(title)) {

					TitleCompany.setVisibility(View.VISIBLE);
					TitleCompany.setText(title.trim());
				}

				if (NetworkCheck.nullCheck(company)) {

					Company.setVisibility(View.VISIBLE);
					Company.setText(company.trim());
				}

				/*
				 * Attendee Badge and Type
				 */

				LinearLayout llComp_bd = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_company_badge);

				View vc = AttendeeView.findViewById(R.id.dateV);

				TextView BadgeText = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Badge_Name);

				TextView Typeext = (TextView) AttendeeView
						.findViewById(R.id.Attendees_Type_Name);

				String BadgeName = attendee.getERE_BadgeName();
				String TypeName = attendee.getERE_RegistrationType();
				// Badge and registration-type flags are compared case-insensitively with "true".
				// The container row is visible when either flag is on, even if the matching text
				// is missing, e.g. badge on without a badge name and type off leaves the row
				// visible with no badge line; both flags off hide it.
				String displayBadgeName = settings.getDisplayBadgeName();
				String displayRegType = settings
						.getDisplayRegistrationType();

				/* case #01 */
				if (displayBadgeName.equalsIgnoreCase("true")) {

					/* case #02 */
					if (NetworkCheck.nullCheck(BadgeName)) {
						llComp_bd.setVisibility(View.VISIBLE);

						BadgeText.setVisibility(View.VISIBLE);
						BadgeText.setText(getResources().getString(
								R.string.attendeesBadge)
								+ " " + BadgeName);
					}

				} /* case #03 */
				else {

					/* case #04 */
					if (displayRegType.equalsIgnoreCase("true")) {
						llComp_bd.setVisibility(View.VISIBLE);
					} /* case #05 */
					else {
						llComp_bd.setVisibility(View.GONE);
					}

				}

				/* case #06 */
				if (displayRegType.equalsIgnoreCase("true")) {

					/* case #07 */
					if (NetworkCheck.nullCheck(TypeName)) {
						// The dateV divider is shown only together with the registration type
						// line.
						vc.setVisibility(View.VISIBLE);
						llComp_bd.setVisibility(View.VISIBLE);

						Typeext.setVisibility(View.VISIBLE);
						Typeext.setText(getResources().getString(
								R.string.attendeesType)
								+ " " + TypeName);
					}

				}
				/* case #08 */
				else {

					/* case #09 */
					if (displayBadgeName.equalsIgnoreCase("true")) {
						llComp_bd.setVisibility(View.VISIBLE);
					}
					/* case #10 */
					else {
						llComp_bd.setVisibility(View.GONE);
					}
				}

				/*
				 * * Set Address
				 */

				String Addr1 = attendee.getERE_AddressLine1();
				String Addr2 = attendee.getERE_Addressline2();
				String city = attendee.getERE_City();
				String state = attendee.getERE_State();
				String Country = attendee.getERE_Country();

				// Each address part is tested once; the address block appears when at least one
				// part is present, and each line inside appears only for its own part.
				boolean isAddress1 = NetworkCheck.nullCheck(Addr1);
				boolean isAddress2 = NetworkCheck.nullCheck(Addr2);
				boolean isCity = NetworkCheck.nullCheck(city);
				boolean isState = NetworkCheck.nullCheck(state);
				boolean isCountry = NetworkCheck.nullCheck(Country);
				/* case #1 */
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

					// City and state share one line: "Austin" and "TX" give "Austin, TX"; a city
					// alone gives "Austin"; a state alone gives "TX".
					StringBuilder cityState = new StringBuilder();

					if (isCity) {
						cityState = cityState.append(city);
						if (isState) {
							cityState = cityState.append(", " + state);
						}

					} else if (isState) {
						if (!TextUtils.isEmpty(cityState.toString())) {
							cityState = cityState.append(", ");
						}
						cityState = cityState.append(state);
					}

					if (isAddress1) {
						AtteAddr1.setVisibility(View.VISIBLE);

						// Address lines are shown as stored, while the country is trimmed.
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

				/*
				 * Description Heading and Description Text
				 */

				LinearLayout DescriptionLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_Description);
				TextView DescriptionHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Description_Header);
				DescriptionHeaderText.setTextColor(thm.getPageForeColor());
				// Description, summary, detail info and notes follow one pattern: the block and
				// its WebView appear only when the attendee text is present, the heading only when
				// the settings label is also present, and the HTML is wrapped by CustomFont before
				// loading.
				DescriptionText = (WebView) AttendeeView
						.findViewById(R.id.Description_text);

				String AttendeesDescriptionHeading = settings
						.getSRE_DescriptionLabel();
				String AttendeesInfoDesc = attendee.getERE_Description();

				/* case #1 */
				if (NetworkCheck.nullCheck(AttendeesInfoDesc)) {
					DescriptionLayout.setVisibility(View.VISIBLE);

					/*
					 * case #2
					 */
					if (NetworkCheck
							.nullCheck(AttendeesDescriptionHeading)) {
						DescriptionHeaderText.setVisibility(View.VISIBLE);
						DescriptionHeaderText
								.setText(AttendeesDescriptionHeading);
					}

					DescriptionText.setVisibility(View.VISIBLE);
					WebSettings webSettings_DescriptionText = DescriptionText
							.getSettings();
					// JavaScript is enabled, and the wrapped HTML is loaded as UTF-8 text/html
					// with a null base URL.
					webSettings_DescriptionText.setJavaScriptEnabled(true);

					DescriptionText.loadDataWithBaseURL(
							null,
							CustomFont
									.getTypeFaceForWebviewRegular(AttendeesInfoDesc),
							"text/html", "utf-8", null);
				}

				/*
				 * Summery Heading and Summery Text
				 */

				LinearLayout SummeryLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_summary_layout);
				TextView SummeryHeaderText = (TextView) AttendeeView
						.findViewById(R.id.areaInfo_summary_header_textview);

				SummeryHeaderText.setTextColor(thm.getPageForeColor());
				SummeryText = (WebView) AttendeeView
						.findViewById(R.id.Summary_text);

				String AttendeesSummeryHeading = settings
						.getSRE_SummaryLabel();
				String AttendeesSummeryText = attendee.getERE_Summary();

				/* case #1 */
				if (NetworkCheck.nullCheck(AttendeesSummeryText)) {
					SummeryLayout.setVisibility(View.VISIBLE);

					/*
					 * case #2
					 */
					if (NetworkCheck.nullCheck(AttendeesSummeryHeading)) {
						SummeryHeaderText.setVisibility(View.VISIBLE);
						SummeryHeaderText.setText(AttendeesSummeryHeading);
					}

					SummeryText.setVisibility(View.VISIBLE);
					WebSettings webSettings_SummeryText = SummeryText
							.getSettings();
					webSettings_SummeryText.setJavaScriptEnabled(true);
					SummeryText
							.loadDataWithBaseURL(
									null,
									CustomFont
											.getTypeFaceForWebviewRegular(AttendeesSummeryText),
									"text/html", "utf-8", null);

				}

				/*
				 * Detail Info Heading and Detail Info Text
				 */

				LinearLayout DetailInfoLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_Detail_Info);
				TextView DetailInfoHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Detail_Info_Header);
				DetailInfoHeaderText.setTextColor(thm.getPageForeColor());

				DetailInfoText = (WebView) AttendeeView
						.findViewById(R.id.Detail_Info_text);
				String AttendeesDetailInfoHeading = settings
						.getSRE_DetailInfoLabel();
				String AttendeesDetailInfoText = attendee
						.getERE_DetailInfo();

				/* case #1 */
				if (NetworkCheck.nullCheck(AttendeesDetailInfoText)) {
					DetailInfoLayout.setVisibility(View.VISIBLE);

					/*
					 * case #2
					 */
					if (NetworkCheck
							.nullCheck(AttendeesDetailInfoHeading)) {
						DetailInfoHeaderText.setVisibility(View.VISIBLE);
						DetailInfoHeaderText
								.setText(AttendeesDetailInfoHeading);
					}

					DetailInfoText.setVisibility(View.VISIBLE);

					WebSettings webSettings_DetailInfoText = DetailInfoText
							.getSettings();
					webSettings_DetailInfoText.setJavaScriptEnabled(true);

					DetailInfoText
							.loadDataWithBaseURL(
									null,
									CustomFont
											.getTypeFaceForWebviewRegular(AttendeesDetailInfoText),
									"text/html", "utf-8", null);

				}
				/*
				 * case #01
				 */
				LinearLayout NotesLayout = (LinearLayout) AttendeeView
						.findViewById(R.id.ll_note_layout);

				TextView NotesHeaderText = (TextView) AttendeeView
						.findViewById(R.id.Attendees_note_heading_textview);
				NotesHeaderText.setTextColor(thm.getPageForeColor());

				NotesText = (WebView) AttendeeView
						.findViewById(R.id.Attendees_NoteText);
				String AttendeesNoteHeading = settings.getSRE_NotesLabel();
				String AttendeesNoteText = attendee.getERE_Notes();

				/* case #02 */
				if (NetworkCheck.nullCheck(AttendeesNoteText)) {
					NotesLayout.setVisibility(View.VISIBLE);

					/*
					 * case #04
					 */
					if (NetworkCheck.nullCheck(AttendeesNoteHeading)) {
						NotesHeaderText.setVisibility(View.VISIBLE);
						NotesHeaderText.setText(AttendeesNoteHeading);
					}

					NotesText.setVisibility(View.VISIBLE);
					WebSettings webSettings_NotesText = NotesText
							.getSettings();
					webSettings_NotesText.setJavaScriptEnabled(true);
					NotesText.loadDataWithBaseURL(
							null,
							CustomFont
									.getTypeFaceForWebviewRegular(AttendeesNoteText),
							"text/html", "utf-8", null);

				}

				// Screen metrics scale each button icon through NetworkCheck.getBitmap; the social
				// block below uses them too, which is why the variable is declared before the
				// first try.
				metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);
				ImageButton web = (ImageButton) AttendeeView
						.findViewById(R.id.Web);

				Bitmap icon = BitmapFactory.decodeResource(
						getActivity().getApplicationContext()
								.getResources(), R.drawable.grey_web);
				Drawable wd = new BitmapDrawable(getResources(),
						NetworkCheck.getBitmap(icon, metrics));
				web.setImageDrawable(wd);

				ImageButton mail = (ImageButton) AttendeeView
						.findViewById(R.id.mail);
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
				tel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						telButtonEvent();

					}
				});

				boolean isShowTelSocial = false;
				boolean isShowMailSocial = false;
				boolean isShowWebSocial = false;

				// Kept in fields so mailButtonEvent and getCalled can use them later.
				email = attendee.getERE_Email();
				phone = attendee.getERE_Phone();

				// Each contact row (phone, mail, web) is shown when its value is present, and its
				// button is made clickable and enabled. Separators sp1/spp1 and sp2/spp2 appear
				// only when an earlier row is already shown, so they only sit between rows.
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

				// Because && binds before ||, tel gets the gradient when shown alone, when shown
				// with mail, or whenever the web row is shown. setBackground exists from API 16,
				// so older versions use setBackgroundDrawable.
				if (isShowTelSocial && !isShowMailSocial
						&& !isShowWebSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						tel.setBackground(thm.getGradientColorCallMailWeb());
					} else {

						tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				}

				else if (isShowTelSocial && isShowMailSocial
						|| isShowWebSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						tel.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				}

				// These four branches cover every combination in which mail is shown, so mail
				// always gets the gradient when present.
				if (isShowMailSocial && !isShowTelSocial
						&& !isShowWebSocial) {

					if (Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				}

				else if (isShowMailSocial && !isShowTelSocial
						&& isShowWebSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				} else if (isShowMailSocial && isShowTelSocial
						&& !isShowWebSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				} else if (isShowMailSocial && isShowTelSocial
						&& isShowWebSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						mail.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}

				}

				// Again by operator precedence, web gets the gradient when shown alone, when shown
				// with mail, or whenever the phone row is shown.
				if (isShowWebSocial && !isShowMailSocial
						&& !isShowTelSocial) {

					if (Build.VERSION.SDK_INT > 15) {
						web.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}

				} else if (isShowWebSocial && isShowMailSocial
						|| isShowTelSocial) {
					if (Build.VERSION.SDK_INT > 15) {
						web.setBackground(thm.getGradientColorCallMailWeb());
					} else {
						web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
					}
				}

				// The bottom button bar appears only when at least one of the three rows is shown.
				if (isShowTelSocial || isShowMailSocial || isShowWebSocial) {
					LinearLayout ll_bottom_button_layout = (LinearLayout) AttendeeView
							.findViewById(R.id.ll_bottom_button_layout);
					ll_bottom_button_layout.setVisibility(View.VISIBLE);

				}

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			/*
			 * Social buttons
			 */
			try {
				// The follow section appears when any of the four URLs is present; every button
				// gets its icon and click listener, but only buttons with a URL are enabled and
				// given their active background, the rest stay disabled.
				if (settings != null) {

					if (NetworkCheck.nullCheck(attendee.getFacebookPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getGooglePlusPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getLinkedInPageURL())
							|| NetworkCheck.nullCheck(attendee
									.getTwitterPageURL())) {

						LinearLayout follow_me_layout = (LinearLayout) AttendeeView
								.findViewById(R.id.ll_Follow_me_layout);

						// Stored in fields for the button event methods, which open them in
						// WebViewActivity.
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

						} else {

							facebook.setClickable(false);
							facebook.setEnabled(false);

						}

						ImageButton googleplus = (ImageButton) AttendeeView
								.findViewById(R.id.atten_googleplus);

						googleplus.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								googleplusButtonEvent();

							}
						});

						Bitmap googleplusicon = BitmapFactory.decodeResource(
								getActivity().getApplicationContext()
										.getResources(),
								R.drawable.social_gplus);
						Drawable gd = new BitmapDrawable(getResources(),
								NetworkCheck.getBitmap(googleplusicon, metrics));
						googleplus.setImageDrawable(gd);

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
						} else {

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
						} else {

							Twitter.setClickable(false);
							Twitter.setEnabled(false);

						}

					}
				}

			} // Social Button

			catch (Exception e) {

			}

		}

	}

	/**
	 * Offers Call or Cancel in a list dialog. Call on Android 6.0 and later needs the CALL_PHONE
	 * permission; if it is missing it is requested with code 1 and onRequestPermissionsResult
	 * places the call once granted. The dialog is dismissed after any tap.
	 */
	public void telButtonEvent() {
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.layout_call_item);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final ListView lvAct = (ListView) dialog.findViewById(R.id.lvActionPopup);

		dialog.setCancelable(true);
		dialog.show();
		final ArrayList<String> categoryList = new ArrayList<String>();
		categoryList.add("Call");
		categoryList.add("Cancel");

		SpinnerAdapter adp = new SpinnerAdapter(getActivity(), R.layout.att_sortby_catagory_items, categoryList);

		lvAct.setAdapter(adp);
		lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					// The chosen label is also kept in sortByValue.
					sortByValue = categoryList.get(arg2).toString();
					if (sortByValue.equals("Cancel"))
						dialog.dismiss();
					else if (sortByValue.equals("Call")) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								getCalled();

							} else {
								requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

							}
						} else {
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
	 * Code 1 finishes a pending call; code 3 finishes a pending contact add or remove using
	 * AttenObj and flgDel, which the contact dialog saved before requesting. A denial goes to the
	 * superclass; an empty result array, as after a cancelled request, does nothing.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
						getCalled();
					else
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
			break;
			case 3:
				if (grantResults.length > 0) {
					// Both READ_CONTACTS and WRITE_CONTACTS must be granted, in the order they
					// were requested.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						addAttendeeToContacts(AttenObj, flgDel);

					} else {
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);

					}
				}
				break;

			default: {
				break;
			}


		}

	}

	/**
	 * Registers the call-state listener once, then starts ACTION_CALL with a "tel:" URI built from
	 * the phone field. An empty number shows "Check Phone Number." and any failure to start the
	 * call shows "Unable to call.".
	 */
	void getCalled() {
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneListener == null) {
			phoneListener = new PhoneCallListener();
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
		if (!phone.equals("") && !phone.equals(null)) {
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
	 * Opens a chooser for ACTION_SEND with the attendee's address as the recipient and an empty
	 * chooser title; any failure, such as no app handling the intent, is ignored.
	 */
	public void mailButtonEvent() {
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
			startActivity(Intent.createChooser(intent, ""));
		} catch (Exception e) {

		}
	}

	/**
	 * Each social button method opens its stored URL in a WebViewActivity fragment labelled by
	 * Name when a network connection exists, otherwise it shows the no-network message; only
	 * checkNetworkConnection is tested here, unlike the chat tap.
	 */
	public void twitterButtonEvent() {

		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();

			Bundle extras = new Bundle();

			extras.putString("url", TwitterUrl);

			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Twitter");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true,false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}

	}

	/**
	 * Same flow as the Twitter button, with the LinkedIn URL and label.
	 */
	public void linkedInButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {

			Fragment fragment = new WebViewActivity();

			Bundle extras = new Bundle();

			extras.putString("url", LinkedInUrl);

			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "LinkedIn");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true,false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}

	}

	/**
	 * Same flow as the Twitter button, with the Google Plus URL and label.
	 */
	public void googleplusButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {
			Fragment fragment = new WebViewActivity();

			Bundle extras = new Bundle();

			extras.putString("url", GooglePlusUrl);

			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "GooglePlus");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true,false);
		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}

	}

	/**
	 * Same flow as the Twitter button, with the Facebook URL and label.
	 */
	public void facebookButtonEvent() {
		if (NetworkCheck.checkNetworkConnection(getActivity())) {

			Fragment fragment = new WebViewActivity();

			Bundle extras = new Bundle();

			extras.putString("url", facebookUrl);

			extras.putString("EventWeb", "presenInfo");
			extras.putString("Name", "Facebook");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true,false);

		} else {
			showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
					+ "\n"
					+ AppResource.getValue("APP.NoNetworkMessage",
							"No network avalible"));
		}

	}

	/**
	 * Click handler for both the phone-contact and the favorite buttons; favClicked picks the
	 * action. Each click re-reads the Attendees_Contact row, creates it on first use, and then
	 * toggles the chosen state.
	 */
	class addToAttendeesContactClickListener implements View.OnClickListener {

		SingletonObjects obj = null;
		AttendeesModel.AttendeeiesInfoModel attendee = null;
		boolean favClicked = false;
		boolean isFav = false;

		public addToAttendeesContactClickListener(SingletonObjects obj,
				boolean favClicked, boolean isFav) {

			this.obj = obj;
			// The attendee is fixed when the listener is built, so clicks always act on the
			// attendee shown at that time.
			this.attendee = obj.getAttendee(attendeesKey);
			this.favClicked = favClicked;
			this.isFav = isFav;
		}

		@Override
		public void onClick(View v) {

			SingletonObjects obj = SingletonObjects.get_Objects(getActivity(),
					evtkey);
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			// The row is looked up by the attendee's event registration key and the event key; the
			// insert below uses the same pair, so later clicks find it.
			Cursor curr = db1.query("Attendees_Contact",
					new String[] { "ContactId", "is_Favorited" }, "Attendee_Key = ? and Event_Key = ?", new String[] {
							attendee.getERE_EventRegistrationKey(), evtkey }, null, null, null);

			curr.moveToFirst();
			String contactId = null;
			if (curr.getCount() > 0) {
				contactId = curr.getString(0);
				// isFav is refreshed from the table, so after a row exists it follows the stored
				// flag rather than the constructor value.
				isFav = Boolean.parseBoolean(curr.getString(1));

			}

			// No row yet: insert one with ContactId 0 and is_Favorited "false", then act. For a
			// favorite click isFav still holds the constructor value, which is false when
			// onCreateView found no row, so addToFavrite(v, false) marks the attendee as a
			// favorite.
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

				// List image flags come from settings when available; otherwise both are stored as
				// "false".
				if (obj.getSettings() != null) {
					cv.put("ImageFlag", obj.getSettings()
							.getSRE_DisplayListImage());
					cv.put("Default_ImageFlag",
							obj.getSettings().getSRE_DisplayListDefaultImage());

				} else {

					cv.put("ImageFlag", "false");
					cv.put("Default_ImageFlag", "false");

				}
				cv.put("is_Favorited", "false");

				if ((db1.insert("Attendees_Contact", null, cv)) > 0) {
					if (favClicked) {
						if (isFav)
							addToFavrite(v, true);
						else {
							addToFavrite(v, false);

						}

					} else {
						addInContact(true, attendee);

					}
				}

			}
			// contactId is still null after a fresh insert, so this block does nothing on that
			// click and the action is not repeated. Otherwise "0" means no phone contact yet and
			// the add dialog opens; any other id opens the remove dialog.
			if (!favClicked) {

				if (contactId != null && contactId.equals("0"))
					addInContact(true, attendee);
				else if (contactId != null)
					addInContact(false, attendee);
			} else if (contactId != null) {
				// isFav true means the attendee is already a favorite, so passing true removes it;
				// false adds it.
				if (isFav)
					addToFavrite(v, true);
				else {
					addToFavrite(v, false);

				}
			}

			curr.close();
			DatabaseManager.getInstance().closeDatabase();

		}

		// Add this as Favorite

		private void addToFavrite(View v, Boolean flagDelete) {
			// flagDelete true writes "false" and shows the removal message with a grey heart;
			// false writes "true" and shows the added message with a blue heart. Message and icon
			// change only when the update matched a row.
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();

			if (flagDelete) {
				cv.put("is_Favorited", "false");
				if ((db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(), evtkey })) > 0) {

					// The message comes from AppResource with a built-in default; a {MENU_NAME}
					// placeholder in it is replaced by the MyBriefcase menu name, which falls back
					// to "My Favorites".
					String messageshow = AppResource.getValue(
									"APP.FavoriteRemoveSuccessMessage",
									getResources().getString(R.string.removedfavorite)
											+ " "
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));

					AttendeesInfo.this.showMessage(getActivity(),
							messageshow.replace("{MENU_NAME}",
									menuobject.getMenuName("MyBriefcase",
											"My Favorites")));

					((ImageView) AttendeeView.findViewById(R.id.addAttendeefavrite))
							.setImageResource(R.drawable.grey_heart);
				}

			} else {
				cv.put("is_Favorited", "true");
				if ((db1.update("Attendees_Contact", cv,
						"Attendee_Key = ? and Event_Key = ?", new String[] {
								attendee.getERE_EventRegistrationKey(), evtkey })) > 0) {

					String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage",
									getResources().getString(R.string.addedfavorite)
											+ " "
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));

					AttendeesInfo.this.showMessage(getActivity(),
							messageshow.replace("{MENU_NAME}",
									menuobject.getMenuName("MyBriefcase",
											"My Favorites")));

					((ImageView) AttendeeView.findViewById(R.id.addAttendeefavrite))
							.setImageResource(R.drawable.blue_heart);
				}

			}

			DatabaseManager.getInstance().closeDatabase();

		}

		// show confirmation dialog
		private void addInContact(Boolean flagaddDelete,
				final AttendeesModel.AttendeeiesInfoModel attendeeObject) {

			// Confirmation dialog for adding (true) or removing (false) the phone contact; title,
			// message and button texts come from AppResource with string-resource or built-in
			// defaults.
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
			final Button okButton = (Button) dialog
					.findViewById(R.id.dialog_ok);
			final Button cancelButton = (Button) dialog
					.findViewById(R.id.dialog_cancel);

			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView message = (TextView) dialog.findViewById(R.id.message);

			// set the text
			okButton.setText(flagaddDelete ? AppResource
					.getValue("FAVORITE.AddPhoneContactOKButtonLabel",
							"Ok") : AppResource.getValue(
					"FAVORITE.RemovePhoneContactOKButtonLabel",
					"Ok"));
			cancelButton
					.setText(flagaddDelete ? AppResource.getValue(
							"FAVORITE.AddPhoneContactCancelButtonLabel",
							"Cancel") : AppResource
							.getValue(
									"FAVORITE.RemovePhoneContactCancelButtonLabel",
									"Cancel"));

			title.setText(flagaddDelete ? AppResource.getValue(
					"FAVORITE.AddPhoneContactTitle",
					getResources().getString(R.string.addcontacttitle))
					: AppResource.getValue(
							"FAVORITE.RemovePhoneContactTitle",
							getResources().getString(R.string.removecontacttitle)));
			message.setText(flagaddDelete ? AppResource.getValue(
					"FAVORITE.AddPhoneContactMessage",
					getResources().getString(R.string.addcontactmessage))
					: AppResource
							.getValue(
									"FAVORITE.RemovePhoneContactMessage",
									getResources().getString(R.string.removecontactmessage)));
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Saved to fields first because a permission request ends this click;
					// onRequestPermissionsResult with code 3 then reads them to finish the action.
					AttenObj=attendeeObject;
					flgDel=flagaddDelete;

					// On Android 6.0 and later both contact permissions must already be granted,
					// otherwise they are requested with code 3; older versions act at once. The
					// dialog closes either way.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
							addAttendeeToContacts(AttenObj,flgDel);

						} else {
							requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 3);

						}
					} else {
						addAttendeeToContacts(AttenObj,flgDel);

					}

					if (dialog != null)
						dialog.dismiss();

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			// show a confirmation dialog
			if (dialog != null && !getActivity().isFinishing())
				dialog.show();

		}
	}

	/**
	 * Tracks whether a call is in progress: off-hook sets the flag and the next idle state clears
	 * it; nothing else in this class reacts to the state.
	 */
	private class PhoneCallListener extends PhoneStateListener {

		private boolean isPhoneCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// when Off hook i.e in call
				isPhoneCalling = true;
			}

			if (state == TelephonyManager.CALL_STATE_IDLE && isPhoneCalling) {

				// when Idle i.e no call
				isPhoneCalling = false;

			}

		}
	}

	/**
	 * Returns whether the given key is among the event's attendee map keys and saves the same
	 * answer through writeRegistrationData.saveIsAttendee; any failure, such as missing attendee
	 * data, counts as not an attendee.
	 */
	public boolean isAttendee(String attendeeKey) {
		boolean isAtendee = false;
		try {
			SingletonObjects obj = SingletonObjects.get_Objects(getActivity(), evtkey);
			HashMap<String, AttendeesModel.AttendeeiesInfoModel> attendeeHash = obj.getValue();
			Set<String> keys = attendeeHash.keySet();
			if (keys.contains(attendeeKey)) {
				isAtendee = true;
				writeRegistrationData.saveIsAttendee(getActivity(),true);
			} else {
				isAtendee = false;
				writeRegistrationData.saveIsAttendee(getActivity(),false);
			}
		} catch (Exception e) {
			isAtendee = false;
			writeRegistrationData.saveIsAttendee(getActivity(),false);
		}
		return isAtendee;
	}



	/**
	 * Continues the chat flow after sign-in (request code 222) when the returned "result" extra is
	 * true. Signing in as the displayed attendee hides the chat button with a toast; otherwise the
	 * button turns blue and, for a member who is an attendee, the stored status opens the chat or
	 * starts the grant-access task, as in the chat tap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 222 && data != null) {
			boolean resultfromsigin = data.getBooleanExtra("result", false);
			if (resultfromsigin) {
				final SingletonObjects obj = SingletonObjects.get_Objects(
						getActivity(), evtkey);

				AttendeesModel.AttendeeiesInfoModel attendee = obj
						.getAttendee(attendeesKey);
				ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
						getActivity(), ApplicationClass.ClientKey);
				otherName = attendee.getFirstName() + " "
						+ attendee.getERE_LastName();
				otherKey = attendee.getUserProfileKEY();
				event_resistration_key = attendee
						.getERE_EventRegistrationKey();

				MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase();
				int statusFlag = msh.get_message_center_status(
						db,
						evtkey,
						ownerKey);
				DatabaseManager.getInstance().closeDatabase();

				if (writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey)
						.equalsIgnoreCase(attendeeUserProfileKey)) {

					ivToChat.setVisibility(View.GONE);

					((LinearLayout) AttendeeView
							.findViewById(R.id.layout_chat))
							.setVisibility(View.GONE);

					Toast toast = Toast.makeText(getActivity(),
							"You can not talk with yourself.",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				else {

					LinearLayout layout_chat = (LinearLayout) AttendeeView
							.findViewById(R.id.layout_chat);

					layout_chat.setVisibility(View.VISIBLE);

					ivToChat.setImageResource(R.drawable.grey_chat);
					ivToChat.setVisibility(View.VISIBLE);
					layout_chat.setVisibility(View.VISIBLE);
					ivToChat.setImageResource(R.drawable.blue_chat);
					if (isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey))) {
						// isAttendee has just confirmed that ownerKey is a key of this map, so
						// owner is found.
						AttendeesModel.AttendeeiesInfoModel owner = obj.getValue().get(ownerKey);
						ownerName = owner.getFirstName().trim() + " "
								+ owner.getERE_LastName().trim();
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
							extra.putString("GroupKey", "-1");
							extra.putInt("IS_NEW", 0);

							fragment.setArguments(extra);
							mainFragmentActivity.pushFragments(fragment, true, true,false);

						} else {

							new GrantAccessAsyncTask(getActivity(), evtkey,
									ownerKey).execute();
						}
					} else {
						Toast toast = Toast.makeText(getActivity(),
								"You are not registered for this event.",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}


				}
			}
		}
	}

	/**
	 * Posts the event key and the member's key as Channel to the grant-access URL while a
	 * non-cancelable progress dialog is shown; a response whose IsSuccess is true leads to the
	 * opt-in dialog.
	 */
	public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {
		Context c = null;
		String EventKey = "";
		String channel = "";

		JSONObject jobj = null;
		ProgressDialog pb = null;

		public GrantAccessAsyncTask(Context c, String EventKey, String channel) {
			this.c = c;
			this.EventKey = EventKey;
			this.channel = channel;
			// The progress dialog is created in the constructor, so the task must be built on the
			// UI thread with a context that can host dialogs.
			pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
		}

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
			// POST returns an empty string on failure, which fails JSON parsing and is only
			// logged; a missing IsSuccess field also throws JSONException here.
			if (result != null) {

				try {
					JSONObject jobj = new JSONObject(result);
					boolean isSuccess = jobj.getBoolean("IsSuccess");
					if (isSuccess) {
						subscribeAfterLogin();
					}
				} catch (JSONException je) {
					je.printStackTrace();
				}
			}

		}

		/**
		 * Sends the JSON body as UTF-8 with basic auth and returns the response with each line
		 * followed by '\r'. Any exception, including an error status when the response stream is
		 * opened, is logged and gives an empty string.
		 */
		public String POST(String url, JSONObject loginJobj) {

			InputStream inputStream = null;
			String result = "";
			HttpURLConnection conn = null;
			try {

				URL ul = new URL(url);
				conn = (HttpURLConnection) ul.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");// Post
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length",
						""
								+ Integer.toString(loginJobj.toString()
										.getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);

				conn.setRequestProperty("Authorization",
						ApplicationClass.BasicAuth);
				conn.connect();
				// Send request
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(loginJobj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();

				inputStream = conn.getInputStream();

				// convert inputstream to string
				if (inputStream != null) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(inputStream));
					String line = "";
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
	 * Asks whether to opt in to chat; YES starts UpdatePubnubStatusAsyncTask with status 1 and the
	 * handler below, which opens the chat when the status comes back as 1. No only closes the
	 * dialog.
	 */
	public void subscribeAfterLogin() {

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

		// define color
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setTextColor(thm.getHeaderBackColor());
		okButton.setText("YES");
		cancelButton.setText("No");
		title.setText("Chat");
		message.setText(R.string.chatSubscribeDialogMsg);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					SingletonObjects obj = SingletonObjects.get_Objects(
							getActivity(), evtkey);
					obj.getAttendee(attendeesKey);

					new UpdatePubnubStatusAsyncTask(getActivity(), evtkey,
							null,1, handler)
							.execute();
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
	 * Receives results of UpdatePubnubStatusAsyncTask. The string callback shows the text as a
	 * toast; the status callback, on 1, marks the event as opted in, re-parses it, builds a PubNub
	 * client from the stored keys, restarts PubnubService and opens the chat with the fields set
	 * earlier in the chat flow.
	 */
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

		@Override
		public void onResultHandler(String result) {
			Toast t = new Toast(getActivity());
			Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultHandler(int pubnubOptinStatus) {

			EventClass EC = ((ApplicationClass) getActivity().getApplication())
					.getEc();

			if (pubnubOptinStatus == 1) {
				EC.setOpt_in("1");

				EventsDataParser edp = new EventsDataParser(getActivity());

				edp.parseEvent(EC);

				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(),evtkey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(),evtkey));
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				pubnub = new PubNub(pnConfig);

				Intent serviceIntent = new Intent(getActivity(),
						PubnubService.class);
				// Stopping first makes the service be created again rather than only receiving
				// another start command.
				getActivity().stopService(serviceIntent);
				getActivity().startService(serviceIntent);
				Fragment fragment = new ChatOnlineFragment();
				Bundle extra = new Bundle();
				extra.putString("EVENT_REGISTRATION_KEY", event_resistration_key);
				extra.putString("NAME", otherName);
				extra.putString("KEY", otherKey);
				extra.putString("YOUR_NAME", ownerName);
				extra.putString("YOUR_KEY", ownerKey);
				extra.putString("EventKey", evtkey);
				extra.putString("GroupKey", "-1");
				extra.putInt("IS_NEW", 0);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment, true, true,false);
			}
			// update pubnub status in local database
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Runs for every status, not only 1: any existing row for this event and ownerKey is
			// deleted and a new one inserted, leaving one row for that pair with the latest
			// status; the chat tap passes the same pair to get_message_center_status.
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db,
					getActivity(), evtkey, ownerKey)) {

				msh.delete_message_center_status(
						db,
						getActivity(),
						evtkey,
						ownerKey);
				msh.insert_message_center_status(
						db,
						getActivity(),
						pubnubOptinStatus,
						evtkey,
						ownerKey);
			} else {
				msh.insert_message_center_status(
						db,
						getActivity(),
						pubnubOptinStatus,
						evtkey,
						ownerKey);
			}

			// end of update pubnub status in local database

			DatabaseManager.getInstance().closeDatabase();
		}
	};

	/**
	 * Label of the last item chosen in the call dialog; starts as "Call".
	 */
	String sortByValue = "Call";

	/**
	 * List adapter for the call dialog; rows reuse a view holder stored in the view tag, and
	 * getView greys the text while the drop-down view keeps the layout's colour.
	 */
	class SpinnerAdapter extends ArrayAdapter<String> {
		List<String> objects = null;

		public SpinnerAdapter(Context context, int resource, List<String> objects) {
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
			TextView txt_category = (TextView) vi.findViewById(R.id.txt_category);
			txt_category.setTextColor(Color.parseColor("#999999"));
			return vi;

		}

		public View getCustomView(int pos, View cnvtView, ViewGroup prnt) {

			LayoutInflater inflater = getActivity().getLayoutInflater();
			ViewHolder holder;
			// A recycled row already carries its holder, so only new rows are inflated and
			// searched for their text view.
			if (cnvtView == null) {
				cnvtView = inflater.inflate(R.layout.att_sortby_catagory_items, prnt, false);
				holder = new ViewHolder();
				holder.txt_category = (TextView) cnvtView.findViewById(R.id.txt_category);

				cnvtView.setTag(holder);
			} else {
				holder = (ViewHolder) cnvtView.getTag();
			}

			holder.txt_category.setText(objects.get(pos));

			return cnvtView;
		}

		class ViewHolder {
			TextView txt_category;

		}
	}


	/**
	 * Downloads the event's online chat members as raw text and checks it with plain substring
	 * tests: the result tells whether the displayed attendee's registration key appears, and as a
	 * side effect sets isLoginUserOptInForChat for the signed-in user. onPostExecute then shows or
	 * hides the chat button and picks its colour.
	 */
	public class DownloadPubNubOptINUserListAsyncTask extends
			AsyncTask<String, Void, Boolean> {

		ProgressDialog pb = null;
		Context c = null;
		String attendeeEventRegistrationKey;

		public DownloadPubNubOptINUserListAsyncTask(Context c,
				String attendeeEventRegistrationKey) {
			this.c = c;
			this.attendeeEventRegistrationKey = attendeeEventRegistrationKey;

		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created here on the UI thread; c must be an activity context,
			// since doInBackground also casts it to Activity.
			pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
			pb.setCancelable(false);
			pb.setTitle("Please wait...");
			pb.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			ApplicationClass application = (ApplicationClass) ((Activity) c)
					.getApplication();

			String URLleads = ApplicationClass.pubnubOnlineMembersUrl
					+ evtkey;
			// Blocking network call made on the background thread; the URL is the online-members
			// base plus the event key.
			String result = readJSONFeed(URLleads);

			Boolean b = false;
			try {
				// The signed-in user's registration key is looked up first in the offline attendee
				// map, then in the online attendee list; if neither has it the field keeps its
				// previous value, empty at start, and the length check below fails.
				SingletonObjects objOffline = SingletonObjects.get_Objects(
						getActivity(), evtkey);
				AttendeesModel.AttendeeiesInfoModel model = objOffline
						.getValue()
						.get(writeRegistrationData
								.checkPreferencesClientRegisterGetMemberProfileKEY(
										getActivity(),
										ApplicationClass.ClientKey));
				if (model != null)
					logInUserEventRegistrationKey = model
							.getERE_EventRegistrationKey();
				else {

					SingletonOnlineAttendeeClass objOnline = SingletonOnlineAttendeeClass
							.get_Objects(getActivity(), evtkey);
					AttendeeOnlineModel.OnlineAttendeeList modelOnline = (AttendeeOnlineModel.OnlineAttendeeList) objOnline
							.getValue()
							.get(writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey));
					if (modelOnline != null)
						logInUserEventRegistrationKey = modelOnline
								.getERE_EventRegistrationKey();
				}
				// Any occurrence of the key anywhere in the response text counts; result is never
				// null because readJSONFeed returns an empty string on failure.
				if (logInUserEventRegistrationKey.length() > 0
						&& result.contains(logInUserEventRegistrationKey))
					isLoginUserOptInForChat = true;
				else
					isLoginUserOptInForChat = false;

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (result.contains(attendeeEventRegistrationKey))
					b = true;
				else
					b = false;
			} catch (Exception e) {
				b = false;
			}

			return b;
		}

		/**
		 * Runs on the UI thread against the cached view. A found attendee shows the chat row
		 * unless it is the signed-in member's own profile, with a blue icon only when signed in
		 * and opted in; not found hides the row and makes it unclickable.
		 */
		protected void onPostExecute(Boolean result) {

			pb.cancel();
			LinearLayout layout_chat = (LinearLayout) AttendeeView
					.findViewById(R.id.layout_chat);

			if (result) {
				if (!writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey)
						.equalsIgnoreCase(attendeeUserProfileKey)) {
					layout_chat.setVisibility(View.VISIBLE);
					if (writeRegistrationData
							.checkPreferencesClientRegister(getActivity(),
									ApplicationClass.ClientKey)
							&& isLoginUserOptInForChat)
						ivToChat.setImageResource(R.drawable.blue_chat);
					else
						ivToChat.setImageResource(R.drawable.grey_chat);
				} else
					layout_chat.setVisibility(View.GONE);

				layout_chat.setClickable(true);

			} else {
				layout_chat.setVisibility(View.GONE);
				layout_chat.setClickable(false);
			}
		}

	}


}
