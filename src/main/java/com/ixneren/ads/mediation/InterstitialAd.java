/*
 * An ad provider that can also be asked to show what it loaded.
 */
package com.ixneren.ads.mediation;

import android.content.Context;

public interface InterstitialAd extends AdProvider {

	/**
	 * @return true when the ad was shown
	 */
	public boolean showInterstitial(Context context);
}
