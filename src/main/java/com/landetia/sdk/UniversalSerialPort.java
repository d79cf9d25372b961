/*
 * Wraps a general serial port's native calls. open takes either no arguments or a device path with
 * baud rate, data bits, stop bits and parity, all forwarded untouched. write sends len bytes, read
 * fills a buffer within a timeout, and close releases the port. Only open and close are logged.
 */
package com.landetia.sdk;

import android.util.Log;

public class UniversalSerialPort {
	private static final String TAG = "upos UniversalSerialPort";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_UniversalSerialPort_open();
	}

	public int open(String devPath, int baudRate, int dataBit, int stopBit, int parity) {
		Log.d(TAG, "fun==open" + ",devPath==" + devPath + "baud==" + baudRate + "databits=="
				+ dataBit + "stopbits==" + stopBit + "parity==" + parity);
		return UposNative.native_UniversalSerialPort_open(devPath, baudRate, dataBit, stopBit, parity);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_UniversalSerialPort_close();
	}

	public int write(byte[] data, int len) {
		return UposNative.native_UniversalSerialPort_write(data, len);
	}

	public int read(byte[] msg_data, int timeout) {
		return UposNative.native_UniversalSerialPort_read(msg_data, timeout);
	}
}
