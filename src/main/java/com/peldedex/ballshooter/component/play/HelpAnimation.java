/*
 * Plays a looping touch tutorial: a hand sprite cycles through waiting, pressing and dragging up
 * and down, with a caption sprite that changes at each stage. The owner calls update once per
 * frame to advance a countdown-driven state machine, then draw to render the hand and caption with
 * the renderer's shared matrices and shader handles. getDataBundle and the Bundle constructor
 * carry the motion fields across a restore, while touchStatus and touchMsgTextureID start again
 * from their field initialisers.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpAnimation
{
	private static final String TAG="HelpAnimation";
	
	private static final int DIR_UP=0, DIR_DOWN=1;

	private static final int TOUCH_STATUS_UP=0, TOUCH_STATUS_DOWN=1, TOUCH_STATUS_DOWN_MOVING=2;
	
	private FloatBuffer vertexBuffer, messageVertexBuffer;
    private ShortBuffer drawListBuffer;

	
    /**
     * drawYOffset is the hand's drag offset, bounced between about 0 and 200 by update; it starts
     * at 200, the upper end of that range.
     */
    private float x=0, y=0, drawYOffset=200;
	
	private int dir=DIR_UP;
	
	public float changeInY=0;
	
	private boolean isPressed=false;
	
	private int touchStatus=TOUCH_STATUS_UP;
	
	/**
	 * Frames left in the current stage; update decrements before checking, so the initial 50 makes
	 * the first press begin on the 50th update.
	 */
	private int waitCounter=50;
	
	/**
	 * True only during the update that ends a drag, so the owner can react once per cycle; every
	 * update clears it first.
	 */
	public boolean touchUp=false;
	
	private int touchMsgTextureID=TextureSource.TOUCH_MESSAGE_1;
	
	public HelpAnimation(GL2GameSurfaceRenderer renderer, float x, float y)
	{
		init(renderer, x, y);
	}
	
	public HelpAnimation(GL2GameSurfaceRenderer renderer, float x, float y, Bundle bundle)
	{
		init(renderer, x, y);
		
		drawYOffset=bundle.getFloat("drawYOffset");
		dir=bundle.getInt("dir");
		changeInY=bundle.getFloat("changeInY");
		isPressed=bundle.getBoolean("isPressed");
		waitCounter=bundle.getInt("waitCounter");
	}
	
	public void init(GL2GameSurfaceRenderer renderer, float x, float y)
	{
		this.x=x;
		this.y=y;
		 
		vertexBuffer = OpenGLUtils.createVertexBuffer(-31,-30,225,226);
		messageVertexBuffer=OpenGLUtils.createVertexBuffer(0,0,256,512);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy()
	{
		
	}
	
	public Bundle getDataBundle()
	{
		Bundle b=new Bundle();
		
		b.putFloat("drawYOffset", drawYOffset);
		b.putInt("dir", dir);
		b.putFloat("changeInY", changeInY);
		b.putBoolean("isPressed", isPressed);
		b.putInt("waitCounter", waitCounter);
		
		return b;
	}
	

	/**
	 * Stage cycle: UP waits, DOWN holds the press for 70 frames, DOWN_MOVING drags for 50 to 99
	 * frames, then UP waits 70 frames before the next press.
	 */
	public void update()
	{
		touchUp=false;
		
		waitCounter--;
		
		switch(touchStatus)
		{
		case TOUCH_STATUS_UP:
			if(waitCounter==0)
			{
				touchStatus=TOUCH_STATUS_DOWN;
				waitCounter=70;
				touchMsgTextureID=TextureSource.TOUCH_MESSAGE_1;
			}
			break;
			
		case TOUCH_STATUS_DOWN:
			if(waitCounter==0)
			{
				touchStatus=TOUCH_STATUS_DOWN_MOVING;
				
				// Random drag length of 50 plus 0..49 frames, e.g. Math.random()=0.5 gives 75.
				waitCounter=50+(int)(50*Math.random());
				
				if(dir==DIR_DOWN)
					changeInY=3;
				else changeInY=-3;
				
				touchMsgTextureID=TextureSource.TOUCH_MESSAGE_2;
			}
			break;
			
		case TOUCH_STATUS_DOWN_MOVING:
			drawYOffset+=changeInY;
			
			// Passing 200 while going down or 0 while going up flips both dir and the step sign,
			// so the offset swings within roughly -3..203; from 200 going up it takes 67 steps to
			// reach -1 and turn.
			if((dir==DIR_DOWN) && (drawYOffset>200))
			{
				dir=DIR_UP;
				changeInY*=-1;
			}
			else if((dir==DIR_UP) && (drawYOffset<0))
			{
				dir=DIR_DOWN;
				changeInY*=-1;
			}
			
			if(waitCounter==0)
			{
				touchStatus=TOUCH_STATUS_UP;
				waitCounter=70;
				touchUp=true;
				
				// dir is left as it is, so the next drag continues in the direction the hand was
				// last heading.
				changeInY=0;
				
				touchMsgTextureID=TextureSource.TOUCH_MESSAGE_3;
			}
			
			break;
		}
	}
	
	/**
	 * Draws two textured quads with one index buffer: the hand at x, y+drawYOffset with an up or
	 * down texture by stage, then the caption. Each vertex holds 5 floats (3 position, 2 texture),
	 * hence the 20-byte stride and the texture pointer starting at float 3.
	 */
	public void draw(GL2GameSurfaceRenderer renderer)
	{		
		//Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		vertexBuffer.position(0);
		 GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
	     20, vertexBuffer);
		 
		//Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		vertexBuffer.position(3);
		 GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
	     20, vertexBuffer);
	

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Coordinates are passed negated, the convention every sprite here uses with the
		// renderer's view matrix.
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -(y+drawYOffset), 1.0f);
		
		// Builds Proj * View * Model in the renderer's shared scratch matrices, so the result must
		// be uploaded before the next sprite overwrites them.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		  
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		  
        //Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
		
        if(touchStatus==TOUCH_STATUS_UP)
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.HAND_UP]);
        else
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,  renderer.textureSource.playScreenTextures[TextureSource.HAND_DOWN]);
		
		GLES20.glUniform1i(renderer.iTexLoc,0);
		
		 //Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		
		/*****************Messages*************/
		//Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		messageVertexBuffer.position(0);
		 GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
	     20, messageVertexBuffer);
		 
		//Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		messageVertexBuffer.position(3);
		 GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
	     20, messageVertexBuffer);
	

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The caption sits at a fixed offset of -380, -70 from x,y and does not follow the drag.
		Matrix.translateM(renderer.m_fIdentity, 0, -(x-380), -(y-70), 1.0f);
		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		  
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		  
        //Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
					
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 
		    renderer.textureSource.playScreenTextures[touchMsgTextureID]);
		
		GLES20.glUniform1i(renderer.iTexLoc,0);
		
		 //Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
