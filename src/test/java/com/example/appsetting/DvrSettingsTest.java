/*
 * Robolectric tests of the time-sync screen and the screens opened from other_view. Each test
 * starts DvrStandIn on an empty card, clicks through the real screens and waits for the matching
 * command to reach DvrStandIn. The reply dialog is then read and OKed through answer(). until()
 * advances both real time and the looper clock by 200 ms per step, so the screens' delayed polls
 * keep pace with the background command threads.
 */
package com.example.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.R;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Time sync and the four screens of "other settings", against the DVR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsTest {
	/**
	 * Each test gets a fresh, empty card folder.
	 */
	@Before
	public void standIn() throws Exception {
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
	}

	/** Clicks a button of the "other settings" screen and opens the screen it starts. */
	static <T extends Activity> T open(int button, Class<T> type) {
		other_view menu = Robolectric.buildActivity(other_view.class).setup().get();
		menu.findViewById(button).performClick();
		// The click must have started the expected screen, which is then built from that same
		// intent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Lets the screens' 200 ms polls run in step with real time until done holds (10 s at most). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// 50 steps of 200 ms give the 10 s limit.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(200);
			// idleFor moves the looper clock forward as well as running tasks, so postDelayed
			// polls fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue(done.getAsBoolean());
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Waits for the dialog reporting the DVR's answer, OKs it and returns its message. */
	static String answer() throws InterruptedException {
		// The newest dialog must exist and be showing before its message is read.
		until(() -> dialog() != null && dialog().isShowing());
		String message = shadowOf(dialog()).getMessage().toString();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void timeSyncSendsTodayAndNow() throws Exception {
		time_setting screen = Robolectric.buildActivity(time_setting.class).setup().get();
		Date now = new Date();
		screen.findViewById(R.id.tongbushijian).performClick();

		// The date goes as command 3005 and the time as 3006, each in str=.
		assertTrue(DvrStandIn.waitFor("cmd=3005&str=" + new SimpleDateFormat("yyyy-MM-dd").format(now), 10000));
		assertTrue(DvrStandIn.waitFor("cmd=3006&str=", 10000));
		// Joining the two strings DvrStandIn received must give a moment within 5 s of the click.
		Date sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DvrStandIn.text(3005) + " " + DvrStandIn.text(3006));
		assertTrue(Math.abs(sent.getTime() - now.getTime()) < 5000);
		assertEquals(screen.getString(R.string.setok), answer());
	}

	@Test
	public void hzSends3028AndReportsTheAnswer() throws Exception {
		hz_set screen = open(R.id.HZ, hz_set.class);

		// 60 Hz is par=1 and 50 Hz is par=0 on command 3028, and DvrStandIn keeps the value last
		// set.
		screen.findViewById(R.id.hz60).performClick();
		assertTrue(DvrStandIn.waitFor("cmd=3028&par=1", 10000));
		assertEquals(screen.getString(R.string.setok), answer());
		assertEquals(1, DvrStandIn.setting(3028));

		screen.findViewById(R.id.hz50).performClick();
		assertTrue(DvrStandIn.waitFor("cmd=3028&par=0", 10000));
		assertEquals(screen.getString(R.string.setok), answer());
		assertEquals(0, DvrStandIn.setting(3028));
	}

	@Test
	public void formatStopsRecordingThenFormatsOnOk() throws Exception {
		format_set screen = open(R.id.format, format_set.class);

		screen.findViewById(R.id.format_yes).performClick();
		// Format first stops recording with 2001 par=0; 3010 must not be sent until the dialog is
		// OKed.
		assertTrue(DvrStandIn.waitFor("cmd=2001&par=0", 10000));
		assertTrue(DvrStandIn.requests().stream().noneMatch(r -> r.contains("cmd=3010")));
		assertEquals(screen.getString(R.string.setok), answer());
		assertTrue(DvrStandIn.waitFor("cmd=3010&par=1", 10000));
	}

	@Test
	public void factoryDefaultResetsTheDvrAndTheLanguage() throws Exception {
		// The app starts in language 2, both in its static state and in config.txt.
		language_setting.set_language_value(2);
		GetDVRCurMenuInfo.SetFL_language(2);
		File config = new File(BitmapUtils.getSDPath(), "config.txt");
		Files.write(config.toPath(), "2\n".getBytes());
		default_set screen = open(R.id.default_set, default_set.class);

		screen.findViewById(R.id.default_yes).performClick();
		// Factory default sends 3011 and also returns the language to 1, rewriting config.txt.
		assertTrue(DvrStandIn.waitFor("cmd=3011", 10000));
		assertEquals(1, language_setting.get_language());
		assertEquals("1", Files.readAllLines(config.toPath()).get(0));
		answer();
		// The title is the Chinese text once the answer dialog is OKed, since language 1 is now in
		// effect.
		assertEquals("恢复出厂设置", ((TextView) screen.findViewById(R.id.title_gray_txt)).getText().toString());
	}

	@Test
	public void versionShowsTheDvrsVersion() throws Exception {
		// DvrStandIn's version string is what the screen must show once the 3012 reply is read.
		DvrStandIn.setVersion("DVR-V6-TEST");
		version_set screen = open(R.id.version_set, version_set.class);

		assertTrue(DvrStandIn.waitFor("cmd=3012", 10000));
		TextView shown = (TextView) screen.findViewById(R.id.vertion_data);
		until(() -> "DVR-V6-TEST".equals(shown.getText().toString()));
		// The app line ends with the app's version name, " 1.0".
		assertTrue(((TextView) screen.findViewById(R.id.vertion_appdata)).getText().toString().endsWith(" 1.0"));
	}
}
