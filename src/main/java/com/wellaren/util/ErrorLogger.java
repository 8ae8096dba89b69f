/*
 * Writes an exception's message and stack trace to the Android log under tag ErrorLogger.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(Exception e) {
		Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
	}
}
