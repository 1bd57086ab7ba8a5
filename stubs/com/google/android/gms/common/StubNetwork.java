/*
 * Stand-in helper for the ads and Play Games stand-ins in stubs/: no ad network or Play Games
 * service is reachable here, so they answer from the device's own network state.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class StubNetwork {
    private StubNetwork() {
    }

    /** Whether ConnectivityManager reports a connected active network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Runs the callback later on the main thread, as the real services deliver theirs. */
    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
