/*
 * Stand-in for Urban Airship's UAirship (not served by any registry here): takeOff keeps the
 * application and its options; nothing reaches a network.
 */
package com.urbanairship;

import android.app.Application;

public class UAirship {
	private static Application application;
	private static AirshipConfigOptions options;

	public static void takeOff(Application application, AirshipConfigOptions options) {
		UAirship.application = application;
		UAirship.options = options;
	}
}
