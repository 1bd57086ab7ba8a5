/*
 * Shows a message popup over a full-screen transparent cover and waits for the player to tap one
 * OK area. onTouchEvent passes each finger-lift position, scaled by the renderer, to the invisible
 * OK button. The next update call turns that touch into isOkButtonClicked, plays the button sound
 * and turns off touch input. Callers should read the flag after update, because the next update
 * clears it.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.InvisibleButton;
import com.peldedex.ballshooter.component.screen.MessageText;
import com.peldedex.ballshooter.data.TextureSource;

public class MessagePopupScreen 
{
	private final static String TAG = "MessagePopupScreen";
	private GL2GameSurfaceRenderer renderer;
	
	public boolean isOkButtonClicked = false;
	/**
	 * Set to true only at the end of the constructor and set to false once OK is handled; no shown
	 * code turns it back on, so later taps are ignored.
	 */
	public boolean touchEnabled = false;
	
	private Background trBackground;
	private Background background;
	
	private MessageText msText;
	private InvisibleButton okButton;
	
	public MessagePopupScreen(GL2GameSurfaceRenderer renderer, String msg)
	{
		this.renderer = renderer;
		
		this.trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		this.background = new Background(renderer, new PointF(252, 163), new PointF(512, 256), renderer.textureSource.messagePopupTextures[TextureSource.MESSAGE_POPUP_BG]);
		this.msText = new MessageText(renderer, 280, 160, msg);
		this.okButton = new InvisibleButton(renderer, new PointF(599.0f, 332.0f), new PointF(90.0f, 90.0f));
		
		touchEnabled = true;
	}
	
	public void update()
	{	
		// Cleared every frame, so the flag is true for only the one update in which the touch is
		// seen.
		isOkButtonClicked = false;
		
	    if(this.okButton.getIsTouched())
	    {
	    	isOkButtonClicked = true;
	    	 renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			
			touchEnabled = false;
	    	this.okButton.update();
	    }
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{	
		 GLES20.glEnable(GLES20.GL_BLEND);

		 GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    
		 GLES20.glUniform1f(renderer.iAlpha, 1.0f);		
		 this.trBackground.draw(renderer);

		 this.background.draw(renderer);
		 this.msText.draw(renderer);
		 
		 GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent event)
	{
		if(touchEnabled == false)
			return;
		
		// A tap counts only when the finger lifts; the full action value is compared, so a second
		// finger's ACTION_POINTER_UP is not a tap.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{			
			PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			this.okButton.onTouchEvent(touchPos);
		}
	}
	
	/**
	 * Releases the two backgrounds and the message text.
	 */
	public void destroy() 
	{
		this.trBackground.destroy();
		this.background.destroy();
		this.msText.destroy();
	}

}
