/*
 * Robolectric tests of the start activity bg_opening: the language it takes from config.txt on the
 * SD path, and the activity it starts afterwards. launch builds bg_opening, then polls the
 * application for a started intent and checks the locale once one appears. threadOf finds a thread
 * by comparing the live threads with that name before and after a call. The tests use both to
 * check a fresh start, a stored English choice, and what destroying the activity early does.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.appsetting.language_setting;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Launches bg_opening, checks the locale it applied and returns the intent it starts once its
	 * logo time is over.
	 */
	static Intent launch(Locale expected) throws InterruptedException {
		bg_opening opening = Robolectric.buildActivity(bg_opening.class).setup().get();
		// Up to 100 polls 100 ms apart, so about ten seconds before failing.
		for (int i = 0; i < 100; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The locale is read only once an intent has been started, so the check sees the
				// settings in force at that point.
				assertEquals(expected, opening.getResources().getConfiguration().locale);
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("bg_opening opened nothing");
	}

	/** The one live thread called {@code name} that {@code create} starts. */
	public static Thread threadOf(String name, Runnable create) {
		Set<Thread> before = threads(name);
		create.run();
		Set<Thread> started = threads(name);
		// Removing the earlier threads leaves only the new ones, and exactly one must remain.
		started.removeAll(before);
		assertEquals(1, started.size());
		return started.iterator().next();
	}

	static Set<Thread> threads(String name) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name))
				.collect(Collectors.toSet());
	}

	static String mainLabel(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return ((TextView) main.findViewById(R.id.txt_language)).getText().toString();
	}

	@Test
	public void freshStartWritesChineseConfigAndOpensMain() throws Exception {
		File config = new File(BitmapUtils.getSDPath(), "config.txt");
		// Without config.txt, bg_opening must create it with the value 1.
		config.delete();
		language_setting.set_language_value(1);

		Intent next = launch(Locale.SIMPLIFIED_CHINESE);

		assertEquals("1", Files.readAllLines(config.toPath()).get(0));
		assertNotNull(next.getComponent());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("语言设置", mainLabel(next));
	}

	@Test
	public void configTwoStartsInEnglish() throws Exception {
		File config = new File(BitmapUtils.getSDPath(), "config.txt");
		try (FileWriter w = new FileWriter(config)) {
			w.write("2\n");
		}
		language_setting.set_language_value(1);

		Intent next = launch(Locale.ENGLISH);

		assertEquals(2, language_setting.get_language());
		assertEquals("Language", mainLabel(next));
	}

	@Test
	public void backDuringTheLogoOpensNothingAndEndsItsThread() throws Exception {
		ActivityController<bg_opening> opening = Robolectric.buildActivity(bg_opening.class);
		Thread thread = threadOf("MyHandlerThread", opening::setup);
		opening.destroy();
		// The five-second limit keeps a thread that never ends from hanging the test; isAlive then
		// reports it.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
