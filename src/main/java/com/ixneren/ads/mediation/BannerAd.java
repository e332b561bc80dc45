/*
 * Adds view lifecycle calls and the view to display to an ad provider.
 */
package com.ixneren.ads.mediation;

import android.view.View;

public interface BannerAd extends AdProvider {

	public void pause();

	public void resume();

	public void destroy();

	public View getView();
}
