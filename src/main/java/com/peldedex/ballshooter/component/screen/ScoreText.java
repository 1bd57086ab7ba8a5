/*
 * Renders a fixed string as a textured quad. The constructor draws the text once into a 128x32
 * ARGB bitmap, putting a dark copy one pixel right and two pixels down behind a gold copy. It then
 * moves the anchor x to match the chosen alignment and uploads the bitmap as a GL texture. draw()
 * points the renderer's position and texture-coordinate attributes at one interleaved vertex
 * buffer, writes projection × view × translation into the renderer's shared matrices, binds and
 * refreshes the texture, and issues one indexed draw. destroy() frees the texture and the bitmap,
 * and draw() must not be called after it.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ScoreText {
	
	/**
	 * These are the values for the constructor's align argument; any other value leaves x
	 * unchanged, the same as ALIGN_LEFT.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;
	
	private static final String TAG = "ScoreText";
	private Paint txtPaint;
	private Paint strokePaint;
	private Bitmap textureBitmap;
	private Canvas bmpCanvas;
	/**
	 * The id is held in a one-element array because glDeleteTextures in destroy() takes an int
	 * array and an offset.
	 */
	private int[] itextIDs = new int[1];
	
	public float x = 0;
	public float y = 0;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public ScoreText(GL2GameSurfaceRenderer rendererObj, float x, float y, int align, float fontSize, String score) {
		
		this.x = x;
		this.y = y;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 32, 128);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		txtPaint.setTextSize(fontSize);
		txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		txtPaint.setStrokeWidth(1);
		txtPaint.setAntiAlias(true);
		
		txtPaint.setColor(Color.parseColor("#FFBD1A"));

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		strokePaint.setTextSize(fontSize);
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(1);
		txtPaint.setAntiAlias(true);

		strokePaint.setColor(Color.parseColor("#3A1402"));
		
		
		textureBitmap = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);
		textureBitmap.eraseColor(Color.TRANSPARENT);

		bmpCanvas = new Canvas();
		bmpCanvas.setBitmap(textureBitmap);
		
		float txtX = 0;
		float txtY = 0;
		Rect bound = new Rect();
		txtPaint.getTextBounds(score, 0, score.length(), bound);
		// drawText places text by its baseline, so putting the baseline at the bounds height keeps
		// the tops of the glyphs at or below the bitmap's first row.
		txtY += bound.height();
		
		bmpCanvas.drawText(score, txtX+1, txtY+2, strokePaint);
		bmpCanvas.drawText(score, txtX, txtY, txtPaint);

		if(align == ALIGN_RIGHT) {
			this.x -= bound.width();
		} else if(align == ALIGN_CENTER) {
			// This is integer division: a string 45 pixels wide moves x left by 22, not 22.5.
			this.x -= bound.width() / 2;
		}
		
		//set up out texture
		loadTexture(rendererObj);

	}

	
	public void loadTexture(GL2GameSurfaceRenderer rendererObj) {
		itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
	}

	public void draw(GL2GameSurfaceRenderer rendererObj) {
		
		vertexBuffer.position(0);
		// A stride of 20 bytes is five floats per vertex: three position floats, then two texture
		// coordinates that start at float offset 3.
		GLES20.glVertexAttribPointer(rendererObj.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(rendererObj.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
		
		//load our identity matrix for out scale matrix
		Matrix.setIdentityM(rendererObj.m_fIdentity, 0);
		
		//move it
		Matrix.translateM(rendererObj.m_fIdentity, 0, (-x), (-y), (1));
		// This overwrites the renderer's shared m_fIdentity and m_fVPMatrix, so the uploaded
		// matrix belongs to this quad only until another object builds its own.
		Matrix.multiplyMM(rendererObj.m_fVPMatrix, 0, rendererObj.m_fViewMatrix, 0, rendererObj.m_fIdentity, 0);
		Matrix.multiplyMM(rendererObj.m_fVPMatrix, 0, rendererObj.m_fProjMatrix, 0, rendererObj.m_fVPMatrix, 0);
		
		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(rendererObj.iVPMatrix, 1, false, rendererObj.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		// The bitmap is uploaded again on every draw, so anything drawn into bmpCanvas after
		// construction also appears.
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, textureBitmap);
		GLES20.glUniform1i(rendererObj.iTexLoc, 0);

		// Six indices make the two triangles of the quad.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		
	}

	public void destroy() {
		GLES20.glDeleteTextures(1, itextIDs, 0);
		itextIDs = null;
		
		textureBitmap.recycle();
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
