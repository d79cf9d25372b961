/*
 * Wraps the dot-matrix display's native calls one to one, logging each call at debug level and
 * returning the native int unchanged. The display is opened through one of three overloads, drawn
 * on with writeString or writeBitmap, shown with display and released with close. The wrapper
 * keeps no state and checks no call order itself.
 */
package com.landetia.sdk;

import android.util.Log;

public class DotMatrixLCD {
	private static final String TAG = "upos DotMatrixLCD";

	public int open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_DotMatrixLCD_open();
	}

	public int open(String fontPath) {
		Log.d(TAG, "fun==open" + ",devPath==" + fontPath);
		return UposNative.native_DotMatrixLCD_open(fontPath);
	}

	public int open(int font_size) {
		Log.d(TAG, "fun==open" + ",brightValue==" + font_size);
		return UposNative.native_DotMatrixLCD_open(font_size);
	}

	public int close() {
		Log.d(TAG, "fun==close");
		return UposNative.native_DotMatrixLCD_close();
	}

	public int display() {
		Log.d(TAG, "fun==display");
		return UposNative.native_DotMatrixLCD_display();
	}

	public int clear(int mode) {
		Log.d(TAG, "fun==clear");
		return UposNative.native_DotMatrixLCD_clear(mode);
	}

	/**
	 * This method logs under the "devlog" tag rather than TAG, as writeString does, so a log
	 * filter needs both tags to show every call.
	 */
	public int writeBitmap(int x, int y, int logo_type, int mode, byte[] data) {
		Log.d("devlog", "fun == writeBitmap");
		return UposNative.native_DotMatrixLCD_writeBitmap(x, y, logo_type, mode, data);
	}

	public int writeString(String str, int x, int y, int font_size, int font_type, int format_mode) {
		Log.d("devlog", "fun == writeString");
		return UposNative.native_DotMatrixLCD_writeString(str, x, y, font_size, font_type, format_mode);
	}
	
	public int skipLine() {
		Log.d(TAG, "fun==skipLine");
		return UposNative.native_DotMatrixLCD_skipLine();
	}
	
	public int setBrightness(int value) {
		Log.d(TAG, "fun==setBrightness" + ",value==" + value);
		return UposNative.native_DotMatrixLCD_setBrightness(value);
	}

	public int setBacklight(int flag) {
		Log.d(TAG, "fun==setBacklight" + ",value==" + flag);
		return UposNative.native_DotMatrixLCD_setBacklight(flag);
	}
}
