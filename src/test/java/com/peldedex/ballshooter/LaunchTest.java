/*
 * Checks launch and screen scaling: the game waits on the "nothing" screen until every sound
 * reports loaded, and touch positions are scaled again on each surface change.
 */
package com.peldedex.ballshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchLoadsTexturesAndSoundsThenShowsTheStartScreen() {
        // With reportSounds false, five frames stay on "nothing", and only soundsLoaded moves the
        // game to the start screen; an empty TextureSource log means every texture file opened.
        GameHost host = new GameHost(null, false);
        assertFalse(host.activity.isFinishing());
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.adView).getVisibility());
        assertTrue("every texture file opens", ShadowLog.getLogsForTag("TextureSource").isEmpty());
        host.frames(5);
        assertEquals("nothing", host.mainScreen());
        host.soundsLoaded();
        assertEquals("start", host.mainScreen());
        assertTrue(ShadowLog.getLogsForTag("TextureSource").isEmpty());
    }

    @Test
    public void aNarrowerSurfaceAfterAWiderOneCentresTheGameAreaAgain() {
        GL2GameSurfaceRenderer renderer = new GameHost().renderer;
        renderer.onSurfaceChanged(null, 2400, 1080);
        // The pixel centre must map to the game centre, x 480 and y 270 of the 960x540 area, even
        // when a narrower surface follows a wider one, so no offset from the first surface may
        // linger.
        assertEquals(480, renderer.getScaledTouchLocation(1200, 540).x, 0.01f);
        renderer.onSurfaceChanged(null, 1440, 1080);
        PointF centre = renderer.getScaledTouchLocation(720, 540);
        assertEquals(480, centre.x, 0.01f);
        assertEquals(270, centre.y, 0.01f);
    }
}
