package com.peldedex.ballshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the phone's part for GameActivity under Robolectric: GL ES 2.0, the GL thread at 1920x1080
 * (one onDrawFrame a frame, the main looper idled between frames), sound loads reported, the music
 * player, touches in game units and the back key. Used by the tests and by GameStart.
 */
public class GameHost {
    /**
     * Indexed by renderer.mainScreenIndex, so the order must match the renderer's index values.
     * POPUPS is likewise indexed by popupScreenIndex.
     */
    public static final String[] MAIN_SCREENS = {"nothing", "start", "credit", "play", "score", "leaving"};
    public static final String[] POPUPS = {"none", "paused", "quit", "progress", "message"};
    /**
     * The main screen stays "nothing" until every one of these reports loaded.
     */
    private static final int[] SOUNDS = {R.raw.button_sound, R.raw.gun_shoot, R.raw.ball_brust,
            R.raw.bomb_spark, R.raw.bomb_blast, R.raw.missed_ball, R.raw.game_over};

    public final ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GameSurfaceView view;
    public GL2GameSurfaceRenderer renderer;
    private long downTime;

    /** Launches the game and shows its first screen. */
    public GameHost() {
        this(null);
    }

    /** Launches the game as a recreated activity would be, from a saved bundle. */
    public GameHost(Bundle savedState) {
        this(savedState, true);
    }

    /** Launches the game; without reportSounds, no sound reports loaded until soundsLoaded(). */
    public GameHost(Bundle savedState, boolean reportSounds) {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        // GL ES 2.0, with the major version in the high 16 bits and the minor version in the low
        // 16 bits.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // Every track reports a length of 1000 ms and no preparation delay, so the music player
        // can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(GameActivity.class);
        if (savedState == null) {
            controller.setup();
        } else {
            controller.setup(savedState);
        }
        // Runs posted main-thread work before the surface is set up.
        idle();
        createSurface();
        if (reportSounds) {
            soundsLoaded();
        }
    }

    /** What the GL thread does once the surface exists. */
    public void createSurface() {
        activity = controller.get();
        view = activity.findViewById(R.id.gameScreen);
        renderer = view.getRenderer();
        // Called directly on the test thread, with null for the GL10 and EGLConfig arguments.
        renderer.onSurfaceCreated(null, null);
        // Twice the 960x540 game area, which is why touch doubles game units.
        renderer.onSurfaceChanged(null, 1920, 1080);
    }

    /** Every sound reports loaded, then a frame is drawn. */
    public void soundsLoaded() {
        SoundPool pool = field(renderer.soundManager, "soundPool");
        for (int sound : SOUNDS) {
            shadowOf(pool).notifyResourceLoaded(sound, true);
        }
        frames(1);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    /** A vertical drag at x from fromY to toY, in steps of 10 game units, then the release. */
    public void drag(float x, float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        float step = toY > fromY ? 10 : -10;
        // Stops one step short of toY, and the MOVE after the loop lands exactly on it. For
        // example, 300 to 260 moves to 290, 280, 270 and then 260.
        for (float y = fromY + step; (step > 0) ? y < toY : y > toY; y += step) {
            touch(MotionEvent.ACTION_MOVE, x, y);
            frames(1);
        }
        touch(MotionEvent.ACTION_MOVE, x, toY);
        touch(MotionEvent.ACTION_UP, x, toY);
        frames(1);
    }

    /** A touch in game units, sent in device pixels (twice the game units at 1920x1080). */
    public void touch(int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // MOVE and UP events carry the down time of their gesture's ACTION_DOWN.
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x * 2, y * 2, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    public void back() {
        activity.onBackPressed();
        frames(1);
    }

    /** Recreates the activity as a configuration change does, and starts the new surface. */
    public void recreate() {
        // The new activity brings a new view and renderer. The fields are read again, and the
        // surface and sounds are set up as at launch.
        controller.recreate();
        idle();
        createSurface();
        soundsLoaded();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null means no active network, which NetworkReceiver reports as disconnected.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    public String mainScreen() {
        return MAIN_SCREENS[renderer.mainScreenIndex];
    }

    public String popup() {
        return POPUPS[(Integer) field(renderer, "popupScreenIndex")];
    }

    /** Reads a private field, for checks the game does not expose. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Looks only in the owner's own class, not in superclasses. An unknown name throws
            // IllegalStateException.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
