/*
 * Turns a power rail status file on or off by running an echo through the shell, and returns an
 * int result code. lightOn formats "1" or "0" into the command and passes it to execCommand.
 * execCommand runs it with sh -c, waits for it to exit and gathers its stdout into a static
 * builder that is reused across calls.
 */
package com.landetia.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class AdditionalRedLight {
	public static final String TAG = "AdditionalRedLight";
	public static final String ERROR = "ERROR";
	private static final String SET_LIGHT = "echo %1$s > /sys/devices/platform/mt-pmic/LDO_VGP1_STATUS";
	private static final String FS_LED = "/sys/devices/platform/mt-pmic/LDO_VGP1_STATUS";
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAIL = -1;
	public static final int RESULT_EXCEPTION = -2;

	private static StringBuilder sResultBuilder = new StringBuilder("");

	private static int execCommand(String command) throws IOException {
		int res;
		Process proc = null;

		String[] cmd = new String[] { "sh", "-c", command };
		proc = Runtime.getRuntime().exec(cmd);
		// The builder is reset on every call, so afterwards it holds only this command's output or
		// "ERROR".
		sResultBuilder.delete(0, sResultBuilder.length());
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(proc.getInputStream(), Charset.defaultCharset()));
			// Exit code 0 gives RESULT_SUCCESS and joins the stdout lines with '\n' and no
			// trailing newline, so the lines "a" and "b" become "a\nb". Any other exit code gives
			// RESULT_FAIL.
			if (proc.waitFor() == 0) {
				res = RESULT_SUCCESS;
				String readLine = bufferedReader.readLine();
				if (readLine != null) {
					sResultBuilder.append(readLine);
					while ((readLine = bufferedReader.readLine()) != null) {
						sResultBuilder.append('\n');
						sResultBuilder.append(readLine);
					}
				}
			} else {
				res = RESULT_FAIL;
				Log.i(TAG, "exit value = " + proc.exitValue());
				sResultBuilder.append(ERROR);
			}
		} catch (InterruptedException e) {
			// An interrupted wait yields -2, while an IOException thrown by exec is not caught
			// here and reaches the caller.
			res = RESULT_EXCEPTION;
			Log.i(TAG, "exe shell command InterruptedException" + ": " + e.getMessage());
			sResultBuilder.append(ERROR);
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				Log.w(TAG, "close reader" + " in finally block exception: " + e.getMessage());
			}
		}

		return res;
	}

	// Writes 1 or 0 to the LED power rail status file through the shell.
	public static int lightOn(boolean light) throws IOException {
		return execCommand(String.format(SET_LIGHT, light ? "1" : "0"));
	}
}
