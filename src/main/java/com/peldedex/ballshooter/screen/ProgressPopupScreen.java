/*
 * Shows a loading overlay: a transparent cover texture spanning 1024 by 1024 from the origin, with
 * a progress animation placed at (480, 270). update advances the animation, and draw renders the
 * cover and then the animation with blending on.
 */
package com.peldedex.ballshooter.screen;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.component.screen.Background;
import com.peldedex.ballshooter.component.screen.ProgressAnimation;
import com.peldedex.ballshooter.data.TextureSource;

public class ProgressPopupScreen {
	private static final String TAG = "ProgressPopupScreen";
	private Background trBackground;
	public boolean enabled = false;
	private ProgressAnimation prAni;
	public ProgressPopupScreen(GL2GameSurfaceRenderer renderer) {// create
		trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024,1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		prAni = new ProgressAnimation(renderer, new PointF(480, 270));
		enabled = true;
	}
	
	public void update(){		
		prAni.update();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		GLES20.glEnable(GLES20.GL_BLEND);// enable blending
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);// set the alpha value to shader

		// The cover is drawn first so the animation appears on top of it.
		trBackground.draw(renderer);
		prAni.draw(renderer);
		
		GLES20.glDisable(GLES20.GL_BLEND);// disable blending	
	}
	
	public void destroy() {

	}
}
