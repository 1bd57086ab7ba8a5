package com.peldedex.ballshooter.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.dynamics.World;

//represent the ball thrower on the play screen
public class BallThrower
{
	private static final String TAG = BallThrower.class.getSimpleName();
	
	//The point in the image at which the pipe is attached
	private static final PointF PIPE_POSITION = new PointF(77f, 75f);
	
	/**
	 * Pipe tip offset from PIPE_POSITION; getPipeTipPosition adds 15 more, so balls spawn 135 units
	 * out along the pipe.
	 */
	private static final float PIPE_LENGTH = 120;
	
	//Offsets of the pipe muzzle, frame by frame, while it recoils after a shot
	private static final float PIPE_ANIMATION[] =
	{
		20f,20f,16f,12f,8f,4f,0f
	};
	
	/**
	 * The pipe sweeps between these two angles in degrees; -90 is the middle of the range, and
	 * getAnglePercent maps MIN to 0 and MAX to 1.
	 */
	public static final float PIPE_MAX_ANGLE = -75f;
	public static final float PIPE_MIN_ANGLE = -105f;
	
	private float x = 0;
	private float y = 0;
	
	/**
	 * Starts at PIPE_MIN_ANGLE with direction right, so the first sweep moves toward
	 * PIPE_MAX_ANGLE.
	 */
	public float pipeAngle = PIPE_MIN_ANGLE;
	
	private FloatBuffer bodyVertexBuffer;
	private FloatBuffer pipeVertexBuffer;
	private ShortBuffer drawListBuffer;
	
	private static final int DIR_LEFT = 0;
	private static final int DIR_RIGHT = 1;
	
	private int direction = DIR_RIGHT;
	
	/**
	 * Drawn pivot of the pipe in body-local units, moved backwards along the pipe during the
	 * recoil animation and left at the last frame's offset (0) afterwards.
	 */
	private PointF calculatedPipePosition = new PointF(PIPE_POSITION.x,PIPE_POSITION.y);
	
	//Pipe muzzle animation
	private boolean pipeAnimationRunning = false;
	private int pipeAnimationFrame = 0;
		
	public BallThrower(GL2GameSurfaceRenderer glRenderer,World world,float x,float y)
	{		
		init(glRenderer,x,y);
	}
	
	/**
	 * Restores a saved state; the keys must match getDataBundle. The Box2D world is not used here.
	 */
	public BallThrower(GL2GameSurfaceRenderer glRenderer,World box2Dworld,float x,float y,Bundle b)
	{
		init(glRenderer, x, y);

		this.pipeAngle = b.getFloat("pipeAngle");
		this.direction = b.getInt("direction");
	}
	
	public void init(GL2GameSurfaceRenderer glRenderer,float x,float y)
	{		
		this.x = x;
		this.y = y;
		
		bodyVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 256);			
		pipeVertexBuffer = OpenGLUtils.createVertexBuffer(-32f, 0f, 32f, 128f);						
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();

		b.putFloat("pipeAngle", pipeAngle);
		b.putInt("direction", direction);
		
		return b;
	}
	
	//Return the position of the tip of pipe based on the pipe's current angle
	public PointF getPipeTipPosition()
	{
		PointF pipeTip = new PointF();
		
		// 0.017453292 is pi/180, turning degrees into radians.
		float angleInRadian = pipeAngle * 0.017453292f;
				
		// Example: at -90 degrees cos is 0 and sin is -1, so the tip is x+77, y+75-135 = y-60.
		pipeTip.x = x + PIPE_POSITION.x + ((float)Math.cos(angleInRadian)) * (PIPE_LENGTH + 15f);
		pipeTip.y = y + PIPE_POSITION.y + ((float)Math.sin(angleInRadian)) * (PIPE_LENGTH + 15f);
		
		//Ball throw postion
		return pipeTip;
	}
	
	public void playPipeAnimation()
	{
		pipeAnimationRunning = true;
	}
	
	//Sweeps the pipe back and forth between its limits and advances the muzzle animation
	public void update()
	{
		if(direction == DIR_LEFT)
		{
			// The angle may overshoot a limit by up to 0.5 degrees before direction flips, so
			// pipeAngle can read slightly outside MIN..MAX and getAnglePercent slightly outside
			// 0..1.
			pipeAngle -= 0.5;
			
			if(pipeAngle < PIPE_MIN_ANGLE)
				direction = DIR_RIGHT;
		}
		else
		{
			pipeAngle += 0.5;
			
			if(pipeAngle > PIPE_MAX_ANGLE)
				direction = DIR_LEFT;
		}
		
		
		if(pipeAnimationRunning)
		{			
			// Adding pi points the offset opposite the pipe direction, pushing the muzzle back
			// into the body for the recoil.
			float oppositeAngleInRadian = (pipeAngle * 0.017453292f) + (float)Math.PI;

			calculatedPipePosition.x = PIPE_POSITION.x + ((float)Math.cos(oppositeAngleInRadian)) * PIPE_ANIMATION[pipeAnimationFrame];
			calculatedPipePosition.y = PIPE_POSITION.y + ((float)Math.sin(oppositeAngleInRadian)) * PIPE_ANIMATION[pipeAnimationFrame];
			
			pipeAnimationFrame++;			
			
			// Frame index must be reset before it reaches PIPE_ANIMATION.length or the next shot
			// would index past the array.
			if(pipeAnimationFrame == PIPE_ANIMATION.length)
			{
				pipeAnimationRunning = false;
				pipeAnimationFrame = 0;
			}
		}
		
	}
	
	//If angle is at it's min, result is 0 and when it's at max, it's 1. Inbetween values are a percentage between 0 and 1
	public float getAnglePercent()
	{		    
		// Example: at -90 degrees the result is 15/30 = 0.5.
		return (pipeAngle - PIPE_MIN_ANGLE) / (PIPE_MAX_ANGLE - PIPE_MIN_ANGLE);
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer)
	{
		//Draw base
		bodyVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, bodyVertexBuffer);
		
		// Each vertex is 5 floats (x,y,z,u,v) with a 20 byte stride; texture coords start at float
		// 3.
		bodyVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, bodyVertexBuffer);
		
		//Position the body
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        // Positions are negated before translating, matching the view set up by the renderer.
        Matrix.translateM(glRenderer.m_fIdentity, 0, - (PlayScreen.playObjectsRegPoint.x + x),- (PlayScreen.playObjectsRegPoint.y + y), 1.0f);                                                        
        
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the base texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.THROWER_BACK]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        // Draw the quad as two triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
		
		//Draw pipe muzzle (which is animated when shooting)
		pipeVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, pipeVertexBuffer);
		
		pipeVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, pipeVertexBuffer);
		
		//Position and rotate the pipe
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        // The pipe is translated to its animated pivot, then rotated about it, so rotation happens
        // around the attachment point.
        Matrix.translateM(glRenderer.m_fIdentity, 0, - (PlayScreen.playObjectsRegPoint.x + x + calculatedPipePosition.x),- (PlayScreen.playObjectsRegPoint.y + y + calculatedPipePosition.y), 1.0f);
        Matrix.rotateM(glRenderer.m_fIdentity, 0, pipeAngle, 0f, 0f, 1f);
        
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the pipe texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.THROWER_PIPE]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        // Draw the quad as two triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
				
		//Draw the top of the body over the pipe to hide the pipe's edge part
		bodyVertexBuffer.position(0);
		// The body quad is drawn a third time, after the pipe, with the top texture so it covers
		// the pipe's base edge; this order matters.
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, bodyVertexBuffer);
		
		bodyVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, bodyVertexBuffer);
		
		//Position the body
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        Matrix.translateM(glRenderer.m_fIdentity, 0, - (PlayScreen.playObjectsRegPoint.x + x),- (PlayScreen.playObjectsRegPoint.y + y), 1.0f);                                                        
        
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the top texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.THROWER_FRONT]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        // Draw the quad as two triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
		
	}
	
	public void destroy()
	{
		
	}
	
	
}
