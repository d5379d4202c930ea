/*
 * Gradient data: colours, a matching value per stop and an angle. clone copies both arrays and
 * keeps nulls as null, but the MTIKColor objects inside colors stay shared.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

@Keep
public class MTIKSVGFillGradientInfo implements Cloneable {
    /**
     * 颜色
     */
    public MTIKColor[] colors;
    /**
     * 颜色对应值
     */
    public float[] value;
    /**
     * 角度
     */
    public float angle;

    @Override
    public MTIKSVGFillGradientInfo clone() {
        MTIKSVGFillGradientInfo instance;
        try {
            instance = (MTIKSVGFillGradientInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AndroidRuntimeException(e);
        }

        instance.angle = angle;
        instance.colors = colors != null ? colors.clone() : null;
        // value holds floats, so its copy is fully independent of the original.
        instance.value = value != null ? value.clone() : null;

        return instance;
    }
}
