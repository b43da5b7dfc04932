/*
 * Writes a two-entry Menu.json for event EV1 under filesDir, then checks the singleton read from
 * it. A method key that is present gives its display name, while a missing key falls back to the
 * given default. Availability follows ELM_IsAndroidAvailable even for entries that are in the
 * menu.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuNameValueSingletonTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Written the way the event download stores event/menu: filesDir/<EventKey>/Menu.json,
		// the response's lines each followed by "\n".
		File dir = new File(context.getFilesDir(), "EV1");
		dir.mkdirs();
		String body = "{\"Menus\":[\n"
				+ "{\"ELP_ControllerMethod\":\"ActivityTypeList\",\"ELM_DisplayName\":\"Agenda Sessions\",\"ELM_IsAndroidAvailable\":true,\"ELM_SortOrder\":1},\n"
				+ "{\"ELP_ControllerMethod\":\"MessageCenter\",\"ELM_DisplayName\":\"Chat\",\"ELM_IsAndroidAvailable\":false,\"ELM_SortOrder\":2}\n"
				+ "]}\n";
		// Passing false overwrites any file left by an earlier test instead of appending to it.
		FileOutputStream out = new FileOutputStream(new File(dir, "Menu.json"), false);
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Clearing the static instance makes getMenu_instance read the file just written rather
		// than a menu cached by an earlier test.
		MenuNameValueSingleton.menu_object = null;
	}

	@Test
	public void readsTheDownloadedMenuOfTheEvent() {
		MenuNameValueSingleton menu = MenuNameValueSingleton.getMenu_instance(context, "EV1");

		assertEquals(2, menu.getMenu().size());
		assertEquals("Agenda Sessions", menu.getMenuName("ActivityTypeList", "Sessions"));
		// MyCalender is not in the file, so the default "My Schedule" is returned.
		assertEquals("My Schedule", menu.getMenuName("MyCalender", "My Schedule"));
		assertTrue(menu.isMenuAvailable("ActivityTypeList"));
		// In the menu, but not for Android.
		assertFalse(menu.isMenuAvailable("MessageCenter"));
	}
}
