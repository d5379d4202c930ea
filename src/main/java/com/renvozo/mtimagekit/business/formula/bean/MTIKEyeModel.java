/*
 * Holds the recorded steps of an eye-retouching edit as a list of mode-tagged data objects, and
 * turns the model into an eye filter. Each step stores its mode as an int ordinal of
 * MTIKEyeEffectMode. The step's subclass decides which extra fields it carries: a parameter map,
 * manual geometry and intensities, catch-light settings or eyelid settings. toString walks the
 * list, maps each ordinal back to its enum name and prints the fields of the matching subclass.
 */
package com.renvozo.mtimagekit.business.formula.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eyeFilter.MTIKEyeFilter;
import com.renvozo.mtimagekit.param.MTIKFilterType;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class MTIKEyeModel extends MTIKFilterDataModel {
    @Keep
    public enum MTIKEyeEffectMode {
        None,
        ZoomEyeAuto,
        ZoomEyeManual,
        RemovePouchAuto,
        RemovePouchManual,
        BrightEyeAuto,
        BrightEyeManual,
        CatchLight,
        DoubleEyelid,
        Num;

        /**
         * Looks up by position in values(), so 3 gives RemovePouchAuto; any index below 0 or above
         * 9 throws ArrayIndexOutOfBoundsException.
         */
        public static MTIKEyeEffectMode fromInt(int index) {
            return MTIKEyeEffectMode.values()[index];
        }
    }

    @Keep
    public static class MTIKEyeBaseData implements Cloneable {
        /**
         * Defaults to ordinal 0 (None) and is kept as an int, so reading it back goes through
         * values()[mode].
         */
        public int mode = MTIKEyeEffectMode.None.ordinal();
    }

    @Keep
    public static class MTIKEyeAutoData extends MTIKEyeBaseData {
        public HashMap<Integer, Float> params;
    }

    @Keep
    public static class MTIKEyeManualData extends MTIKEyeBaseData {
        public float radius = 0.0f;
        public RectF vertexPoint;
        public SizeF sizeInPixel;
        public ArrayList<PointF> smearPoints;
        public float zoomEyeAlpha = 0.0f;

        public float zoomEyeIntensity = 0.0f;
        public float BrightEyeIntensity = 0.0f;
    }

    @Keep
    public static class MTIKEyeCatchLightData extends MTIKEyeBaseData {
        public HashMap<Integer, MTIKEyeFilter.CatchLightModel> catchLightParams;
    }

    @Keep
    public static class MTIKDoubleEyelidData extends MTIKEyeBaseData {
        public HashMap<Integer, MTIKEyeFilter.HighDofEyelidModel> eyelidParams;
    }

    /**
     * The constructor does not create this list, so it stays null until assigned. toString handles
     * null, and a clone refers to this same list because the field is copied by reference.
     */
    public ArrayList<MTIKEyeBaseData> steps;

    public MTIKEyeModel() {
        mFilterName = "眼部精修";
        mType = MTIKFilterType.MTIKFilterTypeEye;
    }

    @Override
    public boolean isEmpty() {
        // Always reports content, so an eye model is never treated as empty, even when steps is
        // null or has no entries.
        return false;
    }

    @Override
    public void check() {
    }

    @Override
    public boolean sameAs(MTIKFilterDataModel other) {
        // Any two models compare equal here; UUIDs and steps are not compared as the base version
        // does.
        return true;
    }

    @Override
    public MTIKFilter modelToFilter() {
        // check() runs before the filter is built; in this class it does nothing.
        check();
        MTIKEyeFilter eyeFilter = new MTIKEyeFilter();
        return eyeFilter;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MTIKEyeModel {\n");
        builder.append(("  steps = ["));
        if (steps == null) {
            builder.append("\n  ]\n}");
            return builder.toString();
        }

        for (int i = 0; i < steps.size(); i++) {
            builder.append("\n    ");
            MTIKEyeBaseData data = steps.get(i);
            builder.append("mode = ");
            // A mode outside 0..9 throws ArrayIndexOutOfBoundsException here, before any subclass
            // field is printed.
            builder.append(MTIKEyeEffectMode.values()[data.mode]);

            // Steps of type MTIKDoubleEyelidData, or plain base data, match none of these branches
            // and print only their mode.
            if (data instanceof MTIKEyeAutoData) {
                MTIKEyeAutoData autoData = (MTIKEyeAutoData)data;
                builder.append(", params = ");
                builder.append(autoData.params);
            } else if (data instanceof MTIKEyeManualData) {
                MTIKEyeManualData manualData = (MTIKEyeManualData)data;
                builder.append(", radius = ");
                builder.append(manualData.radius);
                builder.append(", vertexPoint = ");
                builder.append(manualData.vertexPoint);
                builder.append(", sizeInPixel = ");
                builder.append(manualData.sizeInPixel);
                builder.append(", smearPoints = ");
                builder.append(manualData.smearPoints);
                builder.append(", zoomEyeAlpha = ");
                builder.append(manualData.zoomEyeAlpha);
                builder.append(", zoomEyeIntensity = ");
                builder.append(manualData.zoomEyeIntensity);
                builder.append(", BrightEyeIntensity = ");
                builder.append(manualData.BrightEyeIntensity);
            } else if (data instanceof MTIKEyeCatchLightData) {
                MTIKEyeCatchLightData catchLightData = (MTIKEyeCatchLightData)data;
                builder.append(", catchLightParams = ");
                builder.append(catchLightData.catchLightParams);
            }
            // Every entry, the last included, ends with a comma; for example, one auto step gives
            // "mode = ZoomEyeAuto, params = {...},".
            builder.append(",");
        }
        builder.append("\n  ]\n}");
        return builder.toString();
    }

    @NonNull
    @Override
    public MTIKEyeModel clone() throws CloneNotSupportedException {
        // Returns the base copy cast back; steps and the data objects inside it are shared with
        // the original, not duplicated.
        return (MTIKEyeModel) super.clone();
    }
}
