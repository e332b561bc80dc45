/*
 * Logs each started activity's class name at debug level as a screen view, under the shared Log
 * tag.
 */
package com.ixneren.ads.lib;

import android.app.Activity;

import com.ixneren.common.android.Log;

/**
 * Stand-in for an analytics service, which can't be had here: a started activity is only logged
 * as a screen view.
 */
public final class AnalyticsHelper {

	public static void onActivityStart(Activity activity) {
		Log.debug("screen view: " + activity.getClass().getName());
	}
}
