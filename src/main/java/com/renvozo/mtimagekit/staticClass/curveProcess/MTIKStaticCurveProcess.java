/*
 * Declares two static native curve-scaling calls. The constructor only passes an empty action to
 * trySyncRunNativeMethod from NativeLibraryBase and keeps no state of its own.
 */
package com.renvozo.mtimagekit.staticClass.curveProcess;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

/**
 * 图片辅助类
 */
public class MTIKStaticCurveProcess extends NativeLibraryBase {
    private String logTag = "MTIKStaticCutoutImageProcess";

    public MTIKStaticCurveProcess() {
        trySyncRunNativeMethod(() -> {
        });
    }

    private static native Object nscaleCurveControlPoint(Object nRenderHandle);

    private static native Object nscaleCurvePoint(Object AE_xxx);

}
