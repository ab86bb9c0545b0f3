/*
 * Checks that IntentReceiver opens MusicLensActivity in a new task for the notification-opened
 * broadcast and starts nothing for any other action.
 */
package com.torvifen.musiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {
	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * Aims the broadcast at IntentReceiver by class, then returns the first activity it started,
	 * or null when it started none.
	 */
	private Intent broadcast(String action) {
		application.sendBroadcast(new Intent(action).setClass(application, IntentReceiver.class));
		// Delivery is queued on the main looper, so onReceive has not run until the looper is
		// idled.
		ShadowLooper.idleMainLooper();
		return shadowOf(application).getNextStartedActivity();
	}

	@Test
	public void openedNotificationStartsTheAppInANewTask() {
		Intent started = broadcast(PushManager.ACTION_NOTIFICATION_OPENED);
		assertEquals(MusicLensActivity.class.getName(), started.getComponent().getClassName());
		// Masking with the flag checks only that FLAG_ACTIVITY_NEW_TASK is set, whatever other
		// flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void otherBroadcastStartsNothing() {
		assertNull(broadcast("com.urbanairship.push.PUSH_RECEIVED"));
	}
}
