/*
 * Tries banner providers one at a time in list order. load starts again at index 0, gives that
 * provider a new BannerWaterfallListener built with this instance, sets the loading flag and loads
 * it. index marks the provider in use, and getView reads its view. The package-private fields and
 * loadInternal can be reached from the listener inside this package. Providers come either from
 * create, which is typed, or from init, which casts each argument.
 */
package com.ixneren.ads.mediation.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.BannerAd;
import com.ixneren.common.android.Log;
import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerWaterfall implements BannerAd, Proguard.KeepMethods{
	static final String LOG_TAG = BannerWaterfall.class.getSimpleName();
	List<BannerAd> providers;
	AdListener listener;
	/**
	 * While true, load ignores new calls; this class only ever sets it to true.
	 */
	AtomicBoolean loading = new AtomicBoolean(false);
	int index = 0;
	private Activity activity;
	
	public static BannerWaterfall create(BannerAd... providers) {
		BannerWaterfall instance = new BannerWaterfall();
		instance.setProviders(providers);
		return instance;
	}
 
	public void init(Object... args){
		providers = new ArrayList<BannerAd>(args.length);
		for (Object a: args){
			providers.add((BannerAd)a);
		}
	}
	
	public void setProviders(BannerAd[] args){
		providers = new ArrayList<BannerAd>(args.length);
		Collections.addAll(providers, args);
	}
	
	@Override
	public void load(Context context){
		// The context must be an Activity, or this cast throws. It is stored because loadInternal
		// takes no context and loads with this one.
		this.activity = (Activity)context;
		if (loading.get()) {
			Log.debug("already loading, ignoring");
		}
		else{
			// Clears the listener of the provider last used, before index is reset, so that
			// provider no longer holds an old BannerWaterfallListener. An empty providers list
			// throws IndexOutOfBoundsException here.
			this.providers.get(index).setListener(null);
			index = 0;
			loadInternal();
		}
	}

	final void loadInternal(){
		BannerAd currentProvider = this.providers.get(index);
		// Each attempt gets a new listener object, and the flag is set before the provider's load
		// runs.
		currentProvider.setListener(new BannerWaterfallListener(this));
		loading.set(true);
		currentProvider.load(activity);
	}

	@Override
	public void setListener(AdListener listener){
		this.listener = listener;
	}

	@Override
	public void pause() {
		// Reaches every provider, not only the one at index, with no try, so a throwing provider
		// stops the loop.
		for (BannerAd ba : this.providers) {
			ba.pause();
		}
	}

	@Override
	public void resume() {
		for (BannerAd ba : this.providers) {
			ba.resume();
		}
	}

	@Override
	public void destroy() {
		for (BannerAd ba : this.providers) {
			ba.destroy();
		}
	}

	@Override
	public View getView() {
		return this.providers.get(index).getView();
	}

}
