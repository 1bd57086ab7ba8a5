/*
 * Spawns a particle at a given point, moving in a random direction at speed 3. Each update then
 * moves it, adds gravity, turns it to face its motion and fades it until it flags itself for
 * removal. The owner calls update and draw each frame and drops the particle once toBeRemoved is
 * set. getDataBundle and the Bundle constructor save and restore its motion state.
 */
package com.peldedex.ballshooter.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//represent a single bomb particle that flies off from the bomb explosion
public class BombParticle
{
	private static final String TAG = "BombParticle";
	
	/**
	 * Added to velocity.y on every update, so the downward component grows by 1 unit per step.
	 */
	private static final float GRAVITY = 1f;

	/**
	 * Static, so every particle shares these buffers and each init call replaces them.
	 */
	private static FloatBuffer vertexBuffer;
	private static ShortBuffer drawListBuffer;
	
	private PointF position;
	private PointF velocity;
	
	public float alpha = 1f;
	
	/**
	 * Set by update once alpha reaches zero; it is not saved in the bundle, so a restored particle
	 * recomputes it from the saved alpha.
	 */
	public boolean toBeRemoved = false;
	
	private float angle = 0;
		
	public BombParticle(GL2GameSurfaceRenderer glRenderer,PointF position)
	{
		this.position = new PointF(position.x,position.y);
		
		init(glRenderer);
		
		// Uniform in [-180, 180) degrees; for example 90 gives a velocity of (0, 3) after the
		// conversion below.
		angle = -180 + (float)Math.random() * 360;
		
		float angleInRadian = angle * (float)Math.PI / 180f;
		
		//Create a random velocity towards any direction
		velocity = new PointF((float)Math.cos(angleInRadian) * 3.f,(float)Math.sin(angleInRadian) * 3f);
	}
	
	public BombParticle(GL2GameSurfaceRenderer glRenderer,Bundle b)
	{
		position = new PointF(b.getFloat("position.x"),b.getFloat("position.y"));
		alpha = b.getFloat("alpha");
		velocity = new PointF(b.getFloat("velocity.x"),b.getFloat("velocity.y"));
		angle = b.getFloat("angle");
		
		init(glRenderer);
	}
	
	/**
	 * Both constructors call this; the glRenderer argument is not used here.
	 */
	public void init(GL2GameSurfaceRenderer glRenderer)
	{
		vertexBuffer = OpenGLUtils.createVertexBuffer(-1, 0, 1, 8);						
		drawListBuffer = OpenGLUtils.createDrawListBuffer();		
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();

		b.putFloat("position.x",position.x);
		b.putFloat("position.y",position.y);
		b.putFloat("alpha",alpha);
		b.putFloat("velocity.x",velocity.x);
		b.putFloat("velocity.y",velocity.y);
		b.putFloat("angle",angle);
		
		return b;
	}
	
	public PointF getPosition()
	{
		return position;
	}
	
	public void update()
	{
		position.x += velocity.x;
		position.y += velocity.y;

		// Taken from the velocity before gravity is added, so the drawn rotation matches the step
		// just moved, in degrees as rotateM expects.
		angle = (float)Math.atan2(velocity.y, velocity.x) * 180f / (float)Math.PI;
		
		//Apply gravity to the particle
		velocity.y += GRAVITY;
		// Alpha drops by 0.1 per update, so a new particle fades out after about ten updates.
		alpha -= 0.1;
		
		if(alpha <= 0)
		{
			toBeRemoved = true;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer)
	{
		// Sets the alpha uniform used by this quad's draw, so the fade shows on screen.
		GLES20.glUniform1f(glRenderer.iAlpha,alpha);
		
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		//Position and rotate the particle
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        // The position is negated in the translation, the same convention the other objects here
        // use when drawing.
        Matrix.translateM(glRenderer.m_fIdentity, 0, -position.x,-position.y, 1.0f);                
        
        // Rotates about the z axis after translating, so the particle turns around its own
        // position.
        Matrix.rotateM(glRenderer.m_fIdentity, 0, angle, 0f, 0f, 1f);
            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the particle texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.BOMB_PARTICLE]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
		
	}
	
	
	public void destroy()
	{
		
	}
	
	
}
