/*
 * A tappable textured button. It draws one quad sized by textureRect at its x,y offset and reports
 * a tap when a touch is released inside touchRect shifted by the same offset. Touch handling only
 * sets a flag: the caller reads it with getIsTouched and clears it with update, so the read must
 * come before update each frame.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class InnockButton {
	@SuppressWarnings("unused")
	private static final String TAG = "InnockButton";
	
	public float x = 0;
	public float y = 0;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private boolean isTouched = false;
	private float alpha = 1f;
	private int texture;
	private RectF textureRect;
	/**
	 * Both rectangles are relative to x and y, so the tappable area can differ from the drawn
	 * quad.
	 */
	private RectF touchRect;

	public InnockButton(GL2GameSurfaceRenderer renderer, float x, float y, int texture, RectF touchRect, RectF textureRect) {
		super();
		
		this.x = x;
		this.y = y;
		
		this.touchRect = touchRect;
		this.textureRect = textureRect;
		this.texture = texture;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(textureRect.top, textureRect.left,textureRect.bottom, textureRect.right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		init(renderer);
	}

	public void init(GL2GameSurfaceRenderer renderer) {
	}

	/**
	 * Returns a new, empty Bundle on every call.
	 */
	public Bundle getDataBundle() {
		Bundle b = new Bundle();
		return b;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	public void update() {
		isTouched = false;
	}

	public void onTouchEvent(int touchEvent, PointF touchPoint) {
		switch(touchEvent) {
		case MotionEvent.ACTION_DOWN :
			break;
		// Only a release counts, and the bounds are strict. With x = 100 and touchRect left 0,
		// right 50, a release at 125 hits, while one at exactly 100 or 150 misses. The flag is
		// never cleared here, so several releases before update still read as one tap.
		case MotionEvent.ACTION_UP :
			if (touchPoint.x > (touchRect.left+x) && touchPoint.x < (touchRect.right+x) && 
					touchPoint.y > (touchRect.top+y) && touchPoint.y < (touchRect.bottom+y)) {
				isTouched = true;
			}
			break;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
