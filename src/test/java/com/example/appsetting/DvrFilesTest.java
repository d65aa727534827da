/*
 * Robolectric tests of the DVR file list, downloads and deletes, run against DvrStandIn serving a
 * temporary card folder. card() builds the card with two movies and resets the static recording
 * flag. The helpers open MainActivity, click the file-list tab until the heartbeat lets it
 * through, and build the IconList the tab starts. Downloads are followed by idling the main looper
 * until the progress bar reaches 100. Some tests also set static fields on sendcmd_to_dvr directly
 * to control what the list shows.
 */
package com.example.appsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.MainActivity;
import com.example.rtstvlc.R;
import com.example.rtstvlc.SmartDownloadActivity;
import com.example.rtstvlc.VideoPlayerActivity;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DvrFilesTest {
	/**
	 * A fixed modification time makes the row timestamps predictable; B.MOV is set one minute
	 * later.
	 */
	static final long TIME = 1400000000000L;
	File movies;
	byte[] a;

	/** A card with A.MOV (1,572,864 bytes) and B.MOV (1 MB + 1000 bytes) in CARDV/MOVIE. */
	void card() throws Exception {
		File card = Files.createTempDirectory("card").toFile();
		movies = new File(card, "CARDV/MOVIE");
		movies.mkdirs();
		// 1,572,864 bytes is 1.5 × 1,048,576, so the row shows "1.5 M"; B.MOV's 1,049,576 bytes is
		// about 1.001 MB and shows "1.0 M".
		a = new byte[1572864];
		// A seeded Random makes A.MOV's content the same on every run and non-zero, so the
		// byte-for-byte check after download means something.
		new Random(3).nextBytes(a);
		Files.write(new File(movies, "A.MOV").toPath(), a);
		Files.write(new File(movies, "B.MOV").toPath(), new byte[1048576 + 1000]);
		new File(movies, "A.MOV").setLastModified(TIME);
		new File(movies, "B.MOV").setLastModified(TIME + 60000);
		// DvrStandIn now answers commands and serves files from this card folder.
		DvrStandIn.start(card);
		// The recording flag is static and survives from one test to the next, so each test resets
		// it.
		VideoPlayerActivity.setstatusrecorde(false);
	}

	static void idle() {
		// Runs every task already posted to the main looper, including those that background
		// threads posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clickFileListTab(MainActivity main) {
		main.findViewById(R.id.button_download_filelst_main).performClick();
		idle();
	}

	static IconList list(Intent intent) {
		assertEquals(IconList.class.getName(), intent.getComponent().getClassName());
		assertEquals("DVRfile", intent.getStringExtra("filetype"));
		// setup() takes the activity through create, start and resume, and idle() then lets its
		// posted work run.
		IconList list = Robolectric.buildActivity(IconList.class, intent).setup().get();
		idle();
		return list;
	}

	/**
	 * Clicks the file-list tab until it goes on: it goes on only once the heartbeat that the same
	 * click asks for (and checks 400 ms later) has been read as 0.
	 */
	static void clickUntil(MainActivity main, BooleanSupplier wentOn) throws InterruptedException {
		// Clicking gives up after 10 s of real time.
		long end = System.currentTimeMillis() + 10000;
		do {
			clickFileListTab(main);
			if (wentOn.getAsBoolean()) {
				return;
			}
			// The pause gives the heartbeat reply time to arrive before the next click checks it.
			Thread.sleep(300);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("the file-list tab never went on");
	}

	static IconList openList() throws InterruptedException {
		// A one-slot array lets the lambda hand the started intent back out, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		clickUntil(Robolectric.buildActivity(MainActivity.class).setup().get(), () -> (next[0] = nextStarted()) != null);
		return list(next[0]);
	}

	static String row(IconList list, int i) {
		ListView view = list.getListView();
		// Passing a null convertView makes the adapter build a fresh row, so nothing recycled can
		// leak into the text read back.
		android.view.View row = view.getAdapter().getView(i, null, view);
		return ((TextView) row.findViewById(R.id.title)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.text)).getText();
	}

	static AlertDialog clickRow(IconList list, int i) {
		ListView view = list.getListView();
		view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
		idle();
		// Clicking a row shows a dialog, and the newest dialog is taken to be that one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Runs the download screen the intent opens until its progress reaches 100. */
	static SmartDownloadActivity download(Intent intent) throws Exception {
		assertEquals(SmartDownloadActivity.class.getName(), intent.getComponent().getClassName());
		SmartDownloadActivity d = Robolectric.buildActivity(SmartDownloadActivity.class, intent).setup().get();
		ProgressBar bar = d.findViewById(R.id.downloadProgressBar);
		long end = System.currentTimeMillis() + 10000;
		// Each pass sleeps so the download threads progress in real time, then idles so their
		// progress updates reach the bar.
		while (bar.getProgress() < 100 && System.currentTimeMillis() < end) {
			Thread.sleep(300);
			idle();
		}
		assertEquals(100, bar.getProgress());
		return d;
	}

	static File local(String name) {
		// The app saves downloads under DAZAvideo on external storage.
		return new File(BitmapUtils.getSDPath() + "/DAZAvideo/" + name);
	}

	@Test
	public void fileListTabListsNameTimeAndSizeInTenthsOfMbAndWarnsWhenTheDvrIsDown() throws Exception {
		card();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the DVR down and the heartbeat value forced to 99, the click must show the warning
		// toast and start nothing.
		DvrStandIn.setDown(true);
		sendcmd_to_dvr.Setdvr_3016_heartbeat(99);
		clickFileListTab(main);
		assertEquals(main.getString(R.string.vlc_warningdata), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// Once the DVR is back up, a later click reads heartbeat 0 and starts the list.
		DvrStandIn.setDown(false);
		Intent[] next = new Intent[1];
		clickUntil(main, () -> (next[0] = nextStarted()) != null);
		IconList list = list(next[0]);
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		assertEquals(2, list.getListView().getAdapter().getCount());
		// Rows follow the card order A then B, each reading "name | time size".
		assertEquals("A.MOV | " + f.format(new Date(TIME)) + " 1.5 M", row(list, 0));
		assertEquals("B.MOV | " + f.format(new Date(TIME + 60000)) + " 1.0 M", row(list, 1));
	}

	@Test
	public void rowDownloadFetchesTheWholeFileAndAgainOffersRedownloadThatReplacesIt() throws Exception {
		card();
		IconList list = openList();
		// The file must be absent before the download so that the later check proves this download
		// wrote it.
		assertFalse(local("A.MOV").exists());
		AlertDialog rowDialog = clickRow(list, 0);
		press(rowDialog, DialogInterface.BUTTON_POSITIVE);
		SmartDownloadActivity d = download(nextStarted());
		assertArrayEquals(a, Files.readAllBytes(local("A.MOV").toPath()));
		assertEquals(d.getString(R.string.success), ((TextView) d.findViewById(R.id.downloadinfo)).getText().toString());
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(done.isShowing());
		// The completion dialog's message is the local download folder.
		assertEquals(BitmapUtils.getSDPath() + "/DAZAvideo/", shadowOf(done).getMessage().toString());
		// After more time passes, exactly one dialog ending in the folder path must have been
		// shown; a second would mean the completion was reported twice.
		Thread.sleep(300);
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
				&& shadowOf((AlertDialog) dialog).getMessage().toString().endsWith("/DAZAvideo/")).count());

		// The local copy is made 100 bytes longer than the DVR's file, so it no longer matches the
		// original.
		try (RandomAccessFile spoilt = new RandomAccessFile(local("A.MOV"), "rw")) {
			spoilt.setLength(a.length + 100);
			spoilt.write(new byte[100]);
		}
		press(clickRow(list, 0), DialogInterface.BUTTON_POSITIVE);
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Clicking Download for a file already saved prompts "<name>  <downloaded>", with two
		// spaces between the parts.
		assertEquals("A.MOV  " + list.getString(R.string.downloaded), shadowOf(prompt).getMessage().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		download(nextStarted());
		// After the redownload the local file is the exact 1,572,864 original bytes again, so the
		// extra 100 bytes are gone.
		assertArrayEquals(a, Files.readAllBytes(local("A.MOV").toPath()));
	}

	@Test
	public void aDownloadLeftOrFailingShowsNoSuccess() throws Exception {
		card();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartDownloadActivity.class)
				.putExtra("filepath", "A:\\CARDV\\MOVIE\\A.MOV").putExtra("filename", "A.MOV");
		// A 2 s delay on A.MOV keeps the download running after the activity is destroyed on the
		// next line.
		DvrStandIn.setDelay("A.MOV", 2000);
		Robolectric.buildActivity(SmartDownloadActivity.class, intent).create().destroy();
		// The download that was left still finishes writing the whole file.
		MovieSettingsTest.until("the left download's file", () -> local("A.MOV").length() == a.length);
		Thread.sleep(300);
		idle();
		// A download whose screen is gone must show no success dialog.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// With the DVR down, the download screen reports the error string instead.
		DvrStandIn.setDown(true);
		SmartDownloadActivity d = Robolectric.buildActivity(SmartDownloadActivity.class, intent).setup().get();
		TextView info = d.findViewById(R.id.downloadinfo);
		DvrSettingsTest.until(() -> info.getText().toString().equals(d.getString(R.string.error)));
		assertEquals(d.getString(R.string.error), info.getText().toString());
	}

	@Test
	public void aCommandSentWhileTheFileListIsOnItsWayLeavesTheListKept() throws Exception {
		card();
		// The "null" marker lets the wait below tell when a real list has arrived.
		sendcmd_to_dvr.strBuffer_filelist = new StringBuffer("null");
		// Holding the 3015 reply for 1 s makes the heartbeat below go out while the list reply is
		// still on its way.
		DvrStandIn.setDelay("cmd=3015", 1000);
		new sendcmd_to_dvr().SendCmd1(sendcmd_to_dvr.Getfilelist_from_DVR);
		assertTrue(DvrStandIn.waitFor("cmd=3015", 5000));
		new sendcmd_to_dvr().SendCmd1(sendcmd_to_dvr.DvrHeartBeat_3016);
		MovieSettingsTest.until("the file list", () -> !sendcmd_to_dvr.getcmdfilelistdate().toString().equals("null"));
		// The list that arrives is the full two-file reply, so the heartbeat sent meanwhile did
		// not replace it.
		assertEquals(2, FileInfo.getfilelistnum(sendcmd_to_dvr.getcmdfilelistdate()));
	}

	@Test
	public void rowDeleteRemovesTheFileOnTheDvrAndTheListReloadsWithoutIt() throws Exception {
		card();
		IconList list = openList();
		// The neutral button of a row's dialog is Delete; row 1 is B.MOV.
		press(clickRow(list, 1), DialogInterface.BUTTON_NEUTRAL);
		// Delete is command 4003, carrying the file's DVR path.
		assertTrue(DvrStandIn.waitFor("cmd=4003&str=A:\\CARDV\\MOVIE\\B.MOV", 10000));
		long end = System.currentTimeMillis() + 10000;
		while (new File(movies, "B.MOV").exists() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(new File(movies, "B.MOV").exists());
		// After the delete the list screen finishes and starts a new IconList, which then shows
		// only A.MOV.
		assertTrue(list.isFinishing());
		IconList reloaded = list(nextStarted());
		assertEquals(1, reloaded.getListView().getAdapter().getCount());
		assertTrue(row(reloaded, 0).startsWith("A.MOV | "));
	}

	@Test
	public void whileRecordingTheFileListTabStopsRecordingOnOkAndOpensTheList() throws Exception {
		card();
		// While recording, the tab shows the stop-recording dialog instead of opening the list.
		VideoPlayerActivity.setstatusrecorde(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickUntil(main, () -> ShadowAlertDialog.getLatestDialog() != null);
		assertNull(nextStarted());
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.string_plsstoprec), shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// OK sends 2001 with par=0, clears the recording flag and then opens the list.
		assertTrue(DvrStandIn.waitFor("cmd=2001&par=0", 5000));
		assertFalse(VideoPlayerActivity.getstatusrecorde());
		assertEquals(2, list(nextStarted()).getListView().getAdapter().getCount());
	}

	@Test
	public void fileInfoParsesEachFileOfAReplyInOrder() {
		// Three File entries with names F1 to F3, sizes 1000 to 3000 and days 01 to 03; indexes
		// run from 1.
		StringBuffer reply = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><LIST>");
		for (int i = 1; i <= 3; i++) {
			reply.append("<ALLFile><File><NAME>F" + i + ".MOV</NAME><FPATH>A:\\CARDV\\MOVIE\\F" + i
					+ ".MOV</FPATH><SIZE>" + i * 1000 + "</SIZE><TIMECODE>" + i + "</TIMECODE><TIME>2014/01/0" + i
					+ " 00:40:09</TIME><ATTR>32</ATTR></File></ALLFile>");
		}
		reply.append("</LIST>");
		assertEquals(3, FileInfo.getfilelistnum(reply));
		for (int i = 1; i <= 3; i++) {
			assertEquals("F" + i + ".MOV", FileInfo.getfilelistname(reply, i));
			assertEquals("A:\\CARDV\\MOVIE\\F" + i + ".MOV", FileInfo.getfilelistpath(reply, i));
			assertEquals(String.valueOf(i * 1000), FileInfo.getfilelistfilesize(reply, i));
			assertEquals("2014/01/0" + i + " 00:40:09", FileInfo.getfilelistfilelasttime(reply, i));
		}
		// An index past the last file gives the string "NULL".
		assertEquals("NULL", FileInfo.getfilelistname(reply, 4));
	}

	@Test
	public void anEmptyCardShowsTheNoFileRow() throws Exception {
		// The empty card gives a reply with no files, which shows as a single "no file" row.
		DvrStandIn.start(Files.createTempDirectory("empty").toFile());
		IconList list = list(new Intent(RuntimeEnvironment.getApplication(), IconList.class).putExtra("filetype", "DVRfile"));
		assertEquals(1, list.getListView().getAdapter().getCount());
		assertEquals("no file | no file", row(list, 0));
	}

	@Test
	public void aDvrFileNameLeavingDazavideoIsNotDownloaded() throws Exception {
		// The DVR is down, so the row shown comes from the buffer set on the next line.
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
		DvrStandIn.setDown(true);
		sendcmd_to_dvr.strBuffer_filelist = new StringBuffer("<LIST><ALLFile><File><NAME>../escape.MOV</NAME>"
				+ "<FPATH>A:\\escape.MOV</FPATH><SIZE>1000</SIZE><TIME>2014/01/01 00:40:09</TIME></File></ALLFile></LIST>");
		IconList list = list(new Intent(RuntimeEnvironment.getApplication(), IconList.class).putExtra("filetype", "DVRfile"));
		assertTrue(row(list, 0).startsWith("../escape.MOV | "));
		AlertDialog rowDialog = clickRow(list, 0);
		press(rowDialog, DialogInterface.BUTTON_POSITIVE);
		// Pressing Download on a name with "../" opens no new dialog and starts no activity, so
		// nothing is written outside DAZAvideo.
		assertSame(rowDialog, ShadowAlertDialog.getLatestDialog());
		assertNull(nextStarted());
	}
}
