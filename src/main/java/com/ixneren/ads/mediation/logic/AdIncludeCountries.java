/*
 * Forwards an ad load to a wrapped provider only when the device's country code is in an allowed
 * set, and otherwise reports a failed load straight to the listener. init takes the wrapped
 * provider first, then one or more country codes. The listener is handed to the wrapped provider
 * inside load, not in setListener, so set it before calling load.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdException;
import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.AdProvider;
import com.ixneren.common.android.CountryResolver;
import com.ixneren.common.android.DebugTrace;
import com.ixneren.common.android.Proguard;

import java.util.HashSet;
import java.util.Set;

public class AdIncludeCountries implements AdProvider, Proguard.KeepMethods{
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AdIncludeCountries.class.getSimpleName();
	protected AdProvider provider;
	private AdListener listener;
	/**
	 * Never cleared, so a second init call adds codes to the ones already held; duplicate codes
	 * collapse into one entry.
	 */
	private Set<String> countries = new HashSet<String>();
	
	public void init(Object... args) throws AdException {
		// Needs the provider plus at least one code: init(p) throws, while init(p, "US", "CA")
		// allows two countries.
		if (args.length < 2) {
			throw new AdException("Expecting at least 2 args, got: " + args.length);
		}
		provider = (AdProvider)args[0];
		
		for (int i = 1; i < args.length; i++) {
			countries.add((String)args[i]);
		}
	}

	@Override
	public void load(Context context) {
		String country = CountryResolver.getInstance().getCountryCode(context);
		
		// Matching is exact string equality against the resolved code, so letter case must match.
		if (countries.contains(country)) {
			provider.setListener(listener);
			provider.load(context);
		}
		else {
			DebugTrace.trace();
			if (listener != null) {
				listener.onFailedToLoad(true);
			}
		}
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

}
