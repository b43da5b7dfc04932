package com.valdatix.fragments;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valdatix.asaquestionmodule.QuestionAnswerFragment;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.photoshare.ActivityFeeds;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.CommonMethodsForSyncSchedules;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

public class ActivityInfo extends BaseFragment{

    View activityInfoView;
	ApplicationResource AppResource = null;
	 LayoutInflater inflater;
	int MinutesReminder = 0;
	View view;
	
	MenuNameValueSingleton menuobject = null;
	ActivityClassSingleton ActModel = null;
	View docview = null;
	Boolean flagDelete = false;
	String QuestionAccessCode = null;
	boolean ApprovalRequiredForQuestionDisplay = false;

	private String Eventkey = null;
	private String ActivityKey = null;
	private String PresenterImagePathToAddInFavrite = null;
	/**
	 * True only when ModeratorLogin.json exists under this event's folder and its "Keys" array
	 * holds ActivityKey. A missing file, empty content or malformed JSON all give false.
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
						// Returns on the first matching key, so the rest of the array is not read.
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
	 * Hands the Q&A screen the profile key plus this activity's key, access code and approval
	 * setting.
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
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Reads grantResults[1], so this request must have asked for two permissions, and both
            // must be granted.
            case 1: // for favorite button.
                if (grantResults.length > 0)
                {
                    if ( grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED)
                    {
                        addToFavrite(view, flagDelete, true);
                    }
                    else
                    {
                        // On denial the favorite is still toggled with permission false, which
                        // skips every device-calendar step and the reminder dialog.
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
                    // Same two-permission rule as the favorite case; the download runs only if
                    // both are granted.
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


	@TargetApi(14)
	private void addToFavrite(View v, Boolean flagDelete, final Boolean permission) {

        // Only a new favorite posts an activity feed entry, and only when feeds are enabled and a
        // network is up. Any failure there is ignored so the favorite still proceeds.
        if(!flagDelete){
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
			// Activity_EventId holds the device-calendar event id saved for this favorite; that
			// event is deleted only when calendar permission was granted.
			cursor.moveToFirst();

			try {
				if (cursor.getCount()>0) {

					if (cursor.getString(0) != null) {
						if (permission) {
							if (Build.VERSION.SDK_INT < 14) {
								final Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
								Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));
								// On this path an id of "0" means there is no calendar event to
								// delete.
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
			try {
				c_ser = db1.query("Activity_Favorite",
						new String[] { "Activity_Is_Deleted_" },
						"Activity_Key = ? and Event_Key = ?",
						new String[] { ActivityKey, Eventkey }, null, null,
						null);
				c_ser.moveToFirst();
				if (c_ser.getCount() > 0) {
					// "0" in Activity_Is_Deleted_ means the favorite is currently active. A
					// missing row leaves the flag false.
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
				// Flips the stored flag and marks the row for sync, so the next sync sends the
				// change.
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

			// Nothing else happens when no row was updated, for example when the row does not
			// exist.
			if (del > 0) {
				// The row was active and is now removed.
				if (!isDeletedCurrentVal) {
					// The server is told right away only when the client is registered and the
					// Wi-Fi check passes. Otherwise the change waits in the sync flag.
					if (writeRegistrationData
							.checkPreferencesClientRegister(getActivity(),
									ApplicationClass.ClientKey) == true
							&& NetworkCheck
									.checkNetworkConnectionWithWifi(getActivity()) == true) {
						syncSchedule(true);
					}

					String messageshow = AppResource.getValue(
							"APP.FavoriteRemoveSuccessMessage", getResources()
									.getString(R.string.removedfavorite)
									+ " "
									+ menuobject.getMenuName("MyCalender",
											"My Schedule"));
					// The configured message may contain {MENU_NAME}; it is replaced with the
					// schedule menu name.
					showMessage(
							getActivity(),
							messageshow.replace("{MENU_NAME}",
									menuobject.getMenuName("MyCalender",
											"My Schedule")));

					((ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image)).setImageResource(R.drawable.grey_calendar);

				} else {

					if(permission) {
						// Index order maps to minutes: 10, 30, 60, 120, and 0 for "No Reminder".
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
						// Without calendar permission no dialog is shown and no reminder is set.
						MinutesReminder = 0;
						ReminderAfterAccept(v, permission);
					}
				}
			}cursor.close();

			DatabaseManager.getInstance().closeDatabase();

		}
		else {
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
	 * Builds the POST body with the event key, profile key and a "Schedules" array. If a
	 * JSONException occurs, the partly filled object is still returned.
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

			jObj.put("LocalKey", ActivityKey);
			String strDate;
			// The date string is normalized by whichever sign separator it contains, "-", "+" or
			// neither, into yyyy-MM-dd.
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
			// An empty or missing end time makes the entry span the whole day, 12:00 AM to 11:59
			// PM.
			if (ActModel.getActivityModel(ActivityKey).getEAC_EndTime() != null
					&& ActModel.getActivityModel(ActivityKey).getEAC_EndTime()
					.trim().length() > 0) {
				jObj.put("ScheduleEndTime",
						ActModel.getActivityModel(ActivityKey).getEAC_EndTime());

			} else {
				jObj.put("ScheduleEndTime", "11:59 PM");
			}
			try {
				// Uses the first room's name. No rooms, or any other failure here, gives an empty
				// description.
				jObj.put(
						"ScheduleLocationDescription",
						((ActivitiesModel.ActivitiesList.ActivityRooms) ActModel.getActivityModel(ActivityKey).getRoomList()
								.get(0)).getName());
			} catch (Exception e) {
				jObj.put("ScheduleLocationDescription", "");
				e.printStackTrace();
			}
			jObj.put("ScheduleName", ActModel
					.getActivityModel(ActivityKey).getEAC_ActivityName());
			// The start time is chosen by checking the end time, so a blank end time also replaces
			// a real start time with 12:00 AM.
			if (ActModel.getActivityModel(ActivityKey).getEAC_EndTime() != null
					&& ActModel.getActivityModel(ActivityKey).getEAC_EndTime()
					.trim().length() > 0) {
				jObj.put("ScheduleStartTime", ActModel
						.getActivityModel(ActivityKey).getEAC_StartTime());

			} else {
				jObj.put("ScheduleStartTime", "12:00 AM");
			}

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
	 * Runs the post in the background against ApplicationClass.syncUrl. Failures to build or start
	 * it are swallowed.
	 */
	public void syncSchedule(boolean isDeleted) {
		try {
			new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(isDeleted),false)
					.execute(ApplicationClass.syncUrl);
		} catch (Exception e) {

		}
	}




	/**
	 * Returns epoch millis for 00:00 (isStart) or 23:59 of the given date in the device time zone,
	 * or 0 if parsing fails.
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
			Calendar calTemp = Calendar.getInstance();
			TimeZone tszTemp = calTemp.getTimeZone();
			int gmtOffsetTemp = tszTemp.getRawOffset();
			SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
			dfTemp.setTimeZone(tszTemp);
			Date ddTemp = dfTemp.parse(strDateTemp);
			// Adds the zone's raw offset to the parsed local midnight. With a +2 h offset this
			// gives 02:00 the same day, and only year, month and day are kept from it.
			Date ddTemp1 = new Date(ddTemp.getTime() + gmtOffsetTemp);
			calTemp.setTime(ddTemp1);
			int yearTemp = calTemp.get(Calendar.YEAR);
			int monthTemp = calTemp.get(Calendar.MONTH);
			int dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
			int hourTemp;
			int hourOfDayTemp = calTemp.get(Calendar.HOUR_OF_DAY);
			int minTemp;
			int minuteTemp = calTemp.get(Calendar.MINUTE);
			if (isStart) {
				hourTemp = 0;
				minTemp = 0;

			} else {
				hourTemp = 23;
				minTemp = 59;
			}
			// shift by one hour when the date falls in daylight saving time
			if (tszTemp.inDaylightTime(ddTemp1)) {
				// Adds one hour inside daylight time. Start becomes 01:00, and end becomes hour
				// 24, which a lenient Calendar rolls to 00:59 of the next day.
				hourTemp = hourTemp + 1;
			}
			Calendar TimeTemp = Calendar.getInstance();
			// Seconds and milliseconds are not cleared, so they carry over from the current time.
			TimeTemp.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

			startTime = TimeTemp.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
			startTime = 0;
		}
		return startTime;
	}

}
