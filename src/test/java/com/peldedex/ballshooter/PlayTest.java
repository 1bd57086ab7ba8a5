/*
 * Plays whole games through GameHost taps, touches and frames: the help animation giving way to
 * aiming and firing, a game ended by a shot bomb, and a game ended by five misses, each followed
 * to the score screen. startPlaying and play are shared helpers, and ScoreScreenTest also calls
 * play.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.peldedex.ballshooter.component.play.HelpAnimation;
import com.peldedex.ballshooter.component.play.Shooter;
import com.peldedex.ballshooter.component.play.WhiteBombExplosionEffect;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    static PlayScreen play(GameHost host) {
        // Returns the renderer's current playScreen, so callers must fetch it again if the
        // renderer replaces it.
        return field(host.renderer, "playScreen");
    }

    static GameHost startPlaying() {
        GameHost host = new GameHost();
        // A tap here on the start screen must switch the main screen to play, which the next line
        // checks.
        host.tap(475, 330);
        assertEquals("play", host.mainScreen());
        return host;
    }

    @Test
    public void helpRunsUntilTheFirstTouchThenADragAimsAndTheReleaseFires() {
        GameHost host = startPlaying();
        HelpAnimation help = field(play(host), "helpAnimation");
        host.frames(130);
        // After 130 frames the help animation must have moved: either its offset has left 200 or
        // it is still changing.
        assertTrue((Float) field(help, "drawYOffset") != 200f || (Float) field(help, "changeInY") != 0f);

        // The first touch, and one frame to process it, removes the help animation.
        host.touch(MotionEvent.ACTION_DOWN, 700, 300);
        host.frames(1);
        assertNull(field(play(host), "helpAnimation"));
        Shooter shooter = field(play(host), "shooter");
        float aim = shooter.handAngle;
        // Ten drags move upward from 290 to 200 in steps of 10; together they must turn the hand
        // 25 degrees lower, clamped at -60.
        for (int y = 290; y >= 200; y -= 10) {
            host.touch(MotionEvent.ACTION_MOVE, 700, y);
        }
        assertEquals(Math.max(-60f, aim - 25f), shooter.handAngle, 0.01f);
        // Releasing the touch, plus one frame, must fire exactly one bullet.
        host.touch(MotionEvent.ACTION_UP, 700, 200);
        host.frames(1);
        assertEquals(1, ((List<?>) field(play(host), "bullets")).size());
    }

    @Test
    public void shotScoreBallsScoreWithABlastAndAShotBombEndsTheGame() {
        GameHost host = startPlaying();
        PlayScreen play = play(host);
        boolean blast = false;
        // Taps at one spot until the game ends or 3000 taps pass; each tap that scores must add 10
        // to 50, and any scoring tap that leaves a blast effect is recorded.
        for (int i = 0; i < 3000 && !(Boolean) field(play, "isGameOver"); i++) {
            int before = play.score;
            host.tap(700, 400);
            if (play.score > before) {
                assertTrue(play.score - before >= 10 && play.score - before <= 50);
                blast |= !((List<?>) field(play, "ballBlastEffects")).isEmpty();
            }
        }
        assertTrue(blast);
        assertTrue(play.score > 0);
        assertTrue((Boolean) field(play, "isShaking"));
        assertTrue(((WhiteBombExplosionEffect) field(play, "whitenEffect")).started);
        // missedCount divided by 5 being 0 means fewer than five misses, so a bomb ended this
        // game, not misses.
        assertEquals(0, (int) (Integer) field(play, "missedCount") / 5);
        int score = play.score;
        // blast is reused here: it turns false once the game-over board appears, so the later
        // assertFalse proves the board showed before the score screen.
        for (int i = 0; i < 400 && !host.mainScreen().equals("score"); i++) {
            host.frames(1);
            if (field(play, "gameOverBoard") != null) {
                blast = false;
            }
        }
        assertFalse("the game-over board showed", blast);
        assertEquals("score", host.mainScreen());
        // The renderer must carry the final play score over to the score screen.
        assertEquals(score, (int) (Integer) field(host.renderer, "score"));
    }

    @Test
    public void theFifthMissEndsTheGameAndTheScoreScreenFollows() {
        GameHost host = startPlaying();
        PlayScreen play = play(host);
        // One touch only dismisses the help, and with no shots the balls are left to be missed.
        host.touch(MotionEvent.ACTION_DOWN, 700, 300);
        host.frames(1);
        int misses = 0;
        for (int i = 0; i < 1500 && !(Boolean) field(play, "isGameOver"); i++) {
            host.frames(1);
            int now = field(play, "missedCount");
            // The miss count may rise by at most one per frame.
            assertTrue(now == misses || now == misses + 1);
            misses = now;
        }
        assertEquals(5, misses);
        // The board is not yet up when the game ends, and appears within 31 more frames.
        assertNull(field(play, "gameOverBoard"));
        host.frames(31);
        assertNotNull(field(play, "gameOverBoard"));
        for (int i = 0; i < 200 && !host.mainScreen().equals("score"); i++) {
            host.frames(1);
        }
        assertEquals("score", host.mainScreen());
    }
}
