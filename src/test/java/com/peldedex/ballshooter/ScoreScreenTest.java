/*
 * Restores the game from a saved Bundle straight onto the score screen with a score of 120, then
 * checks the shown score and the Play Again and Home buttons. onScoreScreen is shared with
 * ScoreBoardTest.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.peldedex.ballshooter.screen.ScoreScreen;
import com.peldedex.ballshooter.utils.DecoratedCharacterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreenTest {

    /** The game as it comes back on the score screen after a game that scored 120. */
    static GameHost onScoreScreen() {
        Bundle saved = new Bundle();
        saved.putInt("mainScreenIndex", 4);
        saved.putInt("score", 120);
        GameHost host = new GameHost(saved);
        assertEquals("score", host.mainScreen());
        return host;
    }

    @Test
    public void showsTheFinalScoreAndPlayAgainStartsAGameWithoutHelp() {
        GameHost host = onScoreScreen();
        ScoreScreen screen = field(host.renderer, "scoreScreen");
        assertEquals("120", ((DecoratedCharacterView) field(screen, "scoreText")).getValue());
        // Play Again must start a new game at score 0 with no help animation.
        host.tap(263, 388);
        assertEquals("play", host.mainScreen());
        assertNull(field(PlayTest.play(host), "helpAnimation"));
        assertEquals(0, PlayTest.play(host).score);
    }

    @Test
    public void homeReturnsToTheStartScreen() {
        GameHost host = onScoreScreen();
        // Home must return to the start screen and drop the renderer's scoreScreen.
        host.tap(412, 388);
        assertEquals("start", host.mainScreen());
        assertNull(field(host.renderer, "scoreScreen"));
    }
}
