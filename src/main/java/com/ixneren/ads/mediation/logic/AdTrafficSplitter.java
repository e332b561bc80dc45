/*
 * Picks one wrapped provider per load by comparing a draw from 0 to 99 with running percent
 * totals. It hands that provider the outer listener directly, so the provider's results reach the
 * caller with no wrapper in between. random is package-visible, so tests can fix the draws.
 */
package com.ixneren.ads.mediation.logic;

import android.content.Context;

import com.ixneren.ads.mediation.AdListener;
import com.ixneren.ads.mediation.AdProvider;
import com.ixneren.common.android.DebugTrace;
import com.ixneren.common.android.Proguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Sends each load to one of the wrapped providers, each getting its percent of the loads. Where
 * the percents add up to less than 100, the rest of the loads fail.
 */
public class AdTrafficSplitter implements AdProvider, Proguard.KeepMethods {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = AdTrafficSplitter.class.getSimpleName();
	protected List<AdProvider> providers = new ArrayList<AdProvider>();
	private List<Integer> percents = new ArrayList<Integer>();
	/**
	 * The provider that the last load went to; null before the first load and after a failed one.
	 */
	protected AdProvider provider;
	protected AdListener listener;
	Random random = new Random();

	/**
	 * args are pairs of an AdProvider and its Integer percent.
	 */
	public void init(Object... args) {
		// An odd trailing argument is ignored; with no pairs at all, every load fails.
		for (int i = 0; i + 1 < args.length; i += 2) {
			providers.add((AdProvider)args[i]);
			percents.add((Integer)args[i + 1]);
		}
	}

	@Override
	public void load(Context context) {
		int draw = random.nextInt(100);
		int sum = 0;
		provider = null;
		for (int i = 0; i < providers.size() && provider == null; i++) {
			sum += percents.get(i);
			// With percents 30 and 50: draw 29 picks the first, 30 and 79 pick the second, 80 to
			// 99 pick none. A provider whose running total starts at 100 or more is never picked.
			if (draw < sum) {
				provider = providers.get(i);
			}
		}

		if (provider != null) {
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
