/*
 * Wraps the MisPos link's native calls and returns each native int unchanged. The five-argument
 * open passes the device path, baud rate, data bits, stop bits and parity straight through. read
 * and Read are separate native entries with the same signature.
 */
package com.landetia.sdk;

import android.util.Log;

public class MisPos {
	private static final String TAG = "upos MisPos";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_MisPos_open();
	}

	public int open(String devPath, int baudRate, int dataBit, int stopBit, int parity) {
		Log.d(TAG, "fun==open" + ",devPath==" + devPath + "baud==" + baudRate + "databits=="
				+ dataBit + "stopbits==" + stopBit + "parity==" + parity);
		return UposNative.native_MisPos_open(devPath, baudRate, dataBit, stopBit, parity);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_MisPos_close();
	}

	public int write(byte[] data, int len) {
		return UposNative.native_MisPos_write(data, len);
	}

	public int read(byte[] msg_data, int timeout) {
		return UposNative.native_MisPos_read(msg_data, timeout);
	}

	public int Read(byte[] msg_data, int timeout) {
		return UposNative.native_MisPos_Read(msg_data, timeout);
	}
}
