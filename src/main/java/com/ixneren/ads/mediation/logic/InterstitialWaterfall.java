/*
 * Tries interstitial providers one at a time in list order. load resets index to 0, and
 * loadNextInternal gives the provider at index a new InterstitialWaterfallListener holding this
 * waterfall and the context, then loads it. showInterstitial shows only the provider at the
 * current index. There is no in-progress flag, so each load restarts from the first provider.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.InterstitialAd;
import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.List;

public class InterstitialWaterfall implements InterstitialAd, Proguard.KeepMethods{
	static final String LOG_TAG = InterstitialWaterfall.class.getSimpleName();
	List<InterstitialAd> providers;
	AdListener listener;
	/**
	 * Position of the provider in use, read by loadNextInternal and showInterstitial.
	 */
	int index = 0;

	/**
	 * Every argument must be an InterstitialAd, or the cast throws ClassCastException.
	 */
	public void init(Object... args){
		InterstitialAd[] ads = new InterstitialAd[args.length];
		for (int i = 0; i < args.length; i++) {
			ads[i] = (InterstitialAd)args[i];
		}
		setProviders(ads);
	}
	
	
	void setProviders(InterstitialAd[] args){
		providers = new ArrayList<InterstitialAd>(args.length);
		for (InterstitialAd a: args){
			providers.add(a);
		}
	}
	
	@Override
	public void load(Context context){
		index = 0;
		loadNextInternal(context);
	}

	/**
	 * Public, and takes the context as a parameter because this class stores none. An empty list
	 * or an index past the end throws IndexOutOfBoundsException.
	 */
	public void loadNextInternal(Context context){
		InterstitialAd currentProvider = this.providers.get(index);
		currentProvider.setListener(new InterstitialWaterfallListener(this, context));
		currentProvider.load(context);
	}

	@Override
	public boolean showInterstitial(Context context){
		return this.providers.get(index).showInterstitial(context);
	}

	@Override
	public void setListener(AdListener listener){
		this.listener = listener;
	}
	
	private String providersToString(){
		StringBuilder builder = new StringBuilder();
		for (InterstitialAd a : providers){
			builder.append(a.getClass().getSimpleName());
			builder.append(", ");
		}
		builder.delete(builder.length() - 2, builder.length());
		return builder.toString();
	}

}
