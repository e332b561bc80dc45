/*
 * Loads every interstitial provider at once. All of them share one ConcurrentWaterfallListener,
 * built with the provider count and holding the outer listener. showInterstitial then tries
 * providers in list order and stops at the first that reports it showed. Each load call builds a
 * new shared listener.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a few interstitial providers in parallel. 
 * Shows the first that's actually loaded.
 *
 */
public class InterstitialConcurrentWaterfall implements InterstitialAd, Proguard.KeepMethods{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = InterstitialConcurrentWaterfall.class.getSimpleName();
	private List<InterstitialAd>providers;
	private AdListener listener;

	public void init(Object... args){
		int providersCount = args.length;
		providers = new ArrayList<InterstitialAd>(providersCount);
		for (int i = 0; i < providersCount; i++){
			providers.add((InterstitialAd)args[i]);
		}
	}
	
	/**
	 * Loads all providers.
	 */
	@Override
	public void load(Context context) {
		ConcurrentWaterfallListener listener = new ConcurrentWaterfallListener(providers.size());
		// The outer listener is copied now, so calling setListener after load does not affect a
		// round already started.
		listener.listener = this.listener;
		
		for (InterstitialAd provider : providers) {
			provider.setListener(listener);
			provider.load(context);
		}
	}

	@Override
	public boolean showInterstitial(Context context) {
		// List order sets the priority: a provider that returns false, for example one not ready,
		// hands over to the next. An empty list returns false.
		for (InterstitialAd provider : providers) {
			if (provider.showInterstitial(context)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

}
