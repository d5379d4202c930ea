/*
 * Singleton that passes an Android Context, that context's AssetManager and a material directory
 * to native initialization. setContext must come before initNative; otherwise initNative logs an
 * error and returns false without a native call. The static getAssetManager takes assets from the
 * application-wide context instead of the stored one. loadNativeLibrary calls a static native
 * method, and NativeLibraryBase calls it before each guarded task.
 */
package com.renvozo.mtimagekit.libInit;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;

public class JNIConfig extends NativeLibraryBase {
    private Context context = null;

    private static JNIConfig instance = null;

    private JNIConfig() {
        // The empty task exists only so construction goes through trySyncRunNativeMethod and its
        // library loading.
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void loadNativeLibrary(){
        JNIConfig.nForLoadSo();
    }

    public static JNIConfig getInstance() {
        // Created on first call and reused afterwards.
        if (instance == null) {
            instance = new JNIConfig();
        }

        return instance;
    }

    @Keep
    public static AssetManager getAssetManager() {
        MteApplication mApplication = MteApplication.getInstance();
        // Uses the context from MteApplication, not the one stored through setContext.
        Context context = mApplication.getContext();
        AssetManager assAsetManager = context.getAssets();
        Log.e("libInit-JNIConfig", "Get AssetManager assset " + assAsetManager + "context  " + context);
        return assAsetManager;
    }

    public Context getContext() {
        return context;
    }

    private native boolean nInit(Context androidContext, AssetManager mgr, String material_dir);
    private native boolean nSetMaterialDir(String dir);
    private static native void nForLoadSo();

    public boolean initNative(String material_dir){
        boolean result = false;
        // A null context gives false and skips nInit.
        if(context == null){
            Log.e("libInit-JNIConfig", "ndkInit error: context is null");
        }else{
            AssetManager assAsetManager = context.getAssets();
            Log.e("libInit-JNIConfig", "AssetManager assset " + assAsetManager + "context  " + context);
            // The directory is passed through unchanged, and the result is whatever nInit returns.
            result = nInit(context, context.getAssets(), material_dir);
        }
        return result;
    }

    public void setContext(Context ctx){

        this.context = ctx;
    }
}
