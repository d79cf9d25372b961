/*
 * Declares the native entry points that the device wrappers call, grouped by device, and loads the
 * backing library once, when the class is first used. Each wrapper forwards its arguments to one
 * of these declarations and returns the result unchanged, so the argument order and types here
 * must match the native signatures exactly. All of them return int except the cash drawer's open,
 * which returns boolean.
 */
package com.landetia.sdk;

/**
 * Package-private native declarations, reached only through the wrappers in com.landetia.sdk. Class,
 * package and method names form the JNI symbol names, so renaming any of them breaks the link with
 * the native library unless it registers methods explicitly. The library must be loaded before the
 * first call, or Java throws UnsatisfiedLinkError.
 */
public class UposNative {
	/**
	 * This name is passed to System.loadLibrary, which maps it to the platform file name,
	 * libtcz.so on Android.
	 */
	private static final String MODULE_NAME = "tcz";

	static {
		// Runs on first access to UposNative. If the load fails, the initializer throws
		// UnsatisfiedLinkError, and later accesses to the class fail with NoClassDefFoundError.
		System.loadLibrary(MODULE_NAME);
	}

	// ESCPrinter
	static native int native_ESCPrinter_open();

	/**
	 * When linked by name, overloaded natives such as this one need the long JNI symbol form,
	 * which has the argument signature appended.
	 */
	static native int native_ESCPrinter_open(String path);

	static native int native_ESCPrinter_close();

	static native int native_ESCPrinter_sendCmd(byte[] cmd);

	static native int native_ESCPrinter_sendContent(String data);

	static native int native_ESCPrinter_sendBitmap(int type, int width, int height, byte[] data);

	/**
	 * In JNI symbol names, underscores inside a Java method name are written as _1, so this
	 * method's symbol ends in native_1ESCPrinter_1Escposcmd.
	 */
	static native int native_ESCPrinter_Escposcmd(byte[] cmd);

	static native int native_ESCPrinter_Escpos_stringcmd(String cmd);

	static native int native_ESCPrinter_getPaperStatus();

	static native int native_ESCPrinter_getprinterstatus(byte[] sta);

	// DotMatrixLCD
	static native int native_DotMatrixLCD_open();

	static native int native_DotMatrixLCD_open(String fontPath);

	static native int native_DotMatrixLCD_open(int font_size);

	static native int native_DotMatrixLCD_close();

	static native int native_DotMatrixLCD_display();

	static native int native_DotMatrixLCD_clear(int mode);

	static native int native_DotMatrixLCD_writeBitmap(int x, int y, int logo_type, int font_type, byte[] data);

	static native int native_DotMatrixLCD_writeString(String str, int x, int y, int font_size, int font_type, int format_mode);

	static native int native_DotMatrixLCD_skipLine();

	static native int native_DotMatrixLCD_setBrightness(int level);

	static native int native_DotMatrixLCD_setBacklight(int flag);

	// SecondLCD
	static native int native_SecondLCD_open();

	static native int native_SecondLCD_open(String fontPath);

	static native int native_SecondLCD_open(int font_size);

	static native int native_SecondLCD_close();

	static native int native_SecondLCD_display();

	static native int native_SecondLCD_clear(int mode);

	static native int native_SecondLCD_writeBitmap(int x, int y, int logo_type, int font_type, byte[] data);

	static native int native_SecondLCD_writeString(String str, int x, int y, int font_size, int font_type, int format_mode, int conform);

	static native int native_SecondLCD_setBrightness(int level);

	// CashDrawer
	static native boolean native_CashDrawer_open(); // just open cashdrawer

	// Magnetics
	static native int native_Magnetics_open();

	static native int native_Magnetics_open(String path);

	static native int native_Magnetics_close();

	static native int native_Magnetics_write(byte[] msg_data, int len);

	static native int native_Magnetics_read(byte[] msg_data, int timeout);

	// RFID
	static native int native_RFID_open();

	static native int native_RFID_open(String path);

	static native int native_RFID_close();

	static native int native_RFID_write(byte[] msg_data, int len);

	static native int native_RFID_read(byte[] msg_data, int timeout);

	/**
	 * JNI keeps letter case in the symbol, so this method and native_RFID_read, which differ only
	 * in the case of the R, each need their own native function.
	 */
	static native int native_RFID_Read(byte[] msg_data, int timeout);

	// USSP(UniversalSerialPort)
	static native int native_UniversalSerialPort_open();

	static native int native_UniversalSerialPort_open(String path, int baudRate, int dataBit, int stopBit, int parity);

	static native int native_UniversalSerialPort_close();

	static native int native_UniversalSerialPort_write(byte[] msg_data, int len);

	static native int native_UniversalSerialPort_read(byte[] msg_data, int timeout);

	// MisPos
	static native int native_MisPos_open();

	static native int native_MisPos_open(String path, int baudRate, int dataBit, int stopBit, int parity);

	static native int native_MisPos_close();

	static native int native_MisPos_write(byte[] msg_data, int len);

	static native int native_MisPos_read(byte[] msg_data, int timeout);

	static native int native_MisPos_Read(byte[] msg_data, int timeout);

	// IDCardReader
	static native int native_IDCardReader_open();

	static native int native_IDCardReader_open(String path);

	static native int native_IDCardReader_close();

	/**
	 * IDCardReader.write forwards cmd exactly as given, for example one of its CMD_ constants.
	 */
	static native int native_IDCardReader_write(int cmd);

	static native int native_IDCardReader_read(byte[] msg_data, int timeout);

	static native int native_IDCardReader_Read(byte[] msg_data, int timeout);
}
