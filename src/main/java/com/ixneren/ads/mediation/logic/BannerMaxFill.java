/*
 * Banner form of AdMaxFill. pause, resume, destroy and getView forward to the inherited provider
 * cast to BannerAd. There is no null guard, and unlike the splitter, only that one provider is
 * reached.
 */
package com.ixneren.ads.mediation.logic;

import android.view.View;

import com.ixneren.ads.mediation.BannerAd;
import com.ixneren.common.android.Proguard;

public class BannerMaxFill extends AdMaxFill implements BannerAd, Proguard.KeepMethods {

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
