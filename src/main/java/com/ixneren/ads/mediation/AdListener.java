/*
 * Callback through which a provider reports how one load ended.
 */
package com.ixneren.ads.mediation;

public interface AdListener {

	/**
	 * @param provider names the provider that loaded
	 */
	public void onLoaded(String provider);

	public void onFailedToLoad(boolean noFill);
}
