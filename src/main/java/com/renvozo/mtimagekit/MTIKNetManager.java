/*
 * Declares static native hooks that take a URL, two maps from Integer keys to strings for module
 * ids, and a request to cancel all pending requests. The two enums name the level-one and
 * level-two module kinds.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

import java.util.HashMap;

public class MTIKNetManager extends NativeLibraryBase {
    public enum MTIKModuleLevel1Type
    {
        BEAUTY, ROBOT, SHARE_PS, BOY, Formual,
    }

    public enum MTIKModuleLevel2Type
    {
        AUTO_BEAUTY, MAKEUP, HAIR, EYE, REMODEL,
    }
    static private native void nSetOpenAIUrl(String url);

    static private native void nInitModuleID(HashMap<Integer,String> level1,HashMap<Integer,String> level2);

    static private native void nCancelAllRequest();
}
