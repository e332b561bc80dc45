/*
 * Holds per-load state that is never reset, so an instance serves one load. Its methods are
 * synchronized so that the count and the flag stay consistent when reports overlap, and the outer
 * listener runs while the lock is held. With each provider reporting once, the failures after a
 * load fall short of providerCount, and the last failure's noFill is the one passed on.
 */
package com.ixneren.ads.mediation.logic;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.common.android.Proguard;

/**
 * Shared by all providers of one concurrent load: the outer listener hears of the first load
 * only, and of a failure only once every provider has failed.
 */
public class ConcurrentWaterfallListener implements AdListener, Proguard.KeepMethods {
	AdListener listener;
	private final int providerCount;
	private int failedCount = 0;
	private boolean loaded = false;

	public ConcurrentWaterfallListener(int providerCount) {
		this.providerCount = providerCount;
	}

	@Override
	public synchronized void onLoaded(String provider) {
		if (!loaded) {
			loaded = true;
			if (listener != null) {
				listener.onLoaded(provider);
			}
		}
	}

	@Override
	public synchronized void onFailedToLoad(boolean noFill) {
		failedCount++;
		if (failedCount == providerCount && listener != null) {
			listener.onFailedToLoad(noFill);
		}
	}

}
