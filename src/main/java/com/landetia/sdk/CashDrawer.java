/*
 * Asks native code to open the cash drawer and returns its boolean result unchanged.
 */
package com.landetia.sdk;

import android.util.Log;

public class CashDrawer {
	private static final String TAG = "upos CashDrawer";

	public boolean open() {
		Log.d(TAG, "fun==open");
		return UposNative.native_CashDrawer_open();
	}
}
