/*
 * Wraps a native picture object whose handle, mNativeInstance, is created in the constructor.
 * setPicture and convertPic2Tex run their native calls through MTIKFunc.measureRun and return the
 * boolean the runnable wrote. setMaxLength and dispose are posted through MTIKFunc.postAsync
 * instead. The load result and error message are read on the calling thread and cached in fields.
 */
package com.renvozo.mtimagekit.inOut;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

@Keep
public class MTIKPicture extends NativeLibraryBase {
    private long mNativeInstance = 0;
    private String loadErrorMsg = "";
    private int loadResut = 0;

    public MTIKPicture() {
        trySyncRunNativeMethod(() -> mNativeInstance = nCreate());
    }

    private native long nCreate();
    private native boolean nConvertPic2Tex(long nativeContext);
    private native void nDispose(long nativeContext);
    private native String nLoadErrorMsg(long nativeContext);
    private native int nLoadResult(long nativeContext);

    private native void nSetMaxLength(long nativeContext, int value);
    private native boolean nSetPicture(long nativeContext, String path, boolean isLowDevice);

    public boolean convertPic2Tex()
    {
        // The one-element array lets the anonymous runnable hand back a value; it stays false
        // unless the runnable has run by the time measureRun returns.
        final boolean[] result = {false};

        MTIKFunc.measureRun(new MTIKRunnable()
        {
            @Override
            public void run() {
                result[0] = nConvertPic2Tex(mNativeInstance);
            }
        });

        return result[0];
    }

    public void dispose()
    {
        // A zero handle means there is nothing to release; the handle is zeroed inside the posted
        // task, only after nDispose.
        if (mNativeInstance != 0) {
            MTIKRunnable run = new MTIKRunnable() {
                @Override
                public void run() {
                    nDispose(mNativeInstance);
                    mNativeInstance = 0L;
                }
            };
            MTIKFunc.postAsync(run);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Routes collection of the wrapper into the same asynchronous release as an explicit
        // dispose.
        dispose();
    }

    public String getLoadErrorMsg()
    {
        // Queries native code on every call; the field only keeps the last value read.
        loadErrorMsg = nLoadErrorMsg(mNativeInstance);
        return loadErrorMsg;
    }

    public int getLoadResut()
    {
        loadResut = nLoadResult(mNativeInstance);
        return loadResut;
    }

    public void setMaxLength(final int value)
    {
        MTIKRunnable run = new MTIKRunnable()
        {
            @Override
            public void run() {
                // value is captured when the task is posted, but mNativeInstance is read when the
                // task runs.
                nSetMaxLength(mNativeInstance, value);
            }
        };
        MTIKFunc.postAsync(run);
    }

    /**
     * rgb565 is passed as the native isLowDevice argument.
     */
    public boolean setPicture(final String path, final boolean rgb565)
    {
        final boolean[] result = {false};

        MTIKFunc.measureRun(new MTIKRunnable()
        {
            @Override
            public void run() {
                result[0] = nSetPicture(mNativeInstance, path, rgb565);
            }
        });

        return result[0];
    }
}
