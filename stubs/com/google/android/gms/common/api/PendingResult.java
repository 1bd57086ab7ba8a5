/*
 * Stand-in for the Play Games services pending result: no such service here. The result is handed
 * to the callback later on the main thread.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.StubNetwork;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        StubNetwork.later(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
