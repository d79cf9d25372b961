/*
 * Wraps the ID card reader's native calls and logs open, close and write. A command code goes to
 * write, and the reply is read into a buffer the caller supplies, within a timeout.
 */
package com.landetia.sdk;

import android.util.Log;

public class IDCardReader {
	private static final String TAG = "upos IDCardReader";
	/**
	 * These command codes, 0x00 through 0x04, are meant to be passed to write as cmd.
	 */
	public static final int CMD_GET_SECURITYNUM = 0x00;
	public static final int CMD_READSTATUS = 0x01;
	public static final int CMD_SEARCHCARD = 0x02;
	public static final int CMD_CHOOSECARD = 0x03;
	public static final int CMD_READINFORMATION = 0x04;
	private static final int DEF_BAUD = 115200;
	private static final int DEF_DATABITS = 8;
	private static final int DEF_STOPBITS = 1;
	private static final int DEF_PARITY = 0;

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_IDCardReader_open();
	}

	public int open(String devPath) {
		Log.d(TAG, "fun==open" + ",devPath==" + devPath);
		return UposNative.native_IDCardReader_open(devPath);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_IDCardReader_close();
	}

	public int write(int cmd) {
		Log.d(TAG, "fun==write" + ",cmd==" + cmd);
		return UposNative.native_IDCardReader_write(cmd);
	}

	public int read(byte[] msg_data, int timeout) {
		return UposNative.native_IDCardReader_read(msg_data, timeout);
	}

	/**
	 * Read is a separate JNI entry from read, even though the two names differ only in letter
	 * case.
	 */
	public int Read(byte[] msg_data, int timeout) {
		return UposNative.native_IDCardReader_Read(msg_data, timeout);
	}
}
