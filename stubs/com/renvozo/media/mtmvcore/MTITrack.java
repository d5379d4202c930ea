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
        public float scaleZ = 1f;
        public float volume = 1f;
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
    private static long nextStandInHandle;

    /** A handle for a track this stand-in creates itself (never 0, which means "not created"). */
    protected static synchronized long standInHandle() {
        return ++nextStandInHandle;
    }

    private static final java.util.Map<Long, String> sources = new java.util.concurrent.ConcurrentHashMap<>();

    /** The core's side of making a track for a file (as a test's native stand-in does): a new handle, which keeps the file. */
    public static long sourceHandle(String file) {
        long handle = standInHandle();
        sources.put(handle, file);
        return handle;
    }

    /** The file the core made the track from; null for a track made from none. */
    public String getSourcePath() {
        return sources.get(mNativeContext);
    }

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

    private final java.util.List<ShiftEffectParameter> speedEffects = new java.util.ArrayList<>();
    private float speed = 1f;
    private int flip;
    private long fileStartTime;
    private long playDuration = -1;
    private boolean repeat;
    private int audioTimescaleMode;
    private long audioFadeOutDuration;
    private final java.util.TreeMap<Long, Float> volumes = new java.util.TreeMap<>();

    public void clearSpeedEffect() {
        speedEffects.clear();
    }

    /** Adds a speed change; 0 when taken, -1 for a range that is empty. */
    public long addSpeedEffect(ShiftEffectParameter param) {
        if (param == null || param.x1 <= param.x0) {
            return -1;
        }
        speedEffects.add(param);
        return 0;
    }

    public ShiftEffectParameter[] getSpeedEffects() {
        return speedEffects.toArray(new ShiftEffectParameter[0]);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public int getFlip() {
        return flip;
    }

    public void setFileStartTime(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    public long getFileStartTime() {
        return fileStartTime;
    }

    /** Sets the duration once the core has the frame at the end: here at once. */
    public void setDurationAfterGetFrame(long duration) {
        setDuration(duration);
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setAudioTimescaleMode(int mode) {
        audioTimescaleMode = mode;
    }

    public void cleanVolumeArray() {
        volumes.clear();
    }

    public void setVolumeAtTime(float volume, long time) {
        volumes.put(time, volume);
    }

    /** The volume set for time (the last one set at or before it); 1 when none is. */
    public float getVolumeAtTime(long time) {
        java.util.Map.Entry<Long, Float> e = volumes.floorEntry(time);
        return e == null ? 1f : e.getValue();
    }

    public void setAudioFadeOutDuration(long duration) {
        audioFadeOutDuration = duration;
    }

    public void setWidthAndHeight(float width, float height) {
        this.width = (int) width;
        this.height = (int) height;
    }

    // Keyframes by their time on the track (ms); the core interpolates between them when it draws.
    private final java.util.TreeMap<Long, MTBaseKeyframeInfo> keyframes = new java.util.TreeMap<>();
    private boolean enableKeyframe;

    private boolean enableVolumeKeyframe;

    /** Whether the track's volume follows its keyframes (their volume). */
    public void setEnableVolumeKeyframe(boolean enable) {
        enableVolumeKeyframe = enable;
    }

    public boolean getEnableKeyframe() {
        return enableKeyframe;
    }

    public void setEnableKeyframe(boolean enable) {
        enableKeyframe = enable;
    }

    /** Adds (or replaces) the keyframe at info.time; a negative time is refused. */
    protected boolean putKeyframe(MTBaseKeyframeInfo info) {
        if (info == null || info.time < 0) {
            return false;
        }
        keyframes.put(info.time, info);
        return true;
    }

    public boolean addKeyframeWithInfo(MTTrackKeyframeInfo info) {
        return putKeyframe(info);
    }

    /** Moves the keyframe at time to info (its new time and values); false when none is there. */
    protected boolean replaceKeyframe(long time, MTBaseKeyframeInfo info) {
        if (info == null || !keyframes.containsKey(time)) {
            return false;
        }
        keyframes.remove(time);
        return putKeyframe(info);
    }

    public boolean updateKeyframe(long time, MTTrackKeyframeInfo info) {
        return replaceKeyframe(time, info);
    }

    public boolean removeKeyframe(long time) {
        return keyframes.remove(time) != null;
    }

    public boolean removeAllKeyframes() {
        keyframes.clear();
        return true;
    }

    /** The keyframe at time; a keyframe info with time -1 when there is none. */
    public MTBaseKeyframeInfo getKeyframeByTime(long time) {
        MTBaseKeyframeInfo info = keyframes.get(time);
        if (info == null) {
            info = new MTTrackKeyframeInfo();
            info.time = -1;
        }
        return info;
    }

    /** The keyframe at time as the core keeps it, from info given in the caller's terms: null when none is there. */
    public MTBaseKeyframeInfo getKeyframeByOutside(long time, MTTrackKeyframeInfo info) {
        return keyframes.containsKey(time) ? info : null;
    }

    public MTBaseKeyframeInfo[] getKeyframes() {
        return keyframes.values().toArray(new MTBaseKeyframeInfo[0]);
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
