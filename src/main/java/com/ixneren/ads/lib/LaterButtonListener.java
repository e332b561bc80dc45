/*
 * Reuses NoButtonListener unchanged, so a Later click just finishes the activity.
 */
package com.ixneren.ads.lib;

import android.app.Activity;

/**
 * Closes the dialog, as the No button does.
 */
public class LaterButtonListener extends NoButtonListener {

	public LaterButtonListener(Activity activity) {
		super(activity);
	}
}
