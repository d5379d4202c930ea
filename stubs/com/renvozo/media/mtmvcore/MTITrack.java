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

    /**
     * A speed change over part of the track's file: from x0 to x1 (ms of the file) the speed runs
     * from y0 to y1.
     */
    public static class ShiftEffectParameter {
        public int type;
        public int audioScaleMode;
        public long startPos;
        public long endPos;
        public long x0;
        public long x1;
        public float y0 = 1f;
        public float y1 = 1f;
        public float unitOfDecelerate;
    }

    private static int nextTrackId = 1;
    private final int trackId = nextTrackId++;
    private boolean released;
    private float centerX;
    private float centerY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float rotateAngle;
    private float alpha = 1f;
    private boolean visible = true;
    private int zOrder;
    private int minorZOrder;
    private long startPos;
    private long duration;
    private String touchEventFlag;
    private long trackAdsorbFlags;
    private long layerVertexMarkFlags;
    private boolean editLocked;

    public int getTrackID() {
        return trackId;
    }

    public boolean isNativeReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setKeyframeCenter(float x, float y) {
        setCenter(x, y);
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setKeyframeScale(float scale) {
        setScale(scale, scale);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setMinorZOrder(int minorZOrder) {
        this.minorZOrder = minorZOrder;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setTouchEventFlag(String flag) {
        touchEventFlag = flag;
    }

    public void setTrackAdsorbFlags(long flags) {
        trackAdsorbFlags = flags;
    }

    public void setLayerVertexMarkFlags(long flags) {
        layerVertexMarkFlags = flags;
    }

    public void setEditLocked(boolean locked) {
        editLocked = locked;
    }

    /** The file position that play position pos shows, with the speed changes applied. */
    public static long getTimeStampOriginal(ShiftEffectParameter[] params, long pos) {
        long file = 0;
        long play = 0;
        for (ShiftEffectParameter p : sorted(params)) {
            long before = p.x0 - file;
            if (pos - play <= before) {
                return file + (pos - play);
            }
            play += before;
            long span = (long) playSpan(p);
            if (pos - play <= span) {
                return p.x0 + (long) fileAfter(p, pos - play);
            }
            play += span;
            file = p.x1;
        }
        return file + (pos - play);
    }

    /** The play position at which file position pos shows, with the speed changes applied. */
    public static long getTimeStampAfterEffect(ShiftEffectParameter[] params, long pos) {
        long file = 0;
        long play = 0;
        for (ShiftEffectParameter p : sorted(params)) {
            if (pos <= p.x0) {
                break;
            }
            play += p.x0 - file;
            if (pos < p.x1) {
                return play + (long) playUntil(p, pos - p.x0);
            }
            play += (long) playSpan(p);
            file = p.x1;
        }
        return play + Math.max(0, pos - file);
    }

    /** The speed at file position pos: 1 outside the changes. */
    public static double getSpeedWithFilePosition(ShiftEffectParameter[] params, long pos) {
        for (ShiftEffectParameter p : sorted(params)) {
            if (pos >= p.x0 && pos < p.x1) {
                return speedAt(p, pos - p.x0);
            }
        }
        return 1d;
    }

    /** How long the file up to the last change's end plays with the speed changes applied. */
    public static long getDurationWithShiftEffect(ShiftEffectParameter[] params) {
        long end = 0;
        for (ShiftEffectParameter p : sorted(params)) {
            end = Math.max(end, p.x1);
        }
        return getTimeStampAfterEffect(params, end);
    }

    private static java.util.List<ShiftEffectParameter> sorted(ShiftEffectParameter[] params) {
        java.util.List<ShiftEffectParameter> list = new java.util.ArrayList<>();
        if (params != null) {
            for (ShiftEffectParameter p : params) {
                if (p != null && p.x1 > p.x0) {
                    list.add(p);
                }
            }
        }
        list.sort((a, b) -> Long.compare(a.x0, b.x0));
        return list;
    }

    /** The speed d ms into a change, running straight from y0 to y1. */
    private static double speedAt(ShiftEffectParameter p, double d) {
        return p.y0 + (p.y1 - p.y0) * d / (p.x1 - p.x0);
    }

    /** Play time for the first d ms of a change's file span. */
    private static double playUntil(ShiftEffectParameter p, double d) {
        double len = p.x1 - p.x0;
        double k = (p.y1 - p.y0) / len;
        if (Math.abs(k) < 1e-12) {
            return d / p.y0;
        }
        return Math.log((p.y0 + k * d) / p.y0) / k;
    }

    private static double playSpan(ShiftEffectParameter p) {
        return playUntil(p, p.x1 - p.x0);
    }

    /** The file time reached t ms of play into a change. */
    private static double fileAfter(ShiftEffectParameter p, double t) {
        double len = p.x1 - p.x0;
        double k = (p.y1 - p.y0) / len;
        if (Math.abs(k) < 1e-12) {
            return Math.min(len, t * p.y0);
        }
        return Math.min(len, p.y0 * (Math.exp(k * t) - 1) / k);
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
