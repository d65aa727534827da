/*
 * Checks link_wifi_setting, the screen that switches Wi-Fi on, steps through SSIDs in range and
 * joins the one shown, using Robolectric's WifiManager shadow for both scan results and state.
 * open sets the networks in range and starts with Wi-Fi off; poll then lets the screen's
 * background poll run until it hides its warning. next presses the refresh button and reads the
 * SSID shown, and the connect button is checked through the networks it added.
 */
package com.example.appsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.example.rtstvlc.R;
import com.example.rtstvlc.StartTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingTest {
	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/** Wi-Fi off, with these networks in range; then the screen opens. */
	static link_wifi_setting open(String... ssids) {
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			// Only the SSID is set, since the screen is checked only on the names it shows and
			// joins.
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			results.add(r);
		}
		shadowOf(wifi()).setScanResults(results);
		wifi().setWifiEnabled(false);
		return Robolectric.buildActivity(link_wifi_setting.class).setup().get();
	}

	/**
	 * Runs the screen's 200 ms poll on its own thread (a pass that scans sleeps about 1.3 s), up
	 * to 3 s until the screen hides its warning, and what the poll hands to the main thread.
	 */
	static void poll(link_wifi_setting screen) throws InterruptedException {
		// 400 ms of looper time lets two 200 ms passes begin; the real-time loop after it then
		// runs what they post to the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		long end = System.currentTimeMillis() + 3000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (screen.findViewById(R.id.link_warlayout).getVisibility() == View.VISIBLE
				&& System.currentTimeMillis() < end);
	}

	static String next(link_wifi_setting screen) {
		// Each refresh moves one SSID on; before Wi-Fi is up it shows an empty name instead.
		screen.findViewById(R.id.btngengxin).performClick();
		return ((TextView) screen.findViewById(R.id.wifi_ssid_value)).getText().toString();
	}

	@Test
	public void turnsWifiOnStepsAndJoinsTheShownSsid() throws Exception {
		link_wifi_setting screen = open("DVR-A", "DVR-B", "DVR-C");
		assertTrue(wifi().isWifiEnabled());
		poll(screen);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.link_warlayout).getVisibility());

		// The first refresh shows the second SSID in range.
		assertEquals("DVR-B", next(screen));
		screen.findViewById(R.id.btnchonglian).performClick();

		WifiConfiguration joined = wifi().getConfiguredNetworks().get(0);
		// The SSID and key are stored inside double quotes, and the network is then enabled.
		assertEquals("\"DVR-B\"", joined.SSID);
		assertEquals("\"12345678\"", joined.preSharedKey);
		assertEquals(Pair.create(joined.networkId, true), shadowOf(wifi()).getLastEnabledNetwork());
	}

	@Test
	public void beforeWifiIsUpRefreshAsksToWait() throws Exception {
		// Unmodifiable, so the screen's attempt to turn Wi-Fi on leaves the state the test sets.
		shadowOf(wifi()).setWifiModifiable(false);
		link_wifi_setting screen = open("DVR-A", "DVR-B");
		// While Wi-Fi is still enabling, the warning stays shown, refresh shows nothing and raises
		// the wifi_start toast, and connect adds no network.
		shadowOf(wifi()).setWifiState(WifiManager.WIFI_STATE_ENABLING);
		poll(screen);

		assertEquals(View.VISIBLE, screen.findViewById(R.id.link_warlayout).getVisibility());
		assertEquals("", next(screen));
		assertEquals(screen.getString(R.string.wifi_start), ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btnchonglian).performClick();
		assertTrue(wifi().getConfiguredNetworks().isEmpty());

		shadowOf(wifi()).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		poll(screen);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.link_warlayout).getVisibility());
		assertEquals("DVR-B", next(screen));
	}

	@Test
	public void refreshWrapsPastTheLastSsid() throws Exception {
		link_wifi_setting screen = open("DVR-A", "DVR-B", "DVR-C");
		poll(screen);

		assertEquals("DVR-B", next(screen));
		assertEquals("DVR-C", next(screen));
		// After the last SSID the next refresh goes back to the first: B, C, A, B.
		assertEquals("DVR-A", next(screen));
		assertEquals("DVR-B", next(screen));
	}

	@Test
	public void withNoNetworkInRangeRefreshAndConnectDoNothing() throws Exception {
		// No SSIDs in range: refresh shows an empty name and connect adds nothing.
		link_wifi_setting screen = open();
		poll(screen);
		assertEquals("", next(screen));
		screen.findViewById(R.id.btnchonglian).performClick();
		assertTrue(wifi().getConfiguredNetworks().isEmpty());
	}

	@Test
	public void theScanWaitsOffTheMainThreadAndEndsWithTheScreen() throws Exception {
		ActivityController<link_wifi_setting> controller = Robolectric.buildActivity(link_wifi_setting.class);
		Thread thread = StartTest.threadOf("link wifi poll", controller::setup);
		long start = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// If the 1.3 s wait of a scanning pass ran on the main thread, 400 ms of looper time would
		// take longer than 1 s of real time.
		assertTrue(System.nanoTime() - start < 1000_000_000L);

		controller.destroy();
		thread.join(5000);
		// After the screen is destroyed, the thread StartTest.threadOf returned must end within 5
		// s.
		assertFalse(thread.isAlive());
	}
}
