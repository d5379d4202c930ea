// Stand-in for the image engine's GL helper (its library can't be had): a texture with the frame buffer that draws into it.
package com.renvozo.core.mbccore.gl;

import android.opengl.GLES20;

public class GLFrameBuffer {
    public int width;
    public int height;
    public int mTexture;
    public int mFrameBuffer;

    public GLFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLUtils.createTextures2D(ids, width, height);
        mTexture = ids[0];
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private GLFrameBuffer() {
    }

    /** Wraps an existing texture, without a frame buffer. */
    public static GLFrameBuffer create(int width, int height, int texture) {
        GLFrameBuffer out = new GLFrameBuffer();
        out.width = width;
        out.height = height;
        out.mTexture = texture;
        return out;
    }

    public static void clearColor(float r, float g, float b, float a) {
        GLES20.glClearColor(r, g, b, a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void release() {
        if (mFrameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            mFrameBuffer = 0;
        }
        GLUtils.deleteTexture(mTexture);
        mTexture = 0;
    }
}
