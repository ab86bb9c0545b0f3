/*
 * Plays a video URL in a full-screen, landscape, non-cancelable dialog and reports to the
 * JavaScript callback how playback ended. execute stores the callback id in a shared field, checks
 * the url option and calls openDialog, which posts the work to the UI thread. The runnable chooses
 * the host app's resource classes from the activity's simple class name. It then looks up the
 * layout and view ids by reflection and wires a VideoView, a MediaController and custom play,
 * pause and close buttons. Reaching the end sends {cancelled:false}. The close button sends
 * {cancelled:true}. A failed lookup sends the error "Unknown activity".
 */
package com.torvifen.phonegap.plugins.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.apache.cordova.api.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends Plugin {
	/**
	 * Holds the callback id of the latest execute call. Every result path inside the dialog reads
	 * it, so a second call before the first ends redirects the first dialog's results.
	 */
	public String callback;
	
	@Override
	public PluginResult execute(String action, JSONArray args, String callbackId) {
		PluginResult result = null;

		this.callback = callbackId;
		// optJSONObject gives null when the first argument is missing or not an object. optString
		// gives an empty string for a missing url, which the length check catches.
		JSONObject options = args.optJSONObject(0);
		if (options != null) {
			String url = options.optString("url");
			if (url == null || url.length() == 0) {
				result = new PluginResult(Status.ERROR, "Url did not specified");
			} else {
				openDialog(this, url);
				result = new PluginResult(Status.NO_RESULT);
				result.setKeepCallback(true);
			}
		} else {
			result = new PluginResult(Status.ERROR, "Url did not specified");
		}

		return result;
	}


	public void openDialog(final VideoPlayer plugin, final String url) {
		Runnable runnable = new Runnable() {
			// These hold the fully qualified names of the host app's generated layout and id
			// classes. run sets them before any reflective lookup.
			String rLayout;
			String rId;
			
			public void run() {
				final Activity activity = VideoPlayer.this.cordova.getActivity();
			    String activityClassName = VideoPlayer.this.cordova.getActivity().getClass().getSimpleName();
			    // Resources are looked up by reflection in the R classes of the hosting app
			    if (activityClassName.equals("HouseLensActivity")) {
			        rLayout = "com.torvifen.houselens.R$layout";
			        rId = "com.torvifen.houselens.R$id";
			    }
			    else if(activityClassName.equals("VideoLensActivity")) {
			    	rLayout = "com.torvifen.videolens.R$layout";
			    	rId = "com.torvifen.videolens.R$id";
			    }
			    else if(activityClassName.equals("CouponLensActivity")) {
			    	rLayout = "com.torvifen.couponlens.R$layout";
			    	rId = "com.torvifen.couponlens.R$id";
			    }
			    else if(activityClassName.equals("MusicLensActivity")) {
			    	rLayout = "com.torvifen.musiclens.R$layout";
			    	rId = "com.torvifen.musiclens.R$id";
			    }
			    else {
			    	// An unrecognized activity ends here, before the orientation is changed.
			    	plugin.error("Unknown activity", plugin.callback);
			    	return;
			    }
				// After landscape is forced here, each exit path, whether error, completion or
				// close, sets portrait again.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				final Dialog dialog = new Dialog(activity,
						android.R.style.Theme_NoTitleBar);
				dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dialog.setCancelable(false);
				final VideoView video ;
				try {
				    // The layout id is read from the static field "video" of the chosen layout
				    // class. Any failure, such as a missing class or field, is caught below and
				    // restores portrait.
				    dialog.setContentView(Class.forName(rLayout).getField("video").getInt(null));

				    video = (VideoView )dialog.findViewById(Class.forName(rId).getField("VideoView").getInt(null));
				    }
				    catch (Exception e){
				    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				    	plugin.error("Unknown activity", plugin.callback);
				    	return;
				    }
				MediaController mediaController = new MediaController(activity);
				video.setMediaController(mediaController);
				video.setKeepScreenOn(true);
				video.setVideoURI(Uri.parse(url));

				// Playback is requested before the listeners are attached. onPrepared starts the
				// player again if it is not yet playing.
				video.start();
				video.requestFocus();
				video.setOnCompletionListener(new OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						dialog.dismiss();
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						JSONObject obj = new JSONObject();
						
						try {
							obj.put("cancelled", false);
						} catch (JSONException e) {
						}
						plugin.success(new PluginResult(Status.OK, obj),
								plugin.callback);
					}
				});
				final Button btnClose ;
				try {
					
				btnClose = (Button) dialog.findViewById(Class.forName(rId).getField("CloseButton").getInt(null));
				}
				 catch (Exception e){
				    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				    	plugin.error("Unknown activity", plugin.callback);
				    	return;
				    }
				// The custom buttons stay hidden until the video is prepared.
				btnClose.setVisibility(View.GONE);

				final Button btnPlay ;
			try {
				btnPlay = (Button) dialog.findViewById(Class.forName(rId).getField("PlayButton").getInt(null));
			} 
			catch (Exception e){
		    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	plugin.error("Unknown activity", plugin.callback);
		    	return;
		    }
				btnPlay.setVisibility(View.GONE);

				final Button btnPause ;
			try {
				btnPause = (Button) dialog.findViewById(Class.forName(rId).getField("PauseButton").getInt(null));
			}
			catch (Exception e){
		    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	plugin.error("Unknown activity", plugin.callback);
		    	return;
		    }
				btnPause.setVisibility(View.GONE);
				video.setOnPreparedListener(new OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						TextView label;
						try {
						   // The loading label is looked up only once the media is ready, and then
						   // removed from its parent.
						   label = (TextView) dialog.findViewById(Class.forName(rId).getField("LoadingText").getInt(null));
						}
						catch (Exception e){
					    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					    	plugin.error("Unknown activity", plugin.callback);
					    	return;
					    }
						try {
							((ViewManager) label.getParent()).removeView(label);
							// After loading, only the pause button is shown. The close button
							// appears for just one of the recognized activity names, so under the
							// others the dialog ends only when playback completes. Exceptions in
							// this block are ignored.
							btnPause.setVisibility(View.VISIBLE);
							if (activityClassName.equals("HouseLensActivity")) 
								{btnClose.setVisibility(View.VISIBLE);}

						} catch (Exception e) {
						}

						if (!mp.isPlaying())
							mp.start();
					}
				});

				// Closing early counts as cancelled and reports {cancelled:true} through the same
				// success path as completion.
				btnClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						JSONObject obj = new JSONObject();
						try {
							obj.put("cancelled", true);
						} catch (JSONException e) {
						}
						plugin.success(new PluginResult(Status.OK, obj),
								plugin.callback);
					}

				});
				// The play and pause handlers swap visibility, so at most one of the two buttons
				// shows at a time.
				btnPlay.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnPause.setVisibility(View.VISIBLE);
						btnPlay.setVisibility(View.GONE);
						video.start();
					}

				});
				btnPause.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						btnPause.setVisibility(View.GONE);
						btnPlay.setVisibility(View.VISIBLE);
						video.pause();
					}

				});
				
			
				// The dialog is shown only after every view and listener is wired.
				dialog.show();

				
			}
		};
		this.cordova.getActivity().runOnUiThread(runnable);
	
	}
}
