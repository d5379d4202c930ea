/*
 * Plain mutable holder for image-enhancement settings: local brightening points and strengths,
 * global adjustment strengths, part-enhance mask settings, split-toning colors, and HSL values. It
 * has no methods, so callers read and write the public fields directly. @Keep stops code-shrinking
 * tools from removing or renaming the fields.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.Keep;

@Keep
public class MTIKEnhanceParams {
    /**
     * Nothing in this class checks this limit against pickColors or hslPickColors.
     */
    public static final int MAX_PICK_COLORs = 20;
    //局部提亮相关参数
    public int partEnhanceType = 0;
    /**
     * The four point arrays, hslPickColors and pickColors start as null until a caller assigns
     * them, unlike the fields that have initial values.
     */
    public Point[] redPoint;
    public Point[] bluePoint;
    public Point[] greenPoint;
    public Point[] grayPoint;
    /**
     * Every strength starts at 0 except smartLightAlpha, which starts at 1.0; the two part-enhance
     * sizes below start at 50.
     */
    public int smartLightLevel = 0;
    public float smartLightAlpha = 1.0f;
    public float brightnessAlpha = 0.0f;
    public float contrastAlpha = 0.0f;
    //全局参数
    public float highLightAlpha = 0.0f;
    public float shadowAlpha = 0.0f;
    public float fadeAlpha = 0.0f;
    public float saturationAlpha = 0.0f;
    public float colorTempAlpha = 0.0f;
    public float tingeAlpha = 0.0f;
    public float sharpenAlpha = 0.0f;
    public float grainAlpha = 0.0f;
    public float dispersionAlpha = 0.0f;
    public float vignetteAlpha = 0.0f;
    //另外四个全局参数
    public float structureAlpha = 0.0f;
    public float exposureAlpha = 0.0f;
    public float lightSensationAlpha = 0.0f;
    public float atmosphereAlpha = 0.0f;

    //选择鬼影强度的强度
    public float partEnhanceFeatherValue = 50.0f;
    //选择鬼影笔刷的强度
    public float partEnhanceMaskSize = 50.0f;
    //局部增强鬼影图片的所在的ROI区域的中心点
    public PointF partEnhanceCenterPoint = new PointF(0.0f, 0.0f);
    //局部增强鬼影图片的的缓存路径
    public String partEnhanceMaskPath = "";
    //局部增强鬼影图片的的颜色
    public MTIKColor partEnhanceMaskColor = new MTIKColor(0f, 0f, 0f, 0f);
    //色调分离参数
    public int tingeSeparateHighLightClr = 0;
    public int tingeSeparateShadowClr = 0;
    public float[] tingeSptClrAlpha = {0.0f, 0.0f};
    //hsl参数
    public boolean isHslSelectAll;
    /**
     * Eight rows of three zeros; the row count comes only from this initializer.
     */
    public float[][] hslArray = {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}};
    public float[][] hslPickColors;
    public MTIKColor[] pickColors;
}
