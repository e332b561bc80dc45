/*
 * Bridges the +1 button's click callback to the activity. The intent the button supplies is
 * started for a result, so the activity's result handler receives it under REQUEST_CODE.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/**
 * Starts the +1 intent that the button hands over, for a result.
 */
public class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener {
	/**
	 * The request code that RateAppDialogActivity.onResume gives the button.
	 */
	private static final int REQUEST_CODE = 7;
	private final Activity activity;

	public PlusOneClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlusOneClick(Intent intent) {
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
