package com.example.appsetting;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Drives Android's WifiManager. The manager is static, so openWifi and checkState work for every
 * screen once any screen has created an instance.
 */
public class wifiadmin {
	/**
	 * Each new instance overwrites this field. Until one exists, the static methods have no
	 * manager to use.
	 */
	private static WifiManager mWifiManager;

	public wifiadmin(Context context) {
		// The application context keeps the static field from holding on to an Activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * One of WifiManager's WIFI_STATE_DISABLING (0), DISABLED (1), ENABLING (2), ENABLED (3) or
	 * UNKNOWN (4).
	 */
	public static int checkState() {
		return mWifiManager.getWifiState();
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		return mWifiManager.getScanResults();
	}

	/**
	 * Adds the network and connects to it.
	 */
	public void addNetWork(WifiConfiguration wcg) {
		int netId = mWifiManager.addNetwork(wcg);
		// Passing true tells the system to try this network and disable the others.
		mWifiManager.enableNetwork(netId, true);
	}
}
