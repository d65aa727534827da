/*
 * Runs the app as the launcher would: DvrStandIn serves a card under target/ with two MOV files,
 * bg_opening is launched and the test waits for the intent it starts. That intent builds
 * MainActivity, and its visible texts are printed along with those of any dialog over it. The
 * screen is then drawn into a bitmap and saved as a PNG, which is why the class runs in
 * Robolectric's native graphics mode, where drawing produces real pixels.
 */
package com.example.rtstvlc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android's launcher would (README: the start command): the DVR stand-in serves
 * a card of sample files, bg_opening is launched and opens MainActivity, whose texts are printed
 * and whose screen is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// The card lives under target/, not in a temporary folder, so it stays after the run;
		// mkdirs also makes the parent folders.
		File card = new File("target/dvr-card");
		new File(card, "CARDV/MOVIE").mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(card, "CARDV/MOVIE/2014_0101_004009_025.MOV"), "rw")) {
			// setLength gives each file its byte size without writing any data.
			f.setLength(1572864);
		}
		try (RandomAccessFile f = new RandomAccessFile(new File(card, "CARDV/MOVIE/2014_0101_005012_026.MOV"), "rw")) {
			f.setLength(3146240);
		}
		DvrStandIn.start(card);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.example.rtstvlc", bg_opening.class.getName());
		Robolectric.buildActivity(bg_opening.class, launcher).setup();
		Intent next = null;
		// This polls every 100 ms with no deadline, so the test waits for as long as bg_opening
		// takes to start the next activity.
		while (next == null) {
			Thread.sleep(100);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("==== " + main.getClass().getSimpleName() + " shows:");
		print(main.getWindow().getDecorView());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("==== and a dialog over it:");
			print(dialog.getWindow().getDecorView());
		}

		View root = main.getWindow().getDecorView();
		// The decor view's size after setup sets the bitmap's size; with PNG the quality value of
		// 100 makes no difference.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== saved target/main-screen.png");
	}

	static void print(View view) {
		// A view that is not visible is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons extend TextView, so their labels are printed too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
