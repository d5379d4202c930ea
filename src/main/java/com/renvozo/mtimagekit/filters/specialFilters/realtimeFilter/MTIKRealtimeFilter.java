/*
 * Wraps a native real-time filter object that is reached through a long handle kept in the
 * inherited nativeInstance field. Construction either adopts an existing handle or asks native
 * code for a new one. Both constructors also fetch the application context from the JNIConfig
 * singleton. Configuration reaches native code through private native methods that take the handle
 * as their first argument. The one public loader posts its native call through MTIKFunc instead of
 * making it inline.
 */
package com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.JNIConfig;

import java.util.HashMap;

public class MTIKRealtimeFilter extends MTIKFilter {
    /**
     * Adopts a handle made elsewhere and passes it to the superclass constructor; no new native
     * object is created.
     */
    public MTIKRealtimeFilter(long ptr) {
        super(ptr);
        this.context = JNIConfig.getInstance().getContext();
    }

    /**
     * Instance natives get the handle explicitly as ptr, so each acts on whatever object
     * nativeInstance names when the call is made.
     */
    private native void nUpdateMcpSliderParam(long ptr, float value, int menuIndex);

    private native void nSetAlpha(long ptr, float alpha);

    private native void nSetComBeautifyAlpha(long ptr, int key, float value);

    private native float nGetComBeautifyAlpha(long ptr, int key);

    private native void nSet24HourFormat(long ptr, boolean is24Hour);

    private native void nSetMakeup(long ptr, boolean enableMakeup);

    private native void nSetFilterRandomIndex(long ptr, int randomBit);

    private native void nLoadConfigPlist(long ptr, String plistPath);

    private native void nLoadClientConfigPlist(long ptr, String plistPath);

    private native void nLoadArPlist(long ptr, String plistPath);

    private native void nSetPlistID(long ptr, String plistID);

    private native String nGetPlistID(long ptr);

    private native void nLoadBeautyCamConfigPlist(long ptr, String plistPath);

    /**
     * Static natives take only paths or plain values, so they need no filter instance or handle.
     */
    private static native int[] nGetDependRequire(String plistPath);

    private static native HashMap<String, String> nParserMTXXFilterConfig(String jsonPath, int param0);

    private static native HashMap<String, String> nParserMTXXFilterConfigWithPlist(String plistPath);

    private static native MTIKRealTimeParamTableModel[] nGetParamTables(String plistPath, int param);

    private static native float nGetConfigDefaultAlpha(String param0, int param1);

    private native void nLoadMcpConfigPlist(long ptr, String plistPath, boolean mcpFlag);

    private native String nGetClientConfigPath(long ptr);

    private native void nSetMteeBundlePath(long ptr, String filterCoreBundle, String effectCoreBundle, String arKernelBuiltinName);

    private native boolean nGetMcpFilterFlag(long ptr);

    private native void nSetMcpFilterFlag(long ptr, boolean isMcpFilterFlag);

    private native void nSetEnableMcpAddTex(long ptr, boolean isEnableMcpAddTex);

    /**
     * Returns the handle of a newly made native object; only the no-argument constructor calls it.
     */
    private native long nCreate();

    private native float nGetAlpha(long ptr);

    private native void nSetBitmap2MaskImage(long ptr, Bitmap bitmap);

    private native void nSetRealtimeCapability(long ptr, boolean real_time_capability);

    private native void nSetNativeBitmap2MaskImage(long ptr, long imagePtr);

    private static native int nCheckConfigPlist(String plistPath);

    private native void nSetInterFilterImage(long ptr, Bitmap bitmap);

    private native void nSet3DFaceModelPath(long ptr, String model3DPath);

    /**
     * The load is wrapped in a runnable and handed to MTIKFunc.postAsyncWithContext with the
     * manager context, instead of being called here.
     */
    public void loadBeautyCamConfig(final String config) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            public void run() {
                // A null path is sent as an empty string, so the native loader never receives
                // null.
                if (config == null)
                    MTIKRealtimeFilter.this.nLoadBeautyCamConfigPlist(MTIKRealtimeFilter.this.nativeInstance, "");
                else {
                    MTIKRealtimeFilter.this.nLoadBeautyCamConfigPlist(MTIKRealtimeFilter.this.nativeInstance, config);
                }
            }
        }, this.getManagerContext());
    }


    /**
     * Allocates a fresh native object, unlike the constructor that takes a handle.
     */
    public MTIKRealtimeFilter() {
        this.nativeInstance = nCreate();
        this.context = JNIConfig.getInstance().getContext();
    }

    private Context context;
    /**
     * Public flag that starts false; callers set it directly.
     */
    public boolean enabled = false;

    /**
     * Default bundle and built-in names, public so that callers can replace them.
     */
    public String arKernelBuiltinName = "ARKernelBuiltin";
    public String effectCoreBundle = "MTEffectCore.bundle";
    public String filterCoreBundle = "MTFilterCore.bundle";

}
