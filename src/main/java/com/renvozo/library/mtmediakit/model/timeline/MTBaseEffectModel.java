package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The saved state of an effect on the timeline: its place, transform, range and keyframes (by
 * time), from which the effect's track is rebuilt.
 *
 * @param <I> the keyframe type of the effect's track
 */
public class MTBaseEffectModel<I extends MTITrack.MTBaseKeyframeInfo> {

    private String specialId = "";
    private String configPath;
    private String tag = "";
    private int effectId = -1;
    private long startTime;
    private long duration;
    private float centerX;
    private float centerY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotateAngle;
    private int zOrder;
    private int minorOrder;
    private String touchEventFlag;
    private long trackAdsorbFlags;
    private MTRangeConfig attrsConfig = new MTRangeConfig();
    private Map<Long, I> keyFrame = new LinkedHashMap<>();
    private boolean enableKeyframe;
    private boolean enableSyncKeyframeWithClipOrPip;

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getMinorOrder() {
        return minorOrder;
    }

    public void setMinorOrder(int minorOrder) {
        this.minorOrder = minorOrder;
    }

    public String getTouchEventFlag() {
        return touchEventFlag;
    }

    public void setTouchEventFlag(String touchEventFlag) {
        this.touchEventFlag = touchEventFlag;
    }

    public long getTrackAdsorbFlags() {
        return trackAdsorbFlags;
    }

    public void setTrackAdsorbFlags(long trackAdsorbFlags) {
        this.trackAdsorbFlags = trackAdsorbFlags;
    }

    public MTRangeConfig getAttrsConfig() {
        return attrsConfig;
    }

    /** Track effects' ranges are MTRangeConfig. */
    public void setAttrsConfig(MTBaseRangeConfig attrsConfig) {
        this.attrsConfig = (MTRangeConfig) attrsConfig;
    }

    /** The keyframes by time, as the track last held them. */
    public Map<Long, I> getKeyFrame() {
        return keyFrame;
    }

    public boolean getEnableKeyframe() {
        return enableKeyframe;
    }

    public void setEnableKeyframe(boolean enableKeyframe) {
        this.enableKeyframe = enableKeyframe;
    }

    public boolean getEnableSyncKeyframeWithClipOrPip() {
        return enableSyncKeyframeWithClipOrPip;
    }

    public void setEnableSyncKeyframeWithClipOrPip(boolean enable) {
        this.enableSyncKeyframeWithClipOrPip = enable;
    }

    /**
     * Takes the track's keyframes and their enabled state into this model, so a rebuilt track
     * gets them back. The target (a clip or the output config) is what the keyframes are relative
     * to; the track's keyframes are kept as they are.
     */
    @SuppressWarnings("unchecked")
    public void refreshModelsForKeyFrames(Object target, MTITrack track) {
        if (track == null) {
            return;
        }
        enableKeyframe = track.getEnableKeyframe();
        Map<Long, I> frames = new LinkedHashMap<>();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            frames.put(info.time, (I) info);
        }
        keyFrame = frames;
    }
}
