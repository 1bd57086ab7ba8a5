/*
 * Draws the credits screen as three textured quads stacked from one shared position: a logo 128
 * units tall, then two name images 1024 units tall each. Each quad has its own vertex buffer, and
 * all three reuse one index buffer. For each quad, draw points the attributes at its buffer,
 * builds the transform in the renderer's shared matrix arrays, binds a texture from the renderer's
 * credit texture array and draws six indices. Changing position moves all three together.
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

public class CreditDetails {
	@SuppressWarnings("unused")
	private static final String TAG = "CreditDetails";

	public float height = 1750f;
	private float alpha = 1f;

	//Logo related variables
	private FloatBuffer logoVertexBuffer;
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;

	private ShortBuffer drawListBuffer;

	/**
	 * Shared by all three quads; each draw offsets from it, so changing only this field moves the
	 * whole block.
	 */
	public PointF position;

	public CreditDetails(GL2GameSurfaceRenderer renderer, PointF screenPos) {
		position = screenPos;

		//credit logo
		logoVertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 512);

		//Name 1
		name1VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);

		//Name 2
		name2VertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 512);
		
		// One index buffer serves all three quads, since each quad is drawn with the same six
		// indices over its own vertex buffer.
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		//Draw Credit Logo
		logoVertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, logoVertexBuffer);
		logoVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, logoVertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		// Texture IDs come from the renderer's shared texture source, so this class neither
		// creates nor deletes them.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_LOGO]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		//==========================================

		//Draw Name 1
		name1VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, name1VertexBuffer);
		name1VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, name1VertexBuffer);

		// Alpha is set here for the names; the logo draw above does not set it and uses whatever
		// value the uniform already holds.
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The offset of 128 matches the logo quad's height, and the 1024 added for name 2 matches
		// a name quad's height. With position.y at 0, the three translations are 0, -128 and
		// -1152, which stacks the quads edge to edge.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y+128), 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// Blending is switched on here and nothing in this class switches it off again.
		GLES20.glEnable(GLES20.GL_BLEND);
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME1]);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		//==========================================

		//Draw Name 2
		name2VertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, name2VertexBuffer);
		name2VertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, name2VertexBuffer);

		GLES20.glUniform1f(renderer.iAlpha, alpha);
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y+128+1024), 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME2]);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 1 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		//==========================================
	}

	public void destroy() {
	}
}
