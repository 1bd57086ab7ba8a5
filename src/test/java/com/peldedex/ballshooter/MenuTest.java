/*
 * Drives the start-screen menu through GameHost: the more-games link, the credits, the music and
 * sound toggles with their saved settings, and the quit popup that back opens.
 */
package com.peldedex.ballshooter;

import static com.peldedex.ballshooter.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.peldedex.ballshooter.component.screen.CreditDetails;
import com.peldedex.ballshooter.screen.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void creditsAndMoreGamesOpenFromTheStartScreen() {
        GameHost host = new GameHost();
        host.tap(639, 326);
        // The tap at (639, 326) starts a market search intent, and the game stays on the start
        // screen.
        Intent market = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:Sample Publisher", market.getData().toString());
        assertEquals("start", host.mainScreen());
        // checkActivities(true) makes Robolectric throw when no activity can take an intent, as on
        // a device without an app store; the same tap must then leave the game on the start
        // screen.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        host.tap(639, 326);
        assertEquals("no app store: the game goes on", "start", host.mainScreen());
        host.tap(309, 326);
        assertEquals("credit", host.mainScreen());
    }

    @Test
    public void theMusicAndSoundTogglesAreSavedAndSwitchTheSound() {
        GameHost host = new GameHost();
        MediaPlayer music = field(host.renderer.soundManager, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        // Switching to another track replaces the player, asking again for the track already
        // playing keeps the same player, and the last call restores the usual background track.
        host.renderer.soundManager.loadAndPlayBackgroundSound(R.raw.game_over);
        music = field(host.renderer.soundManager, "mediaPlayer");
        host.renderer.soundManager.loadAndPlayBackgroundSound(R.raw.game_over);
        assertSame("the track playing is not restarted", music, field(host.renderer.soundManager, "mediaPlayer"));
        host.renderer.soundManager.loadAndPlayBackgroundSound(host.renderer.soundManager.backgroundSound);
        // The music toggle at (829, 48) goes off, on, off: first a null player, then a started
        // one, then off again for the saved-settings check below.
        host.tap(829, 48);
        assertNull(field(host.renderer.soundManager, "mediaPlayer"));
        host.tap(829, 48);
        music = field(host.renderer.soundManager, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        host.tap(829, 48);

        ShadowSoundPool pool = shadowOf((SoundPool) field(host.renderer.soundManager, "soundPool"));
        assertTrue(pool.wasResourcePlayed(R.raw.button_sound));
        // The sound toggle at (910, 48) also goes off, on, off; the second tap's click comes while
        // sound is still off, so nothing is recorded after clearPlayed.
        host.tap(910, 48);
        pool.clearPlayed();
        host.tap(910, 48);
        assertFalse("sound off silences the click", pool.wasResourcePlayed(R.raw.button_sound));
        host.tap(910, 48);

        // The new GameHost reads the settings the destroyed activity saved, so both toggles stay
        // off and no music starts.
        host.controller.pause().stop().destroy();
        host = new GameHost();
        assertFalse(host.renderer.dataSource.getIsBGSoundOn());
        assertFalse(host.renderer.dataSource.getIsObjectSoundOn());
        assertNull("music stays off", field(host.renderer.soundManager, "mediaPlayer"));
    }

    @Test
    public void backOpensTheQuitPopupWhereNoOrBackCloseItAndYesFinishes() {
        GameHost host = new GameHost();
        // The quit popup disables start-screen touches; "no" at (668, 328) or a second back closes
        // it and enables touches again, which the credit tap shows, and "yes" at (294, 328)
        // finishes the activity.
        host.back();
        assertEquals("quit", host.popup());
        assertFalse(((StartScreen) field(host.renderer, "startScreen")).touchEnabled);
        host.tap(668, 328);
        assertEquals("none", host.popup());
        assertTrue(((StartScreen) field(host.renderer, "startScreen")).touchEnabled);
        host.back();
        host.back();
        assertEquals("none", host.popup());
        host.tap(309, 326);
        assertEquals("the start screen takes touches again", "credit", host.mainScreen());
        host.back();
        host.back();
        host.tap(294, 328);
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void creditsScrollByThemselvesFollowADragAndGoBack() {
        GameHost host = new GameHost();
        host.tap(309, 326);
        CreditDetails details = field(field(host.renderer, "creditScreen"), "creditDetails");
        float y = details.position.y;
        // The credits scroll up one unit a frame by themselves, so ten frames move them 10; while
        // a finger holds them after a 50-unit upward move, five frames add only that 50 and no
        // scrolling.
        host.frames(10);
        assertEquals(y - 10, details.position.y, 0.01f);
        y = details.position.y;
        host.touch(MotionEvent.ACTION_DOWN, 480, 300);
        host.touch(MotionEvent.ACTION_MOVE, 480, 250);
        host.frames(5);
        assertEquals(y - 50, details.position.y, 0.01f);
        host.touch(MotionEvent.ACTION_UP, 480, 250);
        host.tap(48, 492);
        assertEquals("start", host.mainScreen());
        host.tap(309, 326);
        // Device back from the credits returns to the start screen and leaves creditScreen null.
        host.back();
        assertEquals("start", host.mainScreen());
        assertNull(field(host.renderer, "creditScreen"));
    }
}
