/*
 * A burst of eight particles placed at 45-degree steps around a center. As a single ease-out Tween
 * runs, their distance from the center grows from 20 to 100 and their alpha falls from 1 to 0.
 * Each update advances the tween, repositions every particle on its ray and sets isComplete once
 * the tween reports its motion finished.
 */
package com.peldedex.ballshooter.component.play;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.utils.Tween;

import java.util.ArrayList;

public class BallBlastEffect {
	private static final String TAG = "BallBlastEffect";
	public float x = 0.0f;
	public float y = 0.0f;

	public static final int TYPE_BLUE = 1;
	public static final int TYPE_GOLD = 2;
	public static final int TYPE_GREEN = 3;
	public static final int TYPE_RED = 4;
	public static final int TYPE_SILVER = 5;

	/**
	 * Incremented on each construction and never decremented here.
	 */
	private static int objectCount = 0;

	private ArrayList<BallBlastEffectParticle> particles;

	public boolean isComplete;
	private Tween tween;

	public BallBlastEffect(GL2GameSurfaceRenderer renderer, int type, float x, float y) {
		objectCount++;
		particles = new ArrayList<BallBlastEffectParticle>();

		this.x = x;
		this.y = y;

		BallBlastEffectParticle bp;
		for (int i = 0; i < 8; i++) {
			// Particle i sits at angle i*pi/4; for example, i = 2 gives 90 degrees, placing it at
			// (x, y + 20), which matches the tween's starting radius.
			bp = new BallBlastEffectParticle(renderer, type, (float) Math.cos(i * Math.PI / 4) * 20 + x, (float) Math.sin(i * Math.PI / 4) * 20 + y);
			particles.add(bp);
		}
		isComplete = false;

		// tweens the particles' distance from the center and their alpha
		float[] tweenStart = { 20, 1, };
		float[] tweenEnd = { 100, 0, };
		// Values: radius 20 to 100 and alpha 1 to 0 over 500, easing out.
		tween = new Tween(tweenStart, tweenEnd, 500, Tween.TYPE_EASE_OUT);
	}

	public static void loadStaticTexture(GL2GameSurfaceRenderer renderer) {

	}

	public void update() {
		tween.update();
		for (int i = 0; i < particles.size(); i++) {
			BallBlastEffectParticle bp = particles.get(i);
			// The same angle formula as the constructor, so particle i stays on its own ray as the
			// radius grows.
			bp.x = x + (float) Math.cos(i * Math.PI / 4) * tween.positions[0];
			bp.y = y + (float) Math.sin(i * Math.PI / 4) * tween.positions[0];
			bp.alpha = tween.positions[1];
		}
		if (tween.isMotionFinished) {
			isComplete = true;
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).draw(renderer);
		}
	}

	public void destroy() {
		for (int i = 0; i < particles.size(); i++) {
			particles.get(i).destroy();
		}
	}

}
