/*
 * Draws a quad from createVertexBuffer through the renderer's view and projection, as a sprite at
 * (300, 200), and checks where each vertex lands in game units and what texture coordinate it
 * carries. It also checks that the index buffer gives the quad's two triangles.
 */
package com.peldedex.ballshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLUtilsTest {
    @Test
    public void aQuadDrawnAtXYSpansLeftTopToRightBottomWithTheBitmapTopLeftAtLeftTop() {
        GL2GameSurfaceRenderer renderer = new GameHost().renderer;
        // Top 10, left 20, bottom 70, right 120: the first vertex (-20, -10), translated by (-300,
        // -200), must reach (320, 210), the sprite position plus (left, top).
        FloatBuffer quad = OpenGLUtils.createVertexBuffer(10, 20, 70, 120);
        float[] model = new float[16];
        float[] mvp = new float[16];
        // As every draw does for a sprite at (300, 200).
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, -300, -200, 1f);
        Matrix.multiplyMM(mvp, 0, renderer.m_fViewMatrix, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, renderer.m_fProjMatrix, 0, mvp, 0);
        float[][] expected = {{320, 210, 0, 0}, {320, 270, 0, 1}, {420, 270, 1, 1}, {420, 210, 1, 0}};
        for (int i = 0; i < 4; i++) {
            float[] vertex = {quad.get(i * 5), quad.get(i * 5 + 1), quad.get(i * 5 + 2), 1};
            float[] clip = new float[4];
            Matrix.multiplyMV(clip, 0, mvp, 0, vertex, 0);
            // Clip coordinates divided by w fall in -1..1; they are rescaled to 960 wide, and to
            // 540 tall with y flipped so that it grows downward.
            assertEquals(expected[i][0], (clip[0] / clip[3] + 1) / 2 * 960, 0.01f);
            assertEquals(expected[i][1], (1 - clip[1] / clip[3]) / 2 * 540, 0.01f);
            assertTrue("between near and far", Math.abs(clip[2] / clip[3]) <= 1);
            assertEquals(expected[i][2], quad.get(i * 5 + 3), 0f);
            assertEquals(expected[i][3], quad.get(i * 5 + 4), 0f);
        }
        ShortBuffer order = OpenGLUtils.createDrawListBuffer();
        short[] indices = new short[6];
        order.get(indices);
        assertEquals("[0, 1, 2, 0, 2, 3]", java.util.Arrays.toString(indices));
    }
}
