/*
 * Decodes the image file named in the "filepath" extra and shows it full-screen; a file
 * BitmapFactory cannot decode yields null and an empty view.
 */
package com.example.rtstvlc;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the picture given in the "filepath" extra.
 */
public class jpgviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jpgview);
		((ImageView) findViewById(R.id.imageView1)).setImageBitmap(
				BitmapFactory.decodeFile(getIntent().getStringExtra("filepath")));
	}
}
