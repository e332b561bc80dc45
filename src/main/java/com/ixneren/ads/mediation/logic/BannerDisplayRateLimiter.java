/*
 * Banner form of AdDisplayRateLimiter. load runs the parent's load only while isUnderLimit is
 * true, and otherwise fails straight to the listener. The show time is saved on a successful load,
 * since this class has no separate show step. Lifecycle calls and getView go to the wrapped
 * provider cast to BannerAd, with no null check.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;
import android.view.View;

import com.ixneren.ads.mediation.BannerAd;
import com.ixneren.common.android.Proguard;

public class BannerDisplayRateLimiter extends AdDisplayRateLimiter implements BannerAd, Proguard.KeepMethods{

	@Override
	public void load(Context context) {
		// The context is stored before isUnderLimit runs.
		setContext(context);
		if (isUnderLimit()) {
			super.load(context);
		}
		else if (listener != null){
			listener.onFailedToLoad(true);
		}
	}
	
	@Override
	public void onLoaded(String provider) {
		// The time is saved before the parent's onLoaded runs, so it is recorded even if that call
		// fails.
		saveLastShowTime();
		super.onLoaded(provider);
	}

	@Override
	public void pause() {
		((BannerAd)provider).pause();
	}

	@Override
	public void resume() {
		((BannerAd)provider).resume();
	}

	@Override
	public void destroy() {
		((BannerAd)provider).destroy();
	}

	@Override
	public View getView() {
		return ((BannerAd)provider).getView();
	}

}
