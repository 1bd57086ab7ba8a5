/*
 * Draws a string as a row of textured quads, one per character, where each character is looked up
 * in textureMap and the texture ID at the same index is used. The constructors store the anchor
 * position and string, then call init. init builds the GL buffers and runs arrangeDrawTextureList,
 * which builds the per-character ID list and total width and then calls calculateDrawPosition to
 * turn the anchor x, y into the top-left drawX, drawY. Setters rerun the step they affect, draw
 * issues one glDrawElements per character using the renderer's shader handles and matrices, and
 * getDataBundle saves the state that the Bundle constructor reads back.
 */
package com.peldedex.ballshooter.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.ballshooter.GL2GameSurfaceRenderer;
import com.peldedex.ballshooter.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedCharacterView {
	
	
	private static final String TAG = "DecoratedCharacterView";
	
	
	
	
	
	
	
	
	
	/**
	 * Anchor point; how it maps to the drawn corner depends on hAlign and vAlign. Writing these
	 * public fields directly skips calculateDrawPosition, unlike setX and setY.
	 */
	public float x = 0, y = 0;
	private float scale = 1;
	public float alpha = 1;
	
	
	
	
	
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_TOP = 3;
	public static final int ALIGN_BOTTOM = 4;
	public static final int ALIGN_CENTER = 5;
	
	private int hAlign = ALIGN_LEFT;
	private int vAlign = ALIGN_TOP;
	
	
	
	private String value = "";
	
	/**
	 * Unscaled row width, graphicWidth times the character count; drawX and drawY are the top-left
	 * corner derived from x, y, scale and the alignments.
	 */
	private float width = 0;
	private float drawX = 0;
	private float drawY = 0;
	
	
	
	
	
	/**
	 * One texture ID per character of value, in the same order, filled by arrangeDrawTextureList.
	 */
	private int[] textureDrawIDs;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private int[] itextIDs;
	private String textureMap;
	
	private int graphicWidth, graphicHeight;
	
	
	
	
	
	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float sX, float sY, String value, String textureMap, int[] textureIDS, int textureWidth, int textureHeight, int gWidth, int gHeight, int halign, int valign) {
		x = sX;
		y = sY;
		this.value = value;
		
		init(renderer, textureMap, textureIDS, textureWidth, textureHeight, gWidth, gHeight, halign, valign);
	}
	
	/**
	 * Restores from a Bundle written by getDataBundle; alignment, textures and sizes are not in
	 * the Bundle and must be passed again.
	 */
	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, Bundle data, String textureMap, int[] textureIDS, int textureWidth, int textureHeight, int gWidth, int gHeight, int halign, int valign) {
		x = data.getFloat("x");
		y = data.getFloat("y");
		scale = data.getFloat("scale");
		alpha = data.getFloat("alpha");
		value = data.getString("value");
		
		init(renderer, textureMap, textureIDS, textureWidth, textureHeight, gWidth, gHeight, halign, valign);
	}
	
	public void init(GL2GameSurfaceRenderer renderer, String textureMap, int[] textureIDS, int textureWidth, int textureHeight, int gWidth, int gHeight, int halign, int valign) {
		
		graphicWidth = gWidth;
		graphicHeight = gHeight;
		hAlign = halign;
		vAlign = valign;
		
		itextIDs = textureIDS;
		this.textureMap = textureMap;
		
		// Quad data read by draw with a 20-byte stride: three position floats, then two
		// texture-coordinate floats, per vertex.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, textureHeight, textureWidth);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		arrangeDrawTextureList();
		
	}
	
	
	
	public Bundle getDataBundle() {
		Bundle data = new Bundle();
		data.putFloat("x", x);
		data.putFloat("y", y);
		data.putFloat("scale", scale);
		data.putFloat("alpha", alpha);
		data.putString("value", value);
		return data;
	}
	
	
	
	public float getX() {
		return x;
	}
	
	public void setX(float value) {
		x = value;
		calculateDrawPosition();
	}
	
	public float getY() {
		return y;
	}
	
	public void setY(float value) {
		y = value;
		calculateDrawPosition();
	}
	
	public float getScale() {
		return scale;
	}
	
	public void setScale(float value) {
		scale = value;
		calculateDrawPosition();
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean setValue(String value) {
		// Compares references, so only a different String object triggers a rebuild; the boolean
		// tells the caller whether that happened.
		if(this.value != value) {
			this.value = value;
			arrangeDrawTextureList();
			
			return true;
		}
		
		return false;
	}
	
	public void setTextureIds(int[] value) {
		itextIDs = value;
		arrangeDrawTextureList();
	}
	
	
	private void arrangeDrawTextureList() {
		
		
		int len = value.length();
		textureDrawIDs = new int[len];
		
		
		for(int i = 0; i < len; i++) {
			// A character absent from textureMap gives -1 here, and the array access below then
			// throws ArrayIndexOutOfBoundsException.
			int index = textureMap.indexOf(value.charAt(i));
			
			textureDrawIDs[i] = itextIDs[ index ];
		}
		
		
		// Example: value "123" with graphicWidth 20 gives width 60.
		width = graphicWidth * len;
		
		
		calculateDrawPosition();
		
	}
	
	
	private void calculateDrawPosition() {
		// With width 60, scale 1 and x 100, ALIGN_RIGHT gives drawX 40 and ALIGN_CENTER gives 70;
		// an alignment not matched by a case leaves the previous drawX or drawY unchanged.
		switch(hAlign) {
			case ALIGN_LEFT: drawX = x; break;
			case ALIGN_RIGHT: drawX = x - width * scale; break;
			case ALIGN_CENTER: drawX = x - (width * scale) / 2; break;
		}
		
		switch(vAlign) {
			case ALIGN_TOP: drawY = y; break;
			case ALIGN_BOTTOM: drawY = y - graphicHeight * scale; break;
			case ALIGN_CENTER: drawY = y - (graphicHeight * scale) / 2; break;
		}
		
	}
	
	
	/**
	 * Example: number 345, base 10, n 2 gives 345 / 10 = 34.5, then % 10 = 4.5, cast to 4.
	 */
	private int getNthDigit(int number, int base, int n) {
		return (int)(number / Math.pow(base, n-1) % base );
	}
	
	
	
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		
		//OpenGL Code
		// Pass in the alpha.
		GLES20.glUniform1f( renderer.iAlpha, alpha );
		
		// Every character reuses the same vertex buffer; only the translation and the bound
		// texture change between draws.
		for(int i = 0; i < textureDrawIDs.length; i++) {
			
			// Prepare the triangle data
			vertexBuffer.position(0);
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
	
			// Pass in the texture information
			vertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
	
			// Apply a ModelView Projection transformation
			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			// Each character is offset by i glyph widths at the current scale, so with drawX 40,
			// graphicWidth 20 and scale 1 the third character (i = 2) is translated by -80 on x.
			Matrix.translateM(renderer.m_fIdentity, 0, -(drawX + graphicWidth * i * scale), -drawY, 1.0f);
			
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
			// Scales x and y of the combined matrix by scale and sets the z scale to 0.
			Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	
			// Bind the active texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
			// Points the sampler at texture unit 0; this method does not call glActiveTexture
			// itself.
			GLES20.glUniform1i(renderer.iTexLoc, 0);
	
			// Draw the quad
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}
	}
	
	/**
	 * Drops the buffer references only; the GL texture IDs in itextIDs are not deleted here, and
	 * draw would throw if called afterwards.
	 */
	public void destroy() {
		textureDrawIDs = null;
		vertexBuffer = null;
		drawListBuffer = null;
	}

}
