/*
 * Finishes the activity it was given, whichever view was clicked; the view argument is ignored.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.view.View;

/**
 * Closes the dialog.
 */
public class NoButtonListener implements View.OnClickListener {
	private final Activity activity;

	public NoButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
