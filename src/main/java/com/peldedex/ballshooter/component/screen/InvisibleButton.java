package com.peldedex.ballshooter.component.screen;

import android.graphics.PointF;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;

public class InvisibleButton {
	@SuppressWarnings("unused")
	private static final String TAG = "InvisibleButton";

	// Variables

	private PointF position, dimension;
	private boolean isTouched = false;

	// Constructors
	public InvisibleButton(GL2GameSurfaceRenderer renderer, PointF position, PointF dimension) {
		this.position = position;
		this.dimension = dimension;
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	// Update
	public void update() {
		isTouched = false;
	}

	// TouchEvent
	public void onTouchEvent(PointF touchPoint) {
		// Bounds are strict from position to position + dimension, so touches on the edge miss.
		// The flag stays set until update().
		if (touchPoint.x>position.x && touchPoint.x<position.x+dimension.x && touchPoint.y>position.y && touchPoint.y<position.y+dimension.y) {
			isTouched = true;
		}
	}
}
