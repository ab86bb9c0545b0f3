/*
 * Stand-in for Cordova 2.x's Plugin (not served by any registry here): the base class of a plugin
 * that DroidGap makes from config.xml; success and error send to the page's callback.
 */
package org.apache.cordova.api;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;

public abstract class Plugin {
	public CordovaInterface cordova;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void success(PluginResult result, String callbackId) {
		((DroidGap) cordova.getActivity()).sendPluginResult(result, callbackId);
	}

	public void error(String message, String callbackId) {
		success(new PluginResult(PluginResult.Status.ERROR, message), callbackId);
	}
}
