/*
 * Static helpers that set up OpenGL ES 2.0 objects on the calling thread's current GL context:
 * compiled and linked shader programs, textures, framebuffers backed by textures, and direct float
 * buffers for vertex data. createProgram builds on loadShader. createFBO builds on create2DTex,
 * which builds on createTex. Failures are reported through the Logger. Shader and program helpers
 * return 0 on failure, while the texture and framebuffer helpers fill the caller's int arrays with
 * the generated names.
 */
package com.renvozo.opengl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.renvozo.debug.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FlyGlUtils {

    private static final String TAG = "FLY_GLUtils";

    public static int createProgram(String vertexSource, String fragmentSource) {

        int pixelShader;
        // The fragment shader is compiled only after the vertex shader succeeds, so a bad vertex
        // source returns 0 without creating anything else.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);

        if (vertexShader == 0) {
            return 0;
        }
        pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            // Deletes the already compiled vertex shader so a failed fragment compile does not
            // leave it behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Logger.error(TAG, "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On a link failure the info log is written out and the program is deleted, so callers
        // only ever get a linked program or 0.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Logger.error(TAG, "Could not link program: ");
            Logger.error(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // Per GL rules, shaders still attached to a program are only flagged for deletion and are
        // freed together with the program, so deleting them here is safe in both the success and
        // the failure case.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);

        return program;
    }

    /**
     * Returns the shader name, or 0 if compilation fails, in which case the shader is deleted
     * after its info log is logged.
     */
    public static int loadShader(int shaderType, String source) {

        Logger.verbose(TAG, "loadShader:\n" + source);

        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Logger.error(TAG, "Could not compile shader " + shaderType + ":");
            Logger.error(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Same as create2DTex(int[]), but also allocates width x height RGBA, unsigned-byte storage
     * for every texture, leaving its contents undefined (null data).
     */
    public static void create2DTex(int[] textures, int width, int height) {

        create2DTex(textures);

        for (int i = 0; i < textures.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);

            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                    GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    public static void create2DTex(int[] textures) {
        createTex(textures, GLES20.GL_TEXTURE_2D, GLES20.GL_CLAMP_TO_EDGE,
                GLES20.GL_LINEAR);
    }

    public static void createExternalOESTex(int[] textures) {
        createTex(textures, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_LINEAR);
    }

    /**
     * Generates textures.length names into the array and gives each one the same wrap mode on S
     * and T and the same min/mag filter. The last texture stays bound to target afterwards.
     */
    public static void createTex(int[] textures, int target, int param, int mode) {

        GLES20.glGenTextures(textures.length, textures, 0);

        for (int i = 0; i < textures.length; i++) {
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S,
                    param);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T,
                    param);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER,
                    mode);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER,
                    mode);
        }
    }

    /**
     * Precondition: backingFBOTextures must have at least fbo.length entries, because entry i
     * becomes the color attachment of fbo[i]. On return the last framebuffer is still bound to
     * GL_FRAMEBUFFER.
     */
    public static void createFBO(int[] fbo, int[] backingFBOTextures,
                                 int width, int height) {

        FlyGlUtils.create2DTex(backingFBOTextures);

        GLES20.glGenFramebuffers(fbo.length, fbo, 0);

        for (int i = 0; i < fbo.length; i++) {

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
                    backingFBOTextures[i]);
            // Create an empty texture
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                    GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Attach this texture to the FBO's color attachment point
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, backingFBOTextures[i], 0);

            // Calling glGetError also clears the pending error flag, so later checks do not see
            // errors from this setup.
            int error = GLES20.glGetError();
            Logger.verbose(TAG, "initFBO error status: " + error);
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            // An incomplete framebuffer is only logged, and the loop goes on to the next one.
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Logger.error(TAG, "initFBO failed, status: " + status);
            }

        }
    }

    /**
     * Each float takes 4 bytes, so 8 vertices floats allocate 32 bytes. Native byte order matches
     * what GL reads from the direct buffer.
     */
    public static FloatBuffer createFloatBuffer(float[] vertices) {

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        // put moves the position to vertices.length, and the next line resets it to 0 so GL reads
        // the data from the first float.
        floatBuffer.put(vertices);
        ((Buffer) floatBuffer).position(0);

        return floatBuffer;
    }

}
