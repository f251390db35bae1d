/*
 * Stand-in for Play services ads, which aren't served here: what an AdView tells of its ad.
 */
package com.google.android.gms.ads;

/**
 * Carries only two of the real listener's callbacks; the opened, closed and clicked ones are
 * absent.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
