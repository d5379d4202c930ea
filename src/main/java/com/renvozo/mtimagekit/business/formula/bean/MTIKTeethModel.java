/*
 * Records a teeth edit as an ordered list of steps, each tagged with an operation mode that
 * decides which of its fields apply: auto strengths, tidy modes, or manual points with radius and
 * control geometry. modelToFilter hands the whole model to a new MTIKTeethFilter. toString prints,
 * for each step, only the fields of its mode.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;
import android.util.SizeF;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.util.MTIKRectF;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKTeethModel extends MTIKFilterDataModel {
    @Keep
    public static class MTIKTeethStep {
        /**
         * Compared with MTIKTeethOptMode ordinals in toString to pick which fields are printed.
         */
        public int mOptMode;
        public HashMap<Integer, Integer> mTidyMode;
        public HashMap<Integer, Float> mAutoAlphas;
        public ArrayList<PointF> manualPoints; //手动闭合曲线的顶点集合
        public float radius;
        public MTIKRectF vertexPoint;       //控制点中心点坐标（归一化后）
        public SizeF sizeInPixel;       //预览尺寸
    }

    public ArrayList<MTIKTeethStep> stepList;

    public MTIKTeethModel() {
        stepList = new ArrayList<>();
        mFilterName = "整牙";
        mType = MTIKFilterType.MTIKFilterTypeTeeth;
    }

    @Override
    public boolean isEmpty() {
        // Empty means no steps, so a fresh model reports empty until steps are added.
        return stepList.isEmpty();
    }

    public void check() {
    }

    public boolean sameAs(MTIKFilterDataModel other) {
        // Adds no teeth-specific check, so two models with different steps still match when name,
        // UUID, type and visibility agree.
        boolean ret = super.sameAs(other);
        return ret;
    }

    public MTIKFilter modelToFilter() {
        check();
        MTIKFilter teethFilter = new MTIKTeethFilter();
        // Passes this instance itself rather than a copy, after check() has run.
        teethFilter.setFilterData(this);
        return teethFilter;
    }

    @NonNull
    @Override
    public MTIKTeethModel clone() throws CloneNotSupportedException {
        MTIKTeethModel model = (MTIKTeethModel) super.clone();
        model.stepList = new ArrayList<>();
        for (int i = 0; i < stepList.size(); i++) {
            // New list, same step objects: adding or removing steps in the copy leaves the
            // original list alone, but editing a step's fields shows in both.
            model.stepList.add(stepList.get(i));
        }
        return model;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MTIKTeethModel{");
        builder.append("stepList=[");
        for (int i = 0; i < stepList.size(); i++) {
            MTIKTeethStep step = stepList.get(i);
            builder.append("MTIKTeethStep{");
            builder.append("mOptMode=");
            builder.append(step.mOptMode);
            builder.append(", ");
            // Modes other than these three ordinals print only mOptMode.
            if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_Auto.ordinal()) {
                builder.append("mAutoAlphas=");
                builder.append(step.mAutoAlphas);
                builder.append(", ");
            } else if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_MANUAL.ordinal()) {
                builder.append("manualPoints=");
                builder.append(step.manualPoints);
                builder.append(", ");
                builder.append("radius=");
                builder.append(step.radius);
                builder.append(", ");
                builder.append("vertexPoint=");
                builder.append(step.vertexPoint);
                builder.append(", ");
                builder.append("sizeInPixel=");
                builder.append(step.sizeInPixel);
                builder.append(", ");
            } else if (step.mOptMode == MTIKTeethFilter.MTIKTeethOptMode.MT_TIDY.ordinal()) {
                builder.append("mTidyMode=");
                builder.append(step.mTidyMode);
                builder.append(", ");
            }

            builder.append("}");
            // The separator goes only between steps; for example, two steps give
            // "MTIKTeethStep{...}, MTIKTeethStep{...}".
            if (i != stepList.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append("]}");
        return builder.toString();
    }
}
