package com.valdatix.mti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.valdatix.matchmaking.MatchMakingContainerActivity;

/**
 * The event's sponsor splash: shows the SponsorSplash image at the "Path" extra for
 * SPLASH_DISPLAY_LENGTH ms (a tap skips the wait) and then opens the event ("eventkey"). Callers
 * open it only while ApplicationClass.getCustomSponsorsmap is false for the event, so it marks the
 * splash as shown. When SingleEventDownloadAsynTask passes display_login_wizard and
 * event_level_login_flag, the event goes on to MatchMakingContainerActivity under the same
 * conditions that task uses when there is no splash.
 */
public class CustomSplashActivity extends Activity {

	private final int SPLASH_DISPLAY_LENGTH = 4000;
	Handler handler = new Handler();
	String eventkey = null;
	boolean displayLoginWizard = false;
	boolean eventLevelLoginFlag = false;
	boolean isStarted = false;

	Runnable openEvent = new Runnable() {
		@Override
		public void run() {
			goToEvent();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_splash_activity);

		eventkey = getIntent().getStringExtra("eventkey");
		String Path = getIntent().getStringExtra("Path");
		displayLoginWizard = getIntent().getBooleanExtra("display_login_wizard", false);
		eventLevelLoginFlag = getIntent().getBooleanExtra("event_level_login_flag", false);

		((ApplicationClass) getApplication()).setCustomSponsorsmap(eventkey, true);

		ImageView img = (ImageView) findViewById(R.id.imgSponsorSplash);
		if (Path != null) {
			img.setImageBitmap(BitmapFactory.decodeFile(Path));
		}
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(openEvent);
				goToEvent();
			}
		});
		handler.postDelayed(openEvent, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(openEvent);
		super.onDestroy();
	}

	private void goToEvent() {
		if (isStarted) {
			return;
		}
		isStarted = true;
		writeRegistrationData.saveInEvent(CustomSplashActivity.this, true);
		Intent i;
		if (displayLoginWizard
				&& writeRegistrationData.getDisplayLoginWizardFlagFirstTime(this)
				&& (ApplicationSettings.getAppSetting(this).isIsRegistrationRequired() || eventLevelLoginFlag)
				&& writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey)) {
			i = new Intent(CustomSplashActivity.this, MatchMakingContainerActivity.class);
			i.putExtra("fromMenuClick", false);
		} else {
			i = new Intent(CustomSplashActivity.this, MainFragmentsContainerActivity.class);
			i.putExtra("eventkey", eventkey);
		}
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}
}
