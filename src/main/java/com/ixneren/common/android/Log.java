/*
 * Thin wrapper over android.util.Log: error takes the caller's tag, while debug always uses the
 * tag "Log".
 */
package com.ixneren.common.android;

public final class Log {
	private static final String LOG_TAG = Log.class.getSimpleName();

	public static void error(String tag, String message, Throwable e) {
		android.util.Log.e(tag, message, e);
	}

	public static void debug(String message) {
		android.util.Log.d(LOG_TAG, message);
	}
}
