package com.valdatix.mti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import utils.ClientAuth;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.stubserver.StubServer;

/**
 * Starts the app against the stand-in server: SplashActivity, past the splash, following the
 * screens it opens; prints the screen reached with its visible texts and saves
 * target/app-start.png. Not part of the default test run (its name ends in Runner); the README
 * gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRunner {

	private static final String[] URL_SETTINGS = { "EventsUrl", "EventsUrlImage",
			"ClientUrlImage", "ApplicationImage", "ApplicationResourcesUrl" };

	@Test
	public void start() throws Exception {
		for (String name : URL_SETTINGS) {
			if (System.getProperty(name) != null) {
				System.out.println(name + " = " + System.getProperty(name));
			}
		}
		StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
		try {
			Activity activity = startApp(null);
			waitForText(activity, "\u0000", 5000);
			View decor = activity.getWindow().getDecorView();
			System.out.println("screen: " + activity.getClass().getName());
			printTexts(decor);

			Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1),
					Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/app-start.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Launches SplashActivity, runs past the splash and follows the screens it starts, until
	 * one of class until (or, with null, one that starts nothing more) is reached. The terms of
	 * use, unless they are until, are accepted on the way.
	 */
	public static Activity startApp(Class<? extends Activity> until) throws Exception {
		Activity activity = launchSplash();
		for (int hop = 0; hop < 4 && !activity.getClass().equals(until); hop++) {
			Intent next = waitForNextActivity(activity, 30000);
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("started " + next.getComponent().getClassName());
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity from = activity;
			activity = Robolectric.buildActivity(screen, next).setup().get();
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			if (activity instanceof EventforceTermsNConditionsActivity && screen != until) {
				activity.findViewById(R.id.tvAccept).performClick();
				shadowOf(from).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				activity = from;
			}
		}
		return activity;
	}

	/** Launches SplashActivity on a database of this run's own and lets its first tasks run. */
	public static Activity launchSplash() throws Exception {
		// The database singleton outlives a test's application; this run gets its own database.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		return splash;
	}

	/**
	 * From the event list: downloads the first event shown (tap, confirm, no notifications) and
	 * taps it again; returns the intent that opens its event home.
	 */
	public static Intent downloadAndOpenFirstEvent() throws Exception {
		Activity list = startApp(EventListActivity.class);
		waitForText(list, "Summit 2031", 20000);
		RecyclerView events = (RecyclerView) list.findViewById(R.id.recycler_list);
		events.getChildAt(1).performClick();
		idle(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ivDownload).performClick();
		Dialog notify = null;
		for (int i = 0; i < 300 && notify == null; i++) {
			idle(1);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d.isShowing() && d.findViewById(R.id.dialog_cancel) != null) {
				notify = d;
			}
		}
		notify.findViewById(R.id.dialog_cancel).performClick();
		idle(10);
		events = (RecyclerView) list.findViewById(R.id.recycler_list);
		for (int i = 0; i < events.getChildCount(); i++) {
			Object key = events.getChildAt(i).getTag();
			if (key != null && !"ABC".equals(key)) {
				events.getChildAt(i).performClick();
				break;
			}
		}
		idle(10);
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Downloads and opens the event home as jane@valdatix.example, stored as the sign-in screen
	 * stores her.
	 */
	public static FragmentActivity openEventSignedIn() throws Exception {
		Intent intent = downloadAndOpenFirstEvent();
		signIn();
		return openHome(intent);
	}

	/** Signs jane@valdatix.example in, stored as the sign-in screen stores her. */
	public static void signIn() {
		Context context = RuntimeEnvironment.getApplication();
		writeRegistrationData.saveClientMapping(context, ApplicationClass.ClientKey,
				new ClientAuth("user-jane", "jane@valdatix.example", "Summit#2031"));
		writeRegistrationData.saveClientMemprofileKey(context, "user-jane", ApplicationClass.ClientKey, "");
	}

	/** Starts the event home with the intent that opens it. */
	public static FragmentActivity openHome(Intent intent) throws Exception {
		FragmentActivity home = Robolectric.buildActivity(MainFragmentsContainerActivity.class, intent).setup().get();
		idle(10);
		return home;
	}

	/** Taps the event home's menu item with that label, then idles two seconds. */
	public static void tapMenu(FragmentActivity home, String label) throws InterruptedException {
		GridView grid = (GridView) home.findViewById(R.id.menugridview);
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			View item = grid.getAdapter().getView(k, null, grid);
			if (label.contentEquals(((TextView) item.findViewById(R.id.icon_text)).getText()))
				grid.performItemClick(item, k, k);
		}
		idle(20);
	}

	/** Taps the list row showing that text, then idles two seconds. */
	public static void tapRow(FragmentActivity home, String text) throws InterruptedException {
		View row = find(home.getWindow().getDecorView(), text);
		Assert.assertNotNull(text + " is not shown", row);
		while (!(row.getParent() instanceof AbsListView))
			row = (View) row.getParent();
		AbsListView list = (AbsListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle(20);
	}

	/** The view of the module that the event home shows. */
	public static View shownView(FragmentActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout).getView();
	}

	/** Taps the header's context-menu button and draws frames until the right drawer has slid open. */
	public static ListView openContextMenu(FragmentActivity home) {
		home.findViewById(R.id.btn_RCM).performClick();
		View decor = home.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			decor.draw(new Canvas(frame));
		}
		return (ListView) home.findViewById(R.id.right_list);
	}

	/** The shown TextView under view whose text is text, or null. */
	public static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Runs the main looper for tenths of a second, letting background tasks go on. */
	public static void idle(int tenths) throws InterruptedException {
		for (int i = 0; i < tenths; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/** Idles the main looper until a visible text of the screen contains text, or time runs out. */
	public static String waitForText(Activity activity, String text, long timeoutMillis)
			throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		StringBuilder texts = new StringBuilder();
		do {
			shadowOf(Looper.getMainLooper()).idle();
			texts.setLength(0);
			collectTexts(activity.getWindow().getDecorView(), texts);
			if (texts.indexOf(text) >= 0) {
				break;
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		return texts.toString();
	}

	/** Idles the main looper while background AsyncTasks run, until a screen is started. */
	public static Intent waitForNextActivity(Activity activity, long timeoutMillis)
			throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static void printTexts(View view) {
		StringBuilder texts = new StringBuilder();
		collectTexts(view, texts);
		System.out.print(texts);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
