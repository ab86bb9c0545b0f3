/*
 * Starts MusicLensActivity from the package's launcher intent with a known signing certificate in
 * place. It then checks the page it loads, the "MainActivity" script interface, the splash timing
 * and the key hash it logs. PluginsTest also uses start() to bring the app up.
 */
package com.torvifen.musiclens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MusicLensActivityTest {
	static final byte[] CERTIFICATE = "MusicLens signing certificate".getBytes();

	/** Opens the app from its launcher intent, signed as an installed app is. */
	public static MusicLensActivity start() {
		Context context = RuntimeEnvironment.getApplication();
		// The signature is set before the activity is built, so the key hash the test expects to
		// find in the log comes from CERTIFICATE.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.torvifen.musiclens").signatures =
				new Signature[] { new Signature(CERTIFICATE) };
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.torvifen.musiclens");
		// Fails early if the manifest's launcher entry does not point at MusicLensActivity.
		assertEquals(MusicLensActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MusicLensActivity.class, launch).setup().get();
	}

	@Test
	public void startLoadsThePageBehindTheSplashAndLogsTheKeyHash() throws Exception {
		// Taken before start() so that the splash window below is measured from before the splash
		// appeared.
		long started = SystemClock.uptimeMillis();
		MusicLensActivity activity = start();

		ShadowWebView page = shadowOf(activity.appView);
		assertEquals("file:///android_asset/shared/index.html", page.getLastLoadedUrl());
		assertTrue(activity.appView.getSettings().getJavaScriptEnabled());
		MusicLensActivity mainActivity = (MusicLensActivity) page.getJavascriptInterface("MainActivity");
		assertEquals("MusicLens", mainActivity.getAppName());
		assertEquals(activity.getString(R.string.app_id), mainActivity.getFacebookAppId());

		Dialog splash = ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.musiclens_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		// This idles the looper until 9999 ms after `started`. For example, if start() took 40 ms,
		// the looper idles 9959 ms. The splash must still be showing then, so its dismissal is
		// delayed by at least 10 seconds.
		ShadowLooper.idleMainLooper(started + 9999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		assertTrue(splash.isShowing());
		// A further 10 seconds takes the clock well past any delay of about 10 seconds, so by then
		// the splash must be dismissed.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertFalse(splash.isShowing());

		// Base64.DEFAULT ends the encoding with a newline, so the logged message must carry the
		// same trailing newline to be equal.
		String keyHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(CERTIFICATE), Base64.DEFAULT);
		assertEquals(keyHash, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
	}
}
