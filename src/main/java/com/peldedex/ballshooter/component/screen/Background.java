/*
 * Draws one textured rectangle of a given size at a screen position, with a fixed alpha of 1. The
 * constructor builds an interleaved vertex buffer and an index buffer once. draw then points the
 * renderer's shader attributes at them, builds a transform in the renderer's shared matrix arrays,
 * binds the texture and issues one indexed draw. destroy drops both buffers, so draw must not be
 * called after it.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background {
	@SuppressWarnings("unused")
	private static final String TAG = "Background";

	public PointF position = new PointF();
	private float alpha = 1f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private int textureID;

	public Background(GL2GameSurfaceRenderer renderer, PointF screenPos, PointF size, int textureID) {
		this.textureID = textureID;
		position = screenPos;
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, size.y, size.x);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
		// Vertices are interleaved as three position floats then two texture floats, a 20-byte
		// stride; moving the buffer to float 3 makes the second pointer start at the first texture
		// coordinate.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
