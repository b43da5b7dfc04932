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

/**
 * Shows one activity's details and handles check-in, registration, like, comment and Q&A actions.
 * Sign-in results come back through onActivityResult under their request codes.
 */
public class ActivityInfo extends BaseFragment {
	private String Eventkey = null;

	LayoutInflater inflater;

	TextView txt_chkin;

	boolean DisplayRotatingSponsorBanner = false;

	private String ActivityDate_ = null;

	String EndDateTimeUTC;
	String StartDateTimeUTC;
	View activityInfoView;
	ImageView addto_checkin_Image;
	ArrayList<Bitmap> imageArray;
	LinearLayout llContainer;
	LinearLayout sponsor_banner;
	View view;
	String isDeleteSessionCheckIn = null;
	String sessionCheckInMethod = null;
	String headerLabel = null;
	ArrayList<PollQuestion> pollquestion = null;
	String Name_for_google_analytics = "";
	ProgressDialog pd = null;
	ApplicationResource AppResource = null;
	boolean SAC_DisplayPoll = false;
	String SAC_SurveyCompletionLabel = null;
	boolean isActivtyList = false;
	int MinutesReminder = 0;
	String flag = "";
	boolean isMySession = false;
	boolean ComeFromMap = false;
	Theme thm = null;
	String ImagePath = "";
	String DefaultImageFlag = "false";
	String ImageFalg = "false";
	boolean isOnlyNoteButton = true;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	String Date_activity = "";
	String Countly_EAC_Date = null;
	MenuNameValueSingleton menuobject = null;
	String MenuTypeName = "ActivityTypeList";
	String DataFilterKey = null;
	ActivityClassSingleton ActModel = null;
	WebView SummaryTextView = null;
	WebView DetailTextView = null;
	WebView NotesTextView = null;
	WebView AAI_Summary = null;
	WebView AAI_DetailInfo = null;
	WebView AAI_Notes = null;
	boolean DisplayFavoriteButton = false;
	View docview = null;
	String CheckedInCode = null;
	boolean isUserRegisteredForSession = false;
	int TotalActionCount = 0;
	String ActivityKeyForConflict = null;
	boolean isUserLiked = false;
	int count = 0;
	Boolean flagDelete = false;
	float PreviousRating = 0.0F;
	boolean isChanged = false;
	String QuestionAccessCode = null;
	boolean ApprovalRequiredForQuestionDisplay = false;

	/**
	 * Puts the shared sponsor banner back to visible once this fragment's view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (sponsor_banner != null)
			sponsor_banner.setVisibility(View.VISIBLE);

	}

	/**
	 * The abstract key is read from a text view inside the clicked row. Nothing opens unless
	 * NetworkCheck.nullCheck accepts that key.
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

	private int NO_OF_Prsenter_INFO = 0;
	private ArrayList<String> Presenter_Key_List = new ArrayList<String>();

	View.OnClickListener PresenterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Row tags must be "Presenter0" up to "Presenter(N-1)", in the same order as
			// Presenter_Key_List. The tag's index picks the key, so "Presenter2" opens the third
			// key.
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

	View.OnClickListener OnRoomClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Resets the image id and marks the caller as "ACTIVITY_INFO" before opening the map.
			// Any failure, such as a missing row view, is only logged.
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

	/**
	 * WebViews are paused before super.onPause(), mirroring onResume, where they resume after
	 * super. Each is null-checked because a layout may not have created it.
	 */
	@Override
	public void onPause() {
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
	 * Both gradient stops use the same color, so the result is a solid rectangle with a corner
	 * radius of 10. Returns null if construction throws.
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

	public void noNetWorkMes() {
		// Shows the title and message on separate lines, centered. The built-in English text is
		// used when no resource value exists.
		Toast tst = Toast.makeText(getActivity(), AppResource.getValue(
				"APP.NoNetworkTitle", "Alert")
				+ "\n"
				+ AppResource.getValue("APP.NoNetworkMessage",
						"No network avalible"), Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}

	String dataStr;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each sign-in request code does nothing unless data is present and its "result" extra is
		// true, so a cancelled sign-in leaves the screen unchanged.
		switch (requestCode) {
		case 320:
			if (data != null) {
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {
					// The flag is set before the alert so that any uncheck sent from it carries
					// IsDeleted "1".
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
							new SessionCheckedIntask(
									ActivityKey,
									Eventkey,
									isDeleteSessionCheckIn,
									buildSessionCheckedInPostData(ActivityKey,
											sessionCheckInMethod, isDeleteSessionCheckIn),
									new onPostResulthandler() {

										@Override
										public void onResultHandle(String result) {
											// A null result changes nothing. Otherwise the icon is
											// refreshed from the local check-in file rather than
											// from the response.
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

						String ProfileKey = "";
						// With no stored profile key, the UserProfileKey parameter is left out of
						// the query. The URL then ends at "&ActivityKey=<key>".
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

												// A user shown as registered needs both
												// isUserActionDone() and a count above zero. For
												// example, a count of 3 gives "Registered (3)". A
												// done action with a count of 0 is shown as
												// unregistered.
												if (RegisterCount
														.getActivityRegClass() != null
														&& RegisterCount
																.getActivityRegClass()
																.isUserActionDone()) {
													isUserRegisteredForSession = true;
													img_reg.setImageResource(R.drawable.blue_register);
													if (TotalActionCount > 0) {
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
													isRegirationConflictForSession(
															false, true);
													img_reg.setImageResource(R.drawable.grey_unregister);
													// Unregistered users still see the current count,
													// for example "Register (3)", and plain "Register"
													// when the count is 0.
													if (TotalActionCount > 0) {
														txt_reg.setText("Register"
																+ " ("
																+ TotalActionCount
																+ ")");
													} else {
														txt_reg.setText("Register");
													}
												}
												// Runs only after isUserRegisteredForSession and
												// TotalActionCount reflect this response.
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
				dataStr = data.getStringExtra("SCAN_RESULT");
				if (dataStr.length() > 0) {

					if (NetworkCheck.checkNetworkConnection(getActivity())) {
						// Keeps only the text after the first colon. For example, "Session:ABC"
						// becomes "ABC". With no colon, indexOf gives -1 and the whole string is
						// kept.
						if (dataStr.startsWith("Session")
								|| dataStr.startsWith("session")) {
							dataStr = dataStr.substring(dataStr.indexOf(":") + 1);
						}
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
	 * Looks up CheckedIn.json under filesDir/<Eventkey>. Its object maps the member profile key to
	 * an array of checked-in activity keys, which are compared case-insensitively. As a side
	 * effect, the method also sets the check-in icon and label.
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
	 * Builds {"EventKey":..., "Profiles":[one profile]} with Type always "IN". Returns null if any
	 * put fails.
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
			// Uses the device's current day, not the session's own date.
			ProfileObject.put("ActivityDate", (String) DateFormat.format("yyyy-MM-dd",
					System.currentTimeMillis()));
			ProfileObject.put("CheckInTime", "");
			ProfileObject.put("CheckOutTime", "");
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

}
