/*
 * Describes one alignment line: its start and end points, the selected filter and the other filter
 * it lines up with, and the alignment side of each, which both default to left.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * 对齐线信息
 */
public class AlignLineInfo {
    /* 对齐线起始点位置 */
    public PointF startPoint = null;
    /* 对齐线结束点位置 */
    public PointF endPoint   = null;
    /* 对齐选中滤镜对象 */
    public MTIKFilter selectFilter = null;
    /* 对齐的另一个滤镜对象 */
    public MTIKFilter otherFilter = null;
    /* 选中滤镜的对齐类型 */
    public MTIKAlignLineOrientation selectType = MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;
    /* 另一个滤镜的对齐类型 */
    public MTIKAlignLineOrientation otherType  = MTIKAlignLineOrientation.MTIKAlignLineOrientation_Left;

    public AlignLineInfo() {
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the startPoint and endPoint coordinates directly, so both points must be set
        // before toString is called; each float is printed with %f.
        String prefix = String.format("\nstart(%f, %f), end(%f, %f)", startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        return prefix + "\n" + "selectFilter(" + selectFilter + "), " + "otherFilter(" + otherFilter + ")\n" +
                "selectType(" + selectType + "), " + "otherType(" + otherType + ")";
    }
}
