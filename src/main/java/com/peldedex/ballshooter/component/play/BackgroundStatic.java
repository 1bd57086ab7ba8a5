/*
 * Draws the play-screen background as one textured 1024 by 1024 quad, offset by the shared
 * PlayScreen.playObjectsRegPoint plus its own x, y. The vertex and index buffers are built once in
 * the constructor. Each draw points the shader attributes at them, writes the
 * model-view-projection matrix into the renderer's shared arrays, binds the background texture and
 * draws six indices.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BackgroundStatic {
	private static final String TAG = "BackgroundStatic";
	public float x = 0.0f;
	public float y = 0.0f;

	private FloatBuffer vertexBuffer;

	private ShortBuffer drawListBuffer;

	public BackgroundStatic(GL2GameSurfaceRenderer renderer) {
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 1024);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// attributes
		vertexBuffer.position(0);
		// Each vertex is five floats with a 20-byte stride: three position floats, then two
		// texture coordinates, so position 3 is where the coordinates start.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// positioning
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The offset is the sum of the registration point and this object's x, y, negated before
		// translating.
		Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x + x), -(PlayScreen.playObjectsRegPoint.y + y), 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		// The order matters: view times model first, then projection times that product, leaving
		// P·V·M in m_fVPMatrix.
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {

	}
}
