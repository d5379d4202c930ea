package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import android.graphics.PointF;
import android.util.Pair;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.MTBorder;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVConfig;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One piece of media on a track: its file, the part of it that plays (start and end time in the
 * file), its size on the canvas and its touch and adsorb flags. Times are in milliseconds.
 */
@Keep
public class MTSingleMediaClip implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String mClassTag;
    private final int mClipId = NEXT_ID.getAndIncrement();
    protected MTMediaClipType mType;
    protected String mPath;
    private String mSpecialId;
    private long mStartTime;
    private long mEndTime;
    private long mFileDuration;
    private int mWidth;
    private int mHeight;
    private int mMVRotation;
    private boolean mRepeatPlay;
    private String mTouchEventFlag;
    private long mTrackAdsorbFlags;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private boolean mHorizontalFlipped;
    private boolean mVerticalFlipped;
    /** The times of the keyframes on the clip's track, as the track last held them. */
    private final TreeSet<Long> mKeyframeTrackTimes = new TreeSet<>();

    protected MTSingleMediaClip(String className) {
        mClassTag = className;
    }

    public String getClassTag() {
        return mClassTag;
    }

    public int getClipId() {
        return mClipId;
    }

    public MTMediaClipType getType() {
        return mType;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getSpecialId() {
        return mSpecialId;
    }

    public void setSpecialId(String specialId) {
        mSpecialId = specialId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public long getFileDuration() {
        return mFileDuration;
    }

    public void setFileDuration(long fileDuration) {
        mFileDuration = fileDuration;
    }

    /** The part of the file that plays. */
    public long getDuration() {
        return Math.max(0, mEndTime - mStartTime);
    }

    /** How long the clip plays; a plain clip plays at normal speed. */
    public long getPlayDuration() {
        return getDuration();
    }

    public long getFilePositionFromPlayPosition(long playPosition) {
        return mStartTime + playPosition;
    }

    public long getPlayPositionFromFilePosition(long filePosition) {
        return filePosition - mStartTime;
    }

    /** Keeps a file position inside the part that plays. */
    public long checkFilePosition(long filePosition) {
        return Math.max(mStartTime, Math.min(filePosition, mEndTime));
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getMVRotation() {
        return mMVRotation;
    }

    public void setMVRotation(int rotation) {
        mMVRotation = rotation;
    }

    public boolean isRepeatPlay() {
        return mRepeatPlay;
    }

    public void setRepeatPlay(boolean repeatPlay) {
        mRepeatPlay = repeatPlay;
    }

    public String getTouchEventFlag() {
        return mTouchEventFlag;
    }

    public void setTouchEventFlag(String touchEventFlag) {
        mTouchEventFlag = touchEventFlag;
    }

    public long getTrackAdsorbFlags() {
        return mTrackAdsorbFlags;
    }

    public void setTrackAdsorbFlags(long flags) {
        mTrackAdsorbFlags = flags;
    }

    /** The clip's centre on the canvas, as a fraction of the canvas (0.5 is the middle). */
    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public boolean isHorizontalFlipped() {
        return mHorizontalFlipped;
    }

    public boolean isVerticalFlipped() {
        return mVerticalFlipped;
    }

    public void setFlipped(boolean horizontal, boolean vertical) {
        mHorizontalFlipped = horizontal;
        mVerticalFlipped = vertical;
    }

    /** The size the clip shows at on the canvas: its own size unless a subclass crops it. */
    public float getShowWidth() {
        return mWidth;
    }

    public float getShowHeight() {
        return mHeight;
    }

    /**
     * The clip's corners on the canvas (MTMVConfig's MV size), as fractions of it: at scale 1 the
     * clip's show size fits inside the canvas, keeping its aspect; then it is scaled, rotated by its
     * MV rotation (degrees, clockwise) about its centre and placed with that centre at
     * (centerX, centerY).
     */
    public MTBorder getBorder() {
        MTBorder border = new MTBorder();
        float canvasW = MTMVConfig.getMVSizeWidth();
        float canvasH = MTMVConfig.getMVSizeHeight();
        float w = getShowWidth();
        float h = getShowHeight();
        float fit = w > 0 && h > 0 && canvasW > 0 && canvasH > 0 ? Math.min(canvasW / w, canvasH / h) : 0f;
        float halfW = w * fit * mScaleX / 2f;
        float halfH = h * fit * mScaleY / 2f;
        double angle = Math.toRadians(mMVRotation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        PointF[] corners = {border.getTopLeftRatio(), border.getTopRightRatio(), border.getBottomRightRatio(), border.getBottomLeftRatio()};
        float[][] offsets = {{-halfW, -halfH}, {halfW, -halfH}, {halfW, halfH}, {-halfW, halfH}};
        for (int i = 0; i < 4; i++) {
            float dx = offsets[i][0] * cos - offsets[i][1] * sin;
            float dy = offsets[i][0] * sin + offsets[i][1] * cos;
            corners[i].set(canvasW > 0 ? mCenterX + dx / canvasW : mCenterX, canvasH > 0 ? mCenterY + dy / canvasH : mCenterY);
        }
        return border;
    }

    public int getKeyframesSize() {
        return mKeyframeTrackTimes.size();
    }

    public Set<Long> getAllKeyframesTrackTimes() {
        return new TreeSet<>(mKeyframeTrackTimes);
    }

    /** Takes what the clip's track holds after the core updated it: its keyframe times. */
    public void refreshClipModel(MediaOutputConfig config, MTITrack track, Pair<Integer, Integer> outputSize) {
        mKeyframeTrackTimes.clear();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            mKeyframeTrackTimes.add(info.time);
        }
    }

    /** A plain clip has no deformation to set up. */
    public void initDeformation() {
    }

    /** Whether the deformation has changed since it was applied; a plain clip has none. */
    public boolean checkDeformationMatrixChange() {
        return false;
    }

    /** Takes the model values (not the id) of another clip. */
    public void refreshClipModelByModel(MTSingleMediaClip other) {
        mPath = other.mPath;
        mSpecialId = other.mSpecialId;
        mStartTime = other.mStartTime;
        mEndTime = other.mEndTime;
        mFileDuration = other.mFileDuration;
        mWidth = other.mWidth;
        mHeight = other.mHeight;
        mMVRotation = other.mMVRotation;
        mRepeatPlay = other.mRepeatPlay;
        mTouchEventFlag = other.mTouchEventFlag;
        mTrackAdsorbFlags = other.mTrackAdsorbFlags;
    }

    /** Whether the model values (not the id) equal another clip's. */
    public boolean equalsModelData(Object o) {
        if (this == o) return true;
        if (!(o instanceof MTSingleMediaClip)) return false;
        MTSingleMediaClip c = (MTSingleMediaClip) o;
        return mType == c.mType && mStartTime == c.mStartTime && mEndTime == c.mEndTime
                && mFileDuration == c.mFileDuration && mWidth == c.mWidth && mHeight == c.mHeight
                && mMVRotation == c.mMVRotation && mRepeatPlay == c.mRepeatPlay
                && Objects.equals(mPath, c.mPath) && Objects.equals(mSpecialId, c.mSpecialId);
    }
}
