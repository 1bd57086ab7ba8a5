/*
 * Tag stored as Box2D user data: a fixed body-type code plus two hit flags that the contact
 * listener sets and Ball.update clears.
 */
package com.peldedex.ballshooter.component.play;

public class B2BodyUserData {
	private int bodyType;
	public static final int BODY_TYPE_BULLET = 0;
	public static final int BODY_TYPE_BALL = 1;
	public static final int BODY_TYPE_GROUND = 2;

	public boolean isBallHittedByBullet = false;
	public boolean isBallHittedGround = false;

	public B2BodyUserData(int bodyType) {
		this.bodyType = bodyType;
	}

	public int getBodyType() {
		return bodyType;
	}
}
