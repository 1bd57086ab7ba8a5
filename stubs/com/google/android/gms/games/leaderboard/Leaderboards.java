/*
 * Stand-in for the Play Games leaderboards: no such service here. A submit answers status code 0
 * when the device is online and a network-error code when not; the leaderboard intent names the
 * leaderboard.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.StubNetwork;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    public interface SubmitScoreResult {
        Status getStatus();
    }

    /**
     * Score and id are ignored, unlike the real service, which records the score.
     */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        final Status status = new Status(StubNetwork.isOnline(client.getContext()) ? 0 : ConnectionResult.NETWORK_ERROR);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
            public Status getStatus() {
                return status;
            }
        });
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
