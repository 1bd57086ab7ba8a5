package com.peldedex.ballshooter;

import com.peldedex.ballshooter.screen.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: launches the game under Robolectric, the host here, and plays the
 * actions given in -Dactions, in game units (960x540), separated by ';':
 * "tap X Y", "drag X FROM_Y TO_Y", "back", "wait N" (N frames). It prints the game's log and the
 * screen shown after each step. An example, not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void play() {
        // Sends the game's Log output to the console.
        ShadowLog.stream = System.out;
        GameHost host = new GameHost();
        show(host, "launch");
        String actions = System.getProperty("actions", "");
        // An empty actions property gives one empty action, which the default case skips.
        for (String action : actions.split(";")) {
            // A missing or non-numeric argument throws and ends the run.
            String[] words = action.trim().split("\\s+");
            switch (words[0]) {
                case "tap":
                    host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    break;
                case "drag":
                    host.drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.frames(Integer.parseInt(words[1]));
                    break;
                default:
                    // Unknown words skip both the extra frame and the printout below.
                    continue;
            }
            host.frames(1);
            show(host, action.trim());
        }
    }

    private static void show(GameHost host, String step) {
        String game = "";
        if (host.mainScreen().equals("play")) {
            PlayScreen play = GameHost.field(host.renderer, "playScreen");
            game = " (score " + play.score + ", misses " + GameHost.field(play, "missedCount") + ")";
        }
        System.out.println(">>> " + step + ": main screen " + host.mainScreen() + game + ", popup " + host.popup()
                + (host.activity.isFinishing() ? ", activity finished" : ""));
    }
}
