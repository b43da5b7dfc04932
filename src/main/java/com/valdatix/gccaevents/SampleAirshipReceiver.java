/*
 * Handles Airship push events for the app. When a push with alert text arrives, it shows the alert
 * in a dialog over the running main container activity, increments the notification count kept on
 * the application object and refreshes that activity's badge. When a notification is opened, it
 * reads the deep link stored under "^d" in the push's actions JSON, splits it into a key and a
 * profile key (plus a map key and coordinates for booth and room links) and starts an activity
 * with those values as extras. The static MainFragmentsContainerActivity.mActivity reference is
 * the shared state here: the dialog and the badge refresh happen only while it is non-null.
 */
package com.valdatix.gccaevents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleAirshipReceiver extends AirshipReceiver {

	/**
	 * Runs for each incoming push; the counter is incremented even for an empty alert, but the
	 * dialog and the badge refresh need both a non-empty alert and a live activity.
	 */
	@Override
	protected void onPushReceived(final Context context, final PushMessage message, boolean notificationPosted) {

		if (!TextUtils.isEmpty(message.getAlert()))
		{
			if(MainFragmentsContainerActivity.mActivity!=null)
			{
			// Posts the dialog onto the activity's UI thread, because dialogs have to be shown
			// from it.
			MainFragmentsContainerActivity.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					showMessage(context, message.getAlert());
				}
			});
			}
		}
		// Increments the count stored on the application object before the badge refresh below is
		// triggered.
		int newCount = ((ApplicationClass)context.getApplicationContext()).getNotificationCount();
		((ApplicationClass)context.getApplicationContext()).setNotificationCount(newCount+1);
		if (!TextUtils.isEmpty(message.getAlert()))
		{
			if(MainFragmentsContainerActivity.mActivity!=null) {
				MainFragmentsContainerActivity.mActivity.setupNoticationCount();
			}
		}
	}

	/**
	 * Sends a tapped notification to an activity and returns true once that activity has been
	 * started, so the open counts as handled.
	 */
	@Override
	protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
		try {
			Intent actIntent = null;
			Bundle orifginalNotificationBundle = notificationInfo.getMessage().getPushBundle();

			String EventName = orifginalNotificationBundle.getString("EventKey");
			String deeplinkingStr = null;
			String deeplinkingkey = null;
			String deeplinkingProfileKey = null;
			String actions = null;
			JSONObject jObj = null;

			String PATTERN = "=";

			String deeplinkingBoothMapKey = null;
			String deeplinkingBoothCoordinatesKey = null;

			String deeplinkingRoomMapKey = null;
			String deeplinkingRoomCoordinatesKey = null;
			try
			{
				// Only pushes carrying an actions JSON can deep link; without one every deep-link
				// value stays null and the fallback Intent further down is used.
				if (orifginalNotificationBundle.containsKey("com.urbanairship.actions"))
				{
					actions = orifginalNotificationBundle.getString("com.urbanairship.actions");
					jObj = new JSONObject(actions);

					if(jObj.has("^d"))
					{
						deeplinkingStr = jObj.getString("^d");
					}

					// the deep link has the form key=profileKey; booth and room profile keys are mapKey_coordinates
					if(deeplinkingStr!= null && deeplinkingStr.trim().length() >0) {
						// As an example, with "<booth>=12_4", where <booth> is the
						// deeplinking_booth string, the key is <booth> and the profile key is
						// "12_4", which then splits on "_" into map key "12" and coordinates "4";
						// a link without "=" leaves the profile key null.
						if (deeplinkingStr.split(PATTERN).length > 0) {
							if(deeplinkingStr.split(PATTERN)[0] != null)
							{
								deeplinkingkey = deeplinkingStr.split(PATTERN)[0];
							}
						}
						if (deeplinkingStr.split(PATTERN).length > 1) {
							if(deeplinkingStr.split(PATTERN)[1] != null)
							{
								deeplinkingProfileKey = deeplinkingStr.split(PATTERN)[1];
								if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_booth))
										&& deeplinkingProfileKey!= null && deeplinkingProfileKey.length() > 0) {
									if (deeplinkingProfileKey.split("_").length > 0) {
										if (deeplinkingStr.split(PATTERN)[0] != null) {
											deeplinkingBoothMapKey = deeplinkingProfileKey.split("_")[0];
										}
									}
									if (deeplinkingProfileKey.split("_").length > 1) {
										if (deeplinkingStr.split(PATTERN)[1] != null) {
											deeplinkingBoothCoordinatesKey = deeplinkingProfileKey.split("_")[1];
										}
									}
								}
								else if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_room))
										&& deeplinkingProfileKey!= null && deeplinkingProfileKey.length() > 0) {
									if (deeplinkingProfileKey.split("_").length > 0) {
										if (deeplinkingStr.split(PATTERN)[0] != null) {
											deeplinkingRoomMapKey = deeplinkingProfileKey.split("_")[0];
										}
									}
									if (deeplinkingProfileKey.split("_").length > 1) {
										if (deeplinkingStr.split(PATTERN)[1] != null) {
											deeplinkingRoomCoordinatesKey = deeplinkingProfileKey.split("_")[1];
										}
									}
								}

							}
						}
						// My-schedule links carry no profile key, so a fixed placeholder is set to
						// let the null check below pass.
						if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_my_schedule)))
						{
							deeplinkingProfileKey = "no_key_for_my_schedule";
						}
					}
				}
			}
			catch (JSONException e) {
				// A malformed actions JSON is only logged, and the notification then falls through
				// to the plain fallback Intent.
				e.printStackTrace();
			}

			// A deep link needs both the key and the profile key.
			if(deeplinkingkey !=null && deeplinkingProfileKey !=null) {

				// With a non-empty static EventKey the main container opens directly; with an
				// empty one the event list opens instead.
				if (ApplicationClass.EventKey.length()>0) {
					actIntent = new Intent(UAirship.shared().getApplicationContext(), MainFragmentsContainerActivity.class);

				} else {
					actIntent = new Intent(UAirship.shared().getApplicationContext(), EventListActivity.class);
				}
				actIntent.putExtra("eventkey", EventName);
				// NEW_TASK is required because the activity is started from the application
				// context rather than from an activity.
				actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				actIntent.putExtra("deepLinkingKey", deeplinkingkey);
				// Profile keys and map keys are lowercased before they are put into extras, so the
				// receiving activity gets lowercase values whatever case the push used.
				if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_my_schedule)))
				{
					actIntent.putExtra("deepLinkingProfileKey", "no_key_for_my_schedule".toLowerCase());
				}
				else {
					actIntent.putExtra("deepLinkingProfileKey", deeplinkingProfileKey.toLowerCase());
				}

				// Booth and room links are expected to carry a profile key of the form
				// mapKey_coordinates, but the coordinates part may be missing.
				if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_booth)))
				{

				//for booth map
					actIntent.putExtra("deepLinkingBoothMapKey", deeplinkingBoothMapKey.toLowerCase());
					// Coordinates may be missing from the profile key, so a null extra is passed
					// instead of lowercasing null.
					actIntent.putExtra("deepLinkingBoothCoordinatesKey", deeplinkingBoothCoordinatesKey != null ? deeplinkingBoothCoordinatesKey.toLowerCase() : null);
				}

				if(deeplinkingkey.equalsIgnoreCase(context.getString(R.string.deeplinking_room)))
				{
				//for room map
					actIntent.putExtra("deepLinkingRoomMapKey", deeplinkingRoomMapKey.toLowerCase());
					actIntent.putExtra("deepLinkingRoomCoordinatesKey", deeplinkingRoomCoordinatesKey != null ? deeplinkingRoomCoordinatesKey.toLowerCase() : null);
				}
			}
			else
			{
				// The fallback opens the main container and marks the launch with the AirshipPush
				// extra so it can be told apart from a deep link.
				actIntent = new Intent(UAirship.shared().getApplicationContext(), MainFragmentsContainerActivity.class);
				actIntent.putExtra("eventkey", EventName);
				actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				actIntent.putExtra("AirshipPush", true);
			}
			UAirship.shared().getApplicationContext().startActivity(actIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure is logged and reported as not handled.
		return false;
	}

	/**
	 * Shows the alert text in a dialog on the main container activity, with a single OK button
	 * that cancels it; any exception is only logged.
	 */
	public void showMessage(Context context, String Message){

		 try {
		Activity act = (Activity) MainFragmentsContainerActivity.mActivity;
		AlertDialog.Builder builder = new AlertDialog.Builder(act,3);

		builder.setTitle("Notification").setMessage(Message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id){
						dialog.cancel();

					}
				});
		AlertDialog alert = builder.create();
			 builder.setCancelable(true);
		alert.show();
		 }
         catch (Exception e)
         {
			 e.printStackTrace();
         }
	}
}
