package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import utils.CountlyAnalyticsSingleton;

/**
 * Base of the event list screens: holds the analytics singleton and shows messages.
 */
public class MeetingCaddieBaseActivity extends FragmentActivity
{
	protected CountlyAnalyticsSingleton countlyAnalytics = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getApplicationContext());
	}

	/** Shows the given message as a long toast in the center of the screen. */
	public void showMessage(String msg)
	{
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
