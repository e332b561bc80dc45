/*
 * Builds store links from the package name; com.ixneren.ads.lib gives the URL that
 * RateAppDialogActivityTest expects.
 */
package com.ixneren.common.android;

import android.content.Context;

public final class AndroidUtil {

	/**
	 * The app's page on the Play Store.
	 */
	public static String getPlayStoreUrl(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}
}
