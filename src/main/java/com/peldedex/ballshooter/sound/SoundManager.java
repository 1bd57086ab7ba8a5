/*
 * Plays the game's audio on two channels: a SoundPool for short effects and a MediaPlayer for one
 * looping background track. loadSounds fills the pool for a group and tracks progress with a
 * counter that the load-complete listener lowers. The result is exposed as isObjectSoundLoading
 * and isObjectSoundLoadComplete. playSound and loadAndPlayBackgroundSound both check the
 * renderer's data source first, so the stored on/off settings silence either channel. The
 * background player is created on the UI thread of the GameActivity held by the renderer and is
 * released by stopBackgroundSound.
 */
package com.peldedex.ballshooter.sound;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.GameActivity;
import com.peldedex.ballshooter.R;

public class SoundManager{
	private static final String TAG = "SoundManager";

    /**
     * These are the group keys for loadSounds and unloadSounds. Only SOUND_GROUP_PLAY loads or
     * unloads anything; the other two do nothing.
     */
    public static final int SOUND_GROUP_COMMON = 1;
	public static final int SOUND_GROUP_SCREEN = 2;
	public static final int SOUND_GROUP_PLAY = 3;

    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;
    private GL2GameSurfaceRenderer renderer;
    /**
     * Counts the pool loads still pending. loadSounds sets it to 7 for the play group, and each
     * successful load lowers it.
     */
    private int soundLoadCount = 0;

    public boolean isObjectSoundLoading = false;
    public boolean isObjectSoundLoadComplete = false;
    /**
     * Holds the resource id of the background track requested last, or -1 after a stop. It keeps
     * loadAndPlayBackgroundSound from restarting the same track.
     */
    private int curBackgroundSoundID = -1;


	//Common

	public int backgroundSound;

	//Play

    public int gunShootSoundID;
	/**
	 * These are the pool sample ids returned by SoundPool.load. They hold the int default 0 until
	 * loadSounds has run for the play group.
	 */
	public int ballBlastSoundID;
	public int bombSparkSoundID;
	public int bombBlastSoundID;
	public int missedBallSoundID;
    public int gameOverSoundID;
    public int buttonSoundID;


	public SoundManager(GL2GameSurfaceRenderer r){
		this.renderer = r; 
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
		backgroundSound = R.raw.background;
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // As the old pool, up to 10 simultaneous streams; the builder's default is one.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(10)
                .setAudioAttributes(audioAttributes)
                .build();

        setSoundPoolLoadCompleteListener();
    }

    protected void createOldSoundPool(){

        // Uses the pre-Lollipop constructor on the music stream type; the last argument is the
        // quality setting, 0 here.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        setSoundPoolLoadCompleteListener();
    }

    private void setSoundPoolLoadCompleteListener(){
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A failed load only logs and does not lower the counter, so after any failure
                // soundLoadCount never reaches 0 and isObjectSoundLoadComplete stays false.
                if(status != 0)
                    Log.e("SOUND LOAD"," Sound ID: " + sampleId + " Failed to load.");
                else{
                    Log.i("SOUND LOAD"," Sound ID: " + sampleId + " loaded.");
                    soundLoadCount--;
                    if(soundLoadCount == 0){
                        isObjectSoundLoading = false;
                        isObjectSoundLoadComplete = true;
                    }
                }
            }
        });
    }

    public void loadAndPlayBackgroundSound(final int resourceID){
        if(renderer.dataSource.getIsBGSoundOn()) {
            // Asking for the track already playing does nothing; stopBackgroundSound resets the
            // id, so a stop followed by the same id restarts it. The id is set after that stop.
            if(curBackgroundSoundID != resourceID) {
                stopBackgroundSound();
                // The cast below requires renderer.context to be a GameActivity. The player is
                // built later on that activity's UI thread, so mediaPlayer stays null until the
                // runnable has run, even though curBackgroundSoundID is already set.
                curBackgroundSoundID = resourceID;

                ((GameActivity) renderer.context).runOnUiThread(new Runnable() {
                    public void run() {

                        mediaPlayer = MediaPlayer.create(renderer.context, resourceID);
                        // Setting both channels to 0.1 keeps the music well below the effects,
                        // which playSound plays at up to 1.0.
                        mediaPlayer.setVolume(0.1f, 0.1f);
                        startLooping();
                    }
                });

            }
        }
    }

    public void stopBackgroundSound(){
        if(mediaPlayer != null){
            Log.d(TAG, "stopping sound");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            curBackgroundSoundID = -1;
        }
    }

	public void loadSounds(int soundGroup){
		switch(soundGroup){
			
			case SOUND_GROUP_COMMON:
				break;
			
			case SOUND_GROUP_SCREEN:
                break;
			case SOUND_GROUP_PLAY:
				Log.d(TAG, "SOUND_GROUP_PLAY");
                // Seven matches the seven load calls below. Each successful completion lowers the
                // count, and reaching 0 flips the two loading flags.
                soundLoadCount = 7;
                isObjectSoundLoading = true;
                isObjectSoundLoadComplete = false;

                buttonSoundID = soundPool.load(renderer.context, R.raw.button_sound, 1);
                gunShootSoundID = soundPool.load(renderer.context, R.raw.gun_shoot, 1);
                ballBlastSoundID = soundPool.load(renderer.context, R.raw.ball_brust, 1);
                bombSparkSoundID = soundPool.load(renderer.context, R.raw.bomb_spark, 1);
                bombBlastSoundID = soundPool.load(renderer.context, R.raw.bomb_blast, 1);
                missedBallSoundID = soundPool.load(renderer.context, R.raw.missed_ball, 1);
                gameOverSoundID = soundPool.load(renderer.context, R.raw.game_over, 1);
                Log.d(TAG, "bombSparkSoundID:" + bombSparkSoundID);
				break;
			default:
				break;
					
		}
	}
	
	public void unloadSounds(int soundGroup){
		switch(soundGroup){
			case SOUND_GROUP_COMMON:
				break;
			case SOUND_GROUP_SCREEN:
				break;
			case SOUND_GROUP_PLAY:
				soundPool.unload(buttonSoundID);
                soundPool.unload(gunShootSoundID);
                soundPool.unload(ballBlastSoundID);
                soundPool.unload(bombSparkSoundID);
                soundPool.unload(bombBlastSoundID);
                soundPool.unload(missedBallSoundID);
                soundPool.unload(gameOverSoundID);
				break;
			default:
				break;
		}
	}

    /*
    0 <= leftVol <= 1
    0 <= rightVol <= 1
    priority (0 = lowest, higher a number higher the priority)
	0 <= Rate < 2
	**/
	public int playSound(int soundID, boolean isLoop, float volume){
		// Returns the pool's stream id for pauseSound, resumeSound or stopSound, or 0 when effect
		// sounds are turned off. A loop count of -1 repeats until stopped and 0 plays once.
		// Volumes above 1 are clamped to 1, priority is 0 and rate is 1.0.
		int streamID = 0;
		if(volume > 1.0f)volume = 1.0f;

		if(renderer.dataSource.getIsObjectSoundOn()) {
			if (isLoop) streamID = soundPool.play(soundID, volume, volume, 0, -1, 1.0f);
			else streamID = soundPool.play(soundID, volume, volume, 0, 0, 1.0f);
		}
        return streamID;
	}

	public void pauseSound(int streamID){
		soundPool.pause(streamID);
	}

    public void resumeSound(int streamID){
        soundPool.resume(streamID);
    }

    public void stopSound(int streamID){
        soundPool.stop(streamID);
    }

    private void startLooping() {
        // MediaPlayer.create returns a prepared player and no prepared callback follows, so the
        // loop is set up and started here.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

    }

}
