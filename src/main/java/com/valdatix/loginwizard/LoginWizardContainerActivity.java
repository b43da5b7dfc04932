/*
 * Hosts the login wizard. It reads the launch extras, themes the header and buttons, and builds
 * four steps (welcome, match-making profile edit, settings, thank-you), each with a StepIndicator
 * at the same index. Next and Back do not switch screens directly. They call save on the
 * LoginWizardInterface that the current step registered, and that step reports back through
 * listener. listener moves currentSelectedPos and replaces the fragment. finishLoginWizard ends
 * the wizard either by starting the post-sign-in intent or by returning the launch extras as a
 * result.
 */
package com.valdatix.loginwizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.matchmaking.MatchMakingEditProfile;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

public class LoginWizardContainerActivity extends FragmentActivity {
	/**
	 * 111 makes finishLoginWizard start the post-sign-in intent; any other value is passed back to
	 * setResult as the result code.
	 */
	int reqestCode =0;
	/**
	 * Echoed back unchanged as the "result" extra.
	 */
	boolean backResult;
	JSONObject Profile = null;
	public LoginWizardSettingFragment mpsn = null;

	public JSONObject getProfile() {
		return Profile;
	}

	public void setProfile(JSONObject profile) {
		Profile = profile;
	}
	public LoginWizardSettingFragment getMpsn() {
		return mpsn;
	}

	public void setMpsn(LoginWizardSettingFragment mpsn) {
		this.mpsn = mpsn;
	}

	ApplicationResource AppRes = null;

	String EventKey = null;

	Gson g = null;
	GsonBuilder build = null;
	boolean network_no_wifi;
	boolean network_no_wifi_Available;

	Theme thm = null;

	/**
	 * Parallel to stepList: the same index refers to the same step.
	 */
	public ArrayList<Fragment> screenList = new ArrayList<Fragment>();
	public LinearLayout llBtnLayout = null;
	public Button btnNext = null ;
	public Button btnPrev = null ;
	public TextView txtLoginWizardTitle = null ;
	public LoginWizardInterface getLoginWizardInterface() {
		return loginWizardInterface;
	}

	public void setLoginWizardInterface(LoginWizardInterface loginWizardInterface) {
		this.loginWizardInterface = loginWizardInterface;
	}

	public ArrayList<StepIndicator> stepList = new ArrayList<StepIndicator>();
	/**
	 * Save hook of the current step. Next and Back do nothing while it is null, so each step has
	 * to register itself through setLoginWizardInterface.
	 */
	LoginWizardInterface loginWizardInterface = null ;
	/**
	 * Index into screenList and stepList; listener advances and rewinds it.
	 */
	public  int currentSelectedPos = 0 ;
	String AccessCode = null;
	String menuType = "";
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_wizard_container_screen);
		llBtnLayout = (LinearLayout)findViewById(R.id.llBtnLayout);
		// getExtras() is null when the intent carries no extras, so the activity must be launched
		// with a bundle. Missing int and boolean keys read as 0 and false.
		Bundle b = getIntent().getExtras();
		reqestCode = b.getInt("reqestCode");
		backResult = b.getBoolean("result");
		try
		{
			AccessCode =b.getString("AccessCode");
		}
		catch(Exception ex)
		{

		}
		// Yields null, replacing the "" default, when the extra is absent.
		menuType = b.getString("menuType");
		txtLoginWizardTitle = (TextView) findViewById(R.id.txtLoginWizardTitle);
		build = new GsonBuilder();
		g = build.create();
		AppRes = ApplicationResource.getInstance(getApplicationContext());
		// Connectivity is sampled once at creation and not refreshed.
		network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());
		network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());
		EventKey = ((ApplicationClass) getApplication()).getCurrentEventKey();
		if(EventKey == null)
		{

		}
		thm = Theme.getInstance(this, EventKey);
		LinearLayout llStepIndicatorParent = (LinearLayout)findViewById(R.id.llStepIndicatorParent);
		// The indicator strip is hidden, so stepList states are tracked only in memory.
		llStepIndicatorParent.setVisibility(View.GONE);
		txtLoginWizardTitle = (TextView)findViewById(R.id.txtLoginWizardTitle);
		btnNext = (Button)findViewById(R.id.btnNext);
		btnPrev = (Button)findViewById(R.id.btnPrev);
		txtLoginWizardTitle.setBackgroundColor(thm.getHeaderBackColor());
		btnNext.setBackgroundColor(thm.getHeaderBackColor());
		btnPrev.setBackgroundColor(thm.getHeaderBackColor());

		// Next asks the current step to save with backPress false. The screen changes only when
		// that step calls listener.taskComplete.
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(loginWizardInterface!=null)
				{
					loginWizardInterface.save(listener,false);
				}
			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(loginWizardInterface!=null)
				{
					loginWizardInterface.save(listener,true);
				}
			}
		});


		screenList.clear();
		stepList.clear();
		// count gives each StepIndicator a zero-based stateNumber and a one-based display number,
		// for example welcome "0"/"1" up to thank-you "3"/"4".
		int count =0;
		WellcomeFragment fragmentWelcome = new WellcomeFragment();
		Bundle bundleWelcome = new Bundle();
		bundleWelcome.putString("MenuName", "Settings");
		bundleWelcome.putBoolean("displayChat", true);
		fragmentWelcome.setArguments(bundleWelcome);
		screenList.add(fragmentWelcome);

		StepIndicator si = new StepIndicator();
		si.setName("");
		si.setDescription("");
		si.setState(0);
		si.setStateNumber(count+"");
		si.setStateNumbertoDisplay((count+1)+"");
		stepList.add(si);
		count += 1;

		MatchMakingEditProfile fragmentMatchMakingEdit = new MatchMakingEditProfile();
		Bundle bundleMatchMakingEdit = new Bundle();
		bundleMatchMakingEdit.putBoolean("FromMatchMaking", false);
		bundleMatchMakingEdit.putBoolean("FromLoginWizard", true);
		fragmentMatchMakingEdit.setArguments(bundleMatchMakingEdit);
		screenList.add(fragmentMatchMakingEdit);

		StepIndicator siMM = new StepIndicator();
		siMM.setName("");
		siMM.setDescription("");
		siMM.setState(0);
		siMM.setStateNumber(count+"");
		siMM.setStateNumbertoDisplay((count+1)+"");
		stepList.add(siMM);
		count += 1;

		LoginWizardSettingFragment fragmentSetting = new LoginWizardSettingFragment();
		Bundle bundleSetting = new Bundle();
		bundleSetting.putString("MenuName", "Settings");
		bundleSetting.putBoolean("displayChat", true);
		bundleSetting.putBoolean("FromLoginWizard", true);
		fragmentSetting.setArguments(bundleSetting);
		screenList.add(fragmentSetting);

		StepIndicator siSetting = new StepIndicator();
		siSetting.setName("");
		siSetting.setDescription("");
		siSetting.setState(0);
		siSetting.setStateNumber(count+"");
		siSetting.setStateNumbertoDisplay((count+1)+"");
		stepList.add(siSetting);
		count += 1;

		ThankyouFragment fragmentThankyou = new ThankyouFragment();
		screenList.add(fragmentThankyou);

		StepIndicator siThankyou = new StepIndicator();
		siThankyou.setName("");
		siThankyou.setDescription("");
		siThankyou.setState(0);
		siThankyou.setStateNumber(count+"");
		siThankyou.setStateNumbertoDisplay((count+1)+"");
		stepList.add(siThankyou);
		count += 1;

		try {
			if (screenList.size() > 0) {
				pushFragment(screenList.get(0), true);
				currentSelectedPos++;
			}
		} catch (Exception e) {
		}
		// Stores false for this user's profile key, so the show-login-wizard flag is cleared as
		// soon as the wizard opens.
		writeRegistrationData.saveShowLoginWizard(this, writeRegistrationData.getUserProfileKEY(this, ApplicationClass.ClientKey), false);
	}


	/**
	 * Step states: 0 means not yet reached, 1 means current and 2 means passed. Moving forward
	 * marks the previous step 2 and the new one 1.
	 */
	LoginWizardTaskCompleteHandler listener = new LoginWizardTaskCompleteHandler() {
		@Override
		public void taskComplete(boolean result, boolean backPress) {
			if(!backPress)
			{
				// Moving forward from the last index does nothing.
				if(currentSelectedPos < screenList.size() - 1)
				{
					currentSelectedPos ++ ;
					if(stepList.get(currentSelectedPos).getState() ==0) {
						pushFragment(screenList.get(currentSelectedPos), true);
					}
					else {
						pushFragment(screenList.get(currentSelectedPos), false);
					}
					stepList.get(currentSelectedPos-1).setState(2);
					stepList.get(currentSelectedPos).setState(1);
				}
			}
			else
			{
				// Back on index 0 closes the activity without setting a result.
				if(currentSelectedPos==0)
				{
					finish();
				}
				else
				{
					currentSelectedPos =currentSelectedPos - 1;
					Fragment rf = screenList.get(currentSelectedPos);
					pushFragment(rf, false);
					if(currentSelectedPos>=0 && currentSelectedPos<screenList.size())
					{
						stepList.get(currentSelectedPos).setState(1);
						// The step just left is demoted from current (1) to passed (2).
						if(stepList.get(currentSelectedPos+1).getState() ==1) {
							stepList.get(currentSelectedPos + 1).setState(2);
						}
					}

				}
			}
		}
	};

	/**
	 * Replaces whatever fragment is in the container with the instance kept in screenList.
	 * commit() is asynchronous, so the new fragment attaches on a later main-thread pass.
	 */
	public void pushFragment(Fragment fragment, boolean backswitch) {
		llBtnLayout.setVisibility(View.VISIBLE);
		btnPrev.setText("Back");
		FrameLayout container = (FrameLayout) findViewById(R.id.layoutMatchMakingFragmentContainer);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.layoutMatchMakingFragmentContainer, fragment);
		ft.commit();
	}
	/**
	 * Per-step bookkeeping: a display name, description, numbering and the 0/1/2 state used by
	 * listener.
	 */
	public class StepIndicator
	{
		String name = "";
		int state = 0 ;
		String stateNumber = "";
		String description = "";
		String stateNumbertoDisplay = "";
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public String getStateNumber() {
			return stateNumber;
		}
		public void setStateNumber(String stateNumber) {
			this.stateNumber = stateNumber;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getStateNumbertoDisplay() {
			return stateNumbertoDisplay;
		}
		public void setStateNumbertoDisplay(String stateNumbertoDisplay) {
			this.stateNumbertoDisplay = stateNumbertoDisplay;
		}
	}
	@Override
	public void onBackPressed() {
		// Back key is ignored; navigation goes through the wizard buttons.
	}
	/**
	 * Ends the wizard for the caller, choosing the path from reqestCode.
	 */
	public void finishLoginWizard()
	{
		if(reqestCode==111) {
			// Casts the static field to Intent, which throws ClassCastException if it holds
			// anything else.
			startActivity((Intent) ApplicationClass.aftersignInIntent);
			finish();
		}
		else
		{
			Intent intentMessage = new Intent();
			intentMessage.putExtra("result", backResult);
			intentMessage.putExtra("AccessCode", AccessCode);
			intentMessage.putExtra("menuType", menuType);
			setResult(reqestCode, intentMessage);
			finish();
		}
	}
}
