/*
 * Base for the classes that call native code. Its static initializer loads the shared libraries in
 * a fixed order when the class is first initialized. trySyncRunNativeMethod runs a task after
 * touching native code and, on an UnsatisfiedLinkError, reloads the libraries and runs the task
 * once more.
 */
package com.renvozo.mtimagekit.libInit;

import android.util.Log;

import com.renvozo.mtimagekit.MTIKLog;

public class NativeLibraryBase {
    private static final String TAG = "NativeBaseClass";

    static {
        loadCommonLibrary();
    }

    protected static void loadCommonLibrary(){
        try {
            // Libraries load one by one in this order; an Exception from one skips the rest and is
            // only logged. UnsatisfiedLinkError is an Error, not an Exception, so this catch does
            // not stop it.
            libloader.NativeLibraryLoader.loadLibrary("c++_shared");
            libloader.NativeLibraryLoader.loadLibrary("yuv");
            libloader.NativeLibraryLoader.loadLibrary("mttypes");
            libloader.NativeLibraryLoader.loadLibrary("aicodec");
            libloader.NativeLibraryLoader.loadLibrary("MTAiInterface");

            libloader.NativeLibraryLoader.loadLibrary("mtrteffectcore");
            libloader.NativeLibraryLoader.loadLibrary("ARKernelInterface");
            libloader.NativeLibraryLoader.loadLibrary("mtee");
            libloader.NativeLibraryLoader.loadLibrary("mtImageKit");
        } catch (Exception e) {
            Log.e(TAG, "Load error : " + e);
        }
    }

    public static void trySyncRunNativeMethod(Runnable method){
        try {
            // This native call fails with UnsatisfiedLinkError when the libraries are not linked,
            // which sends control to the retry below.
            JNIConfig.loadNativeLibrary();
            method.run();
        } catch (UnsatisfiedLinkError e) {
            // 原生库未加载时重新加载后再执行一次
            loadCommonLibrary();
            MTIKLog.logError("mtik", "trySyncRunNativeMethod", e);
            // The second run is outside any try, so a second failure reaches the caller; a task
            // that failed partway through runs again from the start.
            method.run();
        }
    }
}
