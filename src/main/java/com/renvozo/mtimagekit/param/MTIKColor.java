package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * Four float channels. clone builds a new object from the four values instead of calling
 * Object.clone.
 */
@Keep
public class MTIKColor implements Cloneable {
    /**
     * 红色通道数据.
     */
    public float mRed;
    /**
     * 绿色通道数据.
     */
    public float mGreen;
    /**
     * 蓝色通道数据.
     */
    public float mBlue;
    /**
     * 透明度.
     */
    public float mAlpha;

    /**
     * 默认构造函数.
     * 颜色构成为为白色，且不透明。
     */
    public MTIKColor() {
        mRed = 1.0f;
        mGreen = 1.0f;
        mBlue = 1.0f;
        mAlpha = 1.0f;
    }

    /**
     * 使用四个通道的RGBA数据构造颜色.
     *
     * @param r 红色分量.
     * @param g 绿色分量.
     * @param b 蓝色分量.
     * @param a Alpha.
     */
    public MTIKColor(float r, float g, float b, float a) {
        mRed = r;
        mGreen = g;
        mBlue = b;
        mAlpha = a;
    }

    /**
     * 返回红色的值.
     *
     * @return 红色通道的值.
     */
    public float getRed() {
        return mRed;
    }

    /**
     * 返回绿色的值.
     *
     * @return 绿色通道的值.
     */
    public float getGreen() {
        return mGreen;
    }

    /**
     * 返回蓝色的值
     *
     * @return 蓝色通道的值.
     */
    public float getBlue() {
        return mBlue;
    }

    /**
     * 返回Alpha的值.
     *
     * @return Alpha通道的值.
     */
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Channel order is red, green, blue, alpha, the same as the constructor arguments.
     */
    public enum CHANNEL {
        RED,
        GREEN,
        BLUE,
        ALPHA
    }

    /**
     * Num is the count, 4, not a channel type.
     */
    public enum MTIKMaskChannelType
    {
        Red,
        Alpha,
        Empty,
        ResultAlpha,  // Alpha通道显示render结果,不显示遮罩
        Num
    }

    @Override
    public MTIKColor clone() {
        return new MTIKColor(mRed, mGreen, mBlue, mAlpha);
    }
}
