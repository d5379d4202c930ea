/*
 * Wraps one native object. The constructor creates it inside trySyncRunNativeMethod and keeps its
 * handle, getNativeHandle exposes that handle, and finalize destroys it.
 */
package com.renvozo.mtimagekit.util;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

public class MTIKContext extends NativeLibraryBase {
    /**
     * Stays 0 until nCreate returns a handle; finalize checks for 0 and then skips nDestroy.
     */
    private long nativeHandle = 0;

    public MTIKContext() {
        trySyncRunNativeMethod(() -> {
            nativeHandle = nCreate();
        });
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        if (nativeHandle != 0) {
            nDestroy(nativeHandle);
        }
    }

    private native long nCreate();

    private native void nDestroy(long nativeHandle);
}
