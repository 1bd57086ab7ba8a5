/*
 * A game ball, either a score ball or a bomb, backed by a dynamic Box2D circle whose position and
 * angle are copied back into pixel coordinates on each update. A new ball is launched with a
 * random force along a given angle. A restored ball is rebuilt from a Bundle written by
 * getDataBundle, including its velocity and bomb particles. update turns the contact listener's
 * flags into status changes: from normal to hit, or from normal to fading out and then to waiting
 * for destroy. For bombs, it also emits and ages spark particles and stops the spark sound on a
 * ground miss. draw renders the quad and then its particles.
 */
package com.peldedex.ballshooter.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Ball {
	private static final String TAG = "Ball";
	private Body b2Body;
	/**
	 * These are static, and each init call rebuilds them, so every ball draws with the buffers
	 * from the most recently created one.
	 */
	private static FloatBuffer ballVertexBuffer;
	private static FloatBuffer bombVertexBuffer;
	private static ShortBuffer drawListBuffer;

	public static final int TYPE_SCORE = 1;
	public static final int TYPE_BOMB = 2;
	public int type = TYPE_SCORE;
	public int score = 10;
	public int status = STATUS_NORMAL;

	public static final int STATUS_NORMAL = 1;
	public static final int STATUS_FADING_OUT = 2;
	public static final int STATUS_HITTED = 3;
	public static final int STATUS_WAITING_DESTROY = 4;
	public float x = 0.0f;
	public float y = 0.0f;

	private float angle = 0.0f;
	private float alpha = 1.0f;

	public boolean isMissedByBullet = false;
	public boolean itsMissedCounted = false;

	// for bomb
	private ArrayList<BombParticle> bombParticles = new ArrayList<BombParticle>();
	/**
	 * The sound helpers treat zero as "no stream started" and skip it.
	 */
	private int bombSparkStreamID = 0;

	public Ball(GL2GameSurfaceRenderer renderer, World box2Dworld, int type, int score, float x, float y, float shootAngle, float anglePercent) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.score = score;

		// The fields must be set first, because createBox2DBody places the body at x, y; shoot
		// needs the body to exist.
		init(renderer, box2Dworld);
		createBox2DBody(box2Dworld);
		shoot(shootAngle, anglePercent);
	}

	public Ball(GL2GameSurfaceRenderer renderer, World box2Dworld, Bundle ballDataBundle) {
		this.type = ballDataBundle.getInt("type");
		this.score = ballDataBundle.getInt("score");
		this.status = ballDataBundle.getInt("status");
		this.x = ballDataBundle.getFloat("x");
		this.y = ballDataBundle.getFloat("y");
		this.angle = ballDataBundle.getFloat("angle");
		this.alpha = ballDataBundle.getFloat("alpha");
		this.isMissedByBullet = ballDataBundle.getBoolean("isMissedByBullet");
		this.itsMissedCounted = ballDataBundle.getBoolean("itsMissedCounted");

		init(renderer, box2Dworld);
		createBox2DBody(box2Dworld);
		b2Body.setLinearVelocity(new Vec2(ballDataBundle.getFloat("linVel.x"), ballDataBundle.getFloat("linVel.y")));

		// Particles were saved under consecutive keys starting at index 0; the loop stops at the
		// first missing index.
		for (int i = 0;; i++) {
			Bundle bombParticleDataBundle = ballDataBundle.getBundle("bombMuchhiParticle" + i);
			if (bombParticleDataBundle == null) {
				break;
			}
			BombParticle b = new BombParticle(renderer, bombParticleDataBundle);
			bombParticles.add(b);
		}
	}

	public void init(GL2GameSurfaceRenderer renderer, World box2Dworld) {
		// ball vertex buffer
		ballVertexBuffer = OpenGLUtils.createVertexBuffer(-16, -16, 16, 16);

		// bomb vertex buffer
		bombVertexBuffer = OpenGLUtils.createVertexBuffer(-22, -17, 42, 47);

		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		if (type == TYPE_BOMB) {
			// Only bombs start the spark sound; its stream ID is kept so that pause, resume and
			// stop can address it.
			bombSparkStreamID = renderer.soundManager.playSound(renderer.soundManager.bombSparkSoundID, false, 0.2f);
			Log.d(TAG, "played sound");
		}

	}

	/**
	 * Captures everything the Bundle constructor reads back. b2Body must still exist here, so call
	 * this before destroyBox2DBody.
	 */
	public Bundle getDataBundle() {
		Bundle b = new Bundle();
		b.putInt("type", this.type);
		b.putInt("score", this.score);
		b.putInt("status", this.status);
		b.putFloat("x", this.x);
		b.putFloat("y", this.y);
		b.putFloat("angle", this.angle);
		b.putFloat("alpha", this.alpha);
		b.putBoolean("isMissedByBullet", this.isMissedByBullet);
		b.putBoolean("itsMissedCounted", this.itsMissedCounted);

		Vec2 lineVel = b2Body.getLinearVelocity();
		b.putFloat("linVel.x", lineVel.x);
		b.putFloat("linVel.y", lineVel.y);

		for (int i = 0; i < bombParticles.size(); i++) {
			b.putBundle("bombMuchhiParticle" + i, bombParticles.get(i).getDataBundle());
		}

		return b;
	}

	private void createBox2DBody(World box2Dworld) {
		BodyDef bodyDef = new BodyDef();
		// The body lives in world units: pixel coordinates are divided by PlayScreen.WORLD_SCALE
		// here, and update multiplies them back.
		bodyDef.position.set(x / PlayScreen.WORLD_SCALE, y / PlayScreen.WORLD_SCALE);
		bodyDef.type = BodyType.DYNAMIC;
		b2Body = box2Dworld.createBody(bodyDef);
		CircleShape circle = new CircleShape();
		circle.m_radius = 0.5f;

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 1.0f;
		fixtureDef.shape = circle;
		fixtureDef.restitution = 0.0f;
		b2Body.createFixture(fixtureDef);
		// Tags the body so the contact listener recognizes it as a ball.
		B2BodyUserData bodyUserData = new B2BodyUserData(B2BodyUserData.BODY_TYPE_BALL);
		b2Body.setUserData(bodyUserData);
	}

	private void shoot(float shootAngle, float anglePercent) {
		// Degrees to radians (pi/180). For example, 90 degrees gives about 1.5708, pointing the
		// force along +y.
		float angleInRadian = shootAngle * 0.0174532925f;
		// The magnitude is uniformly random in [1000, 1650).
		float force = 1000 + (float) Math.random() * 650;
		Vec2 forceVec = new Vec2((float) Math.cos(angleInRadian) * force, (float) Math.sin(angleInRadian) * force);
		// apply the force off-center to give the ball some spin
		Vec2 forcePoint = b2Body.getWorldCenter().clone();
		// The pixel offset simplifies to 1 - 2*anglePercent: 0 gives +1, 0.5 gives 0 and 1 gives
		// -1, then it is scaled to world units. A nonzero offset adds torque.
		forcePoint.x += (-1 + 2f * (1 - anglePercent)) / PlayScreen.WORLD_SCALE;
		b2Body.applyForce(forceVec, forcePoint);
	}

	public void update(GL2GameSurfaceRenderer renderer) {
		if (b2Body != null) {
			x = b2Body.getPosition().x * PlayScreen.WORLD_SCALE;
			y = b2Body.getPosition().y * PlayScreen.WORLD_SCALE;
			// Radians to degrees, as Matrix.rotateM in draw expects.
			angle = b2Body.getAngle() * 180 / 3.14159265f;

			B2BodyUserData b2BodyUserData = (B2BodyUserData) b2Body.getUserData();
			// The bullet flag is checked first. A ball hit in the same step it touches ground ends
			// up hit, and the ground branch is skipped because status is no longer normal; the
			// ground flag then stays set.
			if (b2BodyUserData.isBallHittedByBullet) {
				b2BodyUserData.isBallHittedByBullet = false;
				status = STATUS_HITTED;
			}
			if (status == STATUS_NORMAL && b2BodyUserData.isBallHittedGround) {
				b2BodyUserData.isBallHittedGround = false;
				isMissedByBullet = true;
				status = STATUS_FADING_OUT;
				stopSound(renderer);
			}
			if (status == STATUS_FADING_OUT) {
				// Alpha drops 0.02 per update, so from 1 it takes about 50 updates to reach zero,
				// plus one more to switch status.
				if (alpha > 0) {
					alpha -= 0.02f;
				} else {
					status = STATUS_WAITING_DESTROY;
				}
			}
		}
		// This runs even after the body is destroyed, so existing sparks keep animating.
		if (type == TYPE_BOMB) {
			if (status == STATUS_NORMAL) {
				// The spark origin is 39 pixels from the center, at the ball's angle minus 3.7
				// degrees.
				float angleInRadian = (angle - 3.7f) * 3.14159265f / 180;
				PointF particlePosition = new PointF(x + (float) Math.cos(angleInRadian) * 39, y + (float) Math.sin(angleInRadian) * 39);
				// Five new particles are added on every update while the ball is normal.
				for (int i = 0; i < 5; i++) {
					bombParticles.add(new BombParticle(renderer, particlePosition));
				}
			}
			BombParticle bp;
			for (int i = 0; i < bombParticles.size(); i++) {
				bp = bombParticles.get(i);
				// Particle alpha is multiplied in place on every update, so once the ball is
				// fading its sparks fade with it, compounding each step.
				bp.alpha *= alpha;
				bp.update();
				if (bp.toBeRemoved) {
					bp.destroy();
					bombParticles.remove(bp);
					// Step back after a removal so the element that shifted into slot i is not
					// skipped.
					i--;
				}
			}
		}
	}

	public void pause(GL2GameSurfaceRenderer renderer) {
		pauseSound(renderer);
	}

	public void resume(GL2GameSurfaceRenderer renderer) {
		resumeSound(renderer);
	}

	private void pauseSound(GL2GameSurfaceRenderer renderer) {
		if (type == TYPE_BOMB && bombSparkStreamID != 0) {
			renderer.soundManager.pauseSound(bombSparkStreamID);
		}
	}

	private void resumeSound(GL2GameSurfaceRenderer renderer) {
		Log.d(TAG, "resumeSound: " + bombSparkStreamID);
		if (type == TYPE_BOMB && bombSparkStreamID != 0) {
			renderer.soundManager.resumeSound(bombSparkStreamID);
		}
	}

	private void stopSound(GL2GameSurfaceRenderer renderer) {
		if (type == TYPE_BOMB && bombSparkStreamID != 0) {
			renderer.soundManager.stopSound(bombSparkStreamID);
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// attributes
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		// The bomb quad spans -22..42 by -17..47 pixels, off the body's center; the score quad is
		// 32 by 32 and centered. Any other type leaves the previous attribute pointers bound.
		switch (type) {
		case TYPE_BOMB:
			bombVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, bombVertexBuffer);
			bombVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, bombVertexBuffer);
			break;
		case TYPE_SCORE:
			ballVertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, ballVertexBuffer);
			ballVertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, ballVertexBuffer);
			break;
		default:
			break;
		}

		// positioning and rotating
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Translating and then rotating makes the quad spin about the ball's own position.
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f);
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0.0f, 0.0f, 1.0f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// texture
		if (type == TYPE_SCORE) {
			// A score other than 10, 20, 30, 40 or 50 leaves index 0 in playScreenTextures.
			int textureID = 0;
			switch (score) {
			case 10:
				textureID = TextureSource.BALL_SCORE_10;
				break;
			case 20:
				textureID = TextureSource.BALL_SCORE_20;
				break;
			case 30:
				textureID = TextureSource.BALL_SCORE_30;
				break;
			case 40:
				textureID = TextureSource.BALL_SCORE_40;
				break;
			case 50:
				textureID = TextureSource.BALL_SCORE_50;
				break;
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[textureID]);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BALL_BOMB]);
		}
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// draw
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

		// draw particles
		for (int i = 0; i < bombParticles.size(); i++) {
			// Particles are drawn after the ball, so they appear on top of it.
			bombParticles.get(i).draw(renderer);
		}
	}

	/**
	 * b2Body is nulled, so a second call does nothing, and update then stops syncing the position
	 * from physics.
	 */
	public void destroyBox2DBody(World box2Dworld) {
		if (b2Body != null) {
			box2Dworld.destroyBody(b2Body);
			b2Body = null;
		}
	}

	public void destroy(GL2GameSurfaceRenderer renderer, World box2Dworld) {
		destroyBox2DBody(box2Dworld);

		for (int i = 0; i < bombParticles.size(); i++) {
			bombParticles.get(i).destroy();
		}

		stopSound(renderer);
	}
}
