/*
 * Box2D contact callbacks that turn collisions into flags on each body's B2BodyUserData, which
 * Ball reads and clears in its own update. On first touch, a ball-ground contact marks the ball as
 * having hit the ground. Before each solve, a ball-ball contact is disabled so the balls pass
 * through each other. A touching ball-bullet contact is also disabled, and it marks the ball as
 * hit. Contacts where either body lacks user data are ignored.
 */
package com.peldedex.ballshooter.component.play;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

public class B2BodyCustomContactListener implements ContactListener {
	public void beginContact(Contact contact) {
		B2BodyUserData bodyAUserData = (B2BodyUserData) contact.m_fixtureA.m_body.getUserData();
		B2BodyUserData bodyBUserData = (B2BodyUserData) contact.m_fixtureB.m_body.getUserData();
		// Both bodies must carry user data; the casts above assume that any user data present is a
		// B2BodyUserData.
		if (bodyAUserData != null && bodyBUserData != null) {
			if (bodyAUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL && bodyBUserData.getBodyType() == B2BodyUserData.BODY_TYPE_GROUND) {
				bodyAUserData.isBallHittedGround = true;
			} else if (bodyBUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL && bodyAUserData.getBodyType() == B2BodyUserData.BODY_TYPE_GROUND) {
				bodyBUserData.isBallHittedGround = true;
			}
		}
	}

	public void endContact(Contact contact) {
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
		B2BodyUserData bodyAUserData = (B2BodyUserData) contact.m_fixtureA.m_body.getUserData();
		B2BodyUserData bodyBUserData = (B2BodyUserData) contact.m_fixtureB.m_body.getUserData();
		if (bodyAUserData != null && bodyBUserData != null) {
			if (bodyAUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL && bodyBUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL) {
				// Disabling in preSolve covers only the current step, so this runs again on every
				// step in which the two balls overlap.
				contact.setEnabled(false);
			}

			if (contact.isTouching()) {
				// Either fixture order is accepted; the flag goes on whichever body is the ball.
				if (bodyAUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL && bodyBUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BULLET) {
					contact.setEnabled(false);
					bodyAUserData.isBallHittedByBullet = true;
				} else if (bodyBUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BALL && bodyAUserData.getBodyType() == B2BodyUserData.BODY_TYPE_BULLET) {
					contact.setEnabled(false);
					bodyBUserData.isBallHittedByBullet = true;
				}
			}
		}
	}

	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
