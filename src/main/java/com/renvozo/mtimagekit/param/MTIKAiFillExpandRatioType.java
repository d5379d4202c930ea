/*
 * Expansion ratio choices for AI fill, each paired with an int code, plus conversions between
 * constant and code. Each code equals the constant's ordinal, 0 to 8.
 */
package com.renvozo.mtimagekit.param;

/**
 * AI扩图-扩图比例
 */
public enum MTIKAiFillExpandRatioType {
    /**
     * 跟原图同比例
     */
    MTIKAiFillExpandRatioTypeImage(0),
    /**
     * 自由扩图
     */
    MTIKAiFillExpandRatioTypeFree(1),
    /**
     * 1:1
     */
    MTIKAiFillExpandRatioType_1_1(2),
    /**
     * 2:3
     */
    MTIKAiFillExpandRatioType_2_3(3),
    /**
     * 3:2
     */
    MTIKAiFillExpandRatioType_3_2(4),
    /**
     * 3:4
     */
    MTIKAiFillExpandRatioType_3_4(5),
    /**
     * 4:3
     */
    MTIKAiFillExpandRatioType_4_3(6),
    /**
     * 9:16
     */
    MTIKAiFillExpandRatioType_9_16(7),
    /**
     * 16:9
     */
    MTIKAiFillExpandRatioType_16_9(8);

    private int mValue;

    MTIKAiFillExpandRatioType(int value) {
        mValue = value;
    }

    public static MTIKAiFillExpandRatioType fromInt(int value) {
        // Indexes by position, not by mValue, which matches only because codes equal ordinals.
        // Example: 3 gives _2_3. A value outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return MTIKAiFillExpandRatioType.values()[value];
    }

    public static int fromType(MTIKAiFillExpandRatioType type) {
        return type.mValue;
    }

    public int value() {
        return mValue;
    }
}
