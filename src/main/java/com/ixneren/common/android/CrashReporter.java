/*
 * Singleton whose report writes the throwable at error level under the tag "CrashReporter";
 * MediationTest counts the entries under that tag.
 */
package com.ixneren.common.android;

/**
 * Stand-in for a crash-reporting service, which can't be had here: a report is only written to
 * the Android log.
 */
public final class CrashReporter {
	private static final String LOG_TAG = CrashReporter.class.getSimpleName();
	private static final CrashReporter instance = new CrashReporter();

	public static CrashReporter getInstance() {
		return instance;
	}

	public void report(Throwable e) {
		Log.error(LOG_TAG, "reported: ", e);
	}
}
