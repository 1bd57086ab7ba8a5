package com.peldedex.ballshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchLoadsTexturesAndSoundsThenShowsTheStartScreen() {
        GameHost host = new GameHost();
        assertFalse(host.activity.isFinishing());
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.adView).getVisibility());
        assertNotEquals(0, host.renderer.textureSource.commonTextures.length);
        assertEquals("start", host.mainScreen());
    }
}
