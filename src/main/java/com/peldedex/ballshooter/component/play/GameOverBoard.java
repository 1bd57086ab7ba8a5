/*
 * Shows a Game Over sprite, placed relative to PlayScreen.playObjectsRegPoint, that shrinks from
 * three times its size to normal with an ease-out tween. Each update steps the tween and copies
 * its single value into scale, which draw applies to the quad. isComplete turns true when the
 * tween finishes. The bundle keeps scale, completion and the tween's time, so a restored board
 * continues shrinking from the saved scale.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;
import com.peldedex.ballshooter.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//represent the animated Game Over board in play screen
public class GameOverBoard
{
	private static final String TAG = GameOverBoard.class.getSimpleName();
	
	public float x = 0;
	public float y = 0;
	
	/**
	 * Overwritten by the first update with the tween's value, which starts at 3.
	 */
	private float scale = 2f;
	
	/**
	 * Stays 1; draw writes it so the board is opaque whatever alpha value earlier draws left in
	 * the uniform.
	 */
	private float alpha = 1f;
	
	private Tween tween;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public boolean isComplete = false;
	
	public GameOverBoard(GL2GameSurfaceRenderer glRenderer,float x,float y)
	{
		init(glRenderer,x,y);			
		
		final float tweenStart[] = { 3.f };
	    final float tweenEnd[] = { 1.f };
	    
	    // Tweens from 3 to 1 over a duration of 50, easing out, so the shrink slows as it nears
	    // normal size.
	    tween = new Tween(tweenStart,tweenEnd,50,Tween.TYPE_EASE_OUT);		
	}
	
	public GameOverBoard(GL2GameSurfaceRenderer glRenderer,float x,float y,Bundle b)
	{
		init(glRenderer,x,y);
		
		this.isComplete = b.getBoolean("isComplete");
		this.scale = b.getFloat("scale");
		
		// A finished board gets no tween, so update leaves the saved scale unchanged.
		if(this.isComplete == false)
		{
			final float tweenStart[] = { scale };
		    final float tweenEnd[] = { 1.f };			    
		    // The saved tween time becomes the new tween's duration, starting from the saved
		    // scale.
		    tween = new Tween(tweenStart,tweenEnd,(int)b.getLong("time"),Tween.TYPE_EASE_OUT);	
		}
		
	}
	
	public void init(GL2GameSurfaceRenderer glRenderer,float x,float y)
	{
		this.x = x;
		this.y = y;
				
		vertexBuffer = OpenGLUtils.createVertexBuffer(-64f, -256f, 64f, 256f);						
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();
		
		b.putFloat("scale",scale);
		// time is written only for an unfinished board, which matches the restore constructor that
		// only reads it then.
		if(isComplete == false)
		{
			b.putLong("time",tween.time);
		}
		
		b.putBoolean("isComplete", isComplete);
		return b;
	}
	
	public void update()
	{
		// tween is null only for a board restored as complete.
		if(tween != null)
		{
			tween.update();
			
			this.scale = tween.positions[0];
			
			// isComplete is only ever set to true here and is never reset.
			if(tween.isMotionFinished)
			{
				isComplete = true;
			}
		}
		
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer)
	{
		GLES20.glUniform1f(glRenderer.iAlpha,alpha);
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		//Position the board
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        Matrix.translateM(glRenderer.m_fIdentity, 0, -(x + PlayScreen.playObjectsRegPoint.x),-(y + PlayScreen.playObjectsRegPoint.y), 1.0f);                                                        
                
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
        
        // scaleM multiplies on the right, so the scale acts on the quad's own coordinates before
        // the translation and the board grows and shrinks around its position; a z scale of 0
        // flattens depth.
        Matrix.scaleM(glRenderer.m_fVPMatrix, 0, scale, scale, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the board texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.GAME_OVER]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        // Draw the quad as two triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
		
	}
	
	public void destroy()
	{
		
	}	
	
	
}
