/*
 * Decides whether a model id may be used by asking one static MTIKModelInterface that the app
 * installs. When no interface is set, every id counts as usable.
 */
package com.renvozo.mtimagekit;

import androidx.annotation.Keep;

@Keep
public class MTIKModelManager {
    private static final String TAG = "MTIKModelManager";
    private static MTIKModelInterface mModelInterface = null;

    public static boolean isUsable(String modeId){
        // Copying the field to a local keeps the null check and the call on the same reference,
        // even if setModelInterface runs in between.
        MTIKModelInterface modelInterface = mModelInterface;
        if(modelInterface != null){
            Boolean isUsable = modelInterface.isUsable(modeId);
            MTIKLog.logDebug(TAG,"isUsable = " + isUsable);
            return isUsable;
        }
        else{
            MTIKLog.logDebug(TAG,"mModelInterface isNull");
           return true;
        }
    }

    public static void setModelInterface(MTIKModelInterface modelInterface){
        mModelInterface = modelInterface;
    }
}
