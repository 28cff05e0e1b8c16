/*
 * Thin wrappers over Android's Log: w logs under the caller's own tag, while i logs a message and
 * throwable under the fixed tag "MyLogger".
 */
package com.gallavio.citygolf.utils;

import android.util.Log;

/**
 * Log helper (used by AppConfig).
 */
public class MyLogger {
	private static final String TAG = "MyLogger";

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void i(String msg, Throwable t) {
		Log.i(TAG, msg, t);
	}
}
