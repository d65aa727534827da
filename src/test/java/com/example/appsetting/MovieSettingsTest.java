/*
 * Drives the live view, the movie setting screens and white balance under Robolectric against
 * DvrStandIn, and also feeds hand-built replies straight to GetDVRCurMenuInfo's parser. A screen
 * is built from the intent its button started, so the static values GetDVRCurMenuInfo kept from
 * the latest reply decide which button it marks. Waiting comes in two kinds: until and clickUntil
 * spin in real time for work done on the app's own threads, while dialogAfter moves the main
 * looper's clock on for a screen's 200 ms reply poll. Each nextStarted call takes one queued
 * intent off, so tests keep the one they need in a one-slot array that a lambda can fill.
 */
package com.example.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.MainActivity;
import com.example.rtstvlc.R;
import com.example.rtstvlc.VideoPlayerActivity;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Live view (main "live" tab), the movie settings screens, white balance and the 3014 parse. */
@RunWith(RobolectricTestRunner.class)
public class MovieSettingsTest {
	/**
	 * Each test starts DvrStandIn again over a new empty temporary folder as its card, so no
	 * setting or request is left over from an earlier test.
	 */
	@Before
	public void dvrUp() throws Exception {
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
	}

	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// Ten seconds of real time, checked every 50 ms; the assertion fails with the waited-for
		// name only once the deadline has passed and the condition is still false.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static Intent nextStarted() {
		// Robolectric removes the intent it returns from its queue, so a second call gives the
		// next started activity, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Clicks a main-screen button until it goes on: it goes on only once the heartbeat reply that
	 * the same click asks for (and checks 100-300 ms later) has been read as 0.
	 */
	static void clickUntil(View button, BooleanSupplier wentOn) throws InterruptedException {
		// The loop is do-while, so at least one click is made; the 300 ms sleep covers the 100-300
		// ms window in which the click checks its heartbeat reply.
		long end = System.currentTimeMillis() + 10000;
		do {
			button.performClick();
			if (wentOn.getAsBoolean()) {
				return;
			}
			Thread.sleep(300);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("the main screen's button never went on");
	}

	/**
	 * Clicks, then requires that an activity of the expected class was started, and returns its
	 * intent so the caller can build that screen.
	 */
	static Intent opens(Activity from, int button, Class<?> expected) {
		from.findViewById(button).performClick();
		Intent next = nextStarted();
		assertNotNull(next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Index 2 of getCompoundDrawables is the right-hand drawable; a button counts as marked when
	 * that drawable was created from the redbox resource.
	 */
	static boolean marked(Activity screen, int button) {
		return shadowOf(((Button) screen.findViewById(button)).getCompoundDrawables()[2])
				.getCreatedFromResId() == R.drawable.redbox;
	}

	/** Runs the screen's 200 ms reply poll for {@code ms} more; the message of a dialog it shows. */
	static String dialogAfter(long ms) {
		// This is looper time, not real time: 200 ms runs one pass of the poll, 1800 ms runs nine.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Returns null both when no dialog was ever shown and when the latest one has been closed.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	static long count(String part) {
		// Counts every request DvrStandIn recorded whose text contains part, so the same command
		// sent twice counts twice.
		return DvrStandIn.requests().stream().filter(r -> r.contains(part)).count();
	}

	@Test
	public void liveTabPlaysTheStreamAndItsSettingsOpenTheMovieScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A one-slot array lets the lambda keep the intent it took off the queue, since a lambda
		// cannot assign a local variable.
		Intent[] live = new Intent[1];
		clickUntil(main.findViewById(R.id.button_viewrtsp_main), () -> (live[0] = nextStarted()) != null);
		assertEquals(VideoPlayerActivity.class.getName(), live[0].getComponent().getClassName());
		// Each command must reach DvrStandIn within 5 s after the live button goes on; only their
		// arrival is checked, not their order.
		for (String cmd : new String[] {"cmd=3024", "cmd=3014", "cmd=3005&str=", "cmd=3006&str=", "cmd=3001&par=1"}) {
			assertTrue(cmd, DvrStandIn.waitFor(cmd, 5000));
		}

		Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, live[0]).setup().get();
		VideoView video = player.findViewById(R.id.main_surface);
		assertEquals("rtsp://192.168.1.254/XXXX.mov", shadowOf(video).getVideoURIString());
		assertEquals(player.getString(R.string.movie_view_label),
				((TextView) player.findViewById(R.id.video_title_txt)).getText().toString());

		// Each opens call takes its own intent off the queue, so all seven setting screens below
		// are checked against the one menu activity.
		Intent setup = opens(player, R.id.video_title_btn_set, playrtsp_setup.class);
		Activity menu = Robolectric.buildActivity(playrtsp_setup.class, setup).setup().get();
		opens(menu, R.id.movie_HDR_set, hdr_set.class);
		opens(menu, R.id.movie_motion_set, motiondet_set.class);
		opens(menu, R.id.movie_audio_set, audio_set.class);
		opens(menu, R.id.movie_datastamp_set, datestamp_set.class);
		opens(menu, R.id.movie_Gsensor_set, gsensor_setting.class);
		opens(menu, R.id.movie_moviesize_set, movie_size_setting.class);
		opens(menu, R.id.movie_cycrec_set, cyc_rec_time_setting.class);

		menu.findViewById(R.id.titlegray_btn_return).performClick();
		assertTrue(menu.isFinishing());
		player.findViewById(R.id.video_title_btn_return).performClick();
		assertTrue(player.isFinishing());
	}

	/** A setting screen marks the value of the latest 3014 reply, sends a choice, and confirms it. */
	@Test
	public void movieSizeMarksTheDvrValueSendsTheChoiceAndConfirms() throws Exception {
		// Recording is flagged off; the cyclic-recording test below shows the dialog a setting
		// button brings while it is on.
		VideoPlayerActivity.setstatusrecorde(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View sizeButton = main.findViewById(R.id.btnvideosizesetting);
		// The first click is made while DvrStandIn reports 3, and its started intent is dropped by
		// the condition; only after that value is parsed does the reported value change to 1.
		DvrStandIn.setSetting(2002, 3);
		clickUntil(sizeButton, () -> nextStarted() != null);
		until("first 3014 read", () -> GetDVRCurMenuInfo.GetFL_MOVIE_SIZE() == 3);
		DvrStandIn.setSetting(2002, 1);
		Intent[] next = new Intent[1];
		// The second click's intent is kept, and its 3014 reply must be parsed as 1, so the screen
		// below has to show the newer value rather than the first one.
		clickUntil(sizeButton, () -> (next[0] = nextStarted()) != null);
		assertEquals(movie_size_setting.class.getName(), next[0].getComponent().getClassName());
		until("second 3014 read", () -> GetDVRCurMenuInfo.GetFL_MOVIE_SIZE() == 1);
		// let the click's last replies (date, time) be read before the screen waits for its own
		until("time sync sent", () -> count("cmd=3006") >= 2);
		Thread.sleep(500);

		Activity screen = Robolectric.buildActivity(movie_size_setting.class, next[0]).setup().get();
		// Value 1 marks the 1280x720_60 button; choosing VGA then sends par=3, so VGA stands for 3
		// in the same numbering.
		assertTrue(marked(screen, R.id.btnsize1280x720_60));
		screen.findViewById(R.id.btnsizevga).performClick();
		assertTrue(marked(screen, R.id.btnsizevga));
		assertFalse(marked(screen, R.id.btnsize1280x720_60));
		assertTrue(DvrStandIn.waitFor("cmd=2002&par=3", 5000));
		// The parser keeps the name of the last command it read; seeing 2002 there means the reply
		// to the choice has been read before the screen's poll runs.
		until("2002 reply read", () -> "2002".equals(GetDVRCurMenuInfo.GetFL_cmdname()));
		assertEquals(screen.getString(R.string.setok), dialogAfter(200));
		// DvrStandIn now holds the chosen 3, so the request carried the value as well as reaching
		// it.
		assertEquals(3, DvrStandIn.setting(2002));
	}

	@Test
	public void noReplyShowsSetFailAfterTwoSeconds() throws Exception {
		// Set before the screen is built, because hdr_set marks whatever value GetDVRCurMenuInfo
		// holds when it opens.
		GetDVRCurMenuInfo.SetFL_MOVIE_HDR(0);
		Activity menu = Robolectric.buildActivity(playrtsp_setup.class).setup().get();
		Intent hdr = opens(menu, R.id.movie_HDR_set, hdr_set.class);
		Activity screen = Robolectric.buildActivity(hdr_set.class, hdr).setup().get();
		assertTrue(marked(screen, R.id.hdr_off));

		// With DvrStandIn set down, the click still marks on and stores 1 locally, yet no reply
		// comes to confirm it.
		DvrStandIn.setDown(true);
		screen.findViewById(R.id.hdr_on).performClick();
		assertTrue(marked(screen, R.id.hdr_on));
		assertEquals(1, GetDVRCurMenuInfo.GetFL_MOVIE_HDR());
		// 1800 ms with no dialog and then one after 200 ms more pins setfail to the two-second
		// mark (1800 + 200 = 2000).
		assertNull(dialogAfter(1800));
		assertEquals(screen.getString(R.string.vlcsetfail), dialogAfter(200));
	}

	@Test
	public void cyclicRecordingWhileRecordingAsksToStopFirst() throws Exception {
		DvrStandIn.setSetting(2003, 4);
		VideoPlayerActivity.setstatusrecorde(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// While recording is flagged on, the click shows a dialog instead of opening the screen,
		// and no intent is queued.
		clickUntil(main.findViewById(R.id.btncycrecsetting), () -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.string_plsstoprec), shadowOf(ask).getMessage().toString());
		assertNull(nextStarted());

		// Confirming clears the flag, sends 2001 with par=0 and only then starts the
		// cyclic-recording screen.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(VideoPlayerActivity.getstatusrecorde());
		assertTrue(DvrStandIn.waitFor("cmd=2001&par=0", 5000));
		Intent next = nextStarted();
		assertEquals(cyc_rec_time_setting.class.getName(), next.getComponent().getClassName());
		until("3014 read", () -> GetDVRCurMenuInfo.GetFL_MOVIE_CYCLIC_REC() == 4);
		Activity screen = Robolectric.buildActivity(cyc_rec_time_setting.class, next).setup().get();
		// The reported value 4 marks the 10-minute button.
		assertTrue(marked(screen, R.id.btncyc_10min));
	}

	@Test
	public void whiteBalanceMarksAndStoresTheChoiceWithoutARequestForIt() throws Exception {
		// Stored value 0 marks the auto button; picking yintian stores 2 in GetDVRCurMenuInfo.
		GetDVRCurMenuInfo.SetFL_WB(0);
		Activity awb = Robolectric.buildActivity(awb_set.class).setup().get();
		assertTrue(marked(awb, R.id.awb_auto));
		awb.findViewById(R.id.awb_yintian).performClick();
		assertTrue(marked(awb, R.id.awb_yintian));
		assertFalse(marked(awb, R.id.awb_auto));
		assertEquals(2, GetDVRCurMenuInfo.GetFL_WB());
		// A freshly built screen marks yintian too, so the choice is read back from the stored
		// value.
		assertTrue(marked(Robolectric.buildActivity(awb_set.class).setup().get(), R.id.awb_yintian));

		// the screen stops recording first (2001 par=0); its own code 18 builds no URL
		assertTrue(DvrStandIn.waitFor("cmd=2001&par=0", 5000));
		// The 500 ms gives any later request time to arrive before the single request is counted.
		Thread.sleep(500);
		assertEquals(1, DvrStandIn.requests().size());
	}

	/**
	 * Takes command and status values in pairs; an odd count makes the last pairs[i + 1] index out
	 * of bounds.
	 */
	static StringBuffer reply(int... pairs) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function>");
		for (int i = 0; i < pairs.length; i += 2) {
			b.append("<Cmd>").append(pairs[i]).append("</Cmd><Status>").append(pairs[i + 1]).append("</Status>");
		}
		// A StringBuffer is returned because that is what GetDVRMenuInfoFromStrBUFFER takes.
		return new StringBuffer(b.append("</Function>"));
	}

	@Test
	public void everyMenuReplyIsReadInFull() {
		// Every value in the second reply differs from its value in the first, so any field the
		// second parse skipped would still hold the first value and fail below.
		GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(reply(2002, 0, 2003, 2, 2004, 0, 2005, 6, 2006, 0, 2007, 1,
				2008, 1, 2010, 3, 2011, 2, 2016, 0, 1002, 4, 3009, 0));
		GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(reply(2002, 3, 2003, 4, 2004, 1, 2005, 2, 2006, 1, 2007, 0,
				2008, 0, 2010, 1, 2011, 3, 2016, 1, 1002, 2, 3009, 0));
		assertEquals(3, GetDVRCurMenuInfo.GetFL_MOVIE_SIZE());
		assertEquals(4, GetDVRCurMenuInfo.GetFL_MOVIE_CYCLIC_REC());
		assertEquals(1, GetDVRCurMenuInfo.GetFL_MOVIE_HDR());
		assertEquals(2, GetDVRCurMenuInfo.GetFL_EV());
		assertEquals(1, GetDVRCurMenuInfo.GetFL_MOVIE_MOTION_DET());
		assertEquals(0, GetDVRCurMenuInfo.GetFL_MOVIE_AUDIO());
		assertEquals(0, GetDVRCurMenuInfo.GetFL_MOVIE_DATEIMPRINT());
		assertEquals(1, GetDVRCurMenuInfo.GetFL_APPPREVIEWSIZE());
		assertEquals(3, GetDVRCurMenuInfo.GetFL_GSENSOR());
		assertEquals(1, GetDVRCurMenuInfo.GetFL_RECSTATUS());
		assertEquals(2, GetDVRCurMenuInfo.GetFL_PHOTO_SIZE());
	}

	@Test
	public void aReplyMissingATagEndsThereAndTheNextIsReadFromItsStart() {
		// Both fields start at 0, so a change can only come from the parses below.
		GetDVRCurMenuInfo.SetFL_MOVIE_SIZE(0);
		GetDVRCurMenuInfo.SetFL_MOVIE_HDR(0);
		// The 2004 entry has no Status, so reading stops there: 2002 gets its 2 and HDR keeps 0.
		GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(new StringBuffer(
				"<Function><Cmd>2002</Cmd><Status>2</Status><Cmd>2004</Cmd></Function>"));
		assertEquals(2, GetDVRCurMenuInfo.GetFL_MOVIE_SIZE());
		assertEquals(0, GetDVRCurMenuInfo.GetFL_MOVIE_HDR());
		// A Status with no Cmd before it changes nothing, so movie size stays 2.
		GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(new StringBuffer("<Function><Status>1</Status></Function>"));
		assertEquals(2, GetDVRCurMenuInfo.GetFL_MOVIE_SIZE());

		// A well-formed reply after the broken ones is read from its start and sets both fields to
		// 1.
		GetDVRCurMenuInfo.GetDVRMenuInfoFromStrBUFFER(reply(2002, 1, 2004, 1, 3009, 0));
		assertEquals(1, GetDVRCurMenuInfo.GetFL_MOVIE_SIZE());
		assertEquals(1, GetDVRCurMenuInfo.GetFL_MOVIE_HDR());
	}

	@Test
	public void bothWritersOfTheMenuFileKeepEveryFieldInPlace() throws Exception {
		File file = new File(BitmapUtils.getSDPath(), "DAZAvideo/config.txt");
		file.getParentFile().mkdirs();
		// Thirty-two arguments are passed, and the expected text holds the first 31 of them; the
		// final 1 does not appear in the file.
		new GetDVRCurMenuInfo().setFileInfo(4, 2, 0, 0, 12, 0, 0, 1, 1, 0, 2, 0, 0, 0, 0, 2, 0, 0, 1, 1, 0, 0, 0, 3, 0,
				0, 1, 999, 0, 0, 0, 1);
		String written = new String(Files.readAllBytes(file.toPath()));
		assertEquals("4,2,0,0,12,0,0,1,1,0,2,0,0,0,0,2,0,0,1,1,0,0,0,3,0,0,1,999,0,0,0", written);
		// savemenuinfo writes from the values the previous call left, so both writers must produce
		// the same text, field for field.
		GetDVRCurMenuInfo.savemenuinfo();
		assertEquals(written, new String(Files.readAllBytes(file.toPath())));
	}
}
