/*
 * Counts successful loads in fillCount as the wrapped provider reports them, since load makes this
 * object its listener; failures pass on uncounted. Once the count reaches maxFill, load reports a
 * no-fill failure itself and logs the call site with DebugTrace. The count lives only in this
 * instance and is never reset.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.AdProvider;
import com.ixneren.common.android.DebugTrace;
import com.ixneren.common.android.Proguard;

/**
 * Passes loads on until the wrapped provider has loaded maxFill ads through it; after that every
 * load fails without asking the wrapped provider.
 */
public class AdMaxFill implements AdProvider, AdListener, Proguard.KeepMethods {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AdMaxFill.class.getSimpleName();
	protected AdProvider provider;
	private AdListener listener;
	private int maxFill;
	private int fillCount = 0;

	/**
	 * args[0] is the wrapped AdProvider, args[1] the Integer count of ads it may load.
	 */
	public void init(Object... args) {
		provider = (AdProvider)args[0];
		maxFill = (Integer)args[1];
	}

	@Override
	public void load(Context context) {
		// With maxFill 2: a failed load, then two fills, then the next load is refused without
		// reaching the provider.
		if (fillCount < maxFill) {
			provider.setListener(this);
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

	@Override
	public void onLoaded(String provider) {
		fillCount++;
		if (listener != null) {
			listener.onLoaded(provider);
		}
	}

	@Override
	public void onFailedToLoad(boolean noFill) {
		if (listener != null) {
			listener.onFailedToLoad(noFill);
		}
	}

}
