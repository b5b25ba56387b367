/*
 * Every method funnels into log(String) or log(Throwable), which write at error level under one
 * fixed tag.
 */
package com.lantafen.android.util;

import android.util.Log;

/**
 * Writes to the Android log; never throws.
 */
public class ErrorLog {

	private static final String TAG = "lantafen";

	public static boolean debugMode;

	public static void log(String message) {
		// String.valueOf turns a null message into the text null.
		Log.e(TAG, String.valueOf(message));
	}

	public static void log(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public static void report(Throwable t) {
		log(t);
	}

	public static void logError(Throwable t) {
		log(t);
	}

	public static void logMessage(String message) {
		log(message);
	}
}
