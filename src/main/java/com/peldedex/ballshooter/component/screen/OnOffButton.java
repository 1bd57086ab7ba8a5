/*
 * A toggle button that shows one of two textures depending on its on state and flips that state on
 * each touch inside its square. The type picks both the drawn quad size and the touch area. The
 * constructor builds its own six-index buffer for the two triangles. A touch sets isStateChanged,
 * which the caller reads along with getIsOn before update clears it.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton {
	@SuppressWarnings("unused")
	private static final String TAG = "OnOffButton";
	// Constants
	public static final int TYPE_SMALL = 1;
	public static final int TYPE_BIG = 2;

	// Variables
	private int[] itextIDs = new int[2];
	private int onTextureID, offTextureID;

	private PointF position, dimension;
	private boolean isStateChanged = false;
	private float alpha = 1f;
	private boolean isOn = true;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	// Constructors
	public OnOffButton(GL2GameSurfaceRenderer renderer, int type, PointF position, boolean isOn, int onTextureID, int offTextureID) {
		this.position = position;
		this.isOn = isOn;
		this.onTextureID = onTextureID;
		this.offTextureID = offTextureID;
		
		// Any other type leaves vertexBuffer and dimension null, so later touch or draw calls
		// throw.
		switch(type) {
		case TYPE_SMALL :
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,64,64);
			// Small buttons draw and hit-test the same 64-unit square.
			dimension = new PointF(64,64);
			break;
		case TYPE_BIG :
			vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,128,128);
			// Big buttons draw a 128-unit quad, but only the 76 by 76 square from position takes
			// touches. With position at (0,0), a touch at (70,70) toggles and one at (100,100)
			// does not.
			dimension = new PointF(76,76);
			break;
		}
		
		// Two triangles, 0-1-2 and 0-2-3, share the 0-2 diagonal and together cover the quad.
		short drawOrder[] = new short[] { 0, 1, 2, 0, 2, 3 }; // order to draw vertices
		// Six shorts take 12 bytes; a direct buffer in native order lets GL read the indices as
		// they are.
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		// put leaves the position at the end, so it is rewound for GL to read from the first
		// index.
		drawListBuffer.position(0);
	}

	public boolean getIsStateChanged () {
		return isStateChanged;
	}
	
	public boolean getIsOn () {
		return isOn;
	}
	
	//Update
	public void update () {
		isStateChanged = false;
	}
	
	//TouchEvent	
	
	public void onTouchEvent (PointF touchPoint) {
			// No event type is checked, so every call inside the strict bounds flips the state;
			// the caller decides which touch events to pass in.
			if (touchPoint.x>position.x && touchPoint.x<position.x+dimension.x && touchPoint.y>position.y && touchPoint.y<position.y+dimension.y) {
				isOn = !isOn;
				isStateChanged = true;
			}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		if (isOn) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, onTextureID);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, offTextureID);
		}	

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {
		GLES20.glDeleteTextures(2, itextIDs, 0);
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
