/*
 * Stand-in for the Google Mobile Ads AdListener: no ad network here. Only the callbacks the game
 * overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
