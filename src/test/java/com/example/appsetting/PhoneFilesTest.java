/*
 * Checks the main screen's downloaded tab: IconList lists the phone's DAZAvideo folder, and each
 * row opens a dialog whose three buttons play, share or delete that file. Before each test the
 * folder gets a small real JPEG and a zero-filled MOV file, so the tests can tell pictures from
 * videos. openPhoneFiles and rowButton repeat the user's taps and return what was started next,
 * and the tests then build that screen from the returned intent.
 */
package com.example.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.MainActivity;
import com.example.rtstvlc.MediaPlayerActivity;
import com.example.rtstvlc.R;
import com.example.rtstvlc.jpgviewActivity;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's "downloaded" tab lists DAZAvideo/; a row plays, shares or deletes. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest {
	/**
	 * Set again before every test; the tests check their names, paths and whether they still
	 * exist.
	 */
	File dir, picture, video;

	@Before
	public void phoneFolder() throws Exception {
		// DvrStandIn is started for every test, though the tests here check only files on the
		// phone.
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
		dir = new File(BitmapUtils.getSDPath(), "DAZAvideo");
		dir.mkdirs();
		picture = new File(dir, "2014_0101_004009_025.JPG");
		// A 64x48 bitmap filled with a single colour and saved as JPEG gives the viewer a real
		// picture whose size can be checked.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFCC2200);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		video = new File(dir, "2014_0101_005012_026.MOV");
		// 4096 zero bytes are enough for the file to exist and be listed as a video by its name.
		Files.write(video.toPath(), new byte[4096]);
	}

	/** Opens the list as the user does: the main screen's "downloaded" tab. */
	static IconList openPhoneFiles() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button_downloaded_file_main).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The filetype extra is what puts IconList on the phone's folder; the test checks it
		// carries "phonefile".
		assertEquals("phonefile", next.getStringExtra("filetype"));
		IconList list = Robolectric.buildActivity(IconList.class, next).setup().get();
		// Idling the main looper lets IconList finish filling its list before the caller reads
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Clicks the row titled name and then the given button of its dialog. */
	static Intent rowButton(IconList list, String name, int button) {
		ListView view = list.getListView();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each adapter item is a map whose "title" key holds the file name; rows are matched
			// by that title, not by position.
			if (name.equals(((Map<?, ?>) view.getAdapter().getItem(i)).get("title"))) {
				shadowOf(view).performItemClick(i);
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				dialog.getButton(button).performClick();
				// The idle runs what the dialog's button posted, so the intent it starts is queued
				// before it is read.
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(list).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void listShowsEachFileByNameAndPath() {
		ListView view = openPhoneFiles().getListView();

		// getChildCount counts the row views laid out, one per file.
		assertEquals(2, view.getChildCount());
		String shown = "";
		for (int i = 0; i < view.getChildCount(); i++) {
			shown += ((TextView) view.getChildAt(i).findViewById(R.id.title)).getText() + "|"
					+ ((TextView) view.getChildAt(i).findViewById(R.id.text)).getText() + "\n";
		}
		// contains is used because the order of the rows is not fixed.
		assertTrue(shown, shown.contains(picture.getName() + "|" + picture.getPath() + "\n"));
		assertTrue(shown, shown.contains(video.getName() + "|" + video.getPath() + "\n"));
	}

	@Test
	public void playOnAPictureShowsItInJpgview() {
		Intent next = rowButton(openPhoneFiles(), picture.getName(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(jpgviewActivity.class.getName(), next.getComponent().getClassName());

		jpgviewActivity viewer = Robolectric.buildActivity(jpgviewActivity.class, next).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		// The shown bitmap is 64x48, the picture's full size, not a scaled copy.
		assertEquals(64, shown.getWidth());
		assertEquals(48, shown.getHeight());
	}

	@Test
	public void playOnAVideoPlaysItWithPlayPauseAndBackReturns() {
		Intent next = rowButton(openPhoneFiles(), video.getName(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaPlayerActivity.class.getName(), next.getComponent().getClassName());

		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, next).setup().get();
		VideoView videoView = (VideoView) player.findViewById(R.id.mSurfaceView);
		Button play = (Button) player.findViewById(R.id.play);
		assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
		assertTrue(videoView.isPlaying());
		// Playback starts as soon as the screen opens, so the button shows the pause image first;
		// each click swaps playing and image.
		assertEquals(R.drawable.ic_pause_nor, shadowOf(play.getBackground()).getCreatedFromResId());

		play.performClick();
		assertFalse(videoView.isPlaying());
		assertEquals(R.drawable.ic_play_nor, shadowOf(play.getBackground()).getCreatedFromResId());
		play.performClick();
		assertTrue(videoView.isPlaying());

		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	@Test
	public void shareOpensAChooserCarryingTheFileAndText() {
		IconList list = openPhoneFiles();
		// On a row's dialog, the negative button shares and the neutral button deletes.
		Intent chooser = rowButton(list, video.getName(), DialogInterface.BUTTON_NEGATIVE);

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(list.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The text is share_msg followed directly by the file name, with nothing between them.
		assertEquals(list.getString(R.string.share_msg) + video.getName(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteRemovesTheFileAndReloadsTheList() {
		IconList list = openPhoneFiles();
		Intent reload = rowButton(list, video.getName(), DialogInterface.BUTTON_NEUTRAL);

		assertFalse(video.exists());
		assertTrue(picture.exists());
		// Deleting finishes the list and starts a new one; that intent is built into a list that
		// must hold only the picture.
		assertTrue(list.isFinishing());
		ListView view = Robolectric.buildActivity(IconList.class, reload).setup().get().getListView();
		assertEquals(1, view.getAdapter().getCount());
		assertEquals(picture.getName(), ((Map<?, ?>) view.getAdapter().getItem(0)).get("title"));
	}

	@Test
	public void missingFolderIsCreatedAndNoFileToastShows() {
		picture.delete();
		video.delete();
		// Folder and files are removed, so opening the list must make the folder again.
		dir.delete();

		IconList list = openPhoneFiles();

		assertTrue(dir.isDirectory());
		assertEquals("无文件", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getListView().getAdapter().getCount());
	}
}
