/*
 * Checks the paused popup of a running game: opening it with the pause button or device back, and
 * its resume, retry, home and sound-toggle buttons.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static com.peldedex.ballshooter.GameHost.setField;
import static com.peldedex.ballshooter.PlayTest.play;
import static com.peldedex.ballshooter.PlayTest.startPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldedex.ballshooter.component.play.MissedBallSignBoard;
import com.peldedex.ballshooter.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void thePauseButtonOpensThePausedPopupAndResumeContinues() {
        GameHost host = startPlaying();
        PlayScreen play = play(host);
        // The pause tap and one more frame bring up the paused popup; resume at (481, 281) clears
        // the pause and enables touches again.
        host.tap(48, 48);
        host.frames(1);
        assertEquals("paused", host.popup());
        assertTrue(play.isGamePaused);
        host.tap(481, 281);
        assertEquals("none", host.popup());
        assertFalse(play.isGamePaused);
        assertTrue(play.touchEnabled);
    }

    @Test
    public void deviceBackPausesAndBackAgainResumes() {
        GameHost host = startPlaying();
        host.back();
        host.frames(1);
        assertEquals("paused", host.popup());
        host.back();
        assertEquals("none", host.popup());
        assertFalse(play(host).isGamePaused);
    }

    @Test
    public void retryStartsANewRoundWithScoreAndMissesBackToZero() {
        GameHost host = startPlaying();
        PlayScreen play = play(host);
        play.score = 70;
        setField(play, "missedCount", 3);
        host.tap(48, 48);
        host.frames(1);
        // The checks read the PlayScreen fetched before retry at (355, 311), so retry must reset
        // that same object: the score, the missed count and the signboard's own missed count all
        // return to 0.
        host.tap(355, 311);
        assertEquals("none", host.popup());
        assertEquals("play", host.mainScreen());
        assertEquals(0, play.score);
        assertEquals(0, (int) (Integer) field(play, "missedCount"));
        assertEquals(0, ((MissedBallSignBoard) field(play, "missedBallBoard")).missedCount);
        assertFalse(play.isGamePaused);
    }

    @Test
    public void homeReturnsToTheStartScreenAndTheSoundTogglesWorkWhilePaused() {
        GameHost host = startPlaying();
        host.back();
        host.frames(1);
        // The music and sound toggles sit at (607, 192) and (680, 192) on the paused popup;
        // switching music off there releases the player.
        host.tap(607, 192);
        host.tap(680, 192);
        assertFalse(host.renderer.dataSource.getIsBGSoundOn());
        assertFalse(host.renderer.dataSource.getIsObjectSoundOn());
        assertNull(field(host.renderer.soundManager, "mediaPlayer"));
        // Home at (606, 311) returns to the start screen, closes the popup and drops the play
        // screen.
        host.tap(606, 311);
        assertEquals("start", host.mainScreen());
        assertEquals("none", host.popup());
        assertNull(field(host.renderer, "playScreen"));
    }
}
