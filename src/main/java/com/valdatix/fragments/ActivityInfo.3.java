package com.valdatix.fragments;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.models.ActivityLike;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.ScanActivity;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.NetworkCheck;
import utils.Theme;

public class ActivityInfo extends BaseFragment {
	ImageView addto_checkin_Image;
	TextView txt_chkin;
	String isDeleteSessionCheckIn = null;
	String sessionCheckInMethod = null;
	Theme thm = null;
	ActivityClassSingleton ActModel = null;
	boolean isUserLiked = false;
	int count = 0;
	String QuestionAccessCode = null;
	private String Eventkey = null;
	private String SubjectName = null;
	private String ActivityKey = null;

	View activityInfoView = null;

	/**
	 * Launches DisplayAddCommentListFragment and pushes it onto the main fragment stack.
	 */
	public void displayCommentList() {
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
		likedata.setLike(isUserLiked ? 0 : 1);
		likedata.setDeleted(isUserLiked);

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
		final TextView txt_like = (TextView) activityInfoView.findViewById(R.id.txt_like);
		String likecounturl = ApplicationClass.ActivityLikeCount
				+ Eventkey + "&ActivityKey=" + ActivityKey;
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
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(getActivity(), "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		}
	}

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
					if (code.equalsIgnoreCase(givenCode)) {
						if (Accessdialog != null) {
							Accessdialog.dismiss();
							// Save moderator session key to json file...
							String path = getActivity().getFilesDir() + "/" + Eventkey;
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
			if (Accessdialog != null && !((Activity) c).isFinishing()) {
				Accessdialog.show();
			}
		} catch (Exception e) {
		}
	}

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
}
