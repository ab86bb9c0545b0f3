/*
 * Stand-in for Cordova 2.x's PluginResult (not served by any registry here): a status and a message,
 * kept as JSON, that DroidGap sends to the page's callback.
 */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {
	/**
	 * Only four statuses; Cordova's enum has more, so the ordinals differ.
	 */
	public enum Status { NO_RESULT, OK, ERROR, JSON_EXCEPTION }

	private final Status status;
	private final String message;
	private boolean keepCallback;

	public PluginResult(Status status) {
		this(status, status.name());
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = JSONObject.quote(message);
	}

	public PluginResult(Status status, int message) {
		this.status = status;
		this.message = String.valueOf(message);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message.toString();
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}
}
