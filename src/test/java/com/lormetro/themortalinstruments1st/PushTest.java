/*
 * Checks how the game activity handles push messages: broadcasts, the launching or new intent that
 * carries a message, registration broadcasts, and the paused state. A shown message means exactly
 * one toast plus a notification, both with the message's title, and the app icon on the
 * notification. The last test covers PFPushWoosh.setTags before and after the push manager exists.
 * It reads what was sent from the PushManager log.
 */
package com.lormetro.themortalinstruments1st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lormetro.pfgamelibsx.pushwoosh.PFPushWoosh;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String PACKAGE = "com.lormetro.themortalinstruments1st";
	private static final String MESSAGE = "{\"title\":\"Some title\"}";

	private static Intent push(String json) {
		// The action is the package plus .action.PUSH_MESSAGE_RECEIVE, and the message JSON
		// travels in pw_data_json_string.
		return new Intent(PACKAGE + ".action.PUSH_MESSAGE_RECEIVE").putExtra("pw_data_json_string", json);
	}

	private static void broadcast(Context context, Intent intent) {
		context.sendBroadcast(intent);
		// Broadcast receivers run through the main looper, so its queue is drained before toasts
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertMessageShown(Context context) {
		// Counts every toast in the test, so a message shown twice would fail here.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Some title", ShadowToast.getTextOfLatestToast());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is expected under id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Some title", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.icon);
	}

	@Test
	public void pushBroadcastShowsToastAndNotification() {
		TheMortalInstruments1stActivity activity = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();
		broadcast(activity, push(MESSAGE));
		assertMessageShown(activity);
	}

	@Test
	public void malformedPushIsLoggedWithoutToast() {
		TheMortalInstruments1stActivity activity = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup().get();
		// Truncated JSON makes parsing fail; the activity logs the failure and shows nothing.
		broadcast(activity, push("{\"title\":"));
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(TestLogs.all("TheMortalInstruments1stActivity").contains("Exception parsing push message."));
	}

	@Test
	public void openedFromPushShowsMessageAndClearsExtra() {
		Intent intent = new Intent().putExtra("PUSH_RECEIVE_EVENT", MESSAGE);
		TheMortalInstruments1stActivity activity = Robolectric.buildActivity(TheMortalInstruments1stActivity.class, intent).setup().get();
		assertMessageShown(activity);
		// The extra is removed once the message is shown, so the same intent does not show it
		// again.
		assertFalse(activity.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
	}

	@Test
	public void newIntentFromPushShowsMessage() {
		ActivityController<TheMortalInstruments1stActivity> controller = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup();
		controller.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", MESSAGE));
		assertMessageShown(controller.get());
		assertFalse(controller.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
	}

	@Test
	public void registrationEventsAreLogged() {
		Intent intent = new Intent().putExtra("REGISTER_EVENT", "id");
		TheMortalInstruments1stActivity activity = Robolectric.buildActivity(TheMortalInstruments1stActivity.class, intent).setup().get();
		// REGISTER_EVENT on the launching intent is consumed the same way and logged as register.
		assertFalse(activity.getIntent().hasExtra("REGISTER_EVENT"));
		// Registration results arrive as broadcasts on this package-prefixed action, giving one
		// log line per extra kind, in order.
		String action = PACKAGE + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
		broadcast(activity, new Intent(action).putExtra("UNREGISTER_EVENT", "id"));
		broadcast(activity, new Intent(action).putExtra("REGISTER_ERROR_EVENT", "error"));
		broadcast(activity, new Intent(action).putExtra("UNREGISTER_ERROR_EVENT", "error"));
		assertTrue(TestLogs.all("TheMortalInstruments1stActivity"), TestLogs.all("TheMortalInstruments1stActivity").endsWith("\nregister\nunregister\nregister error\nunregister error\n"));
	}

	@Test
	public void pausedActivityIgnoresPushUntilResumed() {
		ActivityController<TheMortalInstruments1stActivity> controller = Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup();
		// While paused, pushes are expected to be ignored; after resuming they are shown.
		controller.pause();
		broadcast(controller.get(), push(MESSAGE));
		assertEquals(0, ShadowToast.shownToastCount());
		controller.resume();
		broadcast(controller.get(), push(MESSAGE));
		assertMessageShown(controller.get());
		// A second pause and resume must not leave two receivers; with two, this push would bring
		// the toast count to 3.
		controller.pause().resume();
		broadcast(controller.get(), push(MESSAGE));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void setTagsSendsTimestampTagsOnceThePushManagerExists() throws Exception {
		Field pushManager = PFPushWoosh.class.getDeclaredField("mPushManager");
		pushManager.setAccessible(true);
		// Clearing mPushManager on the singleton sends setTags down its not-created-yet branch: a
		// warning is logged and nothing is sent.
		pushManager.set(PFPushWoosh.getInstance(), null);
		PFPushWoosh.getInstance().setTags("game");
		assertTrue(TestLogs.all("PFPushWoosh").contains("PushManager not created yet!"));
		assertEquals("", TestLogs.all("PushManager"));

		Robolectric.buildActivity(TheMortalInstruments1stActivity.class).setup();
		// Launching creates the push manager and sends its own startup tags. Clearing the log
		// leaves only what this setTags sends.
		ShadowLog.clear();
		// Whole seconds taken before the call set the lower bound for the sent timestamp.
		long before = System.currentTimeMillis() / 1000;
		PFPushWoosh.getInstance().setTags("game");
		String sent = TestLogs.all("PushManager");
		// The tag name is built from the argument as com_lormetro_ + game + _timestamp. The [{ ]
		// and [,}] bounds stop it matching inside another key.
		Matcher tag = Pattern.compile("[{ ]com_lormetro_game_timestamp=(\\d+)[,}]").matcher(sent);
		assertTrue(sent, tag.find());
		long sentTime = Long.parseLong(tag.group(1));
		assertTrue(sentTime >= before && sentTime <= System.currentTimeMillis() / 1000);
		// A plain timestamp tag carries the same value. The leading [{ ] keeps this pattern from
		// matching the end of the prefixed key.
		assertTrue(sent, Pattern.compile("[{ ]timestamp=" + sentTime + "[,}]").matcher(sent).find());
	}
}
