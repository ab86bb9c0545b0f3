/*
 * Stand-in for Urban Airship's AirshipConfigOptions (not served by any registry here): the settings
 * that UAirship.takeOff is given.
 */
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String gcmSender;
	public String transport;
	public String developmentAppKey;
	public String developmentAppSecret;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		// Ignores the context; Urban Airship reads airshipconfig.properties.
		return new AirshipConfigOptions();
	}
}
