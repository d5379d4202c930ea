/*
 * Loads the native libraries behind the mbccore layer, once in a static initializer and again on
 * demand, and initializes the native side with a Context and its AssetManager. Subclasses such as
 * the detector wrappers inherit the static initializer, so their native methods are bound before
 * first use. ndkInit saves the application context, which getAssetManager prefers, and sets the
 * flag read by isHookPMS. setLogLevel forwards log levels to native code.
 */
package com.renvozo.core.mbccore;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.util.Log;

import androidx.annotation.IntDef;

import com.renvozo.core.MteApplication;

import libloader.NativeLibraryLoader;

public class MBCCoreConfigJni {
    /**
     * Both flags start true. loadMBCCoreLibrary sets isARM64 from the process bitness and clears
     * isARM32 on 64-bit, so after loading getARM answers "isARM32" or "isARM64".
     */
    private static boolean isARM32 = true;
    private static boolean isARM64  = true;
    private static boolean mIsHookPMS ;
    private static Context applicationContext;

    static {
        loadMBCCoreLibrary();
    }

    protected static void loadMBCCoreLibrary() {
        isARM64 = Process.is64Bit();
        try {
            // c++_shared, ffmpeg, MTARMPM and mtrteffectcore are each tried with errors printed
            // and ignored, so a missing one does not stop the rest.
            NativeLibraryLoader.loadLibrary("c++_shared");
        } catch (Throwable th) {
            th.printStackTrace();
        }

        if (isARM64){
            isARM32 = false;
        }

        try {
            NativeLibraryLoader.loadLibrary("ffmpeg");

        } catch (Throwable th) {
            th.printStackTrace();
        }

        try {
            NativeLibraryLoader.loadLibrary("MTARMPM");

        } catch (Throwable th) {
            th.printStackTrace();
        }

        // These loads are not caught, so a failure propagates; inside the static initializer it
        // leaves the class unusable.
        NativeLibraryLoader.loadLibrary("yuv");
        NativeLibraryLoader.loadLibrary("fftw3");
        NativeLibraryLoader.loadLibrary("Manis");
        NativeLibraryLoader.loadLibrary("mttypes");
        NativeLibraryLoader.loadLibrary("mtimageloader");
        try {
            NativeLibraryLoader.loadLibrary("mtrteffectcore");
        } catch (Throwable th) {
            th.printStackTrace();
        }

        NativeLibraryLoader.loadLibrary("mbccore");

        Log.i("kjh", "loadMBCCoreLibrary: isARM64 = " + isARM64 + ",isARM32 = " + isARM32);
    }

    private static native boolean nInit(final Context ctx, final AssetManager assetManager);
    private static native void    nHook();
    private static native void    nSetLogLevel ( final int level_value );

    public static String getARM() {
        if (isARM32 && !isARM64) {
            return "isARM32";
        } else if (isARM64 && !isARM32) {
            return "isARM64";
        } else {
            return "unKnown";
        }
    }

    /**
     * On any Throwable the libraries are reloaded and the task runs a second time. A second
     * failure propagates, and any side effects the first attempt made before throwing happen
     * again.
     */
    public static void trySyncRunNativeMethod( Runnable task ) {
        try {
            task.run();
        } catch (Throwable th) {
            loadMBCCoreLibrary();
            task.run();
        }
    }

    /**
     * Prefers the context saved by ndkInit, then the application-wide context, and returns null
     * when neither exists.
     */
    public static AssetManager getAssetManager() {
        if (applicationContext == null) {
            if (MteApplication.getInstance().getContext() == null) {
                return null;
            }
            return MteApplication.getInstance().getContext().getAssets();
        }
        return applicationContext.getAssets();
    }

    /**
     * An Exception or a link error from nInit triggers a reload and one retry. A null ctx returns
     * false without calling native code.
     */
    public static  boolean ndkInit (final Context ctx) {
        boolean isSuccess = false;
        if (null != ctx) {
            applicationContext = ctx.getApplicationContext();
            try {
                isSuccess = nInit(ctx, ctx.getAssets());
            } catch (Exception | UnsatisfiedLinkError e) {
                loadMBCCoreLibrary();
                isSuccess = nInit(ctx, ctx.getAssets());
            }
        }
        // The hook flag is the inverse of init success, so a null ctx and a false from nInit both
        // set it.
        mIsHookPMS = !isSuccess;
        Log.e("lier", "mbccore init = " + isSuccess);
        return isSuccess;
    }

    public static  void hook() {
        nHook();
    }

    public  static boolean isHookPMS() {
        return mIsHookPMS;
    }

    /**
     * IntDef only guides lint, so any int reaches native code; levels rise from ALL (0) to OFF
     * (7).
     */
    public static void setLogLevel(@MBCCoreLogLevel int logLevel) {
        nSetLogLevel(logLevel);
    }

    public static final int MBCCORE_LOG_LEVEL_ALL = 0;
    public static final int MBCCORE_LOG_LEVEL_VERBOSE = 1;
    public static final int MBCCORE_LOG_LEVEL_DEBUG = 2;
    public static final int MBCCORE_LOG_LEVEL_INFO = 3;
    public static final int MBCCORE_LOG_LEVEL_WARN = 4;
    public static final int MBCCORE_LOG_LEVEL_ERROR = 5;
    public static final int MBCCORE_LOG_LEVEL_FATAL = 6;
    public static final int MBCCORE_LOG_LEVEL_OFF = 7;

    @IntDef({MBCCORE_LOG_LEVEL_ALL
        , MBCCORE_LOG_LEVEL_VERBOSE
        , MBCCORE_LOG_LEVEL_DEBUG
        , MBCCORE_LOG_LEVEL_INFO
        , MBCCORE_LOG_LEVEL_WARN
        , MBCCORE_LOG_LEVEL_ERROR
        , MBCCORE_LOG_LEVEL_FATAL
        , MBCCORE_LOG_LEVEL_OFF})
    public @interface MBCCoreLogLevel {}

}
