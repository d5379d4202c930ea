/*
 * Holds the app's GL error handler in onGLError. Building an instance also runs the native nInit
 * once.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWith;
import com.renvozo.mtimagekit.param.MTIKGLError;

@Keep
public class MTIKGlobalCallbacks {


    public MTIKComplete.completeWith<MTIKGLError> onGLError = null;

    MTIKGlobalCallbacks() {
        // The constructor is package-private, so instances come from this package, such as the
        // static callbacks field in MTIKGlobalInterface.
        NativeLibraryBase.trySyncRunNativeMethod(this::nInit);
    }

    private native void nInit();

    public void doOnGLError(long nativeError) {
        // With no handler set, the error is dropped and no MTIKGLError is built; otherwise the
        // native value is converted through fromNative first.
        if (onGLError != null) {
            MTIKGLError error = new MTIKGLError();
            error.fromNative(nativeError);
            onGLError.complete(error);
        }
    }
}
