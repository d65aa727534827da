/*
 * Robolectric tests of the language setting. One test picks English and then Chinese on
 * language_setting and checks the radio-style box icons, the first line of config.txt, the screen
 * title and a fresh MainActivity's label. The other writes a non-numeric config.txt and runs
 * bg_opening until it starts MainActivity. It then checks that the static language values and the
 * resource locale stay at English (2).
 */
package com.example.appsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.example.rtstvlc.BitmapUtils;
import com.example.rtstvlc.MainActivity;
import com.example.rtstvlc.R;
import com.example.rtstvlc.bg_opening;

import dvrstandin.DvrStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs under Robolectric so real activities, resources and dialogs work inside a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {
	/** Robolectric gives each test its own external storage, so this is looked up per test. */
	static File config() {
		return new File(BitmapUtils.getSDPath(), "config.txt");
	}

	/** Clicks a language, checks its red box, OKs the dialog and returns the title then shown. */
	static String choose(language_setting screen, int button) {
		screen.findViewById(button).performClick();
		Button chosen = (Button) screen.findViewById(button);
		// Index 2 of getCompoundDrawables is the right-hand drawable; the chosen button must show
		// redbox there.
		assertEquals(R.drawable.redbox, shadowOf(chosen.getCompoundDrawables()[2]).getCreatedFromResId());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) screen.findViewById(R.id.title_gray_txt)).getText().toString();
	}

	static String mainLabel() {
		// A newly built MainActivity shows whatever the language setting now gives.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return ((TextView) main.findViewById(R.id.txt_language)).getText().toString();
	}

	@Test
	public void englishThenChineseRewritesConfigAndTexts() throws Exception {
		DvrStandIn.start(Files.createTempDirectory("card").toFile());
		// Starting from language 1 makes the switch to English a real change.
		language_setting.set_language_value(1);
		GetDVRCurMenuInfo.SetFL_language(1);
		language_setting screen = Robolectric.buildActivity(language_setting.class).setup().get();

		assertEquals("Language", choose(screen, R.id.btnEN));
		// Choosing English puts the plain box back on the Chinese button.
		assertEquals(R.drawable.box, shadowOf(((Button) screen.findViewById(R.id.btnSC)).getCompoundDrawables()[2]).getCreatedFromResId());
		// English is written to config.txt as "2" and Chinese as "1".
		assertEquals("2", Files.readAllLines(config().toPath()).get(0));
		assertEquals("Language", mainLabel());

		assertEquals("语言设置", choose(screen, R.id.btnSC));
		assertEquals("1", Files.readAllLines(config().toPath()).get(0));
		assertEquals("语言设置", mainLabel());
	}

	@Test
	public void configNotANumberLeavesTheLanguage() throws Exception {
		// A config.txt that is not a number must leave the language as it was.
		Files.write(config().toPath(), "abc\n".getBytes());
		language_setting.set_language_value(2);
		GetDVRCurMenuInfo.SetFL_language(2);

		bg_opening opening = Robolectric.buildActivity(bg_opening.class).setup().get();
		Intent next = null;
		// bg_opening starts MainActivity on its own; 100 waits of 100 ms give it up to 10 s.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, language_setting.get_language());
		assertEquals(2, GetDVRCurMenuInfo.GetFL_language());
		// The resources still use the English locale that language 2 stands for.
		assertEquals(Locale.ENGLISH, opening.getResources().getConfiguration().locale);
	}
}
