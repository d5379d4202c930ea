/*
 * Base for Java objects tied to a native context. The static block loads the native libraries and
 * calls native_init once per class load, and each constructor hands its context to native_setup.
 * finalize throws unless released is true.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

public class BaseTailFactory {

    protected boolean released = false;

    static {
        GlxNativesLoader.loadNativeLibraries();
        native_init();
    }

    @Keep
    protected long mNativeContext;

    protected BaseTailFactory(long nativeContext) {
        native_setup(nativeContext);
    }

    public static long getHandle(BaseTailFactory tf) {
        // A null factory maps to handle 0 instead of throwing.
        return tf == null ? 0 : tf.mNativeContext;
    }

    @Override
    protected void finalize() throws Throwable {
        if (!released) {
            throw new RuntimeException("BaseTailFactory native res leak, please call func `release`");
        }
        super.finalize();
    }

    private native static void native_init();

    private native void native_setup(long handle);

    private native void native_finalize();
}
