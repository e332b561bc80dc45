/*
 * Applies AdDisplayRateLimiter at show time. The wrapped provider is asked to show only while
 * isUnderLimit is true, and the show time is saved only when it actually showed. Over the limit,
 * the listener gets onFailedToLoad(true) and false is returned.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

public class InterstitialDisplayRateLimiter extends AdDisplayRateLimiter implements InterstitialAd, Proguard.KeepMethods{
	@Override
	public boolean showInterstitial(Context context) {
		setContext(context);
		boolean showed = false;
		if (isUnderLimit()) {
			showed = ((InterstitialAd)provider).showInterstitial(context);
			// A false result from the provider records no show time.
			if (showed) {
				saveLastShowTime();
			}
		}
		else {
			if (this.listener != null) {
				this.listener.onFailedToLoad(true);
			}
		}

		return showed;
	}

}
