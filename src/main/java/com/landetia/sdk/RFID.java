/*
 * Wraps the RFID device's native calls. The device is opened with defaults or by path, write sends
 * len bytes, read fills a buffer within a timeout, and close releases it. read and Read reach
 * distinct native entries, and only open and close are logged.
 */
package com.landetia.sdk;

import android.util.Log;

public class RFID {
	private static final String TAG = "upos RFID";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_RFID_open();
	}

	public int open(String devPath) {
		Log.d(TAG, "fun==open" + ",devPath==" + devPath);
		return UposNative.native_RFID_open(devPath);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_RFID_close();
	}

	public int write(byte[] data, int len) {
		return UposNative.native_RFID_write(data, len);
	}

	public int read(byte[] msg_data, int timeout) {
		return UposNative.native_RFID_read(msg_data, timeout);
	}

	public int Read(byte[] msg_data, int timeout) {
		return UposNative.native_RFID_Read(msg_data, timeout);
	}
}
