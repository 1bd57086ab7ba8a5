/*
 * Checks PlayScreen's gameplay rules and the renderer's touch mapping, each test building its own
 * PlayScreen or renderer from a new GameHost so nothing carries between tests. The bag helper runs
 * the non-public generateBallTypeList directly and turns one generated bag into a sorted list of
 * labels, so a test can compare the bag's contents without depending on the order they were drawn
 * in. Other tests run a jbox2d World by hand with the game's own contact listener and step
 * constants, and feed screen sizes to onSurfaceChanged to check touch scaling.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static com.peldedex.ballshooter.GameHost.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.peldedex.ballshooter.component.play.B2BodyCustomContactListener;
import com.peldedex.ballshooter.component.play.Ball;
import com.peldedex.ballshooter.component.play.BallType;
import com.peldedex.ballshooter.component.play.Bullet;
import com.peldedex.ballshooter.component.play.Ground;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    private static List<String> bag(PlayScreen play) throws Exception {
        // getDeclaredMethod finds the non-public method, and setAccessible lets invoke call it
        // from this test.
        Method generate = PlayScreen.class.getDeclaredMethod("generateBallTypeList");
        generate.setAccessible(true);
        List<BallType> types = field(play, "ballTypeList");
        // The list is cleared first so the result holds only the bag this call adds, not earlier
        // bags as well.
        types.clear();
        generate.invoke(play);
        List<String> names = new ArrayList<>();
        for (BallType type : types) {
            // Scores become strings, so the sort is by text; with two-digit scores that is also
            // numeric order, and "bomb" sorts after every digit.
            names.add(type.type == BallType.TYPE_BOMB ? "bomb" : "" + type.score);
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void theFirstBagHasNoBombsAndLaterBagsHoldNineScoreBallsAndFiveBombs() throws Exception {
        PlayScreen play = new PlayScreen(new GameHost().renderer, true, null);
        assertEquals("[10, 10, 20, 20, 30]", bag(play).toString());
        // The second bag is nine score balls plus five bombs, 14 entries in all.
        assertEquals("[10, 10, 10, 20, 20, 30, 30, 40, 50, bomb, bomb, bomb, bomb, bomb]", bag(play).toString());
        // Later bags must match each other in contents, even if the order in which they were drawn
        // differs.
        assertEquals(bag(play), bag(play));
    }

    @Test
    public void theGapBetweenThrowsShrinksAsTheScoreGrows() {
        PlayScreen play = new PlayScreen(new GameHost().renderer, true, null);
        // Each pair is a score and the smallest allowed gap; a gap may be up to 30 more, so score
        // 250 must give 50 to 80. The pairs 99/100 and 499/500 pin the steps on both sides of a
        // threshold.
        int[][] gaps = {{0, 70}, {99, 70}, {100, 60}, {250, 50}, {300, 40}, {499, 30}, {500, 20}, {2000, 20}};
        for (int[] gap : gaps) {
            // Twenty updates per score give a varying gap many chances to fall outside its range.
            for (int i = 0; i < 20; i++) {
                play.score = gap[0];
                // Starting the counter at 1 lets this single update reach the point where a new
                // gap is set, and that value is read back.
                setField(play, "ballGenerateCounter", 1);
                play.update();
                int counter = field(play, "ballGenerateCounter");
                assertTrue("score " + gap[0] + " gave " + counter, counter >= gap[1] && counter <= gap[1] + 30);
            }
            ((List<?>) field(play, "balls")).clear();
        }
    }

    @Test
    public void theContactListenerFlagsBallsOnTheGroundAndBallsHitByBullets() {
        GL2GameSurfaceRenderer renderer = new GameHost().renderer;
        // Positive y gravity pulls toward larger y, down the screen, toward the ground placed at
        // 480 to 485.
        World world = new World(new Vec2(0, 50), true);
        world.setContactListener(new B2BodyCustomContactListener());
        new Ground(renderer, world, 480, 485);
        Ball falling = new Ball(renderer, world, Ball.TYPE_SCORE, 10, 200, 440, 90, 0.5f);
        Ball hit = new Ball(renderer, world, Ball.TYPE_SCORE, 20, 400, 300, -90, 0.5f);
        Ball beside = new Ball(renderer, world, Ball.TYPE_SCORE, 30, 410, 300, -90, 0.5f);
        // The bullet starts 60 units below hit, in the same column at x 400.
        new Bullet(renderer, world, 400, 360, -90);
        // The loop stops as soon as falling leaves STATUS_NORMAL, after at most 30 steps.
        for (int i = 0; i < 30 && falling.status == Ball.STATUS_NORMAL; i++) {
            world.step(PlayScreen.TIME_STEP, PlayScreen.VEL_ITERATION, PlayScreen.POS_ITERATION);
            falling.update(renderer);
            hit.update(renderer);
            beside.update(renderer);
        }
        assertEquals(Ball.STATUS_FADING_OUT, falling.status);
        assertTrue(falling.isMissedByBullet);
        assertEquals(Ball.STATUS_HITTED, hit.status);
        // The two balls start 10 units apart and must stay so within 0.5, which shows that neither
        // ball pushed the other.
        assertEquals("balls pass through each other", 10, beside.x - hit.x, 0.5f);
    }

    @Test
    public void touchesAreScaledIntoTheLetterboxedGameArea() {
        GL2GameSurfaceRenderer renderer = new GameHost().renderer;
        // A 2400x1080 screen is wider than the 960x540 game area: the scale is 1080/540 = 2, the
        // game spans 1920 pixels, and bars of (2400-1920)/2 = 240 pixels sit on each side, so x
        // 240 maps to 0.
        renderer.onSurfaceChanged(null, 2400, 1080);
        assertPoint(480, 270, renderer.getScaledTouchLocation(1200, 540));
        assertPoint(0, 0, renderer.getScaledTouchLocation(240, 0));
        renderer = new GameHost().renderer;
        // A 1440x1080 screen is taller: the scale is 1440/960 = 1.5, the game is 810 pixels high,
        // and bars of (1080-810)/2 = 135 pixels sit above and below.
        renderer.onSurfaceChanged(null, 1440, 1080);
        assertPoint(480, 270, renderer.getScaledTouchLocation(720, 540));
        assertPoint(0, 0, renderer.getScaledTouchLocation(0, 135));
    }

    private static void assertPoint(float x, float y, PointF point) {
        assertEquals(x, point.x, 0.01f);
        assertEquals(y, point.y, 0.01f);
    }
}
