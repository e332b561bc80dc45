/*
 * Appends one string per callback to events in call order, so a test can compare the whole
 * sequence of reports at once.
 */
package com.ixneren.ads.mediation.logic;

import com.ixneren.ads.mediation.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the outermost wrapper reports, as "loaded NAME" or "failed".
 */
class RecordingListener implements AdListener {
	final List<String> events = new ArrayList<String>();

	public void onLoaded(String provider) {
		events.add("loaded " + provider);
	}

	public void onFailedToLoad(boolean noFill) {
		events.add("failed");
	}
}
