/*
 * Shows a native list dialog of the numbers 1 to N, where N is the first call argument, and
 * reports which number the user picked. The action name is not read. execute builds the labels and
 * hands them to alert, which posts the dialog to the UI thread and returns at once. The JavaScript
 * callback is kept open, so a tap later delivers the chosen number as success and a cancel
 * delivers the error "Cancelled".
 */
package com.torvifen.phonegap.plugins.select;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class SelectBox extends Plugin {

	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult pluginResult = null;
		try {
			// A missing or non-integer first argument throws JSONException and yields
			// JSON_EXCEPTION. For example, 3 gives the labels "1", "2", "3". Zero or a negative
			// count gives an empty list.
			Integer pages = args.getInt(0);
			
			List<String> listItems = new ArrayList<String>();
			for(Integer i = 1; i<=pages; i++){
				listItems.add(""+i);
			}
			CharSequence[] charSequenceItems =
					listItems.toArray(new CharSequence[listItems.size()]);
			
			this.alert(charSequenceItems, callbackId);
			
			// NO_RESULT with keepCallback leaves the callback open, so the dialog's later success
			// or error still reaches the caller.
			pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
		} catch (JSONException e) {
			pluginResult = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
		}
		return pluginResult;
	}


	public synchronized void alert(final CharSequence[] items,  final String callbackId) {
		final CordovaInterface cordova = this.cordova;
		final SelectBox box = this;
		Runnable runnable = new Runnable() {
			public void run() {

				AlertDialog.Builder dlg = new AlertDialog.Builder(cordova.getActivity());
		    		dlg.setItems(items, new DialogInterface.OnClickListener() {
		    		    public void onClick(DialogInterface dialog, int item) {
		    		    	
		    		    	dialog.dismiss();
		    			    // The item index is zero-based, so adding 1 returns the label's own
		    			    // number. Tapping the third row (index 2) sends 3.
		    			    box.success(new PluginResult(PluginResult.Status.OK, item+1) , callbackId);
		    		    	
		    		    }
		    		});
			    dlg.setCancelable(true);
			    dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			    	public void onCancel(DialogInterface dialog) {
			    		box.error("Cancelled", callbackId);
			    	}
			    });
			    dlg.create();
			    dlg.show();
			}
		};
		// Dialogs must be built on the UI thread, so the work is posted to it.
		this.cordova.getActivity().runOnUiThread(runnable);
	}
}
