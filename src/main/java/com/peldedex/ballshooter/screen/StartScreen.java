/*
 * Runs the title screen: a play button, a credits button, a link to the store search and two
 * toggles for background music and effect sounds. onTouchEvent passes each finger lift, scaled by
 * the renderer, to all five controls, and update then acts on what they recorded. It raises
 * one-frame flags for play and credits, opens the store search itself, and writes toggle changes
 * to the renderer's data source and sound manager. Touch handling stops after play or credits, so
 * the caller gets at most one of those choices.
 */
package com.peldedex.ballshooter.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.InvisibleButton;
import com.peldedex.ballshooter.component.screen.OnOffButton;
import com.peldedex.ballshooter.data.TextureSource;

public class StartScreen {

	private static final String TAG = "StartScreen";
	
	/**
	 * Both flags are cleared at the start of every update, so the caller reads them between one
	 * update call and the next.
	 */
	public boolean isPlayButtonPressed = false;
	public boolean isCreditButtonPressed = false;

    public boolean touchEnabled = true;
	
	private GL2GameSurfaceRenderer renderer;
	private Background bg;
	private InvisibleButton playButton;
	private InvisibleButton creditButton;
	private InvisibleButton moreGamesButton;
	private OnOffButton bgSoundButton;
	private OnOffButton objectSoundButton;

    public StartScreen(GL2GameSurfaceRenderer r){
        this.renderer = r;
        bg = new Background(r, new PointF(0,0),
                new PointF(1024,1024), r.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG_1]);

        playButton = new InvisibleButton(r, new PointF(397, 257), new PointF(156,148));
        creditButton = new InvisibleButton(r, new PointF(259, 279), new PointF(100,94));
        moreGamesButton = new InvisibleButton(r, new PointF(589, 279), new PointF(100,94));

        // Each toggle starts from the stored setting, so it shows the state saved by an earlier
        // change.
        bgSoundButton = new OnOffButton(r, OnOffButton.TYPE_SMALL, new PointF(797,16), r.dataSource.getIsBGSoundOn(),
                r.textureSource.commonTextures[TextureSource.BG_SOUND_BUTTON_ON], r.textureSource.commonTextures[TextureSource.BG_SOUND_BUTTON_OFF]);

        objectSoundButton = new OnOffButton(r, OnOffButton.TYPE_SMALL, new PointF(878,16), r.dataSource.getIsObjectSoundOn(),
                r.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_ON], r.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_OFF]);
    }

    public void update(){

        isPlayButtonPressed = false;
        isCreditButtonPressed = false;

        if(playButton.getIsTouched()){
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            isPlayButtonPressed = true;
            touchEnabled = false;
            playButton.update();
        }
        if(creditButton.getIsTouched()){
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            isCreditButtonPressed = true;
            touchEnabled = false;
            creditButton.update();
        }
        // Unlike play and credits, this leaves touch enabled, so the screen keeps reacting to
        // taps.
        if(moreGamesButton.getIsTouched()){
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            moreGamesButton.update();
            Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no activity can handle the market link, the exception is logged and the screen
            // carries on.
            try {
                renderer.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No app store to open: " + e.getMessage());
            }
        }

        if(bgSoundButton.getIsStateChanged()){
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            bgSoundButton.update();
            // The setting is stored before loadAndPlayBackgroundSound is called, because that
            // method checks the stored setting and would do nothing while it still read off.
            if(bgSoundButton.getIsOn()){
                renderer.dataSource.setIsBGSoundOn(true);
                renderer.soundManager.loadAndPlayBackgroundSound(renderer.soundManager.backgroundSound);

            }
            else {
                renderer.dataSource.setIsBGSoundOn(false);
                renderer.soundManager.stopBackgroundSound();
            }
        }

        // The click plays before the new setting is stored, so it follows the old setting:
        // switching effects on gives no click, and switching them off still clicks.
        if(objectSoundButton.getIsStateChanged()){
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
            objectSoundButton.update();
            renderer.dataSource.setIsObjectSoundOn(objectSoundButton.getIsOn());
        }
    }

    public void draw(GL2GameSurfaceRenderer r){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(r.iAlpha, 1.0f);
        // The three invisible buttons draw nothing. Only the background and the two toggles are
        // drawn.
        bg.draw(r);
        bgSoundButton.draw(r);
        objectSoundButton.draw(r);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent event){
        if(touchEnabled){
            switch(event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    PointF touch = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    playButton.onTouchEvent(touch);
                    creditButton.onTouchEvent(touch);
                    moreGamesButton.onTouchEvent(touch);
                    bgSoundButton.onTouchEvent(touch);
                    objectSoundButton.onTouchEvent(touch);
                    break;
                default:
                    break;
            }
        }
    }

    public void destroy(){
        bg.destroy();
        bgSoundButton.destroy();
        objectSoundButton.destroy();
    }
}
