package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

/**
 * Displays an inner ad only part of the times this ad is asked to display.
 */
public class InterstitialDisplayPercent extends AdDisplayPercent implements InterstitialAd, Proguard.KeepMethods{

	@Override
	public boolean showInterstitial(Context context) {
		// Casts the provider held by AdDisplayPercent, which must be an InterstitialAd.
		return ((InterstitialAd)provider).showInterstitial(context);
	}

}
