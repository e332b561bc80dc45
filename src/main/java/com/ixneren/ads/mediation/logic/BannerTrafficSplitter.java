/*
 * Adds banner lifecycle calls and view access on top of AdTrafficSplitter, reading its providers
 * list and its chosen provider field. pause, resume and destroy reach every provider in the list,
 * not just the chosen one. getView returns the chosen provider's view, or null when no provider
 * has been chosen.
 */
package com.ixneren.ads.mediation.logic;

import android.view.View;

import com.ixneren.ads.mediation.AdProvider;
import com.ixneren.ads.mediation.BannerAd;
import com.ixneren.common.android.CrashReporter;
import com.ixneren.common.android.Log;
import com.ixneren.common.android.Proguard;

public class BannerTrafficSplitter extends AdTrafficSplitter implements BannerAd, Proguard.KeepMethods{
	private static final String LOG_TAG = BannerTrafficSplitter.class.getSimpleName();
	
	@Override
	public void pause() {
		// A single try wraps the loop, so an exception from one provider, including a failed
		// BannerAd cast, skips those after it. The error is logged and reported, not rethrown.
		try {
			for (AdProvider provider : providers) {
				((BannerAd)provider).pause();
			}
		} catch (Throwable e) {
			Log.error(LOG_TAG, "error: ", e);
			CrashReporter.getInstance().report(e);
		}
	}

	@Override
	public void resume() {
		try {
			for (AdProvider provider : providers) {
				((BannerAd)provider).resume();
			}
		} catch (Throwable e) {
			Log.error(LOG_TAG, "error: ", e);
			CrashReporter.getInstance().report(e);
		}
	}

	@Override
	public void destroy() {
		try {
			for (AdProvider provider : providers) {
				((BannerAd)provider).destroy();
			}
		} catch (Throwable e) {
			Log.error(LOG_TAG, "error: ", e);
			CrashReporter.getInstance().report(e);
		}
	}

	@Override
	public View getView() {
		return provider == null ? null : ((BannerAd)provider).getView();
	}

}
