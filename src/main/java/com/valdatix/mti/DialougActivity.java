package com.valdatix.mti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;

/**
 * The create-profile prompt SplashActivity.getResgisterOrSkip opens when the client asks for a
 * profile and the user is neither registered nor has chosen before. The next screen is
 * ApplicationClass.aftersignInIntent. Skip saves the skip status, so the prompt is not shown
 * again, and goes on; Register opens sign-in (request 111, as Splash does) and goes on after a
 * successful sign-in. Deep-link extras Splash put on this intent are passed on.
 */
public class DialougActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoug_activity);

		Button btnSkip = (Button) findViewById(R.id.btnDialougSkip);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeRegistrationData.saveSkipStatus(DialougActivity.this, "skip");
				goToNextScreen();
			}
		});

		Button btnRegister = (Button) findViewById(R.id.btnDialougRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(DialougActivity.this,
						SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
				ii.putExtra("dialogtype", "Signin");
				ii.putExtra("from", "login");
				ii.putExtra("reqestCode", 111);
				startActivityForResult(ii, 111);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && data != null && data.getBooleanExtra("result", false)) {
			goToNextScreen();
		}
	}

	private void goToNextScreen() {
		if (ApplicationClass.aftersignInIntent instanceof Intent) {
			Intent next = (Intent) ApplicationClass.aftersignInIntent;
			if (getIntent().getBooleanExtra("IsDeepLinked", false)) {
				next.putExtra("IsDeepLinked", true);
				next.putExtra("ActionData", getIntent().getStringExtra("ActionData"));
			}
			startActivity(next);
		}
		finish();
	}
}
