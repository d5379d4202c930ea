package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

import java.io.Serializable;
import java.util.Objects;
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
