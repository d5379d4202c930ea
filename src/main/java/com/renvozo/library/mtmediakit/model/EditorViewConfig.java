/*
 * Holds the settings for the editor preview view: the parent ViewGroup it is built with,
 * background and clear colours, the GL view type, debug and scale switches, and snapping, grid and
 * touch values. Setters return this so calls chain, but only colour, scale, debug, view type and
 * touch have setters, so the snapping, grid and size fields keep their initial values. The getters
 * after isUseImmersiveMode hand the same fields out again under move, rotate and margin adsorb
 * names. setCleanPlayerCachedFrame writes to the static MTMVConfig setting and keeps nothing in
 * this object.
 */
package com.renvozo.library.mtmediakit.model;

import android.view.ViewGroup;

import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.mtmvcore.backend.android.AndroidApplicationConfiguration;

import app.media.util.ColorUtils;
import zc.DefaultCanvas;

public class EditorViewConfig {

    /**
     * 默认预览视图类型
     */
    public static final AndroidApplicationConfiguration.GLViewType defaultViewType = AndroidApplicationConfiguration.GLViewType.GLSurfaceView;
    private ViewGroup parentView;
    private boolean showDebug = false;
    private String backgroundColorHex = "#000000ff";
    private String clearColorHex = "#000000ff";
    private boolean scaleEnabled = true;
    //图层自动吸附
    private boolean adsorbEnabled = true;
    //图层吸附基线
    private MTMVConfig.MTLayerAdsorbDatumLine[] adsorbLines = DefaultCanvas.DEFAULT_ADSORB_DATUM_LINES;
    //吸附范围大小
    private int snapThreshold = 10;
    private int maxSnapDistance = 20;
    private boolean clipToBounds = true;
    private int[] gridSteps = DefaultCanvas.DEFAULT_GRID_STEPS;
    private int minWidth = 10;
    private int minHeight = 10;
    //图层吸附，开关
    private boolean snapEnabled = true;
    /**
     * Field initialisers run in textual order, so this starts as the very same array object as
     * adsorbLines, and a change to an element through one getter shows through the other.
     */
    private MTMVConfig.MTLayerAdsorbDatumLine[] snapLines = adsorbLines;
    private int gridSpacingX = 10;
    private int gridSpacingY = 10;
    //额外图层支持
    private String[] extraLayers = null;
    private AndroidApplicationConfiguration.GLViewType viewType = defaultViewType;
    private boolean ignoreTouchForAllEvent = false;

    /**
     * 创建时就只传ViewGroup
     */
    public EditorViewConfig(ViewGroup viewGroup) {
        // The parent view is the only value required at construction; everything else starts from
        // the field defaults.
        this.parentView = viewGroup;
    }

    /**
     * 设置背景颜色
     */
    public EditorViewConfig setBackgroundColorHex(String backgroundColor) {
        this.backgroundColorHex = backgroundColor;
        return this;
    }

    /**
     * 设置每次预览时是否清除播放器缓存的帧
     */
    public EditorViewConfig setCleanPlayerCachedFrame(boolean cleanPlayerCachedFrame) {
        // Not stored in this object: the value goes to static MTMVConfig state at call time, so
        // reading it back has to go through MTMVConfig.
        MTMVConfig.setEnableCleanPlayerCachedFrame(cleanPlayerCachedFrame);
        return this;
    }

    /**
     * 背景颜色
     */
    public String getBackgroundColorHex() {
        // The stored string is passed through ColorUtils.normalize on each call, while the field
        // keeps the value exactly as it was given to the setter.
        return ColorUtils.normalize(backgroundColorHex);
    }

    public int[] getClearColorRgba() {
        // clearColorHex has no setter in this class, so this always converts its initial value.
        return ColorUtils.toRgba(clearColorHex);
    }

    /**
     * 返回 rgba颜色数据
     */
    public int[] getBackgroundColorRgba() {
        return ColorUtils.toRgba(backgroundColorHex);
    }

    /**
     * 控件是否支持缩放
     */
    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public EditorViewConfig setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public AndroidApplicationConfiguration.GLViewType getViewType() {
        return viewType;
    }

    public EditorViewConfig setViewType(AndroidApplicationConfiguration.GLViewType viewType) {
        this.viewType = viewType;
        return this;
    }

    public MTMVConfig.MTLayerAdsorbDatumLine[] getSnapLines() {
        return snapLines;
    }

    public int getGridSpacingX() {
        return gridSpacingX;
    }

    public int getGridSpacingY() {
        return gridSpacingY;
    }

    //获得吸附范围大小
    public int getSnapThreshold() {
        return snapThreshold;
    }

    //获得图层吸附基线
    public MTMVConfig.MTLayerAdsorbDatumLine[] getAdsorbLines() {
        return adsorbLines;
    }

    public int getMaxSnapDistance() {
        return maxSnapDistance;
    }

    public int[] getGridSteps() {
        return gridSteps;
    }

    //获得控件的最小宽度
    public int getMinWidth() {
        return minWidth;
    }

    //获得控件的最小高度
    public int getMinHeight() {
        return minHeight;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public String[] getExtraLayers() {
        return extraLayers;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public boolean isAdsorbEnabled() {
        return adsorbEnabled;
    }

    public boolean isClipToBounds() {
        return clipToBounds;
    }

    public boolean isShowDebug() {
        return showDebug;
    }

    public EditorViewConfig setShowDebug(boolean debug) {
        showDebug = debug;
        return this;
    }

    /*
     * What the player controller applies to the core: moving layers snap with the adsorb
     * settings, margins with the snap settings; no rotation snapping and no immersive mode are
     * configured here. Native touch is on unless all touch events are ignored, and the touch event
     * flags are the extra layers.
     */
    public boolean isUseImmersiveMode() {
        return false;
    }

    public boolean isMoveAdsorbEnabled() {
        return adsorbEnabled;
    }

    /**
     * Move distance and speed come from snapThreshold (10) and maxSnapDistance (20), which have no
     * setters, so these return 10 and 20.
     */
    public int getMoveAdsorbDistance() {
        return snapThreshold;
    }

    public int getMoveAdsorbSpeed() {
        return maxSnapDistance;
    }

    public MTMVConfig.MTLayerAdsorbDatumLine[] getMoveAdsorbDatumLines() {
        return adsorbLines;
    }

    public boolean isRotateAdsorbEnabled() {
        return false;
    }

    public int getRotateAdsorbDistance() {
        return 0;
    }

    public int getRotateAdsorbSpeed() {
        return 0;
    }

    /**
     * Returns the gridSteps array under the rotate name, while isRotateAdsorbEnabled reports false
     * next to it.
     */
    public int[] getRotateAdsorbDatumAngles() {
        return gridSteps;
    }

    public boolean isMarginAdsorbEnabled() {
        return snapEnabled;
    }

    /**
     * Margin distance and speed reuse gridSpacingX and gridSpacingY, both 10.
     */
    public int getMarginAdsorbDistance() {
        return gridSpacingX;
    }

    public int getMarginAdsorbSpeed() {
        return gridSpacingY;
    }

    public MTMVConfig.MTLayerAdsorbDatumLine[] getMarginAdsorbDatumLines() {
        return snapLines;
    }

    public boolean isNativeTouchEnabled() {
        // Inverted flag: after setIgnoreTouchForAllEvent(true) this returns false.
        return !ignoreTouchForAllEvent;
    }

    public EditorViewConfig setIgnoreTouchForAllEvent(boolean ignore) {
        ignoreTouchForAllEvent = ignore;
        return this;
    }

    public String[] getTouchEventFlags() {
        // Same array as getExtraLayers; extraLayers starts null and has no setter in this class,
        // so this returns null.
        return extraLayers;
    }
}
