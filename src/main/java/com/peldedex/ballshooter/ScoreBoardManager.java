/*
 * Wraps a Google Play Games client to submit scores to one leaderboard and open its screen. The
 * client connects at construction; submitScore and showScoreBoard act at once when connected,
 * otherwise they set a pending flag and reconnect, and onConnected then runs the pending action,
 * where a pending submission wins and a pending show stays waiting. Failed sign-ins are resolved
 * through BaseGameUtils, whose result returns through onActivityResult, which the hosting activity
 * must forward. Public flags report sign-in state and score submission progress to callers.
 */
package com.peldedex.ballshooter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameUtils;

public class ScoreBoardManager implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "ScoreBoardManager";

    // Client used to interact with Google APIs.
    private GoogleApiClient mGoogleApiClient;

    /**
     * True while a sign-in resolution is on screen, so further failures are ignored until
     * onActivityResult clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Lets only the first failure after each connect call start a resolution; later failures just
     * mark the user signed out.
     */
    private boolean mAutoStartSignInFlow = true;
    /**
     * Pending actions that onConnected runs once and then clears.
     */
    private boolean isToSubmitScore = false;
    private boolean isToShowScoreBoard = false;
    /**
     * This class only ever sets these four flags to true.
     */
    public boolean isStartedSubmittingScore = false;
    public boolean isScoreSubmitted = false;
    public boolean isErrorInScoreSubmitting = false;
    public boolean isReturnedFromScoreBoard = false;

    public boolean isSignedIn = false;
    private Context context;

    /**
     * Kept so a submission deferred until connection sends the latest value given to submitScore.
     */
    private int score;
    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;
    private GL2GameSurfaceRenderer renderer;
    static final int RC_SCORE_BOARD = 9002;
    /**
     * The context must be an Activity, since sign-in resolution and the leaderboard screen are
     * started from it.
     */
    public ScoreBoardManager(Context context,GL2GameSurfaceRenderer renderer){
        this.context = context;
        this.renderer = renderer;
        // Create the Google Api Client with access to the Play Game services
        Log.d(TAG,"Connect called");
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
        mGoogleApiClient.connect();
    }
    public void connect(){
        // Resetting both flags lets a new user action retry sign-in even after an earlier
        // resolution was refused.
        mAutoStartSignInFlow = true;
        mResolvingConnectionFailure = false;
        mGoogleApiClient.connect();
    }
    public void disconnect(){
        // A connect still in progress is not signed in yet and is disconnected too.
        isSignedIn = false;
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Sign-in succeeded.");

        isSignedIn = true;

        if (isToSubmitScore) {
            isToSubmitScore = false;
            submitScoreWithListener();
        }else if(isToShowScoreBoard){
            isToShowScoreBoard = false;
            ((Activity)context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    mGoogleApiClient, ((Activity)context).getString(R.string.leaderboard_id),2),
                    RC_SCORE_BOARD);

        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Attempt to reconnect
        isSignedIn = false;
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Reconnects at once with the same client; isSignedIn stays false until onConnected runs
        // again.
        mGoogleApiClient.connect();
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

        isSignedIn = false;
        if (mResolvingConnectionFailure) {
            // Already resolving
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;

        }
        if(mAutoStartSignInFlow){
            mAutoStartSignInFlow = false;
            // Stays true only if a resolution was actually started; otherwise the next connect
            // call can try again.
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure((Activity) context,
                    mGoogleApiClient, connectionResult, RC_SIGN_IN,
                    ((Activity) context).getString(R.string.signin_other_error));
        }
    }

    public void submitScore(int score){
        this.score = score;
        if(mGoogleApiClient.isConnected())
            submitScoreWithListener();
        else{
            Log.d(TAG, "isToSubmitScore");
            connect();
            // The submission waits for onConnected, so a failed or refused sign-in leaves this
            // flag set.
            isToSubmitScore = true;
        }

    }
    private void submitScoreWithListener(){
        isStartedSubmittingScore = true;
        Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, ((Activity)context).getString(R.string.leaderboard_id), this.score)
                .setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {

                    @Override
                    public void onResult(Leaderboards.SubmitScoreResult scoreResult) {
                        // A status code of 0 is the Google API success code; a null result or any
                        // other code counts as an error.
                        if(scoreResult!=null&&scoreResult.getStatus().getStatusCode()==0) {
                            Log.d(TAG, "Score Submitted");
                            isScoreSubmitted = true;
                        }else{
                            isErrorInScoreSubmitting = true;
                        }

                    }

                });

    }
    public void showScoreBoard(){
        if(mGoogleApiClient.isConnected())
            // show leaderboard UI
            ((Activity)context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    mGoogleApiClient, ((Activity)context).getString(R.string.leaderboard_id),2),
                    RC_SCORE_BOARD);
        else{
            Log.d(TAG,"isToShowScoreBoard");
            connect();
            isToShowScoreBoard = true;
        }
    }
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                // Cleared whatever the outcome, so a later failure can start a new resolution.
                mResolvingConnectionFailure = false;
                if (responseCode == Activity.RESULT_OK) {
                    // A successful sign-in reconnects, which ends in onConnected and runs any
                    // pending action.
                    mGoogleApiClient.connect();
                } else {
                    // The cast needs the context to be a GameActivity.
                    BaseGameUtils.showActivityResultError((GameActivity)context,requestCode,responseCode, R.string.signin_other_error);
                }
                break;
            case RC_SCORE_BOARD:
                // Only records the return; the leaderboard screen's result code is not used.
                isReturnedFromScoreBoard = true;
        }
    }
}
