/*
 * Checks three behaviours of MainActivity: the start-recording dialog it shows on opening while
 * recording is flagged off, quitting on a second back press, and ending its polling thread once
 * destroyed. The first test alone starts DvrStandIn, because only there is a request checked.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import dvrstandin.DvrStandIn;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startRecordingDialogSendsStartToTheDvr() throws Exception {
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
		// Recording flagged off makes the main screen open with the plsstartrec dialog.
		VideoPlayerActivity.setstatusrecorde(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.string_plsstartrec), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Confirming sets the flag and sends 2001 with par=1, and DvrStandIn then holds 1 for that
		// setting.
		assertTrue(VideoPlayerActivity.getstatusrecorde());
		assertTrue(DvrStandIn.waitFor("cmd=2001&par=1", 5000));
		assertEquals(1, DvrStandIn.setting(2001));
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back press only warns with a toast; the second, made right after, finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.vlc_quitwarning), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingTheMainScreenEndsItsPollingThread() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
		// StartTest.threadOf gets the thread named "MyHandlerThread" that setup starts, so the
		// test can join it after destroy.
		Thread thread = StartTest.threadOf("MyHandlerThread", main::setup);
		main.destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
