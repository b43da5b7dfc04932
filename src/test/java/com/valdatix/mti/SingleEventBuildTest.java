package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.valdatix.loginwizard.LoginWizardContainerActivity;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.valdatix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A single-event build (ApplicationClass.EventKey, a build-time constant, here Partner Day 2031,
 * access code 7319, whose Info.json asks for the first-login wizard) starts on the "Download
 * Events" screen; the first event sign-in there opens the first-login wizard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SingleEventBuildTest {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(Integer.getInteger("stub.port"));
		ApplicationClass.EventKey = EventListJobsTest.PARTNER_DAY;
	}

	@After
	public void stopServer() {
		ApplicationClass.EventKey = "";
		server.stop();
	}

	/** The store's newer version is offered, a wrong access code refused, the event downloaded and opened. */
	@Test
	public void downloadScreenOffersTheUpdateAndDownloadsTheEventBehindItsAccessCode() throws Exception {
		// The store page lists 1.0; the installed build is older.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.valdatix.mti").versionName = "0.9";
		Activity download = AppStartRunner.startApp(EventDownloadActivityNew.class);
		assertEquals(EventDownloadActivityNew.class, download.getClass());
		AlertDialog update = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage())
					.startsWith("Do You Wants To Update Application"))
				update = (AlertDialog) d;
		}
		assertTrue(update.isShowing());
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		Dialog accessCode = waitForDialogWith(R.id.ed_accesscode);
		enterCode(accessCode, "1234");
		assertEquals("Please enter valid access code", ShadowToast.getTextOfLatestToast());
		assertTrue(accessCode.isShowing());

		String texts = AppStartRunner.waitForText(AppStartRunner.openHome(downloadAndOpen(download)), "Sessions", 10000);
		assertTrue(texts, texts.contains("Sessions"));
	}

	/**
	 * My Profile asks for the sign-in, which hands on to the wizard: welcome, the profile
	 * (saved on the server), the settings, thank you; the event home gets the sign-in's result,
	 * and the wizard is marked shown for the profile.
	 */
	@Test
	public void firstSignInGoesThroughTheLoginWizard() throws Exception {
		FragmentActivity home = AppStartRunner.openHome(downloadAndOpen(AppStartRunner.startApp(EventDownloadActivityNew.class)));
		AppStartRunner.tapMenu(home, "My Profile");
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		Activity signin = Robolectric.buildActivity(SignUpSignInRegisterResetPasswordForgotPasswordActivty.class, asked.intent).setup().get();
		((EditText) signin.findViewById(R.id.edSigninUserName)).setText("jane@valdatix.example");
		((EditText) signin.findViewById(R.id.edSigninPassword)).setText("Summit#2031");
		// Only what the sign-in starts from here on.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		signin.findViewById(R.id.btnSignin).performClick();
		Intent wizardIntent = AppStartRunner.waitForNextActivity(signin, 30000);
		assertTrue(signin.isFinishing());
		assertEquals(LoginWizardContainerActivity.class.getName(), wizardIntent.getComponent().getClassName());
		assertTrue((wizardIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		LoginWizardContainerActivity wizard = Robolectric.buildActivity(LoginWizardContainerActivity.class, wizardIntent).setup().get();
		View decor = wizard.getWindow().getDecorView();
		assertTrue(AppStartRunner.waitForText(wizard, "Welcome, Jane Doe!", 10000).contains("Welcome, Jane Doe!"));
		wizard.findViewById(R.id.btnContinue).performClick();
		assertEquals("Product Manager", profileTitle(wizard).getText().toString());
		profileTitle(wizard).setText("Head of Product");
		wizard.findViewById(R.id.btnNext).performClick();
		assertTrue(AppStartRunner.waitForText(wizard, "Settings", 10000).contains("Settings"));
		// Back to the profile step, which loads the profile from the server again.
		wizard.findViewById(R.id.btnPrev).performClick();
		assertEquals("Head of Product", profileTitle(wizard).getText().toString());
		wizard.findViewById(R.id.btnNext).performClick();
		AppStartRunner.waitForText(wizard, "Settings", 10000);
		wizard.findViewById(R.id.btnNext).performClick();
		assertTrue(AppStartRunner.waitForText(wizard, "Get Started", 10000).contains("Get Started"));
		AppStartRunner.find(decor, "Get Started").performClick();
		assertTrue(wizard.isFinishing());
		assertEquals(22, shadowOf(wizard).getResultCode());
		assertTrue(shadowOf(wizard).getResultIntent().getBooleanExtra("result", false));
		assertFalse(writeRegistrationData.isShowLoginWizard(wizard, "user-jane"));

		shadowOf(home).receiveResult(asked.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
		AppStartRunner.idle(20);
		assertEquals("MeModuleMyProfileNew",
				home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout).getClass().getSimpleName());
	}

	/** The profile step's title field, once the step has loaded the profile. */
	private static EditText profileTitle(Activity wizard) throws Exception {
		AppStartRunner.waitForText(wizard, "Edit Profile", 10000);
		EditText title = (EditText) wizard.findViewById(R.id.edMatchMakingJobTitle);
		for (int i = 0; i < 100 && title.getText().length() == 0; i++)
			AppStartRunner.idle(1);
		return title;
	}

	/** On the download screen: the access code, the download, no notifications; the intent that opens the event home. */
	private static Intent downloadAndOpen(Activity download) throws Exception {
		enterCode(waitForDialogWith(R.id.ed_accesscode), "7319");
		waitForDialogWith(R.id.dialog_cancel).findViewById(R.id.dialog_cancel).performClick();
		Intent home = AppStartRunner.waitForNextActivity(download, 10000);
		assertEquals(MainFragmentsContainerActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(ApplicationClass.EventKey, home.getStringExtra("eventkey"));
		return home;
	}

	private static void enterCode(Dialog accessCode, String code) throws Exception {
		ShadowToast.reset();
		((EditText) accessCode.findViewById(R.id.ed_accesscode)).setText(code);
		accessCode.findViewById(R.id.ok).performClick();
		AppStartRunner.idle(2);
	}

	private static Dialog waitForDialogWith(int id) throws Exception {
		for (int i = 0; i < 300; i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && d.findViewById(id) != null)
				return d;
			AppStartRunner.idle(1);
		}
		throw new AssertionError("no dialog");
	}
}
