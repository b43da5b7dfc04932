/*
 * Writes a one-object Resources.json into the app's files directory before each test and resets
 * the static ApplicationResource instance, so that getInstance in each test is not served by an
 * instance cached earlier. The tests then check that getValue returns the file's text for a key it
 * holds, and returns the given default otherwise.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApplicationResourceTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Resources.json as the ApplicationResources download stores it: one flat object.
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "Resources.json"));
		out.write("{\"APP.SyncSuccessMessage\":\"Sync done\",\"APP.Empty\":\"\"}\n".getBytes("UTF-8"));
		out.close();
		// The field is static and outlives each test's application, so without this reset an
		// instance created before the file was written could answer the lookups.
		ApplicationResource._instance = null;
	}

	@Test
	public void keyInTheFileGivesItsText() {
		assertEquals("Sync done", ApplicationResource.getInstance(context)
				.getValue("APP.SyncSuccessMessage", "Sync Completed"));
	}

	@Test
	public void keyMissingOrEmptyGivesTheDefault() {
		ApplicationResource res = ApplicationResource.getInstance(context);
		assertEquals("Message", res.getValue("APP.SyncSuccessTitle", "Message"));
		// APP.Empty is in the file with an empty value, yet the default comes back: an empty text
		// counts the same as a missing key.
		assertEquals("Fallback", res.getValue("APP.Empty", "Fallback"));
	}
}
