/*
 * Wraps the magnetics device's native calls. The device is opened with defaults or by device path,
 * write sends len bytes of a buffer, read fills a buffer within a timeout, and close releases it.
 * Only open and close are logged.
 */
package com.landetia.sdk;

import android.util.Log;

public class Magnetics {
	private static final String TAG = "upos Magnetics";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_Magnetics_open();
	}

	public int open(String devPath) {
		Log.d(TAG, "fun==open" + ",devPath==" + devPath);
		return UposNative.native_Magnetics_open(devPath);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_Magnetics_close();
	}

	public int write(byte[] data, int len) {
		return UposNative.native_Magnetics_write(data, len);
	}

	public int read(byte[] msg_data, int timeout) {
		return UposNative.native_Magnetics_read(msg_data, timeout);
	}
}
