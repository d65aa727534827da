/*
 * Stand-in for libvlc's EventHandler, which is not served in a usable form here. libvlc sends
 * its player events to the handlers added here; this app adds none and plays no video through
 * libvlc, so no event is ever sent and removing a handler has nothing to stop.
 */
package org.videolan.libvlc;

import android.os.Handler;

public class EventHandler {
	private static final EventHandler instance = new EventHandler();

	public static EventHandler getInstance() {
		return instance;
	}

	/**
	 * Does nothing here, unlike libvlc, which takes the handler out of its list.
	 */
	public void removeHandler(Handler handler) {
	}
}
