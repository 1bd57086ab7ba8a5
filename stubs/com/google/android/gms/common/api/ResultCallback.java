/*
 * Stand-in for the Play Games services result callback: no such service here.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
