/*
 * Holds the wizard's state: parallel lists of pages and titles, plus the index of the page being
 * shown. Both buttons go through save. save hands the shared listener to the page that registered
 * itself, or calls the listener directly when none did. The listener moves the index and calls
 * showStep. showStep clears the registration before swapping pages, so each new page has to
 * register again from its own onCreateView. The pages are built only when the asynchronous
 * settings request answers.
 */
package com.valdatix.matchmaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import java.util.ArrayList;

import utils.Theme;

/**
 * The match-making wizard. It loads the event's match-making settings
 * (Event/MatchMaking/Settings) and steps through those of its pages that they switch on:
 * DisplayEditProfile (MatchMakingEditProfile) and DisplaySetting (MatchMakingSettings). Next and
 * Back ask the current page to save; it answers through the step listener. After the last page
 * (or when there is none) the event opens on the match-making results. Opened after an event
 * download ("fromMenuClick" false), it records that the first-time wizard has been shown.
 */
public class MatchMakingContainerActivity extends FragmentActivity {

	public Button btnNext = null;
	public Button btnPrev = null;
	public TextView txtMatchMakingTitle = null;
	/**
	 * Stays null until the settings answer arrives, and stays null when parsing fails.
	 */
	public com.valdatix.models.MatchMakingSettings matchMakingSettings = null;

	/**
	 * Set by the page being shown through setStepIndicatorActionInterface, and cleared in
	 * showStep.
	 */
	MatchMakingStepIndicatorActionInterface stepIndicatorActionInterface = null;
	/**
	 * screenList and titleList are filled together in buildSteps, so one index picks both a page
	 * and its title.
	 */
	ArrayList<Fragment> screenList = new ArrayList<Fragment>();
	ArrayList<String> titleList = new ArrayList<String>();
	int currentSelectedPos = 0;
	String ekey = null;

	public void setStepIndicatorActionInterface(MatchMakingStepIndicatorActionInterface stepIndicatorActionInterface) {
		this.stepIndicatorActionInterface = stepIndicatorActionInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_making_container_activity);
		ekey = ((ApplicationClass) getApplication()).getCurrentEventKey();
		// A missing extra reads as false, so a plain launch also records the flag.
		if (!getIntent().getBooleanExtra("fromMenuClick", false)) {
			writeRegistrationData.saveDisplayLoginWizardFlagFirstTime(this, false);
		}

		Theme thm = Theme.getInstance(this, ekey);
		txtMatchMakingTitle = (TextView) findViewById(R.id.txtMatchMakingTitle);
		btnNext = (Button) findViewById(R.id.btnMatchMakingNext);
		btnPrev = (Button) findViewById(R.id.btnMatchMakingPrev);
		txtMatchMakingTitle.setBackgroundColor(thm.getHeaderBackColor());
		btnNext.setBackgroundColor(thm.getHeaderBackColor());
		btnPrev.setBackgroundColor(thm.getHeaderBackColor());

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(false);
			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(true);
			}
		});

		new GetDataFromServerTask(this, ApplicationClass.getMatchMakingSettingsUrl + ekey, true,
				new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						// A parse failure is only logged. buildSteps still runs, finds no
						// settings, and goes straight to the results.
						try {
							matchMakingSettings = new GsonBuilder().create().fromJson(result,
									com.valdatix.models.MatchMakingSettings.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						buildSteps();
					}
				}).execute();
	}

	private void buildSteps() {
		screenList.clear();
		titleList.clear();
		// The order is fixed: edit profile comes first, then settings, when both are on.
		if (matchMakingSettings != null && matchMakingSettings.getSettings() != null) {
			com.valdatix.models.MatchMakingSettings.Settings settings = matchMakingSettings.getSettings();
			if (settings.isDisplayEditProfile()) {
				MatchMakingEditProfile fragment = new MatchMakingEditProfile();
				Bundle bundle = new Bundle();
				// FromMatchMaking makes the page register its save hook with this activity instead
				// of the login wizard.
				bundle.putBoolean("FromMatchMaking", true);
				bundle.putBoolean("FromLoginWizard", false);
				fragment.setArguments(bundle);
				screenList.add(fragment);
				// The title may be null; showStep then uses the string resource instead.
				titleList.add(settings.getEditProfileTitle());
			}
			if (settings.isDisplaySetting()) {
				screenList.add(new MatchMakingSettings());
				titleList.add(settings.getSettingTitle());
			}
		}
		// When no page is switched on, the wizard opens the results at once.
		if (screenList.isEmpty()) {
			finishMatchMaking();
		} else {
			currentSelectedPos = 0;
			showStep();
		}
	}

	private void save(boolean isBackButtonPressed) {
		// The page decides when to call the listener, for example only after its own post
		// succeeds. If it never calls, the wizard stays where it is.
		if (stepIndicatorActionInterface != null) {
			stepIndicatorActionInterface.save(listener, isBackButtonPressed);
		} else {
			// When no page has registered, the press counts as a successful save.
			listener.taskComplete(true, isBackButtonPressed);
		}
	}

	MatchMakingAsyncTaskCompleteHandler listener = new MatchMakingAsyncTaskCompleteHandler() {
		@Override
		public void taskComplete(boolean result, boolean isBackButtonPressed) {
			// Back moves regardless of the result the page reports.
			if (isBackButtonPressed) {
				if (currentSelectedPos == 0) {
					// Back on the first page closes the wizard without opening the results.
					finish();
				} else {
					currentSelectedPos--;
					showStep();
				}
			} else if (result) {
				// Only Next with a true result gets here; a false result leaves the page in place.
				// With two pages and the index at 1, 1 + 1 = 2 >= 2, so the results open.
				if (currentSelectedPos + 1 >= screenList.size()) {
					finishMatchMaking();
				} else {
					currentSelectedPos++;
					showStep();
				}
			}
		}
	};

	private void showStep() {
		// Cleared before the swap so the outgoing page cannot answer for the incoming one. A page
		// that never registers gets the direct-success path in save.
		stepIndicatorActionInterface = null;
		String title = titleList.get(currentSelectedPos);
		txtMatchMakingTitle.setText(title != null ? title : getString(R.string.match_making_title));
		// replace is committed without a back stack entry, so the system Back key leaves the
		// activity instead of stepping back a page.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layoutMatchMakingStepContainer, screenList.get(currentSelectedPos)).commit();
	}

	/** Opens the event on the match-making results. */
	private void finishMatchMaking() {
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainFragmentsContainerActivity in the task has
		// the activities above it removed and gets this intent.
		Intent intent = new Intent(this, MainFragmentsContainerActivity.class);
		intent.putExtra("eventkey", ekey);
		intent.putExtra("FromMatchMakingContainerActivity", true);
		intent.putExtra("FromMatchWizard", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
