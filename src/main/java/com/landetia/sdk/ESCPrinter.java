/*
 * Exposes the printer's native calls and returns each native int unchanged; only Escpos_stringcmd
 * logs anything. The printer is opened, sent raw ESC/POS bytes, strings or bitmaps, then closed.
 */
package com.landetia.sdk;

import android.util.Log;

public class ESCPrinter {
	private static final String TAG = "upos ESCPrinter";

	public int open() {
		return UposNative.native_ESCPrinter_open();
	}

	public int open(String fontPath) {
		return UposNative.native_ESCPrinter_open(fontPath);
	}

	public int close() {
		return UposNative.native_ESCPrinter_close();
	}

	/**
	 * This method reaches the same native entry as Escposcmd, and sendContent likewise shares one
	 * entry with Escpos_stringcmd.
	 */
	public int sendCmd(byte[] data) {
		return UposNative.native_ESCPrinter_Escposcmd(data);
	}

	public int sendContent(String data) {
		return UposNative.native_ESCPrinter_Escpos_stringcmd(data);
	}

	public int sendBitmap(int type, int width, int height, byte[] data) {
		return UposNative.native_ESCPrinter_sendBitmap(type, width, height, data);
	}

	public int Escposcmd(byte[] data) {
		return UposNative.native_ESCPrinter_Escposcmd(data);
	}

	public int Escpos_stringcmd(String str) {
		Log.d(TAG, "fun==Escpos_stringcmd" + ",str==" + str);
		return UposNative.native_ESCPrinter_Escpos_stringcmd(str);
	}

	public int getTempStatus() {
		return UposNative.native_ESCPrinter_getPaperStatus();
	}

	public int getPaperStatus() {
		return UposNative.native_ESCPrinter_getPaperStatus();
	}

	public int getprinterstatus(byte[] sta) {
		return UposNative.native_ESCPrinter_getprinterstatus(sta);
	}
}
