/*
 * Declares static native colour extraction from a bitmap, with the colours given as an int array
 * and results returned as an int array.
 */
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

public class MTIKStaticImageInfoProcess extends NativeLibraryBase {
    private String logTag = "MTIKStaticImageInfoProcess";

    private static native int[] nImageProcessWithExtractColor(Bitmap bitmap, int[] colorIntArr);

    /**
     * Adds orientation, action, display orientation, an x and y point and a size to the basic
     * form. The next variant also takes mirror and front flags.
     */
    private static native int[] nImageProcessWithExtractColor1(Bitmap bitmap, int[] colorIntArr, int orientation, int action, int displayOrientation, int x, int y, int size);

    private static native int[] nImageProcessWithExtractColorWithBothFit(Bitmap bitmap, int[] colorIntArr, int orientation, int action, int displayOrientation, int x, int y, int size, boolean mirror, boolean front);
}
