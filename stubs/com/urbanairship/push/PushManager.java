/*
 * Stand-in for Urban Airship's PushManager (not served by any registry here): one manager that push
 * is turned on in and that keeps the receiver of its broadcasts; nothing reaches a network.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;

public class PushManager {
	/** The action of the broadcast sent to the intent receiver when a notification is tapped. */
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	private static final PushManager shared = new PushManager();
	private boolean pushEnabled;
	private Class<? extends BroadcastReceiver> intentReceiver;

	public static PushManager shared() {
		return shared;
	}

	public static void enablePush() {
		shared.pushEnabled = true;
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> intentReceiver) {
		this.intentReceiver = intentReceiver;
	}
}
