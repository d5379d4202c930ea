/*
 * Java handle for a native shader-parameter object. The static block loads the native libraries
 * and runs native_init before any instance exists. The constructor then rejects negative ids and
 * calls native_setup, whose handle lives in mNativeContext. Textures, uniforms and shader sources
 * are forwarded straight to native code. Callers must call release before the object is collected,
 * otherwise finalize throws.
 */
package com.renvozo.opengl;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

import java.security.InvalidParameterException;

public final class GLShaderParam {
    /**
     * Matches the constructor rule that any negative id is invalid.
     */
    public static final int INVALID_SHADER_ID = -1;
    public static final int ST_NONE = 0;
    public static final int ST_MAPY2 = 1;
    public static final int ST_GENERAL_MAP = 2;
    public static final int ST_BLOWOUT_OVERLAP_MAP = 3;
    public static final int ST_PSOVERLAY_ANJIAO_LUT = 4;
    public static final int ST_FEN_NEN_XI = 5;
    public static final int ST_BAI_LU = 6;
    public static final int ST_BLACK_AND_WHITE = 7;
    public static final int ST_MAPY2_512 = 8;
    public static final int ST_MAPY512x512 = 9;

    @Keep
    private long mNativeContext;
    protected boolean nativeReleased = false;

    public GLShaderParam(int imgShaderId, int type) throws InvalidParameterException {
        if (imgShaderId < 0) {
            throw new InvalidParameterException("Shader ID is invalid !");
        }
        native_setup(imgShaderId, type);
    }
    /**
     * An unreleased instance makes finalization throw instead of freeing anything, so release must
     * come first.
     */
    @Override
    protected void finalize() throws Throwable {
        if(!nativeReleased) {
            throw new RuntimeException("GLShaderParam native res leak, please call func `release`");
        } else {
            super.finalize();
        }
    }
    static {
        GlxNativesLoader.loadNativeLibraries();
        native_init();
    }
    public native void setTexture(String texName, int texId, boolean clamp);

    public native void setTexture(byte[] texY, byte[] texU, byte[] texV, int width, int height, int stride);

    public native void setUniformValue(String name, float f1);

    public native void setUniformValue(String name, float f1, float f2);

    public native void setUniformValue(String name, float f1, float f2, float f3);

    public native void setUniformValue(String name, float f1, float f2, float f3, float f4);

    //stride: 数组每个元素之间的跨度
    public native void setUniformValue(String name, int length, int stride, float[] array);

    public native void setUniformValue(String name, int i1);

    public native void setUniformValue(String name, int i1, int i2);

    public native void setUniformValue(String name, int i1, int i2, int i3);

    public native void setUniformValue(String name, int i1, int i2, int i3, int i4);

    public native void setFragShader(String fragCode);

    public native void setVertShader(String vertCode);

    public native int getType();

    public native int getId();

    /**
     * Package-private: only same-package code such as Graphics reads the raw handle.
     */
    final long getNativeContext() {
        return mNativeContext;
    }

    /**
     * Frees the native side and marks the object released, which is the state finalize checks.
     */
    public synchronized void release() {
        native_finalize();
        nativeReleased = true;
    }
    private native void native_setup(int shaderId, int type);
    private static native void native_init();

    private native void native_finalize();
}
