/*
 * Wraps one media clip as a picture-in-picture track effect and copies the clip's settings onto
 * the player track: speed, flip, rotation, center, scale, volume, four-point deformation crop,
 * stabilization, touch flags, repeat and play duration. Creation goes through createWithTrack,
 * which builds the model, initializes it and can sync the time range in the order lock, apply
 * range, unlock, then a full refresh. Most apply methods read model.getClip(), write to the track
 * and do nothing when isValid fails. invalidateItem and applyUpdateItem send one update item, or
 * ALL, to the matching apply steps. The lock, unlock and invalidate paths take the player with
 * tryLock and unlock it only when that call returned true.
 */
package app.effect;

import app.editor.EditHelper;
import app.editor.EditorManager;
import app.editor.SimpleAldaTro;
import log.EffectLog;
import app.media.util.ClipUtil;
import app.media.util.GeometryUtils;
import app.media.util.TrackEffectUtils;

import android.renderscript.Matrix4f;
import android.util.Pair;

import com.renvozo.library.mtmediakit.constants.MTMediaClipFlipType;
import com.renvozo.library.mtmediakit.constants.MTMediaClipSpeedMode;
import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.constants.MTMediaTimelineUpdateItem;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.effect.keyframe.KeyFrameForEffectBusiness;
import com.renvozo.library.mtmediakit.effect.keyframe.PipKeyFrameBusiness;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.MusicValue;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel;
import com.renvozo.media.mtmvcore.MTIMediaTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTrack;

import java.lang.ref.Reference;
import java.util.List;

/**
 * Pip效果。
 * <p>
 * pip effect
 */
public class PipEffect extends TrackEffect<MTITrack, MTPipModel> {
    /**
     * When true, resetDeformation leaves the track's current width and height alone instead of
     * restoring the clip's own size.
     */
    private boolean sizeFixed;

    /**
     * Private, so instances come only from create or createWithTrack; it passes a fresh
     * MTRangeConfig and the PIP type name to the base class.
     */
    private PipEffect(final MTPipModel model, final MTITrack track) {
        super(model, track, new MTRangeConfig(), MTMediaEffectType.PIP.name());
    }

    /**
     * 创建PIP效果。
     * <p>
     * create pip effect
     *
     * @param clip      单媒体剪辑 <p> the clip
     * @param startTime 起始时间
     *                  <p>
     *                  startTime
     * @return PIP效果实例 <p> pip effect</p>
     */
    public static PipEffect create(final MTSingleMediaClip clip, final long startTime) {
        // Supplies no existing track and asks for the time range to be synced from the clip right
        // away.
        return createWithTrack(clip, null, startTime, true);
    }

    /**
     * Returns null when initModel rejects the track or the clip. With needTimeSync, lockEditing
     * first clears speed effects so that applyTimeRange sets a duration in unscaled time.
     * unlockEditing then reapplies speed, and syncFromModel pushes every other setting.
     */
    @SuppressWarnings("unchecked")
    static PipEffect createWithTrack(final MTSingleMediaClip clip, final MTITrack track, final long startTime, boolean needTimeSync) {
        MTMediaEffectType effectType = MTMediaEffectType.PIP;
        // The model takes the clip's path and duration and is cast to MTPipModel before the clip
        // is attached.
        MTPipModel model = (MTPipModel) createModel(effectType, clip.getPath(), track, startTime, clip.getDuration());
        model.setClip(clip);
        PipEffect effect = new PipEffect(model, track);
        // Checks the effect's own track rather than the argument, which is null when called from
        // create.
        if (!effect.initModel(model, effect.getTrack())) {
            return null;
        }
        effect.setEffectType(effectType);
        // Gives the clip the model's special id, the same id applySpeed uses to look up the
        // editor's internal added location.
        model.getClip().setSpecialId(model.getSpecialId());
        if (needTimeSync) {
            effect.setStartTime2(model.getStartTime());
            effect.lockAndRefresh();
            effect.applyTimeRange(model.getClip().getStartTime(), model.getClip().getEndTime(), false);
            effect.unlockAndRefresh();
            effect.syncFromModel();
        }
        return effect;
    }

    /**
     * Returns true without touching the track when the effect sits on a placeholder, and false
     * when the effect is invalid. Otherwise it returns true, even if a curve segment fails. The
     * cast assumes callers have already checked that the clip is an MTSpeedMediaClip; speed modes
     * other than STANDARD and CURVE leave the track unchanged.
     */
    private boolean applySpeed() {
        final MTRangeConfig.InternalAddedLocation addedLocation = getEditor().getEffectEdit().getInternalAddedLocations().get(getSpecialId());
        if (addedLocation != null && addedLocation.addedLocation == MTRangeConfig.InternalAddedLocation.InternalLocationOn.LOCATION_ON_PLACE_HOLDER) {
            //放在占位符上时，不在此处应用变速
            return true;
        }
        if (!isValid()) {
            return false;
        }
        MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTITrack track = this.track;
        final MTMediaClipSpeedMode speedMode = clip.getSpeedMode();
        switch (speedMode) {
            // Duration is set while speed is 1, so it is measured in source time, and only then is
            // the standard speed value applied.
            case MT_MEDIA_CLIP_SPEED_MODE_STANDARD:
                track.clearSpeedEffect();
                track.setSpeed(1.0f);
                track.setDuration(clip.getEndTime() - clip.getStartTime());
                track.setSpeed(clip.getStandardSpeedValue());
                break;
            case MT_MEDIA_CLIP_SPEED_MODE_CURVE:
                final List<Float> curveSpeedTimes = clip.getCurveSpeedTimes();
                final List<Float> curveSpeedValues = clip.getCurveSpeedValues();
                int audioTimescaleMode = clip.getAudioTimescaleMode();
                track.clearSpeedEffect();
                track.setSpeed(1.0f);
                // Curve times are fractions of the trimmed span: with duration 10000, times [0,
                // 0.5, 1] and values [1, 2, 1], two ranges are added, 0–5000 ramping 1→2 and
                // 5000–10000 ramping 2→1, each shifted by the clip start.
                final long duration = clip.getEndTime() - clip.getStartTime();
                // A list of n time points yields n-1 ranges, so an empty or one-point list adds
                // nothing; the values list must be at least as long as the times list.
                for (int i = 0; i < curveSpeedTimes.size() - 1; ++i) {
                    long rangeStartTime = (long) (duration * curveSpeedTimes.get(i));
                    long rangeDuration = (long) (duration * curveSpeedTimes.get(i + 1)) - rangeStartTime;

                    float startSpeed = curveSpeedValues.get(i);
                    float endSpeed = curveSpeedValues.get(i + 1);

                    long err = track.addSpeedEffect(TrackEffectUtils.createSpeedRangeEffectWithMode(rangeStartTime + clip.getStartTime(),
                            rangeStartTime + clip.getStartTime() + rangeDuration, startSpeed, endSpeed, audioTimescaleMode));
                    // A negative result stops the loop, but ranges already added stay on the track
                    // and the method still returns true.
                    if (err < 0) {
                        EffectLog.error("MTPipEffect", "curve success" + (rangeStartTime + clip.getStartTime()) + "," + rangeDuration + "," + startSpeed + "," + endSpeed);
                        break;
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Speed is reapplied before the edit lock is cleared, which undoes the reset done by
     * lockEditing.
     */
    private void unlockEditing() {
        if (!isValid()) {
            return;
        }
        if (model.getClip() instanceof MTSpeedMediaClip) {
            applySpeed();
        }
        track.setEditLocked(false);
    }

    private boolean applyFlip() {
        if (!isValid()) {
            return false;
        }
        // Two booleans map to four flip types: horizontal only, vertical only, both, or neither,
        // which keeps FLIP_NONE.
        MTMediaClipFlipType flipType = MTMediaClipFlipType.FLIP_NONE;
        if (model.getClip().isHorizontalFlipped() && !model.getClip().isVerticalFlipped()) {
            flipType = MTMediaClipFlipType.FLIP_HORIZONTAL;
        } else if (!model.getClip().isHorizontalFlipped() && model.getClip().isVerticalFlipped()) {
            flipType = MTMediaClipFlipType.FLIP_VERTICAL;
        } else if (model.getClip().isHorizontalFlipped() && model.getClip().isVerticalFlipped()) {
            flipType = MTMediaClipFlipType.FLIP_VERTICAL_HORIZONTAL;
        }

        track.setFlip(flipType.getType());
        return true;
    }

    private boolean applyRotation() {
        if (!isValid()) {
            return false;
        }
        float rotate = model.getClip().getMVRotation();

        track.setRotateAngle(rotate);
        return true;
    }

    /**
     * Resets speed to 1 and removes speed effects only when the clip uses a speed mode other than
     * NONE, then locks the track for editing.
     */
    private void lockEditing() {
        if (!isValid()) {
            return;
        }
        if (model.getClip() instanceof MTSpeedMediaClip) {
            if (((MTSpeedMediaClip) model.getClip()).getSpeedMode() != MTMediaClipSpeedMode.MT_MEDIA_CLIP_SPEED_MODE_NONE) {
                track.clearSpeedEffect();
                track.setSpeed(1.0f);
            }
        }
        track.setEditLocked(true);
    }

    /**
     * A negative start is clamped to 0, but the end is not clamped. The range is written to both
     * the clip and the track; needRepeat chooses setDurationAfterGetFrame over setDuration.
     */
    private void applyTimeRange(long startTime, long endTime, boolean needRepeat) {
        if (!isValid()) {
            return;
        }
        if (startTime < 0) {
            startTime = 0;
        }
        final MTSingleMediaClip clip = model.getClip();
        clip.getFileDuration();
        clip.setStartTime(startTime);
        clip.setEndTime(endTime);
        track.setFileStartTime(startTime);
        if (needRepeat) {
            track.setDurationAfterGetFrame(endTime - startTime);
        } else {
            track.setDuration(endTime - startTime);
        }
    }

    private void applyCenter() {
        if (!isValid()) {
            return;
        }
        // Re-applies the percentages already stored on the clip, converting them to pixels in the
        // overload.
        applyCenter(model.getClip().getCenterX(), model.getClip().getCenterY());
    }

    private void applyScale() {
        if (!isValid()) {
            return;
        }
        float scaleX = model.getClip().getScaleX();
        float scaleY = model.getClip().getScaleY();
        track.setScale(scaleX, scaleY);
    }

    /**
     * An unchanged deformation matrix resets the clip's deformation and turns it off on the track.
     * Otherwise deformation is enabled, all parts are applied, the display is resized from the
     * scissor ratio and real scissor is turned back on. The order matters: enableDeformation sets
     * a provisional ratio, applyDeformationScissor replaces it, and applyScissorRatio then reads
     * the final value.
     */
    private boolean applyScissor() {
        if (!model.getClip().checkDeformationMatrixChange()) {
            model.getClip().initDeformation();
            resetDeformation();
        } else {
            enableDeformation();
            applyDeformation();
            applyScissorRatio();
            enableRealScissor();
        }

        return true;
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformation() {
        // Size and viewport come before the scissor step because that step computes the scissor
        // ratio from the viewport size; size and viewport are each skipped when still unset (-1).
        applyDeformationSize();
        applyDeformationViewport();
        applyDeformationScissor();
        applyDeformationMatrix();
        applyDeformationShape();
        applyDeformationZOrder();
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationMatrix() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.track;

        Matrix4f mat = clip.getDeformationMatrix();
        // A null matrix leaves whatever additional matrix the track already had.
        if (mat != null) {
            track.setAdditionalMatrix(mat);
        }
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationScissor() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.getTrack();

        track.setDeformationScissor(clip.getDeformationScissor().left, clip.getDeformationScissor().top, clip.getDeformationScissor().width(), clip.getDeformationScissor().height());
        // Ratio is scissor width × viewport width ÷ (scissor height × viewport height); for
        // example 0.5 × 1080 ÷ (0.25 × 1920) = 540 ÷ 480 = 1.125. A zero height gives an infinite
        // or NaN float.
        clip.setScissorRatio(clip.getDeformationScissor().width() * clip.getDeformationViewportWidth() / (clip.getDeformationScissor().height() * clip.getDeformationViewportHeight()));
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationShape() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.track;
        float v = clip.getDeformationVerticalShape();
        float h = clip.getDeformationHorizontalShape();
        float c = clip.getDeformationCenterShape();

        // Slots 0, 1 and 2 on the track receive the horizontal, vertical and center shape values.
        track.setDeformationShape(0, h);
        track.setDeformationShape(1, v);
        track.setDeformationShape(2, c);
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationSize() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.getTrack();
        float width = clip.getDeformationSizeWidth();
        float height = clip.getDeformationSizeHeight();
        // -1 marks a size that was never set; only the width is checked, so the height is passed
        // through as is.
        if (width == -1) {
            EffectLog.warn("MTPipEffect", "cannot changeDeformationSize, set size first");
            return;
        }
        track.setDeformationSize(width, height);
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationViewport() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.getTrack();
        float width = clip.getDeformationViewportWidth();
        float height = clip.getDeformationViewportHeight();
        if (width == -1) {
            EffectLog.warn("MTPipEffect", "cannot changeDeformationViewport, set viewport first");
            return;
        }
        track.setDeformationViewport(width, height);
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void applyDeformationZOrder() {
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.track;

        track.setDeformaionZOrder(clip.getDeformationZOrder());
    }

    /**
     * 由裁剪区域计算新的显示区域大小，并应用到轨道。
     * <p>
     * Calculates the new display area size from the cropped area and applies it to the track.
     */
    public void applyScissorRatio() {
        // Reads the ratio stored by applyDeformationScissor or enableDeformation and fits it
        // inside the clip's media size.
        if (!isValid()) {
            return;
        }
        float ratio = ((MTSpeedMediaClip) model.getClip()).getScissorRatio();
        applyAspectRatio(ratio);
    }

    /**
     * Deep-copies the clip and builds a new effect at this track's start position through create,
     * so its time range is synced too. Returns null when this effect is invalid or when create
     * fails.
     */
    @Override
    public PipEffect clone() {
        if (!isValid()) {
            EffectLog.warn("MTPipEffect", "cannot clone pip effect, is not valid");
            return null;
        }
        return create(ClipUtil.deepCopy(model.getClip()), track.getStartPos());
    }

    /**
     * 重置所有4点裁剪相关信息。
     * <p>
     * Reset all 4-point clipping related information
     */
    public void resetDeformation() {
        // Turns off deformation on the track and, unless sizeFixed is set, restores the track to
        // the clip's own width and height.
        if (!isValid()) {
            return;
        }
        final MTIMediaTrack track = (MTIMediaTrack) this.getTrack();
        MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        // 停止裁剪
        track.enableDeformation(false);
        // 重置数据
        if (!sizeFixed) {
            track.setWidthAndHeight(clip.getWidth(), clip.getHeight());
        }
    }

    /**
     * Returns null if the editor reference is missing or cleared, the player is null, the model or
     * clip is null, or the editor's output config is null. Otherwise it prepares the clip with the
     * editor context and builds the track through EditHelper.
     */
    @Override
    protected MTITrack createTrack(final MTPipModel model) {
        Reference<SimpleAldaTro> editor = EditorManager.getInstance().getEditorRef();
        if (editor == null || editor.get() == null) {
            EffectLog.error("MTPipEffect", "cannot create pip effect, editor is release, mediakit is release");
            return null;
        }

        if (editor.get().getPlayer() == null) {
            EffectLog.error("MTPipEffect", "cannot create pip effect, player is null, mediakit is release");

            return null;
        }

        if (model == null || model.getClip() == null) {
            EffectLog.warn("MTPipEffect", "cannot create pip effect, clip is null:");
            return null;
        }

        final MTSingleMediaClip clip = model.getClip();
        EditHelper editHelper = new EditHelper();
        // The clip is prepared before the output config check, so it is prepared even when null is
        // returned afterward.
        EditHelper.prepareClip(editor.get().getContext(), clip);
        MediaOutputConfig mtmvInfo = editor.get().getModel();
        if (mtmvInfo == null) {
            EffectLog.warn("MTPipEffect", "cannot create pip effect, mtmvinfo is null:");
            return null;
        }

        return editHelper.createTrack(clip, mtmvInfo);
    }

    @Override
    public void syncFromModel() {
        // A full refresh: every update item is applied under the player lock.
        invalidateItem(MTMediaTimelineUpdateItem.ALL);
    }

    public void enableRealScissor() {
        if (!isValid()) {
            return;
        }
        MTIMediaTrack track = (MTIMediaTrack) this.getTrack();
        track.enableRealScissor(true);
    }

    /**
     * 解锁编辑，并重新应用变速。
     *
     * @see #lockAndRefresh
     */
    public void unlockAndRefresh() {
        // The player is locked for the edit when it was unlocked, and unlocked again after it.
        boolean isBoundingPointChanged = getPlayer().tryLock(false);
        unlockEditing();
        if (isBoundingPointChanged) {
            getPlayer().unlockPlayer();
        }
    }

    /**
     * Null when the effect is invalid, so callers must check before use.
     */
    public MTSingleMediaClip getClip() {
        if (!isValid()) {
            return null;
        }
        return model.getClip();
    }

    protected boolean initModel(final MTPipModel model, final MTITrack track) {
        // The business is set up before the checks, so it exists even when false is returned.
        super.initBusiness(model, track);
        //-------Check----------
        if (!TrackEffectUtils.isTrackValid(track)) {
            return false;
        }

        if (model.getClip() == null) {
            return false;
        }

        //-------Init----------
        resetLayerVertexMarks();

        return true;
    }

    /**
     * The base sync runs before the validity check, so base state updates even when the track is
     * unusable.
     */
    public void invalidateItem(final MTMediaTimelineUpdateItem updateItem) {
        super.syncFromModel();
        if (!isValid()) {
            EffectLog.warn("MTPipEffect", "cannot invalidate, track is not valid");
            return;
        }
        // Same pattern as unlockAndRefresh: a player locked here is unlocked after the update.
        boolean isBoundingPointChanged = getPlayer().tryLock(false);
        applyUpdateItem(updateItem);
        if (isBoundingPointChanged) {
            getPlayer().unlockPlayer();
        }
    }

    @Override
    protected void refreshModels(final Object param, final MTITrack track) {
        if (!isValid()) {
            return;
        }
        // Ignores both arguments and refreshes keyframes from the editor's model and this effect's
        // own track.
        business.refreshModelsForKeyFrames(getEditor().getModel(), this.track);
    }

    /**
     * ALL runs every step in a fixed order: speed, flip, rotation, center, scale, volume, scissor,
     * stabilization, touch flags, repeat, play duration. A single item runs only its step. Speed
     * runs only for speed clips and volume only for video clips. Nothing here locks the player;
     * invalidateItem does that.
     */
    public void applyUpdateItem(final MTMediaTimelineUpdateItem updateItem) {
        if ((updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.SPEED) && model.getClip() instanceof MTSpeedMediaClip) {
            applySpeed();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.FLIP) {
            applyFlip();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.ROTATE) {
            applyRotation();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.CENTER) {
            applyCenter();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.SCALE) {
            applyScale();
        }
        if ((updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.VOLUME) && model.getClip().getType() == MTMediaClipType.TYPE_VIDEO) {
            applyVolume();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.SCISSOR) {
            applyScissor();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.VIDEO_STABILIZATION) {
            applyVideoStabilization();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.TOUCH_EVENT_FLAG) {
            applyTouchEventFlag();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.REPEAT_PLAY) {
            applyRepeatPlay();
        }
        if (updateItem == MTMediaTimelineUpdateItem.ALL || updateItem == MTMediaTimelineUpdateItem.PLAY_DURATION) {
            applyPlayDuration();
        }
    }

    /**
     * Always reports success; the order is stored on both the base and the model.
     */
    public boolean updateZOrder(final int zOrder) {
        setZOrder2(zOrder);
        return true;
    }

    /**
     * 应用4点裁剪效果。
     * <p>
     * Apply the four-point cropping effect.
     */
    public void enableDeformation() {
        // Deformation is switched on and rectangle scissor off. The ratio from the track's current
        // size is provisional, and applyScissor replaces it through applyDeformationScissor.
        if (!isValid()) {
            return;
        }
        final MTIMediaTrack track = (MTIMediaTrack) this.getTrack();
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        // 启动裁剪
        track.enableDeformation(true);
        // 关闭矩形裁剪
        track.enableRealScissor(false);
        clip.setScissorRatio(track.getWidth() / track.getHeight());
    }

    /**
     * 锁定编辑，期间清除变速效果；编辑完成后调用{@link #unlockAndRefresh()}解锁。
     */
    public void lockAndRefresh() {
        // Pairs with unlockAndRefresh: speed effects stay cleared until unlockEditing reapplies
        // them.
        boolean isBoundingPointChanged = getPlayer().tryLock(false);
        lockEditing();
        if (isBoundingPointChanged) {
            getPlayer().unlockPlayer();
        }
    }

    @Override
    public void setAlpha2(float alpha) {
        // The alpha goes through GeometryUtils.ensureFinite with a fallback of 1 before it is
        // stored on both the base and the model.
        alpha = GeometryUtils.ensureFinite(alpha, 1f);
        super.setAlpha2(alpha);
        if (model != null) {
            ((MTPipModel) model).setAlpha(alpha);
        }
    }

    @Override
    public int getTrackId() {
        return super.getTrackId();
    }

    /**
     * Stores the percentages on the clip first, then converts them with the editor's
     * added-location size: 1080×1920 with center 0.5, 0.25 gives (540, 480). If that size is null,
     * the clip keeps the new values but the track is not moved.
     */
    @Override
    protected void applyCenter(final float centerPercentX, final float centerPercentY) {
        if (!isValid()) {
            return;
        }

        model.getClip().setCenterY(centerPercentY);
        model.getClip().setCenterX(centerPercentX);

        Pair<Integer, Integer> size;
        size = getEditor().getAddedLocationSize(this);
        if (size == null) {
            EffectLog.warn("MTPipEffect", "cannot setCenterReal, size is null");
            return;
        }
        long sizeWidth = size.first;
        long sizeHeight = size.second;

        EffectLog.debug("MTPipEffect", "setCenterReal, AddedLocationSize:" + sizeWidth + ", height:" + sizeHeight);
        long xCenter = (long) (sizeWidth * model.getClip().getCenterX());
        long yCenter = (long) (sizeHeight * model.getClip().getCenterY());
        track.setCenter(xCenter, yCenter);
    }

    /**
     * The checks run in order and stop at the first failure, so the base check runs only when the
     * model, clip, editor and player all exist.
     */
    @Override
    public boolean isValid() {
        return model != null && ((MTPipModel) model).getClip() != null && getEditor() != null && getPlayer() != null && super.isValid();

    }

    /**
     * Fails when the base load fails, the effect is invalid, or the given model is not a pip
     * model.
     */
    @Override
    public boolean loadFromModel(final MTBaseEffectModel model) {
        if (!super.loadFromModel(model)) {
            return false;
        }

        return isValid() && model instanceof MTPipModel;
    }

    @Override
    public void setStartTime2(final long startTime) {
        super.setStartTime2(startTime);
        if (model != null) {
            ((MTPipModel) model).setStartTime(startTime);
        }
    }

    /**
     * The track id is read before super.release so it can still be logged afterward; it is -1 when
     * the effect was invalid.
     */
    @Override
    public boolean release() {
        boolean isValid = isValid();
        int trackId = isValid ? track.getTrackID() : -1;
        boolean released = super.release();
        EffectLog.debug("MTPipEffect", "release PIP, " + (isValid ? trackId : "not valid"));

        return released;
    }

    /**
     * The flag is written to the base, the clip and the model, so all three agree.
     */
    @Override
    public void setTouchEventFlag2(String touchEventFlag) {
        super.setTouchEventFlag2(touchEventFlag);
        getClip().setTouchEventFlag(touchEventFlag);
        if (null != model) {
            ((MTPipModel) model).setTouchEventFlag(touchEventFlag);
        }
    }

    @Override
    public void setZOrder2(final int zOrder) {
        super.setZOrder2(zOrder);
        if (model != null) {
            ((MTPipModel) model).setZOrder(zOrder);
        }
    }

    /**
     * 添加关键帧
     *
     * @param keyFrameBean    关键帧信息
     * @param needPushHistory 传给关键帧业务类的标记
     * @param prevBusiness    另一个效果
     * @return 返回状态
     */
    public long updateKeyframe(MTITrack.MTTrackKeyframeInfo keyFrameBean, boolean needPushHistory, TrackEffect<?, ?> prevBusiness) {
        // The cast relies on createKeyFrameBusiness supplying a PipKeyFrameBusiness; the return
        // value is whatever addKeyFrameAt reports.
        return ((PipKeyFrameBusiness) business).addKeyFrameAt(keyFrameBean, needPushHistory, prevBusiness);
    }

    /**
     * 应用长宽比。
     * <p>
     * Apply aspect ratio.
     */
    public void applyAspectRatio(final float ratio) {
        // Fits the ratio inside the media size. For media 1920×1080 and ratio 2: 1920×960, since
        // 960/1080 ≤ 1. For media 1000×500 and ratio 1.5: 1000×666.7 overflows the height (r =
        // 1.33), so both sides are divided down to 750×500. A ratio of exactly 1 takes the
        // height-first branch.
        if (!isValid()) {
            return;
        }
        final MTSpeedMediaClip clip = (MTSpeedMediaClip) model.getClip();
        final MTIMediaTrack track = (MTIMediaTrack) this.track;
        float mediaWidth = clip.getWidth();
        float mediaHeight = clip.getHeight();
        float displayWidth;
        float displayHeight;
        if (ratio > 1.0f) {
            displayWidth = mediaWidth;
            displayHeight = displayWidth / ratio;
            float r = displayHeight / mediaHeight;
            if (r > 1.0f) {
                displayWidth = displayWidth / r;
                displayHeight = displayHeight / r;
                clip.setShowWidthAndHeight(displayWidth, displayHeight);
            } else {
                clip.setShowWidthAndHeight(displayWidth, displayHeight);
            }
        } else {
            displayHeight = mediaHeight;
            displayWidth = displayHeight * ratio;
            float r = displayWidth / mediaWidth;
            if (r > 1.0f) {
                displayWidth = displayWidth / r;
                displayHeight = displayHeight / r;
                clip.setShowWidthAndHeight(displayWidth, displayHeight);
            } else {
                clip.setShowWidthAndHeight(displayWidth, displayHeight);
            }
        }
        track.setWidthAndHeight(clip.getShowWidth(), clip.getShowHeight());
    }

    @Override
    protected KeyFrameForEffectBusiness createKeyFrameBusiness() {
        // The business is linked back to this effect before it is returned.
        PipKeyFrameBusiness business = new PipKeyFrameBusiness("MTPipEffect");
        business.setEffect(this);
        return business;
    }

    /**
     * 应用音量。
     * <p>
     * Apply volume.
     */
    public boolean applyVolume() {
        // The cast assumes a video clip, which applyUpdateItem guarantees. The volume array is
        // cleared and one level is set at time 0, so any earlier time-based volume points are
        // dropped.
        if (!isValid()) {
            return false;
        }
        final MTVideoClip clip = (MTVideoClip) model.getClip();
        int audioTimescaleMode = clip.getAudioTimescaleMode();
        track.setAudioTimescaleMode(audioTimescaleMode);
        final MusicValue volume = clip.getOriMusics();
        track.cleanVolumeArray();
        track.setVolumeAtTime(volume.getVolumn(), 0L);
        track.setAudioFadeOutDuration(volume.getAudioFadeOutDuration());
        return true;
    }

    /**
     * 应用媒体播放时长。
     * <p>
     * Apply media play duration.
     */
    public void applyPlayDuration() {
        if (!isValid()) {
            return;
        }
        final MTSingleMediaClip singleClip = model.getClip();
        long duration = singleClip.getPlayDuration();
        // -1 marks an unset play duration, which leaves the track's duration unchanged.
        if (duration != -1L) {
            getTrack().setPlayDuration(duration);
        }
    }

    /**
     * 应用素材重复播放。
     * <p>
     * Apply media repeat play.
     */
    public void applyRepeatPlay() {
        if (!isValid()) {
            return;
        }
        final MTSingleMediaClip clip = model.getClip();
        // Copies the clip's repeat flag straight onto the track.
        getTrack().setRepeat(clip.isRepeatPlay());
    }

    @Override
    public void onTrackUpdated(MediaOutputConfig mtmvInfo, MTITrack track, int retCode) {
        // After the base handling, the clip's stored dimensions are refreshed against the editor's
        // output size; this is skipped when that size is null.
        super.onTrackUpdated(mtmvInfo, track, retCode);
        Pair<Integer, Integer> outputSize = editorRef.get().getAddedLocationSize(this);
        if (outputSize == null) {
            return;
        }
        //刷新下对应的Clip的尺寸
        model.getClip().refreshClipModel(mtmvInfo, track, outputSize);
    }

    /**
     * 应用TouchEventFlag。
     * <p>
     * Apply TouchEventFlag.
     */
    public void applyTouchEventFlag() {
        if (!isValid()) {
            return;
        }
        // Re-sends the clip's touch flag and adsorb flags through the setters, which also write
        // them back to the model.
        final MTSingleMediaClip singleClip = model.getClip();
        setTouchEventFlag2(singleClip.getTouchEventFlag());
        setTrackAdsorbFlags2(singleClip.getTrackAdsorbFlags());
    }

    /**
     * 应用防抖Flags。
     * <p>
     * Apply video stabilization flags.
     */
    public void applyVideoStabilization() {
        // Acts only for video clips on an MTMVTrack; every other case returns quietly.
        if (!isValid()) {
            return;
        }
        final MTSingleMediaClip singleClip = model.getClip();
        if (singleClip.getType() != MTMediaClipType.TYPE_VIDEO) {
            return;
        }

        if (!(track instanceof MTMVTrack)) {
            return;
        }

        MTMVTrack mtmvTrack = (MTMVTrack) track;
        MTVideoClip videoClip = (MTVideoClip) singleClip;
        mtmvTrack.setStabilizationMode(videoClip.getVideoStabilizationMode(), videoClip.getVideoStabilizationZOrder());
        EffectLog.debug("MTPipEffect", "pip changeClipVideoStabilizationMode, " + videoClip.getVideoStabilizationMode());
    }
}
