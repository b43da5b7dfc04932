/*
 * Shows one presenter's profile screen for the current event. loadUiWithData reads Presenters.json
 * from the event folder, picks the entry whose key equals the PresenterKey argument and fills in
 * the name, image, rating, rich-text sections, contact buttons, presentation and activity lists,
 * documents and additional info. The click handlers wired in onCreateView read the fields that
 * step sets (phone, email, URLs, image path, SubjectName) at click time. Favorites are rows in the
 * Presenter_Favorite SQLite table keyed by presenter and event, notes come from
 * PresentersNotes.json, and ratings are read from RatePresenter.json and posted through
 * RatePostAsyncTask. Permission callbacks resume a pending phone call (code 1) or document open
 * (code 4), and backToBackScreen chooses where back navigation lands.
 */
package com.valdatix.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.EventAdditionalInfoList;
import com.valdatix.models.EventDocumentList;
import com.valdatix.models.NotesModel;
import com.valdatix.models.PresenterActivitiesModel;
import com.valdatix.models.PresenterPresentationsModel;
import com.valdatix.models.PresentersListModel;
import com.valdatix.models.PresentersModel;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.photoshare.ActivityFeeds;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ApplicationSettingClass;
import utils.CountlyAnalyticsSingleton;
import utils.CustomFont;
import utils.ListCountSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Most state is filled once per onCreateView by loadUiWithData and then read by click listeners,
 * the rating listener and backToBackScreen, so a field stays null or at its initializer whenever
 * the matching data or setting is absent.
 */
public class PresenterInfo extends BaseFragment {
	/**
	 * Root view inflated in onCreateView; every findViewById in the fragment, including the ones
	 * inside later click handlers, searches this tree.
	 */
	View presenterInfoView;

	/**
	 * Kept as fields so onResume and onPause can forward the WebView lifecycle. Each one is
	 * assigned only when loadUiWithData reaches its section, which is why both lifecycle methods
	 * null-check them.
	 */
	WebView EPR_Credential_and_EPR_SummaryWebView, EPR_DetailInfo_WebView,
	presenter_notes_data_textview;

	/**
	 * The social URLs are set only when the social section is displayed, and Epr_web is set for
	 * any matched presenter. The click handlers pass whatever value is held at click time to
	 * WebViewActivity, so an unset URL is passed as null.
	 */
	private String Eventkey = null, GooglePlusUrl = null, LinkedInUrl = null,
			TwitterUrl = null, facebookUrl = null, Epr_web = null;
	/**
	 * Trimmed full display name, set only when the assembled name is non-empty; used as the notes
	 * subject and as the analytics label for favorite and profile-view events.
	 */
	private String SubjectName = null;
	private String PresenterPhoneNumber = null;
	private String PresenterEmail = null;
	private String PresenterKey = null;
	/**
	 * Raw EPR_Image path, kept only when profile images are enabled and the path is non-blank. It
	 * is copied into the favorites row and passed to the check-in and feed calls.
	 */
	private String ImagePathOfPresenterForAddToSchdule = null;
	/**
	 * Both flags hold the text "true" or "false", produced by concatenating the setting booleans
	 * with an empty string in loadUiWithData, and are written as-is into the favorites row.
	 */
	private String PImageFlag = "false";
	private String PDefaultImageFlag = "false";
	String Name_for_google_analytics = "Presenter Info";

	ApplicationResource AppResource = null;
	boolean isPresenter = false;
	String flag = null;
	Theme thm = null;
	GsonBuilder builder = null;
	Gson g = null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	String headerLabel;
	/**
	 * Menu type key passed to ListCountSingleton in backToBackScreen to count how many presenter
	 * types exist.
	 */
	String MenuTypeName = "PresenterTypeList";
	String DataFilterKey = null;
	/**
	 * Parsed Presenters.json. It stays null when the file is missing or cannot be parsed; the
	 * first dereference in loadUiWithData then throws, and the outer catch leaves the screen
	 * unpopulated.
	 */
	PresentersModel PreModel = null;
	/**
	 * Last document row tapped. It is stored before the storage permission request so that the
	 * code 4 callback can reopen the same row once access is granted.
	 */
	View docView = null;
	String sortByValue = "Call";
	/**
	 * PreviousRating and isChanged together let a second tap on the current star clear the rating;
	 * the touch and rating listeners in loadUiWithData read and update both.
	 */
	float PreviousRating = 0;
	boolean isChanged = false;
	/**
	 * Created lazily on the first call attempt and unregistered in onDetach, so at most one
	 * listener is attached per fragment instance.
	 */
	private PhoneCallListener phoneListener = null;

	// Opens the selected activity
	View.OnClickListener PresenterActivityListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView Activity_Key_parameter = (TextView) v
					.findViewById(R.id.presenter_activity_list_activity_key);
			String activityKey = Activity_Key_parameter.getText().toString();

			Fragment fragment = new ActivityInfo();
			Bundle extras = new Bundle();
			extras.putString("ActivityKey", activityKey);
			extras.putBoolean("ComeFromMap", false);
			extras.putBoolean("isActivtyList", false);
			extras.putString("flag", "");
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}
	};

	// Opens the selected presentation
	View.OnClickListener PresenterPresentationListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView Activity_Key_parameter = (TextView) v
					.findViewById(R.id.presenter_activity_list_activity_key);
			String PresentationKey = Activity_Key_parameter.getText().toString();

			Fragment fragment = new PresentationsInfoFragment();
			Bundle extras = new Bundle();
			extras.putString("PresentationKey", PresentationKey);
			fragment.setArguments(extras);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}
	};

	/**
	 * Attached to every additional-info row; its empty body means taps on those rows trigger no
	 * navigation.
	 */
	View.OnClickListener PresenterAdditionalInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		try {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (EPR_Credential_and_EPR_SummaryWebView != null)
			EPR_Credential_and_EPR_SummaryWebView.onResume();

		if (EPR_DetailInfo_WebView != null)
			EPR_DetailInfo_WebView.onResume();

		if (presenter_notes_data_textview != null) {
			presenter_notes_data_textview.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (EPR_Credential_and_EPR_SummaryWebView != null)
			EPR_Credential_and_EPR_SummaryWebView.onPause();

		if (EPR_DetailInfo_WebView != null)
			EPR_DetailInfo_WebView.onPause();

		if (presenter_notes_data_textview != null) {
			presenter_notes_data_textview.onPause();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the caller attaches the returned view itself.
		presenterInfoView = inflater.inflate(R.layout.presenter_info, null);
		
		AppResource = ApplicationResource.getInstance(getActivity()
				.getApplicationContext());
		// Get current Event Key
		Eventkey = ((ApplicationClass) getActivity().getApplication())
				.getCurrentEventKey();
		DataFilterKey = this.getArguments().getString("DataFilterKey");
		isPresenter = this.getArguments().getBoolean("isPresenter");
		// Get Presenter Key
		PresenterKey = this.getArguments().getString("PresenterKey");
		flag = this.getArguments().getString("flag");

		// Countly Analytics
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());

		headerLabel = getResources().getString(R.string.Presenterinfo_title);
		// Default header text; loadUiWithData overrides it when the presenter settings carry a
		// non-blank SPR_ProfilePageHeading.
		mainFragmentActivity.setHeaderLabel(headerLabel);

		thm = Theme.getInstance(getActivity(), Eventkey);

		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),
				Eventkey);

		LinearLayout inner_content = (LinearLayout) presenterInfoView
				.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());

		TextView Presenter_Name = (TextView) presenterInfoView
				.findViewById(R.id.presenter_name);
		Presenter_Name.setTextColor(thm.getItemHeaderForeColor());

		LinearLayout layout = (LinearLayout) presenterInfoView
				.findViewById(R.id.ll_fav_note);

		if (Build.VERSION.SDK_INT > 15) {
		}

		// Gson Objaect initilize
		builder = new GsonBuilder();
		g = builder.create();

		// Get Data from Presenters.json and load it in UI
		loadUiWithData();

		// For Notes
		ImageView noteImage = (ImageView) presenterInfoView
				.findViewById(R.id.noteTrack);
		// Grey is the default; it turns blue only if a matching note has non-blank text.
		noteImage.setImageResource(R.drawable.grey_notes);

		// Per-event data lives under the app files directory in a folder named after the event
		// key; Presenters.json is read from the same folder.
		String path = getActivity().getFilesDir().toString() + "/"
				+ Eventkey;
		File f = new File(path, "PresentersNotes.json");

		if (f.exists()) {
			NotesModel NotModel = null;

			try {

				// Parse errors are printed and leave NotModel null, which falls through to the
				// grey icon.
				NotModel = NetworkCheck.fromJsonFile(g, f, NotesModel.class);

			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (JsonIOException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				if (NotModel != null) {
					for (NotesModel.Notes n : NotModel.notes) {
						// Stops at the first note matching both this presenter and the event. A
						// null profile or event key in a note throws here, and the catch below
						// only logs it, so the icon keeps its previous state.
						if (n.getProfileKey().equals(PresenterKey)
								&& n.getEventKey().equals(Eventkey)) {
							if (n.getNote().trim().length() > 0) {
								noteImage
										.setImageResource(R.drawable.blue_notes_added);
							} else {
								noteImage
										.setImageResource(R.drawable.grey_notes);
							}
							break;
						}
					}
				} else {
					noteImage.setImageResource(R.drawable.grey_notes);
				}
			} catch (Exception e) {
				Log.i("", String.valueOf(e.getMessage()));
			}
		} else
			noteImage.setImageResource(R.drawable.grey_notes);

		LinearLayout layout_notes = (LinearLayout) presenterInfoView
				.findViewById(R.id.layout_notes);

		// Opens the note editor with the same file name that was read above, so the editor and the
		// icon check use one note file. The website value travels under the
		// ACTIVITY_START_TIME_END_TIME key and the INDICATOR value P.
		layout_notes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle extra = new Bundle();
				extra.putString("PROFILE_KEY", PresenterKey);
				extra.putString("EVENT_KEY", Eventkey);
				extra.putString("PROFILE_TYPE", headerLabel);
				extra.putString("FILE_NAME", "PresentersNotes");
				extra.putString("SUBJECT_NAME", SubjectName);
				extra.putString("ACTIVITY_FORMATED_DATE", "");
				extra.putString("ACTIVITY_START_TIME_END_TIME", Epr_web);
				extra.putString("EMAIL", PresenterEmail);
				extra.putString("PHONE", PresenterPhoneNumber);
				extra.putString("INDICATOR", "P");

				Fragment naef = new NoteAddEditFragment();
				naef.setArguments(extra);
				mainFragmentActivity.pushFragments(naef, true, true, false);

			}
		});

		TextView view = (TextView) presenterInfoView.findViewById(R.id.txt_fav);
		LinearLayout layout_fav = (LinearLayout) presenterInfoView
				.findViewById(R.id.layout_fav);
		// Toggles the favorite. An existing row for this presenter and event means removal,
		// otherwise insertion. addToFavrite opens its own database handle before this cursor and
		// handle are closed.
		layout_fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLiteDatabase db1 = DatabaseManager.getInstance()
						.openDatabase();

				Cursor c_ser = db1.query("Presenter_Favorite",
						new String[] { "Presenter_Key" },
						"Presenter_Key = ? and Event_Key = ?", new String[] {
								PresenterKey,Eventkey },null,null, null);

				if (c_ser.getCount() > 0) {
					addToFavrite(v, true);

				} else {

					addToFavrite(v, false);


				}
				c_ser.close();
				DatabaseManager.getInstance().closeDatabase();

			}
		});
		final ImageView addto_checkin_Image = (ImageView) presenterInfoView
				.findViewById(R.id.addto_checkin_Image);
		// The check-in icon starts in its layout state and is made visible only while the
		// activity-feeds preference is on.
		if (PrefOfMyActivityFeeds.getShowFeedsActivity(getActivity())) {
			addto_checkin_Image.setVisibility(View.VISIBLE);
		}
		// Check-in needs a signed-in ParseUser and either connectivity check passing. With no
		// user, the sign-in activity is started for a result instead. Any exception, including
		// from checkInStatus, is swallowed silently.
		addto_checkin_Image.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					if (ParseUser.getCurrentUser() != null) {
						if (NetworkCheck
								.checkNetworkConnectionWithWifi(getActivity())
								|| NetworkCheck
								.checkNetworkConnection(getActivity())) {
							TextView Presenter_Name = (TextView) presenterInfoView
									.findViewById(R.id.presenter_name);
							ActivityFeeds fd1 = new ActivityFeeds();
							fd1.checkInStatus(addto_checkin_Image, PresenterKey,
									Constants.TYPE_PARSE_CHECKIN_PRESENTER,
									Presenter_Name.getText()
											.toString(), Eventkey, false,
									ImagePathOfPresenterForAddToSchdule);
						}
					} else {
						// 42 for request code for presenter checkin
						Intent ii = new Intent(
								getActivity(),
								SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
						ii.putExtra("dialogtype", "Signin");
						ii.putExtra("from", "checkin");
						ii.putExtra("reqestCode", 42);
						startActivityForResult(ii, 42);
					}
				} catch (Exception e) {
				}

			}
		});

		// Records a visit feed entry each time the view is created. It reads the name already
		// appended by loadUiWithData, so running it before that call would send an empty name.
		if (PrefOfMyActivityFeeds.getShowFeedsActivity(getActivity())) {
			try {
				ActivityFeeds fd1 = new ActivityFeeds();
				fd1.addActivityFeedsImplicitly(
						Constants.TYPE_PARSE_VISIT_PRESENTER, Presenter_Name
								.getText().toString(), ApplicationClass.ClientKey,
						Eventkey, PresenterKey, false,
						ImagePathOfPresenterForAddToSchdule);
			} catch (Exception e) {
			}
		}

		final ImageButton presenterFaceBook = (ImageButton) presenterInfoView
				.findViewById(R.id.presenter_facebook);

		final ImageButton presenterTwitter = (ImageButton) presenterInfoView
				.findViewById(R.id.presenter_twitter);

		final ImageButton presenterGooglePlus = (ImageButton) presenterInfoView
				.findViewById(R.id.presenter_googleplus);

		final ImageButton presenterLinkedin = (ImageButton) presenterInfoView
				.findViewById(R.id.presenter_linkedin);

		final ImageButton button = (ImageButton) presenterInfoView
				.findViewById(R.id.tel);

		final ImageButton mail = (ImageButton) presenterInfoView
				.findViewById(R.id.mail);

		final ImageButton Web = (ImageButton) presenterInfoView
				.findViewById(R.id.Web);

		// The four social buttons follow the same pattern: with a connection they push
		// WebViewActivity with their URL field, a fixed EventWeb tag and a display name, and
		// otherwise they show the no-network title and message joined by a newline. Only
		// checkNetworkConnection is consulted here, not the Wi-Fi variant.
		presenterFaceBook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (NetworkCheck.checkNetworkConnection(getActivity())) {

					Fragment fragment = new WebViewActivity();

					Bundle extras = new Bundle();

					extras.putString("url", facebookUrl);
					extras.putString("EventWeb", "presenInfo");
					extras.putString("Name", "Facebook");

					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}

			}
		});

		// Same flow as the Facebook button, using TwitterUrl.
		presenterTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkCheck.checkNetworkConnection(getActivity())) {

					Fragment fragment = new WebViewActivity();

					Bundle extras = new Bundle();

					extras.putString("url", TwitterUrl);
					extras.putString("EventWeb", "presenInfo");
					extras.putString("Name", "Twitter");

					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}
			}

		});

		// Same flow, using GooglePlusUrl.
		presenterGooglePlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkCheck.checkNetworkConnection(getActivity())) {

					Fragment fragment = new WebViewActivity();

					Bundle extras = new Bundle();

					extras.putString("url", GooglePlusUrl);
					extras.putString("EventWeb", "presenInfo");
					extras.putString("Name", "GooglePlus");

					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}
			}
		});

		// Same flow, using LinkedInUrl.
		presenterLinkedin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (NetworkCheck.checkNetworkConnection(getActivity())) {

					Fragment fragment = new WebViewActivity();

					Bundle extras = new Bundle();

					extras.putString("url", LinkedInUrl);
					extras.putString("EventWeb", "presenInfo");
					extras.putString("Name", "LinkedIn");

					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}
			}
		});

		// On API 23 and above, CALL_PHONE is checked at click time. When it is missing, a request
		// with code 1 is made, and onRequestPermissionsResult calls getCalled once it is granted.
		// Older versions call directly because the permission was granted at install.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
						getCalled();
					else
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
				} else {
					getCalled();
				}
			}
		});

		// Sends an ACTION_SEND intent carrying the email as a one-element EXTRA_EMAIL array, shown
		// through a chooser with an empty title. Any exception, such as no matching activity, is
		// ignored.
		mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					new Intent(android.content.Intent.ACTION_SEND);
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { PresenterEmail });

					getActivity().startActivity(
							Intent.createChooser(emailIntent, ""));

				} catch (Exception e) {

				}
			}
		});

		// Opens the presenter website in WebViewActivity, gated on the same connectivity check as
		// the social buttons.
		Web.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (NetworkCheck.checkNetworkConnection(getActivity())) {

					Fragment fragment = new WebViewActivity();

					Bundle extras = new Bundle();

					extras.putString("url",Epr_web );
					extras.putString("EventWeb", "presenInfo");
					extras.putString("Name", "Website");

					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}

			}
		});

		return presenterInfoView;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode){
			case 1:
				if(grantResults.length > 0){
					if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
						getCalled();
					}else{
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
				break;
			case 4:
				if(grantResults.length > 0){
					if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
						onDocClcked(docView);
					}else{
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
				break;
		}
	}

	/**
	 * Registers a call-state listener and then dials the stored number directly with ACTION_CALL.
	 * The phone button calls it when CALL_PHONE is held, else the callback once code 1 is granted.
	 */
	private void getCalled(){
		// The call-state listener is registered only on the first call attempt, so repeated taps
		// do not stack listeners.
		if (phoneListener == null) {
			phoneListener = new PhoneCallListener();
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		}

		// An empty stored number shows a message instead of dialing.
		if(PresenterPhoneNumber.equals("")||PresenterPhoneNumber.equals(null))
		{
			showMessage("Check Phone Number.");
		}
		else
		{
			try
			{
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The number is placed after the tel scheme as stored; a failure to start
				// ACTION_CALL shows a message instead of crashing.
				callIntent.setData(Uri.parse("tel:"+PresenterPhoneNumber));
				startActivity(callIntent);
			}
			catch(Exception exception)
			{
				showMessage("Unable to call.");
			}
		}
	}

	/**
	 * Tracks the call lifecycle: OFFHOOK marks a call in progress and the next IDLE clears the
	 * mark. No other state in the fragment reads isPhoneCalling.
	 */
	private class PhoneCallListener extends PhoneStateListener
	{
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
	 * With flagDelete false, the method first posts a favorite feed entry when feeds are enabled
	 * and either connectivity check passes, then inserts the favorites row. With true, it deletes
	 * the row. The icon and toast change only when the database reports an effect.
	 */
	private void addToFavrite(View v, Boolean flagDelete) {

		if (!flagDelete) {
			if (PrefOfMyActivityFeeds.getShowFeedsActivity(getActivity())) {

				if (NetworkCheck
						.checkNetworkConnectionWithWifi(getActivity())
						|| NetworkCheck.checkNetworkConnection(getActivity())) {
					TextView Presenter_Name = (TextView) presenterInfoView
							.findViewById(R.id.presenter_name);

					try {

						ActivityFeeds fd1 = new ActivityFeeds();

						fd1.addActivityFeedsImplicitly(
								Constants.TYPE_PARSE_FAV_PRESENTER,
								Presenter_Name.getText().toString(),
								ApplicationClass.ClientKey, Eventkey,
								PresenterKey, false,
								ImagePathOfPresenterForAddToSchdule);
					} catch (Exception e) {
					}

				}
			}
		}

			// The database is opened only after the optional feed post, and it is closed at the
			// end for both the delete and insert paths.
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			ContentValues cv = new ContentValues();

			if (flagDelete) {

				// delete returns the number of rows removed, so 0 means nothing matched and no
				// message or icon change follows.
				int del = db1.delete("Presenter_Favorite",
						"Presenter_Key = ? and Event_Key = ?",
						new String[] { PresenterKey, Eventkey });
				if (del > 0) {
					// The server string may contain a MENU_NAME placeholder that is replaced with
					// the favorites menu name. For example, "Added to {MENU_NAME}" with menu name
					// "My Favorites" becomes "Added to My Favorites". The resource string plus
					// menu name is used only when the server key is absent.
					String messageshow = AppResource
							.getValue(
									"APP.FavoriteRemoveSuccessMessage",
									getResources().getString(
											R.string.removedfavorite)
											+ " "
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));
					showMessage(
							getActivity(),
							messageshow.replace("{MENU_NAME}", menuobject
									.getMenuName("MyBriefcase", "My Favorites")));
					ImageView addto_schedule_Image = (ImageView) presenterInfoView
							.findViewById(R.id.addto_schedule_Image);
					addto_schedule_Image
							.setImageResource(R.drawable.grey_favorite);

				}

			} else {
				try {
					// The analytics failure is swallowed so that it cannot block the insert.
					countlyAnalytics.sendEventData(menuobject.getMenuName("PresenterTypeList", "Speakers"),
							getResources().getString(R.string.action_mark_fav),
							SubjectName, PresenterKey, null);
				} catch (Exception e) {
				}
				final TextView Presenter_Name = (TextView) presenterInfoView
						.findViewById(R.id.presenter_name);
				final TextView Presenter_Employer = (TextView) presenterInfoView
						.findViewById(R.id.presenter_employer);
				final TextView Presenter_Epr_title = (TextView) presenterInfoView
						.findViewById(R.id.presenter_title);

				// The row copies the displayed name, employer and title text so that a favorites
				// list can show the presenter without reparsing Presenters.json.
				cv.put("Presenter_Key", PresenterKey);
				cv.put("Presenter_Name", Presenter_Name.getText()
						.toString());
				cv.put("Presenter_Employer", Presenter_Employer.getText()
						.toString());

				cv.put("Presenter_Title", Presenter_Epr_title.getText()
						.toString());
				cv.put("Presenter_Title", Presenter_Epr_title.getText()
						.toString());
				cv.put("ImageFlag", PImageFlag);
				cv.put("Default_ImageFlag", PDefaultImageFlag);

				// The image path column is written only when an image path was captured; otherwise
				// it keeps the table default.
				if (ImagePathOfPresenterForAddToSchdule != null)
					cv.put("Presenter_ImagePath",
							ImagePathOfPresenterForAddToSchdule);

				cv.put("Event_Key", Eventkey);
				cv.put("Presenter_Email", PresenterEmail);
				cv.put("Presenter_Phone", PresenterPhoneNumber);
				cv.put("ContactId", 0);
				// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
				// added.
				long inserted = db1.insert("Presenter_Favorite",
						null, cv);
				if (inserted > 0) {
					String messageshow = AppResource
							.getValue(
									"APP.FavoriteAddSuccessMessage",
									getResources().getString(
											R.string.addedfavorite)
											+ " "
											+ menuobject.getMenuName(
													"MyBriefcase",
													"My Favorites"));
					showMessage(
							getActivity(),
							messageshow.replace("{MENU_NAME}", menuobject
									.getMenuName("MyBriefcase", "My Favorites")));
					ImageView addto_schedule_Image = (ImageView) presenterInfoView
							.findViewById(R.id.addto_schedule_Image);
					addto_schedule_Image
							.setImageResource(R.drawable.blue_favorited);
				}
			}

			DatabaseManager.getInstance().closeDatabase();

	}

	// Get Data From PresenterFavorite Table
	@SuppressWarnings({ "deprecation", "unused" })
	private ArrayList<String> getPresenterFavoritekeyList() {
		ArrayList<String> KeyList = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor countCursor = null;
		try {
			db = DatabaseManager.getInstance().openDatabase();
			countCursor = db.query(
					"Presenter_Favorite",
					new String[] { "Presenter_Key" }, "Event_Key = ?",
					new String[] { Eventkey }, null, null, null);

			// nullCheck treats the filter key as present only when it has content; otherwise every
			// favorite row for the event is returned unfiltered.
			if (NetworkCheck.nullCheck(DataFilterKey)) {
				while (countCursor.moveToNext()) {
					for (int i = 0; i < countCursor.getCount(); i++) {
						String PresenterKey = countCursor.getString(0);

						for (PresentersListModel P : PreModel.getAP()) {

							if (P.getEPR_PresenterKEY()
									.equalsIgnoreCase(PresenterKey)
									&& P.getDataFilterKey().equalsIgnoreCase(
											DataFilterKey)) {
								KeyList.add(countCursor.getString(0).toString());
								break;
							}

						}
					}

				}
			} else {

				while (countCursor.moveToNext()) {
					KeyList.add(countCursor.getString(0).toString());
				}
			}

		} catch (Exception e) {
			// null signals failure to callers; backToBackScreen treats null as not empty and falls
			// back to a plain pop.
			KeyList = null;
		} finally {
			if (countCursor != null)
				countCursor.close();
			if (db != null)
				DatabaseManager.getInstance().closeDatabase();
		}
		return KeyList;
	}

	// Show Alert
	void showAlert() {
		// Single-button alert using the no-network texts. The cancel button is hidden and only
		// themed, so Ok is the only way out besides back or an outside tap, which setCancelable
		// allows.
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

		okButton.setTextColor(thm.getHeaderBackColor());

		cancelButton.setVisibility(View.GONE);
		cancelButton.setText("No");
		cancelButton.setTextColor(thm.getHeaderBackColor());
		// set the dialog title
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText(AppResource.getValue("APP.NoNetworkTitle", "Alert"));
		message.setText(AppResource.getValue("APP.NoNetworkMessage",
				"No network avalible"));

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// if button is clicked, close the custom dialog
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	// Load Data From Presenters.json and set in UI
	private void loadUiWithData() {

		File file = new File(getActivity().getApplicationContext()
				.getFilesDir().toString(), "/" + Eventkey
				+ "/Presenters.json");
		try {
			if (file.exists()) {
				PreModel = NetworkCheck.fromJsonFile(g, file,
						PresentersModel.class);
			}else{
				// For a deep link with no data file, the fragment is popped right away. Execution
				// still continues, and the null PreModel then throws into the outer catch.
				if(getArguments().containsKey("deepLinkingKey")) {
					mainFragmentActivity.popFragments();
				}
			}

		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JsonIOException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {

			// The settings object can be null; every later settings read is guarded the same way
			// before use.
			if (PreModel.getSetting() != null
					&& NetworkCheck.nullCheck(PreModel.getSetting()
							.getSPR_ProfilePageHeading())) {
				headerLabel = PreModel.getSetting().getSPR_ProfilePageHeading();
				mainFragmentActivity.setHeaderLabel(headerLabel);
			}

			// Counts presenters with the requested key. Because of the break after rendering, it
			// ends at 0 or 1, and 0 triggers the deep-link pop at the end.
			int countProfileMatch = 0;
			if (PreModel.getAP() != null) {
				for (PresentersListModel P : PreModel.getAP()) {
					// equals is called on each entry's key, so an entry with a null key throws and
					// aborts rendering through the outer catch.
					if (P.getEPR_PresenterKEY().equals(PresenterKey)) {
						countProfileMatch++;
						PresenterEmail = P.getEPR_Email();
						PresenterPhoneNumber = P.getEPR_Phone();

						TextView Presenter_Name = (TextView) presenterInfoView
								.findViewById(R.id.presenter_name);

						// Check for isFeatured
						ImageView img_isfeatered = (ImageView) presenterInfoView
								.findViewById(R.id.img_isfeatered);
						if (P.isFeatured()) {
							img_isfeatered.setVisibility(View.VISIBLE);
						} else {
							img_isfeatered.setVisibility(View.INVISIBLE);
						}

						// Check for EPR_ShowRating

						RatingBar ratingBar = (RatingBar) presenterInfoView
								.findViewById(R.id.ratingBar);

						// The rating bar shows only when both the presenter and the global
						// settings allow it. The saved value is read from the Rate array in
						// RatePresenter.json, whose items are objects keyed by presenter key. For
						// example, {"Rate":[{"k1":"4"}]} with key k1 gives PreviousRating 4, marks
						// isChanged and shows 4 stars.
						if (P.isShowRating()
								&& PreModel.getSetting().isShowRating()) {
							ratingBar.setVisibility(View.VISIBLE);

							File file1 = new File(getActivity().getFilesDir()
									+ "/" + Eventkey, "RatePresenter.json");
							try {

								if (file1.exists()) {
									StringBuilder ActRate = NetworkCheck
											.getStringFromJsonFile(
													getActivity(), Eventkey,
													"RatePresenter");
									if (ActRate != null && ActRate.length() > 0) {
										JSONObject jobj;
										try {
											jobj = new JSONObject(
													ActRate.toString());
											JSONArray jrray = jobj
													.getJSONArray("Rate");
											for (int ind = 0; ind < jrray
													.length(); ind++) {
												JSONObject obj = jrray
														.getJSONObject(ind);
												if (!obj.isNull(PresenterKey)) {
													PreviousRating = Float
															.parseFloat(obj
																	.getString(PresenterKey));
													if (PreviousRating > 0) {
														isChanged = true;
													}
													ratingBar
															.setRating(Float
																	.parseFloat(obj
																			.getString(PresenterKey)));
													break;

												}
											}

										} catch (JSONException e1) {
											e1.printStackTrace();
										}

									}

								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}

						} else {
							ratingBar.setVisibility(View.GONE);
						}
						// Runs before the bar handles the touch and returns false so the bar still
						// processes it. If the user previously rated 3 and the bar shows 3, the
						// first touch event resets the bar to 0 and clears isChanged, so later
						// events in the same gesture skip this. The following rating change then
						// sees a value equal to PreviousRating and clears the rating.
						ratingBar.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (isChanged) {
									if (PreviousRating == ratingBar.getRating()) {
										isChanged = false;
										ratingBar.setRating(0);
									}
								}
								return false;
							}

						});
						ratingBar
								.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

									@Override
									public void onRatingChanged(
											RatingBar ratingBar, float rating,
											boolean fromUser) {

										// Only user changes are handled. The programmatic
										// setRating calls inside this listener re-enter it with
										// fromUser false, so they do not loop. When either
										// connectivity check fails, an alert is shown and the bar
										// is restored to the saved value from RatePresenter.json,
										// or to 0 when none exists. Only with both checks passing
										// is a rating posted.
										if (fromUser) {

											boolean network_no_wifi = NetworkCheck
													.checkNetworkConnection(getActivity());
											boolean network_no_wifi_Available = NetworkCheck
													.checkNetworkConnectionWithWifi(getActivity());
											if (!network_no_wifi) {

												showAlert();

												float RateValue = 0;
												File f = new File(
														getActivity()
																.getFilesDir()
																+ "/" + Eventkey,
														"RatePresenter.json");
												try {

													if (f.exists()) {
														StringBuilder ActRate = NetworkCheck
																.getStringFromJsonFile(
																		getActivity(),
																		Eventkey,
																		"RatePresenter");

														if (ActRate != null
																&& ActRate.length() > 0) {
															JSONObject jobj;
															try {
																jobj = new JSONObject(
																		ActRate.toString());
																JSONArray jrray = jobj
																		.getJSONArray("Rate");
																for (int ind = 0; ind < jrray
																		.length(); ind++) {
																	JSONObject obj = jrray
																			.getJSONObject(ind);
																	if (!obj.isNull(PresenterKey)) {
																		RateValue = Float
																				.parseFloat(obj
																						.getString(PresenterKey));
																		ratingBar
																				.setRating(RateValue);
																		break;

																	}
																}

															} catch (JSONException e) {
																e.printStackTrace();
															}

														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												// Reset to RateValue after the file read, so a
												// missing file or a missing key leaves the bar at 0.
												ratingBar.setRating(RateValue);
											} else if (!network_no_wifi_Available) {
												showAlert();

												float RateValue = 0;
												File file = new File(
														getActivity()
																.getFilesDir()
																+ "/" + Eventkey,
														"RatePresenter.json");
												try {

													if (file.exists()) {
														StringBuilder ActRate = NetworkCheck
																.getStringFromJsonFile(
																		getActivity(),
																		Eventkey,
																		"RatePresenter");

														if (ActRate != null
																&& ActRate.length() > 0) {
															JSONObject jobj;
															try {
																jobj = new JSONObject(
																		ActRate.toString());
																JSONArray jrray = jobj
																		.getJSONArray("Rate");
																for (int ind = 0; ind < jrray
																		.length(); ind++) {
																	JSONObject obj = jrray
																			.getJSONObject(ind);
																	if (!obj.isNull(PresenterKey)) {
																		RateValue = Float
																				.parseFloat(obj
																						.getString(PresenterKey));
																		ratingBar
																				.setRating(RateValue);
																		break;

																	}
																}

															} catch (JSONException e) {
																e.printStackTrace();
															}

														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												ratingBar.setRating(RateValue);
											} else {
												// Tapping the stored value again clears it to 0, and
												// a change down to 0 is raised to 1, so a cleared
												// rating only comes from repeating the same value.
												// Example: stored 3 and tap 3 gives 0; stored 3 and
												// slide to 0 gives 1; stored 3 and tap 5 gives 5.
												if (rating == PreviousRating) {
													rating = 0;
													ratingBar.setRating(rating);
												} else if (rating == 0) {
													rating = 1;
													ratingBar.setRating(rating);
												}

												// The new value becomes the baseline for the touch
												// listener's clear-on-repeat check.
												PreviousRating = rating;
												isChanged = true;
												try {
													// Request body shape: a Ratings array holding one
													// object with EntityKey, UserProfileKey, DeviceID
													// and Rating, plus EventKey at the top level. Rating
													// is the float as text, so 4 stars is sent as "4.0".
													JSONObject jobj = new JSONObject();
													JSONArray jarray = new JSONArray();
													JSONObject cobj = new JSONObject();
													cobj.put(
															"EntityKey",
															PresenterKey);
													// The registered member profile key for the client
													// is read twice; an empty or missing value is sent
													// as an empty string.
													cobj.put(
															"UserProfileKey",
															TextUtils
																	.isEmpty(writeRegistrationData
																			.checkPreferencesClientRegisterGetMemberProfileKEY(
																					getActivity(),
																					ApplicationClass.ClientKey)) ? ""
																	: writeRegistrationData
																	.checkPreferencesClientRegisterGetMemberProfileKEY(
																			getActivity(),
																			ApplicationClass.ClientKey));
													// Uses the platform ANDROID_ID as the device
													// identifier in the rating record.
													String deviceId = Settings.Secure
															.getString(
																	getActivity()
																			.getContentResolver(),
																	Settings.Secure.ANDROID_ID);

													cobj.put("DeviceID",
															deviceId);
													cobj.put("Rating",
															String.valueOf(rating));

													jarray.put(cobj);
													jobj.put("Ratings", jarray);

													jobj.put("EventKey", Eventkey);
													// Endpoint is the events base URL followed by the
													// presenter rating path; the task also receives the
													// presenter key and rating text alongside the JSON.
													String Url = ApplicationClass.EventsUrl
															+ "Event/Presenter/Rate";
													new RatePostAsyncTask(
															getActivity(),
															Eventkey,
															"Presenter", Url,
															jobj.toString(),
															PresenterKey,
															String.valueOf(rating))
															.execute();
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										}

									}
								});

						// Check and Display Full Name
						if (NetworkCheck.nullCheck(P.getEPR_Prefix())) {
							// Each non-blank part is appended followed by a space, in prefix,
							// first, middle, last, suffix, credential order. For example, prefix
							// "Dr.", first "A" and last "B" display as "Dr. A B " and are trimmed
							// to "Dr. A B" for SubjectName.
							Presenter_Name.append(P.getEPR_Prefix() + " ");
						}
						if (NetworkCheck.nullCheck(P.getEPR_FirstName())) {
							Presenter_Name.append(P.getEPR_FirstName() + " ");
						}
						if (NetworkCheck.nullCheck(P.getEPR_MiddleName())) {
							Presenter_Name.append(P.getEPR_MiddleName() + " ");
						}
						if (NetworkCheck.nullCheck(P.getEPR_LastName())) {
							Presenter_Name.append(P.getEPR_LastName() + " ");
						}
						if (NetworkCheck.nullCheck(P.getEPR_Suffix())) {
							Presenter_Name.append(P.getEPR_Suffix() + " ");
						}
						if (NetworkCheck.nullCheck(P.getEPR_Credential())) {
							Presenter_Name.append(P.getEPR_Credential() + " ");
						}

						// An empty name hides the view and leaves SubjectName null, so the notes
						// and analytics calls receive null.
						if (Presenter_Name.getText().length() > 0) {
							Presenter_Name.setVisibility(View.VISIBLE);
							Name_for_google_analytics = Presenter_Name.getText()
									.toString().trim();
							SubjectName = Presenter_Name.getText().toString()
									.trim();
						} else {
							Presenter_Name.setVisibility(View.GONE);
						}

						TextView Presenter_Epr_title = (TextView) presenterInfoView
								.findViewById(R.id.presenter_title);
						// Title and employer start in their layout visibility and are shown only
						// when present; there is no else branch hiding them.
						if (NetworkCheck.nullCheck(P.getEPR_Title())) {
							Presenter_Epr_title
									.setText(P.getEPR_Title().trim());
							Presenter_Epr_title.setVisibility(View.VISIBLE);
						}

						// Display EPR_Employer
						TextView Presenter_Employer = (TextView) presenterInfoView
								.findViewById(R.id.presenter_employer);
						if (NetworkCheck.nullCheck(P.getEPR_Employer())) {
							Presenter_Employer.setVisibility(View.VISIBLE);
							Presenter_Employer
									.setText(P.getEPR_Employer().trim());
						}

						// Display Description
						LinearLayout layout_desc = (LinearLayout) presenterInfoView
								.findViewById(R.id.ll_description_layout);
						TextView presenter_Description_Header = (TextView) presenterInfoView
								.findViewById(R.id.description_heading_txt);
						presenter_Description_Header.setTextColor(thm
								.getPageForeColor());
						TextView presenter_EPR_Description = (TextView) presenterInfoView
								.findViewById(R.id.presenter_EPR_Description);

						// The description header text is replaced only when the settings supply a
						// label; otherwise the header keeps its layout text and visibility.
						if (NetworkCheck.nullCheck(P.getEPR_Description())) {
							layout_desc.setVisibility(View.VISIBLE);

							if (PreModel.getSetting() != null
									&& NetworkCheck.nullCheck(PreModel.getSetting()
											.getSPR_DescriptionLabel())) {
								presenter_Description_Header
										.setVisibility(View.VISIBLE);
								presenter_Description_Header.setText(PreModel
										.getSetting().getSPR_DescriptionLabel());
							}

							presenter_EPR_Description
									.setVisibility(View.VISIBLE);
							presenter_EPR_Description.setText(P
									.getEPR_Description());
						}

						// Display Image

						if (PreModel.getSetting() != null) {
							// The flags are refreshed from settings before the image step, so the
							// favorites row records the same display choice used here.
							PImageFlag = PreModel.getSetting()
									.isSPR_DisplayProfileImage()
									+ "";
							PDefaultImageFlag = PreModel.getSetting()
									.isSPR_DisplayProfileDefaultImage() + "";
						}

						ImageView Presenterimageview = (ImageView) presenterInfoView
								.findViewById(R.id.presenter_image);
						Presenterimageview.setBackgroundColor(Color.WHITE);

						LinearLayout imageborder = (LinearLayout) presenterInfoView
								.findViewById(R.id.imageborder);

						// The profile image is used when enabled and the path is not null, the
						// literal text "null" or empty. Backslashes become slashes and the file is
						// decoded from the app files directory; for example, "img\\p.png" loads
						// filesDir + "/img/p.png". Otherwise the default person image is used if
						// enabled, or the image area is hidden. Any exception, such as decoding a
						// missing file, hides the image.
						try {
							if (PreModel.getSetting() != null
									&& PreModel.getSetting()
											.isSPR_DisplayProfileImage()) {
								String Path = P.getEPR_Image();
								if (Path != null && !Path.equals("null")
										&& !Path.equals("")) {
									imageborder.setVisibility(View.VISIBLE);

									ImagePathOfPresenterForAddToSchdule = Path;

									String Fpath = getActivity()
											.getApplicationContext()
											.getFilesDir().toString();
									Path = Path.replace("\\", "/");
									Bitmap b = BitmapFactory.decodeFile(Fpath
											+ "/" + Path);
									// The decoded bitmap is passed with the target view and size
									// 120 to getCircularBitmap, and the returned bitmap replaces
									// it.
									b = getCircularBitmap(b, Presenterimageview,
											120);
									Presenterimageview.setImageBitmap(b);

								} else if (PreModel.getSetting()
										.isSPR_DisplayProfileDefaultImage()) {

									imageborder.setVisibility(View.VISIBLE);

									Bitmap b = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.default_persion);
									b = getCircularBitmap(b, Presenterimageview,
											120);
									Presenterimageview.setImageBitmap(b);
								} else {
									imageborder.setVisibility(View.GONE);

									Presenterimageview.setVisibility(View.GONE);
								}
							}

						} catch (Exception e1) {

							imageborder.setVisibility(View.GONE);

							Presenterimageview.setVisibility(View.GONE);
						}

						// Countly Analytics Data Pass
						try {
							// Records a profile-view event labelled with the display name and
							// presenter key; failures are ignored.
							countlyAnalytics.sendEventData(menuobject.getMenuName("PresenterTypeList", "Speakers"),
									getResources().getString(R.string.action_prof_view),
									SubjectName, PresenterKey, null);
						} catch (Exception e) {
						}

						try {
							LinearLayout ll_summary_layout = (LinearLayout) presenterInfoView
									.findViewById(R.id.ll_summary_layout);

							TextView presenter_summary_header = (TextView) presenterInfoView
									.findViewById(R.id.presenter_summary_header_textview);
							presenter_summary_header.setTextColor(thm
									.getPageForeColor());

							// Summary, detail info and notes are HTML, wrapped by CustomFont and
							// loaded with an empty base URL and JavaScript enabled. Each section
							// and its header is shown only when the content is non-blank, and the
							// header text is replaced only when a label is configured.
							if (NetworkCheck.nullCheck(P.getEPR_Summary())) {
								ll_summary_layout.setVisibility(View.VISIBLE);

								if (PreModel.getSetting() != null
										&& NetworkCheck.nullCheck(PreModel.getSetting()
												.getSPR_SummaryLabel())) {
									presenter_summary_header
											.setVisibility(View.VISIBLE);
									presenter_summary_header.setText(PreModel
											.getSetting().getSPR_SummaryLabel());
								}
								EPR_Credential_and_EPR_SummaryWebView = (WebView) presenterInfoView
										.findViewById(R.id.EPR_Summary_Webview);
								EPR_Credential_and_EPR_SummaryWebView
										.setVisibility(View.VISIBLE);
								WebSettings webSettings_EPR_Credential_and_EPR_SummaryWebView = EPR_Credential_and_EPR_SummaryWebView
										.getSettings();
								webSettings_EPR_Credential_and_EPR_SummaryWebView
										.setJavaScriptEnabled(true);
								
								// The last argument is the history URL, passed as the literal
								// string "null".
								EPR_Credential_and_EPR_SummaryWebView.loadDataWithBaseURL("",
										CustomFont.getTypeFaceForWebviewRegular(P.getEPR_Summary()),"text/html","UTF-8", "null");

							} else {
								ll_summary_layout.setVisibility(View.GONE);
								presenter_summary_header
										.setVisibility(View.GONE);
							}
						} catch (Exception e) {

						}

						// /EPR_DetailInfo
						try {
							LinearLayout ll_detail_layout = (LinearLayout) presenterInfoView
									.findViewById(R.id.ll_detail_layout);
							TextView presenter_detail_header_textview = (TextView) presenterInfoView
									.findViewById(R.id.presenter_detail_header_textview);
							presenter_detail_header_textview.setTextColor(thm
									.getPageForeColor());

							// Assigned before the emptiness check, unlike the summary view, so
							// onResume and onPause still reach it when the section is hidden.
							EPR_DetailInfo_WebView = (WebView) presenterInfoView
									.findViewById(R.id.EPR_DetailInfo_WebView);

							if (NetworkCheck.nullCheck(P.getEPR_DetailInfo())) {
								ll_detail_layout.setVisibility(View.VISIBLE);

								if (PreModel.getSetting() != null
										&& NetworkCheck.nullCheck(PreModel.getSetting()
												.getSPR_DetailInfoLabel())) {
									presenter_detail_header_textview
											.setVisibility(View.VISIBLE);
									presenter_detail_header_textview
											.setText(PreModel.getSetting()
													.getSPR_DetailInfoLabel());
								}

								EPR_DetailInfo_WebView
										.setVisibility(View.VISIBLE);
								WebSettings webSettings_EPR_DetailInfo_WebViewl = EPR_DetailInfo_WebView
										.getSettings();
								webSettings_EPR_DetailInfo_WebViewl
										.setJavaScriptEnabled(true);

								EPR_DetailInfo_WebView.loadDataWithBaseURL("",
										CustomFont.getTypeFaceForWebviewRegular(P.getEPR_DetailInfo()), "text/html","UTF-8", "null");

							} else {
								ll_detail_layout.setVisibility(View.GONE);
								presenter_detail_header_textview
										.setVisibility(View.GONE);
								EPR_DetailInfo_WebView.setVisibility(View.GONE);
							}

						} catch (Exception e) {

						}

						// / Dispaly Notes
						try {
							LinearLayout ll_notes_layout = (LinearLayout) presenterInfoView
									.findViewById(R.id.ll_notes_layout);
							TextView presenter_notes_header_textview = (TextView) presenterInfoView
									.findViewById(R.id.presenter_notes_header_textview);
							presenter_notes_header_textview.setTextColor(thm
									.getPageForeColor());
							// Also assigned before the check; the section is hidden when the notes
							// text is blank.
							presenter_notes_data_textview = (WebView) presenterInfoView
									.findViewById(R.id.presenter_notes_data_textview);

							if (NetworkCheck.nullCheck(P.getEPR_Notes())) {

								ll_notes_layout.setVisibility(View.VISIBLE);
								presenter_notes_data_textview
										.setVisibility(View.VISIBLE);

								WebSettings webSettings_presenter_notes_data_textview = presenter_notes_data_textview
										.getSettings();
								webSettings_presenter_notes_data_textview
										.setJavaScriptEnabled(true);

								if (PreModel.getSetting() != null
										&& NetworkCheck.nullCheck(PreModel.getSetting()
												.getSPR_NotesLabel())) {
									presenter_notes_header_textview
											.setVisibility(View.VISIBLE);
									presenter_notes_header_textview
											.setText(PreModel.getSetting()
													.getSPR_NotesLabel());
								}

								presenter_notes_data_textview.loadDataWithBaseURL("",
										CustomFont.getTypeFaceForWebviewRegular(P.getEPR_Notes()), "text/html","UTF-8", "null");

							} else {
								ll_notes_layout.setVisibility(View.GONE);
								presenter_notes_header_textview
										.setVisibility(View.GONE);
								presenter_notes_data_textview
										.setVisibility(View.GONE);
							}

						} catch (Exception e) {

						}

						// Screen metrics feed NetworkCheck.getBitmap, which scales every contact
						// and social icon below.
						DisplayMetrics metrics = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay()
								.getMetrics(metrics);

						// Check and Display Social Info
						try {
							// The follow section appears only when social info is enabled and at
							// least one of the four URLs is non-blank. Each button then gets its
							// icon; buttons with a URL are enabled and given an active background,
							// and the rest stay disabled with the default background.
							if (PreModel.getSetting() != null
									&& PreModel.getSetting()
											.isSPR_DisplaySocialInfo()
									&& (NetworkCheck.nullCheck(P.getPSI_FacebookPageURL())
											|| NetworkCheck.nullCheck(P
													.getPSI_GooglePlusPageURL())
											|| NetworkCheck.nullCheck(P
													.getPSI_LinkedInPageURL()) || NetworkCheck.nullCheck(P
											.getPSI_TwitterPageURL()))) {
								LinearLayout follow_me_layout = (LinearLayout) presenterInfoView
										.findViewById(R.id.ll_Follow_me_layout);

								TextView presenter_follow_me_header_textview = (TextView) presenterInfoView
										.findViewById(R.id.presenter_follow_me_header_textview);
								presenter_follow_me_header_textview
										.setTextColor(thm.getPageForeColor());
								facebookUrl = P.getPSI_FacebookPageURL();
								GooglePlusUrl = P.getPSI_GooglePlusPageURL();
								LinkedInUrl = P.getPSI_LinkedInPageURL();
								TwitterUrl = P.getPSI_TwitterPageURL();

								follow_me_layout.setVisibility(View.VISIBLE);

								if (NetworkCheck.nullCheck(PreModel.getSetting()
										.getSPR_SocialInfoLabel())) {
									presenter_follow_me_header_textview
											.setVisibility(View.VISIBLE);
									presenter_follow_me_header_textview
											.setText(PreModel.getSetting()
													.getSPR_SocialInfoLabel());
								}

								ImageButton facebook = (ImageButton) presenterInfoView
										.findViewById(R.id.presenter_facebook);
								Bitmap facebookicon = BitmapFactory
										.decodeResource(getActivity()
												.getApplicationContext()
												.getResources(),
												R.drawable.social_facebook);
								Drawable fd = new BitmapDrawable(
										getResources(), NetworkCheck.getBitmap(
										facebookicon, metrics));
								facebook.setImageDrawable(fd);
								if (NetworkCheck.nullCheck(facebookUrl)) {
									facebook.setClickable(true);
									facebook.setEnabled(true);
									facebook.setBackgroundResource(R.drawable.facebook_button_back_draw_active);
								} else {
									facebook.setClickable(false);
									facebook.setEnabled(false);
								}

								ImageButton googleplus = (ImageButton) presenterInfoView
										.findViewById(R.id.presenter_googleplus);
								Bitmap googleplusicon = BitmapFactory
										.decodeResource(getActivity()
												.getApplicationContext()
												.getResources(),
												R.drawable.social_gplus);
								Drawable gd = new BitmapDrawable(
										getResources(), NetworkCheck.getBitmap(
										googleplusicon, metrics));
								googleplus.setImageDrawable(gd);
								if (NetworkCheck.nullCheck(GooglePlusUrl)) {
									googleplus.setClickable(true);
									googleplus.setEnabled(true);
									googleplus.setBackgroundResource(R.drawable.google_plus_back_button_active);
								} else {
									googleplus.setClickable(false);
									googleplus.setEnabled(false);
								}

								ImageButton Linkedin = (ImageButton) presenterInfoView
										.findViewById(R.id.presenter_linkedin);
								Bitmap Linkedinicon = BitmapFactory
										.decodeResource(getActivity()
												.getApplicationContext()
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

								ImageButton Twitter = (ImageButton) presenterInfoView
										.findViewById(R.id.presenter_twitter);
								Bitmap Twittericon = BitmapFactory
										.decodeResource(getActivity()
												.getApplicationContext()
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
						} catch (Exception e) {

						}

						// The web, mail and phone icons are set unconditionally; the buttons
						// become clickable only in the contact checks below.
						ImageButton web = (ImageButton) presenterInfoView
								.findViewById(R.id.Web);
						Bitmap icon = BitmapFactory
								.decodeResource(getActivity()
										.getApplicationContext().getResources(),
										R.drawable.grey_web);
						Drawable wd = new BitmapDrawable(getResources(),
								NetworkCheck.getBitmap(icon, metrics));
						web.setImageDrawable(wd);

						ImageButton mail = (ImageButton) presenterInfoView
								.findViewById(R.id.mail);
						Bitmap mailicon = BitmapFactory.decodeResource(
								getActivity().getApplicationContext()
										.getResources(), R.drawable.grey_mail);
						Drawable md = new BitmapDrawable(getResources(),
								NetworkCheck.getBitmap(mailicon, metrics));
						mail.setImageDrawable(md);

						ImageButton tel = (ImageButton) presenterInfoView
								.findViewById(R.id.tel);
						Bitmap telicon = BitmapFactory
								.decodeResource(getActivity()
										.getApplicationContext().getResources(),
										R.drawable.grey_phone);
						Drawable td = new BitmapDrawable(getResources(),
								NetworkCheck.getBitmap(telicon, metrics));
						tel.setImageDrawable(td);

						boolean isShowTelSocial = false;
						boolean isShowMailSocial = false;
						boolean isShowWebSocial = false;

						Epr_web = P.getEPR_WebSite();

						// Phone call, Email and Website
						if (NetworkCheck.nullCheck(PresenterPhoneNumber)) {
							RelativeLayout rel_tel = (RelativeLayout) presenterInfoView
									.findViewById(R.id.rel_tel);
							rel_tel.setVisibility(View.VISIBLE);
							isShowTelSocial = true;
							TextView txt_tel = (TextView) presenterInfoView
									.findViewById(R.id.txt_tel);
							txt_tel.setText(PresenterPhoneNumber);
							tel.setClickable(true);
							tel.setEnabled(true);
						}

						if (NetworkCheck.nullCheck(PresenterEmail)) {
							if (isShowTelSocial) {
								TextView sp1 = (TextView) presenterInfoView
										.findViewById(R.id.sp1);
								TextView spp1 = (TextView) presenterInfoView
										.findViewById(R.id.spp1);
								sp1.setVisibility(View.VISIBLE);
								spp1.setVisibility(View.VISIBLE);

							}
							RelativeLayout rel_mail = (RelativeLayout) presenterInfoView
									.findViewById(R.id.rel_mail);
							rel_mail.setVisibility(View.VISIBLE);
							isShowMailSocial = true;
							TextView txt_mail = (TextView) presenterInfoView
									.findViewById(R.id.txt_mail);
							txt_mail.setText(PresenterEmail);
							mail.setClickable(true);
							mail.setEnabled(true);
						}

						if (NetworkCheck.nullCheck(Epr_web)) {
							if (isShowMailSocial || isShowTelSocial) {
								TextView sp2 = (TextView) presenterInfoView
										.findViewById(R.id.sp2);
								TextView spp2 = (TextView) presenterInfoView
										.findViewById(R.id.spp2);
								sp2.setVisibility(View.VISIBLE);
								spp2.setVisibility(View.VISIBLE);
							}
							RelativeLayout rel_web = (RelativeLayout) presenterInfoView
									.findViewById(R.id.rel_web);
							rel_web.setVisibility(View.VISIBLE);
							isShowWebSocial = true;
							TextView txt_web = (TextView) presenterInfoView
									.findViewById(R.id.txt_web);
							txt_web.setText(Epr_web);
							web.setClickable(true);
							web.setEnabled(true);
						}

						// The phone button gets the themed gradient when phone is the only item,
						// when phone and mail are both shown, or whenever web is shown. Example:
						// only web shown still takes the second branch. API 16 and above use
						// setBackground; older versions use the deprecated setBackgroundDrawable.
						if (isShowTelSocial && !isShowMailSocial
								&& !isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								tel.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								tel.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						} else if ((isShowTelSocial && isShowMailSocial)
								|| isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								tel.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								tel.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						}
						// The four mail branches together cover every case where mail is shown, so
						// the mail button gets the gradient whenever its row is visible.
						if (isShowMailSocial && !isShowTelSocial
								&& !isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								mail.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								mail.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						} else if (isShowMailSocial && !isShowTelSocial
								&& isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								mail.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								mail.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						} else if (isShowMailSocial && isShowTelSocial
								&& !isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								mail.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								mail.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						} else if (isShowMailSocial && isShowTelSocial
								&& isShowWebSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								mail.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								mail.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						}
						// The web button gets the gradient when web is alone, when web and mail
						// are both shown, or whenever phone is shown.
						if (isShowWebSocial && !isShowMailSocial
								&& !isShowTelSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								web.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								web.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						} else if ((isShowWebSocial && isShowMailSocial)
								|| isShowTelSocial) {
							if (Build.VERSION.SDK_INT > 15) {
								web.setBackground(thm
										.getGradientColorCallMailWeb());
							} else {
								web.setBackgroundDrawable(thm
										.getGradientColorCallMailWeb());
							}
						}

						// The bottom contact bar appears when at least one of phone, mail or
						// website exists.
						if (isShowTelSocial || isShowMailSocial
								|| isShowWebSocial) {
							LinearLayout ll_bottom_button_layout = (LinearLayout) presenterInfoView
									.findViewById(R.id.ll_bottom_button_layout);
							ll_bottom_button_layout.setVisibility(View.VISIBLE);
						}

						// Display Presentations List


						if (PreModel.getSetting() != null
								&& PreModel.getSetting()
								.isDisplayPresentations()) {
							// getPresenterPresentations() and its getSett() are dereferenced
							// without null checks. An exception here is caught only by the outer
							// handler, so every section after this one is skipped.
							if (P.getPresenterPresentations()
									.getPresentationsList() != null
									&& P.getPresenterPresentations()
									.getPresentationsList().size() > 0) {
								final Set<String> Acticities_Unique_Date;
								final ArrayList<Long> longActivityDate;
								LinearLayout ll_presenter_Activities_layout = (LinearLayout) presenterInfoView
										.findViewById(R.id.presenter_ll_presentations_layout);
								TextView presentation_Header = (TextView) presenterInfoView
										.findViewById(R.id.presenter_presentations_header_textview);
								ll_presenter_Activities_layout
										.setVisibility(View.VISIBLE);
								presentation_Header.setTextColor(thm
										.getPageForeColor());

								RelativeLayout layout = (RelativeLayout) presenterInfoView
										.findViewById(R.id.ll_activity_header);

								// The header falls back to the literal text "Presentations" when
								// no label is configured.
								if (NetworkCheck.nullCheck(P.getPresenterPresentations()
										.getSett().getPresentationsLabel())) {
									presentation_Header
											.setVisibility(View.VISIBLE);
									presentation_Header.setText(P
											.getPresenterPresentations()
											.getSett()
											.getPresentationsLabel());
								} else {
									presentation_Header.setText("Presentations");
								}
								// Collects distinct day keys. Each date string holds epoch
								// milliseconds after "(" and ending at the first "-", or at "+"
								// when there is no "-". For example, "/Date(1500000000000+0000)/"
								// has no "-" and yields "1500000000000".
								Acticities_Unique_Date = new TreeSet<String>();
								longActivityDate = new ArrayList<Long>();

								for (PresenterPresentationsModel.Presentations presentations : P
										.getPresenterPresentations()
										.getPresentationsList()) {
									String PresentationDate = presentations
											.getPresentationDate();

									if (PresentationDate.contains("-")) {
										int dtIdx11 = PresentationDate
												.indexOf("(");
										int dtIdx22 = PresentationDate
												.indexOf("-");

										Acticities_Unique_Date
												.add(String.valueOf(Long
														.valueOf(PresentationDate
																.substring(
																		dtIdx11 + 1,
																		dtIdx22))
														.longValue()));

									} else {
										int dtIdx11 = PresentationDate
												.indexOf("(");
										int dtIdx22 = PresentationDate
												.indexOf("+");

										Acticities_Unique_Date
												.add(String.valueOf(Long
														.valueOf(PresentationDate
																.substring(
																		dtIdx11
																		+ 1,
																		dtIdx22))
														.longValue()));

									}

								}

								// The TreeSet orders keys as text, where "999" would sort after
								// "1000", so they are converted to Long and sorted numerically
								// before the headers are built.
								Iterator<String> itr = Acticities_Unique_Date
										.iterator();
								while (itr.hasNext()) {
									longActivityDate.add(Long.parseLong(itr
											.next()));
								}

								Collections.sort(longActivityDate);
								// One header row per distinct timestamp, formatted as month name,
								// day and year in UTC with US month names. Each header is followed
								// by every presentation whose date string contains that timestamp.
								for (int i = 0; i < longActivityDate.size(); i++) {
									LayoutInflater DateHeaderinflater = (LayoutInflater) getActivity()
											.getSystemService(
													Context.LAYOUT_INFLATER_SERVICE);
									View Prsenter_Activity_List_DateHeader = DateHeaderinflater
											.inflate(
													R.layout.presenter_presentation_layout,
													null);
									RelativeLayout common_date_rl = (RelativeLayout) Prsenter_Activity_List_DateHeader
											.findViewById(R.id.commom_date_ll);
									common_date_rl.setBackgroundColor(thm.getPageBackColor());
									common_date_rl.setVisibility(View.GONE);
									ImageView view = (ImageView) Prsenter_Activity_List_DateHeader
											.findViewById(R.id.imageView11);
									TextView DateHeader = (TextView) Prsenter_Activity_List_DateHeader
											.findViewById(R.id.common_date);
									DateHeader
											.setTextColor(thm.getPageForeColor());
									DateHeader.setVisibility(View.VISIBLE);
									SimpleDateFormat HeaderDateFormat = new SimpleDateFormat(
											"MMMM dd, yyyy", Locale.US);
									HeaderDateFormat.setTimeZone(TimeZone
											.getTimeZone("UTC"));
									String HeaderDate = HeaderDateFormat
											.format(new Date(longActivityDate
													.get(i)));

									DateHeader.setText(HeaderDate);

									ll_presenter_Activities_layout
											.addView(Prsenter_Activity_List_DateHeader);

									// Restarts at 0 for each date, so tags such as "activity0" are
									// unique only within a date group.
									int ctr = 0;
									for (PresenterPresentationsModel.Presentations AObj : P
											.getPresenterPresentations()
											.getPresentationsList()) {
										// Matching is a substring test on the raw date text, not
										// an exact comparison of parsed values.
										if (AObj.getPresentationDate()
												.contains(
														String.valueOf(longActivityDate
																.get(i)))) {

											String event_presenter_key = AObj
													.getEventPresentationKey();

											LayoutInflater inflater = (LayoutInflater) getActivity()
													.getSystemService(
															Context.LAYOUT_INFLATER_SERVICE);
											View Prsenter_Activity_List_Item = inflater
													.inflate(
															R.layout.presenter_presentation_layout,
															null);

											Prsenter_Activity_List_Item
													.setTag("activity" + ctr++);

											Prsenter_Activity_List_Item
													.setOnClickListener(PresenterPresentationListClickListener);

											TextView ActivityName = (TextView) Prsenter_Activity_List_Item
													.findViewById(R.id.activitytitle);
											ActivityName.setTextColor(thm
													.getItemHeaderForeColor());

											TextView activity_time = (TextView) Prsenter_Activity_List_Item
													.findViewById(R.id.activity_time);
											TextView ActivityLocation = (TextView) Prsenter_Activity_List_Item
													.findViewById(R.id.activity_location);

											TextView Activity_Key_parameter = (TextView) Prsenter_Activity_List_Item
													.findViewById(R.id.presenter_activity_list_activity_key);

											ImageView imageView111 = (ImageView) Prsenter_Activity_List_Item
													.findViewById(R.id.imageView1);

											if (NetworkCheck.nullCheck(AObj.getPresentationTitle())) {
												LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_info);
												activity_details_layout
														.setVisibility(View.VISIBLE);
												ActivityName
														.setVisibility(View.VISIBLE);
												ActivityName.setText(AObj
														.getPresentationTitle());
												imageView111
														.setVisibility(View.VISIBLE);
											}
											String Activity_StartTime = "";
											if (NetworkCheck.nullCheck(AObj.getStartTime())) {
												activity_time
														.setVisibility(View.VISIBLE);
												LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_info);
												activity_details_layout
														.setVisibility(View.VISIBLE);
												Activity_StartTime = AObj
														.getStartTime();
												imageView111
														.setVisibility(View.VISIBLE);

											}

											String Activity_EndTime = "";
											if (NetworkCheck.nullCheck(AObj.getEndTime())) {
												activity_time
														.setVisibility(View.VISIBLE);

												LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_info);
												activity_details_layout
														.setVisibility(View.VISIBLE);

												Activity_EndTime = AObj
														.getEndTime();
												imageView111
														.setVisibility(View.VISIBLE);

											}

											// Always set, so an item with neither time shows " - "
											// even though the time view may stay hidden.
											activity_time.setText(Activity_StartTime + " - "+ Activity_EndTime);
											LinearLayout activityimageLayout = (LinearLayout) Prsenter_Activity_List_Item
													.findViewById(R.id.activityimageLayout);
											activityimageLayout
													.setVisibility(View.GONE);

											// ActivityList INSERT PresentationDate
											// Date
											if (NetworkCheck.nullCheck(AObj.getFormattedDate())) {
												LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_info);
												activity_details_layout
														.setVisibility(View.VISIBLE);
												ActivityLocation
														.setVisibility(View.VISIBLE);
												ActivityLocation.setText(AObj
														.getFormattedDate());
												imageView111
														.setVisibility(View.VISIBLE);
											} else {
												imageView111
														.setVisibility(View.VISIBLE);
											}

											// When both name and time are gone, the name view gets
											// a 50px minimum height, vertical centering and
											// padding so the row keeps a tappable size.
											if (ActivityName.getVisibility() == View.GONE
													&& activity_time.getVisibility() == View.GONE) {
												LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_info);
												activity_details_layout
														.setVisibility(View.VISIBLE);
												ActivityName.setMinimumHeight(50);
												ActivityName
														.setGravity(Gravity.CENTER_VERTICAL);
												ActivityName.setPadding(5, 0,
														20, 0);
											} else {
												// With only the date or location line visible, the
												// info container itself receives the same minimum
												// height and centering.
												if (activity_time
														.getVisibility() == View.GONE
														&& ActivityLocation
														.getVisibility() == View.VISIBLE) {
													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
															.findViewById(R.id.activity_info);
													activity_details_layout
															.setMinimumHeight(50);
													activity_details_layout
															.setGravity(Gravity.CENTER_VERTICAL);

													activity_details_layout
															.setPadding(5, 0,
																	20, 0);
													activity_details_layout
															.setVisibility(View.VISIBLE);
												}
											}
											Activity_Key_parameter
													.setText(event_presenter_key);

											ll_presenter_Activities_layout
													.addView(Prsenter_Activity_List_Item);

										}
									}
								}

							}
						}
						// Display Activity List if Present
						try {
							// Same date grouping as presentations, applied to EAC_Date, with
							// location rows and optional activity images. This block has its own
							// try, so a failure here hides only this list.
							if (PreModel.getSetting() != null
									&& PreModel.getSetting()
											.isSPR_DisplayActivity()) {
								if (P.getPresenterActivities().getActList() != null
										&& P.getPresenterActivities()
												.getActList().size() != 0) {

									final Set<String> Acticities_Unique_Date;
									final ArrayList<Long> longActivityDate;

									boolean isDisplayListImage = false, isDisplayDefaultListImage = false;
									// Image display follows the activity module's list-image
									// settings; with no settings, both flags stay false and no
									// image area is shown.
									ActivityClassSingleton ActModel = ActivityClassSingleton
											.getAct_instance(getActivity(),
													Eventkey);
									if (ActModel != null
											&& ActModel.getActivitySetting() != null) {
										isDisplayListImage = ActModel
												.getActivitySetting()
												.isSAC_DisplayListImage();
										isDisplayDefaultListImage = ActModel
												.getActivitySetting()
												.isSAC_DisplayListDefaultImage();
									}
									// Missing or failed images fall back to noimageavailable;
									// decoded images are cached in memory and on disk and use
									// RGB_565 to halve memory per pixel compared with ARGB_8888.
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageForEmptyUri(
													R.drawable.noimageavailable)
											.showImageOnFail(
													R.drawable.noimageavailable)
											.cacheInMemory(true)
											.cacheOnDisc(true)
											.considerExifParams(true)
											.bitmapConfig(
													Bitmap.Config.RGB_565)
											.build();

									LinearLayout ll_presenter_Activities_layout = (LinearLayout) presenterInfoView
											.findViewById(R.id.presenter_ll_activities_layout);
									TextView Activities_Header = (TextView) presenterInfoView
											.findViewById(R.id.presenter_activities_header_textview);
									ll_presenter_Activities_layout
											.setVisibility(View.VISIBLE);
									Activities_Header.setTextColor(thm
											.getPageForeColor());

									RelativeLayout layout = (RelativeLayout) presenterInfoView
											.findViewById(R.id.ll_activity_header);
									if (NetworkCheck.nullCheck(PreModel.getSetting()
											.getSPR_ActivityLabel())) {
										Activities_Header
												.setVisibility(View.VISIBLE);
										Activities_Header.setText(PreModel
												.getSetting()
												.getSPR_ActivityLabel());
									}

									Acticities_Unique_Date = new TreeSet<String>();
									longActivityDate = new ArrayList<Long>();

									for (PresenterActivitiesModel.Activities activities : P
											.getPresenterActivities()
											.getActList()) {
										String activityDate = activities
												.getEAC_Date();

										if (activityDate.contains("-")) {
											int dtIdx11 = activityDate
													.indexOf("(");
											int dtIdx22 = activityDate
													.indexOf("-");

											Acticities_Unique_Date.add(String
													.valueOf(Long.valueOf(
															activityDate
																	.substring(
																			dtIdx11 + 1,
																			dtIdx22))
															.longValue()));

										} else {
											int dtIdx11 = activityDate
													.indexOf("(");
											int dtIdx22 = activityDate
													.indexOf("+");

											Acticities_Unique_Date.add(String
													.valueOf(Long.valueOf(
															activityDate
																	.substring(
																			dtIdx11 + 1,
																			dtIdx22))
															.longValue()));

										}

									}

									Iterator<String> itr = Acticities_Unique_Date
											.iterator();
									while (itr.hasNext()) {
										longActivityDate.add(Long
												.parseLong(itr.next()));
									}

									Collections.sort(longActivityDate);

									for (int i = 0; i < longActivityDate.size(); i++) {
										LayoutInflater DateHeaderinflater = (LayoutInflater) getActivity()
												.getSystemService(
														Context.LAYOUT_INFLATER_SERVICE);
										View Prsenter_Activity_List_DateHeader = DateHeaderinflater
												.inflate(
														R.layout.presenter_info_activity_list_custom_layout,
														null);
										ImageView imageView1 = (ImageView) Prsenter_Activity_List_DateHeader
												.findViewById(R.id.imageView1);
										// Header rows use the same item layout with the icon
										// hidden and the date bar shown, unlike presentation
										// headers, which hide the date bar.
										imageView1.setVisibility(View.GONE);
										RelativeLayout common_date_rl = (RelativeLayout) Prsenter_Activity_List_DateHeader
												.findViewById(R.id.commom_date_ll);
										common_date_rl.setBackgroundColor(thm.getPageBackColor());
										common_date_rl.setVisibility(View.VISIBLE);
										ImageView view = (ImageView) Prsenter_Activity_List_DateHeader
												.findViewById(R.id.imageView11);
										TextView DateHeader = (TextView) Prsenter_Activity_List_DateHeader
												.findViewById(R.id.common_date);
										DateHeader
												.setTextColor(thm.getPageForeColor());
										DateHeader.setVisibility(View.VISIBLE);
										SimpleDateFormat HeaderDateFormat = new SimpleDateFormat(
												"MMMM dd, yyyy", Locale.US);
										HeaderDateFormat.setTimeZone(TimeZone
												.getTimeZone("UTC"));
										String HeaderDate = HeaderDateFormat
												.format(new Date(
														longActivityDate.get(i)));

										DateHeader.setText(HeaderDate);

										ll_presenter_Activities_layout
												.addView(Prsenter_Activity_List_DateHeader);

										int ctr = 0;
										for (PresenterActivitiesModel.Activities AObj : P
												.getPresenterActivities()
												.getActList()) {
											if (AObj.getEAC_Date().contains(
													String.valueOf(longActivityDate
															.get(i)))) {

												String Activity_Paramenter_key = AObj
														.getEAC_EventActivityKEY();

												LayoutInflater inflater = (LayoutInflater) getActivity()
														.getSystemService(
																Context.LAYOUT_INFLATER_SERVICE);
												View Prsenter_Activity_List_Item = inflater.inflate(R.layout.presenter_info_activity_list_custom_layout,
																null);

												Prsenter_Activity_List_Item.setTag("activity"+ ctr++);

												Prsenter_Activity_List_Item.setOnClickListener(PresenterActivityListClickListener);
												
												TextView ActivityName = (TextView) Prsenter_Activity_List_Item
														.findViewById(R.id.activitytitle);
												ActivityName.setTextColor(thm
														.getItemHeaderForeColor());

												TextView activity_time = (TextView) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_time);
												TextView ActivityLocation = (TextView) Prsenter_Activity_List_Item
														.findViewById(R.id.activity_location);

												TextView Activity_Key_parameter = (TextView) Prsenter_Activity_List_Item
														.findViewById(R.id.presenter_activity_list_activity_key);

												ImageView imageView111 = (ImageView) Prsenter_Activity_List_Item
														.findViewById(R.id.imageView1);

												if (NetworkCheck.nullCheck(AObj
														.getEAC_ActivityName())) {
													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
															.findViewById(R.id.activity_info);
													activity_details_layout
															.setVisibility(View.VISIBLE);
													ActivityName
															.setVisibility(View.VISIBLE);
													ActivityName.setText(AObj
															.getEAC_ActivityName());
													imageView111
															.setVisibility(View.VISIBLE);
												}
												String Activity_StartTime = "";
												if (NetworkCheck.nullCheck(AObj
														.getEAC_StartTime())) {
													activity_time
															.setVisibility(View.VISIBLE);
													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
															.findViewById(R.id.activity_info);
													activity_details_layout
															.setVisibility(View.VISIBLE);
													Activity_StartTime = AObj
															.getEAC_StartTime();
													imageView111
															.setVisibility(View.VISIBLE);

												}

												String Activity_EndTime = "";
												if (NetworkCheck.nullCheck(AObj.getEAC_EndTime())) {
													activity_time.setVisibility(View.VISIBLE);

													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item
															.findViewById(R.id.activity_info);
													activity_details_layout.setVisibility(View.VISIBLE);

													Activity_EndTime = AObj.getEAC_EndTime();
													imageView111.setVisibility(View.VISIBLE);

												}

												activity_time.setText(Activity_StartTime
														+ " - "
														+ Activity_EndTime);

												LinearLayout activityimageLayout = (LinearLayout) Prsenter_Activity_List_Item.findViewById(R.id.activityimageLayout);
												activityimageLayout.setVisibility(View.GONE);
												ImageView activity_image = (ImageView) Prsenter_Activity_List_Item.findViewById(R.id.activity_image);

												try {
													String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
													// A non-empty image path is loaded as a file URI
													// under the app files directory with backslashes
													// turned into slashes. Otherwise the placeholder is
													// shown if default images are enabled, or the image
													// area is hidden. Any exception hides it.
													if (isDisplayListImage&& AObj.getEAC_Image() != null
															&& !AObj.getEAC_Image().isEmpty()){

														String path = AObj.getEAC_Image();
														path = path.replace("\\", "/");

														activityimageLayout.setVisibility(View.VISIBLE);
														imageLoader.displayImage("file://"+ Fpath + "/" + path,activity_image,options);

													} else if (isDisplayDefaultListImage) {
														activity_image.setImageResource(R.drawable.noimageavailable);
														activityimageLayout.setVisibility(View.VISIBLE);
													} else {
														activityimageLayout.setVisibility(View.GONE);
													}

												} catch (Exception e1) {

													activityimageLayout.setVisibility(View.GONE);
												}

												// ActivityList INSERT Location
												if (NetworkCheck.nullCheck(AObj.getELR_Name())) {
													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item.findViewById(R.id.activity_info);
													activity_details_layout.setVisibility(View.VISIBLE);
													ActivityLocation.setVisibility(View.VISIBLE);
													ActivityLocation.setText(AObj.getELR_Name());
													imageView111.setVisibility(View.VISIBLE);
												} else {
													imageView111.setVisibility(View.VISIBLE);
												}

												if (ActivityName.getVisibility() == View.GONE
														&& activity_time.getVisibility() == View.GONE) {
													LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item.findViewById(R.id.activity_info);
													activity_details_layout.setVisibility(View.VISIBLE);
													ActivityName.setMinimumHeight(50);
													ActivityName.setGravity(Gravity.CENTER_VERTICAL);
													ActivityName.setPadding(5,
															0, 20, 0);
												} else {
													if (activity_time.getVisibility() == View.GONE && ActivityLocation.getVisibility() == View.VISIBLE) {

														LinearLayout activity_details_layout = (LinearLayout) Prsenter_Activity_List_Item.findViewById(R.id.activity_info);
														activity_details_layout.setMinimumHeight(50);
														activity_details_layout.setGravity(Gravity.CENTER_VERTICAL);

														activity_details_layout.setPadding(5, 0, 20, 0);
														activity_details_layout.setVisibility(View.VISIBLE);

													}
												}
												Activity_Key_parameter.setText(Activity_Paramenter_key);
												

												ll_presenter_Activities_layout.addView(Prsenter_Activity_List_Item);

											}
										}
									}

								}
							}

						} catch (Exception e) {
						}

						// show document List if Present
						try {
							// Documents appear only when the settings enable them;
							// NetworkCheck.getCategorywiseDocList regroups the presenter's list
							// before rendering.
							if (PreModel.getSetting() != null
									&& PreModel.getSetting()
											.isSPR_DisplayDocument()) {
								ArrayList<EventDocumentList> DocList = NetworkCheck.getCategorywiseDocList(getActivity(),P.getDocList());

								if (DocList != null && DocList.size() != 0) {

									LinearLayout presenter_ll_document_list_layout = (LinearLayout) presenterInfoView
											.findViewById(R.id.presenter_ll_document_list_layout);

									RelativeLayout rl_of_doc_header = (RelativeLayout) presenterInfoView
											.findViewById(R.id.rl_of_doc_header);
									TextView presenter_document_list_header_textview = (TextView) presenterInfoView
											.findViewById(R.id.presenter_document_list_header_textview);
									presenter_document_list_header_textview.setTextColor(thm.getPageForeColor());


									// The document container is made visible only inside this
									// label check, so without a label the rows are still added but
									// the container keeps its layout-defined visibility.
									if (NetworkCheck.nullCheck(PreModel.getSetting()
											.getSPR_DocumentLabel())) {
										presenter_document_list_header_textview.setText(PreModel.getSetting().getSPR_DocumentLabel());
										presenter_ll_document_list_layout.setVisibility(View.VISIBLE);
										presenter_document_list_header_textview.setVisibility(View.VISIBLE);
										rl_of_doc_header.setVisibility(View.VISIBLE);
									}
									
									for (final EventDocumentList DL : DocList) {

										LayoutInflater documentInflater = (LayoutInflater) getActivity()
												.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View Prsenter_Activity_document_item = documentInflater
												.inflate(
														R.layout.document_custom_layout,
														null);

										TextView doc_name_textview = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.doc_name_textview);

										TextView Doc_type_textview = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.doc_type_textview);

										TextView access_code = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.access_code);
										
										TextView isAuth = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.isAuth);
										
										// Access code, authentication flag and path are stored in
										// hidden TextViews on the row, where the download step can
										// read them back from the tapped view.
										if (NetworkCheck.nullCheck(DL.getAccessCode())) {
											access_code.setText(DL.getAccessCode());
										}
										isAuth.setText(DL.isIsAuthenticationRequired() + "");
										// Lock image is visible when authentication is required
										ImageView auth_lock = (ImageView) Prsenter_Activity_document_item
												.findViewById(R.id.auth_lock);
										if(DL.isIsAuthenticationRequired()){
											auth_lock.setVisibility(View.VISIBLE);
										}
										else {
											auth_lock.setVisibility(View.GONE);
										}
										
										TextView view = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.doc_key_textview);
										
										TextView doc_mime_type_textview = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.doc_mime_type_textview);

										TextView edo_path = (TextView) Prsenter_Activity_document_item
												.findViewById(R.id.edo_path);

										ProgressBar bar = (ProgressBar) Prsenter_Activity_document_item
												.findViewById(R.id.doc_pdf_progressbar);

										ImageView imageView1 = (ImageView) Prsenter_Activity_document_item
												.findViewById(R.id.imageView1);

										Button open_pdf = (Button) Prsenter_Activity_document_item
												.findViewById(R.id.doc_pdf_btn);

										// If the document already exists inside external storage,
										// the placeholder icon is swapped for the open button
										// before any tap.
										File Docfile = new File(
												Environment
														.getExternalStorageDirectory()
														+ "/" + DL.getEDO_Path());

										if (isInsideExternalStorage(Docfile) && Docfile.exists()) {
											imageView1.setVisibility(View.GONE);
											open_pdf.setVisibility(View.VISIBLE);

										}

										// The tapped row is remembered first so the code 4
										// permission callback can reopen it. On API 23 and above,
										// both read and write storage permissions must be held
										// before onDocClcked runs.
										Prsenter_Activity_document_item.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												docView = v;
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
													if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
															ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
														onDocClcked(v);
													}else{
														requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
													}
												}else{
													onDocClcked(v);
												}
											}
										});

										if (NetworkCheck.nullCheck(DL.getEDO_Name())) {

											doc_name_textview.setVisibility(View.VISIBLE);
											doc_name_textview.setText(DL.getEDO_Name());
										} else {
											doc_name_textview.setVisibility(View.GONE);
										}

										// not Used
										if (NetworkCheck.nullCheck(DL.getLDT_DocumentTypeName())) {
											Doc_type_textview.setVisibility(View.GONE);
											Doc_type_textview.setText(DL.getLDT_DocumentTypeName());
										} else {
											Doc_type_textview.setVisibility(View.GONE);
										}

										// Used
										if (NetworkCheck.nullCheck(DL.getEDO_Size())) {
											Doc_type_textview.setText(DL.getEDO_Size());
											Doc_type_textview.setVisibility(View.VISIBLE);
										} else {
											Doc_type_textview.setVisibility(View.GONE);
										}

										// not Used
										if (NetworkCheck.nullCheck(DL.getLDT_MIMEType())) {
											doc_mime_type_textview.setVisibility(View.GONE);
										} else {
											doc_mime_type_textview.setVisibility(View.GONE);
											doc_mime_type_textview.setText(DL.getLDT_MIMEType());
										}

										// Raw EDO_Path, read back by onDocClcked to build the
										// local path and the download URL.
										edo_path.setText(DL.getEDO_Path());

										presenter_ll_document_list_layout
												.addView(Prsenter_Activity_document_item);

									}

								}

							}

						} catch (Exception e) {

						}

						// /// Dispaly Additional Info
						try {
							// Additional info needs the setting enabled and a non-empty list. Each
							// entry becomes a row whose heading, description, summary, detail and
							// notes lines are each shown only when non-blank.
							if (PreModel.getSetting() != null
									&& PreModel.getSetting()
											.isSPR_DisplayAdditionalInfo()
									&& P.getPresenterAdditionalInfoList() != null
									&& P.getPresenterAdditionalInfoList()
											.size() != 0) {
								LinearLayout ll_presenter_Additional_Info_layout = (LinearLayout) presenterInfoView
										.findViewById(R.id.presenter_ll_additional_info_layout);
								TextView Presenter_Header = (TextView) presenterInfoView
										.findViewById(R.id.presenter_additional_header_textview);

								RelativeLayout ll_add_info_header = (RelativeLayout) presenterInfoView
										.findViewById(R.id.ll_add_info_header);
								ll_presenter_Additional_Info_layout
										.setVisibility(View.VISIBLE);

								// The header text, color and header bar are applied only with a
								// configured label; otherwise only the container is made visible.
								if (NetworkCheck.nullCheck(PreModel.getSetting()
										.getSPR_AdditionalInfoLabel())) {
									Presenter_Header.setText(PreModel
											.getSetting()
											.getSPR_AdditionalInfoLabel());
									Presenter_Header.setVisibility(View.VISIBLE);
									Presenter_Header.setTextColor(thm
											.getPageForeColor());
									ll_add_info_header
											.setVisibility(View.VISIBLE);
								}

								for (EventAdditionalInfoList AL : P
										.getPresenterAdditionalInfoList()) {

									LayoutInflater AdditionalInfoinflater = (LayoutInflater) getActivity()
											.getSystemService(
													Context.LAYOUT_INFLATER_SERVICE);
									View Prsenter_Activity_Additional_info_item = AdditionalInfoinflater
											.inflate(
													R.layout.presenter_info_activity_additional_info_custom_layout,
													null);

									Prsenter_Activity_Additional_info_item
											.setOnClickListener(PresenterAdditionalInfoClickListener);

									TextView AdditionalHeadingText = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.additional_Heading);
									AdditionalHeadingText.setTextColor(thm.getItemHeaderForeColor());

									TextView additional_description = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.additional_description);

									TextView additional_summary = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.additional_summary);

									TextView additional_detailinfo = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.additional_detailinfo);

									TextView additional_notes = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.additional_notes);

									TextView AdditionalInfoKEY = (TextView) Prsenter_Activity_Additional_info_item
											.findViewById(R.id.AdditionalInfoKEY);
									AdditionalInfoKEY.setText(AL.getAdditionalInfoKEY());

									if (NetworkCheck.nullCheck(AL.getHeading())) {
										AdditionalHeadingText
												.setVisibility(View.VISIBLE);
										AdditionalHeadingText.setText(AL
												.getHeading());
									} else {
										AdditionalHeadingText
												.setVisibility(View.GONE);
									}

									if (NetworkCheck.nullCheck(AL.getDescription())) {
										additional_description
												.setVisibility(View.VISIBLE);
										additional_description.setText(AL
												.getDescription());
									} else {
										additional_description
												.setVisibility(View.GONE);

									}

									if (NetworkCheck.nullCheck(AL.getSummary())) {
										additional_summary
												.setVisibility(View.VISIBLE);
										additional_summary.setText(AL
												.getSummary());
									} else {
										additional_summary
												.setVisibility(View.GONE);
									}

									if (NetworkCheck.nullCheck(AL.getDetailInfo())) {
										additional_detailinfo
												.setVisibility(View.VISIBLE);
										additional_detailinfo.setText(AL
												.getDetailInfo());
									} else {
										additional_detailinfo
												.setVisibility(View.GONE);
									}

									if (NetworkCheck.nullCheck(AL.getNotes())) {
										additional_notes
												.setVisibility(View.VISIBLE);
										additional_notes.setText(AL.getNotes());
									} else {
										additional_notes.setVisibility(View.GONE);
									}
									ll_presenter_Additional_Info_layout
											.addView(Prsenter_Activity_Additional_info_item);

								}
							}

						} catch (Exception e) {
						}

						// Check is present in Add To Favorite
						checkAddToSchdule();

						// Only the first matching presenter is rendered, even if the file lists
						// the same key more than once.
						break;
					}
				}

			}
			// A deep link to a key with no match closes the screen instead of showing an empty
			// profile.
			if(getArguments().containsKey("deepLinkingKey")){
				if(countProfileMatch == 0) {
					mainFragmentActivity.popFragments();
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Resolves the row's path under external storage with backslashes turned into slashes and
	 * refuses paths that escape that root. An existing file is opened. Otherwise, with
	 * connectivity, it downloads through NetworkCheck and wires the open button to the same file,
	 * and without connectivity it shows the no-network message and hides the open button and
	 * progress bar.
	 */
	private void onDocClcked(View v){
		TextView edo_path = (TextView) v.findViewById(R.id.edo_path);
		ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.doc_pdf_progressbar);
		final Button open_pdf = (Button) v.findViewById(R.id.doc_pdf_btn);

		final File Docfile = new File(Environment.getExternalStorageDirectory() + "/"+edo_path.getText().toString().replace("\\", "/"));
		if (!isInsideExternalStorage(Docfile)) {
			return;
		}
		if (Docfile.exists()) {
			try {
				NetworkCheck.openFile(getActivity(), Docfile);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {

			// The download path runs only when both connectivity checks pass; any other result
			// goes to the no-network branch.
			if (NetworkCheck
					.checkNetworkConnection(getActivity()
							.getApplicationContext())
					&& NetworkCheck
					.checkNetworkConnectionWithWifi(getActivity()
							.getApplicationContext())) {
				String DocName = ((TextView) v
						.findViewById(R.id.doc_name_textview)).getText()
						.toString();
				if (!Docfile.exists()) {
					// The download URL appends the stored path as-is, backslashes included, to the
					// image base URL, and the same string is handed to the activity via
					// setDocumentpath.
					String documentpath = ApplicationClass.EventsUrlImage + edo_path.getText().toString();

					mainFragmentActivity.setDocumentpath(documentpath);


					NetworkCheck.downloadDpcumentsWithAuth(getActivity(), v, documentpath);
					try {
						countlyAnalytics.sendEventData(menuobject.getMenuName("PresenterTypeList", "Speakers"),
								getResources().getString(R.string.action_doc_download),
								DocName, PresenterKey, null);
					} catch (Exception e) {
					}
				}
				// The open button is bound to the resolved local file, so it works once the
				// download has written it there.
				open_pdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							NetworkCheck.openFile(getActivity(), Docfile);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

			} else {

				showMessage(AppResource.getValue("APP.NoNetworkTitle",
						"Alert")
						+ "\n"
						+ AppResource.getValue("APP.NoNetworkMessage",
						"No network avalible"));
				open_pdf.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}

		}
	}
	/**
	 * Compares canonical paths, which resolve ".." segments and symbolic links, and requires the
	 * root plus a separator as prefix. With root "/storage/emulated/0",
	 * "/storage/emulated/0/docs/a.pdf" passes, "/storage/emulated/0/../1/a.pdf" resolves to
	 * "/storage/emulated/1/a.pdf" and fails, and "/storage/emulated/00/a" fails on the separator.
	 * If canonicalization throws, the file counts as outside.
	 */
	private static boolean isInsideExternalStorage(File file) {
		try {
			String base = Environment.getExternalStorageDirectory().getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDetach() {

		// The telephony listener is removed with LISTEN_NONE before super.onDetach, while
		// getActivity() can still return the host.
		if (phoneListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}

		super.onDetach();
		// Cancels the shared document task and clears the static reference so no further work runs
		// for this screen after detach.
		if (ApplicationSettingClass.doctask != null) {
			ApplicationSettingClass.doctask.cancel(true);
			ApplicationSettingClass.doctask = null;
		}
	}

	/**
	 * Sets the favorite icon from whether a Presenter_Favorite row exists for this presenter and
	 * event; the cursor and database are closed before returning.
	 */
	private void checkAddToSchdule() {
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

		Cursor c_ser = db1.query("Presenter_Favorite",
				new String[] { "Presenter_Key" },
				"Presenter_Key = ? and Event_Key = ?", new String[] {
						PresenterKey,Eventkey }, null,null, null);
		ImageView addto_schedule_Image = (ImageView) presenterInfoView
				.findViewById(R.id.addto_schedule_Image);

		if (c_ser.getCount() > 0) {
			addto_schedule_Image.setImageResource(R.drawable.blue_favorited);
		} else {
			addto_schedule_Image.setImageResource(R.drawable.grey_favorite);
		}
		c_ser.close();
		DatabaseManager.getInstance().closeDatabase();

	}

	// CustomAdapter for Sort By Spinner
	class SpinnerAdapter extends ArrayAdapter<String> {
		List<String> objects = null;

		public SpinnerAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			this.objects = objects;

		}

		@Override
		public View getDropDownView(int position, View v, ViewGroup parent) {
			return getCustomView(position, v, parent);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View vi = getCustomView(position, v, parent);
			TextView txt_category = (TextView) vi
					.findViewById(R.id.txt_category);

			txt_category.setTextColor(Color.parseColor("#999999"));

			return vi;
		}

		/**
		 * Recycles convertView with a ViewHolder stored in its tag, so txt_category is looked up
		 * only when a row is first inflated.
		 */
		public View getCustomView(int position, View v, ViewGroup parent) {

			ViewHolder holder;
			LayoutInflater inflater = getActivity().getLayoutInflater();

			if (v == null) {
				v = inflater.inflate(R.layout.att_sortby_catagory_items,
						parent, false);
				holder = new ViewHolder();
				holder.txt_category = (TextView) v
						.findViewById(R.id.txt_category);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.txt_category.setText(objects.get(position));

			return v;
		}

		class ViewHolder {
			TextView txt_category;
		}
	}

	/**
	 * Custom back handling. With flag "2" and no favorites left for this filter, the usual pop is
	 * replaced by navigation to the menu or the presenter type list. Any other case, including a
	 * null favorites result, marks back-pressed and pops normally.
	 */
	public void backToBackScreen() {
		// Clearing the singleton forces getInstance to rebuild the type list for the current event
		// and filter instead of reusing cached counts.
		ListCountSingleton._instance = null;
		ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(),
				Eventkey, MenuTypeName,DataFilterKey);
		int typeCount = TypeList.getMenuTypeList(MenuTypeName).size();

		ArrayList<String> favoriteKeys = getPresenterFavoritekeyList();
		if (this.flag != null && this.flag.equals("2") && favoriteKeys != null && favoriteKeys.size() == 0) {

			// With the type list page disabled, the whole stack is cleared. Phones then show the
			// tile or list menu, while tablets only get the cleared stack.
			if (!this.PreModel.getSetting().isDisplayTypeListPage()) {

				mainFragmentActivity.mStacks.clear();

				if (!ApplicationClass.isTablet) {

					((ApplicationClass) getActivity().getApplication())
					.setBackPressed(false);
					Fragment fragment = null;
					if(mainFragmentActivity.isTile()){
						fragment = new MenuTileFragment();
					}else{
						fragment = new MenuActivity();
					}
					mainFragmentActivity.pushFragments(fragment, true, true, false);

				}

			} else {

				// With more than one presenter type, this screen is popped, and one more entry is
				// popped when the stack then holds 2 or 3. The type list is pushed with the
				// current header as its name.
				if (typeCount > 1) {
					((ApplicationClass) getActivity().getApplication())
					.setBackPressed(false);
					Fragment fragment = new PresenterTypeActivity();
					mainFragmentActivity.mStacks.pop();
					if(mainFragmentActivity.mStacks.size() == 2
							|| mainFragmentActivity.mStacks.size() == 3){
						mainFragmentActivity.mStacks.pop();
					}

					Bundle extras = new Bundle();
					extras.putString("Name", headerLabel);
					fragment.setArguments(extras);

					mainFragmentActivity.pushFragments(fragment, true, false, false);

				} else {

					// With a single type, phones replace this screen with the menu. Tablets replay
					// the stored menu selection through MenuClickListener using the saved menu
					// type and position.
					if (!ApplicationClass.isTablet) {
						((ApplicationClass) getActivity().getApplication())
						.setBackPressed(false);
						Fragment fragment = null;
						if(mainFragmentActivity.isTile()){
							fragment = new MenuTileFragment();
						}else{
							fragment = new MenuActivity();
						}
						mainFragmentActivity.mStacks.pop();
						mainFragmentActivity.pushFragments(fragment, true, true, false);

					}else{
						((ApplicationClass) getActivity().getApplication())
						.setBackPressed(true);
						((ApplicationClass) getActivity().getApplication())
						.setBackPressed(true);
						MenuClickListener mobje = new MenuClickListener (getActivity(),mainFragmentActivity.getMenuList(), Eventkey);
						mobje.handleMenuClicked(((ApplicationClass) getActivity().getApplication()).getMenuType(),((ApplicationClass) getActivity().getApplication()).getMenuposition(),null);
					}

				}

			}

		} else {

			((ApplicationClass) getActivity().getApplication())
			.setBackPressed(true);
			mainFragmentActivity.popFragments();
		}

	}

}
