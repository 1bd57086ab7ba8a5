/*
 * Shows one missed-ball marker, a 32-by-32 quad centred on x,y with a blank or filled texture.
 * makeMissed fills it and starts a 15-frame shake at 1.5 times size; update counts the shake down
 * and picks a jittered position each frame, and draw renders at that position while shaking and at
 * x,y otherwise.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MissedBallSign
{
	private static final String TAG="MissedBallSign";
	
    public float x=0, y=0, shakeX=0, shakeY=0;    
	
	/**
	 * Static, so all instances share one buffer pair; each constructor replaces it with an
	 * identical quad.
	 */
	private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;
	
	private float scale=1;
	
	private float alpha=1.0f;
	
	public boolean filled=false, shaking=false;
	
	public int shakingCounter=0;
	
	public MissedBallSign(GL2GameSurfaceRenderer renderer, float x, float y)
	{
		this.x=x;
		this.y=y;
		 
		vertexBuffer = OpenGLUtils.createVertexBuffer(-16.0f,-16.0f,16.0f,16.0f);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void makeMissed()
	{
		filled=true;
		
		shaking=true;
		// update decrements before checking, so the sign jitters for 14 frames and returns to rest
		// size on the 15th.
		shakingCounter=15;
		scale=1.5f;
	}
	
	public void update()
	{
		if(shaking)
		{
			shakingCounter--;
			if(shakingCounter==0)
			{
				shaking=false;
				scale=1.0f;
			}
			else
			{
				// Jitter of up to 5 units either side of the rest position: x=100 gives shakeX in
				// [95, 105).
				shakeX=x-5+10*(float)Math.random();
				shakeY=y-5+10*(float)Math.random();
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		//Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		vertexBuffer.position(0);
		 GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
	     20, vertexBuffer);
		 
		//Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		vertexBuffer.position(3);
		 GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
	     20, vertexBuffer);
		 
		//Calculate and apply the model/view/projection transformation.
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		if(!shaking)
			Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);
		else Matrix.translateM(renderer.m_fIdentity, 0, -shakeX, -shakeY, 1.0f);
		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		  
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		  
		// scaleM right-multiplies, so the enlargement applies to the quad in model space about its
		// centre, before the translation.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
		 
        //Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        //Bind texture to fragment shader
         if(!filled)
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 
				renderer.textureSource.playScreenTextures[TextureSource.MISSED_BALL_SIGN_BLANK]);
         else GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 
				renderer.textureSource.playScreenTextures[TextureSource.MISSED_BALL_SIGN_FILLED]);
		
		GLES20.glUniform1i(renderer.iTexLoc,0);
		
		 //Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
	}
	
	public void destroy()
	{
		
	}
	
	
}
