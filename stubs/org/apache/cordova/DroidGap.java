/*
 * Stand-in for Cordova 2.x's DroidGap (not served by any registry here): the activity that shows the
 * page in a WebView with a splash image while it loads, and links the page to the plugins that the
 * app's config.xml lists through the "PluginBridge" script interface.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DroidGap extends Activity implements CordovaInterface {
	public WebView appView;
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	public void init() {
		appView = new WebView(this);
		appView.addJavascriptInterface(new PluginBridge(), "PluginBridge");
		setContentView(appView);
	}

	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name, value);
	}

	public void loadUrl(String url, int time) {
		int splash = getIntent().getIntExtra("splashscreen", 0);
		if (splash != 0) {
			final Dialog splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			ImageView image = new ImageView(this);
			image.setImageResource(splash);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			splashDialog.setContentView(image);
			splashDialog.setCancelable(false);
			splashDialog.show();
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					splashDialog.dismiss();
				}
			}, time);
		}
		appView.loadUrl(url);
	}

	public Activity getActivity() {
		return this;
	}

	/** Calls the page's cordova.callbackFromNative with the callback id and the result. */
	public void sendPluginResult(PluginResult result, String callbackId) {
		// Four arguments with the status name; Cordova's callbackFromNative also takes a success
		// flag and the status number.
		final String script = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
				+ JSONObject.quote(result.getStatus().name()) + "," + result.getMessage() + ","
				+ result.getKeepCallback() + ")";
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl(script);
			}
		});
	}

	/** The page's way to the plugins: cordova.exec calls exec with the arguments as a JSON array. */
	public class PluginBridge {
		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String args) {
			PluginResult result;
			try {
				Plugin plugin = plugin(service);
				result = plugin == null ? new PluginResult(Status.ERROR, "No plugin named " + service)
						: plugin.execute(action, new JSONArray(args), callbackId);
			} catch (Exception e) {
				result = new PluginResult(Status.ERROR, e.toString());
			}
			if (result.getStatus() != Status.NO_RESULT) {
				sendPluginResult(result, callbackId);
			}
		}
	}

	/** The plugin that config.xml names for the service, made once for this activity. */
	private synchronized Plugin plugin(String service) throws Exception {
		Plugin plugin = plugins.get(service);
		if (plugin != null) {
			return plugin;
		}
		XmlResourceParser config = getResources().getXml(getResources().getIdentifier("config", "xml", getPackageName()));
		try {
			for (int event = config.getEventType(); plugin == null && event != XmlPullParser.END_DOCUMENT; event = config.next()) {
				if (event == XmlPullParser.START_TAG && service.equals(config.getAttributeValue(null, "name"))) {
					plugin = (Plugin) Class.forName(config.getAttributeValue(null, "value")).newInstance();
					plugin.cordova = this;
					plugins.put(service, plugin);
				}
			}
		} finally {
			config.close();
		}
		return plugin;
	}
}
