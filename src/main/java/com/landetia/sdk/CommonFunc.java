/*
 * Returns the device hardware serial exactly as Build.SERIAL reports it.
 */
package com.landetia.sdk;

import android.annotation.SuppressLint;
import android.os.Build;

public class CommonFunc {
	
	@SuppressLint("NewApi")
	public static String readPSN() 
	{
		return Build.SERIAL;
	}
}
