package com.valdatix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.AboutUs;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jane (an attendee of Summit 2031) signs in from the Message Center menu item and chats with Sam
 * over the PubNub stand-in; Sam's side is a PubNub client of the test on the same origin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChatTest {

	static final String EVENT = "5b1f0c3e-7a2d-4e61-9c11-2031a0000001";
	/** Registration keys of Jane and Sam (Attendees.json); a one-to-one channel is key + event key. */
	static final String JANE_REG = "5b1f0c3e-7a2d-4e61-a001-2031a0000001", SAM_REG = "5b1f0c3e-7a2d-4e61-a002-2031a0000001";

	/**
	 * Opening Message Center opts Jane in and starts the chat listener service,
	 * which stores Sam's message unread; Message Center lists it; its thread opens the one-to-one
	 * chat, where Jane's reply goes to Sam's channel and Sam's next message shows live. The group
	 * chat's member list shows the three members, again when it comes back from the back stack, and
	 * is empty when the service is out of reach. (One test:
	 * the event download runs once per JVM, as the database manager is static.)
	 */
	@Test
	public void attendeeOptsInGetsAMessageAndChatsOneToOne() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent home = AppStartRunner.downloadAndOpenFirstEvent();
			FragmentActivity screen = Robolectric.buildActivity(MainFragmentsContainerActivity.class, home).setup().get();
			idle(10);
			AppStartRunner.tapMenu(screen, "Message Center");
			signInAsJane(screen);
			assertTrue(shown(screen) instanceof MessageListOnline);
			assertTrue(((ToggleButton) screen.findViewById(R.id.togglebuttonToOnOffMessageCenter)).isChecked());
			assertEquals(JANE_REG, writeRegistrationData.getEventRegistrationKey(screen, EVENT));

			// The app starts the chat listener service; started as Android would, it stores Sam's message.
			Intent service = null;
			for (Intent started; (started = shadowOf(screen).getNextStartedService()) != null;)
				service = started;
			assertEquals(PubnubService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(PubnubService.class, service).create().startCommand(0, 1);
			idle(20);
			PubNub sam = samsClient(screen);
			publishAsSam(sam, "Hi Jane, see you at the keynote?");
			for (int i = 0; i < 100 && storedFromSam().isEmpty(); i++)
				idle(1);
			List<OneComment> stored = storedFromSam();
			assertEquals(1, stored.size());
			assertEquals("Hi Jane, see you at the keynote?", stored.get(0).getComment());
			assertTrue(stored.get(0).isIncoming());
			assertEquals(1, unreadFromSam());

			// Back on the menu, Message Center again lists the thread as unread.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(10);
			AppStartRunner.tapMenu(screen, "Message Center");
			idle(30);
			ListView threads = (ListView) screen.findViewById(R.id.list_subscriber);
			View row = rowWithText(threads, R.id.AttendiesrKeyTextView, "user-sam");
			assertEquals("Sam Lee", text(row, R.id.txt_Attendees_First_last_Name));
			assertEquals("Hi Jane, see you at the keynote?", text(row, R.id.txt_messages));
			assertEquals("1", text(row, R.id.UnreadMsgCount));

			// The thread opens the chat; Jane sends, Sam answers.
			threads.performItemClick(row, threads.indexOfChild(row), 0);
			idle(20);
			View chat = shown(screen).getView();
			assertTrue(shown(screen) instanceof ChatOnlineFragment);
			assertEquals("Sam Lee", text(chat, R.id.txtOtherName));
			assertEquals("Hi Jane, see you at the keynote?", text(chat, R.id.newMsgReceive));

			((EditText) chat.findViewById(R.id.edtPostMsg)).setText("Hello Sam");
			chat.findViewById(R.id.btnPost).performClick();
			String texts = AppStartRunner.waitForText(screen, "Hello Sam", 10000L);
			assertTrue(texts, texts.contains("EmojiTextView: Hello Sam"));
			List<PNHistoryItemResult> history = sam.history().channel(SAM_REG + EVENT).sync().getMessages();
			assertEquals(1, history.size());
			assertEquals("Hello Sam", history.get(0).getEntry().getAsJsonObject().get("msg").getAsString());
			assertEquals("user-jane", history.get(0).getEntry().getAsJsonObject().get("sender").getAsString());

			publishAsSam(sam, "Great, see you there");
			texts = AppStartRunner.waitForText(screen, "Great, see you there", 10000L);
			assertTrue(texts, texts.contains("EmojiTextView: Great, see you there"));
			sam.destroy();

			// Leaving the chat marks the thread read.
			idle(10);
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle(20);
			row = rowWithText((ListView) screen.findViewById(R.id.list_subscriber), R.id.AttendiesrKeyTextView, "user-sam");
			assertEquals("Great, see you there", text(row, R.id.txt_messages));
			assertEquals(View.GONE, row.findViewById(R.id.UnreadMsgCount).getVisibility());
			assertEquals(0, unreadFromSam());

			// The thread of the group Keynote Crowd opens its group chat.
			threads = (ListView) screen.findViewById(R.id.list_subscriber);
			row = rowWithText(threads, R.id.AttendiesrKeyTextView, "5b1f0c3e-7a2d-4e61-b001-2031a0000001");
			threads.performItemClick(row, threads.indexOfChild(row), 0);
			idle(20);
			assertTrue(shown(screen) instanceof ChatOnlineFragment);
			assertEquals("Keynote Crowd", text(shown(screen).getView(), R.id.txtOtherName));

			// The header's group member shortcut, shown for a group chat, lists the three members.
			assertTrue(screen.findViewById(R.id.txtGroupMemberMsg).isShown());
			View shortcut = screen.findViewById(R.id.rlGroupMemberList);
			shortcut.performClick();
			idle(20);
			Fragment members = shown(screen);
			assertTrue(members instanceof GroupMemberList);
			assertEquals(3, ((ListView) members.getView().findViewById(R.id.lvMessageList)).getChildCount());

			// About This App and the header's back bring the same member list back, still with three rows.
			AppStartRunner.openContextMenu(screen);
			AppStartRunner.tapRow(screen, "About This App");
			assertTrue(shown(screen) instanceof AboutUs);
			screen.findViewById(R.id.back).performClick();
			idle(20);
			assertSame(members, shown(screen));
			assertEquals(3, ((ListView) members.getView().findViewById(R.id.lvMessageList)).getChildCount());

			// With the service out of reach, the shortcut from the chat opens an empty member list.
			server.stop();
			screen.findViewById(R.id.back).performClick();
			idle(20);
			assertTrue(shown(screen) instanceof ChatOnlineFragment);
			shortcut.performClick();
			idle(20);
			assertTrue(shown(screen) instanceof GroupMemberList);
			assertEquals(0, ((ListView) shown(screen).getView().findViewById(R.id.lvMessageList)).getChildCount());
		} finally {
			server.stop();
		}
	}

	static List<OneComment> storedFromSam() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<OneComment> stored = new MeetingCaddiesSQLiteQueries().getAllMessageOfAttendee(db, "user-sam", "-1", EVENT, "user-jane");
		DatabaseManager.getInstance().closeDatabase();
		return stored;
	}

	static int unreadFromSam() {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int unread = new MeetingCaddiesSQLiteQueries().getCountofAllNewMessageOfAttendee(db, EVENT, "user-sam", "user-jane");
		DatabaseManager.getInstance().closeDatabase();
		return unread;
	}

	/** Signs in as Jane on the sign-in screen the event home opened, then hands its result back. */
	static void signInAsJane(FragmentActivity screen) throws Exception {
		idle(10);
		Intent signInIntent = shadowOf(screen).getNextStartedActivity();
		Activity signIn = Robolectric.buildActivity(SignUpSignInRegisterResetPasswordForgotPasswordActivty.class, signInIntent)
				.setup().get();
		((EditText) signIn.findViewById(R.id.edSigninUserName)).setText("jane@valdatix.example");
		((EditText) signIn.findViewById(R.id.edSigninPassword)).setText("Summit#2031");
		signIn.findViewById(R.id.btnSignin).performClick();
		for (int i = 0; i < 100 && !signIn.isFinishing(); i++)
			idle(1);
		shadowOf(screen).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		for (int i = 0; i < 100 && !JANE_REG.equals(writeRegistrationData.getEventRegistrationKey(screen, EVENT)); i++)
			idle(1);
		idle(10);
	}

	/** A PubNub client on the app's keys for the event and the stand-in origin. */
	static PubNub samsClient(Activity screen) {
		PNConfiguration config = new PNConfiguration();
		config.setPublishKey(writeRegistrationData.getPubnubPublishKey(screen, EVENT));
		config.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(screen, EVENT));
		return new PubNub(utils.PubnubOrigin.apply(config));
	}

	/** Publishes a chat message from Sam on Jane's one-to-one channel. */
	static void publishAsSam(PubNub sam, String msg) throws Exception {
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("MessageID", UUID.randomUUID().toString());
		message.put("eventKey", EVENT);
		message.put("msg", msg);
		message.put("name", "Sam Lee");
		message.put("sender", "user-sam");
		message.put("eventRegistrationKey", SAM_REG);
		sam.publish().message(message).channel(JANE_REG + EVENT).sync();
	}

	static Fragment shown(FragmentActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
	}

	static View rowWithText(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.equals(text(list.getChildAt(i), id)))
				return list.getChildAt(i);
		}
		return null;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle(int tenths) throws Exception {
		AppStartRunner.idle(tenths);
	}
}
