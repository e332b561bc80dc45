/*
 * Advances InterstitialWaterfall's index through its providers with loadNextInternal, using the
 * context captured at construction. A load leaves index on the provider that filled, which is the
 * one MediationTest then sees shown. Only the last provider's failure reaches the outer listener,
 * with its noFill.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.common.android.Proguard;

/**
 * Listens to the waterfall's current provider: a failure moves on to the next provider. After the
 * last provider fails, index stays on it.
 */
public class InterstitialWaterfallListener implements AdListener, Proguard.KeepMethods {
	private final InterstitialWaterfall waterfall;
	private final Context context;

	public InterstitialWaterfallListener(InterstitialWaterfall waterfall, Context context) {
		this.waterfall = waterfall;
		this.context = context;
	}

	@Override
	public void onLoaded(String provider) {
		if (waterfall.listener != null) {
			waterfall.listener.onLoaded(provider);
		}
	}

	@Override
	public void onFailedToLoad(boolean noFill) {
		if (waterfall.index < waterfall.providers.size() - 1) {
			waterfall.index++;
			waterfall.loadNextInternal(context);
		}
		else if (waterfall.listener != null) {
			waterfall.listener.onFailedToLoad(noFill);
		}
	}

}
