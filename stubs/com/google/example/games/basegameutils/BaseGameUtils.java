/*
 * Stand-in for the Play Games sample helper BaseGameUtils: no sign-in service here, so a failure
 * is only shown to the player in a dialog.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    private BaseGameUtils() {
    }

    /** Shows the message and returns false: there is no resolution to start. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String message) {
        // Never resolves. The real helper starts any available resolution and returns true.
        showDialog(activity, message);
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorDescription) {
        showDialog(activity, activity.getString(errorDescription));
    }

    private static void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }
}
