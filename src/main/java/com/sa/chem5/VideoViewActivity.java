/*
 * Plays one bundled raw video chosen by the "videoname" extra and closes when playback ends.
 * onCreate maps the name to an android.resource URI, sizes the view to the display, attaches
 * playback controls and starts the video at once.
 */
package com.sa.chem5;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoViewActivity extends Activity {

	private VideoView videoView;
	MediaController media_Controller;
	DisplayMetrics dm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		
		String uriPath = "";
		// CallVideo always adds this extra. A name that matches none of the checks below leaves
		// uriPath as it is set above.
		String name = this.getIntent().getExtras().getString("videoname");
		
		if(name.equals("chem5_6")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_6;
		}
		
		if(name.equals("chem5_25")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_25;
		}

		if(name.equals("chem5_27_2")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_27_2;
		}
			
		if(name.equals("chem5_27_1")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_27_1;
		}
		
		if(name.equals("chem5_29_2")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_29_2;
		}
		
		if(name.equals("chem5_29_1")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_29_1;
		}
		
		if(name.equals("chem5_32")){
		    uriPath = "android.resource://" + getPackageName() + "/"+R.raw.chem5_32;
		}

		videoView = (VideoView) findViewById(R.id.video_player_view);
		
		media_Controller = new MediaController(this);
		    
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// The display size is set as the minimum, so the view fills at least the whole screen.
		videoView.setMinimumWidth(width);
		videoView.setMinimumHeight(height);
		videoView.setMediaController(media_Controller);
		videoView.setVideoURI(Uri.parse(uriPath));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Finishing returns to the game activity that started this one.
				finish();
			}
		});
		videoView.start();
		
	}
	
}
