/*
 * Test double that can act as a banner or an interstitial. load counts the call and, only when a
 * listener is set, reports at once according to fills, so wrappers see results synchronously
 * within their own load. shows sets what showInterstitial returns, and throwing makes the
 * lifecycle calls throw. Its view needs Robolectric's application.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;
import android.view.View;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.BannerAd;
import com.ixneren.ads.mediation.InterstitialAd;

import org.robolectric.RuntimeEnvironment;

/**
 * An ad network adapter of the tests' own, which loads or fails and shows or not on command, and
 * counts what it is asked to do.
 */
class FakeAd implements BannerAd, InterstitialAd {
	final String name;
	final View view = new View(RuntimeEnvironment.getApplication());
	boolean fills = true;
	boolean shows = true;
	boolean throwing = false;
	int loads, showCalls, pauses, resumes, destroys;
	AdListener listener;

	FakeAd(String name) {
		this.name = name;
	}

	FakeAd failing() {
		fills = false;
		return this;
	}

	public void load(Context context) {
		loads++;
		if (listener != null) {
			if (fills) {
				listener.onLoaded(name);
			} else {
				listener.onFailedToLoad(false);
			}
		}
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean showInterstitial(Context context) {
		showCalls++;
		return shows;
	}

	public void pause() {
		check();
		pauses++;
	}

	public void resume() {
		check();
		resumes++;
	}

	public void destroy() {
		check();
		destroys++;
	}

	/**
	 * Throws before the counter moves, so a throwing fake counts nothing.
	 */
	private void check() {
		if (throwing) {
			throw new IllegalStateException(name + " throws");
		}
	}

	public View getView() {
		return view;
	}
}
