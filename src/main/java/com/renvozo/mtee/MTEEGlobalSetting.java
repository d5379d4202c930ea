/*
 * Static front for the mtee native library. Most public calls first run tryLoadLibrary, which
 * loads the libraries once under a lock, and then forward to a native method. The application
 * Context is either given through setContext or fetched lazily by reflection through
 * InvokeCallStub. That context is shared by library loading, getAssetManager and the debug file
 * lookup. setContext passes the context to native code only once the library is loaded, and
 * loading itself passes whatever context it finds at that time.
 */
package com.renvozo.mtee;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.renvozo.core.MTFilterKernelConfigJNI;
import com.renvozo.core.MTRtEffectConfigJNI;
import com.renvozo.library.mtajx.runtime.MethodInfo;
import com.renvozo.library.mtajx.runtime.MethodInvocation;
import com.renvozo.mtee.callback.MTEELogCallback;
import com.renvozo.mtlab.arkernelinterface.ARKernelInterfaceNativeBasicClass;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import libloader.MmkvLibLoader;

import app.aspect.TelephonyInvokeAspect;

public class MTEEGlobalSetting {
    /**
     * Null until getDebugFilePath first checks the assets, then true or false. It is not reset
     * anywhere in this class.
     */
    private static Boolean sAssetHasDebugFile = null;
    /**
     * Application context shared by the static calls. setContext overwrites it, while getContext
     * fills it only when it is null.
     */
    private static Context sContext = null;
    private static final String DEBUG_FILE_NAME = "mtlabee_dfh.bin";
    /**
     * The debug file's location next to the package directory found on external storage. It is
     * computed once, and only when a context exists.
     */
    private static File sExternalDebugSearchFile = null;
    /**
     * Becomes true only after both libraries have loaded. loadLibrary tests it outside the lock to
     * skip locking and again inside the lock.
     */
    private static boolean sIsLoadedLibrary = false;
    private static MTEELogCallback.PubLogCallback sPubLogCallback;
    private static MTEELogCallback.UploadLogCallback sUploadLogCallback;
    /**
     * Guards the one-time library load in loadLibrary().
     */
    private static final Object sSyncLock = new Object();

    public MTEEGlobalSetting() {
    }

    /**
     * Returns null instead of throwing when no context can be obtained.
     */
    public static AssetManager getAssetManager() {
        Context context = getContext();
        return context != null ? context.getAssets() : null;
    }

    /**
     * Returns the cached context. On first use it reflectively calls the static getApplication of
     * BaseApplication through InvokeCallStub and caches that application's context. Any Exception
     * in the lookup is swallowed and leaves null, so a later call tries again, while other
     * Throwables are rethrown unchanged.
     */
    private static Context getContext() {
        try {
            if (sContext == null) {
                try {
                    Method getApplication = Class.forName("com.renvozo.library.application.BaseApplication").getMethod("getApplication");
                    Object[] noArgs = new Object[0];
                    // the reflective call runs through the woven call stub
                    MethodInfo callInfo = new MethodInfo(new Object[]{null, noArgs}, "invoke", new Class[]{Object.class, Object[].class},
                            Object.class, false, true, false);
                    // Sets the Method as the call's target object, which proceed reads back with
                    // getThat().
                    callInfo.setThat(getApplication);
                    callInfo.setCallerClassName("com.renvozo.mtee.MTEEGlobalSetting");
                    callInfo.setCallerPackageName("com.renvozo.mtee");
                    callInfo.setMethodName("invoke");
                    // The descriptor matches Method.invoke(Object, Object[]) returning Object, the
                    // same signature given to MethodInfo above.
                    callInfo.setMethodDescriptor("(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
                    callInfo.setTargetClassName("java.lang.reflect.Method");
                    // The result is cast to Application, so a result of another type throws
                    // ClassCastException, which the catch below swallows.
                    Context application = (Application) new InvokeCallStub(callInfo).invoke();
                    if (application != null) {
                        // Caches the application context rather than the Application itself, as
                        // setContext does.
                        sContext = application.getApplicationContext();
                    }
                } catch (Exception e) {
                }
            }

            return sContext;
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    public static String getCurrentVersion() {
        tryLoadLibrary();
        return native_getCurrentVersion();
    }

    /**
     * Looks for the debug file on external storage first, then in the assets. An existing external
     * file yields its absolute path, a debug file in the assets yields only the bare file name,
     * and otherwise the result is null.
     */
    public static String getDebugFilePath() {
        String path = null;
        String fileName = "mtlabee_dfh.bin";
        // When no context exists yet, this stays null and the next call tries again.
        if (sExternalDebugSearchFile == null) {
            Context context = getContext();
            if (context != null) {
                File dir = context.getExternalFilesDir(null);
                String packageName = context.getPackageName();
                // walk up to the directory named after the package
                while (dir != null && !packageName.equals(dir.getName())) {
                    // Walks up from the external files directory. For example, from
                    // .../Android/data/com.x/files it stops at com.x, so the file becomes
                    // .../Android/data/com.x/mtlabee_dfh.bin.
                    dir = dir.getParentFile();
                }

                // If no ancestor has the package name, dir ends as null and the File is just the
                // bare name, relative to the working directory.
                sExternalDebugSearchFile = new File(dir, fileName);
            }
        }

        if (sExternalDebugSearchFile != null && sExternalDebugSearchFile.exists()) {
            path = sExternalDebugSearchFile.getAbsolutePath();
        }

        // The asset check reads sContext directly instead of calling getContext(), so it runs only
        // if a context was already obtained. Its outcome is cached, so later calls skip opening
        // the asset.
        if (path == null && sContext != null) {
            if (sAssetHasDebugFile == null) {
                try {
                    // Opening and closing the stream only tests whether the asset exists, and any
                    // failure counts as absent.
                    sContext.getAssets().open("mtlabee_dfh.bin").close();
                } catch (Exception e) {
                    sAssetHasDebugFile = false;
                    return null;
                }
                sAssetHasDebugFile = true;
                return fileName;
            }

            if (sAssetHasDebugFile.booleanValue()) {
                return fileName;
            }

        }

        return path;

    }

    public static String getFontFamily(String name) {
        tryLoadLibrary();
        return native_getFontFamily(name);
    }

    public static boolean isStoppedSoundService() {
        tryLoadLibrary();
        return native_isStoppedSoundService();
    }

    /**
     * With a context the library loads through MmkvLibLoader, and without one it falls back to
     * System.loadLibrary.
     */
    private static void loadLibrary(Context context, String libraryName) {
        if (context != null) {
            MmkvLibLoader.loadLibrary(context, libraryName);
        } else {
            System.loadLibrary(libraryName);
        }

    }

    private static native void nativeSetDeviceGradeType(int value);

    private static native void nativeSetDevicePlatform(int value);

    private static native String native_getCurrentVersion();

    private static native String native_getFontFamily(String name);

    private static native boolean native_isStoppedSoundService();

    private static native void native_pauseSoundService(boolean pause);

    private static native void native_registerBoldFontFamily(String fontFamily, String boldFontFamily);

    private static native void native_registerFont(String fontFamily, String fontFilePath);

    private static native void native_setContext(Context context, boolean loading);

    private static native void native_setDirectory(String path, int directoryID);

    private static native void native_setInternalLogLevel(int level);

    private static native void native_setPubLogCallback(MTEELogCallback.PubLogCallback callback);

    private static native void native_setUploadLogCallback(MTEELogCallback.UploadLogCallback callback);

    private static native boolean native_startSoundService();

    private static native void native_stopSoundService();

    private static native void native_unregisterFont(String fontFamily);

    public static void pauseSoundService(boolean pauseOrPlay) {
        tryLoadLibrary();
        native_pauseSoundService(pauseOrPlay);
    }

    public static void registerBoldFontFamily(String fontFamily, String boldFontFamily) {
        tryLoadLibrary();
        native_registerBoldFontFamily(fontFamily, boldFontFamily);
    }

    public static void registerFont(String fontFamily, String fontFilePath) {
        tryLoadLibrary();
        native_registerFont(fontFamily, fontFilePath);
    }

    /**
     * Before the library loads, the context is only cached and is later handed to native code
     * during loading with the flag true. After loading, it is passed at once with the flag false.
     */
    public static void setContext(@NonNull Context context) {
        sContext = context.getApplicationContext();
        if (sIsLoadedLibrary) {
            native_setContext(sContext, false);
        }

    }

    public static void setDeviceGradeType(int value) {
        tryLoadLibrary();
        nativeSetDeviceGradeType(value);
    }

    public static void setDevicePlatform(int value) {
        tryLoadLibrary();
        nativeSetDevicePlatform(value);
    }

    public static void setDirectory(String path, int directoryID) {
        tryLoadLibrary();
        native_setDirectory(path, directoryID);
    }

    public static void setInternalLogLevel(int level) {

        tryLoadLibrary();
        native_setInternalLogLevel(level);
    }

    /**
     * Calls native code without tryLoadLibrary, so the library must already be loaded. The same
     * holds for setUploadLogCallback.
     */
    public static void setPubLogCallback(MTEELogCallback.PubLogCallback callback) {
        sPubLogCallback = callback;
        native_setPubLogCallback(callback);
    }

    public static void setUploadLogCallback(MTEELogCallback.UploadLogCallback callback) {
        sUploadLogCallback = callback;
        native_setUploadLogCallback(callback);
    }

    public static boolean startSoundService() {
        tryLoadLibrary();
        return native_startSoundService();
    }

    public static void stopSoundService() {
        tryLoadLibrary();
        native_stopSoundService();
    }

    /**
     * After the first successful load, calls return without locking.
     */
    public static void tryLoadLibrary() {
        loadLibrary();
    }

    public static void unregisterFont(String fontFamily) {
        tryLoadLibrary();
        native_unregisterFont(fontFamily);
    }

    /**
     * Uses a double-checked load: the outer test skips the lock once loading is done, and the
     * inner test stops a second thread from loading again. With a context,
     * ARKernelGlobalInterfaceJNI, MTRtEffectConfigJNI and MTFilterKernelConfigJNI receive it
     * first. Without one, only ARKernelInterfaceNativeBasicClass loads its library.
     */
    private static void loadLibrary() {
        if (!sIsLoadedLibrary) {
            synchronized (sSyncLock) {
                if (!sIsLoadedLibrary) {
                    Context context = getContext();
                    if (context != null) {
                        ARKernelGlobalInterfaceJNI.setContext(context);
                        MTRtEffectConfigJNI.ndkInit(context);
                        MTFilterKernelConfigJNI.ndkInit(context);

                    } else {
                        ARKernelInterfaceNativeBasicClass.tryLoadLibrary();
                    }

                    loadLibrary(context, "MTFilterKernel");
                    loadLibrary(context, "mtee");
                    if (context != null) {
                        // The native context is set only after mtee has loaded.
                        native_setContext(context, true);
                    }

                    // Set last, so an exception anywhere above leaves the flag false and the next
                    // call repeats the whole sequence.
                    sIsLoadedLibrary = true;
                }
            }

        }
    }

    /**
     * The cast to the type variable is unchecked, so any Throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * MethodInvocation wrapper for the reflective getApplication call. proceed performs the actual
     * Method.invoke, and redirect passes the call to TelephonyInvokeAspect.
     */
    public static class InvokeCallStub extends MethodInvocation {
        public InvokeCallStub(MethodInfo callInfo) {
            super(callInfo);
        }

        @Override
        public Object proceed() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // args mirrors the array given to MethodInfo in getContext. Index 0 is the receiver (null for
            // the static getApplication), and index 1 is the argument array.
            Object[] args = getArgs();
            Object receiver = args[0];
            Object[] invokeArgs = (Object[]) args[1];
            return ((Method) getThat()).invoke(receiver, invokeArgs);
        }

        @Override
        public Object redirect() throws Throwable {
            return TelephonyInvokeAspect.invokeTelephonyMethod(this);
        }
    }

}
