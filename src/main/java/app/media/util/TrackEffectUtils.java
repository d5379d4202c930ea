/*
 * Builds track speed-change parameters, either directly or from curve speed range models, and
 * forwards timing queries on those parameter arrays to static MTITrack methods.
 * createEffectParameters calls createSpeedRangeEffect for each model, which goes through
 * createSpeedRangeEffectWithMode to createShiftEffectParameter. Every model therefore gets audio
 * mode 0 and decelerate 0.125. The other methods build random UUID-based names, check object ID
 * arrays and the native handles of tracks and timelines, and clamp longs to a range.
 */
package app.media.util;

import android.text.TextUtils;

import app.effect.TrackEffect;
import log.EffectLog;

import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants;
import com.renvozo.library.mtmediakit.model.MTCurveSpeedRangeModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.UUID;

/**
 * 轨道效果相关(objectId、时变属性、速度参数等)
 */
public class TrackEffectUtils {
    public static MTITrack.ShiftEffectParameter createShiftEffectParameter(
            final int type,
            final long startPos,
            final long endPos,
            final float startSpeed,
            final float endSpeed,
            final float decelerate,
            final int audioScaleMode) {
        // Positions go into both x0/x1 and startPos/endPos, and speeds into y0/y1, so both field
        // pairs describe the same range.
        MTITrack.ShiftEffectParameter param = new MTITrack.ShiftEffectParameter();
        param.unitOfDecelerate = decelerate;
        param.type = type;
        param.audioScaleMode = audioScaleMode;
        param.x0 = startPos;
        param.startPos = startPos;
        param.x1 = endPos;
        param.endPos = endPos;
        param.y0 = startSpeed;
        param.y1 = endSpeed;
        return param;
    }

    public static MTITrack.ShiftEffectParameter createSpeedRangeEffect(
            final long startPos,
            final long endPos,
            final float startSpeed,
            final float endSpeed) {
        return createSpeedRangeEffectWithMode(
                startPos,
                endPos,
                startSpeed,
                endSpeed,
                0);
    }

    public static MTITrack.ShiftEffectParameter createSpeedRangeEffectWithMode(
            final long startPos,
            final long endPos,
            final float startSpeed,
            final float endSpeed,
            final int audioScaleMode) {
        // Type 0 is used when the speeds differ by less than 0.001, otherwise 1; for example, 1.0
        // and 1.0005 give 0, while 1.0 and 2.0 give 1.
        final int type = GeometryUtils.isNearlyEqual(startSpeed, endSpeed) ? 0 : 1;
        return createShiftEffectParameter(
                type,
                startPos,
                endPos,
                startSpeed,
                endSpeed,
                0.125f,
                audioScaleMode);
    }

    /**
     * 处理一维时变速度数组, 元素是时间和速度的映射关系.
     *
     * @param speedRangeModels 时变速度数组
     * @return 轨道时变参数
     */
    public static MTITrack.ShiftEffectParameter[] createEffectParameters(final MTCurveSpeedRangeModel[] speedRangeModels) {
        // The output keeps the input's order and length, with one parameter per model; an empty
        // input gives an empty result.
        final MTITrack.ShiftEffectParameter[] newSpeedRangeParams = new MTITrack.ShiftEffectParameter[speedRangeModels.length];
        for (int i = 0; i < speedRangeModels.length; i++) {
            final MTCurveSpeedRangeModel speedRangModel = speedRangeModels[i];
            newSpeedRangeParams[i] = createSpeedRangeEffect(speedRangModel.getStartTime(),
                    speedRangModel.getEndTime(),
                    speedRangModel.getStartSpeed(),
                    speedRangModel.getEndSpeed());
        }
        return newSpeedRangeParams;
    }

    /**
     * Each call gets a fresh random suffix: "Effect_" followed by a 36-character UUID string.
     */
    public static String newEffectName() {
        return "Effect" + "_" + newUuidString();
    }

    public static String newUuidString() {

        return UUID.randomUUID().toString();

    }

    public static String newSingleClipName() {
        return "SingleClip" + "_" + newUuidString();
    }

    public static long getEffectDuration(final MTITrack.ShiftEffectParameter[] params) {
        return MTITrack.getDurationWithShiftEffect(params);
    }

    public static double getSpeedAtFilePosition(final MTITrack.ShiftEffectParameter[] params, final long pos) {
        return MTITrack.getSpeedWithFilePosition(params, pos);
    }

    public static long getTimeAfterEffect(final MTITrack.ShiftEffectParameter[] params, final long pos) {
        return MTITrack.getTimeStampAfterEffect(params, pos);
    }

    public static long getOriginalTimestamp(final MTITrack.ShiftEffectParameter[] params, final long pos) {
        return MTITrack.getTimeStampOriginal(params, pos);
    }

    /**
     * Requires areIdsValid to pass and at least two IDs, so a single ID returns false.
     */
    public static boolean isValidMultiBinding(final String[] newObjectId) {
        if (!areIdsValid(newObjectId)) {
            EffectLog.d("MTMVUtils", "bind single fail, DEFAULT_MULTI_SPECIAL_ID");
            return false;
        }

        if (newObjectId.length <= 1) {
            EffectLog.w("MTMVUtils", "bind multi fail, size <= 1");
            return false;
        }

        return true;
    }

    /**
     * Accepts zero or one IDs; an empty array passes, because the loop in areIdsValid then has
     * nothing to reject.
     */
    public static boolean isValidSingleBinding(final String[] newObjectId) {
        if (!areIdsValid(newObjectId)) {
            EffectLog.d("MTMVUtils", "bind single fail, DEFAULT_MULTI_SPECIAL_ID");
            return false;
        }

        if (newObjectId.length > 1) {
            EffectLog.w("MTMVUtils", "bind single fail, size > 1");
            return false;
        }

        return true;
    }

    public static boolean isNonEmptyId(final String id) {
        // Together with TextUtils.isEmpty, returns false for null and for a zero-length string.
        if (id == "") {
            return false;
        } else {
            return !TextUtils.isEmpty(id);
        }
    }

    public static boolean areIdsValid(final String[] ids) {
        // Compared by reference, so only that constant array object is rejected here; any null or
        // empty element then fails the loop.
        if (ids == MTMediaSpecialIdConstants.DEFAULT_MULTI_SPECIAL_ID) {
            return false;
        } else {
            for (final String id : ids) {
                if (!isNonEmptyId(id)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static <T extends MTITrack> boolean isTrackHolderValid(TrackEffect<T, ?> trackEffect) {
        return null != trackEffect && isTrackValid(trackEffect.getTrack());
    }

    public static boolean isTrackValid(MTITrack track) {
        // A track counts as usable only while it is non-null, not marked released, and its native
        // pointer from getCPtr is nonzero.
        return track != null && !track.isNativeReleased() && (MTITrack.getCPtr(track) != 0L);
    }

    public static boolean isTimeLineValid(MTMVTimeLine timeLine) {
        return timeLine != null && !timeLine.isNativeReleased() && (timeLine.getNativeTimeLine() != 0L);
    }

    /**
     * A valid track prints as its hex native pointer and track ID, such as " 0x1a2b,3"; otherwise
     * the raw pointer value is printed.
     */
    public static String describeTrack(MTITrack track) {
        if (isTrackValid(track)) {
            return " 0x" + Long.toHexString(MTITrack.getCPtr(track)) + "," + track.getTrackID();
        } else {
            return " not valid:" + MTITrack.getCPtr(track);
        }
    }

    /**
     * Returns source when it lies in [min, max], otherwise the bound it passed; clampLong(15, 0,
     * 10) gives 10 and clampLong(-3, 0, 10) gives 0.
     */
    public static long clampLong(long source, long min, long max) {
        if (isInRange(source, min, max)) {
            return source;
        } else if (source < min) {
            return min;
        } else if (source > max) {
            return max;
        } else {
            return source;
        }
    }

    public static boolean isNonNegative(int a) {
        return a >= 0;
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean isInRange(long source, long min, long max) {
        return source >= min && source <= max;
    }
}
