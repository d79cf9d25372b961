/*
 * Wraps the second display's native calls in the same way as DotMatrixLCD, but it has no skipLine
 * or setBacklight, and its writeString takes an extra conform argument. Each method logs at debug
 * level and returns the native int unchanged. The class keeps no state and enforces no call order.
 */
package com.landetia.sdk;

import android.util.Log;

public class SecondLCD {
	private static final String TAG = "upos SecondLCD";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_SecondLCD_open();
	}

	public int open(String fontPath) {
		Log.d(TAG, "fun==open" + ",devPath==" + fontPath);
		return UposNative.native_SecondLCD_open(fontPath);
	}

	public int open(int font_size) {
		Log.d(TAG, "fun==open" + ",brightValue==" + font_size);
		return UposNative.native_SecondLCD_open(font_size);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_SecondLCD_close();
	}

	public int display() {
		Log.d(TAG, "fun==display");
		return UposNative.native_SecondLCD_display();
	}

	public int clear(int mode) {
		Log.d(TAG, "fun==clear");
		return UposNative.native_SecondLCD_clear(mode);
	}

	public int writeBitmap(int x, int y, int logo_type, int mode, byte[] data) {
		Log.d("devlog", "fun == writeBitmap");
		return UposNative.native_SecondLCD_writeBitmap(x, y, logo_type, mode, data);
	}

	/**
	 * Like writeBitmap, this method logs under "devlog" and not under TAG.
	 */
	public int writeString(String str, int x, int y, int font_size, int font_type, int format_mode, int conform) {
		Log.d("devlog", "fun == writeString");
		return UposNative.native_SecondLCD_writeString(str, x, y, font_size, font_type, format_mode, conform);
	}

	public int setBrightness(int value) {
		Log.d(TAG, "fun==setBrightness" + ",value==" + value);
		return UposNative.native_SecondLCD_setBrightness(value);
	}
}
