// Stand-in for the image engine's GL helper (its library can't be had): texture loading and reading.
package com.renvozo.core.mbccore.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import com.renvozo.core.types.NativeBitmap;
import java.nio.ByteBuffer;

public class GLUtils {
    public static void createTextures2D(int[] ids, int width, int height) {
        GLES20.glGenTextures(ids.length, ids, 0);
        for (int id : ids) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            setParams();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    public static int loadTexture(Bitmap bitmap, boolean recycle, int format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        setParams();
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return ids[0];
    }

    public static int loadTexture(NativeBitmap bitmap, boolean recycle, int format) {
        if (bitmap == null) {
            return 0;
        }
        int id = loadTexture(bitmap.getImage(), true, format);
        if (recycle) {
            bitmap.recycle();
        }
        return id;
    }

    public static Bitmap readTextureToBitmap(int texture, int width, int height) {
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        out.copyPixelsFromBuffer(pixels);
        return out;
    }

    public static void deleteTexture(int texture) {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    private static void setParams() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
