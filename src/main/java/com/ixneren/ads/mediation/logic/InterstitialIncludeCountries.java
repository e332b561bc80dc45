/*
 * Interstitial form of AdIncludeCountries. showInterstitial passes straight to the wrapped
 * provider without a country check, so the country gate applies only to load.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

public class InterstitialIncludeCountries extends AdIncludeCountries implements InterstitialAd, Proguard.KeepMethods {

	@Override
	public boolean showInterstitial(Context context) {
		return ((InterstitialAd)provider).showInterstitial(context);
	}

}
