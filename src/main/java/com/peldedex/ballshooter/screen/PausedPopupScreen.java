/*
 * Runs the pause popup: three invisible hit areas for resume, retry and home, plus on/off toggles
 * for background and object sound, drawn over a full-screen transparent cover. Touch and update
 * work as a pair. onTouchEvent hands each finger-lift position to all five controls, and the next
 * update turns what they recorded into results. A resume, retry or home press sets a public flag
 * for that one frame, plays the button sound and turns off touch input for the popup. A toggle
 * change saves the new setting through renderer.dataSource, and the background toggle also starts
 * or stops the music.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.InvisibleButton;
import com.peldedex.ballshooter.component.screen.OnOffButton;
import com.peldedex.ballshooter.data.TextureSource;

public class PausedPopupScreen 
{
	private final static String TAG = "PausedPopupScreen";
	private GL2GameSurfaceRenderer renderer;
	
	public boolean isResumeButtonClicked = false;
	public boolean isHomeButtonClicked = false;
	public boolean isRetryButtonClicked = false;
	/**
	 * Set to true at the end of construction; any of the three action buttons sets it to false,
	 * while the toggles leave it on.
	 */
	public boolean touchEnabled = false;
	
	private Background trBackground;
	private Background background;
	
	private InvisibleButton resumeButton;
	private InvisibleButton retryButton;
	private InvisibleButton homeButton;
	private OnOffButton bgSoundButton;
	private OnOffButton objectSoundButton;
	
	public PausedPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		this.trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		this.background = new Background(renderer, new PointF(224, 142), new PointF(512, 256), renderer.textureSource.pausedPopupTextures[TextureSource.PAUSED_POPUP_BG]);
		
		this.resumeButton = new InvisibleButton(renderer, new PointF(421, 224), new PointF(120, 115));
		this.retryButton = new InvisibleButton(renderer, new PointF(305, 261), new PointF(100, 100));
		this.homeButton = new InvisibleButton(renderer, new PointF(556, 261), new PointF(100, 100));
		// Both toggles start from the saved settings, so the popup shows the current sound state.
		this.bgSoundButton = new OnOffButton(renderer, OnOffButton.TYPE_SMALL, new PointF(575, 160), renderer.dataSource.getIsBGSoundOn(), 
				renderer.textureSource.commonTextures[TextureSource.BG_SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.BG_SOUND_BUTTON_OFF]);
		this.objectSoundButton = new OnOffButton(renderer, OnOffButton.TYPE_SMALL, new PointF(648, 160), renderer.dataSource.getIsObjectSoundOn(), 
				renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_OFF]);
		
		touchEnabled = true;
	}
	
	public void update()
	{	
		// Cleared each frame, so a true flag means the press was seen in this update only.
		isResumeButtonClicked = false;
		isHomeButtonClicked = false;
		isRetryButtonClicked = false;
		
	    // The three action checks are independent; touchEnabled turning false stops new taps but
	    // not the checks of touches already recorded.
	    if(this.resumeButton.getIsTouched())
	    {
	    	isResumeButtonClicked = true;
	    	
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			
			touchEnabled = false;
	    	this.resumeButton.update();
	    }
	    
	    if(this.homeButton.getIsTouched())
	    {
	    	isHomeButtonClicked = true;
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
	    	touchEnabled = false;
	    	this.homeButton.update();
	    }
	    
	    if(this.retryButton.getIsTouched())
	    {	    	
	    	isRetryButtonClicked = true;
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
	    	touchEnabled = false;
	    	this.retryButton.update();
	    }
	    
	    // The toggles never turn off touch, so the player can flip them many times while paused.
	    if(bgSoundButton.getIsStateChanged())
		{
	    	bgSoundButton.update();
	    	
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
	    	
			// The state is read after the toggle's update, and the setting is saved before
			// playback starts or stops, so the stored value and the music stay in step.
			if(bgSoundButton.getIsOn())
			{
				 renderer.dataSource.setIsBGSoundOn(true);
				 renderer.soundManager.loadAndPlayBackgroundSound( renderer.soundManager.backgroundSound);
			}
			else
			{
				 renderer.dataSource.setIsBGSoundOn(false);
				 renderer.soundManager.stopBackgroundSound();
			}
		}
	    
	    if(objectSoundButton.getIsStateChanged())
		{
	    	objectSoundButton.update();
	    	
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			
	    	 // Object sound is only saved here; nothing is started or stopped for it.
	    	 renderer.dataSource.setIsObjectSoundOn(objectSoundButton.getIsOn());
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{	
		 GLES20.glEnable(GLES20.GL_BLEND);

		 GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    
		 GLES20.glUniform1f(renderer.iAlpha, 1.0f);		
		 this.trBackground.draw(renderer);

		 this.background.draw(renderer);
		 // Resume, retry and home are hit areas only and are not drawn here; only the cover, the
		 // panel and the two toggles are drawn.
		 this.bgSoundButton.draw(renderer);
		 this.objectSoundButton.draw(renderer);
		 
		 GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent event)
	{
		if(touchEnabled == false)
			return;
		
		if(event.getAction() == MotionEvent.ACTION_UP)
		{			
			// One scaled point goes to all five controls, and each control decides for itself
			// whether the point falls on it.
			PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			this.resumeButton.onTouchEvent(touchPos);
			this.retryButton.onTouchEvent(touchPos);
			this.homeButton.onTouchEvent(touchPos);
			this.bgSoundButton.onTouchEvent(touchPos);
			this.objectSoundButton.onTouchEvent(touchPos);
		}
	}
	
	/**
	 * Releases the backgrounds and the two toggles.
	 */
	public void destroy() 
	{
		this.trBackground.destroy();
		this.background.destroy();
		this.bgSoundButton.destroy();
		this.objectSoundButton.destroy();
	}

}
