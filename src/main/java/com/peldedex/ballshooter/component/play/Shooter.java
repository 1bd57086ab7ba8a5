/*
 * Runs the player's shooter: a fixed body sprite plus a gun hand that rotates about a pivot.
 * Vertical touch drags turn the hand within -60 to 0 degrees, and releasing the touch sets the
 * shooted flag for the owner to read. getGunTipPosition converts the current angle into a point
 * ahead of the hand, and only handAngle is carried through getDataBundle and the Bundle
 * constructor.
 */
package com.peldedex.ballshooter.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Shooter
{
	private static final String TAG="Shooter";
	
	private static final float MIN_ANGLE=-60, MAX_ANGLE=0;
	
	private static final float HAND_LENGTH=90;

	
	/**
	 * Hand pivot relative to the shooter's x,y; draw rotates the hand about it and
	 * getGunTipPosition measures from it.
	 */
	private static final PointF HAND_POSITION=new PointF(27,58);
	
	private FloatBuffer bodyVertexBuffer, handVertexBuffer;
    private ShortBuffer drawListBuffer;
	
    public float x=0, y=0;
	
	private float alpha=1.0f;
	
	public float handAngle=0;
	
	private float lastTouchY=0;
	
	/**
	 * Set on touch release; nothing in this class clears it.
	 */
	public Boolean shooted=false;
	
	public Shooter(GL2GameSurfaceRenderer renderer, float x, float y)
	{	
		init(renderer, x, y);
	}
	
	public Shooter(GL2GameSurfaceRenderer renderer, float x, float y, Bundle bundle)
	{	
		init(renderer, x, y);
		
		// Falls back to the current angle, 0, when the key is missing.
		handAngle=bundle.getFloat("handAngle", handAngle);
	}
	
	public void init(GL2GameSurfaceRenderer renderer, float x, float y)
	{
		this.x=x;
		this.y=y;
		 
		bodyVertexBuffer = OpenGLUtils.createVertexBuffer(0,0,256,64);
		handVertexBuffer= OpenGLUtils.createVertexBuffer(-17,-14,15,114);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public void destroy()
	{
		
	}
	
	public Bundle getDataBundle()
	{
		Bundle b=new Bundle();
		
		b.putFloat("handAngle", handAngle);
		
		return b;
	}
	
	public PointF getGunTipPosition()
	{
		PointF gunTip=new PointF();
		
		// Degrees to radians (0.017453292 is pi/180), after subtracting 4 degrees; e.g.
		// handAngle=-30 gives -34 degrees.
		float angleInRadian=(handAngle-4)*0.017453292f;
		
		// Point 100 units from the pivot along that angle, without the playObjectsRegPoint offset
		// that draw adds; for -34 degrees, cos 0.829 and sin -0.559 give x+27+82.9, y+58-55.9.
		gunTip.x=x+HAND_POSITION.x+100*(float)Math.cos(angleInRadian);
		gunTip.y=y+HAND_POSITION.y+100*(float)Math.sin(angleInRadian);
		
		return gunTip;
	}
	
	/**
	 * DOWN records where the drag starts, each MOVE turns the hand by the change since the
	 * previous event, and UP arms a shot; other actions are ignored.
	 */
	public void onTouchEvent(int action, PointF touchPoint)
	{
		float diff;
		
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			lastTouchY=touchPoint.y;
			break;
			
		case MotionEvent.ACTION_UP:								
			shooted=true;
			Log.d(TAG, "action up happend");
			break;
			
		case MotionEvent.ACTION_MOVE:
			diff=touchPoint.y-lastTouchY;
			changeAngle(diff);
			
			lastTouchY=touchPoint.y;							
			break;
		
		}
	}
	
	public void changeAngle(float diff)
	{
		float tempAngle=handAngle;
		
		// Four units of drag per degree: diff=40 adds 10 degrees, so from -5 the result 5 is
		// clamped to 0.
		tempAngle+=(diff/4.0f);
		
		if(tempAngle<MIN_ANGLE)
			tempAngle=MIN_ANGLE;
		
		if(tempAngle>MAX_ANGLE)
			tempAngle=MAX_ANGLE;
		
		handAngle=tempAngle;		
	}
	
	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		//Buffer the hand
		//Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		handVertexBuffer.position(0);
		 GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
	     20, handVertexBuffer);
		 
		//Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		handVertexBuffer.position(3);
		 GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
	     20, handVertexBuffer);
		 

		// Translate to the pivot, then rotate about z, so the hand quad turns around its own
		// origin placed at the pivot.
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x+x+HAND_POSITION.x),
				-(PlayScreen.playObjectsRegPoint.y+y+HAND_POSITION.y), 1.0f);
		Matrix.rotateM(renderer.m_fIdentity, 0, handAngle, 0, 0, 1.0f);
		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		  
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		
        //Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.SHOOTER_HAND_WITH_GUN]);
		
		GLES20.glUniform1i(renderer.iTexLoc,0);
		
		 //Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		
		/**************Buffer body**************/
		//Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		bodyVertexBuffer.position(0);
		 // The body is drawn after the hand, so it lies over the hand wherever they overlap.
		 GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
	     20, bodyVertexBuffer);
		 
		//Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		bodyVertexBuffer.position(3);
		 GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
	     20, bodyVertexBuffer);
		 

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x+x),
				-(PlayScreen.playObjectsRegPoint.y+y), 1.0f);
		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		  
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		  
		
        //Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
                					
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 
		    renderer.textureSource.playScreenTextures[TextureSource.SHOOTER]);
		
		GLES20.glUniform1i(renderer.iTexLoc,0);
		
		 //Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
		
	}
}
