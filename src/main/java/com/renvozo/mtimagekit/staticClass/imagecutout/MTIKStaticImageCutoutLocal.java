/*
 * Declares one static native call that takes a bitmap and a boolean flag and returns a body mask
 * bitmap.
 */
package com.renvozo.mtimagekit.staticClass.imagecutout;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

/**
 * 图片辅助类
 */
public class MTIKStaticImageCutoutLocal extends NativeLibraryBase {


    private static native Bitmap nGetBodyMaskImageFrom(Bitmap bitmap, boolean isAI2);

}
