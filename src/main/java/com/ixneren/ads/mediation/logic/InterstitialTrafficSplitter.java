/*
 * Interstitial form of AdTrafficSplitter. showInterstitial returns false while no provider has
 * been chosen, meaning provider is null, and otherwise returns the chosen provider's result.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

public class InterstitialTrafficSplitter extends AdTrafficSplitter implements InterstitialAd, Proguard.KeepMethods{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = InterstitialTrafficSplitter.class.getSimpleName();

	@Override
	public boolean showInterstitial(Context context) {
		return provider == null ? false : ((InterstitialAd)provider).showInterstitial(context);
	}

}
