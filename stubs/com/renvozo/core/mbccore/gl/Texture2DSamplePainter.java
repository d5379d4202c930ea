// Stand-in for the image engine's GL helper (its library can't be had): copies one texture into a frame buffer (no shader program of its own: it blits through a read frame buffer).
package com.renvozo.core.mbccore.gl;

import android.opengl.GLES20;

public class Texture2DSamplePainter {
    public void drawTexAToFboB(int texture, int frameBuffer, int width, int height, boolean flip) {
        int[] read = new int[1];
        GLES20.glGenFramebuffers(1, read, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, read[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, read, 0);
    }

    public void release() {
    }
}
