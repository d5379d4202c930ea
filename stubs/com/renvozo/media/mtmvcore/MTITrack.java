// Stand-in for the video core's Java API (its native library can't be had): the base of every track. It holds the native track handle (0 here, as nothing is created natively).
package com.renvozo.media.mtmvcore;

public class MTITrack {
    protected long mNativeContext;
    protected boolean swigCMemOwn;
    private int width;
    private int height;

    /** One keyframe of an effect. */
    public static class MTBaseKeyframeInfo {
        public long time;
    }

    /** One keyframe of a track's transform. */
    public static class MTTrackKeyframeInfo extends MTBaseKeyframeInfo {
        public float posX;
        public float posY;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float rotation;
        public float alpha = 1f;
    }

    /** How an effect is shifted along the track. */
    public static class ShiftEffectParameter {
    }

    protected MTITrack(long nativeContext) {
        this(nativeContext, true);
    }

    protected MTITrack(long nativeContext, boolean ownsMemory) {
        this.mNativeContext = nativeContext;
        this.swigCMemOwn = ownsMemory;
    }

    public static long getCPtr(MTITrack track) {
        return track == null ? 0 : track.mNativeContext;
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Puts a track behind this one; there is no native track to change here. */
    public boolean setTrkBackground(MTITrack track, int unit) {
        return false;
    }

    /** A copy of the native track: none, as there is no native track. */
    public MTITrack Clone() {
        return null;
    }

    /** Where the track's corners are drawn; none, as nothing is drawn. */
    public MTBoundingPoint[] getBoundingPointMsg() {
        return new MTBoundingPoint[0];
    }
}
