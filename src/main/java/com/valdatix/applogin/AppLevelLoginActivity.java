/*
 * Hosts the login flow's fragments in layout_root. The Flag extra picks the first fragment, and
 * back presses either finish the activity or go to the registration fragment's own handler.
 */
package com.valdatix.applogin;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.R;

public class AppLevelLoginActivity extends FragmentActivity {
	String from = "";
	String whereTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any fragment is pushed.
		DatabaseManager.initializeInstance(this);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.activity_app_level_login);

		whereTo = getIntent().getStringExtra("Flag");
		from = getIntent().getStringExtra("From");
		// Defaulting to an empty string keeps the equalsIgnoreCase call in onBackPressed from
		// meeting null.
		if (from == null) {
			from = "";
		}

		// A Flag matching neither LoginView nor GDView pushes no fragment, leaving the root
		// container empty.
		if (whereTo.equalsIgnoreCase("LoginView")) {
			Fragment loginView = new AppLoginFragment();
			pushfragments(loginView, true);
		} else if (whereTo.equalsIgnoreCase("GDView")) {
			Fragment appLevelRegisterFragment = new AppLeveluserRegister();
			Bundle bundle = new Bundle();
			bundle.putString("Profile", "GDProfile");
			appLevelRegisterFragment.setArguments(bundle);
			pushfragments(appLevelRegisterFragment, true);
		}
	}

	public void pushfragments(Fragment fragment, boolean isAnimated) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (isAnimated) {
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// Each fragment replaces the current one and is tagged with its class name; the back stack
		// entry lets it be popped later, and animations apply only on entry and exit, not on pop.
		ft.replace(R.id.layout_root, fragment, fragment.getClass().toString()).addToBackStack(null).commit();
	}

	/**
	 * Removes the given fragment without touching the back stack; passing null finishes the
	 * activity instead.
	 */
	public void popFragment(Fragment f) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (f != null) {
			ft.remove(f);
			ft.commit();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never pops the back stack here; the activity either finishes or hands back handling
		// to AppLeveluserRegister.
		if (from.equalsIgnoreCase("Activity")) {
			finish();
		} else {
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.layout_root);
			if (f instanceof AppLeveluserRegister) {
				((AppLeveluserRegister) f).onBackPressed();
			} else {
				finish();
			}
		}
	}

	public void showToast(String Message) {
		Toast toast = Toast.makeText(this, Message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
