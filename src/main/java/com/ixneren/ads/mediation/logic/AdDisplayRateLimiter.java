/*
 * Wraps one provider and relays load through itself, setting itself as the provider's listener and
 * passing results on unchanged. init sets the provider and interval. setContext must come before
 * isUnderLimit or saveLastShowTime, since the preferences file is opened from that context.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.AdProvider;
import com.ixneren.common.android.Proguard;

/**
 * Allows at most one show of the wrapped ad per interval. The last show time is kept in
 * SharedPreferences, so the limit holds across restarts; the subclasses decide when a show counts.
 */
public class AdDisplayRateLimiter implements AdProvider, AdListener, Proguard.KeepMethods {
	private static final String LOG_TAG = AdDisplayRateLimiter.class.getSimpleName();
	protected AdProvider provider;
	protected AdListener listener;
	private long intervalMs;
	private Context context;

	/**
	 * args[0] is the wrapped AdProvider, args[1] the Integer count of seconds between shows.
	 */
	public void init(Object... args) {
		provider = (AdProvider)args[0];
		// The multiply is done in long, so a large second count can't overflow; 60 gives 60000 ms.
		intervalMs = (Integer)args[1] * 1000L;
	}

	protected void setContext(Context context) {
		this.context = context;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
	}

	private String getKey() {
		// The key holds only class names, so any instance of the same wrapper subclass over the
		// same provider class shares one record.
		return getClass().getName() + "/" + provider.getClass().getName();
	}

	protected void saveLastShowTime() {
		getPreferences().edit().putLong(getKey(), System.currentTimeMillis()).apply();
	}

	protected boolean isUnderLimit() {
		long lastShowTime = getPreferences().getLong(getKey(), -1);
		// -1 means never shown. With 60000 ms, a show at t allows the next one at t + 60000 but
		// not at t + 59999.
		return lastShowTime < 0 || System.currentTimeMillis() - lastShowTime >= intervalMs;
	}

	@Override
	public void load(Context context) {
		provider.setListener(this);
		provider.load(context);
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoaded(String provider) {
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
