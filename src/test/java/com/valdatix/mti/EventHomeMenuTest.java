/*
 * Downloads and opens the first event from the stub server, signs in, stores a profile, then taps
 * every tile of the home menu grid in turn. Each tap must start an activity or replace the menu
 * fragment in the llMenuLayout container. For labels in SHOWN the new screen must also show its
 * sample text, found through the screen's search box if needed, and My Profile is checked through
 * its two sharing toggles. The home activity is rebuilt from the same intent before every tap.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valdatix.fragments.MenuActivity;
import com.valdatix.stubserver.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventHomeMenuTest {

	/**
	 * Per menu item, a text of the module's sample data (stubs/server/data) that its screen shows:
	 * in a text, or as the address of its web page.
	 */
	static final Map<String, String> SHOWN = new HashMap<String, String>();
	static {
		// Keys must equal the tile label read from icon_text exactly; a label missing here, other
		// than My Profile, is only checked for opening something.
		SHOWN.put("Sessions", "Opening Keynote"); // Activities.json
		SHOWN.put("Speakers", "Analytical Engines"); // Presenters.json
		SHOWN.put("Event Info", "Valdatix Summit 2031"); // Info.json
		SHOWN.put("Agenda", "Registration and breakfast"); // Info.json
		SHOWN.put("Tracks", "Engineering"); // Tracks.json
		SHOWN.put("Sponsors", "Gold"); // Sponsers.json
		SHOWN.put("Exhibitors", "Technology"); // Exhibitors.json
		SHOWN.put("Attendees", "Contoso Ltd"); // Attendees.json
		SHOWN.put("Maps", "Floor Plan"); // Maps.json
		SHOWN.put("General Info", "Wi-Fi"); // AreaInfo.json
		SHOWN.put("Notifications", "Room change"); // Notification.json
		SHOWN.put("Documents", "Event Guide"); // Documents.json
		SHOWN.put("Surveys", "Event Feedback"); // Surveys.json
		SHOWN.put("Polls", "Which track interests you most?"); // polls.json
		SHOWN.put("Quiz", "Product Quiz"); // Quizes.json
		SHOWN.put("Ask a Question", "Will the slides be shared after the event?"); // questionlist.json
		SHOWN.put("My Schedule", "Hands-on Workshop"); // Activities.json
		SHOWN.put("My Calendar", "Tuesday, June 10"); // the day of the sessions of Activities.json
		SHOWN.put("My Briefcase", "Opening Keynote"); // Activities.json
		SHOWN.put("Message Center", "Keynote Crowd"); // groups.json
		SHOWN.put("Winners", "Fresh Unripened Cheeses"); // ACSWinners.json
		// These texts are expected only after the search box is filled with the text's first word,
		// such as "Northwind", and the search key is pressed.
		SHOWN.put("Member Schedules", "Northwind Traders"); // UniProMemberSchedules.json, searched
		SHOWN.put("Supplier Schedules", "Fabrikam Robotics"); // UniProSupplierSchedules.json, searched
		SHOWN.put("Abstracts", "Scaling event check-in"); // abstracts.json
		SHOWN.put("FAQ", "Where do I pick up my badge?"); // Customelements.json
		// For web-page items the text is matched against the address the screen's WebView last
		// loaded, not against a TextView.
		SHOWN.put("Event Website", "https://www.valdatix.example/summit2031"); // CustomLinks.json
		SHOWN.put("News", "Valdatix Summit 2031 agenda published"); // getnewsfeed.json
		SHOWN.put("Twitter", "summit2031"); // Twitter.json
		SHOWN.put("Facebook", "https://facebook.example/valdatix"); // Facebook.json
		SHOWN.put("YouTube", "https://youtube.example/playlist?list=summit2031"); // Youtube.json
		SHOWN.put("Vimeo", "https://vimeo.example/channels/valdatix"); // Vimeo.json
		SHOWN.put("Instagram", "https://instagram.example/valdatix"); // Instagram.json
		SHOWN.put("Scan", "No data available"); // the device's own scans: none yet
		SHOWN.put("Expense Report", "Hotel"); // expenseelements.json
		SHOWN.put("Evaluation", "Solutions Architect"); // Attendees.json
		SHOWN.put("Match Making", "Attendees are matched with you"); // MatchMaking.json
		// Photo Sharing and Photo Gallery show the Parse server's photos, none at first: PhotoShareTest posts and finds them.
	}

	@Test
	public void downloadedEventOpensItsHomeAndEveryMenuItemShowsItsModulesData() throws Exception {
		// The port comes from the stub.port system property; the finally block stops the server
		// even when an assertion fails.
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent home = AppStartRunner.downloadAndOpenFirstEvent();
			assertEquals(MainFragmentsContainerActivity.class.getName(), home.getComponent().getClassName());
			AppStartRunner.signIn();
			// Her profile as the sign-in screen stores it for the photo sharing.
			writeRegistrationData.saveRegisterData(RuntimeEnvironment.getApplication(), ApplicationClass.ClientKey,
					"Jane Doe", "Valdatix", "jane@valdatix.example", "", "", "jane@valdatix.example",
					"Summit#2031", "", "Jane", "Doe", "");

			int items = menu(open(home)).getAdapter().getCount();
			// Guards against a menu that loaded empty, which would let the loop below pass without
			// checking anything.
			assertTrue(items > 20);
			for (int k = 0; k < items; k++) {
				// Rebuilt every time because a tap replaces the menu fragment or starts an
				// activity, which leaves no grid to tap next.
				FragmentActivity screen = open(home);
				GridView grid = menu(screen);
				View item = grid.getAdapter().getView(k, null, grid);
				String label = ((TextView) item.findViewById(R.id.icon_text)).getText().toString();
				grid.performItemClick(item, k, k);
				Fragment shown = null;
				Intent started = null;
				// Polls for at most 100 idle steps and stops as soon as an activity is started;
				// after the first 20 steps it also stops once the fragment is no longer a
				// MenuActivity. For example, a screen that replaces the fragment at step 5 is
				// still polled until step 20, while a tap that stays on the menu is polled until
				// step 100.
				for (int i = 0; i < 100 && started == null && (i < 20 || shown instanceof MenuActivity); i++) {
					AppStartRunner.idle(1);
					shown = screen.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
					started = shadowOf(screen).getNextStartedActivity();
				}
				// A tap passes if it started an activity or swapped the menu fragment for another.
				assertTrue(label + " opened nothing", started != null || !(shown instanceof MenuActivity));
				if (label.equals("My Profile")) {
					// users.json: Jane shares her e-mail address, not her phone number.
					assertTrue(((CompoundButton) screen.findViewById(R.id.togglebuttonShowEmailAtMyProfile)).isChecked());
					assertFalse(((CompoundButton) screen.findViewById(R.id.togglebuttonToOnOffShowPhoneAtMyProfile)).isChecked());
				} else if (SHOWN.containsKey(label)) {
					String text = SHOWN.get(label);
					EditText search = (EditText) shown.getView().findViewById(R.id.edtSearch);
					// Searches only when the text is not already visible; the query is the text's
					// first word, so "Fabrikam Robotics" becomes "Fabrikam".
					if (search != null && !shows(shown.getView(), text)) {
						search.setText(text.split(" ")[0]);
						// The shadow activity has to be told which view has focus before the
						// editor action is sent.
						shadowOf(screen).setCurrentFocus(search);
						search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
					}
					for (int i = 0; i < 50 && !shows(shown.getView(), text); i++)
						AppStartRunner.idle(1);
					assertTrue(label + " does not show " + text, shows(shown.getView(), text));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Whether a shown text under view, or the address a web view there loaded, holds text. */
	static boolean shows(View view, String text) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees never
		// match.
		if (!view.isShown())
			return false;
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		// String.valueOf turns a missing URL into "null", so a web view that loaded nothing gives
		// no NullPointerException.
		if (view instanceof WebView && String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()).contains(text))
			return true;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
			}
		}
		return false;
	}

	/**
	 * Runs the container activity through create, start and resume with the home intent, then
	 * idles ten steps through AppStartRunner so the screen can load its data before the grid is
	 * read.
	 */
	private static FragmentActivity open(Intent home) throws InterruptedException {
		FragmentActivity screen = Robolectric.buildActivity(MainFragmentsContainerActivity.class, home)
				.setup().get();
		AppStartRunner.idle(10);
		return screen;
	}

	private static GridView menu(Activity screen) {
		return (GridView) screen.findViewById(R.id.menugridview);
	}
}
