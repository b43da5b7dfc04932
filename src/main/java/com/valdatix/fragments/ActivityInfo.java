package com.valdatix.fragments;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.models.ActivityRegisterCount;
import com.valdatix.moduleabstract.AbstractProfileActivity;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.TouchImageViewActivity;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.polls.PollQuestion;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;
import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.NotesModel;
import com.valdatix.models.QuestionsSettingClass;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.polls.PollType;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.models.ActivityLike;
import com.valdatix.mti.ScanActivity;
import java.io.FileOutputStream;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import com.valdatix.asaquestionmodule.QuestionAnswerFragment;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.photoshare.ActivityFeeds;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import utils.CommonMethodsForSyncSchedules;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import com.valdatix.models.ActivityRegUnRegPostClass;
import com.valdatix.mti.SyncSchedulesOnLogInAsyncTask;
import utils.ListCountSingleton;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import com.valdatix.models.AbstractsModelList;
import com.valdatix.models.ActivityPresentersModel;
import com.valdatix.models.EventAdditionalInfoList;
import com.valdatix.models.EventDocumentList;
import com.valdatix.models.PresentersModel;
import com.valdatix.mti.SurveyTypes;
import com.valdatix.mti.TrackDateWiseWithActivityListInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import utils.CustomFont;
import android.os.AsyncTask;
import com.valdatix.models.ActivitiesModel.ActivitiesList.Presentations;
import com.valdatix.polls.PollAnswerActivity;
import com.valdatix.polls.PollingActivity;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import utils.ApplicationSettingClass;
import org.apache.commons.io.IOUtils;

/**
 * Fragment hosted through mainFragmentActivity from BaseFragment. Screens opened from here are
 * pushed onto that host's fragment stack, except the poll screen, which uses the static
 * MainFragmentsContainerActivity.mActivity.
 */
public class ActivityInfo extends BaseFragment {
	//holds the value of Eventkey
	private String Eventkey = null;

	LayoutInflater inflater;

	/**
	 * Label beside the check-in icon. It is assigned in onCreateView, and isSessionCheckedIn
	 * writes to it, so that method must not run before those assignments.
	 */
	TextView txt_chkin;

	/**
	 * Copied from the activity settings in loadUiWithData. It decides whether the host's sponsor
	 * banner stays visible while this screen is shown.
	 */
	boolean DisplayRotatingSponsorBanner = false;

	/**
	 * Date string stored with a favorite. It is either the activity's raw EAC_Date or, when a
	 * favorite of this event already falls on the same calendar day, that favorite's stored
	 * Activity_Date string; loadUiWithData chooses between them.
	 */
	private String ActivityDate_ = null;

	/**
	 * Both UTC strings are parsed with the pattern yyyy-MM-dd HH:mm:ss in ReminderAfterAccept to
	 * build the calendar event's start and end.
	 */
	String EndDateTimeUTC;
	String StartDateTimeUTC;
	/**
	 * Root view inflated in onCreateView. Most methods look up their widgets in it, so they assume
	 * the view has already been created.
	 */
	View activityInfoView;
	/**
	 * Check-in icon. isSessionCheckedIn and every check-in result callback repaint it, blue when
	 * checked in and grey otherwise.
	 */
	ImageView addto_checkin_Image;
	/**
	 * Legend bitmaps decoded from the app files directory in onCreateView and drawn as a row of
	 * small square icons.
	 */
	ArrayList<Bitmap> imageArray;
	/**
	 * Holds the legend icon row. It is hidden when no legend image could be loaded.
	 */
	LinearLayout llContainer;
	//container of the rotating sponsor banner
	LinearLayout sponsor_banner;
	/**
	 * Favorite button clicked before the calendar permission prompt. onRequestPermissionsResult
	 * passes it back to addToFavrite once the user answers.
	 */
	View view;
	/**
	 * "1" marks the next check-in post as a removal and "0" as a check-in. It is sent as
	 * IsDeleted, so it must be set before each SessionCheckedIntask is built.
	 */
	String isDeleteSessionCheckIn = null;
	/**
	 * "1", "2" or "3", copied from the DisplayCheckIn setting before a check-in and sent as
	 * CheckInMethod in the post body.
	 */
	String sessionCheckInMethod = null;
	/**
	 * Profile page heading from the settings. It becomes the host header and is passed to the note
	 * editor as PROFILE_TYPE.
	 */
	String headerLabel = null;
	/**
	 * Filled by PollQuestionAsyncTask on its background thread and read in its onPostExecute,
	 * which decides which poll screen to open.
	 */
	ArrayList<PollQuestion> pollquestion = null;
	String Name_for_google_analytics = "";
	/**
	 * Progress dialog that PollQuestionAsyncTask shows before its request and dismisses when it
	 * finishes.
	 */
	ProgressDialog pd = null;
	ApplicationResource AppResource = null;
	/**
	 * Poll display setting. The poll button is shown only when this is true and
	 * PollShowMapping.json maps this activity.
	 */
	boolean SAC_DisplayPoll = false;
	/**
	 * Text that replaces the survey label once every survey mapped to this activity has a stored
	 * response.
	 */
	String SAC_SurveyCompletionLabel = null;
	boolean isActivtyList = false;
	/**
	 * Reminder lead time chosen in the reminder dialog: 10, 30, 60 or 120 minutes, or 0 for no
	 * reminder. With 0 the event gets no alarm flag and no reminder row.
	 */
	int MinutesReminder = 0;
	/**
	 * Navigation argument. backToBackScreen treats "2" as the case where leaving may replace the
	 * stack with a menu screen.
	 */
	String flag = "";
	boolean isMySession = false;
	/**
	 * True when the screen was opened from the map. backToBackScreen then tells the application
	 * that the user came from "MAP".
	 */
	boolean ComeFromMap = false;
	Theme thm = null;
	/**
	 * These three values are stored in the favorite row as Activity_imagepath, ImageFlag and
	 * Default_ImageFlag. The two flags hold the text "true" or "false" built from the settings'
	 * booleans.
	 */
	String ImagePath = "";
	String DefaultImageFlag = "false";
	String ImageFalg = "false";
	/**
	 * Stays true only when no like, comment, register, poll, favorite or check-in control gets
	 * shown. The note button row is then resized to half the screen width and centered.
	 */
	boolean isOnlyNoteButton = true;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	String Date_activity = "";
	/**
	 * Activity date as MM/dd/yyyy, with the start time appended when there is one. It is sent with
	 * each analytics event from this screen.
	 */
	String Countly_EAC_Date = null;
	MenuNameValueSingleton menuobject = null;
	/**
	 * Menu type used when back navigation rebuilds the list-count singleton and counts the type
	 * entries.
	 */
	String MenuTypeName = "ActivityTypeList";
	/**
	 * Optional filter argument. When it is set, getActivityFavoritekeyList counts only favorites
	 * of activities that carry this data filter key.
	 */
	String DataFilterKey = null;
	/**
	 * Activity model for the event. loadUiWithData resets the singleton and reloads it, so every
	 * later read sees the current event's data.
	 */
	ActivityClassSingleton ActModel = null;
	/**
	 * These WebViews are kept so onResume and onPause can pass the lifecycle on to them. Each
	 * stays null when its section had no content.
	 */
	WebView SummaryTextView = null;
	WebView DetailTextView = null;
	WebView NotesTextView = null;
	WebView AAI_Summary = null;
	WebView AAI_DetailInfo = null;
	WebView AAI_Notes = null;
	/**
	 * Favorite button setting loaded in loadUiWithData. It decides whether the calendar control is
	 * shown.
	 */
	boolean DisplayFavoriteButton = false;
	/**
	 * Document row clicked before a storage permission request. onRequestPermissionsResult with
	 * code 4 downloads or opens it afterwards.
	 */
	View docview = null;
	/**
	 * Expected code for check-in method "3". User input is trimmed and compared with it, ignoring
	 * case.
	 */
	String CheckedInCode = null;
	/**
	 * Decides whether showAlertForRegister offers to register or to unregister, and whether
	 * onRegisterButtonClicked posts RG or UNRG.
	 */
	boolean isUserRegisteredForSession = false;
	/**
	 * Total registrations from the last server response, shown in brackets after the Register or
	 * Registered label when above zero.
	 */
	int TotalActionCount = 0;
	/**
	 * Set by isRegirationConflictForSession to the key of the stored session whose time overlaps;
	 * used to name that session in the conflict alert.
	 */
	String ActivityKeyForConflict = null;
	/**
	 * Current like state, taken from SessionLike.json by checkIsLiked. onLikeIconClicked posts the
	 * opposite of this value.
	 */
	boolean isUserLiked = false;
	/**
	 * Total like count from the last like-count response. The like label opens the list of likers
	 * only when this is above zero.
	 */
	int count = 0;
	/**
	 * True when the favorite row already existed at click time, so addToFavrite toggles that row
	 * instead of adding a new one.
	 */
	Boolean flagDelete = false;
	/**
	 * PreviousRating is the last rating loaded or saved. isChanged is set once a rating exists,
	 * which lets a touch on the same value clear the bar to 0.
	 */
	float PreviousRating = 0.0F;
	boolean isChanged = false;
	/**
	 * Moderator access code of this activity. authenticateModerator compares the entered text
	 * against it, and it is also passed on to the Q&A screen.
	 */
	String QuestionAccessCode = null;
	/**
	 * Read from questions.json when the Q&A feature is on and passed to the Q&A screen.
	 */
	boolean ApprovalRequiredForQuestionDisplay = false;

	/**
	 * Restores the host's sponsor banner, which loadUiWithData may have hidden, so the next screen
	 * finds it visible.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (sponsor_banner != null)
			sponsor_banner.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads the abstract key from the hidden key TextView of the clicked row and opens that
	 * abstract's profile. Rows with an empty key do nothing.
	 */
	View.OnClickListener AbstractListClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			TextView Abstract_Key_parameter = (TextView) v
					.findViewById(R.id.presenter_activity_list_activity_key);
			if (NetworkCheck.nullCheck(Abstract_Key_parameter.getText()
					.toString())) {
				Fragment mfragment = new AbstractProfileActivity();
				Bundle args = new Bundle();
				args.putString("AbstractKey", Abstract_Key_parameter.getText()
						.toString());
				mfragment.setArguments(args);
				mainFragmentActivity.pushFragments(mfragment, true, true, false);
			}
		}
	};

	/**
	 * Number of presenters of the activity. Together with Presenter_Key_List it maps a row tag
	 * "PresenterN" to the Nth presenter key added.
	 */
	private int NO_OF_Prsenter_INFO = 0;
	private ArrayList<String> Presenter_Key_List = new ArrayList<String>();

	/**
	 * Tags and keys are assigned in the same loop of loadUiWithData, in display order (grouped by
	 * role, then sorted by last name). That is why tag index N selects the right key.
	 */
	View.OnClickListener PresenterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (int count = 0; count < NO_OF_Prsenter_INFO; count++) {
				if (v.getTag().equals("Presenter" + count)) {

					String PrsenterKey = Presenter_Key_List.get(count);

					Fragment mfragment = new PresenterInfo();
					Bundle args = new Bundle();
					args.putString("PresenterKey", PrsenterKey);
					args.putBoolean("flag", false);
					mfragment.setArguments(args);
					mainFragmentActivity.pushFragments(mfragment, true, true,
							false);

					break;

				}
			}

		}
	};

	private String SubjectName = null;
	private String ActivityKey = null;

	/**
	 * Opens the map image for a room row, using the map and coordinate keys held in the row's
	 * hidden TextViews. Rows without a map key do nothing.
	 */
	View.OnClickListener OnRoomClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				((ApplicationClass) getActivity().getApplication())
						.setImgId(-1);
				TextView mapkey = (TextView) v.findViewById(R.id.mapkey);
				String MapKey = mapkey.getText().toString();
				TextView cordkey = (TextView) v.findViewById(R.id.cordkey);
				String CrodKey = cordkey.getText().toString();
				if (NetworkCheck.nullCheck(MapKey)) {
					Bundle args = new Bundle();
					args.putString("MapKey", MapKey);
					args.putString("CoordKey", CrodKey);
					args.putString("ActivityKey", ActivityKey);
					args.putString("displayName", SubjectName);
					Fragment mfragment = new TouchImageViewActivity();
					mfragment.setArguments(args);
					((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "ACTIVITY_INFO";
					mainFragmentActivity.pushFragments(mfragment, true, true,
							false);

				}
			} catch (Exception e) {
				// Any failure, for example a detached activity, is only logged and the click does
				// nothing.
				e.printStackTrace();
			}

		}
	};

	private String ActivityEndTime_ = null;

	private String ActivityStartTime_ = null;

	private String PresenterNameToAddInFavrite = null;
	private String PresenterImagePathToAddInFavrite = null;

	private String SMA_SurveyMappingKEY = null;
	private String SMA_ClientSurveyKEY = null;
	private String ActivityStartTime_EndTime = null;
	private String ActivityFormatedDate = null;

	@Override
	public void onResume() {
		super.onResume();
		resumeWebview();
	}

	/**
	 * Resumes each WebView that was created. Sections without content leave their field null,
	 * hence the null checks.
	 */
	public void resumeWebview() {
		if (SummaryTextView != null) {
			SummaryTextView.onResume();
		}
		if (DetailTextView != null) {
			DetailTextView.onResume();
		}
		if (NotesTextView != null) {
			NotesTextView.onResume();
		}
		if (AAI_Summary != null) {
			AAI_Summary.onResume();
		}
		if (AAI_DetailInfo != null) {
			AAI_DetailInfo.onResume();
		}
		if (AAI_Notes != null) {
			AAI_Notes.onResume();
		}
	}

	@Override
	public void onPause() {
		// The WebViews are paused before the fragment's own pause runs.
		pauseWebview();

		super.onPause();
	}

	public void pauseWebview() {

		if (SummaryTextView != null) {
			SummaryTextView.onPause();
		}
		if (DetailTextView != null) {
			DetailTextView.onPause();

		}
		if (NotesTextView != null) {
			NotesTextView.onPause();
		}
		if (AAI_Summary != null) {
			AAI_Summary.onPause();
		}
		if (AAI_DetailInfo != null) {
			AAI_DetailInfo.onPause();

		}
		if (AAI_Notes != null) {
			AAI_Notes.onPause();
		}
	}

	/**
	 * Builds a rounded rectangle with a 10 px corner radius in one solid color, since both
	 * gradient stops are the same color. It returns null if construction throws, and the track
	 * code then falls back to the theme's track drawable.
	 */
	public GradientDrawable setGradientColors(int color) {
		GradientDrawable gradientDrawable = null;
		try {
			gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color,
							color });
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setCornerRadius(10);
		} catch (Exception e) {
			gradientDrawable = null;
		}
		return gradientDrawable;
	}

	private String ActivityLocation_ = "";

	/**
	 * Long toast, centered on screen, made of the no-network title and message. Each getValue call
	 * passes its own fallback text.
	 */
	public void noNetWorkMes() {
		Toast tst = Toast.makeText(getActivity(), AppResource.getValue(
				"APP.NoNetworkTitle", "Alert")
				+ "\n"
				+ AppResource.getValue("APP.NoNetworkMessage",
						"No network avalible"), Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}

	/**
	 * Raw text returned by the QR scanner.
	 */
	String dataStr;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 320:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					// A user who turns out to be checked in already is offered an un-check-in
					// instead of a second check-in.
					if (isSessionCheckedIn(ActivityKey)) {
						isDeleteSessionCheckIn = "1";
						showAlertForSessionUncheck("You are already checked in");
					} else {
						startQRActivity();
					}

				}
			}
			break;
		case 220:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					if (isSessionCheckedIn(ActivityKey)) {
						isDeleteSessionCheckIn = "1";
						showAlertForSessionUncheck("You are already checked in");
					} else {
						if (NetworkCheck.checkNetworkConnection(getActivity())) {
							// Direct check-in after sign-in. The post body is built from the
							// current sessionCheckInMethod and isDeleteSessionCheckIn fields.
							new SessionCheckedIntask(
									ActivityKey,
									Eventkey,
									isDeleteSessionCheckIn,
									buildSessionCheckedInPostData(ActivityKey,
											sessionCheckInMethod, isDeleteSessionCheckIn),
									new onPostResulthandler() {

										@Override
										public void onResultHandle(String result) {
											// A null result leaves the icon as it was. Otherwise
											// the icon is redrawn from CheckedIn.json through
											// isSessionCheckedIn.
											if (result != null) {
												if (isSessionCheckedIn(ActivityKey)) {
													addto_checkin_Image
															.setImageResource(R.drawable.blue_checkedin);
													txt_chkin
															.setText(R.string.lbl_checked_in);
												} else {
													addto_checkin_Image
															.setImageResource(R.drawable.grey_location);
													txt_chkin.setText(R.string.lbl_check_in);
												}
											}
										}
									}).execute();
						} else {
							noNetWorkMes();
						}
					}
				}
			}
			break;
		case 720:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					if (NetworkCheck.checkNetworkConnection(getActivity()
							.getApplicationContext())) {

						// An empty profile key leaves the UserProfileKey parameter off the count
						// URL.
						String ProfileKey = "";
						if (TextUtils
								.isEmpty(writeRegistrationData
										.checkPreferencesClientRegisterGetMemberProfileKEY(
												getActivity(),
												ApplicationClass.ClientKey))) {
							ProfileKey = "";
						} else {
							ProfileKey = writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey);
						}

						// Refreshes the registration count for the newly signed-in user, then
						// opens the register or unregister prompt.
						new GetDataFromServerTask(getActivity(),
								ApplicationClass.ActivityRegistrationCount
										+ Eventkey
										+ "&ActivityKey="
										+ ActivityKey
										+ (NetworkCheck
												.nullCheck(ProfileKey) ? "&UserProfileKey="
												+ ProfileKey
												: ""), true,
								new DataResponseListener() {
									@Override
									public void getResponseData(
											String ActivityRegistrationCountResponse) {
										try {
											ActivityRegisterCount RegisterCount = new GsonBuilder()
													.create()
													.fromJson(
															ActivityRegistrationCountResponse,
															ActivityRegisterCount.class);

											if (RegisterCount != null) {
												ImageView img_reg = (ImageView) activityInfoView
														.findViewById(R.id.img_reg);
												TextView txt_reg = (TextView) activityInfoView
														.findViewById(R.id.txt_reg);
												TotalActionCount = RegisterCount
														.getActivityRegClass()
														.getTotalActionCount();

												// A registration with a total count of zero is still
												// shown as not registered, and the flag is cleared.
												if (RegisterCount
														.getActivityRegClass() != null
														&& RegisterCount
																.getActivityRegClass()
																.isUserActionDone()) {
													isUserRegisteredForSession = true;
													img_reg.setImageResource(R.drawable.blue_register);
													if (TotalActionCount > 0) {
														// Checks this session against the user's stored
														// sessions on the same date and, if none overlaps,
														// appends it to SessionConflict.json.
														isRegirationConflictForSession(
																true, true);
														txt_reg.setText("Registered ("
																+ TotalActionCount
																+ ")");
													} else {
														isUserRegisteredForSession = false;
														img_reg.setImageResource(R.drawable.grey_unregister);
														txt_reg.setText("Register");
													}

												} else {
													isUserRegisteredForSession = false;
													// isAddToFile false removes this user's entry for
													// the activity from SessionConflict.json.
													isRegirationConflictForSession(
															false, true);
													img_reg.setImageResource(R.drawable.grey_unregister);
													if (TotalActionCount > 0) {
														txt_reg.setText("Register"
																+ " ("
																+ TotalActionCount
																+ ")");
													} else {
														txt_reg.setText("Register");
													}
												}
												// After sign-in the prompt opens straight away, with
												// the refreshed isUserRegisteredForSession deciding
												// between register and unregister.
												registerUnregisterUserForSession();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}

								}).execute();
					} else {
						showMessage(AppResource.getValue("APP.NoNetworkTitle",
								"Alert")
								+ "\n"
								+ AppResource.getValue("APP.NoNetworkMessage",
										"No network avalible"));
					}
				}
			}
			break;
		case 520:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					if (isSessionCheckedIn(ActivityKey)) {
						isDeleteSessionCheckIn = "1";
						showAlertForSessionUncheck("You are already checked in");
					} else {
						// Check-in method "3": asks for the check-in code and compares it with
						// CheckedInCode.
						sessionCheckedInCodeValidationDialog(getActivity(),
								CheckedInCode);
					}
				}
			}
			break;
		case 420:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					// Opens Q&A with the newly signed-in member's profile key.
					loadQAFragment(writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(
									getActivity(), ApplicationClass.ClientKey));
				}
			}
			break;
		case 5001:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {

					// The like is posted only after sign-in has succeeded.
					onLikeIconClicked();

				}
			}
			break;
		case 5002:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {

					displayCommentList();

				}
			}
			break;
		case 0:
			// Result of the QR scanner: check in to the scanned session
			if (resultCode == Activity.RESULT_OK) {
				// Assumes that a RESULT_OK from the scanner always carries an intent with the
				// SCAN_RESULT extra.
				dataStr = data.getStringExtra("SCAN_RESULT");
				if (dataStr.length() > 0) {

					if (NetworkCheck.checkNetworkConnection(getActivity())) {
						// A value that starts with "Session" or "session" is cut to the text after
						// the first colon, so "Session:K1" becomes "K1". Any other value is sent
						// unchanged as the activity key.
						if (dataStr.startsWith("Session")
								|| dataStr.startsWith("session")) {
							dataStr = dataStr.substring(dataStr.indexOf(":") + 1);
						}
						// The scanned key, not ActivityKey, is posted. The icon refresh below
						// still checks ActivityKey, so a code for another session leaves this
						// screen's icon unchecked.
						new SessionCheckedIntask(
								dataStr,
								Eventkey,
								isDeleteSessionCheckIn,
								buildSessionCheckedInPostData(dataStr,
										sessionCheckInMethod, isDeleteSessionCheckIn),
								new onPostResulthandler() {

									@Override
									public void onResultHandle(String result) {
										if (result != null) {
											if (isSessionCheckedIn(ActivityKey)) {
												addto_checkin_Image
														.setImageResource(R.drawable.blue_checkedin);
												txt_chkin
														.setText(R.string.lbl_checked_in);
											} else {
												addto_checkin_Image
														.setImageResource(R.drawable.grey_location);
												txt_chkin.setText(R.string.lbl_check_in);
											}
										}

									}
								}).execute();

					} else {
						noNetWorkMes();
					}

				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Looks for ActivityKey, ignoring case, in the array stored under the current member profile
	 * key in <files>/<event>/CheckedIn.json, and repaints the check-in icon and label to match. A
	 * missing file or a missing profile entry gives false; a JSON error returns false at once
	 * without repainting.
	 */
	private boolean isSessionCheckedIn(String ActivityKey) {
		boolean isCheckedIn = false;
		String path = ApplicationClass.getInstance().getFilesDir() + "/"
				+ Eventkey;
		File f = new File(path, "CheckedIn.json");

		if (f.exists()) {

			JSONObject jobj = new JSONObject();
			JSONArray jrray = new JSONArray();

			StringBuilder CheckedInJson = NetworkCheck.getStringFromJsonFile(
					ApplicationClass.getInstance(), Eventkey, "CheckedIn");

			if (CheckedInJson != null) {
				try {
					jobj = new JSONObject(CheckedInJson.toString());
					// The file is keyed by member profile key, so each signed-in user has a
					// separate list of checked-in activity keys.
					jrray = jobj
							.getJSONArray(writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey));
					for (int i = 0; i < jrray.length(); i++) {

						if (jrray.get(i).toString()
								.equalsIgnoreCase(ActivityKey)) {
							isCheckedIn = true;
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return isCheckedIn;
				}
			}
		}

		// Repainting here means every caller gets a correct icon even when it ignores the return
		// value.
		if (isCheckedIn) {
			addto_checkin_Image
					.setImageResource(R.drawable.blue_checkedin);
			txt_chkin.setText(R.string.lbl_checked_in);
		} else {
			addto_checkin_Image.setImageResource(R.drawable.grey_location);
			txt_chkin.setText(R.string.lbl_check_in);
		}

		return isCheckedIn;
	}
	
	/**
	 * Builds {EventKey, Profiles:[{...}]} for one check-in. ActivityDate is today's local date as
	 * yyyy-MM-dd, and the profile id and check-in/out times are sent empty. Returns null if
	 * building the JSON throws.
	 */
	private String buildSessionCheckedInPostData(String ActivityKey,
			String checkInMethod, String isDeleted) {
		JSONObject Postdata;
		try {
			Postdata = new JSONObject();
			Postdata.put("EventKey", Eventkey);

			JSONObject ProfileObject = new JSONObject();
			ProfileObject.put("ActivityKEY", ActivityKey);
			ProfileObject
					.put("UserProfileKEY",
							writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey));
			ProfileObject.put("UserProfileID", "");
			// For example, key K1, method "2" and isDeleted "0" give one profile entry with
			// ActivityKEY K1, Type IN, CheckInMethod 2 and IsDeleted 0.
			ProfileObject.put("ActivityDate", (String) DateFormat.format("yyyy-MM-dd",
					System.currentTimeMillis()));
			ProfileObject.put("CheckInTime", "");
			ProfileObject.put("CheckOutTime", "");
			// Type is IN even for an un-check-in; a removal is marked only by IsDeleted "1".
			ProfileObject.put("Type", "IN");
			ProfileObject.put("CheckInMethod", checkInMethod);
			ProfileObject.put("IsDeleted", isDeleted);

			JSONArray profileArray = new JSONArray();
			profileArray.put(ProfileObject);

			Postdata.put("Profiles", profileArray);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Postdata.toString();
	}

// Session detail screen: shows the activity's images and notes, and its likes,
// comments, registration, poll, calendar, check-in and Q&A controls.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent view; the host attaches it.
		activityInfoView = inflater.inflate(R.layout.activity_info, null);
		// The banner lives in the host activity's layout, not in this fragment's. loadUiWithData
		// toggles it and onDestroyView makes it visible again.
		sponsor_banner = (LinearLayout)getActivity().findViewById(R.id.sponsor_banner);
		AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());
		pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
		Eventkey= ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		// ActivityKey must be present in the arguments. Missing booleans read as false and missing
		// strings as null, and isMySession is read only when its key is present.
		ActivityKey= getArguments().getString("ActivityKey");
		ComeFromMap = getArguments().getBoolean("ComeFromMap");
		isActivtyList = getArguments().getBoolean("isActivtyList");
		flag = getArguments().getString("flag");
		DataFilterKey = getArguments().getString("DataFilterKey");
		if(getArguments().containsKey("isMySession")){
			isMySession = getArguments().getBoolean("isMySession");
		}
		
		// Theme, menu names and analytics are looked up per event, so Eventkey must be set first.
		thm = Theme.getInstance(getActivity(), Eventkey);
		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey);
		
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
		
		LinearLayout inner_content = (LinearLayout)activityInfoView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		
		LinearLayout ll_fav_note = (LinearLayout)activityInfoView.findViewById(R.id.ll_fav_note);
		TextView ActivityName = (TextView)activityInfoView.findViewById(R.id.Eac_Activity_name);
		ActivityName.setTextColor(thm.getItemHeaderForeColor());				
		
		TextView activity_Summery_textview = (TextView)activityInfoView.findViewById(R.id.activity_Summery_textview);
		activity_Summery_textview.setTextColor(thm.getPageForeColor());
		
		TextView activity_detail_textview = (TextView)activityInfoView.findViewById(R.id.activity_detail_textview);
		activity_detail_textview.setTextColor(thm.getPageForeColor());
		
		TextView activity_Notes_textview = (TextView)activityInfoView.findViewById(R.id.activity_Notes_textview);								
		activity_Notes_textview.setTextColor(thm.getPageForeColor());
		
		// Must run before the code below, which reads ActModel, SAC_DisplayPoll,
		// DisplayFavoriteButton, CheckedInCode and the date fields that it loads.
		loadUiWithData(ActivityKey);	
		
		llContainer = (LinearLayout)activityInfoView.findViewById(R.id.llContainer);
		imageArray = new ArrayList<Bitmap>();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		
		// Screen width in pixels, converted to dp below.
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// Returns screen height in the unit of pixels
		int heightPixels = displayMetrics.heightPixels;

		// Convert pixels to dp
		double dp = (width / displayMetrics.density) + 0.5;
		// Width in dp, rounded by adding 0.5, minus a 20 dp margin. For example 1080 px at density
		// 3.0 gives 360.5 dp, truncated to 360, so deviceWidth is 340.
		int deviceWidth = (int)dp - 20;
		// Loads each legend image of the activity. Stored paths may use backslashes, which are
		// turned into slashes before the path is joined to the files directory; missing files are
		// skipped.
		for(int i = 0; ActModel.getActivityModel(ActivityKey) != null && i < ActModel.getActivityModel(ActivityKey).getLegends().size();i++){
			String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
			
			String backslash = "\\";
			String slash = "/";
			
			String path =  ActModel.getActivityModel(ActivityKey).getLegends().get(i).getImagePath();
			path=path.replace(backslash, slash);
			String pathFull = Fpath+"/"+path;
			
			try {
				File imageFile = new File(pathFull);
				FileInputStream legendStream = new FileInputStream(imageFile);
				try {
					// decodeStream returns null for data it cannot decode; that null is still
					// added and shows as an empty icon.
					Bitmap bitmap = BitmapFactory.decodeStream(legendStream);
					imageArray.add(bitmap);
				} finally {
					IOUtils.closeQuietly(legendStream);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		int itemsPerRow = (deviceWidth/40);
		
		LinearLayout llImageContainer = (LinearLayout) layoutInflater.inflate(R.layout.image_rd_item_cont, null);
			     			      
		// Icon side: one thirteenth of the width in dp, converted to pixels, minus 4. For example
		// 340 dp gives 26 dp, which is 78 px at density 3.0, so each icon is 74 px.
		int imagesizes = (deviceWidth/13);
		int taph = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imagesizes, getResources().getDisplayMetrics());
		imagesizes = (taph-4);
		
		llImageContainer.removeAllViews();			
		for (int i = 0; i < imageArray.size(); i++) {
			ImageView img = new ImageView(getActivity());
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (
			        imagesizes,
			        imagesizes
			);
			// The 4 px side margins and 7 px vertical margins are raw pixels, not dp.
			lp.setMargins(4, 7, 4, 7);
			img.setLayoutParams(lp);

			img.setImageBitmap(imageArray.get(i));
			
			llImageContainer.addView(img);
		}
		
		llContainer.removeAllViews();
		llContainer.addView(llImageContainer);
		
		// The legend row is shown only when at least one legend image was decoded.
		if(imageArray.size() > 0){
			llContainer.setVisibility(View.VISIBLE);
		}else{
			llContainer.setVisibility(View.GONE);
		}
		
		ImageView noteImage=(ImageView)activityInfoView.findViewById(R.id.noteTrack);
		noteImage.setImageResource(R.drawable.grey_notes);
		// Per-event data folder; the Q&A block below reuses this path for questions.json.
		String path = getActivity().getFilesDir().toString() + "/"+ Eventkey;
		File notesFile = new File(path,"ActivityNotes.json");
		// The notes icon turns blue only when ActivityNotes.json holds an entry for this
		// ActivityKey (stored as its profile key) and this event with non-blank text. The first
		// matching entry decides.
		if(notesFile.exists())
		{
			
			Gson gson = new GsonBuilder().create();
			NotesModel NotModel = null;
			try {
				NotModel = NetworkCheck.fromJsonFile(gson, notesFile,
						NotesModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try{
				// Notes of every activity share one file, so each entry is matched on both
				// ActivityKey and Eventkey.
				for(NotesModel.Notes note : NotModel.notes)
				{
					if(note.getProfileKey().equals(ActivityKey) && note.getEventKey().equals(Eventkey))
					{
						if (note.getNote().trim().length()>0){
							noteImage.setImageResource(R.drawable.blue_notes_added);
						}else{
							noteImage.setImageResource(R.drawable.grey_notes);
						}
						break;
					}
				}
				
			}catch(Exception e)
			{
				Log.i("", e.getMessage());
			}
		}else{
			noteImage.setImageResource(R.drawable.grey_notes);
		}		
		
		noteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigate to notes screen
				Bundle extra = new Bundle();
				// FILE_NAME matches the ActivityNotes.json file read above. INDICATOR "A" and
				// empty EMAIL and PHONE go to the shared note editor along with the session's
				// name, date and times.
				extra.putString("PROFILE_KEY", ActivityKey);
				extra.putString("EVENT_KEY", Eventkey);
				extra.putString("PROFILE_TYPE",headerLabel);
				extra.putString("FILE_NAME", "ActivityNotes"); 
				extra.putString("SUBJECT_NAME", SubjectName);
				extra.putString("ACTIVITY_FORMATED_DATE", ActivityFormatedDate);
				extra.putString("ACTIVITY_START_TIME_END_TIME", ActivityStartTime_EndTime);
				extra.putString("EMAIL", "");
				extra.putString("PHONE", "");
				extra.putString("INDICATOR", "A");
				
				Fragment noteFragment = new NoteAddEditFragment();
				noteFragment.setArguments(extra);
				mainFragmentActivity.pushFragments(noteFragment,true, true,false); 
				
			}
		});			
		
		// The likes section is hidden unless the settings enable it. The first count fetch, with a
		// progress dialog, happens only when online.
		LinearLayout layout_likes = (LinearLayout)activityInfoView.findViewById(R.id.layout_likes);
		layout_likes.setVisibility(View.GONE);
		if(ActModel!=null && ActModel.getActivitySetting().isDisplayLikes()){
			isOnlyNoteButton = false;
			layout_likes.setVisibility(View.VISIBLE);
			
			ImageView img_like = (ImageView)activityInfoView.findViewById(R.id.img_like);
			 
			if(NetworkCheck.checkNetworkConnection(getActivity())){
				 // shouldAdd false only reads the stored like state and does not toggle it.
				 setSessionLikes(true,false); 
			}				
			
			img_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(NetworkCheck.checkNetworkConnection(getActivity())){
						// When likes need authentication, a signed-in user likes at once. Anyone
						// else is sent to sign-in with request code 5001, and onActivityResult
						// then calls onLikeIconClicked.
						if(ActModel.getActivitySetting().isAuthenticationRequiredForLikes()){
							if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									onLikeIconClicked();
							}else{
								
								if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									showNoAttendeeDialog();
								}else{
								Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
						    	ii.putExtra("from", "");
						    	ii.putExtra("reqestCode", 5001);
						    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								startActivityForResult(ii,5001);  
								}
							}
						}
						else
							onLikeIconClicked();
					}
					else{
						showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
					}
					
				}
			});

			TextView txt_like = (TextView)activityInfoView.findViewById(R.id.txt_like);		
			txt_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The list of likers opens only when there is at least one like and the device
					// is online.
					if(count>0){
						if(NetworkCheck.checkNetworkConnection(getActivity())){
							Fragment commentFrag = DisplaySessionLikeAttendeesList.newInstance(ActivityKey);
							mainFragmentActivity.pushFragments(commentFrag, true, true, false);
						}				
					}
				}
			});
		}
		 
		
		// The comments section is hidden unless the settings enable it.
		LinearLayout layout_comment = (LinearLayout)activityInfoView.findViewById(R.id.layout_comment);
		layout_comment.setVisibility(View.GONE);
		if(ActModel!=null && ActModel.getActivitySetting().isDisplayComments()){
			isOnlyNoteButton = false;
			layout_comment.setVisibility(View.VISIBLE);
			final ImageView img_comment = (ImageView)activityInfoView.findViewById(R.id.img_comment);
			// The first icon state comes from the local usercomment.json; the server response
			// below may change it.
			if(isUserCommented())
				img_comment.setImageResource(R.drawable.blue_comments);				
			else
				img_comment.setImageResource(R.drawable.grey_comments);
			final TextView txt_comment = (TextView)activityInfoView.findViewById(R.id.txt_comment);
			
			// Signed-in users get their profile key added to the comment count URL.
			String commentCountUrl = "";
			commentCountUrl = ApplicationClass.ActivityCommentCount+Eventkey+"&ActivityKey="+ActivityKey;
			if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
				commentCountUrl = ApplicationClass.ActivityCommentCount+Eventkey+"&ActivityKey="+ActivityKey+"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
			}
			
			
			if(NetworkCheck.checkNetworkConnection(getActivity())){
				new GetDataFromServerTask(getActivity(), commentCountUrl, true, new DataResponseListener() {
					
					@Override
					public void getResponseData(String result) {
						try{
							// This local count is separate from the like count field, so reading
							// comments leaves the like state alone.
							int count = 0;
							JSONObject likeObj = new JSONObject(result);
							count =  likeObj.getJSONObject("CommentCount").getInt("TotalCount");
							if(count>0)
					        	txt_comment.setText("Comment ("+count+")");
								else
							txt_comment.setText("Comment");
							
							if(likeObj!=null && likeObj.getJSONObject("CommentCount").getBoolean("UserCommented"))
								img_comment.setImageResource(R.drawable.blue_comments);				
							else
								img_comment.setImageResource(R.drawable.grey_comments);
								
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}).execute();
			}
			
			
			layout_comment.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(NetworkCheck.checkNetworkConnection(getActivity())){
						// When comments need authentication, a signed-in user or a moderator
						// already recorded for this activity opens the list. Anyone else gets the
						// attendee or moderator choice, with request code 5002 for attendee
						// sign-in.
						if(ActModel.getActivitySetting().isAuthenticationRequiredForComments()){
							if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									displayCommentList();

							}else{
								if(isModeratorLoggedIn()){
									displayCommentList();
								}
								else{
									
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
								
									showLoginOptions(5002,false,true);
									}
							  }			    		
							}
						}
						else
							displayCommentList();
					}
					else{
						showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
					}
			
				}
			});
		}
		
		LinearLayout layout_reg = (LinearLayout)activityInfoView.findViewById(R.id.layout_reg);
					
		
		// The registration control appears only when the activity model exists and allows
		// registration.
		if(ActModel!=null && ActModel.getActivityModel(ActivityKey)!=null && ActModel.getActivityModel(ActivityKey).isShowRegistration()){
			layout_reg.setVisibility(View.VISIBLE);
			
			isOnlyNoteButton = false;
		
		
		final ImageView img_reg = (ImageView)activityInfoView.findViewById(R.id.img_reg);
		
		
			final TextView txt_reg = (TextView)activityInfoView.findViewById(R.id.txt_reg);			
			// Without a network the icon and label keep their layout defaults until a later
			// refresh.
			if(NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext())){
				
		    	String ProfileKey;
		    	
				if(TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
					ProfileKey = "";
				else
					ProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
					
				String Url = ApplicationClass.ActivityRegistrationCount+Eventkey+"&ActivityKey="+ActivityKey+
						( NetworkCheck.nullCheck(ProfileKey) ? ("&UserProfileKey="+ ProfileKey):"");
				// Fetches the registration count without a progress dialog. For example,
				// registered with 12 in total shows "Registered (12)", and not registered with 12
				// shows "Register (12)".
				GetDataFromServerTask task = new GetDataFromServerTask(getActivity(), Url, false, new DataResponseListener() {
					
					@Override
					public void getResponseData(String result) {
						try{
							
							Gson gson = new GsonBuilder().create();
							ActivityRegisterCount Count = gson.fromJson(result, ActivityRegisterCount.class);
							
							if(Count!=null){
								TotalActionCount = Count.getActivityRegClass().getTotalActionCount();
								if(Count.getActivityRegClass()!=null && Count.getActivityRegClass().isUserActionDone())
								{
									isUserRegisteredForSession = true;
									img_reg.setImageResource(R.drawable.blue_register);
									if(TotalActionCount>0){
										// A registered user's session is offered to
										// SessionConflict.json on each load. If it overlaps a
										// stored entry, which includes its own earlier entry,
										// nothing is appended.
										isRegirationConflictForSession(true,true);
										txt_reg.setText("Registered ("+TotalActionCount+")");
									}else{
										isUserRegisteredForSession = false;
										img_reg.setImageResource(R.drawable.grey_unregister);
										txt_reg.setText("Register");
									}
								}
								else{								
									isUserRegisteredForSession = false;
									isRegirationConflictForSession(false,true);
									img_reg.setImageResource(R.drawable.grey_unregister);
									if(TotalActionCount>0)
										txt_reg.setText("Register ("+TotalActionCount+")");
									else
										txt_reg.setText("Register");
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
				task.execute();
			
			}
			
			
			// Signed-in users get the register or unregister prompt directly. Others sign in first
			// with request code 720, whose result refreshes the count and then opens the prompt.
			layout_reg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {									
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
							registerUnregisterUserForSession(); // function to register and unregister user from session
					}else{
						
						if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
							showNoAttendeeDialog();
						}else{
						
					    	if(NetworkCheck.checkNetworkConnection(getActivity())){
					    		Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
						    	ii.putExtra("from", "");
						    	ii.putExtra("reqestCode", 720);
						    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));					    		
												
								startActivityForResult(ii,720);
					    	}
					    	else{
					    		noNetWorkMes();
					    	}
						}
					  }			    		
				}
			});
		}
		else{
			layout_reg.setVisibility(View.GONE);
		}
		
		
		// The poll controls start with their layout's visibility and are shown only by the mapping
		// check below.
		final ImageView pollImage=(ImageView)activityInfoView.findViewById(R.id.poleimage);
		final TextView view_poll = (TextView)activityInfoView.findViewById(R.id.view_poll);
		RelativeLayout layout_poll = (RelativeLayout)activityInfoView.findViewById(R.id.layout_poll);
		
		
		// The poll button is shown only when SAC_DisplayPoll is set and PollShowMapping.json maps
		// this ActivityKey, ignoring case. Any read or parse failure is swallowed and the
		// visibility stays as it was.
		try {
		StringBuilder PollMappingJson = NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"PollShowMapping");
		if(NetworkCheck.nullCheck(PollMappingJson.toString())){
			JSONObject MappingObject;
			MappingObject = new JSONObject(PollMappingJson.toString());
			JSONArray MappingsArray = MappingObject.getJSONArray("Mappings");
			
			for(int i=0;i<MappingsArray.length();i++){
				JSONObject mappingItem = MappingsArray.getJSONObject(i);
				if(NetworkCheck.nullCheck(mappingItem.getString("SMA_MappingElementKEY"))){
					if(mappingItem.getString("SMA_MappingElementKEY").equalsIgnoreCase(ActivityKey)){
						if(SAC_DisplayPoll){
							layout_poll.setVisibility(View.VISIBLE);					
							view_poll.setVisibility(View.VISIBLE);
							isOnlyNoteButton = false;
						}
						break;
					}	
				}			
			}
		}
		}catch (Exception e) {
		}

		// Both the network check and the separate Wi-Fi check must pass; if either fails, the same
		// no-network message is shown.
		layout_poll.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		       
		    	boolean hasNetwork = NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext());
		    	boolean hasWifi = NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext());

		    	if(!hasNetwork)
		    		showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
		    	else if(!hasWifi)
		    		showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
		    	else{		    		
		        		// The poll screen gets the poll label, the activity key and the question
		        		// URL built from the activity key and the client key.
		        		Fragment fragment = new PollType();
		        		Bundle extras = new Bundle();
		        		extras.putString("Name",ActModel.getActivitySetting().getSAC_PollLabel());
		        		extras.putString("ActivityKey",ActivityKey);
		        		extras.putString("URL",ApplicationClass.PollQuestionsGroop + ActivityKey + "&Clientkey=" + ApplicationClass.ClientKey);
		        		extras.putBoolean("FromMenu",false);
		        		fragment.setArguments(extras);
		        		// This push goes through the static host reference with true as its last
		        		// argument, where the other pushes in this class pass false.
		        		MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
		    	}
		    	
		    }
		});
			
		
		ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);									
		
		LinearLayout layout_cal = (LinearLayout)activityInfoView.findViewById(R.id.layout_cal);
		// The favorite control is hidden unless the settings loaded by loadUiWithData enable it.
		if(DisplayFavoriteButton){
			addto_schedule_Image.setVisibility(View.VISIBLE);
			layout_cal.setVisibility(View.VISIBLE);			
			isOnlyNoteButton = false;
				
		}
		
		// Looks up the favorite row for this activity and event first. An existing row sets
		// flagDelete so addToFavrite toggles it; no row means a new favorite. On Android 6 and
		// later, if either calendar permission is missing, the request (code 1) comes back through
		// onRequestPermissionsResult with the saved view and flag.
		layout_cal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SQLiteDatabase db =DatabaseManager.getInstance().openDatabase();
					Cursor cursor = db.query("Activity_Favorite", new String[]{"Activity_Key","Favorited_Type"},"Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey}, null, null, null);
					if(cursor.getCount() > 0 ){
						
						cursor.moveToFirst();
						// Rows of type "RF" are not changed from this screen; only a message is
						// shown. The cursor and database are released before the early return.
						if(cursor.getString(1).equalsIgnoreCase("RF")){
							cursor.close();
							DatabaseManager.getInstance().closeDatabase();
							NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
							return;
						}	
						// Saved so the permission callback can run addToFavrite again with the
						// same view and mode.
						view = v;
						flagDelete = true;
			    		 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				        	  if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED){
				        		  addToFavrite(v,true,true);
				    				
				        	  }
				        	  else{
				        		  requestPermissions(new String []{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR}, 1);
			            	  }
				            }else{
				            	addToFavrite(v,true,true);
				            } 			         
					}
					else{
						view = v;
						flagDelete = false;
			    		 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				        	  if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED){
				        		  addToFavrite(v,false,true);
				    				
				        	  }
				        	  else{
				        		  requestPermissions(new String []{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR}, 1);
			            	  }
				            }else{				            	 
				            	addToFavrite(v,false,true);
				            }
					}
					// Each openDatabase in this handler is paired with a closeDatabase on every
					// exit path.
					cursor.close();
					DatabaseManager.getInstance().closeDatabase();
				}
			});
		
		 	// Assigned before the switch below because isSessionCheckedIn writes to these views.
		 	addto_checkin_Image=(ImageView)activityInfoView.findViewById(R.id.addto_checkin_Image);
		 	txt_chkin=(TextView)activityInfoView.findViewById(R.id.txt_chkin);
		 	final LinearLayout layout_chkin = (LinearLayout)activityInfoView.findViewById(R.id.layout_chkin);
        	
        	// DisplayCheckIn "1", "2" and "3" show the control when the activity allows check-in,
        	// and paint it from CheckedIn.json. "0" hides it, and any other value leaves the
        	// layout default.
        	try{
	        	if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().getDisplayCheckIn()!=null){
	        		switch (ActModel.getActivitySetting().getDisplayCheckIn()) {
					case "0":
					    layout_chkin.setVisibility(View.GONE);		    
						
						break;
					case "1":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}						
						break;
					case "2":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}	
						break;
					case "3":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}	
						break;
	        		}
	        	}
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        	
        	// With only the notes button left, its row is resized to half the screen width in
        	// pixels and centered, keeping its layout height. For example, a 1080 px wide screen
        	// gives 540 px.
        	if(isOnlyNoteButton){
        		int height = ll_fav_note.getLayoutParams().height;
        		DisplayMetrics metrics = new DisplayMetrics();
        		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(metrics.widthPixels/2 , height);        		
        		param.gravity = Gravity.CENTER_HORIZONTAL;
        		param.setMargins(5,10,5,10);
           		ll_fav_note.setLayoutParams(param);    
        	}
        	
       // If not checked in, a confirmation dialog opens and checkedInSession then runs the
       // configured method. If already checked in, the next post is marked as a removal; a
       // signed-in user is offered an un-check-in and a signed-out user is sent to sign in with
       // the method's request code (220, 320 or 520).
       layout_chkin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().getDisplayCheckIn()!=null){
        				if(!isSessionCheckedIn(ActivityKey)){
							// prrform checkin operation and store records.
							showAlertForSessionCheckIn();
						}else{
							// Set before the switch so every branch posts a removal.
							isDeleteSessionCheckIn = "1";
							switch (ActModel.getActivitySetting().getDisplayCheckIn()) {
							case "1":
								sessionCheckInMethod = "1";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 220);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								    	startActivityForResult(ii,220);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							case "2":
								sessionCheckInMethod = "2";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){									
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 320);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								    	startActivityForResult(ii,320);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							case "3":
								sessionCheckInMethod = "3";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 520);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
												    	
										startActivityForResult(ii,520);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			});
      

		 	// Q&A stays hidden unless questions.json exists and its setting turns the activity
		 	// question feature on.
		 	RelativeLayout layout_qa = (RelativeLayout)activityInfoView.findViewById(R.id.layout_qa);
		 	TextView view_qa = (TextView)activityInfoView.findViewById(R.id.view_qa);
		 	layout_qa.setVisibility(View.GONE);
			
		 	File QAFile = new File(path,"questions.json");
			if(QAFile.exists()){
				try{
					Gson gson = new GsonBuilder().create();
					final QuestionsSettingClass QASetting = NetworkCheck.fromJsonFile(gson, QAFile, QuestionsSettingClass.class);
					// The approval flag is read here, from the same settings object that the click
					// handler below uses for its authentication rule.
					if(QASetting!=null && QASetting.getQuestionSetting()!=null && QASetting.getQuestionSetting().isActivityQuestionFeatureOn()){
						layout_qa.setVisibility(View.VISIBLE);
						view_qa.setVisibility(View.VISIBLE);
						ApprovalRequiredForQuestionDisplay = QASetting.getQuestionSetting().isApprovalRequiredForQuestionDisplay();
						
						layout_qa.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(NetworkCheck.checkNetworkConnection(getActivity())){
									// When authentication is required, signed-in users open Q&A
									// with their profile key, a recorded moderator opens it with
									// an empty key, and everyone else gets the attendee or
									// moderator choice with request code 420.
									if(QASetting.getQuestionSetting().isAuthenticationRequired()){
										if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
												loadQAFragment(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
										}else{
											if(isModeratorLoggedIn()){
												loadQAFragment("");
											}
											else{
												if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
													showNoAttendeeDialog();
												}else{
												showLoginOptions(420,false,false);
												}
											  }
										}
									}
									else
										loadQAFragment("");
								}
								else{
									noNetWorkMes();
								}
							}
						});
					}					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		 
		return activityInfoView;
	}

	/**
	 * Launches DisplayAddCommentListFragment and pushes it onto the main fragment stack.
	 */
	public void displayCommentList() {
		// The list screen is built from the activity key and the session name set in
		// loadUiWithData.
		Fragment commentFrag = DisplayAddCommentListFragment.newInstance(ActivityKey, SubjectName);
		mainFragmentActivity.pushFragments(commentFrag, true, true, false);
	}

	/**
	 * Returns true if the locally-cached usercomment.json has an entry for the current
	 * session (ActivityKey).
	 */
	private boolean isUserCommented() {
		try {
			File filecmt = new File(getActivity().getFilesDir()
					+ "/" + ApplicationClass.getInstance().getCurrentEventKey() + "/usercomment.json");
			if (filecmt.exists()) {
				StringBuilder cmt = NetworkCheck.getStringFromJsonFile(getActivity(),
						ApplicationClass.getInstance().getCurrentEventKey(), "usercomment");
				if (cmt != null && cmt.length() > 0) {
					try {
						JSONObject jobj = new JSONObject(cmt.toString());
						// The file is an object keyed by activity key, each value holding a Keys
						// array; any non-empty array counts as commented. For example
						// {"K1":{"Keys":["c9"]}} gives true for K1 and false for any other key.
						if (!jobj.isNull(ActivityKey)) {
							JSONArray jrray = jobj.getJSONObject(ActivityKey).getJSONArray("Keys");
							return jrray != null && jrray.length() > 0;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Posts the user's like (or unlike, if already liked) of this session to the server,
	 * then refreshes the like count and the stored like state.
	 */
	public void onLikeIconClicked() {
		ActivityLike likemain = new ActivityLike();
		likemain.setEventKey(Eventkey);

		ActivityLike.ActivityLikes likedata = likemain.new ActivityLikes();
		likedata.setEntityKey(ActivityKey);
		// Toggle: when already liked, posts Like 0 with Deleted true; otherwise Like 1 with
		// Deleted false.
		likedata.setLike(isUserLiked ? 0 : 1);
		likedata.setDeleted(isUserLiked);

		// The device's ANDROID_ID goes with each like, and an empty profile key is sent for a user
		// who is not signed in.
		String device_id = Settings.Secure.getString(
				getActivity().getBaseContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		likedata.setDeviceID(device_id);
		likedata.setUserProfileKey(TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY
				(getActivity(), ApplicationClass.ClientKey))?"":
				writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
		ArrayList<ActivityLike.ActivityLikes> list = new ArrayList<ActivityLike.ActivityLikes>();

		list.add(likedata);
		likemain.setActlist(list);

		String postlikeData = new GsonBuilder().create().toJson(likemain);
		new PostDataToServerTask(getActivity(), ApplicationClass.ActivityLike,
				postlikeData, new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						// After the server replies, the count is fetched again without a progress
						// dialog, and shouldAdd true toggles the local SessionLike.json entry to
						// match the post.
						setSessionLikes(false, true);
					}
				}).execute();
	}

	/**
	 * Reads the user's likes from SessionLike.json and tells whether this session is liked.
	 * If shouldAdd is set, the like is toggled (key added or removed) and the file is
	 * rewritten. Updates the like icon accordingly.
	 */
	public boolean checkIsLiked(boolean shouldAdd) {
		boolean idLiked = false;
		try {
			File fileLike = new File(getActivity().getApplicationContext().getFilesDir()
					.toString(), "/" + Eventkey + "/SessionLike.json");
			JSONObject jobj = new JSONObject();
			JSONArray jrray = new JSONArray();
			if (fileLike.exists()) {
				StringBuilder stringBuilder = NetworkCheck
						.getStringFromJsonFile(getActivity(), Eventkey, "SessionLike");
				if (stringBuilder != null && stringBuilder.length() > 0) {
					try {
						jobj = new JSONObject(stringBuilder.toString());

						jrray = jobj.getJSONArray("Likes");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			// index is the append position and pos is the position of the match to remove. For
			// example, Likes [A,B] with key B and shouldAdd true removes position 1 and leaves
			// [A]; with key C it becomes [A,B,C].
			int index = jrray.length();
			ArrayList<String> al = new ArrayList<String>();
			int pos = 0;
			for (int i = 0; i < jrray.length(); i++) {
				al.add(jrray.get(i).toString());
				if (jrray.get(i).toString().equalsIgnoreCase(ActivityKey))
					pos = i;
			}
			if (!al.contains(ActivityKey)) {
				idLiked=false;
			}else{
				idLiked=true;
			}
			// Without shouldAdd the list is unchanged and idLiked just reports whether the key is
			// present.
			if (shouldAdd && !al.contains(ActivityKey)) {
				jrray.put(index, ActivityKey);
				idLiked=true;
			}
			else if(shouldAdd){
				idLiked=false;
				jrray.remove(pos);
			}

			// Save the updated likes to the Like file
			jobj.put("Likes", jrray);
			String s = jobj.toString();
			FileOutputStream fos_event_menu_json = new FileOutputStream(fileLike, false);
			fos_event_menu_json.write(s.getBytes());
			fos_event_menu_json.close();

			// The field and the icon are both updated here, so onLikeIconClicked posts the right
			// toggle next time.
			isUserLiked=idLiked;
			ImageView img_like = (ImageView) activityInfoView.findViewById(R.id.img_like);
			if (isUserLiked) {
				img_like.setImageResource(R.drawable.blue_like);
			} else {
				img_like.setImageResource(R.drawable.grey_like);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idLiked;
	}

	/***
	 *<<Get like count and update lIke status in TextView >>
	 * method for Geting like data from server and setting the like count
	 * in the Like textview below the image
	 */
	public void setSessionLikes(boolean isProgressVisible, boolean shouldAdd) {
		// For example, TotalCount 3 shows "Like (3)" in the highlight color, and 0 shows "Like" in
		// grey; the like icon is then refreshed from the file.
		final TextView txt_like = (TextView) activityInfoView.findViewById(R.id.txt_like);
		String likecounturl = ApplicationClass.ActivityLikeCount
				+ Eventkey + "&ActivityKey=" + ActivityKey;
		// Signed-in users get their profile key appended to the like count URL.
		if (writeRegistrationData
				.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {
			likecounturl = ApplicationClass.ActivityLikeCount
					+ Eventkey
					+ "&ActivityKey="
					+ ActivityKey
					+ "&UserProfileKey="
					+ writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY
					(getActivity(), ApplicationClass.ClientKey);
		}
		new GetDataFromServerTask(getActivity(), likecounturl, isProgressVisible,
				new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						try {
							JSONObject likeObj = new JSONObject(result);
							count = likeObj.getJSONObject("LikeCount").getInt("TotalCount");
							if (count > 0) {
								txt_like.setText("Like (" + count + ")");
								txt_like.setTextColor(Color.parseColor("#2489ce"));
							} else {
								txt_like.setTextColor(Color.parseColor("#8f8f8f"));
								txt_like.setText("Like");
							}
							// Runs only after a successful count response, so the local toggle
							// follows a server reply.
							checkIsLiked(shouldAdd);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}).execute();
	}

	/*******************************************
	 * Opens the session survey.
	 * @param SurveyView The clicked survey view. Reads survey metadata from its child TextViews.
	 *******************************************/
	public void onSurveyItemClicked(View SurveyView) {
		Fragment fragment = new Survey();
		Bundle extras = new Bundle();
		extras.putString("SurveyType", "Session");
		extras.putString("Activityflag", "true");
		extras.putString("HeaderNmae", "");
		if (ActModel.getActivitySetting() != null) {
			if (NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SurveyLabel())) {
				extras.putString("HeaderNmae", ActModel.getActivitySetting().getSAC_SurveyLabel());
			}
		}
		extras.putString("ActivityKey", ActivityKey);
		TextView txt_SMA_SurveyMappingKEY = (TextView) SurveyView.findViewById(R.id.txt_SMA_SurveyMappingKEY);
		TextView txt_SMA_ClientSurveyKEY = (TextView) SurveyView.findViewById(R.id.txt_SMA_ClientSurveyKEY);
		extras.putString("SMA_SurveyMappingKEY", txt_SMA_SurveyMappingKEY.getText().toString());
		extras.putString("SMA_ClientSurveyKEY", txt_SMA_ClientSurveyKEY.getText().toString());
		fragment.setArguments(extras);
		((ApplicationClass) getActivity().getApplication()).setQuestionCounter(-1);
		mainFragmentActivity.pushFragments(fragment, true, true, false);
	}

	/**
	 * Opens the QR scanner if a rear facing camera is available.
	 */
	private void startQRActivity() {
		if (isCameraAvailable()) {
			Intent intent = new Intent(getActivity(), ScanActivity.class);
			// Request code 0 returns the scan to onActivityResult, which posts the SCAN_RESULT
			// text as a check-in.
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(getActivity(), "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Offers attendee sign-in, which comes back through onActivityResult with rspcode, or
	 * moderator access by code, which continues directly in authenticateModerator. isForLike and
	 * isForComment choose the action after a correct code; both false means Q&A.
	 */
	private void showLoginOptions(final int rspcode, final boolean isForLike, final boolean isForComment) {
		final CharSequence[] items = {"Sign in as Attendee", "Sign in as Moderator"};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						Intent ii = new Intent(getActivity(),                                              //Open Login screen for normal attendee login
								SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
						ii.putExtra("dialogtype", "Signin");
						ii.putExtra("from", "");
						ii.putExtra("reqestCode", rspcode);
						ii.putExtra("LoginMessage", getActivity().getApplicationContext()
								.getString(R.string.login_msg));
						startActivityForResult(ii, rspcode);

						break;
					case 1:
						// The moderator code compared is the activity's QuestionAccessCode,
						// whatever action the prompt is for.
						authenticateModerator(getActivity(), QuestionAccessCode, isForLike, isForComment);
						break;
					default:
						break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Error dialog over the access-code dialog. "Try again" closes only this dialog so the code
	 * can be re-entered; "Cancel" closes both.
	 */
	void showAlertForWrongAccessCode(final Dialog Accessdialog) {
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Try again");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("Cancel");
		cancelButton.setTextColor(thm.getHeaderBackColor());
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		title.setText("Error");

		message.setText("Invalid access code entered. Please try again.");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Accessdialog != null) {
					Accessdialog.dismiss();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same two-button behaviour as the access-code error, but for a wrong check-in code.
	 */
	void showAlertForWrongCheckinCode(final Dialog Accessdialog) {
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Try Again");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("Cancel");
		cancelButton.setTextColor(thm.getHeaderBackColor());
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.GONE);
		title.setText("Error");

		message.setText("Invalid check In code entered.");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Accessdialog != null) {
					Accessdialog.dismiss();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a dialog asking for the moderator access code. If the entered code matches,
	 * stores the session key in ModeratorLogin.json in the event folder and continues
	 * with the like, the comment list or the Q&A screen.
	 */

	public void authenticateModerator(final Context c, final String givenCode,
									  final boolean isForLike,
									  final boolean isForComment) {
		try {
			// Full-screen dialog with a transparent background, built from the Q&A access-code
			// layout.
			final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);
			try {
				Accessdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Accessdialog.setContentView(R.layout.layout_access_code_for_qa);
			Accessdialog.setCancelable(true);
			Accessdialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT);
			Button okButton = (Button) Accessdialog.findViewById(R.id.ok);
			okButton.requestFocus();
			ImageView cancelButton = (ImageView) Accessdialog.findViewById(R.id.cancel);
			final EditText meaasge = (EditText) Accessdialog.findViewById(R.id.ed_accesscode);
			TextView lbl_txt = (TextView) Accessdialog.findViewById(R.id.lbl_txt);
			if (isForComment) {
				lbl_txt.setText("You are about to login as a moderator to manage the comments submitted by attendees");
			}
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager mgr = (InputMethodManager) c
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
					String code = meaasge.getText().toString().trim();
					// The input is trimmed and compared ignoring case; if givenCode is null, no
					// input matches.
					if (code.equalsIgnoreCase(givenCode)) {
						if (Accessdialog != null) {
							Accessdialog.dismiss();
							// Save moderator session key to json file...
							String path = getActivity().getFilesDir() + "/" + Eventkey;
							// ModeratorLogin.json holds {"Keys":[...]}. This activity key is
							// appended once, so later isModeratorLoggedIn checks for it pass
							// without asking for the code again.
							File f = new File(path, "ModeratorLogin.json");
							JSONObject jobj = new JSONObject();
							JSONArray jrray = new JSONArray();
							if (f.exists()) {
								StringBuilder Actloginkeys = NetworkCheck
										.getStringFromJsonFile(getActivity(), Eventkey, "ModeratorLogin");
								if (Actloginkeys != null && Actloginkeys.length() > 0)
									try {
										jobj = new JSONObject(Actloginkeys.toString());

										jrray = jobj.getJSONArray("Keys");
									} catch (JSONException e) {
									}
							}
							try {
								ArrayList<String> al = new ArrayList<String>();
								int index = jrray.length();
								for (int j = 0; j < jrray.length(); j++) {
									al.add(jrray.get(j).toString());
								}
								// The key is added only if absent, so repeated logins do not grow
								// the list.
								if (!al.contains(ActivityKey))
									jrray.put(index, ActivityKey);
								jobj.put("Keys", jrray);
								String s = jobj.toString();
								FileOutputStream fos_event_menu_json = new FileOutputStream(f, false);
								fos_event_menu_json.write(s.getBytes());
								fos_event_menu_json.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Continue with the requested action as moderator
							if (isForLike) {
								// Runs the action that asked for moderator access; when neither
								// the like nor the comment flag is set, Q&A opens with an empty
								// profile key.
								onLikeIconClicked();
							} else if (isForComment) {
								displayCommentList();
							} else {
								loadQAFragment("");
							}
						}
					} else {
						meaasge.setText("");
						showAlertForWrongAccessCode(Accessdialog);
					}
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager mgr = (InputMethodManager) c
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
					if (Accessdialog != null) {
						Accessdialog.dismiss();
					}
				}
			});
			// The dialog is not shown while the activity is finishing; c must be an Activity for
			// this cast.
			if (Accessdialog != null && !((Activity) c).isFinishing()) {
				Accessdialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reuses the access-code dialog for check-in method "3". A matching code, trimmed and compared
	 * ignoring case, posts the check-in when online and closes the dialog; a wrong code clears the
	 * field and shows the retry alert.
	 */
	public void sessionCheckedInCodeValidationDialog(final Context c, final String givenCode) {
		try {
			final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);
			try {
				Accessdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Accessdialog.setContentView(R.layout.layout_access_code_for_qa);
			Accessdialog.setCancelable(true);
			Accessdialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT);
			Button okButton = (Button) Accessdialog.findViewById(R.id.ok);
			okButton.requestFocus();
			ImageView cancelButton = (ImageView) Accessdialog.findViewById(R.id.cancel);
			final EditText meaasge = (EditText) Accessdialog.findViewById(R.id.ed_accesscode);
			meaasge.setHint("Enter check In code");
			TextView lbl_modlogin = (TextView) Accessdialog.findViewById(R.id.lbl_modlogin);
			lbl_modlogin.setText("");
			TextView lbl_txt = (TextView) Accessdialog.findViewById(R.id.lbl_txt);
			lbl_txt.setText("Please Enter Check In Code");
			okButton.setText("Check In");
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager mgr = (InputMethodManager) c
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
					String code = meaasge.getText().toString().trim();
					if (code.equalsIgnoreCase(givenCode)) {
						if (NetworkCheck.checkNetworkConnection(getActivity())) {
							new SessionCheckedIntask(ActivityKey, Eventkey, isDeleteSessionCheckIn,
									buildSessionCheckedInPostData(ActivityKey,
											sessionCheckInMethod,
											isDeleteSessionCheckIn),
									new onPostResulthandler() {
										@Override
										public void onResultHandle(String result) {
											if (result != null) {
												if (isSessionCheckedIn(ActivityKey)) {
													addto_checkin_Image
															.setImageResource(R.drawable.blue_checkedin);
													txt_chkin.setText(R.string.lbl_checked_in);
												} else {
													addto_checkin_Image
															.setImageResource(R.drawable.grey_location);
													txt_chkin.setText(R.string.lbl_check_in);
												}
											}
										}

									}).execute();
						} else {
							noNetWorkMes();
						}
						// The dialog closes after a correct code even when offline, after the
						// no-network toast.
						if (Accessdialog != null) {
							Accessdialog.dismiss();
						}
					} else {
						meaasge.setText("");
						showAlertForWrongCheckinCode(Accessdialog);
					}

				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager mgr = (InputMethodManager) c
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
					if (Accessdialog != null) {
						Accessdialog.dismiss();
					}
				}
			});
			if (Accessdialog != null && !((Activity) c).isFinishing()) {
				Accessdialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True only when ModeratorLogin.json lists this ActivityKey with an exact match. A missing
	 * file, empty content or bad JSON gives false.
	 */
	private boolean isModeratorLoggedIn() {
		String path = getActivity().getFilesDir() + "/" + Eventkey;
		File f = new File(path, "ModeratorLogin.json");
		boolean isModeratorLogedIn = false;
		if (f.exists()) {
			StringBuilder Actloginkeys = NetworkCheck
					.getStringFromJsonFile(getActivity(),
							Eventkey, "ModeratorLogin");
			if (Actloginkeys != null && Actloginkeys.length() > 0) {
				try {
					JSONArray jrray = (new JSONObject(Actloginkeys.toString()))
							.getJSONArray("Keys");
					ArrayList<String> al = new ArrayList<String>();
					for (int j = 0; j < jrray.length(); j++) {
						al.add(jrray.get(j).toString());
						if (al.contains(ActivityKey)) {
							return true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return isModeratorLogedIn;

	}
	

	
	/**
	 * UserProfileKey is empty for moderators and for open access. The access code and approval
	 * flag come from this screen's fields.
	 */
	private void loadQAFragment(String UserProfileKey) {
		Fragment fragment = new QuestionAnswerFragment();
		Bundle extras = new Bundle();
		extras.putString("UserProfileKey",UserProfileKey);
		extras.putString("ActivityKey",ActivityKey);
		extras.putString("QuestionAccessCode",QuestionAccessCode);
		extras.putBoolean("ApprovalRequiredForQuestionDisplay",ApprovalRequiredForQuestionDisplay);
		fragment.setArguments(extras);
		mainFragmentActivity.pushFragments(fragment, true, true, false);

	}
    /**
     * Code 1 is calendar access for favorites, 2 the camera for QR, and 4 storage for documents.
     * Favorites go ahead even when refused, but with permission false so the device calendar is
     * not touched; QR and documents stop when refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: // for favorite button.
                if (grantResults.length > 0)
                {
                    // Both indexes are read because the request asked for exactly two permissions,
                    // in that order.
                    if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED)
                    {
                        addToFavrite(view, flagDelete, true);
                    }
                    else
                    {
                        addToFavrite(view,flagDelete,false);
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
                break;
            case 2: //for QR code.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startQRActivity();
                    } else {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
                break;
            case 4:
                if (grantResults.length > 0)
                {
                    if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED)
                    {
                        callDocumentDownload(docview, ActivityKey);
                    }
                    else
                    {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }


        }
    } // END OF onRequestPermissionResult.


	/**
	 * flagDelete false: optionally records an activity feed item, then asks for a reminder time,
	 * but only with calendar permission, and lets ReminderAfterAccept create the row. flagDelete
	 * true: deletes the linked device calendar event when permitted, flips Activity_Is_Deleted_
	 * between "0" and "1", and then either confirms the removal or runs the add flow again for a
	 * restored row.
	 */
	@TargetApi(14)
	private void addToFavrite(View v, Boolean flagDelete, final Boolean permission) {

        if(!flagDelete){
			// The feed item is recorded only when feeds are enabled and a connection exists;
			// failures are ignored.
			if(PrefOfMyActivityFeeds.getShowFeedsActivity(getActivity())){
				if (NetworkCheck.checkNetworkConnectionWithWifi(getActivity())|| NetworkCheck.checkNetworkConnection(getActivity())) {
					try{
						TextView ActivityName = (TextView)activityInfoView.findViewById(R.id.Eac_Activity_name);
						ActivityFeeds fd1 = new ActivityFeeds();
						fd1.addActivityFeedsImplicitly(Constants.TYPE_PARSE_FAV_ACTIVITY,ActivityName.getText().toString(),ApplicationClass.ClientKey,Eventkey ,ActivityKey,false,PresenterImagePathToAddInFavrite);
					}catch (Exception e) {

					}
				}
			}}



		if (flagDelete) {

			SQLiteDatabase db1 = DatabaseManager.getInstance()
					.openDatabase();

			Cursor cursor = db1.query("Activity_Favorite",
					new String[] { "Activity_EventId" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { ActivityKey, Eventkey }, null, null, null);
			cursor.moveToFirst();

			try {
				if (cursor.getCount()>0) {

					// Activity_EventId holds the device calendar event id. Below API 14 an id of
					// "0" is not deleted.
					if (cursor.getString(0) != null) {
						if (permission) {
							if (Build.VERSION.SDK_INT < 14) {
								final Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
								Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));
								if (!cursor.getString(0).equals("0")) {
									getActivity().getContentResolver().delete(eventUri, null, null);
								}
							} else {
								Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(cursor.getString(0)));
								getActivity().getContentResolver().delete(deleteUri, null, null);
							}
						}
					}
				}
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			Cursor c_ser;
			boolean isDeletedCurrentVal = false;
			// Reads the current soft-delete flag: "0" means active and any other value means
			// deleted. No row leaves false.
			try {
				c_ser = db1.query("Activity_Favorite",
						new String[] { "Activity_Is_Deleted_" },
						"Activity_Key = ? and Event_Key = ?",
						new String[] { ActivityKey, Eventkey }, null, null,
						null);
				c_ser.moveToFirst();
				if (c_ser.getCount() > 0) {
					if (c_ser.getString(0).equalsIgnoreCase("0")) {
						isDeletedCurrentVal = false;
					} else {
						isDeletedCurrentVal = true;
					}

				}
				c_ser.close();
			} catch (Exception e1) {

			}

			long del = 0;

			try {
				ContentValues cv = new ContentValues();
				cv.put("Activity_Key", ActivityKey);
				cv.put("Event_Key", Eventkey);
				// Flip: an active row ("0") becomes "1" (removed), and a deleted row becomes "0"
				// (restored). The sync flag "1" marks the row for the next schedule upload.
				if (!isDeletedCurrentVal) {

					cv.put("Activity_Is_Deleted_", "1");

				} else {

					cv.put("Activity_Is_Deleted_", "0");

				}

				cv.put("Activity_Sync_Flag", "1");

				del = db1
						.update("Activity_Favorite",
								cv,
								"Event_Key = ? AND Activity_Key = ? ",
								new String[] { Eventkey, ActivityKey });
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// del is the number of rows updated, so 0 means nothing changed and no message is
			// shown.
			if (del > 0) {
				// The row was active, so it has just been removed.
				if (!isDeletedCurrentVal) {
					if (writeRegistrationData
							.checkPreferencesClientRegister(getActivity(),
									ApplicationClass.ClientKey) == true
							&& NetworkCheck
									.checkNetworkConnectionWithWifi(getActivity()) == true) {
						// Syncs with DeleteFlag true, only for a registered user when the Wi-Fi
						// check passes.
						syncSchedule(true);
					}

					// The resource text may contain {MENU_NAME}, which is replaced by the schedule
					// menu's name.
					String messageshow = AppResource.getValue(
							"APP.FavoriteRemoveSuccessMessage", getResources()
									.getString(R.string.removedfavorite)
									+ " "
									+ menuobject.getMenuName("MyCalender",
											"My Schedule"));
					showMessage(
							getActivity(),
							messageshow.replace("{MENU_NAME}",
									menuobject.getMenuName("MyCalender",
											"My Schedule")));

					((ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image)).setImageResource(R.drawable.grey_calendar);

				} else {

					// A restored row goes through the same reminder choice as a new favorite;
					// without permission no reminder is asked and 0 is used.
					if(permission) {
						final CharSequence[] items = {"10 Minutes",
								"30 minutes", "1 hour", "2 hours", "No Reminder"};
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						final LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						final View titleView = inflater.inflate(
								R.layout.custom_title, null);
						((TextView) titleView.findViewById(R.id.txtCustomTitle))
								.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
						builder.setCustomTitle(titleView);
						builder.setItems(items,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int item) {
										switch (item) {

											// Choices map by position: 0 gives 10 minutes, 1 gives
											// 30, 2 gives 60, 3 gives 120, and 4 gives no
											// reminder.
											case 0:

												MinutesReminder = 10;
												ReminderAfterAccept(v, permission);
												break;
											case 1:

												MinutesReminder = 30;
												ReminderAfterAccept(v, permission);
												break;
											case 2:
												MinutesReminder = 60;
												ReminderAfterAccept(v, permission);
												break;
											case 3:
												MinutesReminder = 120;
												ReminderAfterAccept(v, permission);
												break;
											case 4:
												MinutesReminder = 0;
												ReminderAfterAccept(v, permission);
												break;
										}
									}
								});

						final AlertDialog alert = builder.create();
						alert.show();
					}
					else {
						MinutesReminder = 0;
						ReminderAfterAccept(v, permission);
					}
				}
			}cursor.close();

			// The database is released here, but the reminder dialog may still call
			// ReminderAfterAccept later, which opens and closes its own handle.
			DatabaseManager.getInstance().closeDatabase();

		}
		else {
			// New favorite: the reminder choice is asked only with calendar permission; otherwise
			// the row is created at once with no reminder.
			if (permission) {
				final CharSequence[] items = {"10 Minutes", "30 minutes",
						"1 hour", "2 hours", "No Reminder"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				final LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View titleView = inflater.inflate(
						R.layout.custom_title, null);
				((TextView) titleView.findViewById(R.id.txtCustomTitle))
						.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
				builder.setCustomTitle(titleView);
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int item) {
								switch (item) {
									case 0:
										MinutesReminder = 10;
										ReminderAfterAccept(v, permission);
										break;
									case 1:

										MinutesReminder = 30;
										ReminderAfterAccept(v, permission);
										break;
									case 2:
										MinutesReminder = 60;
										ReminderAfterAccept(v, permission);
										break;
									case 3:
										MinutesReminder = 120;
										ReminderAfterAccept(v, permission);
										break;
									case 4:
										MinutesReminder = 0;
										ReminderAfterAccept(v, permission);
										break;
								}
							}
						});

				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				MinutesReminder = 0;
				ReminderAfterAccept(v, permission);
			}

		}
	}

	/**
	 * Builds {EventKey, UserProfileKey, Schedules:[...]} for the sync post. The single entry holds
	 * the activity's date as yyyy-MM-dd, its times, the first room name and DeleteFlag. If
	 * building fails, whatever was put in so far is returned.
	 */
	public String prepareJsonSchedule(boolean isDeleted) {
		JSONArray jArray = new JSONArray();

		JSONObject jObjMain = new JSONObject();

		try {

			jObjMain.put("EventKey", Eventkey);
			jObjMain.put("UserProfileKey", writeRegistrationData
					.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey));

			JSONObject jObj = new JSONObject();

			// LocalKey is the activity key, so the server entry can be matched back to the local
			// favorite.
			jObj.put("LocalKey", ActivityKey);
			String strDate;
			// The raw date contains a parenthesised millisecond value followed by a '-' or '+'
			// sign, as the parsing in loadUiWithData shows. The sign found is passed to the
			// formatter.
			if (ActModel.getActivityModel(ActivityKey).getEAC_Date()
					.contains("-")) {
				strDate = NetworkCheck.getDateStringInStringFormat("-",
						ActModel.getActivityModel(ActivityKey).getEAC_Date(),
						"yyyy-MM-dd");
			} else if (ActModel.getActivityModel(ActivityKey).getEAC_Date()
					.contains("+")) {
				strDate = NetworkCheck.getDateStringInStringFormat("+",
						ActModel.getActivityModel(ActivityKey).getEAC_Date(),
						"yyyy-MM-dd");
			} else {
				strDate = NetworkCheck.getDateStringInStringFormat("",
						ActModel.getActivityModel(ActivityKey).getEAC_Date(),
						"yyyy-MM-dd");
			}
			jObj.put("ScheduleDate", strDate);
			// A blank end time sends "11:59 PM" as the end.
			if (ActModel.getActivityModel(ActivityKey).getEAC_EndTime() != null
					&& ActModel.getActivityModel(ActivityKey).getEAC_EndTime()
					.trim().length() > 0) {
				jObj.put("ScheduleEndTime",
						ActModel.getActivityModel(ActivityKey).getEAC_EndTime());

			} else {
				jObj.put("ScheduleEndTime", "11:59 PM");
			}
			// An activity without rooms sends an empty location.
			try {
				jObj.put(
						"ScheduleLocationDescription",
						ActModel.getActivityModel(ActivityKey).getRoomList()
								.get(0).getName());
			} catch (Exception e) {
				jObj.put("ScheduleLocationDescription", "");
				e.printStackTrace();
			}
			jObj.put("ScheduleName", ActModel
					.getActivityModel(ActivityKey).getEAC_ActivityName());
			// The start time also depends on the end time: with a blank end both default to the
			// whole day, "12:00 AM" to "11:59 PM".
			if (ActModel.getActivityModel(ActivityKey).getEAC_EndTime() != null
					&& ActModel.getActivityModel(ActivityKey).getEAC_EndTime()
					.trim().length() > 0) {
				jObj.put("ScheduleStartTime", ActModel
						.getActivityModel(ActivityKey).getEAC_StartTime());

			} else {
				jObj.put("ScheduleStartTime", "12:00 AM");
			}

			// ScheduleType is the app's session schedule label string.
			jObj.put("ScheduleType",
					getActivity().getResources().getString(R.string.Session_Schedule));
			jObj.put("DeleteFlag", isDeleted);
			// pending unsynced schedules replace the single entry
			if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(
					getActivity(), Eventkey) > 0) {
				jArray = CommonMethodsForSyncSchedules.getSchedulesArray(
						getActivity(), Eventkey);
			} else {
				jArray.put(jObj);
			}
			jObjMain.put("Schedules", jArray);
			return jObjMain.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}


		return jObjMain.toString();
	}

	/**
	 * Posts the schedule JSON to syncUrl; any failure to create or start the task is ignored.
	 */
	public void syncSchedule(boolean isDeleted) {
		try {
			new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(isDeleted),false)
					.execute(ApplicationClass.syncUrl);
		} catch (Exception e) {

		}
	}




	/**
	 * Returns the activity day at 00:00 (isStart) or 23:59 in local time, as epoch millis. Seconds
	 * and milliseconds are not cleared, so they come from the moment Calendar.getInstance() was
	 * called. Any parse failure returns 0.
	 */
	public long getDefaultStartEndTime(boolean isStart, String dateStr) {
		long startTime = 0;
		try {
			String strDateTemp;
			if (dateStr.contains("-")) {
				strDateTemp = NetworkCheck.getDateStringInStringFormat("-",dateStr, "yyyy-MM-dd");
			} else if (dateStr.contains("+")) {
				strDateTemp = NetworkCheck.getDateStringInStringFormat("+",dateStr, "yyyy-MM-dd");
			} else {
				strDateTemp = NetworkCheck.getDateStringInStringFormat("", dateStr, "yyyy-MM-dd");
			}
			// The date is parsed in the device's own zone, so year, month and day are those of
			// that zone.
			Calendar calTemp = Calendar.getInstance();
			TimeZone tszTemp = calTemp.getTimeZone();
			SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
			dfTemp.setTimeZone(tszTemp);
			Date ddTemp = dfTemp.parse(strDateTemp);
			// The parsed local midnight is used as is; only year, month and day are kept from it.
			calTemp.setTime(ddTemp);
			int yearTemp = calTemp.get(Calendar.YEAR);
			int monthTemp = calTemp.get(Calendar.MONTH);
			int dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
			int hourTemp;
			int hourOfDayTemp = calTemp.get(Calendar.HOUR_OF_DAY);
			int minTemp;
			int minuteTemp = calTemp.get(Calendar.MINUTE);
			// Start uses 00:00 and end uses 23:59, the same span as the "12:00 AM" to "11:59 PM"
			// defaults stored in the row.
			if (isStart) {
				hourTemp = 0;
				minTemp = 0;

			} else {
				hourTemp = 23;
				minTemp = 59;
			}
			Calendar TimeTemp = Calendar.getInstance();
			TimeTemp.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

			startTime = TimeTemp.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
			startTime = 0;
		}
		return startTime;
	}

	/**
	 * If a favorite row for (ActivityKey, Eventkey) already exists and calendar permission is not
	 * granted, this resets the stored id to "0". Otherwise it creates the event
	 * and reminder when permission allows and rewrites the row. Every later failure is swallowed
	 * by the outer catch.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void ReminderAfterAccept(View v,boolean checkWriteCalenderPermission){
		// Sends the "marked favorite" analytics event first; a failure does not stop the favorite.
		try {
			countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList","Sessions" ),getResources().getString(R.string.action_mark_fav),SubjectName,ActivityKey,Countly_EAC_Date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String Event_Id=null;
			Calendar cal = Calendar.getInstance();
			TimeZone tsz = cal.getTimeZone();

			// Shift the parsed time by the zone's raw offset, plus an hour in daylight time
			int gmtOffset = tsz.getRawOffset();
			// For example a start of "... 14:00:00" in a zone with a raw offset of +2 h gives
			// 16:00, and 17:00 while daylight time is in effect.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(tsz);

			Date dd =  df.parse(StartDateTimeUTC);
			Date dd1 = new Date(dd.getTime() + gmtOffset);

			cal.setTime(dd1);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// The daylight hour is added to the hour field, so an hour of 23 can become 24, which
			// Calendar rolls into the next day.
			if(tsz.inDaylightTime(dd1)){
				hour++;
			}
			int min = cal.get(Calendar.MINUTE);


			Calendar beginTime = Calendar.getInstance();
			beginTime.set(year, month, day, hour, min);


			Calendar endTime = Calendar.getInstance();
			Date ed =  df.parse(EndDateTimeUTC);


			Calendar Endcal = Calendar.getInstance();
			Date ed1 = new Date(ed.getTime() + gmtOffset);
			Endcal.setTime(ed1);

			int Eyear = Endcal.get(Calendar.YEAR);
			int Emonth = Endcal.get(Calendar.MONTH);
			int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
			int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(ed1)){
				Ehour++;
			}
			int Emin = Endcal.get(Calendar.MINUTE);			

			endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
			long startMillis =0;
			long endMillis =0;
			startMillis = beginTime.getTimeInMillis();
			endMillis = endTime.getTimeInMillis();

			// A blank start or end time falls back to 00:00 or 23:59 of the day held in
			// ActivityDate_.
			if(ActivityStartTime_==null || ActivityStartTime_.length()==0){
				startMillis = getDefaultStartEndTime(true,ActivityDate_);
			}

			if(ActivityEndTime_==null || ActivityEndTime_.length()==0){
				endMillis = getDefaultStartEndTime(false,ActivityDate_);
			}
			// The database stays open until the finally block closes it.
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			Cursor c_ser=db.query("Activity_Favorite", new String[] { "Activity_EventId" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { ActivityKey,Eventkey }, null, null, null);
			c_ser.moveToFirst();
			if(c_ser.getCount()>0)
			{
				// With calendar permission the event is created anew below; the earlier event was
				// already removed when the favorite was toggled.
				Event_Id=checkWriteCalenderPermission ? null : c_ser.getString(0);
			}

			// A non-null id here means the row exists and no calendar permission was given: the
			// row's event id is reset to "0" and the favorite is confirmed without writing to the
			// calendar.
			if(Event_Id!=null)
			{   
				if(checkWriteCalenderPermission){
					Uri DeleteEventsUri=null;
					if(Build.VERSION.SDK_INT<14){
						DeleteEventsUri=Uri.parse(returnCalenderEventUri());
						Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
						getActivity().getContentResolver().delete(eventUri, null, null);
					}
					else{
						Uri deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
						getActivity().getContentResolver().delete(deleteUri, null, null);
					}
				}
				ContentValues cv=new ContentValues();
				cv.put("Activity_EventId", "0");
				long c=db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});

				if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
					syncSchedule(false);
				}
				String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
				showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));

				ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
				addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);

				c_ser.close();
			}
			else {
				// New or re-added favorite with permission: the calendar event is created first,
				// then the row is deleted and inserted again with every field.
				TextView ActivityName=(TextView) activityInfoView.findViewById(R.id.Eac_Activity_name);

				c_ser.close();
				Uri EventsUri=null;
				if(checkWriteCalenderPermission){
					// API 8 to 13 use the older content URI and column names and mark the event
					// all-day; API 14 and later use CalendarContract with the UTC zone id. Both
					// write to calendar id 1.
					if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
						ContentValues event = new ContentValues();

						event.put("calendar_id", 1);

						event.put("title", ActivityName.getText().toString());
						event.put("description", ActivityName.getText().toString());
						event.put("eventLocation", ActivityLocation_);
						event.put("dtstart",startMillis);
						event.put("dtend",endMillis );
						event.put("allDay", 1); // 0 for false, 1 for true
						event.put("eventStatus", 1);
						event.put("visibility", 1);

						if(MinutesReminder!=0){
							event.put("hasAlarm", 1);
						}

						event.put("eventTimezone", TimeZone.getTimeZone("UTC").getDisplayName());
						Uri eventsUri = Uri.parse(returnCalenderEventUri());
						EventsUri=getActivity().getContentResolver().insert(eventsUri, event);
						Event_Id=EventsUri.getLastPathSegment();
					}
					else if(Build.VERSION.SDK_INT >= 14){
						// Start and end are the millisecond values computed above; only the zone
						// label is UTC.
						TimeZone tz = TimeZone.getTimeZone("UTC");

						ContentResolver cr = getActivity().getContentResolver();
						ContentValues values = new ContentValues();

						values.put(Events.DTSTART, startMillis);
						values.put(Events.DTEND, endMillis);
						values.put(Events.TITLE, ActivityName.getText().toString());
						values.put(Events.DESCRIPTION, ActivityName.getText().toString()+" "+ActivityLocation_+" "+ActivityName.getText().toString());
						values.put(Events.CALENDAR_ID, 1);
						values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
						if(MinutesReminder!=0)
							values.put(Events.HAS_ALARM, 1);
						Uri uryy = android.provider.CalendarContract.Events.CONTENT_URI;
						EventsUri = cr.insert(uryy, values);
						Event_Id=EventsUri.getLastPathSegment();
					}
				}

				// A reminder row is written only with calendar permission and a lead time other
				// than 0, using the alert method.
				Uri REMINDERS_URI=null;
				if(checkWriteCalenderPermission){
					if(MinutesReminder!=0){
						if(android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14){
							REMINDERS_URI = Uri.parse(returnCalenderEventUri()+"reminders");
						}
						else{
							REMINDERS_URI = android.provider.CalendarContract.Reminders.CONTENT_URI;
						}

						ContentValues values = new ContentValues();
						values.put("event_id", Event_Id);
						values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
						values.put(Reminders.MINUTES, MinutesReminder);
						getActivity().getContentResolver().insert(REMINDERS_URI, values);

					}
				}

				// Stored times fall back to "12:00 AM" and "11:59 PM". Activity_EventId is "0"
				// without calendar permission. The row is sync flag "1", not deleted ("0"), type
				// "AF", with the presenter name or an empty one.
				ContentValues cv=new ContentValues();
				cv.put("Activity_Key", ActivityKey);
				cv.put("Activity_Name", ActivityName.getText().toString());
				if(ActivityDate_!=null)
					cv.put("Activity_Date", ActivityDate_);
				if(ActivityLocation_!=null)
					cv.put("Location", ActivityLocation_);
				String startTimeTemp="";
				if(ActivityStartTime_!=null && ActivityStartTime_.length()>0){
					startTimeTemp=ActivityStartTime_;
				}
				else{
					startTimeTemp="12:00 AM";
				}
				cv.put("Activity_Stime", startTimeTemp);
				String endTimeTemp="";
				if(ActivityEndTime_!=null && ActivityEndTime_.length()>0){
					endTimeTemp=ActivityEndTime_;
				}
				else{
					endTimeTemp="11:59 PM";
				}
				cv.put("Activity_Etime", endTimeTemp);
				if(checkWriteCalenderPermission)
					cv.put("Activity_EventId", Event_Id);
				else
					cv.put("Activity_EventId", "0");
				cv.put("Event_Key", Eventkey);

				cv.put("Activity_imagepath", ImagePath);
				cv.put("ImageFlag", ImageFalg);
				cv.put("Default_ImageFlag", DefaultImageFlag);

				cv.put("Activity_Sync_Flag","1");
				cv.put("Activity_Is_Deleted_","0");
				try {
					cv.put("Favorited_Type","AF");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(PresenterNameToAddInFavrite!=null){
					cv.put("A_PresenterName", PresenterNameToAddInFavrite);
				}
				else{
					cv.put("A_PresenterName", "");
				}
				try {
					// Delete-then-insert replaces any earlier row for this activity and event, so
					// only one row is left.
					long deletecount=db.delete("Activity_Favorite", "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});
				} catch (Exception e) {
				}
				// insert returns the new row id, or -1 on failure, so the message and icon change
				// only after a successful insert.
				long c=db.insert("Activity_Favorite", null, cv);
				if(c>0){
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
						syncSchedule(false);
					}
					String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
					showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));

					ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
					addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
				}
			}

		} 

		catch (Exception e) {
		}
		finally{

			// Releases the database handle even when the work above fails.
			DatabaseManager.getInstance().closeDatabase();
		}

	}
	/**
	 * Toggles the calendar side of a favorite. If the row has an event id, the device event is
	 * deleted, and the id is reset to "0" when a row was removed. Otherwise an event is created
	 * and a new favorite row is inserted with its id. Failures are swallowed.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void ReminderAfterAcceptUpdate(View v){
		try {
			countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList","Sessions" ),getResources().getString(R.string.action_mark_fav),SubjectName,ActivityKey,Countly_EAC_Date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {


			Calendar cal = Calendar.getInstance();
			TimeZone tsz = cal.getTimeZone();

			int gmtOffset = tsz.getRawOffset();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(tsz);

			Date dd =  df.parse(StartDateTimeUTC);
			Date dd1 = new Date(dd.getTime() + gmtOffset);
			cal.setTime(dd1);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(dd1)){
				hour++;
			}
			int min = cal.get(Calendar.MINUTE);


			Calendar beginTime = Calendar.getInstance();
			beginTime.set(year, month, day, hour, min);


			long startMillis =beginTime.getTimeInMillis();
			Calendar endTime = Calendar.getInstance();
			Date ed =  df.parse(EndDateTimeUTC);


			Calendar Endcal = Calendar.getInstance();
			Date ed1 = new Date(ed.getTime() + gmtOffset);
			Endcal.setTime(ed1);

			int Eyear = Endcal.get(Calendar.YEAR);
			int Emonth = Endcal.get(Calendar.MONTH);
			int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
			int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(ed1)){
				Ehour++;
			}
			int Emin = Endcal.get(Calendar.MINUTE);

			endTime.set(Eyear, Emonth, Eday, Ehour, Emin);

			long endMillis = endTime.getTimeInMillis();
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			Cursor c_ser=db.query("Activity_Favorite", new String[] { "Activity_EventId" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { ActivityKey,Eventkey }, null, null, null);
			c_ser.moveToFirst();
			String Event_Id=null;
			if(c_ser.getCount()>0)
			{
				Event_Id=c_ser.getString(0);
			}
			long c=-1;
			if(Event_Id!=null)
			{   
				int rows=0;
				if(Build.VERSION.SDK_INT < 14){
					Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
					Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
					rows=getActivity().getContentResolver().delete(eventUri, null, null);
				}
				else{
					Uri deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
					rows=getActivity().getContentResolver().delete(deleteUri, null, null);
				}
				// The favorite row keeps its other values; only the event id changes.
				if(rows>0){
					ContentValues cv=new ContentValues();
					cv.put("Activity_EventId", "0");
					long countinsert=db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});
				} 

				c_ser.close();
			}
			else {
				// No event id: the event is created from the same start and end millis computed
				// above.
				TextView ActivityName=(TextView) activityInfoView.findViewById(R.id.Eac_Activity_name);

				Uri EventsUri=null;
				if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
					ContentValues event = new ContentValues();

					event.put("calendar_id", 1);

					event.put("title", ActivityName.getText().toString());
					event.put("description", ActivityName.getText().toString());

					event.put("eventLocation", ActivityLocation_);

					event.put("dtstart",startMillis);
					event.put("dtend",endMillis );
					event.put("allDay", 1); // 0 for false, 1 for true
					event.put("eventStatus", 1);
					event.put("visibility", 1);

					if(MinutesReminder!=0){
						event.put("hasAlarm", 1);
					}

					event.put("eventTimezone", TimeZone.getTimeZone("UTC").getDisplayName());
					Uri eventsUri = Uri.parse(returnCalenderEventUri());
					EventsUri=getActivity().getContentResolver().insert(eventsUri, event);
					Event_Id=EventsUri.getLastPathSegment();
				}
				else if(Build.VERSION.SDK_INT >= 14){
					TimeZone tz = TimeZone.getTimeZone("UTC");

					ContentResolver cr = getActivity().getContentResolver();
					ContentValues values = new ContentValues();

					values.put(Events.DTSTART, startMillis);
					values.put(Events.DTEND, endMillis);
					values.put(Events.TITLE, ActivityName.getText().toString());
					values.put(Events.DESCRIPTION, ActivityName.getText().toString()+" "+ActivityLocation_+" "+ActivityName.getText().toString());
					values.put(Events.CALENDAR_ID, 1);
					values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
					if(MinutesReminder!=0)
						values.put(Events.HAS_ALARM, 1);
					Uri uryy = android.provider.CalendarContract.Events.CONTENT_URI;
					EventsUri = cr.insert(uryy, values);
					Event_Id=EventsUri.getLastPathSegment();
				}
				if (Event_Id != null) {
					Uri REMINDERS_URI=null;
					if(MinutesReminder!=0){
						if(android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14){
							REMINDERS_URI = Uri.parse(returnCalenderEventUri()+"reminders");
						}
						else{
							REMINDERS_URI = android.provider.CalendarContract.Reminders.CONTENT_URI;
						}

						// The reminder values are built here but not inserted
						ContentValues values = new ContentValues();
						values.put("event_id", Event_Id);
						values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
						values.put(Reminders.MINUTES, MinutesReminder);

					}   

					ContentValues cv=new ContentValues();
					cv.put("Activity_Key", ActivityKey);
					cv.put("Activity_Name", ActivityName.getText().toString());
					if(ActivityDate_!=null)
						cv.put("Activity_Date", ActivityDate_);
					if(ActivityLocation_!=null)
						cv.put("Location", ActivityLocation_);
					String startTimeTemp="";
					if(ActivityStartTime_!=null && ActivityStartTime_.length()>0){
						startTimeTemp=ActivityStartTime_;
					}
					else{
						startTimeTemp="12:00 AM";
					}
					cv.put("Activity_Stime", startTimeTemp);
					String endTimeTemp="";
					if(ActivityEndTime_!=null && ActivityEndTime_.length()>0){
						endTimeTemp=ActivityEndTime_;
					}
					else{
						endTimeTemp="11:59 PM";
					}
					cv.put("Activity_Etime", endTimeTemp);
					cv.put("Activity_EventId", Event_Id);
					cv.put("Event_Key", Eventkey);
					cv.put("Activity_imagepath", ImagePath);
					cv.put("ImageFlag", ImageFalg);
					cv.put("Default_ImageFlag", DefaultImageFlag);
					cv.put("Activity_Sync_Flag","1");
					cv.put("Activity_Is_Deleted_","0");
					try {
						cv.put("Favorited_Type","AF");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(PresenterNameToAddInFavrite!=null){
						cv.put("A_PresenterName", PresenterNameToAddInFavrite);
					}
					else{
						cv.put("A_PresenterName", "");
					}
					c=db.insert("Activity_Favorite", null, cv);
					if(c>0){
						if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
							syncSchedule(false);
						}
						String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
						showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));
						ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
						addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
					}
				}
			}

		} 

		catch (Exception e) {
		}
	}

    /**
     * Paints the schedule icon from the favorite row. Types other than AF and PF show as added; AF
     * and PF show added only while Activity_Is_Deleted_ is "0". No row shows grey.
     */
    private void checkActivityAddToSchuduleNew(String ActivityKey) {
        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        Cursor c_ser = db1.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type", "Activity_Is_Deleted_"}, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey, Eventkey}, null, null, null);
        ImageView addto_schedule_Image = (ImageView) activityInfoView.findViewById(R.id.addto_schedule_Image);
        c_ser.moveToFirst();
        if (c_ser.getCount() > 0) {
            String Type = c_ser.getString(1);
            if (!Type.equals(null) && !Type.equals("AF") && !Type.equals("PF")) {
                addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
            } else {
                if (c_ser.getString(2).equalsIgnoreCase("0")) {
                    addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
                } else {
                    addto_schedule_Image.setImageResource(R.drawable.grey_calendar);
                }
            }
        } else {
            addto_schedule_Image.setImageResource(R.drawable.grey_calendar);
        }
        c_ser.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Calendar events URI for older platforms: the legacy authority up to API 7, the
     * com.android.calendar one for 8 to 13. From 14 on it returns null, and callers use
     * CalendarContract there.
     */
    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            UriEvent = "content://calendar/events";
        } else if (android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14) {
            UriEvent = "content://com.android.calendar/events";
        }
        return UriEvent;
    }

    /**
     * SessionConflict.json maps each activity date string to an array of {ActivityKey,
     * UserProfilekey, StartTimein24Hr, EndTimein24Hr}. With isAddToFile false, this user's entry
     * for ActivityKey is removed. With true, it returns true and sets ActivityKeyForConflict when
     * one of this user's entries on that date overlaps; otherwise it appends this session and
     * returns false.
     */
    public boolean isRegirationConflictForSession(boolean isAddToFile, boolean isOnlyConflictCheck) {
        File file_session_conflict = new File(
                getActivity().getFilesDir().getAbsolutePath() + "/" + Eventkey + "/"
                        + "SessionConflict.json");
        try {
            ActivitiesModel.ActivitiesList Activity = ActModel.getActivityModel(ActivityKey);
            JSONObject jobj;
            JSONObject dateObj = new JSONObject();
            JSONArray dateArray = new JSONArray();
            JSONObject jsObj;

            // Without the file nothing is read, but with isAddToFile true the file is still
            // written below, holding just this session.
            if (file_session_conflict.exists() && Activity != null) {
                String LoginUserKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
                StringBuilder SessionConflict = NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "SessionConflict");
                if (SessionConflict != null) {
                    dateObj = new JSONObject(SessionConflict.toString());
                    try {
                        // A date with no entries leaves the array empty, so removal finds nothing
                        // and addition starts a new list.
                        dateArray = dateObj.getJSONArray(Activity.getEAC_Date());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the first matching entry is removed, and the file is rewritten only
                    // when one was found.
                    if (!isAddToFile) {
                        //Remove File Data
                        boolean isRemoved = false;
                        for (int i = 0; i < dateArray.length(); i++) {
                            jsObj = dateArray.getJSONObject(i);
                            if (jsObj.getString("UserProfilekey").equalsIgnoreCase(LoginUserKey) && jsObj.getString("ActivityKey").equalsIgnoreCase(ActivityKey)) {
                                dateArray.remove(i);
                                isRemoved = true;
                                break;
                            }
                        }
                        if (isRemoved) {
                            dateObj.remove(Activity.getEAC_Date());
                            dateObj.put(Activity.getEAC_Date(), dateArray);
                            FileOutputStream fileOutputStream = new FileOutputStream(file_session_conflict, false);
                            fileOutputStream.write(dateObj.toString().getBytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } else {
                        //When adding file Data
                        for (int i = 0; i < dateArray.length(); i++) {
                            // Entries of this same ActivityKey are compared too; identical times
                            // always overlap, so a session already stored reports a conflict with
                            // itself and is not appended twice.
                            jsObj = dateArray.getJSONObject(i);
                            if (jsObj.getString("UserProfilekey").equalsIgnoreCase(LoginUserKey)) {
                                boolean isConflicted = isDateConfliced(Activity.getEAC_StartTime24H(), Activity.getEAC_EndTime24H(), jsObj.getString("StartTimein24Hr"), jsObj.getString("EndTimein24Hr"));
                                if (isConflicted) {
                                    ActivityKeyForConflict = jsObj.getString("ActivityKey");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no overlap was found, or when the file did not exist; the new
            // entry is appended under the activity's date key.
            if (isAddToFile && Activity != null) {
                jobj = new JSONObject();
                jobj.put("ActivityKey", ActivityKey);
                jobj.put("UserProfilekey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                jobj.put("StartTimein24Hr", Activity.getEAC_StartTime24H());
                jobj.put("EndTimein24Hr", Activity.getEAC_EndTime24H());
                dateArray.put(jobj);
                dateObj.put(Activity.getEAC_Date(), dateArray);
                FileOutputStream fileOutputStream = new FileOutputStream(file_session_conflict, false);
                fileOutputStream.write(dateObj.toString().getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public boolean isDateConfliced(String jsonSD, String jsonED, String fileSD, String fileED) {
        // Conflict when the new start or the new end lies within the stored session's time range
        try {
            // "kk:mm" parses 24-hour times, so both times fall on the same day in epoch terms. For
            // example, new 10:00–11:00 against stored 10:30–12:00 is a conflict, since 11:00 lies
            // within the stored range. New 09:00–10:00 is not, since it ends before 10:30. A new
            // start at 12:00 against a stored end of 12:00 counts as a conflict. Unparsable input
            // returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
            Date jSD = sdf.parse(jsonSD);
            Date jED = sdf.parse(jsonED);

            Date fSD = sdf.parse(fileSD);
            Date fED = sdf.parse(fileED);
            if (fSD.getTime() > jSD.getTime() || jSD.getTime() > fED.getTime()) {
                if (fSD.getTime() > jED.getTime()) {
                    return false;
                }
                if (jED.getTime() > fED.getTime()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * The register prompt needs a network; without one only the no-network message is shown.
     */
    private void registerUnregisterUserForSession() {
        if (NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext())) {
            showAlertForRegister();
        } else {
            showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
        }
    }

    /**
     * Confirmation dialog whose text depends on isUserRegisteredForSession.
     */
    void showAlertForRegister() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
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
        okButton.setText("Yes");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("No");
        cancelButton.setTextColor(thm.getHeaderBackColor());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        title.setText("Alert");
        message.setText(isUserRegisteredForSession ? "Do you want to unregister from this session?" : "Do you want to register for this session?");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When registering, this call also appends the session to SessionConflict.json if
                // it finds no clash, before the server is asked. When a clash is found, its name
                // is shown and nothing is posted.
                if (!isUserRegisteredForSession && isRegirationConflictForSession(true, true)) {
                    ActivitiesModel.ActivitiesList Activity = ActModel.getActivityModel(ActivityKeyForConflict);
                    String Message = "There is a schedule conflict, you cannot register this session. Please check.  \nConflict session: " + (Activity != null ? Activity.getEAC_ActivityName() : "");
                    showAlert(Message);
                } else {
                    onRegisterButtonClicked();
                }
                dialog.dismiss();
            }


        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts RG or UNRG based on isUserRegisteredForSession, then handles the returned Status.
     * UNREGISTERED and REGISTERED update the icon, the count from AdditionalData and the conflict
     * file; FULL and CONFLICT show the server's message. Every successful response's ScheduleList
     * is stored locally and the schedule icon repainted.
     */
    private void onRegisterButtonClicked() {
        ActivityRegUnRegPostClass SessionPost = new ActivityRegUnRegPostClass();
        SessionPost.setEventKey(Eventkey);
        SessionPost.setActivityKey(ActivityKey);
        // The progress text says "Checking availability" for a registration and "Please wait..."
        // for an unregistration.
        SessionPost.setType(isUserRegisteredForSession ? "UNRG" : "RG");
        SessionPost.setUserProfileKey(TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)) ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
        String s1 = isUserRegisteredForSession ? "Please wait..." : "Checking availability";
        new PostDataToServerTask(getActivity(), ApplicationClass.ActivityRegisterUnRegister, new GsonBuilder().create().toJson(SessionPost), s1, new DataResponseListener() {


            @Override
            public void getResponseData(String result) {
                ImageView img_reg = (ImageView) activityInfoView.findViewById(R.id.img_reg);
                TextView txt_reg = (TextView) activityInfoView.findViewById(R.id.txt_reg);

                try {
                    JSONObject resultObj = new JSONObject(result);
                    // ScheduleList must be in the response; if it is missing the lookup throws and
                    // the whole response is ignored.
                    JSONObject ResultObj = resultObj.getJSONObject("ScheduleList");
                    if (resultObj != null && resultObj.getBoolean("IsSuccess")) {
                        if (resultObj.getString("Status").equalsIgnoreCase("UNREGISTERED")) {
                            isUserRegisteredForSession = false;
                            img_reg.setImageResource(R.drawable.grey_unregister);
                            txt_reg.setText("Register");
                            // AdditionalData carries the new total as text; for example "12" gives
                            // "Register (12)".
                            TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                            if (TotalActionCount > 0)
                                txt_reg.setText("Register" + " " + "(" + TotalActionCount + ")");
                            else
                                txt_reg.setText("Register");

                            isRegirationConflictForSession(false, false);

                        } else if (resultObj.getString("Status").equalsIgnoreCase("REGISTERED")) {
                            isUserRegisteredForSession = true;
                            img_reg.setImageResource(R.drawable.blue_register);
                            TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                            if (TotalActionCount > 0) {
                                txt_reg.setText("Registered" + " " + "(" + TotalActionCount + ")");
                            } else {
                                // A registration with a total of zero is shown as not registered,
                                // matching the count handling in onCreateView.
                                isUserRegisteredForSession = false;
                                img_reg.setImageResource(R.drawable.grey_unregister);
                                txt_reg.setText("Register");
                            }

                            isRegirationConflictForSession(true, false);
                        } else if (resultObj.getString("Status").equalsIgnoreCase("FULL")) {
                            isUserRegisteredForSession = false;
                            showAlert(resultObj.getString("Message"));
                            img_reg.setImageResource(R.drawable.grey_unregister);
                            try {
                                TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                                if (TotalActionCount > 0)
                                    txt_reg.setText("Register" + " " + "(" + TotalActionCount + ")");
                                else
                                    txt_reg.setText("Register");

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (resultObj.getString("Status").equalsIgnoreCase("CONFLICT")) {
                            showAlert(resultObj.getString("Message"));
                        }
                        // Saves the server's schedule list into the local tables so the schedule
                        // icon below reflects the registration.
                        new SyncSchedulesOnLogInAsyncTask(getActivity(), false).insertSyncedRecords(ResultObj.toString());
                        checkActivityAddToSchuduleNew(ActivityKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Back navigation. Normally it just pops this fragment. When flag is "2", the screen did not
     * come from the map, it is not My Session, and no active favorites remain, it replaces the
     * stack top with a menu or the activity type list, depending on the type-list setting, the
     * number of types and tablet mode.
     */
    public void backToBackScreen() {
        if (ComeFromMap) {
            ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "MAP";
        } else {
            ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "";
        }
        // The singleton is cleared first so getInstance rebuilds the type list for this event and
        // filter.
        ListCountSingleton._instance = null;
        ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
        int typeCount = TypeList.getMenuTypeList(MenuTypeName).size();

        if (flag != null && !ComeFromMap && flag.equals("2") && getActivityFavoritekeyList().size() == 0 && !isMySession) {
            if (!ActModel.getActivitySetting().isDisplayTypeListPage()) {
                if (!ApplicationClass.isTablet) {
                    ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                    Fragment fragment;
                    if (mainFragmentActivity.isTile()) {
                        fragment = new MenuTileFragment();
                    } else {
                        fragment = new MenuActivity();
                    }
                    mainFragmentActivity.mStacks.pop();
                    mainFragmentActivity.pushFragments(fragment, true, true, false);
                }
            } else {
                if (typeCount > 1) {
                    ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                    Fragment fragment = new ActivitiesMenu();
                    mainFragmentActivity.mStacks.pop();
                    // One or two extra stack entries are removed when the stack holds 2 or 3
                    // fragments after the first pop.
                    if (mainFragmentActivity.mStacks.size() == 2 || mainFragmentActivity.mStacks.size() == 3) {
                        mainFragmentActivity.mStacks.pop();
                    }
                    Bundle extras = new Bundle();
                    extras.putString("Name", ((ApplicationClass) getActivity().getApplicationContext()).getHeaderLabelName());
                    fragment.setArguments(extras);
                    mainFragmentActivity.pushFragments(fragment, true, false, false);
                } else {
                    if (!ApplicationClass.isTablet) {
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                        Fragment fragment;
                        if (mainFragmentActivity.isTile()) {
                            fragment = new MenuTileFragment();
                        } else {
                            fragment = new MenuActivity();
                        }
                        mainFragmentActivity.mStacks.pop();
                        mainFragmentActivity.pushFragments(fragment, true, true, false);
                    } else {
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
                        MenuClickListener mobje = new MenuClickListener(getActivity(), mainFragmentActivity.getMenuList(), Eventkey);
                        mobje.handleMenuClicked(((ApplicationClass) getActivity().getApplication()).getMenuType(), ((ApplicationClass) getActivity().getApplication()).getMenuposition(), null);
                    }
                }
            }
        } else {
            ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
            mainFragmentActivity.popFragments();
        }
    }

    /**
     * Collects Activity_Key of this event's favorites that are not deleted and not of type CF.
     * With DataFilterKey set, only keys of activities carrying that filter key are kept. Returns
     * null on any database error.
     */
    private ArrayList<String> getActivityFavoritekeyList() {
        ArrayList<String> KeyList = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            if (NetworkCheck.nullCheck(DataFilterKey)) {
                Cursor countCursor = db.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?", new String[]{Eventkey, "0"}, null, null, null);
                while (countCursor.moveToNext()) {
                    if (!countCursor.getString(1).equals("CF")) {
                        // The inner loop checks the same cursor row getCount() times, so a
                        // matching key is added once per row in the cursor. The only caller here
                        // compares the size with 0.
                        for (int i = 0; i < countCursor.getCount(); i++) {
                            String ActivityKey = countCursor.getString(0);
                            for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
                                if (Act.getEAC_EventActivityKEY().equalsIgnoreCase(ActivityKey) && Act.getDataFilterKey().equalsIgnoreCase(DataFilterKey)) {
                                    KeyList.add(countCursor.getString(0).toString());
                                    break;
                                }
                            }
                        }
                    }
                }
                countCursor.close();
            } else {
                Cursor countCursor = db.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?", new String[]{Eventkey, "0"}, null, null, null);
                while (countCursor.moveToNext()) {
                    if (!countCursor.getString(1).equals("CF")) {
                        KeyList.add(countCursor.getString(0).toString());
                    }
                }
                countCursor.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return KeyList;
    }


    /**
     * Alert without a message argument, always showing the no-network title and message; the
     * rating bar uses it when offline.
     */
    void showAlert() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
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
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText(AppResource.getValue("APP.NoNetworkTitle", "Alert"));
        message.setText(AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

	/**
	 * Posts the un-check-in for a signed-in user, with isDeleteSessionCheckIn already set to "1"
	 * by the caller. Signed-out users are sent to sign in with request code 220.
	 */
	public  void sessionUncheck()
	{
		if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
		{
			if(NetworkCheck.checkNetworkConnection(getActivity()))
				new SessionCheckedIntask(ActivityKey,Eventkey,isDeleteSessionCheckIn,buildSessionCheckedInPostData(ActivityKey,sessionCheckInMethod,isDeleteSessionCheckIn),new onPostResulthandler() {
					@Override
					public void onResultHandle(String rs) {
						if(rs != null)
						{

							if(isSessionCheckedIn(ActivityKey))
							{
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);

							}
							else
							{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);


							}
						}
					}
				}).execute();
			else
			{
				noNetWorkMes();
			}
		}
		else
		{

			if(!TextUtils.isEmpty("") &&  !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
			{
				showNoAttendeeDialog();
			}
			else if(NetworkCheck.checkNetworkConnection(getActivity()))
			{
				Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
				ii.putExtra("dialogtype", "Signin");
				ii.putExtra("from", "");
				ii.putExtra("reqestCode", 220);
				ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
				startActivityForResult(ii, 220);
			}
			else
			{
				noNetWorkMes();
			}
		}
		
		
	}
	/**
	 * "Ok" runs sessionUncheck and "Cancel" leaves the check-in in place; the message text is the
	 * unCheckIn_msg resource.
	 */
	void showAlertForSessionUncheck(String Message)
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.VISIBLE);
		cancelbutton.setText("Cancel");	
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(R.string.unCheckIn_msg);		
		
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				sessionUncheck();
				dialog.dismiss();	
		}});
	   cancelbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			dialog.dismiss();	
		} 
		});
	   dialog.show();

	}
	
	/**
	 * Confirmation before check-in: "Ok" runs checkedInSession and "Cancel" does nothing.
	 */
	void showAlertForSessionCheckIn()
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.VISIBLE);
		cancelbutton.setText("Cancel");	
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(R.string.checkedIn_msg);		
		
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				checkedInSession();
				dialog.dismiss();	
		}});
	   cancelbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			dialog.dismiss();	
		} 
		});
	   dialog.show();

	}
	
	

	
	/**
	 * Runs a check-in, not a removal, using the method set in DisplayCheckIn. Signed-out users are
	 * sent to sign in with that method's request code, and onActivityResult continues the same
	 * method.
	 */
	public void checkedInSession()
	{
		// Cleared first so every method below posts IsDeleted "0".
		isDeleteSessionCheckIn = "0";
		LinearLayout layout_chkin = (LinearLayout) activityInfoView.findViewById(R.id.layout_chkin);
		switch(ActModel.getActivitySetting().getDisplayCheckIn())
		{
		
			case "1": // check in straight away
				 sessionCheckInMethod = "1";
				
				 layout_chkin.setVisibility(View.VISIBLE);
					 if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
						 
						if(NetworkCheck.checkNetworkConnection(getActivity()))
							new SessionCheckedIntask(ActivityKey,Eventkey,isDeleteSessionCheckIn,buildSessionCheckedInPostData(ActivityKey,sessionCheckInMethod,isDeleteSessionCheckIn),new onPostResulthandler() {
								@Override
								public void onResultHandle(String rs) {
									if(rs != null)
									{

										if(isSessionCheckedIn(ActivityKey))
										{
											addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
											txt_chkin.setText(R.string.lbl_checked_in);

										}
										else
										{
											addto_checkin_Image.setImageResource(R.drawable.grey_location);
											txt_chkin.setText(R.string.lbl_check_in);

										}
									}
								}
							}).execute();
						else
						{
							noNetWorkMes();
						}
					 }
					 else
					 {

						 if(!TextUtils.isEmpty("") && 	!writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 220);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			startActivityForResult(ii, 220);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					 }
					 
				 
				 break;
				 
			case "2": // check in by QR code
					
				 sessionCheckInMethod = "2";
				 isDeleteSessionCheckIn = "0";
				 
				 layout_chkin.setVisibility(View.VISIBLE);
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
							// On Android 6 and later the camera permission is requested with code
							// 2, and onRequestPermissionsResult opens the scanner once it is
							// granted.
							if (Build.VERSION.SDK_INT >= 23) {
			    					if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
			    						== PackageManager.PERMISSION_GRANTED)
			    					{
			    						startQRActivity();
			    					}
			    					else
			    					{
			    						requestPermissions(new String[]{Manifest.permission.CAMERA},2);
			    					}
			    				}
			    				else {
			    					startQRActivity();
					    }	 
						
					}
					else
					{
						
						 
						 if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 320);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			startActivityForResult(ii, 320);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					}
			break;
			
			case "3" :
					
				sessionCheckInMethod = "3"; //Session Check in By Code
				isDeleteSessionCheckIn = "0";
					 
					 layout_chkin.setVisibility(View.VISIBLE);
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
			    					sessionCheckedInCodeValidationDialog(getActivity(),CheckedInCode);
						
					}
					else
					{
						 if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 520);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			startActivityForResult(ii, 520);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					}
			break;
			
		}
		
	}
	/**
	 * One-button alert showing the given message, used for server messages about registration and
	 * schedule conflicts.
	 */
	void showAlert(String Message)
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.GONE);
		cancelbutton.setText("No");
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(Message);
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}});
	   dialog.show();
	}

// This file is one section of the ActivityInfo fragment. It fills the activity
// detail screen: rating, survey, profile image, times, location, tracks, text
// sections, documents, presentations, presenters and abstracts.
	private void loadUiWithData(final String ActivityKey){
		// The singleton is dropped so the model is reloaded for the current event each time the
		// screen is built.
		ActivityClassSingleton.act_instance=null;
		ActModel=ActivityClassSingleton.getAct_instance(getActivity(), Eventkey);
		try {
		if(ActModel.getActivitySetting()!=null)
		{
			if(NetworkCheck.nullCheck(""+ActModel.getActivitySetting().isSAC_DisplayPoll())){
				// Stored for the poll button check in onCreateView, which runs after this method.
				SAC_DisplayPoll=ActModel.getActivitySetting().isSAC_DisplayPoll();
			}
		}

		ActivitiesModel.ActivitiesList act = ActModel.getActivityModel(ActivityKey);
		// An unknown activity key skips all rendering. If the screen was opened from a deep link
		// it is popped at once.
		if(act!=null) {
			CheckedInCode=act.getCheckInCode();
			if(ActModel.getActivitySetting()!=null) {
				DisplayFavoriteButton = ActModel.getActivitySetting().isDisplayFavoriteButton();
				DisplayRotatingSponsorBanner=ActModel.getActivitySetting().isDisplayRotatingSponsorBanner();
			}if(DisplayRotatingSponsorBanner){
				if(sponsor_banner!=null){
					sponsor_banner.setVisibility(View.VISIBLE);
				}
			}else{
				if(sponsor_banner!=null){
					sponsor_banner.setVisibility(View.GONE);
				}
			}
			// The UTC start and end, the access code and the check-in code are kept in fields for
			// the calendar, Q&A and check-in flows.
			StartDateTimeUTC=act.getStartDateTimeUTC();
			EndDateTimeUTC=act.getEndDateTimeUTC();
			QuestionAccessCode=act.getQuestionAccessCode();
			try {
				RatingBar ratingBar = (RatingBar) activityInfoView.findViewById(R.id.ratingBar);
				// The rating bar shows only when both the activity and the settings enable it. The
				// user's earlier rating comes from RateActivity.json, whose Rate array holds
				// objects keyed by activity key with the rating as text, for example
				// {"Rate":[{"K1":"4.0"}]}.
				if (act.isShowRating()&&ActModel.getActivitySetting().isShowRating()) {
					ratingBar.setVisibility(View.VISIBLE);
					File file = new File(getActivity().getFilesDir() + "/" + Eventkey, "RateActivity.json");
					try {
						if (file.exists()) {
							StringBuilder ActRate =NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"RateActivity");
							if (ActRate != null && ActRate.length() > 0) {
								JSONObject jobj = null;
								try {
									jobj = new JSONObject(ActRate.toString());
									JSONArray jrray = jobj.getJSONArray("Rate");
									for(int ind=0;ind< jrray.length(); ind++)
									{
										JSONObject obj=jrray.getJSONObject(ind);
										String temp=ActivityKey;
										boolean value=obj.isNull(temp);
										if(value==false)
										{
											PreviousRating=Float.parseFloat(obj.getString(ActivityKey));
											if(PreviousRating>0){
												isChanged=true;
											}
											ratingBar.setRating(Float.parseFloat(obj.getString(ActivityKey)));
											break;
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ratingBar.setVisibility(View.GONE);
				}
				// A touch that starts while the bar still shows the saved rating first clears it
				// to 0. Returning false lets the bar then handle the touch normally.
				ratingBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if(isChanged && PreviousRating==ratingBar.getRating()){
							isChanged=false;
							ratingBar.setRating(0);
						}
						return false;
					}
				});
				ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// Only changes made by the user are handled. When either network check
						// fails, the bar is reset to the stored rating, or 0 if there is none, and
						// the no-network alert is shown.
						if (fromUser) {
							boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
							boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
							if(network_no_wifi==false){
								float RateValue=0;
								File f;
								f = new File(getActivity().getFilesDir()+"/"+Eventkey, "RateActivity.json");
								try {
									if(f.exists())
									{
										StringBuilder ActRate=	NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"RateActivity");
										if(ActRate!=null && ActRate.length()>0){
											JSONObject jobj = null;
											try {
												jobj = new JSONObject(ActRate.toString());
												JSONArray jrray = jobj.getJSONArray("Rate");
												for(int ind=0;ind< jrray.length(); ind++)
												{
													JSONObject obj=jrray.getJSONObject(ind);
													String temp=ActivityKey;
													boolean value=obj.isNull(temp);
													if(value==false)
													{
														RateValue=Float.parseFloat(obj.getString(ActivityKey));
														ratingBar.setRating(RateValue);
														break;
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}

								catch (Exception e){
									e.printStackTrace();
								}
								ratingBar.setRating(RateValue);
								showAlert();
							} else if(network_no_wifi_Available==false){
								float RateValue=0;
								File f= new File(getActivity().getFilesDir()+"/"+Eventkey, "RateActivity.json");
								try {
									if(f.exists())
									{
										StringBuilder ActRate=	NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"RateActivity");
										if(ActRate!=null && ActRate.length()>0){
											JSONObject jobj = null;
											try {
												jobj = new JSONObject(ActRate.toString());
												JSONArray jrray = jobj.getJSONArray("Rate");
												for(int ind=0;ind< jrray.length(); ind++)
												{
													JSONObject obj=jrray.getJSONObject(ind);
													String temp=ActivityKey;
													boolean value=obj.isNull(temp);
													if(value==false)
													{
														RateValue=Float.parseFloat(obj.getString(ActivityKey));
														ratingBar.setRating(RateValue);
														break;
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}
								catch (Exception e){
									e.printStackTrace();
								}
								ratingBar.setRating(RateValue);
								showAlert();
							} else {
								// Online: choosing the same value as before clears it to 0, and a
								// 0 from the bar becomes 1. For example, previous 3 and a tap on 3
								// sends 0; previous 3 and a drag to 0 sends 1.
								if(rating==PreviousRating){
									ratingBar.setRating(0);
									rating=0;
								} else if(rating==0){
									rating=1;
									ratingBar.setRating(1);
								}
								// Remembered so the next touch on the same value can clear it.
								PreviousRating=rating;
								isChanged=true;
								setupRating(rating, ActivityKey);
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (ActModel.getActivitySetting() != null)
					if (NetworkCheck.nullCheck("" + ActModel.getActivitySetting().isSAC_DisplayListImage())) {
						// The booleans are stored as the text "true" or "false" for the favorite
						// row's flag columns.
						ImageFalg = "" + ActModel.getActivitySetting().isSAC_DisplayListImage();
					}
				if (ActModel.getActivitySetting() != null)
					if (NetworkCheck.nullCheck("" + ActModel.getActivitySetting().isSAC_DisplayListDefaultImage())) {
						DefaultImageFlag = "" + ActModel.getActivitySetting().isSAC_DisplayListDefaultImage();
					}
				if (NetworkCheck.nullCheck(act.getEAC_Image())) {
					ImagePath = act.getEAC_Image();
				}
			} catch (Exception e) {
			}
			if(ActModel.getActivitySetting()!=null)
				if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_ProfilePageHeading())){
					headerLabel=ActModel.getActivitySetting().getSAC_ProfilePageHeading();
					mainFragmentActivity.setHeaderLabel(headerLabel);
				}
			if(ActModel.getActivitySetting()!=null)
				if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SurveyCompletionLabel())){
					SAC_SurveyCompletionLabel=ActModel.getActivitySetting().getSAC_SurveyCompletionLabel();
				}
			try {
				// An empty survey mapping list hides the survey row; otherwise the row is built
				// only when the survey setting is on.
				if(act.getSurveymap()!=null && act.getSurveymap().size()==0) {
					LinearLayout TableRowsurvey = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
					TableRowsurvey.setVisibility(View.GONE);
				}
				else if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplaySurvey()) {
					LinearLayout surwayLayout = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
					// SurveyResponses.json is an array of stored responses; a mapping counts as
					// answered when any response has its SurveyMappingKEY.
					JSONArray ResponseJsons = null;
					try {
						String path = getActivity().getFilesDir() + "/" + Eventkey;
						String FileName = "SurveyResponses.json";
						File f = new File(path, FileName);
						StringBuilder SurveyResponseJson = null;
						if (f.exists()) {
							SurveyResponseJson = NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "SurveyResponses");
						}
						try {
							if (SurveyResponseJson != null && SurveyResponseJson.toString().length() != 0) {
								ResponseJsons = new JSONArray(SurveyResponseJson.toString());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {

					}
					int cnt = 0;
					int scount = 0;
					// Each mapping inflates a row, but the container is cleared before each add,
					// so only the last mapping's row stays on screen.
					for (ActivitiesModel.ActivitiesList.SurveyMappings sm : act.getSurveymap()) {
						final View surveyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_survey_item, null);
						final TextView survey = (TextView) surveyView.findViewById(R.id.activity_Survay);
						final TextView txt_SMA_SurveyMappingKEY = (TextView) surveyView.findViewById(R.id.txt_SMA_SurveyMappingKEY);
						final TextView txt_SMA_ClientSurveyKEY = (TextView) surveyView.findViewById(R.id.txt_SMA_ClientSurveyKEY);
						final TextView txt_SurveyMappingKeyOfJson = (TextView) surveyView.findViewById(R.id.txt_SurveyMappingKeyOfJson);
						ImageView imageView2 = (ImageView) surveyView.findViewById(R.id.imageView2);
						RelativeLayout rel_survey_item=(RelativeLayout) surveyView.findViewById(R.id.rel_survey_item);
						if(ActModel.getActivitySetting()!=null)
							if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SurveyLabel())) {
								survey.setText(ActModel.getActivitySetting().getSAC_SurveyLabel());
							}
						txt_SMA_SurveyMappingKEY.setText(sm.getSMA_SurveyMappingKEY());
						txt_SMA_ClientSurveyKEY.setText(sm.getSMA_ClientSurveyKEY());
						txt_SurveyMappingKeyOfJson.setText(sm.getSMA_SurveyMappingKEY());

						rel_survey_item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// With one mapping the survey opens directly; with several, the
								// survey type list gets the whole activity serialized as
								// SurveyData.
								if (act.getSurveymap().size() == 1) {

									Fragment fragment = new Survey();
									Bundle extras = new Bundle();
									extras.putString("SurveyType", "Session");
									extras.putString("Activityflag", "true");
									extras.putString("HeaderNmae", "");
									if (ActModel.getActivitySetting() != null)
										if (NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SurveyLabel())) {
											extras.putString("HeaderNmae", ActModel.getActivitySetting().getSAC_SurveyLabel());
										}
									extras.putString("ActivityKey", ActivityKey);
									extras.putString("SMA_SurveyMappingKEY", txt_SMA_SurveyMappingKEY.getText().toString());
									extras.putString("SMA_ClientSurveyKEY", txt_SMA_ClientSurveyKEY.getText().toString());
									fragment.setArguments(extras);
									((ApplicationClass) getActivity().getApplication()).setQuestionCounter(-1);
									mainFragmentActivity.pushFragments(fragment, true, true, false);
								} else {
									final Fragment fragment = new SurveyTypes();
									Bundle extras = new Bundle();
									extras.putString("Name", ActModel.getActivitySetting().getSAC_SurveyLabel());
									String SurveyData = new GsonBuilder().create().toJson(act);
									extras.putString("SurveyData", SurveyData);
									extras.putString("ActivityKey", ActivityKey);
									extras.putString("SurveyType", "Session");
									extras.putString("Activityflag", "true");
									extras.putString("HeaderNmae","");
									if(ActModel.getActivitySetting()!=null)
										if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SurveyLabel())) {
											extras.putString("HeaderNmae", ActModel.getActivitySetting().getSAC_SurveyLabel());
										}
									fragment.setArguments(extras);
									mainFragmentActivity.pushFragments(fragment, true, true, false);
								}
							}
						});
						cnt++;
						if (ResponseJsons != null) {
							for (int count = 0; count < ResponseJsons.length(); count++) {
								if (ResponseJsons.getJSONObject(count).getString("SurveyMappingKEY").equals(sm.getSMA_SurveyMappingKEY()))
								{
									scount++;
									break;
								}
							}
						}
						// scount counts answered mappings seen so far, so the row is disabled and
						// relabelled only when every mapping is answered. For example, with 2
						// mappings both answered, scount reaches 2 on the second row.
						if(scount==act.getSurveymap().size()){
							rel_survey_item.setClickable(false);
							survey.setTextColor(getResources().getColor(R.color.SILVER_APP));
							imageView2.setVisibility(View.GONE);
							survey.setText(SAC_SurveyCompletionLabel);
							}

						surwayLayout.removeAllViews();
						surwayLayout.addView(surveyView);
					}

				} else {
					LinearLayout TableRowsurvey = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
					TableRowsurvey.setVisibility(View.GONE);
				}
			}catch(Exception e) {
			}

			// The profile image path is relative to the app files directory, with backslashes
			// turned into slashes. The image loader shows the no-image drawable for an empty URI
			// or a failed load.
			if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isSAC_DisplayProfileImage()){
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.noimageavailable)
						.showImageOnFail(R.drawable.noimageavailable)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				if(NetworkCheck.nullCheck(act.getEAC_Image())) {
					LinearLayout imageborder=(LinearLayout)activityInfoView.findViewById(R.id.imageborderlayout);
					imageborder.setVisibility(View.VISIBLE);
					// The activity image path is also used as the image of the feed item recorded
					// by addToFavrite.
					PresenterImagePathToAddInFavrite=act.getEAC_Image();
					String Fpath=getActivity().getApplicationContext().getFilesDir().toString();
					String vv="\\";
					String m="/";
					String path=act.getEAC_Image();
					path=path.replace(vv, m);
					ImageView ActivityProfileInmageView=(ImageView)activityInfoView.findViewById(R.id.image);
					imageLoader.displayImage("file://"+Fpath+"/"+path,ActivityProfileInmageView,options);
				} else{
				if(ActModel.getActivitySetting().isSAC_DisplayProfileDefaultImage()){
					LinearLayout imageborder=(LinearLayout)activityInfoView.findViewById(R.id.imageborderlayout);
					imageborder.setVisibility(View.VISIBLE);
				} else {
					LinearLayout imageborder=(LinearLayout)activityInfoView.findViewById(R.id.imageborderlayout);
					imageborder.setVisibility(View.GONE);
				}
				}
			} else{
				LinearLayout imageborder=(LinearLayout)activityInfoView.findViewById(R.id.imageborderlayout);
				imageborder.setVisibility(View.GONE);
			}
			// The name is also kept as SubjectName for notes, comments, maps and analytics.
			TextView ActivityName = (TextView) activityInfoView.findViewById(R.id.Eac_Activity_name);
			if (NetworkCheck.nullCheck(act.getEAC_ActivityName())) {
				ActivityName.setVisibility(View.VISIBLE);
				ActivityName.setText(act.getEAC_ActivityName());
				// This for google analytics
				Name_for_google_analytics = act.getEAC_ActivityName();
				SubjectName = act.getEAC_ActivityName();
			}
			TextView ActivityDescription = (TextView) activityInfoView.findViewById(R.id.Eac_Activity_description);
			if (NetworkCheck.nullCheck(act.getEAC_Description())) {
				ActivityDescription.setVisibility(View.VISIBLE);
				ActivityDescription.setText(act.getEAC_Description());
			}
			String strDate = null;
			RelativeLayout ll_date=(RelativeLayout)activityInfoView.findViewById(R.id.timeLayout);
			LinearLayout ll_timedate=(LinearLayout)activityInfoView.findViewById(R.id.ll_time_date);
			TextView vt=(TextView)activityInfoView.findViewById(R.id.timeView);
			TextView Activity_date = (TextView) activityInfoView.findViewById(R.id.Activity_date);
			String date_ = act.getEAC_Date();
			// A date containing '-' is formatted through the '-' branch; anything else goes
			// through the '+' branch. Both give the long form for display and MM/dd/yyyy for
			// analytics.
			if (date_.contains("-")) {
				strDate = NetworkCheck.getDateStringInStringFormat("-", date_, "MMMM dd, yyyy");
				Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("-", date_, "MM/dd/yyyy");
			} else {
				strDate = NetworkCheck.getDateStringInStringFormat("+", date_, "MMMM dd, yyyy");
				Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("+", date_, "MM/dd/yyyy");
			}
			Cursor c = null;
			// Both this activity's date and each favorite row's Activity_Date are decoded to "MMMM
			// dd, yyyy". If a favorite of this event falls on the same day, its stored string is
			// reused; otherwise the raw EAC_Date is kept.
			try {
				SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				c = db.query("Activity_Favorite", new String[]{"Activity_Date"}, "Event_Key = ?", new String[]{Eventkey}, null, null, null);
				c.moveToFirst();
				if (c.getCount() <= 0) {
					date_ = act.getEAC_Date();
				} else {
					String sign = "";
					if (date_.contains("-")) {
						sign = "-";
					} else if (date_.contains("+")) {
						sign = "+";
					}
					int idx1;
					int idx2;
					// The milliseconds are the digits between '(' and the last '-' (or the '+');
					// for example "x(N-0500)x" gives N.
					if (sign.equals("-")) {
						idx1 = date_.indexOf("(");
						if (idx1 == -1) {
							idx1 = date_.indexOf("(-");
						}
						idx2 = date_.lastIndexOf("-");
						String s = date_.substring(idx1 + 1, idx2);
						Long ll = Long.valueOf(s);
						Date d = new Date(ll);
						date_ = DateFormat.format(d);
					} else if (sign.equals("+")) {
						idx1 = date_.indexOf("(");
						idx2 = date_.indexOf("+");
						String s = date_.substring(idx1 + 1, idx2);
						Long ll = Long.valueOf(s);
						Date d = new Date(ll);
						date_ = DateFormat.format(d);
					}

					// look for a favorite stored on the same day and reuse its date string
					boolean temp = false;
					// Walks every favorite row of this event and stops at the first one on the
					// same day.
					for (int j = 0; j < c.getCount(); j++) {


						String CalDate = c.getString(0);
						sign = "";
						if (CalDate.contains("-")) {
							sign = "-";
						} else if (CalDate.contains("+")) {
							sign = "+";
						}
						if (sign.equals("-")) {
							idx1 = CalDate.indexOf("(");
							if(idx1==-1) {
								idx1 = CalDate.indexOf("(-");
							}
							idx2 = CalDate.lastIndexOf("-");
							String s = CalDate.substring(idx1 + 1, idx2);
							Long ll = Long.valueOf(s);
							Date d = new Date(ll);
							CalDate = DateFormat.format(d);
						} else if (sign.equals("+")) {
							idx1 = CalDate.indexOf("(");
							idx2 = CalDate.indexOf("+");
							String s = CalDate.substring(idx1 + 1, idx2);
							Long ll = Long.valueOf(s);
							Date d = new Date(ll);
							CalDate = DateFormat.format(d);
						} else {
							// A stored date without any sign is parsed as plain milliseconds.
							Long ll = Long.valueOf(CalDate);
							Date d = new Date(ll);
							CalDate = DateFormat.format(d);
						}
						// Reusing the favorite's own string keeps all favorites of one day under
						// the same stored value.
						if (date_.equals(CalDate)) {
							date_ = c.getString(0);
							temp = true;
							break;
						}
						c.moveToNext();
					}
					if (!temp) {
						date_ = act.getEAC_Date();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				DatabaseManager.getInstance().closeDatabase();
			}
			// The same value is kept for the favorite row and passed to the note editor.
			ActivityDate_ = date_;
			ActivityFormatedDate=ActivityDate_;
			ActivityStartTime_ = act.getEAC_StartTime();
			// For example "03/05/yyyy" becomes "03/05/yyyy 10:00 AM" when the start time is "10:00
			// AM".
			if(NetworkCheck.nullCheck(ActivityStartTime_)) {
				Countly_EAC_Date = Countly_EAC_Date+" "+ActivityStartTime_;
			}
			Date_activity=strDate;
			ActivityEndTime_ = act.getEAC_EndTime();

			// The text "null" is treated as no date, as well as an empty string.
			if (!Date_activity.equals("null") && !Date_activity.equals("")) {
				Activity_date.setVisibility(View.VISIBLE);
				Activity_date.setText(Date_activity);
			}
			TextView Activity_time = (TextView) activityInfoView.findViewById(R.id.Activity_time);
			if (NetworkCheck.nullCheck(Date_activity) || NetworkCheck.nullCheck(ActivityStartTime_)) {
				ll_timedate.setVisibility(View.VISIBLE);
				ll_date.setVisibility(View.VISIBLE);
			}
			if (NetworkCheck.nullCheck(Date_activity) || NetworkCheck.nullCheck(ActivityEndTime_)) {
				ll_timedate.setVisibility(View.VISIBLE);
				ll_date.setVisibility(View.VISIBLE);
			}
			if (NetworkCheck.nullCheck(Date_activity) || NetworkCheck.nullCheck(ActivityStartTime_)) {
				if (ActivityEndTime_ != null && !ActivityEndTime_.equals("")) {
					Activity_time.setVisibility(View.VISIBLE);
					Activity_time.setText(" - " + ActivityEndTime_);
				} else {
					ll_timedate.setVisibility(View.VISIBLE);
					ll_date.setVisibility(View.VISIBLE);
				}
			}
			// With a start time, the time line reads "start - end", replacing the " - end" set
			// just above, and the same text is passed to the note editor.
			if (NetworkCheck.nullCheck(ActivityStartTime_)) {
				Activity_time.setVisibility(View.VISIBLE);
				Activity_time.setText(ActivityStartTime_ + " - " + ActivityEndTime_);
				ActivityStartTime_EndTime = ActivityStartTime_ + " - " + ActivityEndTime_;
			}
			// Sends a profile-view analytics event with the session name and date; a failure is
			// ignored.
			try {
				countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList", "Sessions"), getResources().getString(R.string.action_prof_view)
						, SubjectName, ActivityKey, Countly_EAC_Date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LinearLayout LocationLayout=(LinearLayout)activityInfoView.findViewById(R.id.LocationLayout);
			try {
				// Each named room adds a row. Rows with a map key are made clickable through
				// OnRoomClicked and drawn in the highlight color.
				if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplayLocation()) {
					if (act.getRoomList() != null) {
						for (ActivitiesModel.ActivitiesList.ActivityRooms room : act.getRoomList()) {
							vt.setVisibility(View.VISIBLE);
							LayoutInflater inflater;
							inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View exb_booths_list = inflater.inflate(R.layout.exb_booths_list, null);
							ImageView ImageView1 = (ImageView) exb_booths_list.findViewById(R.id.imageView3);
							TextView txt_BoothName = (TextView) exb_booths_list.findViewById(R.id.txtBoothName);
							TextView mapkey = (TextView) exb_booths_list.findViewById(R.id.mapkey);
							TextView cordkey = (TextView) exb_booths_list.findViewById(R.id.cordkey);
							ImageView ivRoomLocation = (ImageView) exb_booths_list.findViewById(R.id.ivRoomLocation);
							ivRoomLocation.setVisibility(View.VISIBLE);
							if (NetworkCheck.nullCheck(room.getName())) {
								mapkey.setText(room.getEventMapKEY());
								cordkey.setText(room.getImageMapCoordinateKEY());
								txt_BoothName.setText(room.getName());
								LocationLayout.addView(exb_booths_list);
							}
							if (NetworkCheck.nullCheck(mapkey.getText().toString())) {
								exb_booths_list.setOnClickListener(
										OnRoomClicked);
								ImageView1.setVisibility(View.VISIBLE);
								txt_BoothName.setTextColor(Color.parseColor("#2489ce"));
							}
							// ActivityLocation_ joins the room names with ", "; for example rooms
							// A and B give "A, B".
							ActivityLocation_ = TextUtils.isEmpty(ActivityLocation_) ? txt_BoothName.getText().toString() : ActivityLocation_ + ", " + txt_BoothName.getText().toString();

						}
					}else if(NetworkCheck.nullCheck(act.getELR_Name())){
						vt.setVisibility(View.VISIBLE);
						LayoutInflater inflater;
						inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View exb_booths_list = inflater.inflate(R.layout.exb_booths_list, null);
						ImageView ImageView1 = (ImageView) exb_booths_list.findViewById(R.id.imageView3);
						ImageView ivRoomLocation = (ImageView) exb_booths_list.findViewById(R.id.ivRoomLocation);
						ivRoomLocation.setVisibility(View.VISIBLE);
						if (Build.VERSION.SDK_INT > 15) {
							ivRoomLocation.setBackground(thm.getGradientColorWithRound());
						} else {
							ivRoomLocation.setBackgroundDrawable(thm.getGradientColorWithRound());
						}
						LocationLayout.addView(exb_booths_list);
						TextView timeView=(TextView)exb_booths_list.findViewById(R.id.timeView);
						timeView.setVisibility(View.GONE);
						TextView txt_BoothName = (TextView) exb_booths_list.findViewById(R.id.txtBoothName);
						TextView mapkey = (TextView) exb_booths_list.findViewById(R.id.mapkey);
						TextView cordkey = (TextView) exb_booths_list.findViewById(R.id.cordkey);
						mapkey.setText(act.getIMC_EventMapKEY());
						cordkey.setText(act.getELR_ImageMapCoordinateKEY());
						txt_BoothName.setText(act.getELR_Name());
						if (NetworkCheck.nullCheck(mapkey.getText().toString())) {
							exb_booths_list.setOnClickListener(
									OnRoomClicked);
							ImageView1.setVisibility(View.VISIBLE);
							txt_BoothName.setTextColor(Color.parseColor("#2489ce"));
						}
						ActivityLocation_ = txt_BoothName.getText().toString();
					} else {
						LocationLayout.setVisibility(View.GONE);
					}
				} else {
					LocationLayout.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			LinearLayout ll_track_base_laout=(LinearLayout)activityInfoView.findViewById(R.id.ll_track_base_laout);
			// Each track row opens that track's date-wise activity list. The separator under the
			// last row is hidden.
			if(act.getTrackList()!=null && act.getTrackList().size()>0) {
				ll_track_base_laout.setVisibility(View.VISIBLE);
				TextView vl = (TextView) activityInfoView.findViewById(R.id.locView);
				vl.setVisibility(View.VISIBLE);
				int i = 0;
				for (final ActivitiesModel.ActivitiesList.TrackList t : act.getTrackList()) {
					LayoutInflater inflater;
					inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View trackOBJectView = inflater.inflate(R.layout.track_item_in_activity_profile, null);
					TextView track_Name = (TextView) trackOBJectView.findViewById(R.id.activity_track);
					track_Name.setText(t.getName());
					ImageView img = (ImageView) trackOBJectView.findViewById(R.id.imgTrack);
					final TextView surView = (TextView) trackOBJectView.findViewById(R.id.surView);
					LinearLayout lin_imgTrack = (LinearLayout) trackOBJectView.findViewById(R.id.lin_imgTrack);
					trackOBJectView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Fragment fragment = new TrackDateWiseWithActivityListInfo();
							Bundle extras = new Bundle();
							extras.putString("EKEY", Eventkey);
							extras.putString("ETKEY", t.getTrackKEY());
							fragment.setArguments(extras);
							mainFragmentActivity.pushFragments(fragment, true, true, false);
						}
					});
					// The color code is a hex string without '#'. If it is missing, the theme's
					// track colors are used.
					try {
						if (NetworkCheck.nullCheck(t.getColorCode())) {
							img.setBackgroundColor(Color.parseColor("#" + t.getColorCode()));
							if(setGradientColors(Color.parseColor("#" + t.getColorCode()))!=null) {
								lin_imgTrack.setBackgroundDrawable(setGradientColors(Color.parseColor("#" + t.getColorCode())));
							} else{
								img.setBackgroundColor(thm.getTrackBgColor());
								lin_imgTrack.setBackgroundDrawable(thm.getTrackGradientColorWithRound());
							}
						} else {

							try{
							img.setBackgroundColor(thm.getTrackBgColor());
							lin_imgTrack.setBackgroundDrawable(thm.getTrackGradientColorWithRound());}
							catch (Exception e){

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ll_track_base_laout.addView(trackOBJectView);
					if(i==act.getTrackList().size()-1) {
						surView.setVisibility(View.GONE);
					}
					i++;
				}
			}

			LinearLayout ll_Summary_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Summary_layout);
			// HTML sections load through CustomFont with JavaScript enabled; a section without
			// text is hidden.
			if (NetworkCheck.nullCheck(act.getEAC_Summary())) {
				ll_Summary_layout.setVisibility(View.VISIBLE);
				SummaryTextView=(WebView)activityInfoView.findViewById(R.id.activity_Summary_data_webview);
				TextView SummaryHeaderTextView=(TextView)activityInfoView.findViewById(R.id.activity_Summery_textview);
				if(ActModel.getActivitySetting() != null)
					if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_SummaryLabel())) {
						SummaryHeaderTextView.setVisibility(View.VISIBLE);
						SummaryHeaderTextView.setText(ActModel.getActivitySetting().getSAC_SummaryLabel());
					}
				WebSettings webSettings_SummaryTextView = SummaryTextView.getSettings();
				webSettings_SummaryTextView.setJavaScriptEnabled(true);

				SummaryTextView.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(act.getEAC_Summary()), "text/html", "UTF-8","null");
			} else{
				ll_Summary_layout.setVisibility(View.GONE);
			}

			LinearLayout ll_Detail_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Detail_layout);
			if (NetworkCheck.nullCheck(act.getEAC_DetailInfo())) {
				ll_Detail_layout.setVisibility(View.VISIBLE);
				DetailTextView=(WebView)activityInfoView.findViewById(R.id.activity_detail_data_textview);
				TextView DetailHeaderTextView=(TextView)activityInfoView.findViewById(R.id.activity_detail_textview);
				if(ActModel.getActivitySetting() != null)
					if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_DetailInfoLabel())) {
							DetailHeaderTextView.setVisibility(View.VISIBLE);
							DetailHeaderTextView.setText(ActModel.getActivitySetting().getSAC_DetailInfoLabel());
						}
				WebSettings webSettings_DetailTextView = DetailTextView.getSettings();
				webSettings_DetailTextView.setJavaScriptEnabled(true);
				DetailTextView.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(act.getEAC_DetailInfo()), "text/html", "UTF-8","null");
			} else{
				ll_Detail_layout.setVisibility(View.GONE);
			}

			LinearLayout ll_Notes_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Notes_layout);
			if (NetworkCheck.nullCheck(act.getEAC_Notes())) {
				ll_Notes_layout.setVisibility(View.VISIBLE);
				NotesTextView=(WebView)activityInfoView.findViewById(R.id.activity_Notes_data_textview);

				TextView NotesHeaderTextView=(TextView)activityInfoView.findViewById(R.id.activity_Notes_textview);
				if(ActModel.getActivitySetting() != null)
					if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getSAC_NotesLabel())) {
							NotesHeaderTextView.setVisibility(View.VISIBLE);
							NotesHeaderTextView.setText(ActModel.getActivitySetting().getSAC_NotesLabel());
						}
				WebSettings webSettings_NotesTextView = NotesTextView.getSettings();
				webSettings_NotesTextView.setJavaScriptEnabled(true);
				NotesTextView.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(act.getEAC_Notes()), "text/html", "UTF-8","null");
			} else{
				ll_Notes_layout.setVisibility(View.GONE);
			}


			LinearLayout ll_Document_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Document_layout);
			// Rows come from getCategorywiseDocList. A row whose file already exists on external
			// storage under EDO_Path shows the open button in place of the download icon.
			if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isSAC_DisplayDocument()) {
				ll_Document_layout.setVisibility(View.VISIBLE);
				TextView Activity_info_Doc_Header = (TextView) activityInfoView.findViewById(R.id.Activity_info_Doc_Header);
				Activity_info_Doc_Header.setTextColor(thm.getPageForeColor());
				Activity_info_Doc_Header.setText(ActModel.getActivitySetting().getSAC_DocumentLabel());
				 ArrayList<EventDocumentList> DocList = NetworkCheck.getCategorywiseDocList(getActivity(), act.getDocList());
				if (DocList == null || DocList.size() == 0) {
					ll_Document_layout.setVisibility(View.GONE);
				}
				if (act.getDocList() != null) {
					for (final EventDocumentList d : DocList) {
						LayoutInflater inflater;
						inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View Document = inflater.inflate(R.layout.document_custom_layout, null);
						TextView Edo_Name = (TextView) Document.findViewById(R.id.doc_name_textview);
						TextView Edo_size_type = (TextView) Document.findViewById(R.id.doc_type_textview);
						TextView Edo_MimeType = (TextView) Document.findViewById(R.id.doc_mime_type_textview);
						TextView access_code = (TextView) Document.findViewById(R.id.access_code);
						TextView isAuth = (TextView) Document.findViewById(R.id.isAuth);
						if (NetworkCheck.nullCheck(d.getAccessCode())) {
							access_code.setText(d.getAccessCode());
						}
						isAuth.setText(d.isIsAuthenticationRequired() + "");

						ImageView auth_lock = (ImageView) Document.findViewById(R.id.auth_lock);
						if (d.isIsAuthenticationRequired()) {
							auth_lock.setVisibility(View.VISIBLE);
						}else{
							auth_lock.setVisibility(View.GONE);
						}
						final TextView edo_path = (TextView) Document.findViewById(R.id.edo_path);
						TextView view1 = (TextView) Document.findViewById(R.id.doc_key_textview);
						ImageView imageView1 = (ImageView) Document.findViewById(R.id.imageView1);
						ProgressBar bar = (ProgressBar) Document.findViewById(R.id.doc_pdf_progressbar);
						Button open_pdf = (Button) Document.findViewById(R.id.doc_pdf_btn);
						if (new File(Environment.getExternalStorageDirectory() + "/" + d.getEDO_Path()).exists()) {
							imageView1.setVisibility(View.GONE);
							open_pdf.setVisibility(View.VISIBLE);
						}
						// On Android 6 and later both storage permissions are needed; if either is
						// missing they are requested with code 4, and the callback uses the saved
						// docview.
						Document.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								docview = v;
								if (Build.VERSION.SDK_INT >= 23) {
									int hasReadPermission1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
									int hasReadPermission2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
									if (hasReadPermission1 == PackageManager.PERMISSION_GRANTED && hasReadPermission2 == PackageManager.PERMISSION_GRANTED) {
										callDocumentDownload(v,ActivityKey);
									} else {
										requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
									}
								}else{
									callDocumentDownload(v,ActivityKey);
								}
							}
						});
						if (NetworkCheck.nullCheck(d.getEDO_Name())) {
							Edo_Name.setVisibility(View.VISIBLE);
							Edo_Name.setText(d.getEDO_Name());
						}
						if (NetworkCheck.nullCheck(d.getEDO_Size())) {
							Edo_size_type.setVisibility(View.VISIBLE);
							Edo_size_type.setText(d.getEDO_Size());
						}
						// The MIME type is stored on the row but kept hidden.
						if (NetworkCheck.nullCheck(d.getLDT_MIMEType())) {
							Edo_MimeType.setVisibility(View.GONE);
							Edo_MimeType.setText(d.getLDT_MIMEType());
						}

						edo_path.setText(d.getEDO_Path());
						ll_Document_layout.addView(Document);
					}
				}
			}else{
				ll_Document_layout.setVisibility(View.GONE);
			}

			LinearLayout llPrasentationLayout=(LinearLayout)activityInfoView.findViewById(R.id.llPrasentationLayout);
			llPrasentationLayout.removeAllViews();
			TextView tvPrasentationLabel=(TextView)activityInfoView.findViewById(R.id.tvPrasentationLabel);
			// Presentations show only when the list is non-empty and the setting is on.
			if(ActModel.getActivitySetting()!=null&&act.getActivityPresentations().size()>0) {
				if(ActModel.getActivitySetting().isDisplayPresentations()) {
					llPrasentationLayout.setVisibility(View.VISIBLE);
					if (NetworkCheck.nullCheck(ActModel.getActivitySetting().getPresentationsLabel())) {
						tvPrasentationLabel.setVisibility(View.VISIBLE);
						tvPrasentationLabel.setTextColor(thm.getPageForeColor());
						tvPrasentationLabel.setText(ActModel.getActivitySetting().getPresentationsLabel());
					} else {
						tvPrasentationLabel.setVisibility(View.GONE);
					}
					for (int i = 0; i < act.getActivityPresentations().size(); i++) {
						// The list is sorted by start time, then end time, on each pass before
						// item i is read; the order is the same every time.
						act.setActivityPresentations(sortPresentaationList(act.getActivityPresentations()));
						LayoutInflater inflater;
						inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View presentation = inflater.inflate(R.layout.presentation_list_layout, null);
						TextView tvPrasentationTitle = (TextView) presentation.findViewById(R.id.tvPrasentationTitle);
						TextView tvPrasentationDate = (TextView) presentation.findViewById(R.id.tvPrasentationDate);
						TextView tvPrasentationTime = (TextView) presentation.findViewById(R.id.tvPrasentationTime);
						if (NetworkCheck.nullCheck(act.getActivityPresentations().get(i).getPresentationTitle())) {
							tvPrasentationTitle.setVisibility(View.VISIBLE);
							tvPrasentationTitle.setTextColor(thm.getItemHeaderForeColor());
							tvPrasentationTitle.setText(act.getActivityPresentations().get(i).getPresentationTitle());
						} else {
							tvPrasentationTitle.setVisibility(View.GONE);
						}
						if (NetworkCheck.nullCheck(act.getActivityPresentations().get(i).getPresentationDate())) {
							// The presentation date is set but kept hidden; only the title and
							// times show.
							tvPrasentationDate.setVisibility(View.GONE);
							tvPrasentationDate.setText(act.getActivityPresentations().get(i).getPresentationDate());
						} else {
							tvPrasentationDate.setVisibility(View.GONE);
						}
						if (NetworkCheck.nullCheck(act.getActivityPresentations().get(i).getStartTime())) {
							tvPrasentationTime.setVisibility(View.VISIBLE);
							String startTime = act.getActivityPresentations().get(i).getStartTime();
							if (NetworkCheck.nullCheck(act.getActivityPresentations().get(i).getEndTime())) {
								startTime += " - " + act.getActivityPresentations().get(i).getEndTime();
							}
							tvPrasentationTime.setText(startTime);
						} else {
							tvPrasentationTime.setVisibility(View.GONE);
						}
						// Captured per row so each click opens its own presentation.
						final ActivitiesModel.ActivitiesList.Presentations presentationsObj = act.getActivityPresentations().get(i);
						presentation.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String pKey = presentationsObj.getPresentationKey();
								Fragment fragment = new PresentationsInfoFragment();
								Bundle extras = new Bundle();
								extras.putString("PresentationKey", pKey);
								fragment.setArguments(extras);
								mainFragmentActivity.pushFragments(fragment, true, true, false);
							}
						});


						llPrasentationLayout.addView(presentation);
					}
				}else{
					llPrasentationLayout.setVisibility(View.GONE);
				}
			}
			else{
				llPrasentationLayout.setVisibility(View.GONE);
			}



			LinearLayout PresenterLayout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Presenter_layout);
			// Presenters are grouped by trimmed APR_PresenterRole, falling back to the
			// SAC_PresenterLabel setting. Groups are ordered by name and presenters within a group
			// by last name, ignoring case. For example, roles "Speaker" and "Chair" give the Chair
			// header first.
			if (ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isSAC_DisplayPresenter()) {


				File file=new File(getActivity().getApplicationContext().getFilesDir().toString(), "/"+Eventkey+"/Presenters.json");

				PresentersModel PreModel=null;
				Gson g=new GsonBuilder().create();
				try {
					PreModel = NetworkCheck.fromJsonFile(g, file, PresentersModel.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonIOException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Presenters.json decides whether list images or default images are shown.
				boolean isDisplayListImage = false;
				boolean isDisplayDefaultListImage = false;
				if (PreModel != null)
					if (PreModel.getSetting() != null) {
						isDisplayListImage = PreModel.getSetting().isSPR_DisplayListImage();
						isDisplayDefaultListImage = PreModel.getSetting().isSPR_DisplayListDefaultImage();
					}
				ActivityPresentersModel Ap = act.getActivityPresenters();
				// The activity's EPR_FirstName is stored as the presenter name in the favorite
				// row.
				PresenterNameToAddInFavrite = act.getEPR_FirstName();
				NO_OF_Prsenter_INFO = Ap.Pre.size();
				ArrayList<String> presenterTypeList = new ArrayList<>();
				HashMap<String, ArrayList<ActivityPresentersModel.Presenters>> hashPresenter = new HashMap<>();

				// With no presenters the section is hidden and the loops below have nothing to
				// draw.
				if (NO_OF_Prsenter_INFO == 0) {
					PresenterLayout.setVisibility(View.GONE);
				} else {
					// group presenters by role; presenters without a role fall under the presenter label
					try {
						for (ActivityPresentersModel.Presenters presenterTemp : Ap.Pre) {
							String roleStr = ActModel.getActivitySetting().getSAC_PresenterLabel();
							if (presenterTemp != null && presenterTemp.getAPR_PresenterRole() != null && presenterTemp.getAPR_PresenterRole().trim().length() > 0) {
								roleStr = presenterTemp.getAPR_PresenterRole().trim();
							}
							if (hashPresenter.containsKey(roleStr)) {
								ArrayList<ActivityPresentersModel.Presenters> presenterList = hashPresenter.get(roleStr);
								presenterList.add(presenterTemp);
								try {
									hashPresenter.remove(roleStr);
									hashPresenter.put(roleStr, presenterList);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								ArrayList<ActivityPresentersModel.Presenters> presenterList = new ArrayList<>();
								presenterList.add(presenterTemp);
								hashPresenter.put(roleStr, presenterList);
							}
						}
						presenterTypeList.addAll(hashPresenter.keySet());
						Collections.sort(presenterTypeList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					PresenterLayout.setVisibility(View.VISIBLE);

				}
				int ind = 0;
				for (String presenterType : presenterTypeList) {
					if (hashPresenter.get(presenterType).size() > 0) {
						LayoutInflater inflater;
						inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View Presenter_Header_View = inflater.inflate(R.layout.presenter_header_sesstion_profile_layout, null);
						TextView Presenter_Type_Heading_Textview = (TextView) Presenter_Header_View.findViewById(R.id.presenter_textview);
						Presenter_Type_Heading_Textview.setText(presenterType);
						Presenter_Type_Heading_Textview.setTextColor(thm.getPageForeColor());
						PresenterLayout.addView(Presenter_Header_View);
						ArrayList<ActivityPresentersModel.Presenters> listPre=hashPresenter.get(presenterType);
						Collections.sort(listPre, new Comparator<ActivityPresentersModel.Presenters>() {
							@Override
							public int compare(ActivityPresentersModel.Presenters o1, ActivityPresentersModel.Presenters o2) {
								return(o1.getEPR_LastName().compareToIgnoreCase(o2.getEPR_LastName()));
							}
						});
					for (ActivityPresentersModel.Presenters p : listPre) {
						View Presenter_Info_View = inflater.inflate(R.layout.activity_info_presenter_list_custom_layout, null);
						// The tag index runs across all groups and matches the order keys are
						// added to Presenter_Key_List. The first row has no top spacer.
						Presenter_Info_View.setTag("Presenter" + ind);
						TextView add_info_spacer = (TextView) Presenter_Info_View.findViewById(R.id.add_info_spacer);
						add_info_spacer.setVisibility(View.VISIBLE);
						if (ind == 0) {
							add_info_spacer.setVisibility(View.GONE);
						}
						ind++;
						Presenter_Info_View.setOnClickListener(PresenterClickListener);
						TextView Presenter_Info_Heading_Textview = (TextView) Presenter_Info_View.findViewById(R.id.add_info_Heading);
						Presenter_Info_Heading_Textview.setTextColor(thm.getItemHeaderForeColor());
						TextView Presenter_Employer_ShortInfo_Textview = (TextView) Presenter_Info_View.findViewById(R.id.add_info_shortinfo);
						TextView Presenter_Employer = (TextView) Presenter_Info_View.findViewById(R.id.Presenter_employer);
						ImageView arrow = (ImageView) Presenter_Info_View.findViewById(R.id.arrow);
						StringBuffer sb = new StringBuffer();
						if (NetworkCheck.nullCheck(p.getEPR_FirstName())) {
							sb = sb.append(p.getEPR_FirstName());
							if (NetworkCheck.nullCheck(p.getEPR_LastName())) {
								sb = sb.append(" " + p.getEPR_LastName());
							}
						} else {
							if (NetworkCheck.nullCheck(p.getEPR_LastName())) {
								sb = sb.append(p.getEPR_LastName());
							}
						}
						if (NetworkCheck.nullCheck(p.getEPR_Credential())) {
							sb = sb.append(" " + p.getEPR_Credential());
						}
						if (NetworkCheck.nullCheck(sb.toString())) {
							Presenter_Info_Heading_Textview.setVisibility(View.VISIBLE);
							Presenter_Info_Heading_Textview.setText(sb.toString());
							arrow.setVisibility(View.VISIBLE);
						}
						if (NetworkCheck.nullCheck(p.getEPR_Employer())) {
							Presenter_Employer.setVisibility(View.VISIBLE);
							Presenter_Employer.setText(p.getEPR_Employer());
						} else {
							Presenter_Employer.setVisibility(View.GONE);
						}
						if (NetworkCheck.nullCheck(p.getEPR_Title())) {
							Presenter_Employer_ShortInfo_Textview.setVisibility(View.VISIBLE);
							Presenter_Employer_ShortInfo_Textview.setText(p.getEPR_Title());
						} else {
							Presenter_Employer_ShortInfo_Textview.setVisibility(View.GONE);
						}
						LinearLayout presenterimageLayout = (LinearLayout) Presenter_Info_View.findViewById(R.id.presenterimageLayout);
						presenterimageLayout.setVisibility(View.GONE);
						try {
							ImageView presenter_image = (ImageView) Presenter_Info_View.findViewById(R.id.presenter_image);
							String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
							presenter_image.setBackgroundColor(Color.TRANSPARENT);
							// A list image shows only when the presenter settings allow it and the
							// presenter has an image path. The default person drawable is drawn as
							// a circle while loading.
							if (isDisplayListImage && p.getEPR_Image() != null && !p.getEPR_Image().isEmpty()) {
								String vv = "\\";
								String m = "/";
								String path = p.getEPR_Image();
								path = path.replace(vv, m);
								presenterimageLayout.setVisibility(View.VISIBLE);
								imageLoader.displayImage("file://" + Fpath + "/" + path, presenter_image, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {
										Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.default_persion);
										((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap bitmap) {
										if (!TextUtils.isEmpty(s)) {
											((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
										}
									}

									@Override
									public void onLoadingCancelled(String s, View view) {
									}
								});
							} else if (isDisplayDefaultListImage) {
								// With only default images allowed, an empty URI is loaded so the
								// listener draws the default person drawable.
								presenter_image.setVisibility(View.VISIBLE);
								presenterimageLayout.setVisibility(View.VISIBLE);
								imageLoader.displayImage("", presenter_image, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {
										Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.default_persion);
										((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {
										Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.default_persion);
										((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap bitmap) {
										if (TextUtils.isEmpty(s)) {
											Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.default_persion);
											((ImageView) view).setImageBitmap(getCircularBitmap(bitmap1, (ImageView) view, 100));
										} else {
											((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
										}
									}

									@Override
									public void onLoadingCancelled(String s, View view) {
									}
								});
							} else {
								presenterimageLayout.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							presenterimageLayout.setVisibility(View.GONE);
						}
						arrow.setVisibility(View.VISIBLE);
						PresenterLayout.addView(Presenter_Info_View);
						// Appended in the same order as the row tags, so PresenterClickListener
						// can look the key up by index.
						Presenter_Key_List.add(p.getAPR_PresenterKEY());
					}
				}
			}
			}else{
				LinearLayout ll_prsenter_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Presenter_layout);
				ll_prsenter_layout.setVisibility(View.GONE);
			}

			LinearLayout ll_Abstract_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Abstract_layout);

			// Abstracts are grouped under date headers. Distinct dates are collected as
			// millisecond strings in a TreeSet, in string order, with "1" marking abstracts
			// without a date. Headers are formatted in UTC as "MMMM dd, yyyy".
			if (ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isDisplayAbstract()) {

				TextView abstract_textview=(TextView)activityInfoView.findViewById(R.id.abstract_textview);
				abstract_textview.setTextColor(thm.getPageForeColor());
				if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getAbstractLabel())) {
					abstract_textview.setText(ActModel.getActivitySetting().getAbstractLabel());
				}
				try {

					if (act.getAbstraList() != null) {

						Set<String> Abstract_Unique_Date = new TreeSet<String>();
						ArrayList<Long> longAbstractDate = new ArrayList<>();

						// collect the distinct abstract dates; "1" stands for abstracts without a date
						for (AbstractsModelList.AbstractsList list : act.getAbstraList()) {
							String AbstractDate = list.getDate();
							if (NetworkCheck.nullCheck(AbstractDate)) {
								// Extracts the millisecond number between the opening parenthesis
								// and the last '-' or '+' sign of the raw date.
								String sign1 = AbstractDate.indexOf("(-") == -1 ? "+" : "-";
								int dtIdx11 = AbstractDate.indexOf("(-") == -1 ? AbstractDate.indexOf("(") : AbstractDate.indexOf("(-") + 1;
								if (AbstractDate.indexOf("(-") != -1) {
									AbstractDate = AbstractDate.substring(dtIdx11 + 1);
								}
								if (AbstractDate.contains("-")) {
									int dtIdx22 = AbstractDate.lastIndexOf("-");
									Abstract_Unique_Date.add(String.valueOf(Long.valueOf(AbstractDate.substring(dtIdx11 + 1, dtIdx22))));
								} else if (AbstractDate.contains("+")) {
									int dtIdx22 = AbstractDate.lastIndexOf("+");
									Abstract_Unique_Date.add(String.valueOf(Long.valueOf(AbstractDate.substring(dtIdx11 + 1, dtIdx22))));
								}
							}else{
								String s = "1";
								Abstract_Unique_Date.add(s);
							}
						}
						for (Iterator<String> itr = Abstract_Unique_Date.iterator(); itr.hasNext(); ) {
							final String s = itr.next();
							if(s.equals("1")) {
								longAbstractDate.add((long) 1);
							} else{
								longAbstractDate.add(Long.parseLong(s));
							}
						}
						for (int i = 0; i < longAbstractDate.size(); i++) {
							LayoutInflater DateHeaderinflater;
							DateHeaderinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View Prsenter_Activity_List_DateHeader = DateHeaderinflater.inflate(R.layout.presenter_info_activity_list_custom_layout, null);
							ImageView imageView1 = (ImageView) Prsenter_Activity_List_DateHeader.findViewById(R.id.imageView1);
							imageView1.setVisibility(View.GONE);
							RelativeLayout common_date_rl = (RelativeLayout) Prsenter_Activity_List_DateHeader.findViewById(R.id.commom_date_ll);
							common_date_rl.setBackgroundColor(thm.getPageBackColor());
							common_date_rl.setVisibility(View.VISIBLE);
							TextView DateHeader = (TextView) Prsenter_Activity_List_DateHeader.findViewById(R.id.common_date);

							DateHeader.setTextColor(thm.getItemHeaderForeColor());
							DateHeader.setVisibility(View.VISIBLE);
							SimpleDateFormat HeaderDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
							HeaderDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							// The "1" marker becomes the "NO DATE" header.
							if (longAbstractDate.get(i) == 1) {
								DateHeader.setText("NO DATE");
							} else {
								String HeaderDate = HeaderDateFormat.format(new Date(longAbstractDate.get(i)));
								DateHeader.setText(HeaderDate);
							}

							ll_Abstract_layout.addView(Prsenter_Activity_List_DateHeader);
							// Counts the rows under this header; each row's tag uses it.
							int ctr=0;

							for (AbstractsModelList.AbstractsList Abs : act.getAbstraList()) {
								// Abstracts without a date take this branch, under the NO DATE
								// header only. Dated abstracts
								// appear under a header when their raw date string contains that
								// header's millisecond digits.
								if (!NetworkCheck.nullCheck(Abs.getDate()) && longAbstractDate.get(i) == 1) {
									ll_Abstract_layout.setVisibility(View.VISIBLE);
									String Activity_Paramenter_key=Abs.getEventAbstractKEY();

									LayoutInflater inflater;
									inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View Abstarct_List_Item = inflater.inflate(R.layout.presenter_info_activity_list_custom_layout, null);

									Abstarct_List_Item.setOnClickListener(
											AbstractListClickListener);
									Abstarct_List_Item.setTag("activity" + ctr);
									ctr++;
									TextView AbstractName = (TextView) Abstarct_List_Item.findViewById(R.id.activitytitle);
									AbstractName.setTextColor(thm.getItemHeaderForeColor());
									TextView abstract_time = (TextView) Abstarct_List_Item.findViewById(R.id.activity_time);
									TextView program_code = (TextView) Abstarct_List_Item.findViewById(R.id.program_code);
									TextView abstractcode_pro_code = (TextView) Abstarct_List_Item.findViewById(R.id.activity_location);
									TextView Activity_Key_parameter = (TextView) Abstarct_List_Item.findViewById(R.id.presenter_activity_list_activity_key);
									ImageView imageView111 = (ImageView) Abstarct_List_Item.findViewById(R.id.imageView1);
									if (NetworkCheck.nullCheck(Abs.getAbstractTitle())) {
										LinearLayout abstract_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
										abstract_details_layout.setVisibility(View.VISIBLE);
										AbstractName.setVisibility(View.VISIBLE);
										AbstractName.setText(Abs.getAbstractTitle());
										imageView111.setVisibility(View.VISIBLE);

									}
									String Activity_StartTime="";
									if (NetworkCheck.nullCheck(Abs.getStartTime())) {
										abstract_time.setVisibility(View.VISIBLE);
										LinearLayout activity_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
										activity_details_layout.setVisibility(View.VISIBLE);
										Activity_StartTime=Abs.getStartTime();
										imageView111.setVisibility(View.VISIBLE);


									}
									String Activity_EndTime="";
									if (NetworkCheck.nullCheck(Abs.getEndTime())) {
										abstract_time.setVisibility(View.VISIBLE);
										LinearLayout activity_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
										activity_details_layout.setVisibility(View.VISIBLE);
										Activity_EndTime=Abs.getEndTime();
										imageView111.setVisibility(View.VISIBLE);

									}
									abstract_time.setText(Activity_StartTime +" - "+Activity_EndTime);

									if (NetworkCheck.nullCheck(Abs.getAbstractCode())) {
										abstractcode_pro_code.setVisibility(View.VISIBLE);
										abstractcode_pro_code.setText(Abs.getAbstractCode());
									}
									if (NetworkCheck.nullCheck(Abs.getProgramCode())) {
										program_code.setVisibility(View.VISIBLE);
										program_code.setText(Abs.getProgramCode());
									}
									Activity_Key_parameter.setText(Activity_Paramenter_key);
									ll_Abstract_layout.addView(Abstarct_List_Item);

								} else if (longAbstractDate.get(i) != 1 && NetworkCheck.nullCheck(Abs.getDate()) && Abs.getDate().contains(String.valueOf(longAbstractDate.get(i)))) {
									{
										// Dated abstracts are listed under every header whose
										// millisecond digits appear in their raw date string.
										ll_Abstract_layout.setVisibility(View.VISIBLE);
										String Activity_Paramenter_key=Abs.getEventAbstractKEY();
										LayoutInflater inflater;
										inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										View Abstarct_List_Item = inflater.inflate(R.layout.presenter_info_activity_list_custom_layout, null);
										Abstarct_List_Item.setOnClickListener(
												AbstractListClickListener);
										Abstarct_List_Item.setTag("activity" + ctr);
										ctr++;
										TextView AbstractName = (TextView) Abstarct_List_Item.findViewById(R.id.activitytitle);
										AbstractName.setTextColor(thm.getItemHeaderForeColor());
										TextView abstract_time = (TextView) Abstarct_List_Item.findViewById(R.id.activity_time);
										TextView program_code = (TextView) Abstarct_List_Item.findViewById(R.id.program_code);
										TextView abstractcode_pro_code = (TextView) Abstarct_List_Item.findViewById(R.id.activity_location);
										TextView Activity_Key_parameter = (TextView) Abstarct_List_Item.findViewById(R.id.presenter_activity_list_activity_key);
										ImageView imageView111 = (ImageView) Abstarct_List_Item.findViewById(R.id.imageView1);
										if (NetworkCheck.nullCheck(Abs.getAbstractTitle())) {
											LinearLayout abstract_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
											abstract_details_layout.setVisibility(View.VISIBLE);
											AbstractName.setVisibility(View.VISIBLE);
											AbstractName.setText(Abs.getAbstractTitle());
											imageView111.setVisibility(View.VISIBLE);

										}
										String Activity_StartTime="";
										if (NetworkCheck.nullCheck(Abs.getStartTime())) {
											abstract_time.setVisibility(View.VISIBLE);
											LinearLayout activity_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
											activity_details_layout.setVisibility(View.VISIBLE);
											Activity_StartTime=Abs.getStartTime();
											imageView111.setVisibility(View.VISIBLE);

										}
										String Activity_EndTime="";
										if (NetworkCheck.nullCheck(Abs.getEndTime())) {
											abstract_time.setVisibility(View.VISIBLE);
											LinearLayout activity_details_layout=(LinearLayout)Abstarct_List_Item.findViewById(R.id.activity_info);
											activity_details_layout.setVisibility(View.VISIBLE);
											Activity_EndTime=Abs.getEndTime();
											imageView111.setVisibility(View.VISIBLE);
										}
										abstract_time.setText(Activity_StartTime +" - "+Activity_EndTime);
										if (NetworkCheck.nullCheck(Abs.getAbstractCode())) {
											abstractcode_pro_code.setVisibility(View.VISIBLE);
											abstractcode_pro_code.setText(Abs.getAbstractCode());
										}
										if (NetworkCheck.nullCheck(Abs.getProgramCode())) {
											program_code.setVisibility(View.VISIBLE);
											program_code.setText(Abs.getProgramCode());
										}
										Activity_Key_parameter.setText(Activity_Paramenter_key);
										ll_Abstract_layout.addView(Abstarct_List_Item);


									}

								}
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}


			LinearLayout ll_Additional_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Additional_layout);
			TextView spacerofadd_info=(TextView)activityInfoView.findViewById(R.id.spacerofadd_info);
			// Each additional-info entry adds a section whose HTML fields load like the main
			// sections. The AAI_* fields end up pointing to the last section's WebViews.
			if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplayAdditionalInfo()) {

				TextView AdditionalInfoHeaderTitle = (TextView) activityInfoView.findViewById(R.id.AdditionalInfo_Header);
				AdditionalInfoHeaderTitle.setTextColor(thm.getPageForeColor());


				if (act.getAddInfoList() != null && act.getAddInfoList().size() != 0) {
					ll_Additional_layout.setVisibility(View.VISIBLE);
					spacerofadd_info.setVisibility(View.VISIBLE);
					AdditionalInfoHeaderTitle.setText(ActModel.getActivitySetting().getSAC_AdditionalInfoLabel());
				}

				if (act.getAddInfoList() != null) {
					for (EventAdditionalInfoList a : act.getAddInfoList()) {

						LayoutInflater inflater;
						inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View AddInfo = inflater.inflate(R.layout.activity_additional_info_section, null);
						TextView AAI_Heading = (TextView) AddInfo.findViewById(R.id.Aai_Heading);
						AAI_Heading.setTextColor(thm.getItemHeaderForeColor());
						TextView AAI_Description = (TextView) AddInfo.findViewById(R.id.Aai_Description);
						AAI_Summary=(WebView)AddInfo.findViewById(R.id.Aai_Summery);
						AAI_DetailInfo=(WebView)AddInfo.findViewById(R.id.Aai_detailInfo);
						AAI_Notes=(WebView)AddInfo.findViewById(R.id.Aai_Notes);
						if (NetworkCheck.nullCheck(a.getHeading())) {
							AAI_Heading.setVisibility(View.VISIBLE);
							AAI_Heading.setText(a.getHeading());
						}
						if (NetworkCheck.nullCheck(a.getDescription())) {
							AAI_Description.setVisibility(View.VISIBLE);
							AAI_Description.setText(a.getDescription());
						}
						if (NetworkCheck.nullCheck(a.getSummary())) {
							AAI_Summary.setVisibility(View.VISIBLE);
							WebSettings webSettings_AAI_Summary = AAI_Summary.getSettings();
							webSettings_AAI_Summary.setJavaScriptEnabled(true);
							AAI_Summary.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(a.getSummary()), "text/html", "UTF-8","");
						}
						if (NetworkCheck.nullCheck(a.getDetailInfo())) {
							AAI_DetailInfo.setVisibility(View.VISIBLE);
							WebSettings webSettings_AAI_DetailInfo = AAI_DetailInfo.getSettings();
							webSettings_AAI_DetailInfo.setJavaScriptEnabled(true);
							AAI_DetailInfo.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(a.getDetailInfo()), "text/html", "UTF-8","");
						}
						if (NetworkCheck.nullCheck(a.getNotes())) {
							AAI_Notes.setVisibility(View.VISIBLE);
							WebSettings webSettings_AAI_Notes = AAI_Notes.getSettings();
							webSettings_AAI_Notes.setJavaScriptEnabled(true);
							AAI_Notes.loadDataWithBaseURL("",CustomFont.getTypeFaceForWebviewRegular(a.getNotes()), "text/html", "UTF-8","");
						}
						ll_Additional_layout.addView(AddInfo);

					}

				}
			}
			else {
				ll_Additional_layout.setVisibility(View.GONE);
			}

			// Paints the schedule icon once the favorite state is known for this activity.
			checkActivityAddToSchuduleNew(ActivityKey);
		} else {
			// The activity key did not match any loaded activity.
			if(getArguments().containsKey("deepLinkingKey")){
				mainFragmentActivity.popFragments();
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/*
	 *  presentation sorting according to
	 *  start time
	 */
	private ArrayList<Presentations> sortPresentaationList(ArrayList<Presentations> array) {
		
        // Turns each "h:mm AM" start and end into minutes after midnight, sorts by start and then
        // end, and rebuilds the list by key. For example "1:30 PM" gives 13*60+30 = 810, and
        // "12:15 PM" keeps hour 12 and gives 735. Parts that fail to parse count as 0.
        ArrayList<ListValue> list=new ArrayList<ActivityInfo.ListValue>();
		
		for(int i=0;i<array.size();i++) {
			
			int th1=0,tm1=0,th2=0,tm2=0;
			try {
				th1=Integer.parseInt(array.get(i).getStartTime().split(":")[0]);
				System.out.println("th1.............." + th1);
			} catch (Exception e) {
				
			}
			
			try {
				tm1=Integer.parseInt(array.get(i).getStartTime().split(":")[1]
						.split(" ")[0]);
			} catch (Exception e) {
			
			}
			System.out.println("tm1.............." + tm1);
			// The start time must contain a space before AM or PM; without one this index throws
			// out of the method.
			String ampm1=array.get(i).getStartTime().split(" ")[1];
			System.out.println("ampm1.............." + ampm1);
		
			if(ampm1.toLowerCase().contains("pm") && th1!=12) {
				th1+=12;
			}
			int timeFrom=th1*60+tm1;
			System.out.println("timeFrom................"+timeFrom);
		
			
			try {
				// The end hour is parsed only when the end time splits into at least two parts on
				// spaces.
				if(array.get(i).getEndTime().split(" ").length>=2)
				th2=Integer.parseInt(array.get(i).getEndTime().split(":")[0]);
				
			} catch (Exception e) {
				Log.i("Rxception", e.getMessage());
			}
			System.out.println("th2.............." + th2);
			try {
				tm2=Integer.parseInt(array.get(i).getEndTime().split(":")[1]
						.split(" ")[0]);
			} catch (Exception e) {
			
			}
			System.out.println("tm2.............." + tm2);
			String ampm2=null;
			
			try {
				
			ampm2=array.get(i).getEndTime().split(" ")[1];
			
			} catch (Exception e) {
			
			}
			System.out.println("ampm2.............." + ampm2);
			if(ampm2!=null) {
				if(ampm2.toLowerCase().contains("pm") && th2!=12) {
					th2+=12;
				}
			}
			// An end time without AM or PM keeps its hour as written.
			int timeTo=th2*60+tm2;
			System.out.println("timeTo................" + timeTo);
			
			ListValue lval=new ListValue();
			lval.fromTime=timeFrom;
			lval.presentationKey=array.get(i).getPresentationKey();
			lval.toTime=timeTo;
			lval.flag=1;
			list.add(lval);
			
		}
		// Uses ListValue's ordering: start minutes first, then end minutes.
		Collections.sort(list);
		ArrayList<Presentations> a = new ArrayList<Presentations>();
		for (int i = 0; i < list.size(); i++) {
			String pKey=list.get(i).presentationKey;
			for(int j=0;j<array.size();j++) {
				
				// Keys are matched ignoring case; the first presentation with a matching key is
				// taken.
				if(pKey.equalsIgnoreCase(array.get(j).getPresentationKey())) {
					a.add(array.get(j));
					break;
				}
			}
		}
		return a;
	
	}

	
	/**
	 * Sort key of one presentation; for example (540, 600) sorts before (540, 660), and both
	 * before (600, 620).
	 */
	public class ListValue implements Comparable<ListValue> {
		int fromTime;
		String presentationKey;
		int toTime;
		int flag;

		@Override
		public int compareTo(ListValue lval) {
			int c = this.fromTime - lval.fromTime;
			if(c==0) {
				
				c=this.toTime-lval.toTime;
			}
			return c;
		}

	}
	
	/**
	 * Returns false when val is already in sel and true otherwise, including for an empty list.
	 * Each Integer in the list is unboxed for ==, so values are compared by value.
	 */
	public boolean avoidRepeat(int val,ArrayList<Integer> sel ){
		 
		  boolean f=true;
		  for(int k=0;k<sel.size();k++)
		  {
		   if(val==sel.get(k))
		   {
		    return false;
		   }
		  }
		  return f;
		 }

	private void callDocumentDownload(View v, String ActivityKey) {

		TextView edo_path = (TextView) v.findViewById(R.id.edo_path);
		// The document path is relative to external storage, with backslashes turned into slashes.
		final File file = new File(Environment.getExternalStorageDirectory()
				+ "/" + edo_path.getText().toString().replace("\\", "/"));
		
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.doc_pdf_progressbar);
		Button open_pdf=(Button)v.findViewById(R.id.doc_pdf_btn);
		// A downloaded file opens directly. Otherwise, when both network checks pass, the download
		// starts through NetworkCheck from the image base URL plus the path, an analytics event is
		// sent, and the open button is wired to open the file later.
		if (file.exists()) {
			try {
				NetworkCheck.openFile(getActivity(), file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext()) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext())) {
				String DocName=((TextView)v.findViewById(R.id.doc_name_textview)).getText().toString();
				
				if (!file.exists()) {
					String documentpath = ApplicationClass.EventsUrlImage
							+ edo_path.getText().toString();
					mainFragmentActivity.setDocumentpath(documentpath);
					NetworkCheck.downloadDpcumentsWithAuth(getActivity(), v,
							documentpath);
					
					try{
						countlyAnalytics.sendEventData(
										menuobject.getMenuName(
												"ActivityTypeList", "Sessions"),
										getResources().getString(
												R.string.action_doc_download),
										DocName,
										ActivityKey, Countly_EAC_Date);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				open_pdf.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							NetworkCheck.openFile(getActivity(), file);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				});
			} 
			else {
				showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
						+ "\n"
						+ AppResource.getValue("APP.NoNetworkMessage",
								"No network avalible"));
				
				// Offline, the open button and progress bar are hidden and the no-network message
				// is shown.
				open_pdf.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Posts {Ratings:[{EntityKey, UserProfileKey, DeviceID, Rating}], EventKey} to
	 * Event/Activity/Rate. A cleared rating is sent as "0.0".
	 */
	private void setupRating(float rating, String ActivityKey) {

		try {
			JSONObject jobj = new JSONObject();
			JSONArray jarray = new JSONArray();
			JSONObject cobj = new JSONObject();
			cobj.put("EntityKey", ActivityKey);
			cobj.put("UserProfileKey",
					TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey))?"":writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey));
			String deviceId = Settings.Secure.getString(getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			cobj.put("DeviceID", deviceId);
			cobj.put("Rating", String.valueOf(rating));
			jarray.put(cobj);
			jobj.put("Ratings", jarray);
			jobj.put("EventKey", Eventkey);
			String Url = ApplicationClass.EventsUrl + "Event/Activity/Rate";
			new RatePostAsyncTask(getActivity(), Eventkey, "Activity", Url,
					jobj.toString(), ActivityKey, String.valueOf(rating))
					.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the list-count singleton and cancels any document download task stored on
	 * ApplicationSettingClass.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		ListCountSingleton._instance = null;
		if (ApplicationSettingClass.doctask != null) {
			ApplicationSettingClass.doctask.cancel(true);
			ApplicationSettingClass.doctask = null;
		}
	}

	/**
	 * One-button alert telling the user they are not a registered attendee of the event.
	 */
	private void showNoAttendeeDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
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
		okButton.setText("OK");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText("You are not registered attendee for this event\n"
				+ "Please contact Event Planner.\n");

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	/**
	 * Fetches the poll question groups for an activity with basic auth and 5 s timeouts, and
	 * builds pollquestion in the background. On completion it opens the answer screen for a single
	 * question or the polling list for several. pd is shown during the request.
	 */
	class PollQuestionAsyncTask extends AsyncTask<Void, Void, Void>{

		Context c=null;
		String activitykey=null;
		public PollQuestionAsyncTask(Context c,String activitykey){
			this.c=c;
			this.activitykey=activitykey;
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				
				URL url = new URL(ApplicationClass.PollQuestionsGroop+activitykey+"&"+"Clientkey="+ApplicationClass.ClientKey);
				// This local connection hides the task's context field c for the rest of the
				// method.
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

				c.connect();
				int status = c.getResponseCode();

				StringBuilder UpdateEvetdata = new StringBuilder();
				// Only 200 and 201 bodies are read; any other status leaves the text empty and no
				// questions are built.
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
				
				Log.i("Question list===",UpdateEvetdata.toString());
				if(NetworkCheck.nullCheck(UpdateEvetdata.toString()))
				{
					JSONObject SurveyspollObject=new JSONObject(UpdateEvetdata.toString());
					
					// Mappings supply the survey mapping pairs; each question keeps the last
					// mapping key read and the whole mapping list.
					JSONArray SurveyMappingArray=SurveyspollObject.getJSONArray("Mappings");
					ArrayList<PollQuestion> MapObject=new ArrayList<PollQuestion>();
					String SMA_SurveyMappingKEY=null;
					for(int i=0;i<SurveyMappingArray.length();i++)
					{
						
						 SMA_SurveyMappingKEY=SurveyMappingArray.getJSONObject(i).getString("SMA_SurveyMappingKEY");
						 String SMA_ClientSurveyKEY=SurveyMappingArray.getJSONObject(i).getString("SMA_ClientSurveyKEY");
						MapObject.add(new PollQuestion(SMA_SurveyMappingKEY,SMA_ClientSurveyKEY));
						 
						
					}
					JSONArray SurveyspollArray=SurveyspollObject.getJSONArray("Surveys");
					pollquestion=new ArrayList<PollQuestion>();
					
					for(int j=0;j<SurveyspollArray.length();j++)
					{
						JSONObject SurveyElements=SurveyspollArray.getJSONObject(j);
						String CSU_Title=SurveyElements.getString("CSU_Title");
						String CSU_ClientSurveyKEY=SurveyElements.getString("CSU_ClientSurveyKEY");
						String CSU_SubmitText=SurveyElements.getString("CSU_SubmitText");
						String CSU_ViewResultText=SurveyElements.getString("CSU_ViewResultText");
						
						String StartDateTimeUTC=SurveyElements.getString("StartDateTimeUTC");
						String EndDateTimeUTC=SurveyElements.getString("EndDateTimeUTC");
						
						boolean ShowResults=true;
						String SurveyClosedMessage ="";
						
						String PreSurveyMessage="";
						// The closed and pre-survey messages are optional and trimmed; ShowResults
						// defaults to true when absent.
						if(SurveyElements.isNull("SurveyClosedMessage")==false)
						{
						if(!(SurveyElements.getString("SurveyClosedMessage")==null))
						{
							SurveyClosedMessage=SurveyElements.getString("SurveyClosedMessage").trim();
							
						}
						}  if(SurveyElements.isNull("PreSurveyMessage")==false)
						{ 
							if(!(SurveyElements.getString("PreSurveyMessage")==null))
							{
								PreSurveyMessage=SurveyElements.getString("PreSurveyMessage").trim();
							}
						}
						
						if(SurveyElements.isNull("ShowResults")==false)
						ShowResults=SurveyElements.getBoolean("ShowResults");
						
						JSONArray SurveyElementsArray=SurveyElements.getJSONArray("SurveyElements");
						for(int i=0;i<SurveyElementsArray.length();i++)
						{
							
							JSONObject SurveyElementsObject=SurveyElementsArray.getJSONObject(i);
							
							JSONArray ElementItemsArrayofAnswer=SurveyElementsObject.getJSONArray("ElementItems");
							ArrayList<PollQuestion> AnswerObject=new ArrayList<PollQuestion>();
							for(int k=0;k<ElementItemsArrayofAnswer.length();k++)
							{
								JSONObject ElementItemsObject=ElementItemsArrayofAnswer.getJSONObject(k);
														
								String SEI_Label=ElementItemsObject.getString("SEI_Label");
								// Sort orders arrive as text and are parsed to int; a non-numeric
								// value throws, and the catch ends the parse.
								int SEI_SortOrder=Integer.parseInt(ElementItemsObject.getString("SEI_SortOrder"));
								String SEI_SurveyElementItemKEY=ElementItemsObject.getString("SEI_SurveyElementItemKEY");
								String SEI_SurveyElementKEY=ElementItemsObject.getString("SEI_SurveyElementKEY");
								AnswerObject.add(new PollQuestion( SEI_Label,  SEI_SortOrder,  SEI_SurveyElementItemKEY,SEI_SurveyElementKEY));
							}
							String SEL_LabelQuestion=SurveyElementsObject.getString("SEL_Label");
							String SEL_SurveyElementKEY=SurveyElementsObject.getString("SEL_SurveyElementKEY");
							String LSE_SurveyElementTypeName=SurveyElementsObject.getString("LSE_SurveyElementTypeName");
							int SEL_SortOrder=Integer.parseInt(SurveyElementsObject.getString("SEL_SortOrder"));
							pollquestion.add(new PollQuestion(SEL_LabelQuestion,SEL_SurveyElementKEY,LSE_SurveyElementTypeName,AnswerObject,SMA_SurveyMappingKEY,CSU_Title,MapObject,CSU_ClientSurveyKEY,SEL_SortOrder,CSU_SubmitText,CSU_ViewResultText,StartDateTimeUTC,EndDateTimeUTC,ShowResults,SurveyClosedMessage,PreSurveyMessage));
						}
					}
					
				}
				
			}catch(Exception e){
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog is dismissed before any screen is chosen.
			if (pd.isShowing())
				pd.dismiss();
			
			try{
				if(pollquestion==null || pollquestion.size()==0){
					showMessage("No poll available for this session");
				}
				else if(pollquestion.size()==1 && pollquestion!=null){
					// Exactly one question opens the answer screen with its type and key.
					String AnswerType=pollquestion.get(0).getLSE_SurveyElementTypeName();
					String QuestionKey=pollquestion.get(0).getQuestionKey();
					
					Fragment fragment = new PollAnswerActivity();
					Bundle extras = new Bundle();
					extras.putString("AnswerType", AnswerType);
					extras.putString("QuestionKey", QuestionKey);
					extras.putString("ActivityKey", ActivityKey);
					extras.putSerializable("ListOfQuestionAnswer", new PollQuestion(pollquestion));
					fragment.setArguments(extras);
					mainFragmentActivity.pushFragments(fragment, true, true,false);
					}
					
					else if(pollquestion.size()>1 && pollquestion!=null){
						Fragment fragment = new PollingActivity();
						// Several questions are sorted by PollQuestion's own ordering before the
						// list screen opens.
						Collections.sort(pollquestion);
						Bundle extras = new Bundle();
						extras.putString("MenuName", ActModel.getActivitySetting().getSAC_PollLabel());
						extras.putString("ActivityKey", ActivityKey);
						extras.putSerializable("ListOfQuestionAnswer", new PollQuestion(pollquestion));
						fragment.setArguments(extras);
						mainFragmentActivity.pushFragments(fragment, true, true,false);
					}
			}catch(Exception e){
				
			}
		}

		/**
		 * The progress dialog is shown before the request starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait....");
			pd.show();
		}
	
		
	}

}
