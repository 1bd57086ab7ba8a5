/*
 * Fires a small dynamic Box2D circle from a pixel-space point and keeps it moving at a steady
 * velocity in its shot direction. The first constructor creates the body and applies one shooting
 * force, deriving from it the velocity that force yields in one time step. Update then copies the
 * body's position back into pixels, turns the sprite to its motion and applies a force that pulls
 * the velocity back to that target. Positions are divided by PlayScreen.WORLD_SCALE going into
 * Box2D and multiplied by it coming out; the bundle saves position, angle and target velocity.
 */
package com.peldedex.ballshooter.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;
import com.peldedex.ballshooter.data.TextureSource;
import com.peldedex.ballshooter.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class Bullet
{
	private static final String TAG = Bullet.class.getSimpleName();
	
	public float x = 0;
	public float y = 0;
	
	public float angle = 0;
	
	private Body b2Body;
	
	/**
	 * Static, so all bullets share these buffers and each init call replaces them.
	 */
	private static FloatBuffer vertexBuffer;
	private static ShortBuffer drawListBuffer;
	
	/**
	 * Target velocity in Box2D units; update steers toward it, so it must be set before the first
	 * update.
	 */
	private Vec2 desiredVel;
		
	public Bullet(GL2GameSurfaceRenderer glRenderer,World box2Dworld,float x,float y,float shootAngle)
	{
		this.x = x;
		this.y = y;
		
		init(glRenderer,box2Dworld);
		
		createBox2DBody(box2Dworld);
		
		shoot(shootAngle);		
	}
	
	/**
	 * Restores without calling shoot: the new body starts from rest and the corrective force in
	 * update brings it to the saved desiredVel.
	 */
	public Bullet(GL2GameSurfaceRenderer glRenderer,World box2Dworld,Bundle b)
	{
		init(glRenderer,box2Dworld);
		
		this.x = b.getFloat("x");
		this.y = b.getFloat("y");
		this.angle = b.getFloat("angle");
		
		this.desiredVel = new Vec2(b.getFloat("desiredVel.x"),b.getFloat("desiredVel.y"));
		
		createBox2DBody(box2Dworld);
	}
	
	/**
	 * Neither parameter is used here.
	 */
	public void init(GL2GameSurfaceRenderer glRenderer,World box2Dworld)
	{				
		vertexBuffer = OpenGLUtils.createVertexBuffer(-4, -11, 4, 5);						
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}
	
	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();

		b.putFloat("x",x);
		b.putFloat("y",y);
		
		b.putFloat("angle",angle);
		
		b.putFloat("desiredVel.x",desiredVel.x);
		b.putFloat("desiredVel.y",desiredVel.y);

		return b;
	}
	
	private void createBox2DBody(World box2Dworld)
	{
		// Define the dynamic body. We set its position and call the body factory.
		BodyDef bodyDef = new BodyDef();
		
		// Pixel coordinates are divided by WORLD_SCALE to get Box2D units.
		bodyDef.position.set(this.x/PlayScreen.WORLD_SCALE, this.y/PlayScreen.WORLD_SCALE);
		
		bodyDef.type = BodyType.DYNAMIC;	
				
		// The Box2D bullet flag turns on continuous collision for this fast body, so it does not
		// pass through thin bodies between steps.
		bodyDef.bullet = true;
		
		this.b2Body = box2Dworld.createBody(bodyDef);
		
		// Define a circular shape for our dynamic body
		CircleShape circle = new CircleShape();
		
		// A radius of 4 pixels.
		circle.m_radius = 4f/PlayScreen.WORLD_SCALE; // -> convert to metres
		
		// Define a fixture definition and assign it the circular shape
		FixtureDef fixtureDefinition = new FixtureDef();
		
		fixtureDefinition.density = 1.0f;
		fixtureDefinition.shape = circle;
		// Zero restitution keeps the bullet from bouncing off what it hits.
		fixtureDefinition.restitution = 0;
		
		this.b2Body.createFixture(fixtureDefinition);		
		
		//We set the user data for use in collision handling
		B2BodyUserData bodyUserData = new B2BodyUserData(B2BodyUserData.BODY_TYPE_BULLET);
		
		this.b2Body.setUserData(bodyUserData);
	}
	
	private void shoot(float shootAngle)
	{
		float shootForce = 10000f;
		// 0.017453292 is pi/180, converting degrees to radians.
		float angleInRadian = shootAngle * 0.017453292f;
		
		Vec2 shootVec = new Vec2((float)Math.cos(angleInRadian) * shootForce,(float)Math.sin(angleInRadian) * shootForce);					
		
		//When the shoot force is applied, it first builds up the velocity and then moves at a consitant velocity
		this.b2Body.applyForce(shootVec, this.b2Body.getWorldCenter());
		
		// The sprite angle starts at the shot angle; update replaces it with the direction of
		// travel once the body moves.
		this.angle = shootAngle;
		
		
		// Force times TIME_STEP over mass is the velocity gained from one step of the shooting
		// force; with mass m, time step t and shootAngle -90, desiredVel is about (0, -10000*t/m).
		this.desiredVel = new Vec2(shootVec.x * PlayScreen.TIME_STEP / this.b2Body.getMass(),shootVec.y * PlayScreen.TIME_STEP / this.b2Body.getMass());
		
	}
	
	public void update()
	{
		// Copy the body's position back into pixels so draw uses the current place.
		this.x = this.b2Body.getPosition().x * PlayScreen.WORLD_SCALE;
		this.y = this.b2Body.getPosition().y * PlayScreen.WORLD_SCALE;
		
		Vec2 v = this.b2Body.getLinearVelocity();
		
		// 57.295776 converts radians to degrees; a body with zero velocity keeps its previous
		// angle instead of snapping to 0.
		if(v.length() > 0)
			this.angle = (float)Math.atan2(v.y, v.x) * 57.295776f;
		
		
		//Push the body back towards the desired velocity every step
		Vec2 velChange = new Vec2(this.desiredVel.x - v.x, this.desiredVel.y - v.y);
		
		// Mass times velocity change over TIME_STEP is the force that makes up the whole
		// difference in one step; a body already at desiredVel gets zero force.
		Vec2 force = new Vec2(this.b2Body.getMass() * velChange.x / PlayScreen.TIME_STEP, this.b2Body.getMass() * velChange.y / PlayScreen.TIME_STEP);
		
		this.b2Body.applyForce(force, this.b2Body.getWorldCenter());
		
	}
	
	public void draw(GL2GameSurfaceRenderer glRenderer)
	{
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(glRenderer.iPosition, 3, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(glRenderer.iTexCoords, 2, GLES20.GL_FLOAT, 
                false, 5 * 4, vertexBuffer);
		
		//Position and rotate the bullet
        Matrix.setIdentityM(glRenderer.m_fIdentity, 0);
        Matrix.translateM(glRenderer.m_fIdentity, 0, -x,-y, 1.0f);                        
        // Rotation follows the translation, so the sprite spins around the bullet's centre.
        Matrix.rotateM(glRenderer.m_fIdentity, 0, angle, 0f, 0f, 1f);
                        
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fViewMatrix, 0, glRenderer.m_fIdentity, 0);							            
        Matrix.multiplyMM(glRenderer.m_fVPMatrix, 0, glRenderer.m_fProjMatrix, 0, glRenderer.m_fVPMatrix, 0);
                            
        GLES20.glUniformMatrix4fv(glRenderer.iVPMatrix, 1, false, glRenderer.m_fVPMatrix, 0);
                       
        // Bind the bullet texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glRenderer.textureSource.playScreenTextures[TextureSource.BULLET]);
                
        GLES20.glUniform1i(glRenderer.iTexLoc, 0);
 
        // Draw the quad as two triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);
		
	}
	
	/**
	 * Pass the same world the body was created in.
	 */
	public void destroy(World box2Dworld)
	{
		box2Dworld.destroyBody(this.b2Body);
	}	
	
	
}
