package com.valdatix.fragments;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.AbstractsModelList;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.ActivityPresentersModel;
import com.valdatix.models.EventAdditionalInfoList;
import com.valdatix.models.EventDocumentList;
import com.valdatix.models.PresentersModel;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.SurveyTypes;
import com.valdatix.mti.TrackDateWiseWithActivityListInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.CountlyAnalyticsSingleton;
import utils.CustomFont;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

// This file is one section of the ActivityInfo fragment. It fills the activity
// detail screen: rating, survey, profile image, times, location, tracks, text
// sections, documents, presentations, presenters and abstracts.
public class ActivityInfo extends BaseFragment {
	String EndDateTimeUTC, StartDateTimeUTC;

	String headerLabel=null;

	//holds the value of Eventkey
	private String Eventkey = null;
	//container of the rotating sponsor banner
	LinearLayout sponsor_banner;

	String Name_for_google_analytics="";
	boolean SAC_DisplayPoll=false;
	String SAC_SurveyCompletionLabel=null;
	Theme thm=null;

	String ImagePath="";
	/**
	 * Kept as the strings "true" or "false" taken from the activity settings.
	 */
	String DefaultImageFlag="false";
	String ImageFalg="false";
	CountlyAnalyticsSingleton countlyAnalytics=null;
	String Date_activity="";
	String Countly_EAC_Date=null;
	MenuNameValueSingleton menuobject=null;
	ActivityClassSingleton ActModel=null;

	WebView SummaryTextView=null,DetailTextView=null,NotesTextView=null,AAI_Summary=null,
			AAI_DetailInfo=null,AAI_Notes=null;
	boolean DisplayFavoriteButton=false;
	View docview=null;
	String CheckedInCode=null;
	boolean DisplayRotatingSponsorBanner=false;
	int count=0;
	/**
	 * Rating stored for this activity; isChanged is true while the bar shows that stored value.
	 */
	float PreviousRating=0;
	LayoutInflater inflater;
	View view;
	boolean isChanged=false;
	String QuestionAccessCode=null;
	private int NO_OF_Prsenter_INFO = 0;
	/**
	 * Presenter keys in the same order as the presenter rows' tags.
	 */
	private ArrayList<String> Presenter_Key_List = new ArrayList<>();
	private String SubjectName = null;
	private String ActivityEndTime_ = null;
	private String ActivityDate_ = null;
	private String ActivityStartTime_ = null;
	private String ActivityLocation_ = "";
	private String PresenterNameToAddInFavrite = null;
	private String PresenterImagePathToAddInFavrite = null;
	private String ActivityStartTime_EndTime = null;
	private String ActivityFormatedDate = null;
	View activityInfoView;
	/**
	 * Fills the activity profile for ActivityKey from the event's cached model. Any exception that
	 * escapes a section's own catch stops every section after it.
	 */
	private void loadUiWithData(final String ActivityKey){
		// The cached instance is cleared first, so getAct_instance does not return the one left
		// over from an earlier load and the screen reflects the current files for this event.
		ActivityClassSingleton.act_instance=null;
		ActModel=ActivityClassSingleton.getAct_instance(getActivity(), Eventkey);
		try {
		if(ActModel.getActivitySetting()!=null)
		{
			if(NetworkCheck.nullCheck(""+ActModel.getActivitySetting().isSAC_DisplayPoll())){
				SAC_DisplayPoll=ActModel.getActivitySetting().isSAC_DisplayPoll();
			}
		}

		// A null result means the key is not in this event's activities; the else branch at the
		// end handles that case.
		ActivitiesModel.ActivitiesList act = ActModel.getActivityModel(ActivityKey);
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
			StartDateTimeUTC=act.getStartDateTimeUTC();
			EndDateTimeUTC=act.getEndDateTimeUTC();
			QuestionAccessCode=act.getQuestionAccessCode();
			try {
				RatingBar ratingBar = (RatingBar) activityInfoView.findViewById(R.id.ratingBar);
				if (act.isShowRating()&&ActModel.getActivitySetting().isShowRating()) {
					ratingBar.setVisibility(View.VISIBLE);
					// The rating file lives under the app's files directory in a folder named
					// after the event key.
					File file = new File(getActivity().getFilesDir() + "/" + Eventkey, "RateActivity.json");
					try {
						if (file.exists()) {
							StringBuilder ActRate =NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"RateActivity");
							if (ActRate != null && ActRate.length() > 0) {
								JSONObject jobj = null;
								try {
									jobj = new JSONObject(ActRate.toString());
									JSONArray jrray = jobj.getJSONArray("Rate");
									// RateActivity.json holds a "Rate" array of objects keyed by
									// activity key. The first object with a non-null value for
									// this key wins. A positive stored value marks the rating as
									// already set.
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
				// Tapping the bar while it still shows the stored rating resets it to 0 first.
				// Picking the same star again then counts as a change, which lets the user clear a
				// rating.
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
						if (fromUser) {
							boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
							boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
							// When this connectivity check returns false, the user's change is
							// undone and nothing is passed to setupRating. The stored rating for
							// this activity is read back from RateActivity.json (0 if there is
							// none) and an alert is shown.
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
								// Choosing the value already stored clears the rating to 0. A
								// change that lands on 0 is raised to 1, so a sent rating is
								// either 0 (cleared) or at least 1. Example: stored 3, user taps
								// 3, sends 0; stored 0, bar reports 0, sends 1.
								if(rating==PreviousRating){
									ratingBar.setRating(0);
									rating=0;
								} else if(rating==0){
									rating=1;
									ratingBar.setRating(1);
								}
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
				if(act.getSurveymap()!=null && act.getSurveymap().size()==0) {
					LinearLayout TableRowsurvey = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
					TableRowsurvey.setVisibility(View.GONE);
				}
				else if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplaySurvey()) {
					LinearLayout surwayLayout = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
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
								// With exactly one mapping the survey opens directly, using the
								// keys held in the row's hidden text views. With more than one,
								// the whole activity is serialized with Gson and SurveyTypes lets
								// the user pick.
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
								// A mapping counts as answered when any stored response has the
								// same SurveyMappingKEY. The loop breaks on the first match, so
								// duplicate responses still add one at most per mapping.
								if (ResponseJsons.getJSONObject(count).getString("SurveyMappingKEY").equals(sm.getSMA_SurveyMappingKEY()))
								{
									scount++;
									break;
								}
							}
						}
						// scount only grows, and it reaches the mapping count only after every
						// mapping has a stored response. That can happen only on the last pass, so
						// the completion state (greyed label, no arrow, not clickable) is shown
						// only when every survey for the activity has been answered.
						if(scount==act.getSurveymap().size()){
							rel_survey_item.setClickable(false);
							survey.setTextColor(getResources().getColor(R.color.SILVER_APP));
							imageView2.setVisibility(View.GONE);
							survey.setText(SAC_SurveyCompletionLabel);
							}

						// Each pass clears the container before adding its row, so only the row
						// built for the last mapping stays on screen. That row opens the survey
						// flow for every mapping of the activity.
						surwayLayout.removeAllViews();
						surwayLayout.addView(surveyView);
					}

				} else {
					LinearLayout TableRowsurvey = (LinearLayout) activityInfoView.findViewById(R.id.surwayLayout);
					TableRowsurvey.setVisibility(View.GONE);
				}
			}catch(Exception e) {
			}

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
					PresenterImagePathToAddInFavrite=act.getEAC_Image();
					String Fpath=getActivity().getApplicationContext().getFilesDir().toString();
					String vv="\\";
					String m="/";
					String path=act.getEAC_Image();
					path=path.replace(vv, m);
					ImageView ActivityProfileInmageView=(ImageView)activityInfoView.findViewById(R.id.image);
					imageLoader.displayImage("file://"+Fpath+"/"+path,ActivityProfileInmageView,options);
				} else{
				// With no image path, the border stays visible only when the default-image setting
				// is on; the loader options then show the no-image drawable.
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
			// A date string that contains "-" is split on "-", otherwise on "+". The same string
			// gives the display date ("MMMM dd, yyyy") and the analytics date ("MM/dd/yyyy"), and
			// the start time is appended to the analytics date further down.
			if (date_.contains("-")) {
				strDate = NetworkCheck.getDateStringInStringFormat("-", date_, "MMMM dd, yyyy");
				Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("-", date_, "MM/dd/yyyy");
			} else {
				strDate = NetworkCheck.getDateStringInStringFormat("+", date_, "MMMM dd, yyyy");
				Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("+", date_, "MM/dd/yyyy");
			}
			try {
				SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				// Favorites saved for this event are compared by calendar day. When one falls on
				// the same day as this activity, its stored date string is kept as ActivityDate_
				// exactly as stored, instead of the activity's own string.
				Cursor c = db.query("Activity_Favorite", new String[]{"Activity_Date"}, "Event_Key = ?", new String[]{Eventkey}, null, null, null);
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
					// The digits between "(" and the last "-" are read as epoch milliseconds and
					// formatted as "MMMM dd, yyyy" in the device time zone. This gives a day that
					// can be compared with the favorites below.
					if (sign.equals("-")) {
						idx1 = date_.indexOf("(");
						if (idx1 == -1) {
							idx1 = date_.indexOf("(-");
						}
						idx2 = date_.lastIndexOf("-");
						String s = date_.substring(idx1 + 1, idx2);
						Long ll = Long.valueOf(s);
						Date d = new Date(ll);
						date_ = (String) DateFormat.format(d);
					} else if (sign.equals("+")) {
						idx1 = date_.indexOf("(");
						idx2 = date_.indexOf("+");
						String s = date_.substring(idx1 + 1, idx2);
						Long ll = Long.valueOf(s);
						Date d = new Date(ll);
						date_ = (String) DateFormat.format(d);
					}

					// look for a favorite stored on the same day and reuse its date string
					boolean temp = false;
					// The cursor is already on the first row. It advances at the end of each pass
					// and the loop stops at the first matching day. With no match, the activity's
					// own date string is used.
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
							CalDate = (String) DateFormat.format(d);
						} else if (sign.equals("+")) {
							idx1 = CalDate.indexOf("(");
							idx2 = CalDate.indexOf("+");
							String s = CalDate.substring(idx1 + 1, idx2);
							Long ll = Long.valueOf(s);
							Date d = new Date(ll);
							CalDate = (String) DateFormat.format(d);
						} else {
							Long ll = Long.valueOf(CalDate);
							Date d = new Date(ll);
							CalDate = (String) DateFormat.format(d);
						}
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
				DatabaseManager.getInstance().closeDatabase();
			}
			ActivityDate_ = date_;
			ActivityFormatedDate=ActivityDate_;
			ActivityStartTime_ = act.getEAC_StartTime();
			if(NetworkCheck.nullCheck(ActivityStartTime_)) {
				Countly_EAC_Date = Countly_EAC_Date+" "+ActivityStartTime_;
			}
			Date_activity=strDate;
			ActivityEndTime_ = act.getEAC_EndTime();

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
			// When a start time exists this overwrites the end-only text set above with "start -
			// end", for example "9:00 AM - 10:30 AM".
			if (NetworkCheck.nullCheck(ActivityStartTime_)) {
				Activity_time.setVisibility(View.VISIBLE);
				Activity_time.setText(ActivityStartTime_ + " - " + ActivityEndTime_);
				ActivityStartTime_EndTime = ActivityStartTime_ + " - " + ActivityEndTime_;
			}
			// Analytics failures are caught here so they do not stop the rest of the screen from
			// loading.
			try {
				countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList", "Sessions"), getResources().getString(R.string.action_prof_view)
						, SubjectName, ActivityKey, Countly_EAC_Date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LinearLayout LocationLayout=(LinearLayout)activityInfoView.findViewById(R.id.LocationLayout);
			try {
				if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplayLocation()) {
					// Each room with a non-empty name adds a row. A room becomes clickable to its
					// map only when it has a map key. Room names are joined into
					// ActivityLocation_, for example "Hall A, Room 2".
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
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable.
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
					try {
						// Colour codes are stored without '#'; "FF0000" becomes "#FF0000". When
						// setGradientColors returns null, or there is no code, the theme's track
						// colours are used.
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
					// The separator after the last track is hidden.
					if(i==act.getTrackList().size()-1) {
						surView.setVisibility(View.GONE);
					}
					i++;
				}
			}

			LinearLayout ll_Summary_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Summary_layout);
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

				// HTML content is wrapped by CustomFont and loaded with an empty base URL;
				// JavaScript is enabled for it.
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
			if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isSAC_DisplayDocument()) {
				ll_Document_layout.setVisibility(View.VISIBLE);
				TextView Activity_info_Doc_Header = (TextView) activityInfoView.findViewById(R.id.Activity_info_Doc_Header);
				Activity_info_Doc_Header.setTextColor(thm.getPageForeColor());
				Activity_info_Doc_Header.setText(ActModel.getActivitySetting().getSAC_DocumentLabel());
				 ArrayList<EventDocumentList> DocList = NetworkCheck.getCategorywiseDocList(getActivity(), act.getDocList());
				// The section is hidden when the category-wise list is null or empty.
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
						// The row keeps the path, access code and authentication flag in its own
						// views, because callDocumentDownload receives only the row and the
						// activity key.
						final TextView edo_path = (TextView) Document.findViewById(R.id.edo_path);
						TextView view1 = (TextView) Document.findViewById(R.id.doc_key_textview);
						ImageView imageView1 = (ImageView) Document.findViewById(R.id.imageView1);
						ProgressBar bar = (ProgressBar) Document.findViewById(R.id.doc_pdf_progressbar);
						Button open_pdf = (Button) Document.findViewById(R.id.doc_pdf_btn);
						// When the document already exists at its path under external storage, the
						// open button replaces the download icon.
						if (new File(Environment.getExternalStorageDirectory() + "/" + d.getEDO_Path()).exists()) {
							imageView1.setVisibility(View.GONE);
							open_pdf.setVisibility(View.VISIBLE);
						}
						Document.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								docview = v;
								// From API 23 on, both read and write storage permissions must be
								// granted before callDocumentDownload runs. Otherwise they are
								// requested with request code 4, and docview keeps the tapped row
								// for when the result comes back.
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
			// Cleared first so that loading again does not stack a second copy of the
			// presentations.
			llPrasentationLayout.removeAllViews();
			TextView tvPrasentationLabel=(TextView)activityInfoView.findViewById(R.id.tvPrasentationLabel);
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
						// Captured per row so each click opens the presentation key of its own
						// row.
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
			if (ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isSAC_DisplayPresenter()) {


				// Presenters.json supplies only the list-image settings. If reading or parsing
				// fails, PreModel stays null and both image flags stay false, so no presenter
				// images are shown.
				File file=new File(getActivity().getApplicationContext().getFilesDir().toString(), "/"+Eventkey+"/Presenters.json");

				PresentersModel PreModel=null;
				Gson g=new GsonBuilder().create();
				try {
					PreModel = g.fromJson(new FileReader(file), PresentersModel.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonIOException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				boolean isDisplayListImage = false;
				boolean isDisplayDefaultListImage = false;
				if (PreModel != null)
					if (PreModel.getSetting() != null) {
						isDisplayListImage = PreModel.getSetting().isSPR_DisplayListImage();
						isDisplayDefaultListImage = PreModel.getSetting().isSPR_DisplayListDefaultImage();
					}
				ActivityPresentersModel Ap = act.getActivityPresenters();
				PresenterNameToAddInFavrite = act.getEPR_FirstName();
				NO_OF_Prsenter_INFO = Ap.Pre.size();
				ArrayList<String> presenterTypeList = new ArrayList<>();
				HashMap<String, ArrayList<ActivityPresentersModel.Presenters>> hashPresenter = new HashMap<>();

				if (NO_OF_Prsenter_INFO == 0) {
					PresenterLayout.setVisibility(View.GONE);
				} else {
					// group presenters by role; presenters without a role fall under the presenter label
					try {
						// Presenters are grouped by their trimmed role. A missing or blank role
						// falls under the SAC_PresenterLabel setting. The role names are then
						// sorted alphabetically to set the order of the groups.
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
						// Within a role, presenters are sorted by last name, ignoring case.
						Collections.sort(listPre, new Comparator<ActivityPresentersModel.Presenters>() {
							@Override
							public int compare(ActivityPresentersModel.Presenters o1, ActivityPresentersModel.Presenters o2) {
								return(o1.getEPR_LastName().compareToIgnoreCase(o2.getEPR_LastName()));
							}
						});
					for (ActivityPresentersModel.Presenters p : listPre) {
						View Presenter_Info_View = inflater.inflate(R.layout.activity_info_presenter_list_custom_layout, null);
						// ind runs across all groups, and one key is appended to
						// Presenter_Key_List per row in the same order. The tag "Presenter" + n
						// therefore lines up with entry n of that list.
						Presenter_Info_View.setTag("Presenter" + ind);
						TextView add_info_spacer = (TextView) Presenter_Info_View.findViewById(R.id.add_info_spacer);
						add_info_spacer.setVisibility(View.VISIBLE);
						// Only the very first presenter row on the screen hides its top spacer.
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
						// The heading is built as "First Last Credential", with missing parts
						// skipped. Example: "Ann", "Lee", "PhD" gives "Ann Lee PhD"; with no first
						// name it gives "Lee PhD".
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
								presenter_image.setVisibility(View.VISIBLE);
								presenterimageLayout.setVisibility(View.VISIBLE);
								// An empty URI is passed on purpose so the loader always ends in a
								// callback that draws the default person image as a 100-pixel
								// circle.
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
						Presenter_Key_List.add(p.getAPR_PresenterKEY());
					}
				}
			}
			}else{
				LinearLayout ll_prsenter_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Presenter_layout);
				ll_prsenter_layout.setVisibility(View.GONE);
			}

			LinearLayout ll_Abstract_layout=(LinearLayout)activityInfoView.findViewById(R.id.ll_Abstract_layout);

			if (ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().isDisplayAbstract()) {

				TextView abstract_textview=(TextView)activityInfoView.findViewById(R.id.abstract_textview);
				abstract_textview.setTextColor(thm.getPageForeColor());
				if(NetworkCheck.nullCheck(ActModel.getActivitySetting().getAbstractLabel())) {
					abstract_textview.setText(ActModel.getActivitySetting().getAbstractLabel());
				}
				try {

					if (act.getAbstraList() != null) {

						// The TreeSet removes duplicate days and orders the headers by string
						// order, not by numeric value. The value "1" marks abstracts that have no
						// date.
						Set<String> Abstract_Unique_Date = new TreeSet<String>();
						ArrayList<Long> longAbstractDate = new ArrayList<>();

						// collect the distinct abstract dates; "1" stands for abstracts without a date
						for (AbstractsModelList.AbstractsList list : act.getAbstraList()) {
							String AbstractDate = list.getDate();
							if (NetworkCheck.nullCheck(AbstractDate)) {
								// A "(-" prefix means a negative millisecond value. The start
								// index is moved past the "-" and the string is cut there, so the
								// later "-" check finds only the offset sign.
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
							// Headers are formatted in UTC. Example: 86400000 is shown as "January
							// 02, 1970"; the value 1 is shown as "NO DATE".
							HeaderDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							if (longAbstractDate.get(i) == 1) {
								DateHeader.setText("NO DATE");
							} else {
								String HeaderDate = (String) HeaderDateFormat.format(new Date(longAbstractDate.get(i)));
								DateHeader.setText(HeaderDate);
							}

							ll_Abstract_layout.addView(Prsenter_Activity_List_DateHeader);
							int ctr=0;

							for (AbstractsModelList.AbstractsList Abs : act.getAbstraList()) {
								// Abstracts without a date take this branch. Dated abstracts
								// appear under a header when their raw date string contains that
								// header's millisecond digits.
								if (!NetworkCheck.nullCheck(Abs.getDate())) {
									ll_Abstract_layout.setVisibility(View.VISIBLE);
									String Activity_Paramenter_key=Abs.getEventAbstractKEY();

									LayoutInflater inflater;
									inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View Abstarct_List_Item = inflater.inflate(R.layout.presenter_info_activity_list_custom_layout, null);

									Abstarct_List_Item.setOnClickListener(
											AbstractListClickListener);
									// The tag counter restarts for each date header, so tags are
									// unique only within one header's group.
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

								} else if (Abs.getDate().contains(String.valueOf(longAbstractDate.get(i)))) {
									{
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
			if (ActModel.getActivitySetting() != null && ActModel.getActivitySetting().isSAC_DisplayAdditionalInfo()) {

				TextView AdditionalInfoHeaderTitle = (TextView) activityInfoView.findViewById(R.id.AdditionalInfo_Header);
				AdditionalInfoHeaderTitle.setTextColor(thm.getPageForeColor());


				// The section header text is set only when there is at least one additional-info
				// entry.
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
						// These fields end up holding the WebViews of the last additional-info
						// row.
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

			// Runs only after all sections are built, and only when the activity was found.
			checkActivityAddToSchuduleNew(ActivityKey);
		} else {
			// When the activity key is not found and the screen was opened through a deep link,
			// this fragment is popped instead of showing an empty profile.
			if(getArguments().containsKey("deepLinkingKey")){
				mainFragmentActivity.popFragments();
			}
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}}
