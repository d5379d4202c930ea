/*
 * Describes one vector shape: size, fill, gradients, stroke colour and width, dash pattern, line
 * caps and path. clone returns a copy whose arrays are new and whose stroke colour is cloned,
 * while the gradient objects inside those arrays and the fill colour stay shared with the
 * original; GetCopy only forwards to clone.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

@Keep
public class MTIKSVGDataInfo implements Cloneable {

    /**
     * 填充方式  0 是正常， 1是边缘复制，放射变形
     */
    public int stretchOption = 0;

    /**
     * 原始宽
     */
    public int naturalWidth = 0;

    /**
     * 原始高
     */
    public int naturalHeight = 0;

    /**
     * 矢量图类型
     * 0 :只有颜色值，1:支持渐变，2:贝赛尔曲线，3:支持画笔
     */
    public int vectorType = 0;

    /**
     * 矢量图颜色
     */
    public MTIKSVGFillGradientInfo[] colors = null;

    /**
     * 矢量图填充颜色
     */
    public MTIKColor fill = null;

    /**
     * 矢量图渐变值
     */
    public MTIKSVGFillGradientInfo[] fillGradientInfo = null;

    /**
     * 矢量图半径值
     */
    public float radius = 0;

    /**
     * 矢量图笔颜色
     */
    public MTIKColor stroke = null;

    /**
     * Gradient entries for the stroke, copied as a new array in clone.
     */
    public MTIKSVGFillGradientInfo[] strokeGradient = null;

    /**
     * 矢量图笔宽度
     */
    public int strokeWidth = 0;

    /**
     * 矢量图虚线长度
     */
    public float[] strokeDasharray = null;

    /**
     * 矢量图是否有线帽
     */
    public String linecap = "";

    /**
     * strokeWidth笔帽 round butt,矩形squre
     */
    public String strokeLinecap = "";

    /**
     * 矢量图路径
     */
    public String Path = "";

    /**
     * 复制
     *
     * @deprecated 由 {@link #clone()} 代替
     */
    @Deprecated
    public MTIKSVGDataInfo GetCopy() {
        MTIKSVGDataInfo info = this.clone();

        return info;
    }

    @Override
    public MTIKSVGDataInfo clone() {
        MTIKSVGDataInfo instance;
        try {
            // super.clone already copies every field shallowly, so the assignments below only
            // matter where they swap a reference for a copy.
            instance = (MTIKSVGDataInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; wrapping it in the unchecked
            // AndroidRuntimeException lets clone go without a throws clause.
            throw new AndroidRuntimeException(e);
        }

        instance.stretchOption = stretchOption;
        instance.naturalWidth = naturalWidth;
        instance.naturalHeight = naturalHeight;
        instance.vectorType = vectorType;

        if (colors != null) {
            // Array clone copies only the array: the MTIKSVGFillGradientInfo objects inside are
            // shared, so editing one gradient changes it in both copies.
            instance.colors = colors.clone();
        }

        // fill stays shared while stroke is cloned below, so changing fill's fields shows in both
        // objects.
        instance.fill = fill;

        if (fillGradientInfo != null) {
            instance.fillGradientInfo = fillGradientInfo.clone();
        }

        instance.radius = radius;

        if (stroke != null) {
            instance.stroke = stroke.clone();
        }

        if (strokeGradient != null) {
            instance.strokeGradient = strokeGradient.clone();
        }

        instance.strokeWidth = strokeWidth;

        if (strokeDasharray != null) {
            // The dash array holds floats, so its copy is fully independent.
            instance.strokeDasharray = strokeDasharray.clone();
        }

        instance.strokeLinecap = strokeLinecap;
        instance.Path = Path;
        instance.linecap = linecap;

        return instance;
    }
}
