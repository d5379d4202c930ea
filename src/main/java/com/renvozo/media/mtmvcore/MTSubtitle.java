/*
 * Java peer of a native subtitle object whose handle is held in mNativeContext. The static block
 * loads the native libraries and then runs native_init, so this must finish before any native
 * method runs. Almost all public methods are native and act directly on this peer. finalize makes
 * sure native resources were released: it throws when mNativeReleased is still false.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

public class MTSubtitle{

    static {
        // Loading the libraries must come first; otherwise native_init has no implementation to
        // bind to.
        GlxNativesLoader.loadNativeLibraries();
        native_init();
    }

    public final long getNativeContext() {
        return mNativeContext;
    }

    /**
     * Read by finalize; it must be true by the time the object is collected, or finalize throws.
     */
    @Keep
    protected boolean mNativeReleased;

    private native void native_setup(
            String resourcePath,
            String mediaCodeC,
            long usePdFx,
            long textTemplateID);

    private native void native_cleanup();
    private static native final void native_init();
    private native final void native_finalize();

    @Keep
    private long mNativeContext; // accessed by native methods

    public native void updateText(String text);
    public native void updateText(String text, int alignment, int spacing);
    public native void setTextWidthAndHeight(int width, int height);
    public native void setTextColor(int r, int g, int b);
    public native void setTextUseColor(boolean useColor);
    public native void setTextAlphaPremultiplied(boolean premultiplied);
    public native void setCenter(float x, float y);
    public native void setScale(float scaleX, float scaleY);
    public native void setScale(float scale);
    public native void setFlip(int flip);
    public native void setRotateAngle(float angle);
    public native void setAlpha(float alpha);
    public native void setStartPos(long startPos);
    public native void setDuration(long duration);
    public native void setZOrder(int ZOrder);
    public native void setVisible(boolean visible);
    public native void setScaleType(int scaleType);
    public native float getWidth();
    public native float getHeight();


    public native void recycle();

    @Override
    protected void finalize() throws Throwable {
        // The JVM ignores an exception thrown from finalize, but throwing here skips
        // super.finalize for this object.
        if (!mNativeReleased) {
            throw new RuntimeException("MTSubtitle native res leak, please call func `release`");
        }
        super.finalize();
    }
}
