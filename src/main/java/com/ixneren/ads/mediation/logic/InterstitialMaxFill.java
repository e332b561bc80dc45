/*
 * Interstitial form of AdMaxFill. showInterstitial passes unchanged to the inherited provider cast
 * to InterstitialAd, with no null check.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

public class InterstitialMaxFill extends AdMaxFill implements InterstitialAd, Proguard.KeepMethods{

	@Override
	public boolean showInterstitial(Context context) {
		return ((InterstitialAd)provider).showInterstitial(context);
	}

}
