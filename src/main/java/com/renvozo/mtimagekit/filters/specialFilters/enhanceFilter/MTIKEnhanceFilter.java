package com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AndroidRuntimeException;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKEnhanceParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.lang.reflect.Array;

/**
 * Java wrapper for the native enhance filter. Parameter changes are posted to the manager context
 * and not applied on the caller's thread.
 */
public class MTIKEnhanceFilter extends MTIKFilter {


    private String logTag = MTIKEnhanceFilter.class.getSimpleName();

    public MTIKEnhanceFilter() {
        nativeInstance = nCreate();
    }

    /**
     * get enhance control point when click add other part
     */
    public PointF getAddPartEnhancePoint() {
        // If fewer than two values come back, the result is the point (0, 0) rather than an
        // exception.
        float[] points = nGetAddPartEnhancePoint(nativeInstance);
        if (points.length < 2) {
            return new PointF(0, 0);
        }
        return new PointF(points[0], points[1]);
    }



    public void initMaterialPath() {
        // The init runs asynchronously with the manager context, so it may not have finished when
        // this method returns.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nMaterialPathInit(nativeInstance);
            }
        },getManagerContext());
    }


    public void applyParams(MTIKEnhanceParams params
            , MTIKOutTouchType outTouchType, boolean launchRender) {
        // A null array counts as length 0, so two null arrays pass both checks.
        int colorsLen = params.pickColors != null ? params.pickColors.length : 0;
        int hslColorsLen = params.hslPickColors != null ? params.hslPickColors.length : 0;
        // pickColors and hslPickColors must pair one to one, because row i of each describes the
        // same picked color.
        if (colorsLen != hslColorsLen) {
            throw new AndroidRuntimeException("pickColors.len(" + colorsLen + ") != hslPickColors.len(" + hslColorsLen+")");
        }
        // At most 20 picked colors are allowed; 21 or more throws.
        if (colorsLen > 20) {
            throw new AndroidRuntimeException("pickColors.len(" + colorsLen + ") > MAX_PICK_COLORs(20)");
        }
        // A new object is filled so the posted task gets its own scalar values. Percent-style
        // inputs are scaled, for example shadow 100 becomes 1.5, structure 100 becomes 0.65, and
        // dispersion 100 becomes 0.05. Array fields are shared references, so later changes to
        // them by the caller are seen by the posted task.
        MTIKEnhanceParams scaledParams = new MTIKEnhanceParams();

        //智能光感
        scaledParams.smartLightLevel = params.smartLightLevel;
        scaledParams.smartLightAlpha = params.smartLightAlpha;
        // 亮度
        scaledParams.brightnessAlpha = params.brightnessAlpha / 100f;
        // 对比度
        scaledParams.contrastAlpha = params.contrastAlpha / 100f;
        // 高光
        scaledParams.highLightAlpha = params.highLightAlpha / 100f;
        // 阴影
        scaledParams.shadowAlpha = params.shadowAlpha / 100f * 1.5f;
        // 褪色
        scaledParams.fadeAlpha = params.fadeAlpha / 100f;
        // 饱和度
        scaledParams.saturationAlpha = params.saturationAlpha / 100f;
        // 色温
        scaledParams.colorTempAlpha = params.colorTempAlpha / 100f;
        // 色调
        scaledParams.tingeAlpha = params.tingeAlpha / 100f;
        // 锐化
        scaledParams.sharpenAlpha = params.sharpenAlpha / 100f;
        // 颗粒
        scaledParams.grainAlpha = params.grainAlpha / 100f;
        // 色散
        scaledParams.dispersionAlpha = params.dispersionAlpha / 2000f;
        // 暗角
        if (params.vignetteAlpha >= 0) {
            // A positive vignette is damped more lightly than a negative one: 100 becomes 0.85.
            scaledParams.vignetteAlpha = params.vignetteAlpha / 100f * 0.85f;
        } else {
            // A negative vignette is damped more: -100 becomes -0.7.
            scaledParams.vignetteAlpha = params.vignetteAlpha / 100f * 0.7f;
        }
        //结构*0.65
        scaledParams.structureAlpha = params.structureAlpha / 100f * 0.65f;
        //曝光
        scaledParams.exposureAlpha = params.exposureAlpha / 100f;
        //光感
        scaledParams.lightSensationAlpha = params.lightSensationAlpha / 100f;
        //大气
        scaledParams.atmosphereAlpha = params.atmosphereAlpha / 100f;
        // 分离色调颜色
        scaledParams.tingeSeparateHighLightClr = params.tingeSeparateHighLightClr;
        scaledParams.tingeSeparateShadowClr = params.tingeSeparateShadowClr;
        // 分离色调
        scaledParams.tingeSptClrAlpha[0] = params.tingeSptClrAlpha[0] / 100f;
        scaledParams.tingeSptClrAlpha[1] = params.tingeSptClrAlpha[1] / 100f;
        // hsl参数
        scaledParams.hslArray = params.hslArray;
        // 多选颜色
        scaledParams.pickColors = params.pickColors;
        // hslArray, pickColors and the curve point fields are assigned by reference and not
        // copied.
        scaledParams.isHslSelectAll = params.isHslSelectAll;
        // 分色调曲线
        scaledParams.redPoint = params.redPoint;
        scaledParams.greenPoint = params.greenPoint;
        scaledParams.bluePoint = params.bluePoint;
        scaledParams.grayPoint = params.grayPoint;




        // Because the lengths were checked as equal above, an empty hslPickColors array is sent as
        // null.
        if (params.hslPickColors != null && colorsLen > 0) {
            // In mode 1 the HSL values pass through unchanged. In any other mode, hue, saturation
            // and lightness are scaled by 0.61, 0.63 and 0.1, so (100, 100, 100) becomes (61, 63,
            // 10).
            int mode = nGetHSLMode(nativeInstance);
            float hRatio = 0.61f;
            float sRatio = 0.63f;
            float lRatio = 0.1f;
            if (mode == 1) {
                hRatio = sRatio = lRatio = 1.0f;
            }
            // This builds a float[hslColorsLen][3]. Each input row must hold at least three
            // values, or the loop throws ArrayIndexOutOfBoundsException.
            float[][] newHslPickColors = (float[][]) Array.newInstance(float.class, hslColorsLen, 3);
            for (int i = 0; i < colorsLen; i++) {
                newHslPickColors[i][0] = params.hslPickColors[i][0] * hRatio;
                newHslPickColors[i][1] = params.hslPickColors[i][1] * sRatio;
                newHslPickColors[i][2] = params.hslPickColors[i][2] * lRatio;
            }
            scaledParams.hslPickColors = newHslPickColors;
        } else {
            scaledParams.hslPickColors = null;
        }
        // The copy, scaledParams, is captured here, so the native side receives the scaled values and
        // not the caller's object.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeInstance, scaledParams);
            }
        },getManagerContext());
        // This runs on the calling thread right after posting; it does not wait for nSetParams to
        // run.
        processRenderDependStatus(launchRender, outTouchType);


    }

    /**
     * @param nativeInstance  filter instance created by native code and passed to java
     */
    public MTIKEnhanceFilter(long nativeInstance) {
        // Wraps an existing native instance; nCreate is not called.
        super(nativeInstance);
    }

    /**
     * get part type by index.
     *
     * @param nativeInstance the cpp instance
     *@param param       part index
     */
    private native int nGetEnhanceType(long nativeInstance, int param);

    /**
     * Do flash animation, for part switching
     *
     * @param nativeInstance the cpp instance
     *@param index    animation index
     * @param count    animation count
     * @param interval animation interval
     */
    private native void nDoPartEnhanceFlash(long nativeInstance, int index, int count, int interval);

    /**
     * clear show range flash
     *
     * @param nativeInstance the cpp instance
     */
    private native void nClearShowRangeFlash(long nativeInstance);

    /**
     * get center point
     *
     * @param index part index
     */
    private native float[] nGetPartEnhanceCenterPoint(long nativeInstance, int index);

    /**
     * set center point
     *
     * @param x x Location
     * @param y y Location
     * @param index part index
     */
    private native void nSetPartEnhanceCenterPoint(long nativeInstance, float x, float y, int index);

    /**
     * set overall mask
     *
     * @param maskBmp enhance.maskbmp
     */
    private native void nSetChangeColorEnhanceMask(long nativeInstance, Bitmap maskBmp);

    /**
     * Cancel the overall mask
     *
     * @param cancel cancel
     */
    private native void nSetCancelChangeColorEnhanceMask(long nativeInstance, boolean cancel);

    /**
     * get HSL
     *
     * @param rgb            RGB Param
     * @param hsl            HSL Param
     * @return part index
     */
    private native int[] nGetHSLFromColors(long nativeInstance, float[] rgb, float[] hsl);

    /**
     * Convert HSL to color
     *
     * @param hsl    HSL Param
     * @param rgb    RGB Param
     * @return rgb colors
     */
    private native float[] nGetColorFromHSL(long nativeInstance, float[] hsl, int[] rgb);

    /**
     * get partition show mask
     *
     * @param index part index
     * @return Bitmap mask
     */
    private native Bitmap nGetPartEnhanceMask(long nativeInstance, int index);

    /**
     * Set the painting mask
     *
     * @param index part index
     * @param maskBmp setting Bitmap
     */
    private native void nSetPartEnhanceMask(long nativeInstance, int index, Bitmap maskBmp);

    /**
     * set painting mask path
     *
     * @param index    part index
     * @param maskPath mask path
     */
    private native void nSetPartEnhanceMaskPath(long nativeInstance, int index, String maskPath);

    /**
     * set painting mask color
     *
     * @param index   part index
     * @param maskRGB mask rgb
     */
    private native void nSetPartEnhanceMaskColor(long nativeInstance, int index, float r, float g, float b, float maskRGB);

    /**
     * set control point
     *
     * @param bitmap control point bitmap
     * @param index part index
     */
    private native void nSetPartControlPoint(long nativeInstance, Bitmap bitmap, int index);

    /**
     * set part size
     *
     * @param index part index
     * @param range size value
     */
    private native void nSetPartEnhanceMaskSize(long nativeInstance, float range, int index);

    /**
     * set enhance range
     *
     * @param index part index
     * @param range enhance range value
     */
    private native void nSetPartEnhanceShowRange(long nativeInstance, float range, int index);

    /**
     * set feather
     *
     * @param index   part index
     * @param feather feather value
     */
    private native void nSetPartEnhanceFeatherValue(long nativeInstance, float feather, int index);

    /**
     * set part enhance params
     *
     * @param param part params
     * @param partIndex part index
     */
    private native void nSetPartParams(long nativeInstance, MTIKEnhanceParams param, int partIndex);

    /**
     * set params
     *
     * @param param enhance params
     */
    private native void nSetParams(long nativeInstance, MTIKEnhanceParams param);

    /**
     * set enhance type(add or intersect or substract and so on ...)
     *
     * @param partIndex part index
     * @param type      type(MTIKEnhanceMaskType)
     */
    private native void nSetEnhanceType(long nativeInstance, int partIndex, int type);

    /**
     * get part params size
     */
    private native int nPartParamsSize(long nativeInstance);

    /**
     * get add part enhance point
     *
     * @return part point
     */
    private native float[] nGetAddPartEnhancePoint(long nativeInstance);

    /**
     * get control point show status
     */
    private native boolean nGetShowPartEnhanceControlPoint(long nativeInstance);

    /**
     * set control point show status
     *
     * @param isShow show status
     */
    private native void nSetShowPartEnhanceControlPoint(long nativeInstance, boolean isShow);

    /**
     * delete part params
     *
     * @param param part index
     */
    private native void nDeletePartParams(long nativeInstance, int param);

    /**
     * set HSL mode
     *
     * @param mode mode type
     */
    private native void nSetHSLMode(long nativeInstance, int mode);

    /**
     * get HSL mode
     *
     * @return mode type
     */
    private native int nGetHSLMode(long nativeInstance);

    /**
     * Brightness gradient
     * @param r red
     * @param g green
     * @param b blue
     * @param a pick colors value
     * @return pick colors array
     */
    private native static float[] nBrightnessGradient4PickColor(float r, float g, float b, float a);

    /**
     * Chroma gradient
     * @param r red
     * @param g green
     * @param b blue
     * @param a pick colors value
     * @param gradientParam gradient parameter
     * @return pick colors array
     */
    private native static float[] nHueGradient4PickColor(float r, float g, float b, float a, float gradientParam);

    /**
     * Saturation gradient
     * @param r red
     * @param g green
     * @param b blue
     * @param a pick colors value
     * @return pick colors array
     */
    private native static float[] nSaturationGradient4PickColor(float r, float g, float b, float a);

    /**
     * image process pick colors
     * @param bitmap pick bitmap
     * @param rgbPickColorArray pick color array
     * @param pickIntervalR pick interval red
     * @param pickIntervalG pick interval green
     * @param pickIntervalB pick interval blue
     * @param pickIntervalLum pick interval luminance
     * @param pickIntervalHue pick interval hue
     * @param pickIntervalSat pick interval saturation
     * @param maskEnabled boolean option
     * @param inverted boolean option
     * @return interval colors
     */
    private native int[] nImageProcessWithExtractColorWithMask(long nativeInstance, Bitmap bitmap, int[] rgbPickColorArray, int pickIntervalR,
                                                               int pickIntervalG, int pickIntervalB, int pickIntervalLum, int pickIntervalHue, int pickIntervalSat,
                                                               boolean maskEnabled, boolean inverted);

    /**
     * Initialize Mask Path
     */
    private native void nMaterialPathInit(long nativeInstance);

    /**
     * Create Filter Instance
     *
     * @return return the cpp filter instance
     */
    private native long nCreate();

    private native void nSetRenderControlsWidthRatio(long nativeInstance, float ratio);

    private native void nStartSmear(long nativeInstance, long smearInstance);

    private native void nStopSmear(long nativeInstance);

}
