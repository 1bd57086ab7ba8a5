/*
 * Shows a white flash that fades out: a large quad with the white cover texture, drawn at an alpha
 * that a Tween eases from 1 to 0. start creates the tween, update advances it each frame and sets
 * isComplete once the tween reports its motion finished, and draw renders at the current alpha.
 * The Bundle pair saves the alpha and the tween's time field, and the restoring constructor
 * rebuilds a fade from that alpha to 0.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;
import com.peldedex.ballshooter.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class WhiteBombExplosionEffect {
	private static final String TAG = "WhiteBombExplosionEft";

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public float x = 0, y = 0;

	private float alpha = 1.0f;

	private Tween alphaTween;

	public boolean started = false, isComplete = false;

	public WhiteBombExplosionEffect(GL2GameSurfaceRenderer renderer) {
		init(renderer);
	}

	public WhiteBombExplosionEffect(GL2GameSurfaceRenderer renderer,
			Bundle bundle) {
		init(renderer);

		started = bundle.getBoolean("started");

		if (started) {
			alpha = bundle.getFloat("alpha");

			// The restored tween starts at the saved alpha instead of 1 and gets the saved time
			// value as its duration argument.
			float start[] = { alpha };
			float end[] = { 0 };
			alphaTween = new Tween(start, end, bundle.getInt("time"), Tween.TYPE_EASE_IN);
		}

		isComplete = bundle.getBoolean("isComplete");
	}

	public void init(GL2GameSurfaceRenderer renderer) {
		// A 1024-unit square offset by -20, placed at playObjectsRegPoint plus x,y.
		vertexBuffer = OpenGLUtils.createVertexBuffer(-20, -20, 1004, 1004);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void destroy() {
	}

	public Bundle getDataBundle() {
		Bundle b = new Bundle();

		b.putBoolean("started", started);

		if (started) {
			b.putFloat("alpha", alpha);
			b.putInt("time", alphaTween.time);
		}

		b.putBoolean("isComplete", isComplete);

		return b;
	}

	public void start() {
		started = true;

		float start[] = { 1 };
		float end[] = { 0 };
		// Each call replaces any running fade; alpha starts coming from 1 on the next update.
		alphaTween = new Tween(start, end, 1000, Tween.TYPE_EASE_IN);
	}

	public void update() {
		if (started) {
			// Before start, alpha stays at its initial 1, so drawing then renders the cover at
			// alpha 1.
			alphaTween.update();
			alpha = alphaTween.positions[0];
			// isComplete is set only here and start does not reset it.
			if (alphaTween.isMotionFinished)
				isComplete = true;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		// Buffer vertices. Position. 3 floats. Stride= 20 bytes.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT,
				false, 20, vertexBuffer);

		// Buffer vertices. Texture coordinates. 2 floats. Stride= 20 bytes.
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT,
				false, 20, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x + x),
				-(PlayScreen.playObjectsRegPoint.y + y), 1.0f);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0,
				renderer.m_fIdentity, 0);

		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0,
				renderer.m_fVPMatrix, 0);

		// Pass the projection and view transformation to the shader
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
				renderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				renderer.textureSource.playScreenTextures[TextureSource.WHITE_COVER]);

		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// Draw sprite
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);
	}
}
