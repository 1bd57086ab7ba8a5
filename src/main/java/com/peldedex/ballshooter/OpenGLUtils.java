package com.peldedex.ballshooter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by the renderer and every drawn component. The GL calls
 * need the GL context current on the calling thread.
 */
public class OpenGLUtils {
    private static final String TAG = "OpenGLUtils";

    /**
     * Compiles both shaders, links them and returns the program id. Compile and link failures are
     * only logged, and the id is returned either way.
     */
    public static int LoadProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * Returns the shader id whether or not it compiled. The log line is the only trace of a
     * failure.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Uploads the bitmap into a new texture and returns its id; the bitmap is recycled afterwards
     * only when recycle is true.
     */
    public static int LoadTexture(Bitmap bitmap, boolean recycle) {
        int[] textureIDs = new int[1];
        GLES20.glGenTextures(1, textureIDs, 0);
        // The parameters below apply to whichever texture is bound, so the bind comes first.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Level 0 of the bound texture. GL keeps its own copy of the pixels, so the bitmap may be
        // recycled below.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textureIDs[0];
    }

    /**
     * Quad from (left, top) to (right, bottom) around the drawn position, y down, as x, y, z, u, v
     * per vertex. Draws translate by the negated position, so the vertices are negated too; the
     * bitmap's top-left corner lands on (left, top).
     */
    public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right) {
        // For example, top 10, left 20, bottom 70, right 120 gives a first vertex of (-20, -10).
        // Drawn at (300, 200), it lands on (320, 210).
        float[] vertices = {
                -left, -top, 0f, 0f, 0f,
                -left, -bottom, 0f, 0f, 1f,
                -right, -bottom, 0f, 1f, 1f,
                -right, -top, 0f, 1f, 0f
        };
        // 4 bytes per float, in a direct buffer with native byte order so GL can read it.
        FloatBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first vertex.
        buffer.put(vertices).position(0);
        return buffer;
    }

    /**
     * The six indices of the quad's two triangles, sharing the 0-2 diagonal.
     */
    public static ShortBuffer createDrawListBuffer() {
        short[] drawOrder = {0, 1, 2, 0, 2, 3};
        // 2 bytes per index, matching GL_UNSIGNED_SHORT in the draw calls.
        ShortBuffer buffer = ByteBuffer.allocateDirect(drawOrder.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(drawOrder).position(0);
        return buffer;
    }
}
