package com.peldedex.ballshooter.component.play;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.screen.PlayScreen;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Ground
{
	private static final String TAG="Ground";
	
	public float x=0, y=0;
	
	private Body b2Body;

    
	public Ground(GL2GameSurfaceRenderer renderer, World box2Dworld, float x, float y)
	{
		this.x=x;
		this.y=y;
		createBox2DBody(box2Dworld);
    }
	
	private void createBox2DBody(World box2Dworld)
	{
		// Create static body, position converted from pixels to world units
		BodyDef bodyDef = new BodyDef();
		// The /30 scale turns pixels into world units, so a ground at x=300, y=400 sits at (10,
		// 13.67); the +10 shifts the body 10 pixels below the given y.
		bodyDef.position.set((x)/PlayScreen.WORLD_SCALE, (y+10)/PlayScreen.WORLD_SCALE);
		b2Body = box2Dworld.createBody(bodyDef);

		// Flat box shape for the ground
		PolygonShape bodyShape = new PolygonShape();
		// Half-extents 23 by 0 give a flat box 46 world units wide with no height.
		bodyShape.setAsBox(23, 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = bodyShape;

		fixtureDef.restitution=0.3f;

		b2Body.createFixture(fixtureDef);
		
		// The user data tags this body so contact handling can tell the ground apart.
		B2BodyUserData ud = new B2BodyUserData(B2BodyUserData.BODY_TYPE_GROUND);
		
		b2Body.setUserData(ud);
	}
	
	/**
	 * Call once: the body is destroyed in the world passed in, which must be the one that created
	 * it.
	 */
	public void destroy(World box2Dworld)
	{
		box2Dworld.destroyBody(b2Body);
	}
}
