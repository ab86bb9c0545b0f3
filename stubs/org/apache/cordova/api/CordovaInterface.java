/*
 * Stand-in for Cordova 2.x's CordovaInterface (not served by any registry here): what a plugin is
 * given of the activity that hosts it.
 */
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
