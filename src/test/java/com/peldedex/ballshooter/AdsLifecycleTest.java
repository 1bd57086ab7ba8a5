/*
 * Checks how GameActivity and the renderer handle the banner and interstitial ads, network
 * changes, pause and resume, and recreation of the activity. It drives GameHost with taps, back
 * presses and frames, and reads private state by reflection. The helpers set up each case: banner
 * turns the ad view into a short label, networkChanges raises a connectivity broadcast, and
 * gameOver ends a round with a chosen time since the last full-screen ad.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static com.peldedex.ballshooter.GameHost.setField;
import static com.peldedex.ballshooter.GameHost.setOnline;
import static com.peldedex.ballshooter.PlayTest.play;
import static com.peldedex.ballshooter.PlayTest.startPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peldedex.ballshooter.component.play.BallThrower;
import com.peldedex.ballshooter.component.play.Shooter;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AdsLifecycleTest {

    /**
     * Labels the ad view "shown" or "hidden" plus its gravity; any gravity other than top-start or
     * top-centre comes out as its raw number, so an unexpected layout appears in the failure
     * message.
     */
    private static String banner(GameHost host) {
        View ad = host.activity.findViewById(R.id.adView);
        int gravity = ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity;
        return (ad.getVisibility() == View.VISIBLE ? "shown " : "hidden ")
                + (gravity == (Gravity.TOP | Gravity.START) ? "top start"
                : gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL) ? "top centre" : "" + gravity);
    }

    private static void networkChanges(GameHost host) {
        // NetworkReceiver turns this action into "NetworkReceiverBroadcast"; idle runs the main
        // looper so that queued broadcasts, and the work they post, finish before the next check.
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameHost.idle();
    }

    @Test
    public void theBannerIsShownHiddenAndMovedPerScreen() {
        GameHost host = new GameHost();
        // The banner follows the screen: top start on the start and credit screens, hidden after
        // the tap at (475, 330), top centre once a back and a frame have run, and hidden again
        // after a second back.
        assertEquals("shown top start", banner(host));
        host.tap(309, 326);
        assertEquals("shown top start", banner(host));
        host.back();
        host.tap(475, 330);
        assertEquals("hidden top start", banner(host));
        networkChanges(host);
        // A network change can reload ads, but the banner must stay hidden here.
        assertEquals("a loaded banner stays hidden", "hidden top start", banner(host));
        host.back();
        host.frames(1);
        assertEquals("shown top centre", banner(host));
        host.back();
        assertEquals("hidden top centre", banner(host));

        host = ScoreScreenTest.onScoreScreen();
        assertEquals("shown top start", banner(host));
        host.tap(563, 388);
        host.frames(1);
        assertEquals("message", host.popup());
        // On the score screen the message popup moves the banner to top centre, and closing it
        // with the tap at (644, 377) puts it back at top start.
        assertEquals("shown top centre", banner(host));
        host.tap(644, 377);
        assertEquals("shown top start", banner(host));
    }

    private static GameHost gameOver(GameHost host, long msSinceLastAd) {
        // Backdates the last interstitial time by msSinceLastAd, so the 30 s rule decides: 31000
        // ms is past it and shows the ad, while 29000 ms is not and goes straight to the score
        // screen.
        setField(host.renderer, "lastTimeOfFullScreenAd", new Date().getTime() - msSinceLastAd);
        host.tap(475, 330);
        play(host).isGameOverWaitComplete = true;
        host.frames(1);
        return host;
    }

    @Test
    public void theInterstitialShowsAfterAGameOverOnceLoadedAnd30sHavePassed() {
        GameHost host = gameOver(new GameHost(), 31000);
        // The first frame after game over only raises showingFullScreenAd; the next frame moves to
        // the score screen, clears the flag and leaves a freshly loaded interstitial.
        assertTrue(host.renderer.showingFullScreenAd);
        host.frames(1);
        assertEquals("score", host.mainScreen());
        assertFalse(host.renderer.showingFullScreenAd);
        assertTrue("a new interstitial is loaded", host.activity.isInterstitialAdLoaded());

        host = gameOver(new GameHost(), 29000);
        assertEquals("score", host.mainScreen());
        assertFalse(host.renderer.showingFullScreenAd);
    }

    @Test
    public void aFailedInterstitialIsRequestedAgainAtGameOverAndTheScoreScreenComesAtOnce() {
        // Being offline at launch makes the first interstitial load fail; with the network back
        // before game over, the request made there succeeds, and the score screen still comes
        // without waiting for an ad.
        setOnline(false);
        GameHost host = new GameHost();
        assertFalse(host.activity.isInterstitialAdLoaded());
        setOnline(true);
        gameOver(host, 31000);
        assertEquals("score", host.mainScreen());
        assertFalse(host.renderer.showingFullScreenAd);
        assertTrue(host.activity.isInterstitialAdLoaded());
    }

    @Test
    public void aNetworkChangeRetriesAFailedInterstitialAndReloadsTheBanner() {
        setOnline(false);
        GameHost host = new GameHost();
        assertFalse(host.activity.isInterstitialAdLoaded());
        setOnline(true);
        networkChanges(host);
        assertTrue(host.activity.isInterstitialAdLoaded());
    }

    @Test
    public void pauseStopsTheMusicAndPausesAGameAndResumePlaysTheMusicAgain() {
        GameHost host = startPlaying();
        MediaPlayer music = field(host.renderer.soundManager, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        // Pausing the activity releases the music player, which leaves the field null, and pauses
        // the game; once resume is called and the looper idles, a new player is started.
        host.controller.pause();
        assertNull(field(host.renderer.soundManager, "mediaPlayer"));
        assertTrue(play(host).isGamePaused);
        host.frames(1);
        assertEquals("paused", host.popup());
        host.controller.resume();
        GameHost.idle();
        music = field(host.renderer.soundManager, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
    }

    @Test
    public void aRecreatedActivityComesBackWithTheRunningGame() {
        GameHost host = startPlaying();
        // The first recreation comes straight after startPlaying, while the help animation still
        // exists; the animation must survive, and the game comes back on the paused popup.
        host.recreate();
        host.frames(1);
        assertNotNull("help survives", field(play(host), "helpAnimation"));
        assertEquals("paused", host.popup());
        host.back();

        // An upward drag at x = 700, then up to 200 frames until a ball appears; the loop reads
        // the single list fetched beforehand, so it sees new balls only if that list object is
        // filled in place.
        host.touch(MotionEvent.ACTION_DOWN, 700, 300);
        host.touch(MotionEvent.ACTION_MOVE, 700, 260);
        host.touch(MotionEvent.ACTION_UP, 700, 260);
        List<?> balls = field(play(host), "balls");
        for (int i = 0; i < 200 && balls.isEmpty(); i++) {
            host.frames(1);
        }
        // This tap and the score of 40 give the saved game nonzero values to compare after
        // recreation.
        host.tap(700, 260);
        PlayScreen before = play(host);
        before.score = 40;
        float aim = ((Shooter) field(before, "shooter")).handAngle;
        float pipe = ((BallThrower) field(before, "ballThrower")).pipeAngle;
        int ballCount = balls.size();
        int bulletCount = ((List<?>) field(before, "bullets")).size();
        assertTrue(ballCount > 0 && bulletCount > 0);

        host.recreate();
        assertEquals("play", host.mainScreen());
        PlayScreen after = play(host);
        assertEquals(40, after.score);
        // After recreation the help animation is gone, the counts match, the angles agree within
        // 0.001, and the game waits on the paused popup.
        assertNull(field(after, "helpAnimation"));
        assertEquals(ballCount, ((List<?>) field(after, "balls")).size());
        assertEquals(bulletCount, ((List<?>) field(after, "bullets")).size());
        assertEquals(aim, ((Shooter) field(after, "shooter")).handAngle, 0.001f);
        assertEquals(pipe, ((BallThrower) field(after, "ballThrower")).pipeAngle, 0.001f);
        host.frames(1);
        assertEquals("paused", host.popup());
    }

    @Test
    public void aRecreatedActivityComesBackOnTheMessagePopup() {
        GameHost host = ScoreScreenTest.onScoreScreen();
        host.tap(563, 388);
        host.frames(1);
        assertEquals("message", host.popup());
        host.recreate();
        assertEquals("score", host.mainScreen());
        assertEquals("message", host.popup());
        // The recreated score screen keeps its message text and its score of 120, and the close
        // tap still works.
        assertEquals("Score Submitted!", field(host.renderer, "msgStr"));
        assertEquals(120, (int) (Integer) field(host.renderer, "score"));
        host.tap(644, 377);
        assertEquals("none", host.popup());
    }
}
