/*
 * Plays a video stream on a title-less screen. The title bar's buttons either finish the screen or
 * open playrtsp_setup over it. The recording flag is static, so any screen can read or change it
 * through the two accessors without holding an instance. Playback stops in onDestroy.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.appsetting.playrtsp_setup;

/**
 * Live view of the DVR. The "filepath" extra "NULL" plays the DVR's live stream; any other value
 * is played as given. Also keeps whether the DVR is recording, for every screen.
 */
public class VideoPlayerActivity extends Activity {
	/**
	 * Static, so one value is shared by every screen and by tests, and it outlives the activity.
	 */
	private static boolean statusrecorde = false;
	private String editUri = "rtsp://192.168.1.254/XXXX.mov";
	VideoView videoView;

	public static boolean getstatusrecorde() {
		return statusrecorde;
	}

	public static void setstatusrecorde(boolean status) {
		statusrecorde = status;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);

		String filepath = getIntent().getStringExtra("filepath");
		// Comparing from the "NULL" constant means a missing extra does not throw here. Only that
		// exact string selects editUri; anything else, including null, is passed on as the URI.
		String uri = "NULL".equals(filepath) ? editUri : filepath;
		((TextView) findViewById(R.id.video_title_txt)).setText(getResources().getText(R.string.movie_view_label));
		((Button) findViewById(R.id.video_title_btn_return)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.video_title_btn_set)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VideoPlayerActivity.this, playrtsp_setup.class);
				startActivity(intent);
			}
		});

		videoView = (VideoView) findViewById(R.id.main_surface);
		videoView.setVideoURI(Uri.parse(uri));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Stopping playback on destroy releases the player along with the screen.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
