/*
 * Moves values between Java and native storage identified by a handle. The write methods send a
 * Java value in, and the read methods bring one back out.
 */
package com.renvozo.mtimagekit.util;

import com.renvozo.mtimagekit.param.MTIKPuzzleText;

public class MTIKConvertUtils {
    public static void writeBoolean(boolean b, long nativeHandle) {
        nBoolean2Cpp(b, nativeHandle);
    }

    public static MTIKPuzzleText readPuzzleText(long nativeHandle) {
        // A new MTIKPuzzleText is handed to nCpp2PuzzleText, which returns nothing. Any data it
        // carries comes back through this object, and each call returns a fresh instance.
        MTIKPuzzleText puzzleText = new MTIKPuzzleText();
        nCpp2PuzzleText(nativeHandle, puzzleText);
        return puzzleText;
    }

    public static String readString(long nativeHandle) {
        return nCpp2String(nativeHandle);
    }

    public static void writeString(String string, long nativeHandle) {
        nString2Cpp(string, nativeHandle);
    }

    private static native void nFloat2Cpp(float f, long nativeHandle);

    private static native void nBoolean2Cpp(boolean b, long nativeHandle);

    private static native void nInt2Cpp(int i, long nativeHandle);

    private static native void nLong2Cpp(long l, long nativeHandle);

    private static native String nCpp2String(long nativeHandle);

    private static native void nString2Cpp(String string, long nativeHandle);

    private static native void nCpp2PuzzleText(long nativeHandle, MTIKPuzzleText puzzleText);


}
