/*
 * Robolectric tests drive the event home against a local stub server, which is started on the port
 * named by the stub.port system property and stopped in a finally block even when an assertion
 * fails. Tapping My Profile starts the sign-in activity for a result. Robolectric does not launch
 * that activity, so each test builds it from the started intent, fills in the credentials through
 * signIn and hands its result back to the home with receiveResult. The test then checks which
 * fragment the home shows. The second test first edits the stub's Menu so that modules carry an
 * access code, and this has to happen before openEventHome downloads the event.
 */
package com.valdatix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.valdatix.fragments.MenuActivity;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventSignInTest {

	/**
	 * Sign-in and sign-out in one run (the event download of AppStartRunner runs once per test JVM): My
	 * Profile asks for the event sign-in, a wrong password stays with the server's message, the
	 * right one stores the user and opens My Profile; then the context menu's Logout forgets him.
	 */
	@Test
	public void myProfileAsksForTheEventSignInAndLogoutForgetsTheUser() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = openEventHome();
			AppStartRunner.tapMenu(home, "My Profile");
			// This is the intent the home started for a result. It is null if nothing was started,
			// for example when a prompt appeared instead.
			ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
			assertEquals(SignUpSignInRegisterResetPasswordForgotPasswordActivty.class.getName(),
					asked.intent.getComponent().getClassName());
			// receiveResult at 66 is matched to this request by the same intent, so its request
			// code has to stay the one asserted here.
			assertEquals(22, asked.requestCode);
			SignUpSignInRegisterResetPasswordForgotPasswordActivty signin = Robolectric
					.buildActivity(SignUpSignInRegisterResetPasswordForgotPasswordActivty.class, asked.intent).setup().get();

			// With a wrong password the server's error is shown as a toast, and the sign-in
			// activity stays open for another try.
			signIn(signin, "jane@valdatix.example", "Wrong#1");
			assertEquals("The user name or password is incorrect.", ShadowToast.getTextOfLatestToast());
			assertFalse(signin.isFinishing());

			signIn(signin, "jane@valdatix.example", "Summit#2031");
			assertTrue(signin.isFinishing());
			// The false default means a result intent without the "result" extra fails this check
			// just as false does.
			assertTrue(shadowOf(signin).getResultIntent().getBooleanExtra("result", false));
			// Both checks read the preferences under ApplicationClass.ClientKey; "user-jane" is
			// the member key the stub answers for this user.
			assertTrue(writeRegistrationData.checkPreferencesClientRegister(signin, ApplicationClass.ClientKey));
			assertEquals("user-jane", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(signin,
					ApplicationClass.ClientKey));

			// The sign-in activity's result code and intent are passed to the home by hand,
			// because Robolectric does not route results between activities.
			shadowOf(home).receiveResult(asked.intent, shadowOf(signin).getResultCode(), shadowOf(signin).getResultIntent());
			AppStartRunner.idle(20);
			assertEquals("MeModuleMyProfileNew", shownFragment(home));

			ListView contextMenu = AppStartRunner.openContextMenu(home);
			// This is a linear scan for the "Logout" entry; if the entry is missing, logout ends
			// equal to the count.
			int logout = 0;
			while (logout < contextMenu.getAdapter().getCount() && !"Logout".equals(contextMenu.getAdapter().getItem(logout)))
				logout++;
			// The failure message lists every entry, so a missing Logout shows what the menu held
			// instead.
			assertTrue(entries(contextMenu), logout < contextMenu.getAdapter().getCount());
			// A fresh view is built from the adapter for the click, with both the position and the
			// id set to the entry's index.
			contextMenu.performItemClick(contextMenu.getAdapter().getView(logout, null, contextMenu), logout, logout);
			AppStartRunner.idle(10);

			assertFalse(writeRegistrationData.checkPreferencesClientRegister(home, ApplicationClass.ClientKey));
			// After logout the whole ClientProfile preferences file is empty, not only the
			// registration flag.
			assertTrue(home.getSharedPreferences("ClientProfile", Context.MODE_PRIVATE).getAll().isEmpty());
			assertEquals(MenuActivity.class.getSimpleName(), shownFragment(home));
			// Pipes around each entry make "|Login|" match a whole entry only; with the items Home
			// and Login the list reads "|Home|Login|".
			assertTrue(entries(contextMenu), entries(contextMenu).contains("|Login|"));
		} finally {
			server.stop();
		}
	}

	/**
	 * The event's modules share the access code 4242: once it is entered for Sessions, My Profile
	 * asks only for the sign-in and opens after it.
	 */
	@Test
	public void moduleWhoseAccessCodeWasAcceptedOpensAfterTheSignIn() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			// The replacement gives the Sessions module the access code 4242; it must happen
			// before the event is downloaded at 96.
			server.edit("5b1f0c3e-7a2d-4e61-9c11-2031a0000001", "Menu", "\"ELM_AccessCode\": null", "\"ELM_AccessCode\": \"4242\"");
			FragmentActivity home = openEventHome();
			AppStartRunner.tapMenu(home, "Sessions");
			// The latest dialog is the access-code prompt that tapping Sessions opened.
			Dialog code = ShadowDialog.getLatestDialog();
			((EditText) code.findViewById(R.id.ed_accesscode)).setText("4242");
			code.findViewById(R.id.ok).performClick();
			AppStartRunner.idle(10);
			assertNotNull(AppStartRunner.find(AppStartRunner.shownView(home), "Opening Keynote"));
			home.findViewById(R.id.btnToMenuLanding).performClick();
			AppStartRunner.idle(10);

			// If My Profile showed another code prompt here, no activity would be started, and
			// asked at 107 would be null.
			AppStartRunner.tapMenu(home, "My Profile");
			ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
			SignUpSignInRegisterResetPasswordForgotPasswordActivty signin = Robolectric
					.buildActivity(SignUpSignInRegisterResetPasswordForgotPasswordActivty.class, asked.intent).setup().get();
			signIn(signin, "jane@valdatix.example", "Summit#2031");
			shadowOf(home).receiveResult(asked.intent, shadowOf(signin).getResultCode(), shadowOf(signin).getResultIntent());
			AppStartRunner.idle(20);
			assertEquals("MeModuleMyProfileNew", shownFragment(home));
		} finally {
			server.stop();
		}
	}

	/** Downloads and opens "Valdatix Summit 2031" (AppStartRunner) and shows its event home. */
	private static FragmentActivity openEventHome() throws Exception {
		// The intent returned by downloadAndOpenFirstEvent starts the home, and setup() runs it
		// through create, start and resume.
		FragmentActivity home = Robolectric.buildActivity(MainFragmentsContainerActivity.class,
				AppStartRunner.downloadAndOpenFirstEvent()).setup().get();
		AppStartRunner.idle(10);
		return home;
	}

	/** Types the user name and password, taps the sign-in button and waits for the server's answer. */
	private static void signIn(SignUpSignInRegisterResetPasswordForgotPasswordActivty signin, String user,
			String password) throws Exception {
		((EditText) signin.findViewById(R.id.edSigninUserName)).setText(user);
		((EditText) signin.findViewById(R.id.edSigninPassword)).setText(password);
		// Clearing the toasts first means the loop below reacts only to a toast raised by this
		// click.
		ShadowToast.reset();
		signin.findViewById(R.id.btnSignin).performClick();
		// The wait is at most 100 idle steps. It ends on any toast, meaning an error, or on the
		// activity finishing, meaning success; if neither happens it returns quietly and the
		// caller's assertions fail.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && !signin.isFinishing(); i++) {
			AppStartRunner.idle(1);
		}
	}

	/**
	 * The result is every adapter item between pipes, for example "|Home|Login|"; an empty list
	 * gives "|".
	 */
	private static String entries(ListView list) {
		StringBuilder entries = new StringBuilder("|");
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			entries.append(list.getAdapter().getItem(k)).append('|');
		}
		return entries.toString();
	}

	/**
	 * This reads the fragment in the llMenuLayout container; if that container holds no fragment,
	 * the call throws a NullPointerException.
	 */
	private static String shownFragment(FragmentActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout).getClass().getSimpleName();
	}

}
