/*
 * Collects output, preview and export settings for media playback and saving: target and maximum
 * sizes, frame rates, time positions, looping, mute and frame timestamps stored per integer key.
 * The size setters validate their input and throw on bad values, and -1 marks a size as not set,
 * which hasOutputSize and hasMaxOutputSize test. Hardware decode, hardware save, alpha
 * premultiplication and performance monitoring are not stored here but read from and written to
 * the static MTMVConfig. Because of that, the constructor resets those shared flags each time an
 * instance is made. Most setters return this for chaining.
 */
package com.renvozo.library.mtmediakit.model;

import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.utils.system.SystemUtils;

import log.EffectLog;
import zc.DefaultCanvas;

import java.util.HashMap;
import java.util.Map;

public class MediaOutputConfig {
    private int outputWidth = -1;
    private int outputHeight = -1;
    private int maxWidth = -1;
    private int maxHeight = -1;
    private int exportFrameRate = 60;
    private long startTime = 0;
    private boolean keepRatio = false;
    private MTMediaClipScaleType scaleType = MTMediaClipScaleType.CENTER_INSIDE;
    /**
     * Final and created up front, so getPreviewSelection never returns null and callers edit this
     * one instance in place.
     */
    private final MTPreviewSelection previewSelection = new MTPreviewSelection();
    /**
     * Stays null until the first putTimestamp call creates it.
     */
    private Map<Integer, Long> frameTimestamps;
    private int previewFrameRate = 30;
    private long seekPosition = -1;
    private long endPosition = -1;

    // 最大时长默认为3s
    private long maxDuration = 3000;
    /**
     * 是否启用预缓存
     */
    private boolean enablePrefetch = true;
    /**
     * 视频输出的预览宽高, 默认不设置
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    /**
     * 两帧之间的间隔时间
     */
    private long frameInterval = 33;

    //循环播放，默认不循环
    private boolean looping = false;

    /**
     * 是否静音，默认false
     */
    private boolean isMuted = false;
    private long retryInterval = 1000;

    public MediaOutputConfig() {
        // Runs on every construction, so making a new config overwrites the global codec and alpha
        // flags with their defaults, even if another caller changed them.
        initDefaults();
    }

    private void initDefaults() {
        // Both codec flags follow SystemUtils.useHardwareCodec, and the setters log the value they
        // wrote and then the value read back.
        setHardwareDecode(SystemUtils.useHardwareCodec);
        setHardwareSave(SystemUtils.useHardwareCodec);
        setAlphaPremultiplied(true);
    }

    public boolean isPreviewSelectionValid() {
        return previewSelection.isValid();
    }

    public boolean hasValidClipSelection() {
        return previewSelection.isValidPreviewSelectionByClip();
    }

    public void putTimestamp(int key, long value) {
        if (frameTimestamps == null) {
            frameTimestamps = new HashMap<>(0);
        }
        frameTimestamps.put(key, value);
    }

    /**
     * 设置是否启用预乘Alpha（Pre-Multiplied）, 默认开启
     */
    public void setAlphaPremultiplied(boolean isAlphaPremultiplied) {
        MTMVConfig.setEnableImageAlphaPremultiplied(isAlphaPremultiplied);
    }

    /**
     * 设置是否启用硬件解码
     *
     * @param enable 是否启用
     */
    public MediaOutputConfig setHardwareDecode(boolean enable) {
        MTMVConfig.setEnableMediaCodec(enable);
        EffectLog.info("MTMVInfo", "setHardwardDecode:" + enable);
        // The read-back logs the value MTMVConfig holds after the write; its return value is
        // discarded.
        isHardwareDecode();
        return this;
    }

    /**
     * 设置是否硬件编码
     */
    public MediaOutputConfig setHardwareSave(boolean hardwardSave) {
        MTMVConfig.setEnableHardwareSaveMode(hardwardSave);
        EffectLog.info("MTMVInfo", "setHardwareSave:" + hardwardSave);
        isHardwareSave();
        return this;
    }

    /**
     * 设置是否保持视频宽高比
     */
    public MediaOutputConfig setKeepRatio(boolean keepRatio) {
        this.keepRatio = keepRatio;
        return this;
    }

    public MediaOutputConfig setMaxHeight(int maxHeight) {
        // Accepted values are -1 (unset), DefaultCanvas.SPECIAL_OUTPUT_SIZE or any positive size;
        // for example 0 throws and 720 is stored.
        if (maxHeight != -1 && maxHeight != DefaultCanvas.SPECIAL_OUTPUT_SIZE && maxHeight <= 0) {
            throw new RuntimeException("cannot set MaxOutputHeight, " + maxHeight);
        }
        this.maxHeight = maxHeight;
        return this;
    }

    public MediaOutputConfig setMaxWidth(int maxWidth) {
        if (maxWidth != -1 && maxWidth != DefaultCanvas.SPECIAL_OUTPUT_SIZE && maxWidth <= 0) {
            throw new RuntimeException("cannot set MaxOutputWidth, " + maxWidth);
        }
        this.maxWidth = maxWidth;
        return this;
    }

    public MediaOutputConfig setOutputHeight(int outputHeight) {
        // Unlike the max sizes, only positive values pass, so once set, the output size cannot be
        // put back to -1 through this setter.
        if (outputHeight <= 0) {
            throw new RuntimeException("cannot set OutputHeight, " + outputHeight);
        }
        this.outputHeight = outputHeight;
        return this;
    }

    public MediaOutputConfig setOutputWidth(int outputWidth) {
        if (outputWidth <= 0) {
            throw new RuntimeException("cannot set OutputWidth, " + outputWidth);
        }
        this.outputWidth = outputWidth;
        return this;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public long getTimestamp(int key) {
        // A missing map and a missing key both give 0, so a stored 0 and an absent entry cannot be
        // told apart here.
        if (frameTimestamps == null || !frameTimestamps.containsKey(key)) {
            return 0;
        }
        return frameTimestamps.get(key);
    }

    public int getPreviewFrameRate() {
        return previewFrameRate;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public MTPreviewSelection getPreviewSelection() {
        return previewSelection;
    }

    /**
     * 获得播放片段的最大时长
     */
    public long getMaxDuration() {
        return maxDuration;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    /**
     * 获取两帧之间的间隔时长
     */
    public long getFrameInterval() {
        return frameInterval;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    /**
     * 获得预览宽度
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * 获得预览高度
     */
    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * 获取导出帧率
     */
    public int getExportFrameRate() {
        return exportFrameRate;
    }

    /**
     * 视频编辑是否启用预缓存
     */
    public boolean isEnablePrefetch() {
        return enablePrefetch;
    }

    /**
     * 是否启用性能检测
     */
    public boolean isPerformanceMonitorEnabled() {
        // Read live from MTMVConfig; nothing in this class sets it.
        return MTMVConfig.getEnablePerformanceMonitor();
    }

    /**
     * 是否启用硬件解码
     *
     * @return 是否启用
     */
    public boolean isHardwareDecode() {
        boolean r = MTMVConfig.getEnableMediaCodec();
        EffectLog.info("MTMVInfo", "isHardwardDecode:" + r);
        return r;
    }

    /**
     * 是否启用硬件编码
     */
    public boolean isHardwareSave() {
        boolean r = MTMVConfig.getEnableHardwareSaveMode();
        EffectLog.log("isHardwareSave:" + r);
        return r;
    }

    /**
     * 是否保持视频宽高比
     */
    public boolean isKeepRatio() {
        return keepRatio;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * 判断 是否设置了 maxWidth maxHeight
     */
    public boolean hasMaxOutputSize() {
        // Both dimensions must be set: with maxWidth 1080 and maxHeight still -1, this returns
        // false.
        return maxWidth != -1 && maxHeight != -1;
    }


    /**
     * 判断 是否设置了outputWidth outputHeight
     */
    public boolean hasOutputSize() {
        // Same rule for the output size: width 720 with height -1 gives false.
        return outputWidth != -1 && outputHeight != -1;
    }
}
