/*
 * Tests submitting the score and opening the leaderboard from the score screen, where the Play
 * Games and ads stubs answer from the network state setOnline sets. The submit helper taps Submit,
 * expects a progress popup when signed in or none when sign-in must come first, then one frame
 * later a message popup with touch disabled, and closes it with OK. Other tests cover sign-in
 * failing at start, the sign-in activity result, and the leaderboard activity round trip.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static com.peldedex.ballshooter.GameHost.setOnline;
import static com.peldedex.ballshooter.ScoreScreenTest.onScoreScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.peldedex.ballshooter.screen.ScoreScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    private static ScoreScreen screen(GameHost host) {
        return field(host.renderer, "scoreScreen");
    }

    /** Signed in, the progress popup shows for a frame; otherwise sign-in comes first. */
    private static void submit(GameHost host, String message) {
        // The signed-in state is read before the tap, because it decides which popup should show
        // right after it.
        boolean signedIn = host.renderer.scoreBoardManager.isSignedIn;
        host.tap(563, 388);
        assertEquals(signedIn ? "progress" : "none", host.popup());
        host.frames(1);
        assertEquals("message", host.popup());
        assertFalse(screen(host).touchEnabled);
        assertEquals(message, field(host.renderer, "msgStr"));
        // This tap closes the message popup, which must enable the score screen's touch again.
        host.tap(644, 377);
        assertEquals("none", host.popup());
        assertTrue(screen(host).touchEnabled);
    }

    @Test
    public void aSubmitShowsProgressThenScoreSubmittedAndOkClosesIt() {
        submit(onScoreScreen(), "Score Submitted!");
    }

    @Test
    public void aSubmitThatFailsSaysNoInternet() {
        GameHost host = onScoreScreen();
        assertTrue(host.renderer.scoreBoardManager.isSignedIn);
        // Going offline after sign-in makes the stub's submit report a network error status, which
        // should give the no-internet message.
        setOnline(false);
        submit(host, "No Internet!\nScore is not submitted!");
    }

    @Test
    public void notSignedInTheSubmitSignsInFirst() {
        // Going offline before the host exists makes the start-up sign-in fail, and that failure
        // shows the dialog checked below.
        setOnline(false);
        GameHost host = onScoreScreen();
        assertFalse(host.renderer.scoreBoardManager.isSignedIn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.activity.getString(R.string.signin_other_error),
                shadowOf(dialog).getMessage().toString());
        setOnline(true);
        // Back online, a submit while signed out should sign in before submitting.
        submit(host, "Score Submitted!");
        assertTrue(host.renderer.scoreBoardManager.isSignedIn);
    }

    @Test
    public void aFailedSignInResultShowsTheErrorAndAnOkResultConnects() {
        setOnline(false);
        GameHost host = onScoreScreen();
        // Clearing earlier dialogs ensures the one found next comes from this result.
        ShadowAlertDialog.reset();
        host.activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        setOnline(true);
        host.activity.onActivityResult(9001, Activity.RESULT_OK, null);
        // idle lets the stub's posted connect callback run before the sign-in state is checked.
        GameHost.idle();
        assertTrue(host.renderer.scoreBoardManager.isSignedIn);
    }

    @Test
    public void highScoresOpensTheLeaderboardAndItsResultReenablesTheScoreScreen() {
        GameHost host = onScoreScreen();
        // This tap must start the leaderboard activity for a result, with RC_SCORE_BOARD and the
        // leaderboard_id extra.
        host.tap(710, 388);
        ShadowActivity.IntentForResult leaderboard = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(ScoreBoardManager.RC_SCORE_BOARD, leaderboard.requestCode);
        assertEquals(host.activity.getString(R.string.leaderboard_id),
                leaderboard.intent.getStringExtra("leaderboard_id"));
        // Touch is turned off first so the check below proves the leaderboard result turned it
        // back on.
        screen(host).touchEnabled = false;
        shadowOf(host.activity).receiveResult(leaderboard.intent, Activity.RESULT_OK, null);
        host.frames(1);
        assertTrue(screen(host).touchEnabled);
        // Only the one leaderboard activity may have been started.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
    }
}
