/*
 * Stand-in for the Google Mobile Ads banner: no ad network here. A plain grey view the layout can
 * hold; a load reports onAdLoaded when the device is online and onAdFailedToLoad with a network
 * error code when not.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.StubNetwork;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Ignores the request. The real AdView also requires an ad size and unit id.
     */
    public void loadAd(AdRequest request) {
        final boolean online = StubNetwork.isOnline(getContext());
        StubNetwork.later(new Runnable() {
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (online) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
