/*
 * Reads and drives BannerWaterfall's package fields. On failure it advances index and calls
 * loadInternal again, so when providers fail synchronously, as FakeAd does, each failure nests one
 * call deeper. loading is cleared only when a round ends, either by a load or by the last
 * provider's failure, and it is that failure's noFill the outer listener gets.
 */
package com.ixneren.ads.mediation.logic;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.common.android.Proguard;

/**
 * Listens to the waterfall's current provider: a load ends the round, a failure moves on to the
 * next provider, and the last provider's failure ends the round as failed.
 */
public class BannerWaterfallListener implements AdListener, Proguard.KeepMethods {
	private final BannerWaterfall waterfall;

	public BannerWaterfallListener(BannerWaterfall waterfall) {
		this.waterfall = waterfall;
	}

	@Override
	public void onLoaded(String provider) {
		waterfall.loading.set(false);
		if (waterfall.listener != null) {
			waterfall.listener.onLoaded(provider);
		}
	}

	@Override
	public void onFailedToLoad(boolean noFill) {
		if (waterfall.index < waterfall.providers.size() - 1) {
			waterfall.index++;
			waterfall.loadInternal();
		}
		else {
			waterfall.loading.set(false);
			if (waterfall.listener != null) {
				waterfall.listener.onFailedToLoad(noFill);
			}
		}
	}

}
