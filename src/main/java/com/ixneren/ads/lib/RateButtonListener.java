/*
 * On click, builds the store URL from the activity's package name with AndroidUtil and starts an
 * ACTION_VIEW intent for it. It then finishes the activity in the same click.
 */
package com.ixneren.ads.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixneren.common.android.AndroidUtil;

/**
 * Opens the app's Play Store page and closes the dialog.
 */
public class RateButtonListener implements View.OnClickListener {
	private final Activity activity;

	public RateButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AndroidUtil.getPlayStoreUrl(activity))));
		activity.finish();
	}
}
