/*
 * One 16 by 16 textured quad, drawn at x, y with its own alpha and a color texture chosen by type.
 * Its update does nothing: BallBlastEffect moves the particle and sets its alpha, and draw renders
 * the result using the renderer's shared matrices and the five-float vertex layout.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BallBlastEffectParticle {
	private static final String TAG = "BallBlastEffectParticle";

	public float x = 0.0f;
	public float y = 0.0f;
	public float alpha = 1.0f;
	public int type = TYPE_BLUE;

	public static final int TYPE_BLUE = 1;
	public static final int TYPE_GOLD = 2;
	public static final int TYPE_GREEN = 3;
	public static final int TYPE_RED = 4;
	public static final int TYPE_SILVER = 5;

	/**
	 * These are static and rebuilt by every constructor, so all particles draw with the buffers
	 * from the most recent one.
	 */
	private static FloatBuffer vertexBuffer;

	private static ShortBuffer drawListBuffer;

	public BallBlastEffectParticle(GL2GameSurfaceRenderer renderer, int type, float x, float y) {
		this.x = x;
		this.y = y;
		this.type = type;
		// The quad spans -8..8 on both axes, centered on the particle position.
		vertexBuffer = OpenGLUtils.createVertexBuffer(-8, -8, 8, 8);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

	}

	public void update() {
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// attributes
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// positioning
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Only the negated position is applied; particles are never rotated.
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// texture
		int textureID = 0;
		switch (type) {
		case TYPE_BLUE:
			textureID = TextureSource.BALL_BLAST_PARTICLE_BLUE;
			break;
		case TYPE_GOLD:
			textureID = TextureSource.BALL_BLAST_PARTICLE_GOLD;
			break;
		case TYPE_GREEN:
			textureID = TextureSource.BALL_BLAST_PARTICLE_GREEN;
			break;
		case TYPE_RED:
			textureID = TextureSource.BALL_BLAST_PARTICLE_RED;
			break;
		case TYPE_SILVER:
			textureID = TextureSource.BALL_BLAST_PARTICLE_SILVER;
			break;
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[textureID]);

		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

	}

	public void destroy() {

	}

}
