// Stand-in for the video core's Java API (its native library can't be had): a filter effect track. It keeps the shader's uniform values and keyframes; nothing is drawn.
package com.renvozo.media.mtmvcore;

import java.util.HashMap;
import java.util.Map;

public class MTFilterTrack extends MTIEffectTrack {
    /** A keyframe of a filter: the shader's uniform values at its time. */
    public static class MTFilterTrackKeyframeInfo extends MTBaseKeyframeInfo {
        public Map<String, Float> uniforms;
    }

    private final int shaderId;
    private final Map<String, float[]> uniformValues = new HashMap<>();

    protected MTFilterTrack(long nativeContext) {
        this(nativeContext, true);
    }

    protected MTFilterTrack(long nativeContext, boolean ownsMemory) {
        this(nativeContext, ownsMemory, 0);
    }

    private MTFilterTrack(long nativeContext, boolean ownsMemory, int shaderId) {
        super(nativeContext, ownsMemory);
        this.shaderId = shaderId;
    }

    public static MTFilterTrack createWithShaderId(int shaderId, boolean ownsMemory, long startPos, long duration) {
        MTFilterTrack track = new MTFilterTrack(standInHandle(), ownsMemory, shaderId);
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    public int getShaderId() {
        return shaderId;
    }

    public void setUniformValue(String name, float... values) {
        uniformValues.put(name, values.clone());
    }

    public float[] getUniformValue(String name) {
        return uniformValues.get(name);
    }

    public boolean addFilterKeyframeWithInfo(MTFilterTrackKeyframeInfo info) {
        return putKeyframe(info);
    }

    public boolean updateFilterKeyframe(long time, MTFilterTrackKeyframeInfo info) {
        return replaceKeyframe(time, info);
    }

    public MTBaseKeyframeInfo getFilterKeyframeByTime(long time) {
        return getKeyframeByTime(time);
    }

    public MTBaseKeyframeInfo getFilterKeyframeByOutside(long time, MTFilterTrackKeyframeInfo info) {
        return getKeyframeByTime(time).time == -1 ? null : info;
    }

    public MTBaseKeyframeInfo[] getFilterKeyframes() {
        return getKeyframes();
    }
}
