/*
 * Drives the SelectBox and VideoPlayer plugins through the bridge object that the started app
 * registers as "PluginBridge", passing the JSON argument text a page would send. sendPluginResult
 * answers by loading a javascript: URL into the WebView, so each test reads the last loaded URL to
 * see the result. That URL holds the callback id, the status name, the message JSON and the
 * keep-callback flag.
 */
package com.torvifen.phonegap.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.torvifen.musiclens.MusicLensActivity;
import com.torvifen.musiclens.MusicLensActivityTest;
import com.torvifen.musiclens.R;

import org.apache.cordova.DroidGap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVideoView;

/** Calls the plugins through the started app's PluginBridge, as the page's cordova.exec does. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private MusicLensActivity activity;
	private DroidGap.PluginBridge bridge;

	@Before
	public void startTheApp() {
		// Each test gets a fresh activity, so the plugins that DroidGap caches per activity are
		// made anew.
		activity = MusicLensActivityTest.start();
		bridge = (DroidGap.PluginBridge) shadowOf(activity.appView).getJavascriptInterface("PluginBridge");
	}

	/**
	 * The tests run on the main thread, so runOnUiThread loads the callback script at once and it
	 * is visible here without idling.
	 */
	private String sentToThePage() {
		return shadowOf(activity.appView).getLastLoadedUrl();
	}

	@Test
	public void selectBoxSendsThePagePicked() {
		// With [3] the dialog lists "1" to "3". Clicking index 1 picks "2", and the callback
		// returns the number 2 unquoted because it is sent as an integer.
		bridge.exec("SelectBox", "select", "SelectBox0", "[3]");
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "1", "2", "3" }, dialog.getItems());
		dialog.clickOnItem(1);
		assertEquals("javascript:cordova.callbackFromNative(\"SelectBox0\",\"OK\",2,false)", sentToThePage());
	}

	@Test
	public void selectBoxRejectsACountThatIsNotANumber() {
		// The JSON_EXCEPTION status is checked, but only up to the message, since the message text
		// comes from the exception.
		bridge.exec("SelectBox", "select", "SelectBox0", "[\"x\"]");
		assertTrue(sentToThePage().startsWith("javascript:cordova.callbackFromNative(\"SelectBox0\",\"JSON_EXCEPTION\","));
	}

	@Test
	public void videoPlaysInLandscapeAndReportsItsEnd() throws Exception {
		bridge.exec("VideoPlayer", "playVideo", "VideoPlayer0", "[{\"url\":\"http://localhost/clip.mp4\"}]");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowVideoView video = shadowOf((VideoView) dialog.findViewById(R.id.VideoView));
		assertEquals("http://localhost/clip.mp4", video.getVideoURIString());

		// The data source is registered with a duration of 1000 ms and no preparation delay.
		// Without this entry the shadow player rejects it in setDataSource and prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/clip.mp4"), new MediaInfo(1000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("http://localhost/clip.mp4");
		player.prepare();
		// The VideoView never prepares media by itself here, so the test hands its listener an
		// already prepared player.
		video.getOnPreparedListener().onPrepared(player);
		assertTrue(player.isPlaying());
		assertNull(dialog.findViewById(R.id.LoadingText));
		View pause = dialog.findViewById(R.id.PauseButton);
		View play = dialog.findViewById(R.id.PlayButton);
		assertEquals(View.VISIBLE, pause.getVisibility());
		// Pause and Play toggle each other: exactly one of the two is visible at a time.
		pause.performClick();
		assertEquals(View.GONE, pause.getVisibility());
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertEquals(View.GONE, play.getVisibility());

		// On completion the dialog closes, portrait orientation is restored and the page receives
		// {"cancelled":false} as a JSON object.
		video.getOnCompletionListener().onCompletion(player);
		assertFalse(dialog.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals("javascript:cordova.callbackFromNative(\"VideoPlayer0\",\"OK\",{\"cancelled\":false},false)",
				sentToThePage());
	}

	@Test
	public void videoWithoutAUrlIsAnError() {
		// There are two ways to give no URL: an empty argument array, or an object whose url is
		// empty. A distinct callback id for each makes every result traceable to its case.
		String[] noUrl = { "[]", "[{\"url\":\"\"}]" };
		for (int i = 0; i < noUrl.length; i++) {
			bridge.exec("VideoPlayer", "playVideo", "VideoPlayer" + i, noUrl[i]);
			assertEquals("javascript:cordova.callbackFromNative(\"VideoPlayer" + i + "\",\"ERROR\",\"Url did not specified\",false)",
					sentToThePage());
		}
	}
}
