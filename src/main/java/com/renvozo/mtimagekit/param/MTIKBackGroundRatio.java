/*
 * Background aspect ratio choices: follow the image with the same length added, follow the image,
 * match the phone screen, or a fixed ratio. Each constant's int code equals its ordinal, 0 to 9.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKBackGroundRatio {
    /**
     * 随图片同比长
     */
    MTIKBackGroundRatio_IMAGE_ADD_SAME_LENGTH(0),
    /**
     * 随图片
     */
    MTIKBackGroundRatio_IMAGE(1),
    /**
     * 手机屏幕
     */
    MTIKBackGroundRatio_PHONE(2),


    MTIKBackGroundRatio_1_1(3),
    MTIKBackGroundRatio_2_3(4),
    MTIKBackGroundRatio_3_2(5),
    MTIKBackGroundRatio_3_4(6),
    MTIKBackGroundRatio_4_3(7),
    MTIKBackGroundRatio_9_16(8),
    MTIKBackGroundRatio_16_9(9);

    private int mValue;

    MTIKBackGroundRatio(int value) {
        mValue = value;
    }

    public static MTIKBackGroundRatio fromInt(int value) {
        // Looks up by position, so it agrees with value() only while codes equal ordinals; 10 or a
        // negative throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }

    public static int fromType(MTIKBackGroundRatio type) {
        return type.mValue;
    }

    public int value() {
        return mValue;
    }
}
