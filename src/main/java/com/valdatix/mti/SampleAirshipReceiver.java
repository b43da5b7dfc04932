/*
 * Handles push events from the Airship library. When a push arrives, its alert text is shown in a
 * dialog over the main activity if that activity is alive. Every push also raises the app-wide
 * notification count kept on ApplicationClass, and pushes with an alert refresh the activity's
 * badge. When a notification is opened, a deep link of the form key=value is read from the push's
 * actions JSON, and booth and room values are split further on "_". An activity is then started
 * with the event key and these parts as extras. Static MainFragmentsContainerActivity.mActivity
 * and ApplicationClass state are shared between both paths.
 */
package com.valdatix.mti;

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
	
	@Override
	protected void onPushReceived(final Context context, final PushMessage message, boolean notificationPosted) {
		if(!TextUtils.isEmpty(message.getAlert()) && MainFragmentsContainerActivity.mActivity != null)
		{
			// The dialog is posted through runOnUiThread because it is built against the activity,
			// and so must run on that activity's UI thread rather than the receiver's thread.
			MainFragmentsContainerActivity.mActivity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					showMessage(context, message.getAlert());
					
				}
			});
			
		}
		
		// Counting happens for every push, even one with no alert text, so the stored count can
		// exceed the number of dialogs shown.
		int NotificationCount = ((ApplicationClass)context.getApplicationContext()).getNotificationCount();
		NotificationCount= NotificationCount + 1;
		((ApplicationClass)context.getApplicationContext()).setNotificationCount(NotificationCount);


		if(!TextUtils.isEmpty(message.getAlert()))
		{
			if(MainFragmentsContainerActivity.mActivity != null)
			{
				MainFragmentsContainerActivity.mActivity.setupNoticationCount();
			}
	}
	}
	
	@Override
	protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {	
		try {
			

		// Everything below sits inside an outer try, so any runtime failure, such as a missing
		// bundle or a null key, ends in the false return instead of a crash.
		Bundle bnd = notificationInfo.getMessage().getPushBundle();
		String key = bnd.getString("EventKey");
		String deepLinkingProfileKey = null;
		String deepLinkStr = null;
		String deepLinkingKey = null;
		String deepLinkingBoothMapKey = null;
		String deepLinkingBoothCoordinatesKey = null;
		
		String deepLinkingRoomMapKey = null;
		String deepLinkingRoomCoordinatesKey = null;
		
		try {
			if(bnd.containsKey("com.urbanairship.actions"))
			{
				// The actions extra is a JSON object, and the deep link sits under its "^d" entry.
				String string = bnd.getString("com.urbanairship.actions");
			    JSONObject jObj = new JSONObject(string);
			    if(jObj.has("^d"))
			    {
			    	deepLinkStr = jObj.getString("^d");
			    }
			    if(deepLinkStr != null && deepLinkStr.trim().length()>0)
			    {
			    	// split drops trailing empty strings, so "key=" yields one part: the key is
			    	// set but the profile key stays null, and the plain launch below is used. For
			    	// "a=b=c", only "a" and "b" are used.
			    	if(deepLinkStr.split("=").length > 0 && deepLinkStr.split("=")[0] != null)
			    	{
			    		deepLinkingKey = deepLinkStr.split("=")[0];
			    	}
			    	if(deepLinkStr.split("=").length > 1 && deepLinkStr.split("=")[1] != null)
			    	{
			    		deepLinkingProfileKey = deepLinkStr.split("=")[1];
			    		// For a booth or room link, the value is split on "_", so "X=A_B" gives
			    		// map key "A" and coordinates key "B".
			    		if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_booth)) && deepLinkingProfileKey != null && deepLinkingProfileKey.length()>0)
			    		{
			    			if(deepLinkingProfileKey.split("_").length > 0 && deepLinkStr.split("=")[0] != null)
					    	{
			    				deepLinkingBoothMapKey = deepLinkingProfileKey.split("_")[0];
					    	}
			    			
			    			if(deepLinkingProfileKey.split("_").length > 1 && deepLinkStr.split("=")[1] != null)
					    	{
			    				deepLinkingBoothCoordinatesKey = deepLinkingProfileKey.split("_")[1];
					    	}
			    		}
			    		else if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_room)) && deepLinkingProfileKey != null && deepLinkingProfileKey.length()>0)
			    		{
			    			if(deepLinkingProfileKey.split("_").length > 0 && deepLinkStr.split("=")[0] != null)
					    	{
			    				deepLinkingRoomMapKey = deepLinkingProfileKey.split("_")[0];
					    	}
			    			
			    			if(deepLinkingProfileKey.split("_").length > 1 && deepLinkStr.split("=")[1] != null)
					    	{
			    				deepLinkingRoomCoordinatesKey = deepLinkingProfileKey.split("_")[1];
					    	}
			    		}
			    	}
			    	
			    	if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_my_schedule)) )
			    	{
			    		// The schedule link carries no value, so a placeholder makes the profile
			    		// key non-null and lets the deep-link branch below run.
			    		deepLinkingProfileKey = "no_key_for_my_schedule";
			    	}
			    	
			    }
			}
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		Intent intent=null ;
		// Without a complete key and value, the main container is opened with the event key only,
		// flagged as coming from a push.
		if(deepLinkingKey == null || deepLinkingProfileKey == null)
		{
			  intent = new Intent(UAirship.shared().getApplicationContext(), MainFragmentsContainerActivity.class);
			  intent.putExtra("eventkey", key);
			  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  intent.putExtra("AirshipPush", true);
		}
		else
		{
			// With an event already selected, the main container handles the link; otherwise the
			// event list opens first, with the link still attached.
			if(ApplicationClass.EventKey.length() > 0)
			{
				 intent = new Intent(UAirship.shared().getApplicationContext(), MainFragmentsContainerActivity.class);
			}
			else
			{
				intent = new Intent(UAirship.shared().getApplicationContext(), EventListActivity.class);
			}
			 
			 intent.putExtra("eventkey", key);
			 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 intent.putExtra("deepLinkingKey", deepLinkingKey);
			 
			 if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_my_schedule)) )
		    	{
				 intent.putExtra("deepLinkingProfileKey","no_key_for_my_schedule".toLowerCase());
		    	}
			 else
			 {
				 // Values are lower-cased, so "X=A_B" arrives as "a" and "b".
				 intent.putExtra("deepLinkingProfileKey",deepLinkingProfileKey.toLowerCase());
			 }
			 
			 if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_booth)) )
		    	{
				 intent.putExtra("deepLinkingBoothMapKey", deepLinkingBoothMapKey.toLowerCase());
				 intent.putExtra("deepLinkingBoothCoordinatesKey", deepLinkingBoothCoordinatesKey != null ? deepLinkingBoothCoordinatesKey.toLowerCase() : null);
		    	}
			 if(deepLinkingKey.equalsIgnoreCase(context.getString(R.string.deeplinking_room)) )
		    	{
				 intent.putExtra("deepLinkingRoomMapKey", deepLinkingRoomMapKey.toLowerCase());
				 intent.putExtra("deepLinkingRoomCoordinatesKey", deepLinkingRoomCoordinatesKey != null ? deepLinkingRoomCoordinatesKey.toLowerCase() : null);
		    	}
			 
		}
				

		 UAirship.shared().getApplicationContext().startActivity(intent);
		 return true;
		} catch (Exception e) {
		  e.printStackTrace();
		}
		// A failure is logged and reported as not handled.
		return false;
		}
	
	/**
	 * The dialog can be dismissed only by its OK button, which cancels it. Any failure while
	 * building or showing it, such as a null activity, is logged and dropped.
	 */
	public void showMessage(Context context,String Message) {
		try {
			Activity act = MainFragmentsContainerActivity.mActivity;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(act, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("Notification")
			.setMessage(Message)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			builder.setCancelable(true);
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
