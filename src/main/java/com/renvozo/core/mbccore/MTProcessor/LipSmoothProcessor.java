/*
 * Single static entry point that sends a bitmap handle, optional face and point handles and a mix
 * value to one native call, and logs the elapsed time.
 */
package com.renvozo.core.mbccore.MTProcessor;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class LipSmoothProcessor extends MBCCoreConfigJni {
    
    
    public static boolean lipSmooth(NativeBitmap bitmap, FaceData faceData, InterFacePoint ifp, float mixValue) {
        boolean bSuc = false;
        if (bitmap != null) {
            
            long _beginTime = System.currentTimeMillis();
            // A null faceData or ifp goes to native as handle 0. A null bitmap skips the call,
            // logs a message and returns false.
            bSuc = nativeLipSmooth(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), ifp == null ? 0 : ifp.nativeInstance(), mixValue);
            long _endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore lipSmooth(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");
        } else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
        }
        
        return bSuc;
    }
    
    private static native boolean nativeLipSmooth(long bitmap, long faceData, long ifp, float mixValue);
    
}
