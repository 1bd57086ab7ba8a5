/*
 * Stand-in for the Google Mobile Ads interstitial: no ad network here. A load succeeds when the
 * device is online and fails with a network error code when not; show() shows nothing and reports
 * onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.common.StubNetwork;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here. The real InterstitialAd needs an ad unit id before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean online = StubNetwork.isOnline(context);
        StubNetwork.later(new Runnable() {
            public void run() {
                loaded = online;
                if (online) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubNetwork.later(new Runnable() {
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
