// Stand-in for the video core's Java API (its native library can't be had): a track-matte effect track. It keeps the matte's values and keyframes; nothing is drawn.
package com.renvozo.media.mtmvcore;

public class MTTrkMatteEffectTrack extends MTIEffectTrack {
    /** A keyframe of a matte: its shape, place and feathering at its time. */
    public static class MTMatteTrackKeyframeInfo extends MTBaseKeyframeInfo {
        public float mattePer;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float pathWidth;
        public float pathHeight;
        public float circular;
        public float rotation;
        public float posX;
        public float posY;
        public float lineSpacing;
        public float textSpacing;
        public String tag;
    }

    private int maskType;
    private float pathWidth;
    private float pathHeight;
    private float circular;
    private int eclosion;
    private boolean reverse;

    protected MTTrkMatteEffectTrack(long nativeContext) {
        super(nativeContext);
    }

    protected MTTrkMatteEffectTrack(long nativeContext, boolean ownsMemory) {
        super(nativeContext, ownsMemory);
    }

    public static MTTrkMatteEffectTrack create(long startPos, long duration) {
        MTTrkMatteEffectTrack track = new MTTrkMatteEffectTrack(standInHandle());
        track.setStartPos(startPos);
        track.setDuration(duration);
        return track;
    }

    public void setMatteParams(int maskType, float pathWidth, float pathHeight, float circular, int eclosion, boolean reverse) {
        this.maskType = maskType;
        this.pathWidth = pathWidth;
        this.pathHeight = pathHeight;
        this.circular = circular;
        this.eclosion = eclosion;
        this.reverse = reverse;
    }

    public int getMaskType() {
        return maskType;
    }

    public boolean addKeyframeWithInfo(MTMatteTrackKeyframeInfo info) {
        return putKeyframe(info);
    }

    public boolean updateKeyframe(long time, MTMatteTrackKeyframeInfo info) {
        return replaceKeyframe(time, info);
    }

    public MTBaseKeyframeInfo getKeyframeByOutside(long time, MTMatteTrackKeyframeInfo info) {
        return getKeyframeByTime(time).time == -1 ? null : info;
    }
}
