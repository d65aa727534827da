/*
 * Plays the file named in the "filepath" extra full-screen as soon as the screen opens. The play
 * button toggles between pause and resume, and its icon shows the action that a press will take
 * next.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.VideoView;

/**
 * Plays the file given in the "filepath" extra; the play button pauses and resumes it.
 */
public class MediaPlayerActivity extends Activity {
	VideoView videoView;
	Button play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mediaplayer);

		videoView = (VideoView) findViewById(R.id.mSurfaceView);
		play = (Button) findViewById(R.id.play);
		videoView.setVideoPath(getIntent().getStringExtra("filepath"));
		videoView.start();
		// Playback starts at once, so the button opens on the pause icon.
		play.setBackgroundResource(R.drawable.ic_pause_nor);
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The player's own isPlaying state picks the branch, so the icon cannot fall out
				// of step with playback.
				if (videoView.isPlaying()) {
					videoView.pause();
					play.setBackgroundResource(R.drawable.ic_play_nor);
				} else {
					videoView.start();
					play.setBackgroundResource(R.drawable.ic_pause_nor);
				}
			}
		});
	}
}
