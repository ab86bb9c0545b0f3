/*
 * Starts a Cordova web view that loads the bundled index.html behind a splash screen and exposes
 * two JavaScript-callable methods. It then configures and starts Urban Airship push over GCM and
 * logs a Base64 SHA digest of each signing certificate. takeOff runs before push is enabled and
 * the intent receiver is set.
 */
package com.torvifen.musiclens;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.cordova.DroidGap;

public class MusicLensActivity extends DroidGap { 
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
    	// init creates appView, so it must run before the settings and interface calls below.
    	super.init();
		appView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach getAppName and getFacebookAppId through the global name MainActivity.
		appView.addJavascriptInterface(this, "MainActivity");
		//Load splash screen
		super.setIntegerProperty("splashscreen", R.drawable.musiclens_splash);
		super.loadUrl("file:///android_asset/shared/index.html", 10000);// 10secs
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
		options.gcmSender = "YOUR_GCM_SENDER_ID";
		options.transport = "gcm";
		
		options.developmentAppKey = "";
		options.developmentAppSecret = "";
		options.productionAppKey = "YOUR_PRODUCTION_APP_KEY";
		options.productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
		options.inProduction = true;
		
		UAirship.takeOff(MusicLensActivity.this.getApplication() , options);	//set up UAirship
		PushManager.enablePush();
		PushManager.shared().setIntentReceiver(IntentReceiver.class); //set up intent
		// If the package is not found or SHA is unavailable, nothing is logged and startup still
		// completes.
		try {
		    // Log the SHA hash of each signing certificate
		    PackageInfo info = getPackageManager().getPackageInfo("com.torvifen.musiclens",PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        // DEFAULT flags make Base64 append a line break to each logged hash.
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
		   } catch (PackageManager.NameNotFoundException e) {

		   } catch (NoSuchAlgorithmException e) {

		   }
	}	
	@JavascriptInterface
	public String getAppName(){
		return "MusicLens";
	}
	/**
	 * The value comes from the app_id string resource rather than being fixed in code.
	 */
	@JavascriptInterface
	public String getFacebookAppId(){
		return getString(R.string.app_id); 
	}
	
}
