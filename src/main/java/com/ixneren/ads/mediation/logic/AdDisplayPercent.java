package com.ixneren.ads.mediation.logic;

import com.ixneren.common.android.Proguard;

/**
 * Loads the inner ad only on part of the loads: init(provider, percent) is the traffic splitter
 * with one provider.
 */
public class AdDisplayPercent extends AdTrafficSplitter implements Proguard.KeepMethods {

}
