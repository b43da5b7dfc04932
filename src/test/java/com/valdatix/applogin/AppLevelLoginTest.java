package com.valdatix.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valdatix.mti.EventListActivity;
import com.valdatix.mti.R;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLevelLoginTest {

	@Test
	public void appUserSignsInAndGoesOnToTheEventList() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent start = new Intent(RuntimeEnvironment.getApplication(), AppLevelLoginActivity.class)
					.putExtra("Flag", "LoginView");
			AppLevelLoginActivity login = Robolectric.buildActivity(AppLevelLoginActivity.class, start).setup().get();

			signIn(login, "alex@valdatix.example", "Wrong#1");
			assertEquals("The e-mail address or password is incorrect.", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			assertNull(shadowOf(login).getNextStartedActivity());

			signIn(login, "alex@valdatix.example", "Alex#2031");
			assertTrue(login.isFinishing());
			assertEquals(EventListActivity.class.getName(),
					shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			String saved = login.getSharedPreferences("AppLoginUserData", Context.MODE_PRIVATE).getString("Data", "");
			assertTrue(saved, saved.contains("app-alex") && saved.contains("alex@valdatix.example"));
		} finally {
			server.stop();
		}
	}

	/** Types the e-mail address and password, taps OK and waits for the server's answer. */
	private static void signIn(AppLevelLoginActivity login, String email, String password) throws Exception {
		((EditText) login.findViewById(R.id.ed_username)).setText(email);
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		ShadowToast.reset();
		login.findViewById(R.id.ok).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && !login.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}
}
