/*
 * Still-image clip that can carry an in-memory Bitmap next to its path. The bitmap is transient,
 * accepted only once a path is set and only if it is not recycled, and released by recycling it.
 * Position conversions use the speed-clip logic and log the result, and play-to-file results also
 * pass through checkFilePosition.
 */
package com.renvozo.library.mtmediakit.model.clip;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;

import log.EffectLog;

@Keep
public class MTPhotoClip extends MTSpeedMediaClip {
    private static final long serialVersionUID = -6048251186716388474L;
    public static final String TAG = "MTPhotoClip";

    /**
     * Transient, so it is left out of Java serialization, and a deserialized clip has no bitmap
     * until setBmPhotoRes is called again.
     */
    private transient Bitmap mBmPhoto; //静态图片的位图数据

    public MTPhotoClip() {
        super(TAG);
        mType = MTMediaClipType.TYPE_PHOTO;
    }

    @Override
    public boolean equalsModelData(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Same-class check first, then the inherited model data, then equals.
        if (!super.equalsModelData(o)) return false;
        return equals(o);
    }

    @Override
    public String getClassTag() {
        return TAG;
    }

    @Override
    public long getFilePositionFromPlayPosition(long playPosition) {
        long relFilePosition = super.getFilePositionFromPlayPosition(playPosition);
        // The converted value goes through checkFilePosition, and that result is what gets logged
        // and returned.
        relFilePosition = checkFilePosition(relFilePosition);
        EffectLog.debug(TAG, "getFilePositionFromPlayPosition, filePosition:" + relFilePosition);
        return relFilePosition;
    }

    @Override
    public long getPlayPositionFromFilePosition(long filePosition) {
        long relPlayPos = super.getPlayPositionFromFilePosition(filePosition);
        // Logs the input file position, not the converted result.
        EffectLog.debug(TAG, "getPlayPositionFromFilePosition, relFilePosition:" + filePosition);
        return relPlayPos;
    }

    public boolean isExistBmRes() {
        return mBmPhoto != null && !mBmPhoto.isRecycled();
    }

    public Bitmap getBmPhotoRes() {
        // A recycled bitmap counts as absent, so callers get null rather than a recycled Bitmap.
        return isExistBmRes() ? mBmPhoto : null;
    }

    public boolean setBmPhotoRes(Bitmap bmPhoto) {
        // The path is checked before the bitmap, so with an empty path even a valid bitmap is
        // refused and false is returned.
        if (TextUtils.isEmpty(mPath)) {
            EffectLog.warn(TAG, "cannot set photo bitmap, must set path");
            return false;
        }
        if (bmPhoto == null || bmPhoto.isRecycled()) {
            EffectLog.warn(TAG, "cannot set photo, bitmap is not valid");
            return false;
        }
        mBmPhoto = bmPhoto;
        EffectLog.debug(TAG, "set photo bitmap, path:" + getPath());
        return true;
    }

    public void releaseBmPhotoRes() {
        if (isExistBmRes()) {
            // recycle frees the pixel memory and the field is then cleared, so a second call holds
            // nothing and does nothing.
            mBmPhoto.recycle();
            mBmPhoto = null;
            EffectLog.info(TAG, "release bitmap in photo clip, " + getClipId() + "," + getPath());
        }
    }
}
