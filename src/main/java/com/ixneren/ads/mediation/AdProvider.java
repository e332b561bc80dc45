/*
 * Contract shared by ad sources: setListener first, then load, whose outcome arrives through that
 * listener.
 */
package com.ixneren.ads.mediation;

import android.content.Context;

/**
 * An ad source: one of the app's own ad network adapters, or a wrapper around others.
 */
public interface AdProvider {

	public void load(Context context);

	public void setListener(AdListener listener);
}
