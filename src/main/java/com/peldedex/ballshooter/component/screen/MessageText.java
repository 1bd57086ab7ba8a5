/*
 * Renders a message of one or more lines into a 512 by 256 bitmap with the Canvas API, uploads it
 * as a GL texture and draws it as a single quad at x,y. All layout and the upload happen once in
 * the constructor, so it needs a current GL context, and new text needs a new instance. destroy
 * deletes the texture and recycles the bitmap, after which draw cannot be used.
 */
package com.peldedex.ballshooter.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MessageText {
	private static final String TAG = "MessageText";
	
	// Variables	
	private int[] itextIDs = new int[1];
	public float x = 0;
	public float y = 0;
		
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private Bitmap textureBitmap;
	private Canvas bmpCanvas;
	private Paint txtPaint;

	// Constructor
	public MessageText(GL2GameSurfaceRenderer renderer, float x, float y, String message) {
		this.x = x;
		this.y = y;
		vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,256,512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		// Create Text Paint
		txtPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtPaint.setTextSize(32);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(Color.parseColor("#F2C900"));
		
		// Create bitmap
		textureBitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		// Cleared to fully transparent so that only the drawn text shows.
		textureBitmap.eraseColor(0);
		
		bmpCanvas = new Canvas();
		bmpCanvas.setBitmap(textureBitmap);
		
		Rect dimension = new Rect(); // text dimension

		String[] textList = message.split("\n");
		// Line height is taken from the first line only, so later lines of a different height
		// still get the same spacing.
		txtPaint.getTextBounds(textList[0], 0, textList[0].length(), dimension);
		float lineGap = 5;
		
		float lineHeight = dimension.height();
		float yStart = 100 - ((lineHeight * textList.length) + (lineGap * (textList.length-1)))/2 + dimension.height();

		for (int i=0;i<textList.length;i++) {
			txtPaint.getTextBounds(textList[i], 0, textList[i].length(), dimension);
			float textX = (400-dimension.width())/2;
			float textY = (yStart+((lineHeight+lineGap)*i));
			Log.d(TAG, "textY" + (textY));
			bmpCanvas.drawText(textList[i], textX, textY, txtPaint);
		}
		loadTexture(renderer);
	}
	
	public void loadTexture(GL2GameSurfaceRenderer renderer) {
		itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
			
		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,itextIDs[0]);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		// Draw the square
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 3 * 2, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {
		// The texture is deleted before the ID array is nulled, because this call reads the ID
		// from that array.
		GLES20.glDeleteTextures(1, itextIDs, 0);
		itextIDs = null;
		textureBitmap.recycle();
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
