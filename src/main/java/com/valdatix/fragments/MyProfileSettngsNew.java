package com.valdatix.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.matchmaking.PostResultHandeler;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.PubnubService;
import com.valdatix.messagecenter.UpdatePubnubAsyncTaskResultHandler;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.EventListActivity;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.GetGroupsForNotificationAsyncTask;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.SingleEventDownloadAsynTask;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.UserProfileConstants;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AlertMessageDialog;
import utils.ClientAuth;
import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

/**
 * Expects to be hosted in MainFragmentsContainerActivity: onCreateView registers itself with
 * setMpsn and onDetach clears it. The arguments must carry MenuName and displayChat and may carry
 * PROFILE_OBJECT.
 */
public class MyProfileSettngsNew extends BaseFragment {

	LinearLayout llSettingBottom;
	RelativeLayout rlOnOffNotification,
			rlOnOffMessageCenter, rlDisplayInAttendeeList;
	ToggleButton togglebuttonToOnOffNotiInMyProfile,
			togglebuttonToOnOffMessageCenterInMyProfile,
			togglebuttonToOnOffShowAddressAtMyProfile,
			togglebuttonToOnOffShowPhoneAtMyProfile,
			togglebuttonDisplayInAttendeeListAtMyProfile,
			togglebuttonShowEmailAtMyProfile,
			togglebuttonToOnOffEmploymentInfoAtMyProfile;
	/**
	 * Member profile key of the signed-in user for the client; together with ekey it selects the
	 * message-center status record read from SQLite here and in handler.
	 */
	String loginUserKey = "";
	Button btnSaveSetting;
	/**
	 * Current event key, set in onCreateView from the application; profile entries, push tags and
	 * the message-center record are matched against it.
	 */
	String ekey = "";
	MessageCenterSettingClass obj_message = null;
	String chatStr = "Chat";
	/**
	 * True when the device is not tagged for this event, so the notification dialog offers turning
	 * notifications on; it flips after each confirmed register or unregister.
	 */
	boolean notiFlag = false;
	ApplicationResource AppRes = null;
	boolean displayChat = false;
	View myProfileSettingsView;
	Theme thm = null;
	TextView txtSeparator21;
	/**
	 * Profile whose EventUserProfiles array and ShareDisplay* integers feed
	 * loadBottomSettingPannel; it comes from the arguments or from the first element of the
	 * downloaded Profiles array.
	 */
	JSONObject Profile = null;
	/**
	 * Request body posted by Save. loadBottomSettingPannel replaces it with a fresh object and the
	 * switch listeners overwrite single keys, so until that method runs, Save posts this empty
	 * initial object.
	 */
	JSONObject json = new JSONObject();
	/**
	 * Incremented on each visibility-switch click; it is not reset when json is rebuilt.
	 */
	int  countChange = 0;

	/**
	 * Connectivity flags captured once in onCreateView. The chat and notification listeners
	 * require both to be true at click time; otherwise they show the no-network message and undo
	 * the click.
	 */
	boolean network_no_wifi, network_no_wifi_Available;

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference registered by setMpsn(this) in onCreateView, so the host no longer
		// holds this fragment after it is detached.
		MainFragmentsContainerActivity.mActivity.setMpsn(null);

	}

	/**
	 * Resyncs both switches from outside this screen. The chat switch follows the stored
	 * message-center status (1 means on, any other value off), and the notification switch follows
	 * status. notiFlag is left unchanged.
	 */
	public void onContextMenuAction(boolean status) {
		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		// The database is opened just for one query and closed right after; the same pattern
		// recurs wherever the status is read.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int statusFlag = msh.get_message_center_status(db, ekey, loginUserKey);
		DatabaseManager.getInstance().closeDatabase();
		if (statusFlag == 1) {
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		} else {
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}
		if (status) {
			togglebuttonToOnOffNotiInMyProfile.setChecked(true);
		} else {
			togglebuttonToOnOffNotiInMyProfile.setChecked(false);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated with no parent, so no container layout parameters are applied to the root.
		myProfileSettingsView = inflater.inflate(
				R.layout.me_module_my_profile_setting, null);
		txtSeparator21 = (TextView) myProfileSettingsView
				.findViewById(R.id.txtSeparator21);

		// getArguments() must be non-null here; MenuName becomes the header label.
		MainFragmentsContainerActivity.mActivity.setHeaderLabel(getArguments()
				.getString("MenuName"));
		// displayChat decides further down whether the chat row and its separator are shown.
		displayChat = getArguments().getBoolean("displayChat");
		Profile = (JSONObject) getArguments().getSerializable("PROFILE_OBJECT");

		btnSaveSetting = (Button) myProfileSettingsView
				.findViewById(R.id.btnSaveSetting);
		btnSaveSetting.setVisibility(View.VISIBLE);
		// Registers this fragment with the host; onDetach reverses it through the static
		// mActivity.
		mainFragmentActivity.setMpsn(this);
		// A non-empty opt-out label from the message settings replaces the default text held in
		// chatStr.
		obj_message = MessageCenterSettingClass.getMessageSetting(
				getActivity(), ekey);
		if (obj_message.getProfileOptOutLabel() != null
				&& obj_message.getProfileOptOutLabel().length() > 0) {
			chatStr = obj_message.getProfileOptOutLabel();
		}
		// loginUserKey and ekey together identify the message-center record read below and in
		// handler.
		loginUserKey = writeRegistrationData
				.checkPreferencesClientRegisterGetMemberProfileKEY(
						getActivity(), ApplicationClass.ClientKey);
		ekey = ((ApplicationClass) getActivity().getApplication())
				.getCurrentEventKey();
		// Theme colors are per event, so the theme is fetched after ekey is known; its header
		// color tints Save and the dialog buttons.
		thm = Theme.getInstance(getActivity(), ekey);

		btnSaveSetting.setBackgroundColor(thm.getHeaderBackColor());
		AppRes = ApplicationResource.getInstance(getActivity()
				.getApplicationContext());
		rlDisplayInAttendeeList = (RelativeLayout) myProfileSettingsView
				.findViewById(R.id.rlDisplayInAttendeeList);
		llSettingBottom = (LinearLayout) myProfileSettingsView
				.findViewById(R.id.llSettingBottom);
		// The bottom panel holds the visibility switches that loadBottomSettingPannel fills.
		llSettingBottom.setVisibility(View.VISIBLE);

		try {

			if (!TextUtils.isEmpty("")) {
				getGDProfileFromServer();
			} else {
				// Without a PROFILE_OBJECT argument the profile is downloaded and the panel is
				// filled in the task's onPostExecute; with one, the panel is filled now.
				// rlDisplayInAttendeeList and txtSeparator21 must be looked up before this point,
				// because the panel method changes their visibility. Any exception thrown while
				// filling the panel is swallowed by the surrounding catch.
				if (Profile == null) {
					new JsonSettingsAndProfileDownloadTask("", "").execute();
				} else {
					loadBottomSettingPannel();
				}
			}

		} catch (Exception e) {

		}

		rlOnOffNotification = (RelativeLayout) myProfileSettingsView
				.findViewById(R.id.rlOnOffNotification);
		rlOnOffMessageCenter = (RelativeLayout) myProfileSettingsView
				.findViewById(R.id.rlOnOffMessageCenter);

		togglebuttonToOnOffNotiInMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffNotiInMyProfile);
		togglebuttonToOnOffMessageCenterInMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffMessageCenterInMyProfile);

		// Initial chat switch state: stored status 1 turns it on, any other value turns it off.
		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int statusFlag = msh.get_message_center_status(db, ekey, loginUserKey);
		DatabaseManager.getInstance().closeDatabase();
		if (statusFlag == 1) {

			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		} else {
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}
		TextView txtSeparator1 = (TextView) myProfileSettingsView
				.findViewById(R.id.txtSeparator1);
		// The separator is hidden together with the row so no divider is left between the
		// neighbouring rows.
		if (displayChat) {
			rlOnOffMessageCenter.setVisibility(View.VISIBLE);
			txtSeparator1.setVisibility(View.VISIBLE);

		} else {
			rlOnOffMessageCenter.setVisibility(View.GONE);
			txtSeparator1.setVisibility(View.GONE);

		}
		// By the time onClick runs, the ToggleButton has already flipped, so isChecked is the
		// state the user asks for. Each path that does not start an update restores the opposite
		// value.
		togglebuttonToOnOffMessageCenterInMyProfile
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						// Uses the connectivity flags captured in onCreateView, not a fresh check.
						if(network_no_wifi && network_no_wifi_Available) {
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
						// Back press or an outside touch cancels the dialog and undoes the click,
						// the same as the cancel button.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								tb.setChecked(!isChecked);
							}
						});
						Button okButton = (Button) dialog
								.findViewById(R.id.dialog_ok);
						okButton.requestFocus();
						Button cancelButton = (Button) dialog
								.findViewById(R.id.dialog_cancel);
						cancelButton
								.setText(R.string.chatSubscribeDialogCancelBtnLable);
						okButton.setTextColor(thm.getHeaderBackColor());
						cancelButton.setTextColor(thm.getHeaderBackColor());
						TextView title = (TextView) dialog
								.findViewById(R.id.title);
						final TextView message = (TextView) dialog
								.findViewById(R.id.message);

						// Reads the stored status again to choose the wording: status 1 shows the
						// unsubscribe message and turn-off label, any other value the subscribe
						// wording.
						MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
						SQLiteDatabase db = DatabaseManager.getInstance()
								.openDatabase();
						int statusFlag = msh.get_message_center_status(db,
								ekey, loginUserKey);
						DatabaseManager.getInstance().closeDatabase();
						if (statusFlag == 1) {
							message.setText(R.string.chatUnsubscribeDialogMsgAtContextMenu);
							okButton.setText(R.string.chatSubscribeDialogTurnOffBtnLable);

						} else {
							message.setText(R.string.chatSubscribeDialogMsg);
							okButton.setText(R.string.chatSubscribeDialogOkBtnLable);
						}
						title.setText("Chat");

						okButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// isChecked true sends opt-in 1 and false sends 0, with the result
								// going to handler, which stores the status and resyncs the
								// switch. Without a network the click is undone; for example, a
								// click from off to on leaves the switch off.
								if (isChecked) {

									if (NetworkCheck
											.checkNetworkConnection(getActivity())) {
										UpdatePubnubStatusAsyncTask task = new UpdatePubnubStatusAsyncTask(
												getActivity(), ekey, null, 1,
												handler);
										task.execute();
									} else {
										tb.setChecked(false);
									}

								} else {
									if (NetworkCheck
											.checkNetworkConnection(getActivity())) {
										try {
											UpdatePubnubStatusAsyncTask task = new UpdatePubnubStatusAsyncTask(
													getActivity(), ekey, null,
													0, handler);
											task.execute();
										} catch (Exception e) {

										}

									} else {
										tb.setChecked(true);
									}

								}
								// Dismissed after the task is started or the switch restored, so
								// the dialog closes on both outcomes.
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
						cancelButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// Puts the switch back to its state before the click.
										if (isChecked) {
											tb.setChecked(false);
										} else {
											tb.setChecked(true);
										}
										if (dialog != null) {
											dialog.dismiss();
										}

									}
								});
						// Not shown while the activity is finishing, because attaching a dialog
						// window to a finishing activity can fail.
						if (dialog != null
								&& !getActivity().isFinishing()) {
							dialog.show();
						}
						}else {
							// Offline: show the no-network text and undo the click.
							showMessage(AppRes.getValue("APP.NoNetworkTitle","Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage","No network avalible"));
							if (isChecked) {
								tb.setChecked(false);
							} else {
								tb.setChecked(true);
							}
						}

					}
				});

		// Push tags registered with the push service; the notification switch starts on only when
		// one of them equals ekey.
		Set<String> tags = UAirship.shared().getPushManager().getTags();
		// Captured here and stored in fields; the listeners registered above read these fields
		// when clicked.
		network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext());
		network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext());
		
		// Both checks must pass before the tags are applied. Offline, only a message is shown, and
		// the switch and notiFlag keep their defaults.
		if(network_no_wifi && network_no_wifi_Available) {
		if (tags != null && tags.size() > 0) {

			for (Iterator<String> i = tags.iterator(); i.hasNext();) {
				String tagItem = i.next();
				if (tagItem.equals(ekey)) {
					togglebuttonToOnOffNotiInMyProfile.setChecked(true);
				}
			}
			// A tag set without ekey leaves notifications off and sets notiFlag, so the next
			// confirmation registers. When ekey is present, notiFlag stays false and the next
			// confirmation unregisters.
			if (tags != null && !tags.contains(ekey)) {
				togglebuttonToOnOffNotiInMyProfile.setChecked(false);
				notiFlag = true;
			}

		} else {
			// A null or empty tag set is treated the same as one that lacks ekey.
			togglebuttonToOnOffNotiInMyProfile.setChecked(false);
			notiFlag = true;
		}
		}else {
			showMessage(AppRes.getValue("APP.NoNetworkTitle","Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage","No network avalible"));
		}

		// The dialog title, message and button labels depend on notiFlag, not on the clicked
		// state: true selects the turn-on resource keys and false the turn-off keys, with the
		// second arguments of getValue as default texts.
		togglebuttonToOnOffNotiInMyProfile
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						if(network_no_wifi && network_no_wifi_Available) {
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
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								tb.setChecked(!isChecked);
							}
						});
						Button okButton = (Button) dialog
								.findViewById(R.id.dialog_ok);
						okButton.setText((notiFlag) ? AppRes.getValue(
								"APP.NotificationOnOKButtonLabel", "Yes")
								: AppRes.getValue(
										"APP.NotificationOffOKButtonLabel",
										"Yes"));
						okButton.requestFocus();
						Button cancelButton = (Button) dialog
								.findViewById(R.id.dialog_cancel);
						cancelButton.setText((notiFlag) ? AppRes.getValue(
								"APP.NotificationOnCancelButtonLabel", "No")
								: AppRes.getValue(
										"APP.NotificationOffCancelButtonLabel",
										"No"));
						okButton.setTextColor(thm.getHeaderBackColor());
						cancelButton.setTextColor(thm.getHeaderBackColor());
						TextView title = (TextView) dialog
								.findViewById(R.id.title);
						TextView message = (TextView) dialog
								.findViewById(R.id.message);
						title.setText((notiFlag) ? AppRes.getValue(
								"APP.NotificationOnTitle", "Message") : AppRes
								.getValue("APP.NotificationOffTitle", "Message"));
						message.setText((notiFlag) ? AppRes.getValue(
								"APP.NotificationOnMessage",
								"Do you want to turn notifications on for this event?")
								: AppRes.getValue(
										"APP.NotificationOffMessage",
										"Do you want to turn notifications off for this event?"));

						// OK dismisses first, then acts. A click that reaches this dialog is not
						// undone on OK, because the action follows notiFlag.
						okButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v1) {
								if (dialog != null) {
									dialog.dismiss();
								}

								// When checkPreferencesClientRegister is true for the client key,
								// notification groups for the event are fetched with
								// GetGroupsForNotificationAsyncTask. Otherwise the application
								// registers the device for ekey. Either way notiFlag then flips,
								// so the next confirmation unregisters.
								if (notiFlag) {
									// start pushnotification registration.

									if (writeRegistrationData
											.checkPreferencesClientRegister(
													getActivity(),
													ApplicationClass.ClientKey)) {
										GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(
												getActivity(),
												ekey,
												writeRegistrationData
														.checkPreferencesClientRegisterGetMemberProfileKEY(
																getActivity(),
																ApplicationClass.ClientKey),
												true);

										getGroupsAsync.execute();
									} else {
										((ApplicationClass) getActivity()
												.getApplicationContext())
												.registerDevice(getActivity(),ekey, null);
									}
									notiFlag = false;
									// end pushnotification registration.

								} else {
									// start pushnotification UN-registration.
									((ApplicationClass) getActivity()
											.getApplicationContext())
											.unRegisterDevice(getActivity(),
													ekey);
									// After unregistering, notiFlag is set so the next
									// confirmation registers again.
									notiFlag = true;
									// end pushnotification UN-registration.

								}

							}
						});
						// Cancel undoes the click; notiFlag keeps its value, so the next dialog
						// offers the same action.
						cancelButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								if (dialog != null) {
									dialog.dismiss();
								}
								if (isChecked) {
									tb.setChecked(false);
								} else {
									tb.setChecked(true);
								}
							}
						});
						if (dialog != null
								&& !getActivity().isFinishing()) {
							dialog.show();
						}
						
						
						}else {
							// Offline: show the no-network text and undo the click, as the chat
							// switch does.
							showMessage(AppRes.getValue("APP.NoNetworkTitle","Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage","No network avalible"));
							if (isChecked) {
								tb.setChecked(false);
							} else {
								tb.setChecked(true);
							}
						}

						
					}
				});

		// Save does its own connectivity check at click time and needs only one of the two checks
		// to pass, while the switches need both captured flags.
		btnSaveSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean network_no_wifi = NetworkCheck
				.checkNetworkConnection(getActivity());
				boolean network_no_wifi_Available = NetworkCheck
				.checkNetworkConnectionWithWifi(getActivity());
				if(network_no_wifi || network_no_wifi_Available) {
				AsynForUpdateProfileSettings task = new AsynForUpdateProfileSettings(
						getActivity(), new ProgressDialog(getActivity(),
								3),
						new PostResultHandeler() {

							@Override
							public void handleResult(String result) {

							}

							// Any parsed IsSuccess value, true or false, leaves the screen through
							// popFragments; AsynForUpdateProfileSettings calls only this boolean
							// overload.
							@Override
							public void handleResult(boolean result) {
								mainFragmentActivity.popFragments();
							}
						});
				// json is posted as it stands at click time, including every switch change made
				// since it was last built.
				task.execute(json);
				}else {
					showMessage(AppRes.getValue("APP.NoNetworkMessage",
					"No network available"));
				}


			}
		});

		return myProfileSettingsView;

	}

	/**
	 * Rebuilds json from scratch, syncs the visibility switches with Profile, then attaches
	 * listeners that keep json in step with the switches. Profile must be set before the call.
	 * Each field has its own try block, so a missing key leaves that switch as inflated and leaves
	 * its key out of json without stopping the other fields.
	 */
	public void loadBottomSettingPannel() {
		try {

			json = new JSONObject();

			// EventKey is added only when NetworkCheck.nullCheck accepts the application's current
			// event key; the value written is ekey.
			if (NetworkCheck.nullCheck(ApplicationClass.getInstance()
					.getCurrentEventKey())) {
				json.put(UserProfileConstants.EventKey, ekey);
			}

			// The client key is sent lowercased; for example, a client key "AbC" is posted as
			// "abc".
			json.put(UserProfileConstants.ClientKEY,
					ApplicationClass.ClientKey.toLowerCase());
			json.put(UserProfileConstants.UserProfileKEY,
					writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(
									getActivity(), ApplicationClass.ClientKey));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		togglebuttonDisplayInAttendeeListAtMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonDisplayInAttendeeListAtMyProfile);
		togglebuttonToOnOffEmploymentInfoAtMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffEmploymentInfoAtMyProfile);
		togglebuttonToOnOffShowPhoneAtMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffShowPhoneAtMyProfile);
		togglebuttonShowEmailAtMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonShowEmailAtMyProfile);

		togglebuttonToOnOffShowAddressAtMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffShowAddressAtMyProfile);
		try {
			// Finds the first EventUserProfiles entry whose EventKey equals ekey, ignoring case;
			// that entry supplies DisplayInAttendeeList. With no match, the row is hidden and
			// false is written. If the array is missing, this whole block is skipped, so neither
			// the row visibility nor DisplayInAttendeeList is set.
			JSONArray eventUserProfileArray = Profile
					.getJSONArray("EventUserProfiles");
			boolean displayInAttendee = false;
			boolean isAttendeeOfEvent = false;
			for (int i = 0; i < eventUserProfileArray.length(); i++) {
				JSONObject jObj = eventUserProfileArray.getJSONObject(i);
				if (ekey.equalsIgnoreCase(jObj.getString("EventKey"))) {
					isAttendeeOfEvent = true;
					displayInAttendee = jObj.getBoolean("DisplayInAttendeeList");
					break;
				}
			}
			try {
				// The row shows only when isInEvent is true and the user has an entry for this
				// event; errors from isInEvent leave the visibility unchanged.
				if (writeRegistrationData.isInEvent(getActivity())) {
					if (isAttendeeOfEvent) {
						rlDisplayInAttendeeList.setVisibility(View.VISIBLE);
						txtSeparator21.setVisibility(View.VISIBLE);
					} else {
						rlDisplayInAttendeeList.setVisibility(View.GONE);
						txtSeparator21.setVisibility(View.GONE);
					}
				} else {
					rlDisplayInAttendeeList.setVisibility(View.GONE);
					txtSeparator21.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// Written as a JSON boolean, while the ShareDisplay* keys below use 1 or 0.
			if(displayInAttendee) {
				togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.DisplayInAttendeeList,true);
			}else {
				togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.DisplayInAttendeeList,false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Any positive integer counts as shown and is normalised: a ShareDisplayEmployerInfo
			// of 2 checks the switch and writes 1, while 0 or a negative value writes 0. A missing
			// or non-numeric value throws and leaves both the switch and the key untouched.
			if (Profile.getInt(UserProfileConstants.ShareDisplayEmployerInfo) > 0) {
				togglebuttonToOnOffEmploymentInfoAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayEmployerInfo,1);
			} else {
				togglebuttonToOnOffEmploymentInfoAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayEmployerInfo,0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Same rule for the phone flag: positive means checked and 1, anything else means
			// unchecked and 0.
			if (Profile.getInt(UserProfileConstants.ShareDisplayPhone) > 0) {
				togglebuttonToOnOffShowPhoneAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayPhone,1);
			} else {
				togglebuttonToOnOffShowPhoneAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayPhone,0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Same rule for the email flag.
			if (Profile.getInt(UserProfileConstants.ShareDisplayEmail) > 0) {
				togglebuttonShowEmailAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayEmail,1);
			} else {
				togglebuttonShowEmailAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayEmail,0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Same rule for the address flag.
			if (Profile.getInt(UserProfileConstants.ShareDisplayAddress) > 0) {
				togglebuttonToOnOffShowAddressAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayAddress, 1);
			} else {
				togglebuttonToOnOffShowAddressAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayAddress,0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each listener increments countChange and overwrites only its own key, so the state at
		// the last click before Save is what gets posted.
		togglebuttonDisplayInAttendeeListAtMyProfile
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						try {
							countChange++;
							if (isChecked) {
								json.put(UserProfileConstants.DisplayInAttendeeList,true);
							} else {
								json.put(UserProfileConstants.DisplayInAttendeeList,false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Phone is written as 1 or 0, matching the value written when the panel was built.
		togglebuttonToOnOffShowPhoneAtMyProfile
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						try {
							countChange++;
							if (isChecked) {
								json.put(UserProfileConstants.ShareDisplayPhone,1);
								
							} else {
								json.put(UserProfileConstants.ShareDisplayPhone,0);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Employer info uses the same 1/0 encoding as the initial value.
		togglebuttonToOnOffEmploymentInfoAtMyProfile
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						try {
							countChange++;
							if (isChecked) {
								json.put(UserProfileConstants.ShareDisplayEmployerInfo,1);

							} else {
								json.put(UserProfileConstants.ShareDisplayEmployerInfo,0);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Email uses the same 1/0 encoding as the initial value.
		togglebuttonShowEmailAtMyProfile
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						try {
							countChange++;
							if (isChecked) {
								json.put(UserProfileConstants.ShareDisplayEmail,1);

							} else {
								json.put(UserProfileConstants.ShareDisplayEmail,0);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Address uses the same 1/0 encoding as the initial value.
		togglebuttonToOnOffShowAddressAtMyProfile
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final ToggleButton tb = (ToggleButton) v;
						final boolean isChecked = tb.isChecked();
						try {
							countChange++;
							if (isChecked) {
								json.put(UserProfileConstants.ShareDisplayAddress,1);

							} else {

								json.put(UserProfileConstants.ShareDisplayAddress,0);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * True only when the online-attendee map for ekey has attendeeKey among its keys; any
	 * exception yields false.
	 */
	public boolean isAttendee(String attendeeKey) {
		boolean flag = false;
		try {
			SingletonOnlineAttendeeClass singleObj = SingletonOnlineAttendeeClass
					.get_Objects(getActivity(), ekey);
			if (singleObj.getValue().keySet().contains(attendeeKey))
				flag = true;
		} catch (Exception e) {
		}
		return flag;

	}

	/**
	 * Single-button alert: the cancel button is hidden, and OK only dismisses.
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
		message.setText("You are not registered attendee for this event\nPlease contact Event Planner.\n");

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Fetches the application-level profile and, in the callback, rebuilds json with application
	 * keys and Display* booleans. This mirrors loadBottomSettingPannel but writes booleans under
	 * different key names.
	 */
	private void getGDProfileFromServer() {
		try {

			// The EventKey parameter falls back from ApplicationClass.EventKey to the stored event
			// key (only when hosted in MainFragmentsContainerActivity) and then to an empty
			// string.
			String url = ApplicationClass.ApplicationUserGetGDProfile
					+ writeRegistrationData
							.getApplicationUserKey(getActivity())
					+ "&EventKey="
					+ ((!TextUtils.isEmpty(ApplicationClass.EventKey)) ? ApplicationClass.EventKey
							: (getActivity() instanceof MainFragmentsContainerActivity && writeRegistrationData
									.getEventKey(getActivity(),
											ApplicationClass.ClientKey) != null) ? writeRegistrationData
									.getEventKey(getActivity(),
											ApplicationClass.ClientKey) : "");
			new GetDataFromServerTask(getActivity(), url, true,
					new DataResponseListener() {

						@Override
						public void getResponseData(String result) {

							// json is replaced when the response arrives, discarding any switch
							// edits made before then.
							json = new JSONObject();
							try {

								if (NetworkCheck
										.nullCheck(ApplicationClass
												.getInstance()
												.getCurrentEventKey())) {
									json.put("EventKey",
											ekey);
								}

								json.put(
										UserProfileConstants.ApplicationKey,
										"".toLowerCase());
								json.put(
										UserProfileConstants.ApplicationUserProfileKey,
										writeRegistrationData
												.getApplicationUserKey(getActivity()));

							} catch (JSONException e) {
								e.printStackTrace();
							}
							togglebuttonDisplayInAttendeeListAtMyProfile = (ToggleButton) myProfileSettingsView
									.findViewById(R.id.togglebuttonDisplayInAttendeeListAtMyProfile);
							togglebuttonToOnOffEmploymentInfoAtMyProfile = (ToggleButton) myProfileSettingsView
									.findViewById(R.id.togglebuttonToOnOffEmploymentInfoAtMyProfile);
							togglebuttonToOnOffShowPhoneAtMyProfile = (ToggleButton) myProfileSettingsView
									.findViewById(R.id.togglebuttonToOnOffShowPhoneAtMyProfile);
							togglebuttonShowEmailAtMyProfile = (ToggleButton) myProfileSettingsView
									.findViewById(R.id.togglebuttonShowEmailAtMyProfile);

							togglebuttonToOnOffShowAddressAtMyProfile = (ToggleButton) myProfileSettingsView
									.findViewById(R.id.togglebuttonToOnOffShowAddressAtMyProfile);

							try {
								// The response must contain a Profile object. If it, or a Display*
								// boolean, is missing, the outer catch skips the remaining
								// switches, but the listeners below are still attached.
								JSONObject jsonRootObject = new JSONObject(
										result);

								final JSONObject userInfoObject = jsonRootObject
										.getJSONObject("Profile");
								try {
									// As in loadBottomSettingPannel, a missing EventUserProfiles
									// array skips only the attendee-list part.
									JSONArray eventUserProfileArray = userInfoObject
											.getJSONArray("EventUserProfiles");
									boolean displayInAttendee = false;
									boolean isAttendeeOfEvent = false;
									for (int i = 0; i < eventUserProfileArray
											.length(); i++) {
										JSONObject jObj = eventUserProfileArray
												.getJSONObject(i);
										if (ekey.equalsIgnoreCase(jObj
												.getString("EventKey"))) {
											isAttendeeOfEvent = true;
											displayInAttendee = jObj
													.getBoolean("DisplayInAttendeeList");
											break;
										}
									}
									try {
										if (writeRegistrationData
												.isInEvent(getActivity())) {

											if (isAttendeeOfEvent) {
												rlDisplayInAttendeeList
														.setVisibility(View.VISIBLE);
												txtSeparator21
														.setVisibility(View.VISIBLE);
											} else {
												rlDisplayInAttendeeList
														.setVisibility(View.GONE);
												txtSeparator21
														.setVisibility(View.GONE);
											}
										} else {
											rlDisplayInAttendeeList
													.setVisibility(View.GONE);
											txtSeparator21
													.setVisibility(View.GONE);
										}
									} catch (Exception e) {
									}

									if(displayInAttendee) {
										togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(true);
										json.put("DisplayInAttendeeList",true);
									}else {
										togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(false);
										json.put("DisplayInAttendeeList",false);
									}	

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The fields are read in order, so a missing DisplayAddress stops
								// Email, EmployerInfo and Phone from being read.
								if (userInfoObject
										.getBoolean("DisplayAddress")) {
									togglebuttonToOnOffShowAddressAtMyProfile
											.setChecked(true);
									json.put("DisplayAddress", true);
								} else {
									togglebuttonToOnOffShowAddressAtMyProfile
											.setChecked(false);
									json.put("DisplayAddress", false);
								}
								if (userInfoObject.getBoolean("DisplayEmail")) {
									togglebuttonShowEmailAtMyProfile
											.setChecked(true);
									json.put("DisplayEmail", true);
								} else {
									togglebuttonShowEmailAtMyProfile
											.setChecked(false);
									json.put("DisplayEmail", false);
								}

								if (userInfoObject
										.getBoolean("DisplayEmployerInfo")) {
									togglebuttonToOnOffEmploymentInfoAtMyProfile
											.setChecked(true);
									json.put("DisplayEmployerInfo", true);
								} else {
									togglebuttonToOnOffEmploymentInfoAtMyProfile
											.setChecked(false);
									json.put("DisplayEmployerInfo", false);
								}
								if (userInfoObject.getBoolean("DisplayPhone")) {
									togglebuttonToOnOffShowPhoneAtMyProfile
											.setChecked(true);
									json.put("DisplayPhone", true);
								} else {
									togglebuttonToOnOffShowPhoneAtMyProfile
											.setChecked(false);
									json.put("DisplayPhone", false);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							// These listeners write JSON booleans under the Display* names, while
							// the listeners in loadBottomSettingPannel write 1/0 under the
							// ShareDisplay* names.
							try {
								togglebuttonDisplayInAttendeeListAtMyProfile
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final ToggleButton tb = (ToggleButton) v;
												final boolean isChecked = tb
														.isChecked();
												try {
													countChange++;
													if (isChecked) {
														json.put(
																"DisplayInAttendeeList",
																true);

													} else {
														json.put(
																"DisplayInAttendeeList",
																false);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
								togglebuttonToOnOffShowPhoneAtMyProfile
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final ToggleButton tb = (ToggleButton) v;
												final boolean isChecked = tb
														.isChecked();
												try {
													countChange++;
													if (isChecked) {
														json.put(
																"DisplayPhone",
																true);

													} else {
														json.put(
																"DisplayPhone",
																false);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
								togglebuttonToOnOffEmploymentInfoAtMyProfile
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final ToggleButton tb = (ToggleButton) v;
												final boolean isChecked = tb
														.isChecked();
												try {
													countChange++;
													if (isChecked) {
														json.put(
																"DisplayEmployerInfo",
																true);

													} else {
														json.put(
																"DisplayEmployerInfo",
																false);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
								togglebuttonShowEmailAtMyProfile
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												final ToggleButton tb = (ToggleButton) v;
												final boolean isChecked = tb
														.isChecked();
												try {
													countChange++;
													if (isChecked) {
														json.put(
																"DisplayEmail",
																true);

													} else {
														json.put(
																"DisplayEmail",
																false);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
								togglebuttonToOnOffShowAddressAtMyProfile
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												final ToggleButton tb = (ToggleButton) v;
												final boolean isChecked = tb
														.isChecked();

												try {
													countChange++;
													if (isChecked) {
														json.put(
																"DisplayAddress",
																true);

													} else {
														json.put(
																"DisplayAddress",
																false);
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										});

							} catch (Exception e) {
							}

						}
					}).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * AsynTask Tread for update profile settings
	 *
	 */
	class AsynForUpdateProfileSettings extends
			AsyncTask<JSONObject, Integer, String> {
		Context context = null;
		ProgressDialog pd = null;
		JSONObject ValueJson = null;
		String user = "";
		PostResultHandeler listener = null;

		/**
		 * pd must be non-null, because onPreExecute shows it unconditionally.
		 */
		public AsynForUpdateProfileSettings(Context context, ProgressDialog pd,
				PostResultHandeler listener) {
			this.context = context;
			this.pd = pd;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.setMessage("Saving");
			pd.show();
		}

		@Override
		protected String doInBackground(JSONObject... params) {

			HttpURLConnection conn = null;
			try {
				{

					URL url;
					if (!TextUtils.isEmpty("")) {
						url = new URL(
								ApplicationClass.updateAppLevelProfileSettings);
					} else {
						url = new URL(ApplicationClass.updateProfileSettings);
					}
					// POST of params[0] as UTF-8 JSON, with the Authorization header taken from
					// ApplicationClass.BasicAuth and caches disabled; chunked streaming mode sends
					// the body in chunks.
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setChunkedStreamingMode(0);
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty(
							"Content-Length",
							""
									+ Integer.toString(params[0].toString()
											.getBytes().length));
					conn.setRequestProperty("Content-Language", "en-US");
					conn.setUseCaches(false);
					conn.setRequestProperty("Authorization",
							ApplicationClass.BasicAuth);
					conn.connect();
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(params[0].toString().getBytes("UTF-8"));
					wr.flush();
					wr.close();
					StringBuilder sb = new StringBuilder();
					// Only 200 and 201 bodies are read, with each line followed by '\r'. Any other
					// status returns an empty string, and an exception returns null.
					int status = conn.getResponseCode();

					switch (status) {
					case 200:
					case 201:
						BufferedReader br = new BufferedReader(
								new InputStreamReader(conn.getInputStream()));
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line).append('\r');
						}
					}

					return sb.toString();

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the spinner goes away whatever the reply holds.
			if (context != null && pd != null) {
				pd.dismiss();
			}
			// A reply without IsSuccess throws; a message is shown and the screen stays open.
			if (result != null) {

				// An empty body from a non-200/201 status also fails to parse and shows the
				// message. A null result from a network exception shows nothing and keeps the
				// screen open.
				try {
					JSONObject json = new JSONObject(result.toString());
					boolean isSuccess = json.getBoolean("IsSuccess");
					if (isSuccess) {
						listener.handleResult(true);
					} else {
						listener.handleResult(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
					showMessage("Unable to save settings. Please try again.");
				}

			}
		}

	}

	/**
	 * AsynTask Class For Saving all value after member registration
	 * 
	 *
	 */
	class AsynForMemberRegistration extends
			AsyncTask<JSONObject, Integer, String> {
		/**
		 * activityfeeds, resultLog and cfrom are only stored by the constructor. Registration
		 * details are saved locally only when ValueJson is non-null.
		 */
		Context context = null;
		ProgressDialog pd = null;
		CheckBox activityfeeds = null;
		JSONObject ValueJson = null;
		String resultLog = null;
		String cfrom = null;
		String user = "";
		PostResultHandeler listener = null;

		public AsynForMemberRegistration(Context context, ProgressDialog pd,
				CheckBox activityfeeds, String resultLog, String cfrom,
				PostResultHandeler listener) {
			this.context = context;
			this.pd = pd;
			this.activityfeeds = activityfeeds;
			this.resultLog = resultLog;
			this.cfrom = cfrom;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setCancelable(false);
			pd.setMessage("Saving");
			pd.show();
		}

		@Override
		protected String doInBackground(JSONObject... params) {

			HttpURLConnection conn = null;
			try {
				{
					// Posts to the member-profile insert endpoint with the same headers as the
					// settings save. The reply is read from getInputStream without a status check,
					// and HttpURLConnection throws there for error statuses, so the empty catch
					// makes the task return null.
					URL url = new URL(ApplicationClass.MemberProfileinsert);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setChunkedStreamingMode(0);
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty(
							"Content-Length",
							""
									+ Integer.toString(params[0].toString()
											.getBytes().length));
					conn.setRequestProperty("Content-Language", "en-US");
					conn.setUseCaches(false);
					conn.setRequestProperty("Authorization",
							ApplicationClass.BasicAuth);
					conn.connect();
					DataOutputStream wr = new DataOutputStream(
							conn.getOutputStream());
					wr.write(params[0].toString().getBytes("UTF-8"));
					wr.flush();
					wr.close();

					InputStream is = conn.getInputStream();
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is));
					StringBuffer response = new StringBuffer();
					String line;
					while ((line = rd.readLine()) != null) {
						response.append(line);
						response.append('\r');
					}
					rd.close();
					return response.toString();
				}

			} catch (Exception e) {

			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first, so the spinner goes away even when result is null.
			if (context != null && pd != null) {
				pd.dismiss();
			}
			if (result != null) {
				String duplicaterecords = "";
				boolean isInserted = false;
				String MemberProfileKEY = "";
				// The three fields are read in order inside one try. A missing PrimaryKey
				// therefore leaves IsSuccess false and Status empty, and the reply is treated as
				// neither a duplicate nor a success.
				try {

					JSONObject memberprofJson = new JSONObject(result.toString());
					MemberProfileKEY = memberprofJson.getString("PrimaryKey");
					isInserted = memberprofJson.getBoolean("IsSuccess");
					duplicaterecords = memberprofJson.getString("Status");
				} catch (Exception e) {

				}

				// Status DUPLICATE shows an alert with the stop image and saves nothing locally.
				if (duplicaterecords.equals("DUPLICATE")) {
					String Error = AppRes.getValue(
							"MEM_PRO.EmailValidationTitle", "Alert");
					String Message = AppRes.getValue(
							"MEM_PRO.EmailValidationMessage",
							"Username entered is already exists.");
					String OkButtonLabel = AppRes.getValue(
							"EXP_RPT.ExpenseLineValidationOKButtonLabel", "OK");
					Drawable image = getActivity().getResources().getDrawable(
							R.drawable.stop);
					AlertMessageDialog.showAlertDialogWithImage(getActivity(),
							Error, Message, OkButtonLabel, image, ekey);
				} else {
					if (isInserted) {
						if (ValueJson != null) {
							String SenderEmail = "", SenderName = "", SenderCompany = "", Title = "", SenderPhone = "", ClientKey = "", UserName = "", pass = "", imageURL = "";

							String Fname = "";

							String Lastname = "";

							String nickname = "";

							try {

								// Email, names, nickname, employer, title, phone, client key and
								// user name are read only when nullCheckWithField accepts them.
								// Password and ProfileImage are read with getString directly, so a
								// missing one throws and every field after it stays empty; for
								// example, without Password only the email is kept.
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.Email))
									SenderEmail = ValueJson
											.getString(UserProfileConstants.Email);

								if (NetworkCheck
										.nullCheck(ValueJson
												.getString(UserProfileConstants.Password)))
									pass = ValueJson
											.getString(UserProfileConstants.Password);

								if (NetworkCheck
										.nullCheck(ValueJson
												.getString(UserProfileConstants.ProfileImage)))
									imageURL = ValueJson
											.getString(UserProfileConstants.ProfileImage);

								// SenderName joins first and last name with a space, so first "X"
								// and last "Y" give "X Y". The last name is used only when a first
								// name is present.
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.FirstName)) {
									SenderName = ValueJson
											.getString(UserProfileConstants.FirstName);
									Fname = ValueJson
											.getString(UserProfileConstants.FirstName);
									if (NetworkCheck
											.nullCheckWithField(
													ValueJson,
													UserProfileConstants.LastName)) {
										Lastname = ValueJson
												.getString(UserProfileConstants.LastName);
										SenderName = SenderName
												+ " "
												+ ValueJson
														.getString(UserProfileConstants.LastName);
									}

								}

								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.NickName)) {
									nickname = ValueJson
											.getString(UserProfileConstants.NickName);
								}
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.Employer))
									SenderCompany = ValueJson
											.getString(UserProfileConstants.Employer);
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.Title))
									Title = ValueJson
											.getString(UserProfileConstants.Title);
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.Phone))
									SenderPhone = ValueJson
											.getString(UserProfileConstants.Phone);
								// The client key is stored lowercased, matching how it is sent in
								// requests.
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.ClientKEY))
									ClientKey = ValueJson
											.getString(
													UserProfileConstants.ClientKEY)
											.toLowerCase();
								if (NetworkCheck.nullCheckWithField(ValueJson,
										UserProfileConstants.UserName))
									UserName = ValueJson
											.getString(UserProfileConstants.UserName);
							} catch (JSONException e) {

							}
							// Saved even when some fields stayed empty after a parse error above.
							writeRegistrationData
									.saveRegisterData(getActivity(), ClientKey,
											SenderName, SenderCompany,
											SenderEmail, SenderPhone, Title,
											UserName, pass, imageURL, Fname,
											Lastname, nickname);

						}
						// The member profile key is stored whenever IsSuccess is true, even when
						// ValueJson is null.
						writeRegistrationData
								.saveClientMemprofileKey(getActivity(),
										MemberProfileKEY,
										ApplicationClass.ClientKey, "");
						// A pending SingleEventDownloadAsynTask queued for after sign-in is
						// cleared, and EventListActivity's task reference is reset; errors from
						// the reset are ignored.
						if (ApplicationClass.aftersignInIntent instanceof SingleEventDownloadAsynTask) {
							ApplicationClass.aftersignInIntent = null;
							try {
								EventListActivity.setAsyntaskNull();
							} catch (Exception e) {
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 
	 * AsynTask Tread for get profile Settings.
	 *
	 */
	public class JsonSettingsAndProfileDownloadTask extends
			AsyncTask<String, Void, String> {
		ProgressDialog pd = null;
		/**
		 * The constructor does not assign Type, so the EditModeProfile branches in doInBackground
		 * and onPostExecute are the ones taken.
		 */
		String Type = "EditModeProfile";
		String from = null;

		public JsonSettingsAndProfileDownloadTask(String type, String from) {
			this.from = from;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cancelable, so the user can dismiss the spinner; the request keeps running and
			// onPostExecute still applies the result.
			pd = new ProgressDialog(getActivity(),
					3);
			pd.setCancelable(true);
			pd.setMessage("Please wait...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String jsonRespStringResult = null;
			HttpURLConnection c = null;
			try {
				if (Type.equals("EditModeProfile")) {
					// GET of the event user profile for the lowercased client key and the member
					// profile key, sent with the same Authorization header as the save.
					String httpUrl = ApplicationClass.EventsUrl
							+ "Event/UserProfile" + "?ClientKey="
							+ ApplicationClass.ClientKey.toLowerCase()
							+ "&UserProfileKEY="
							+ writeRegistrationData
									.checkPreferencesClientRegisterGetMemberProfileKEY(
											getActivity(),
											ApplicationClass.ClientKey);

					URL u = new URL(httpUrl);
					c = (HttpURLConnection) u.openConnection();
					c.setRequestMethod("GET");
					c.setRequestProperty("Content-length", "0");
					c.setUseCaches(false);
					c.setAllowUserInteraction(false);
					c.setRequestProperty("Authorization",
							ApplicationClass.BasicAuth);
					c.connect();
					StringBuilder sb = new StringBuilder();
					// Lines are concatenated without separators. Non-200/201 statuses yield an
					// empty string, and exceptions yield null.
					int status = c.getResponseCode();

					switch (status) {
					case 200:
					case 201:
						BufferedReader br = new BufferedReader(
								new InputStreamReader(c.getInputStream()));
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
						br.close();
					}
					jsonRespStringResult = sb.toString();

				}

			} catch (Exception e) {
			} finally {
				if (c != null) {
					c.disconnect();
				}
			}
			return jsonRespStringResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// pd is created in onPreExecute, so it is set by the time this runs.
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// Results rejected by NetworkCheck.nullCheck show the connection-timeout message
			// instead.
			if (NetworkCheck.nullCheck(result)) {

				if (Type.equals("EditModeProfile")) {
					ClientAuth client = null;
					try {

						try {
							client = writeRegistrationData
									.getClientAuthObject(getActivity(),
											ApplicationClass.ClientKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The profile is applied when any of three checks passes: a stored
						// ClientAuth, a registered client, or a session authenticated for the
						// client key.
						if (client != null
								|| writeRegistrationData
										.checkPreferencesClientRegister(
												getActivity(),
												ApplicationClass.ClientKey)
								|| ((ApplicationClass) UAirship
										.getApplicationContext())
										.isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
							// Takes the first element of Profiles as this screen's Profile. An
							// empty array, a missing Settings object or any JSON error lands in
							// the catch and shows the load-failure message.
							JSONObject MemberJsonObject = new JSONObject(result);
							JSONArray MemberJsonArray = MemberJsonObject
									.getJSONArray("Profiles");
							Profile = MemberJsonArray.getJSONObject(0);

							JSONObject SettingsObject = MemberJsonObject
									.getJSONObject("Settings");

							// Called only after Profile is assigned, which loadBottomSettingPannel
							// depends on.
							loadBottomSettingPannel();
						} else {
							showMessage("Unable to load profile settings. Please try again.");
						}
					} catch (Exception e) {
						// The message is skipped when the fragment no longer has an activity.
						if (getActivity() != null)
							showMessage("Unable to load profile settings. Please try again.");
					}

				}
			} else {

				showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle",
						"Alert")
						+ "\n"
						+ AppRes.getValue("APP.ConnectionTimeOutMessage",
								"Connection timeout. Please try again."));
			}
		}

		/**
		 * Gets the gradient static color with round.
		 * 
		 * @return the gradient static color with round
		 */
		public GradientDrawable getGradientStaticColorWithRound() {
			// Builds a rectangle with a uniform fill from two identical color stops and a 2-pixel
			// border; returns null if construction throws.
			GradientDrawable drawable = null;
			try {
				drawable = new GradientDrawable(Orientation.BOTTOM_TOP,
						new int[] { Color.parseColor("#FFFFFF"),
								Color.parseColor("#FFFFFF") });
				drawable.setShape(GradientDrawable.RECTANGLE);

				drawable.setStroke(2, Color.parseColor("#666666"));

			} catch (Exception w) {
				drawable = null;
			}
			return drawable;
		}
	}

	/**
	 * Callback given to UpdatePubnubStatusAsyncTask by the chat dialog. One overload receives a
	 * message to show, and the other receives the resulting opt-in status.
	 */
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

		@Override
		public void onResultHandler(String result) {

			// Shows the task's message, then resyncs the chat switch from the database instead of
			// keeping the clicked state.
			new Toast(getActivity());
			Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();

			try {

				// Stored status 1 checks the switch and any other value unchecks it; exceptions
				// leave the switch as it is.
				MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase();
				int statusFlag = msh.get_message_center_status(db, ekey,
						loginUserKey);
				DatabaseManager.getInstance().closeDatabase();
				if (statusFlag == 1) {
					togglebuttonToOnOffMessageCenterInMyProfile
							.setChecked(true);
				} else {
					togglebuttonToOnOffMessageCenterInMyProfile
							.setChecked(false);
				}

			} catch (Exception e) {

			}

		}

		@Override
		public void onResultHandler(int optInStatus) {

			// Stores the opt-in on the application's current event as the string "1" or "0" and
			// re-parses the event with EventsDataParser. Other values skip this step but are still
			// written to the database below.
			EventClass EC = ((ApplicationClass) getActivity().getApplication())
					.getEc();
			if (optInStatus == 1) {
				EC.setOpt_in("1");

				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);

			} else if (optInStatus == 0) {
				EC.setOpt_in("0");

				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);

			}
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			// An existing record for this event and user is deleted before the insert, so the new
			// status replaces it rather than being added next to it.
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db,
					getActivity(), ekey, loginUserKey)) {
				msh.delete_message_center_status(db, getActivity(), ekey,
						loginUserKey);
				msh.insert_message_center_status(db, getActivity(), optInStatus,
						ekey, loginUserKey);
			} else {
				msh.insert_message_center_status(db, getActivity(), optInStatus,
						ekey, loginUserKey);
			}
			DatabaseManager.getInstance().closeDatabase();

			// Stopping and then starting PubnubService restarts it after the new status has been
			// stored.
			Intent serviceIntent = new Intent(getActivity(),
					PubnubService.class);
			getActivity().stopService(serviceIntent);
			getActivity().startService(serviceIntent);
		}

	};

}
