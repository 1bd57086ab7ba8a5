/*
 * A spinning progress indicator: a 64-unit square quad centred on its own origin, drawn at
 * position with a circle texture from the renderer's common textures. Each update call turns it a
 * further 10 degrees. The caller drives the spin by calling update once per frame before draw.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ProgressAnimation {
	@SuppressWarnings("unused")
	private static final String TAG = "ProgressAnimation";

	public static final int TYPE_FULL_SCREEN = 0;
	public static final int TYPE_GENERAL_POPUP = 1;
	public static final int TYPE_QUIT_POPUP = 2;

	// Variables
	public PointF position = new PointF();
	private float angleInDegree = 0f;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	// Constructors
	public ProgressAnimation (GL2GameSurfaceRenderer renderer, PointF position) {
		this.position = position;
		// Bounds run from -32 to 32, so the quad's centre is its local origin and the rotation in
		// draw spins it in place.
		vertexBuffer = OpenGLUtils.createVertexBuffer(-32,-32,32,32);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	//Update
	public void update() {
		// Thirty-six calls make one full turn; the angle keeps growing and is never wrapped.
		angleInDegree += 10f;		
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		// The rotation is applied after the translation in the matrix, so it acts on the vertices
		// first, about the quad's centre, before they are moved to position.
		Matrix.rotateM(renderer.m_fIdentity, 0, angleInDegree, 0f, 0f, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.commonTextures[TextureSource.PROGRESS_ANIMATION_CIRCLE]);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {

	}
}
