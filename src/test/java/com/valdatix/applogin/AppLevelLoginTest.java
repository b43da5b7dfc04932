/*
 * This Robolectric test drives the app-level sign-in, forgot-password and registration screens
 * against a StubServer. Each test starts the server and sets ApplicationClass.EventKey before
 * running, and undoes both afterwards. openLogin starts the download screen, waits for its
 * not-registered notice, confirms it and builds AppLevelLoginActivity from the intent that the
 * screen started. The helpers type into fields, tap a button and then call AppStartRunner.idle in
 * bounded loops until a toast, a finish or a dialog appears. The assertions read toasts, started
 * intents, dialogs and SharedPreferences.
 */
package com.valdatix.applogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.EventDownloadActivityNew;
import com.valdatix.mti.R;
import com.valdatix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app-level account, reached as the app reaches it: a single-event build
 * (ApplicationClass.EventKey, a build-time constant) whose event the client's list does not hold
 * opens the download screen, which says so and opens the log-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLevelLoginTest {

	/**
	 * A new server is started before each test and stopped after it.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// The port comes from the system property "stub.port".
		server = StubServer.start(Integer.getInteger("stub.port"));
		// EventKey is static, so it is set before the app starts to make the app behave as a
		// single-event build for this key.
		ApplicationClass.EventKey = "5b1f0c3e-7a2d-4e61-9c11-2032d0000009";
	}

	@After
	public void stopServer() {
		// Static state outlives the test, so it is cleared here and does not leak into later tests
		// in the same JVM.
		ApplicationClass.EventKey = "";
		server.stop();
	}

	/** A wrong password stays with the server's message; the right one goes on to the event download. */
	@Test
	public void appUserSignsInAndGoesOnToTheEventDownload() throws Exception {
		AppLevelLoginActivity login = openLogin();

		// A wrong password must show the server's message, leave the screen open and start no
		// activity.
		signIn(login, "alex@valdatix.example", "Wrong#1");
		assertEquals("The e-mail address or password is incorrect.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The same activity is reused; signIn resets toasts first, so the earlier error toast
		// cannot end its wait.
		signIn(login, "alex@valdatix.example", "Alex#2031");
		assertTrue(login.isFinishing());
		assertEquals(EventDownloadActivityNew.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The stored sign-in record must hold the account key and the address the stub server
		// returns for this user.
		String saved = login.getSharedPreferences("AppLoginUserData", Context.MODE_PRIVATE).getString("Data", "");
		assertTrue(saved, saved.contains("app-alex") && saved.contains("alex@valdatix.example"));
	}

	/** The "forgot password" link; an unknown address gets the server's message, a known one the notice. */
	@Test
	public void forgotPasswordLinkSendsANewPasswordToAKnownAddress() throws Exception {
		AppLevelLoginActivity login = openLogin();
		// The link is found by its visible text, so changing the wording in the layout breaks this
		// test.
		AppStartRunner.find(login.getWindow().getDecorView(), "Forgot password?").performClick();
		AppStartRunner.idle(3);

		requestPassword(login, "nobody@valdatix.example");
		assertEquals("No account is registered for this e-mail address.", ShadowToast.getTextOfLatestToast());
		// A known address gets the notice, and after idling the form returns to the sign-in
		// fields.
		requestPassword(login, "alex@valdatix.example");
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.startsWith("Your new account password has been"));
		AppStartRunner.idle(3);
		assertTrue(login.findViewById(R.id.ed_username).isShown());
	}

	/** "Register": a photo picked and cropped shows on the form, and the profile is inserted. */
	@Test
	public void registrationWithAPhotoInsertsTheProfile() throws Exception {
		AppLevelLoginActivity login = openLogin();
		AppStartRunner.find(login.getWindow().getDecorView(), "New here? Register").performClick();
		AppStartRunner.idle(3);
		ImageView photo = (ImageView) login.findViewById(R.id.profile_image);
		Drawable placeholder = photo.getDrawable();

		// The storage permissions are granted up front, so the picker is not stopped by a runtime
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		login.findViewById(R.id.selImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectph).performClick();
		// This is the gallery request the activity started for a result; it is answered below with
		// a real file.
		ShadowActivity.IntentForResult gallery = shadowOf(login).getNextStartedActivityForResult();
		File picked = new File(login.getCacheDir(), "picked.png");
		// A 300x200 solid-colour PNG is written to the cache directory, so the crop dialog has a
		// real image to decode.
		Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(picked)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(login).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		AppStartRunner.idle(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
		// Cropping finishes asynchronously, so the loop polls for up to 100 idle steps until the
		// placeholder drawable is replaced.
		for (int i = 0; i < 100 && photo.getDrawable() == placeholder; i++)
			AppStartRunner.idle(1);
		assertNotSame(placeholder, photo.getDrawable());

		type(login, R.id.ed_firstName, "Robin");
		type(login, R.id.ed_lastName, "Park");
		type(login, R.id.ed_userID, "robin@valdatix.example");
		type(login, R.id.ed_password, "Robin#2031");
		type(login, R.id.confirm_ed_password, "Robin#2031");
		login.findViewById(R.id.submit).performClick();
		Dialog answer = null;
		// The latest dialog can be one shown earlier, so only a showing dialog that has a message
		// view counts as the answer.
		for (int i = 0; i < 100 && answer == null; i++) {
			AppStartRunner.idle(1);
			Dialog d = ShadowDialog.getLatestDialog();
			answer = d.isShowing() && d.findViewById(R.id.message) != null ? d : null;
		}
		String message = ((TextView) answer.findViewById(R.id.message)).getText().toString();
		assertTrue(message, message.startsWith("A verification email has been sent to"));
		String posted = login.getSharedPreferences("AppLevelUserInfo", Context.MODE_PRIVATE).getString("AppLevelUserInfo", "");
		// The expected profile image path starts with the Profiles folder, matched with its slash
		// escaped as it appears in the stored JSON text.
		assertTrue(posted, posted.contains("\"ProfileImage\":\"Profiles\\/"));
	}

	/** Starts the app; the download screen's notice, confirmed, opens the log-in. */
	private static AppLevelLoginActivity openLogin() throws Exception {
		Activity download = AppStartRunner.startApp(EventDownloadActivityNew.class);
		assertEquals(EventDownloadActivityNew.class, download.getClass());
		Dialog notice = null;
		for (int i = 0; i < 200 && notice == null; i++) {
			AppStartRunner.idle(1);
			Dialog d = ShadowDialog.getLatestDialog();
			// getLatestDialog gives null before any dialog has shown, so null is checked before
			// the dialog is used.
			notice = d != null && d.isShowing() && d.findViewById(R.id.dialog_ok) != null ? d : null;
		}
		String message = ((TextView) notice.findViewById(R.id.message)).getText().toString();
		assertTrue(message, message.startsWith("You are not registered attendee for this event"));
		notice.findViewById(R.id.dialog_ok).performClick();
		Intent next = shadowOf(download).getNextStartedActivity();
		// The "Flag" extra "LoginView" is what sends the next screen to the log-in form.
		assertEquals("LoginView", next.getStringExtra("Flag"));
		// The activity is built from the very intent the download screen started, so it receives
		// the same extras.
		AppLevelLoginActivity login = Robolectric.buildActivity(AppLevelLoginActivity.class, next).setup().get();
		AppStartRunner.idle(3);
		return login;
	}

	/** Types the e-mail address and password, taps OK and waits for the server's answer. */
	private static void signIn(AppLevelLoginActivity login, String email, String password) throws Exception {
		type(login, R.id.ed_username, email);
		type(login, R.id.ed_password, password);
		ShadowToast.reset();
		login.findViewById(R.id.ok).performClick();
		// The wait ends on the first toast, on finishing (a successful sign-in finishes without a
		// toast), or after 100 idle steps.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && !login.isFinishing(); i++)
			AppStartRunner.idle(1);
	}

	private static void requestPassword(AppLevelLoginActivity login, String email) throws Exception {
		type(login, R.id.txt_email, email);
		ShadowToast.reset();
		login.findViewById(R.id.Submit_Reset_Password_Mail_Send).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++)
			AppStartRunner.idle(1);
	}

	/**
	 * The view must be an EditText; any other view fails with a ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
