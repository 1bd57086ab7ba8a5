package com.peldedex.ballshooter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_CHANGE and passes the network's state on as "NetworkReceiverBroadcast"
 * with the extra "net_status", which GameActivity listens for.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Intent status = new Intent("NetworkReceiverBroadcast");
        // getActiveNetworkInfo returns null when there is no active network. That case and a
        // network that is not yet connected are both reported as "disconnected".
        status.putExtra("net_status", (info != null && info.isConnected()) ? "connected" : "disconnected");
        context.sendBroadcast(status);
    }
}
