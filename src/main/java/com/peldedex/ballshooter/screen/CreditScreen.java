package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.CreditDetails;
import com.peldedex.ballshooter.component.screen.InnockButton;
import com.peldedex.ballshooter.data.TextureSource;

public class CreditScreen 
{
	private final static String TAG = "CreditScreen";
	private GL2GameSurfaceRenderer renderer;
	
	private Background background;
	private InnockButton backButton;
	private CreditDetails creditDetails;
		
	public boolean isBackButtonPressed = false;
	public boolean enabled = true;
	
	public CreditScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;
		
		// Fills a 1024x1024 area from the origin, while the scroll logic wraps around 480 and 540,
		// so the texture extends past the visible scroll range.
		this.background = new Background(renderer, new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_SCREEN_BG]);
		// The back button always receives touches, even after enabled goes false, so a press still
		// registers on later frames.
		this.backButton = new InnockButton(renderer, 16, 460, renderer.textureSource.commonTextures[TextureSource.BACK_BTN], 
				new RectF(0,0,64,64), new RectF(0,0,64,64));
		
		this.creditDetails = new CreditDetails(renderer, new PointF(224, 150));
	}
	
	public void update()
	{
		// Cleared every frame, so callers see a press for one update only.
		isBackButtonPressed = false;
		
		if(backButton.getIsTouched())
		{
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			
			isBackButtonPressed = true;
			this.backButton.update();
			// Once false, onTouchEvent stops dragging the credits, but the back button keeps
			// taking touches.
			enabled = false;
		}
		
		// Auto-scroll the credits while no finger is dragging them
		if(mActivePointerId == INVALID_POINTER_ID)
		{
			// Moves up one unit per frame while no pointer is active; a drag pauses the
			// auto-scroll.
			this.creditDetails.position.y -= 1;
			// After scrolling fully off the top, the credits restart at 540, below the 480 limit a
			// drag wraps to.
			if(this.creditDetails.position.y < -this.creditDetails.height)
				this.creditDetails.position.y = 540;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{	
		 GLES20.glEnable(GLES20.GL_BLEND);
	        
		    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);    
			GLES20.glUniform1f(renderer.iAlpha, 1.0f);
			
			background.draw(renderer);
			
			creditDetails.draw(renderer);
			
			backButton.draw(renderer);
			 GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	private static final int INVALID_POINTER_ID = -1;

	// The ‘active pointer’ is the one currently moving our object.
	private int mActivePointerId = INVALID_POINTER_ID;

	private float lastTouchY;
	
	public void onTouchEvent(MotionEvent event)
	{		
		final int action = event.getAction();
		
		PointF touchPoint = renderer.getScaledTouchLocation(event.getX(), event.getY());
		
		this.backButton.onTouchEvent(action, touchPoint);
				
		if(!enabled)
			return;

		// Masking strips the pointer index bits, so multi-touch variants of an action land in the
		// same case.
		switch (action & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN: 
			{
				final float y = touchPoint.y;
				
				// Remember where we started (for dragging)
				lastTouchY = y;
				// Save the ID of this pointer (for dragging)
				mActivePointerId = event.getPointerId(0);
				break;
			}
				
			case MotionEvent.ACTION_MOVE: 
			{
				// Find the index of the active pointer and fetch its position
				if (mActivePointerId != INVALID_POINTER_ID) 
				{
					
					// Uses the event's primary coordinates rather than the active pointer's own
					// position.
					final float y = touchPoint.y;
					// Calculate the distance moved
					
					final float deltaY = y - lastTouchY;
					
					// Move the object, wrapping around at either end
					
					if(creditDetails.position.y+deltaY > 480) 
		            {
						creditDetails.position.y = -creditDetails.height;
					}
		            else if(creditDetails.position.y+deltaY < -creditDetails.height)
		            {
		            	creditDetails.position.y = 480;
		            }
		            else
		            {
		            	creditDetails.position.y += deltaY;
		            }
					
					// Remember this touch position for the next move event
					lastTouchY = y;		
				}
				break;
			}
			
			case MotionEvent.ACTION_UP: 
			{
				if (mActivePointerId != INVALID_POINTER_ID) 
				{
					mActivePointerId = INVALID_POINTER_ID;
				}
				break;
			}
				
			case MotionEvent.ACTION_CANCEL: 
			{
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}
				
			case MotionEvent.ACTION_POINTER_UP: 
			{
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId) 
				{
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					
					final float y = renderer.getScaledTouchLocation(event.getX(newPointerIndex), event.getY(newPointerIndex)).y;
					// Resetting the anchor to the new pointer stops a jump in deltaY on the next move.
					lastTouchY = y;
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
		}
	}
	

	public void destroy() 
	{		
		
	}

}
