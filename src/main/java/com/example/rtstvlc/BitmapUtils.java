package com.example.rtstvlc;

import android.os.Environment;

public class BitmapUtils {
	/**
	 * The root of the external storage, where config.txt and the DAZAvideo folder live.
	 */
	public static String getSDPath() {
		// The path has no trailing slash, so callers add the separator themselves.
		return Environment.getExternalStorageDirectory().getPath();
	}
}
