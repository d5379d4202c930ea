/*
 * Binds one native track to the effect model that mirrors its state, together with a range config
 * and a keyframe business. The constructor reuses a passed track if it is valid; otherwise it
 * builds one through the subclass's createTrack and stores the new track's id in the model.
 * initBusiness must run before any keyframe method, because business is only assigned there. Most
 * setters write to both the track and the model and do nothing once isValid fails, which happens
 * after release or once the editor is gone. extractChangeData fills the live model with the id,
 * tag and range config, and loadFromModel rebinds a different model to the same track.
 */
package app.effect;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import log.EffectLog;
import app.media.util.GeometryUtils;
import app.media.util.TrackEffectUtils;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.effect.keyframe.KeyFrameForEffectBusiness;
import com.renvozo.library.mtmediakit.model.MTBorder;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.library.mtmediakit.model.timeline.MTFilterModel;
import com.renvozo.library.mtmediakit.model.timeline.MTMusicModel;
import com.renvozo.library.mtmediakit.model.timeline.MTPipModel;
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel;
import com.renvozo.library.mtmediakit.model.timeline.MTTrkSpriteModel;
import com.renvozo.media.mtmvcore.MTBoundingPoint;
import com.renvozo.media.mtmvcore.MTDetectionTrack;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础轨道包装基类
 *
 * @param <T> 类型轨道
 */
public abstract class TrackEffect<T extends MTITrack, M extends MTBaseEffectModel> extends EffectBase {

    /**
     * Null after release, or when construction found no valid track; isValid depends on it.
     */
    protected T track;
    protected M model;
    protected MTRangeConfig rangeConfig;
    /**
     * Only assigned in initBusiness; every keyframe method depends on it.
     */
    protected KeyFrameForEffectBusiness business;
    private MTDetectionTrack detectionTrack;
    /**
     * -100000 marks that no z order has been set; setDetectionTrack only forwards a value other
     * than this.
     */
    private int zOrder = -100000;
    @NonNull
    private List<MTBorder> borders = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param model      effect模型
     * @param track      与effect关联的轨道
     * @param rangeConfig 范围控制信息
     */
    protected TrackEffect(M model, T track, MTRangeConfig rangeConfig, String tag) {
        // EffectBase's constructor has already generated the id, so the model adopts it.
        model.setSpecialId(getSpecialId());
        setConfigPath(model.getConfigPath());

        boolean isTrackValid = TrackEffectUtils.isTrackValid(track);
        // A non-null but invalid track is only logged here and then replaced below.
        if (track != null && !isTrackValid) {
            EffectLog.warn("MTBaseEffect", "create effect by track fail, track is not valid, " + TrackEffectUtils.describeTrack(track));
        }
        if (!isTrackValid) {
            // Falls back to building a fresh track from the model. If that also fails, nothing is
            // bound, so track and model stay null and isValid stays false.
            track = (T) createTrack(model);
            if (!TrackEffectUtils.isTrackValid(track)) {
                EffectLog.warn("MTBaseEffect", "cannot create effect, is not valid, path:" + model.getConfigPath());
                return;
            }
            // Only a newly created track writes its id into the model; a reused track leaves the
            // model's effect id as it is.
            model.setEffectId(track.getTrackID());
        }

        bindTrackAndModel(track, rangeConfig, model);

        EffectLog.debug("MTBaseEffect", "create track," + tag + TrackEffectUtils.describeTrack(track));
    }

    private boolean applyCenterKeyframe(float posX, float posY) {
        if (!isValid()) {
            return false;
        }
        // Does nothing when keyframes are disabled; setCenter still applies the plain centre
        // afterwards.
        if (!isKeyframeReady()) {
            return false;
        }

        // Non-finite coordinates fall back to 0.5, for example NaN x becomes 0.5. The substitution
        // only affects the keyframe; applyCenter still receives the caller's values.
        if (!GeometryUtils.isFiniteFloat(posX)) {
            posX = 0.5f;
        }
        if (!GeometryUtils.isFiniteFloat(posY)) {
            posY = 0.5f;
        }

        track.setKeyframeCenter(posX, posY);
        // Passes the track so the model can refresh its keyframe data; no project is passed on.
        refreshModels(null, this.track);
        return true;
    }

    private boolean applyScaleKeyframe(float scale) {
        if (!isValid()) {
            return false;
        }
        if (!isKeyframeReady()) {
            return false;
        }

        // A non-finite scale falls back to 1.0; only one scale value is keyframed.
        if (!GeometryUtils.isFiniteFloat(scale)) {
            scale = 1.0f;
        }

        track.setKeyframeScale(scale);
        refreshModels(null, this.track);
        return true;
    }

    /**
     * Picks the model class from the effect type and seeds the config path, start time and
     * duration; track is not read here.
     */
    protected static MTBaseEffectModel createModel(MTMediaEffectType type, String configPath, MTITrack track, long startTime, long duration) {
        MTBaseEffectModel model = null;
        switch (type) {
            case PIP:
                model = new MTPipModel();
                break;
            case MUSIC:
                model = new MTMusicModel();
                break;
            case MATTE:
                model = new MTTrackMatteModel();
                break;
            case Filter:
                model = new MTFilterModel();
                break;
            case TRK_SPRITE:
                model = new MTTrkSpriteModel();
                break;
            default:
                break;
        }

        model.setConfigPath(configPath);
        model.setStartTime(startTime);
        model.setDuration(duration);
        return model;
    }

    public PointF getCenter() {
        if (isValid()) {
            // Returns (0, 0) instead of reading an invalid track.
            return new PointF(track.getCenterX(), track.getCenterY());
        }
        return new PointF(0f, 0f);
    }

    public MTDetectionTrack getDetectionTrack() {
        return detectionTrack;
    }

    public long getDuration() {
        // -1 signals an invalid track rather than a real duration.
        long duration = -1;
        if (isValid()) {
            duration = track.getDuration();
        } else {
            EffectLog.error("MTBaseEffect", "cannot getDuration, track is not valid");
        }
        return duration;
    }

    public M getModel() {
        return model;
    }

    public boolean isKeyframeReady() {
        // Both keyframe state queries go through business, so initBusiness must have run first.
        return business.isKeyFrameEnabled();
    }

    public boolean isKeyframeActive() {
        return business.isSyncKeyFrameWithClipOrPip();
    }

    public <T extends MTITrack.MTBaseKeyframeInfo> T getKeyframeInfo(long currentEditorTime) {
        // The cast is unchecked: the caller's type must match the keyframe info the business
        // returns, or a ClassCastException appears where the result is used.
        T info = (T) business.getKeyFrameAtTime(currentEditorTime);
        return info;
    }

    public float getRotation() {
        if (isValid()) {
            return track.getRotateAngle();
        }
        return 0f;
    }

    public float getScaleX2() {
        return track.getScaleX();
    }

    public float getScaleY2() {
        return track.getScaleY();
    }

    public long getStartTime2() {
        // Returns -1 and logs when the track is invalid.
        if (isValid()) {
            return track.getStartPos();
        }
        EffectLog.error("MTBaseEffect", "cannot getStartTime, track is not valid");
        return -1;
    }

    public T getTrack() {
        return track;
    }

    protected boolean initBusiness(M model, T track) {
        // Subclasses choose the business through createKeyFrameBusiness; model and track are not
        // used here.
        business = createKeyFrameBusiness();
        return true;
    }

    public void resetLayerVertexMarks() {
        if (isValid()) {
            getTrack().setLayerVertexMarkFlags(30L);
        }
    }

    public void syncFromModel() {
        if (!isValid()) {
            return;
        }
        // Uses applyCenter and applyScale rather than setCenter and setScale, so syncing writes no
        // keyframes.
        applyCenter(model.getCenterX(), model.getCenterY());
        applyScale(model.getScaleX(), model.getScaleY());
        setRotation(model.getRotateAngle());
        setMinorZOrder(model.getMinorOrder());
    }

    /**
     * 刷新进度信息
     */
    protected void flushKeyframes() {
        business.reloadKeyFramesFromModel();
    }

    public boolean checkKeyframeAt(long time, boolean throwIfEmpty) {
        // Reports whether a keyframe at that time was removed; throwIfEmpty is passed through to
        // the business.
        boolean removed = business.removeKeyFrame(time, throwIfEmpty);
        return removed;
    }

    public boolean hasKeyframeData() {
        return business.hasKeyFrames();
    }

    public boolean hasKeyframeAt(long time) {
        return business.getKeyFrameAtTime(time) != null;
    }

    public boolean isBoundingPointChanged(int index) {
        // Only index 28 is inspected: it reports a change when the four corners of the first
        // bounding point do not all share one x. A null or empty array gives false, and any other
        // index gives true.
        if (index == 28) {
            MTBoundingPoint[] boundings = getTrack().getBoundingPointMsg();
            if (boundings != null && boundings.length != 0) {
                MTBoundingPoint bounding = boundings[0];
                float x = bounding.mTopLeft.x;
                boolean changed = x != bounding.mTopRight.x || x != bounding.mBottomLeft.x || x != bounding.mBottomRight.x;
                return changed;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void notifyChanged() {
        // Skipped when the editor is gone or isUndoAvailable returns true; otherwise the editor's
        // effect edit updates this effect on its timeline.
        if (getEditor() == null || getEditor().isUndoAvailable()) {
            return;
        }
        getEditor().getEffectEdit().updateEffect(getEditor().getTimeline(), this);
    }

    public void refreshAndSyncKeyframes() {
        // Clears the bind cache before syncing; refreshKeyframes clears it without syncing.
        resetBindCache();
        business.syncKeyFrames();
    }

    public void refreshKeyframes() {
        resetBindCache();
    }

    public void copyFromEffect(TrackEffect<?, ?> effect, MTBaseEffectModel model) {
        if (getEditor() == null || getEditor().isUndoAvailable()) {
            return;
        }

        if (effect == null) {
            return;
        }

        // Puts this effect's id and multi-target bind ids on the incoming model, so loading it
        // keeps this effect's identity and bindings; the effect argument is only null-checked.
        model.setSpecialId(getSpecialId());
        model.getAttrsConfig().mBindMultiTargetSpecialIds = getRangeConfig().mBindMultiTargetSpecialIds;
        // loadFromModel rebinds the model and config first, then syncFromModel pushes the model's
        // geometry to the track.
        loadFromModel(model);
        syncFromModel();
    }

    public void resetBindCache() {
        business.resetBindCache();
    }

    @Override
    public String getConfigPath() {
        return super.getConfigPath();
    }

    public void setAlpha2(float alpha) {
        if (isValid()) {
            track.setAlpha(alpha);
        }
    }

    public void setCenter(float posX, float posY) {
        if (isValid()) {
            // Writes a keyframe only when keyframes are enabled, then always applies the plain
            // centre.
            applyCenterKeyframe(posX, posY);
            applyCenter(posX, posY);
        }
    }

    @Override
    public int getTrackId() {
        // -1 when the track is invalid.
        int result = -1;
        if (isValid()) {
            result = track.getTrackID();
        }
        return result;
    }

    protected void applyCenter(float posX, float posY) {
        // The track gets the centre read back from the model, so the two always match whatever the
        // model stored.
        model.setCenter(posX, posY);
        float cx = model.getCenterX();
        float cy = model.getCenterY();
        track.setCenter(cx, cy);
    }

    protected void refreshModels(Object pProject, MTITrack pTrack) {
        model.refreshModelsForKeyFrames(null, pTrack);
    }

    public void setDetectionTrack(MTDetectionTrack detectTrack) {
        this.detectionTrack = detectTrack;
        // A z order set before the detection track existed is applied now; detectTrack must be
        // non-null in that case.
        if (zOrder != -100000) {
            detectTrack.setZOrder(zOrder);
        }
    }

    public void setMinorZOrder(int minorOrder) {
        if (isValid()) {
            track.setMinorZOrder(minorOrder);
            model.setMinorOrder(minorOrder);
        }
    }

    /**
     * 设置整体旋转角度
     *
     * @param rotation 当前旋转角度
     */
    public void setRotation(float rotation) {
        if (isValid()) {
            // Read back from the model, as in applyCenter.
            model.setRotateAngle(rotation);
            track.setRotateAngle(model.getRotateAngle());
        }
    }

    public void setScale(float pScaleX, float pScaleY) {
        if (isValid()) {
            // Only pScaleX goes into the keyframe; both axes go to the track and the model.
            applyScaleKeyframe(pScaleX);
            applyScale(pScaleX, pScaleY);
        }
    }

    @Override
    public boolean isValid() {
        // Requires both a valid track and a live editor, so every guarded setter becomes a no-op
        // once the editor is collected.
        return TrackEffectUtils.isTrackValid(track) && getEditor() != null;
    }

    /**
     * 设置缩放
     *
     * @param pScaleX scaleX
     * @param pScaleY scaleY
     */
    protected void applyScale(float pScaleX, float pScaleY) {
        if (!isValid()) {
            return;
        }
        track.setScale(pScaleX, pScaleY);
        model.setScale(pScaleX, pScaleY);
    }

    @Override
    public boolean loadFromModel(MTBaseEffectModel effectModel) {
        boolean loaded = super.loadFromModel(effectModel);
        if (!loaded) {
            return false;
        }
        // Keeps the current track but adopts the model and its attrs config. The cast is
        // unchecked, so the model must be of type M.
        bindTrackAndModel(track, effectModel.getAttrsConfig(), (M)effectModel);
        return true;
    }

    public void setStartTime2(long startTime) {
        if (isValid()) {
            track.setStartPos(startTime);
        } else {
            EffectLog.error("MTBaseEffect", "cannot setStartTime, track is not valid");
        }
    }

    @Override
    public boolean release() {
        // Only a valid effect releases; a second call returns false because track has been
        // cleared.
        if (isValid()) {
            String addr = TrackEffectUtils.describeTrack(track);
            track.release();
            setConfigPath(null);
            track = null;
            EffectLog.debug("MTBaseEffect", "release effect, pointer:" + addr);

            // The detection track is released together with the main track, if it is still valid.
            if (TrackEffectUtils.isTrackValid(detectionTrack)) {
                String detectAddr = TrackEffectUtils.describeTrack(detectionTrack);
                EffectLog.debug("MTBaseEffect", "release detect track, pointer:" + detectAddr);
                detectionTrack.release();
                detectionTrack  = null;
            }
            return true;
        }
        return false;
    }

    public void setTouchEventFlag2(String eventFlag) {
        if (isValid() && eventFlag != null) {
            getTrack().setTouchEventFlag(eventFlag);
            model.setTouchEventFlag(eventFlag);
        }
    }

    public void setTrackAdsorbFlags2(long flags) {
        if (isValid()) {
            getTrack().setTrackAdsorbFlags(flags);
            model.setTrackAdsorbFlags(flags);
        }
    }

    @Override
    public abstract TrackEffect clone();

    protected abstract MTITrack createTrack(M model);

    protected KeyFrameForEffectBusiness createKeyFrameBusiness() {
        KeyFrameForEffectBusiness business = new KeyFrameForEffectBusiness<>("MTBaseEffect");
        business.setEffect(this);
        return business;
    }

    public MTBaseEffectModel createDefaultModel() {
        // Subclasses that can rebuild a model must override this, as FilterEffect does.
        throw new RuntimeException("not support");
    }

    public <M extends MTBaseEffectModel> M extractChangeData() {
        // Returns the live model after filling it, not a copy; returns null when the effect is
        // invalid.
        if (isValid() && model != null) {
            fillDataToModel(model);
            return (M) model;
        }
        EffectLog.warn("MTBaseEffect", "cannot extractChangeDataToModel, " + model);
        return null;
    }

    protected <M extends MTBaseEffectModel> M fillDataToModel(M pModel) {
        if (pModel == null) {
            EffectLog.error("MTBaseEffect", "cannot fillDataToModel param is null");
            return null;
        }
        pModel.setSpecialId(getSpecialId());
        pModel.setTag(getTag());
        // The range config is assigned by reference, so later changes to rangeConfig show in the
        // model.
        pModel.setAttrsConfig(rangeConfig);
        return pModel;
    }

    public MTRangeConfig getRangeConfig() {
        return rangeConfig;
    }

    public void setVisible(boolean visible) {
        if (isValid()) {
            track.setVisible(visible);
        } else {
            EffectLog.warn("MTBaseEffect", "cannot setVisible, track is not valid");
        }
    }

    public void setZOrder2(int zOrder) {
        // Stored even when the effect is invalid, so setDetectionTrack can apply it later.
        this.zOrder = zOrder;
        if (isValid()) {
            track.setZOrder(zOrder);
        }
    }

    protected void bindTrackAndModel(T track, MTRangeConfig config, M model) {
        // Replaces all three references without releasing the old ones.
        this.track = track;
        this.rangeConfig = config;
        this.model = model;
    }

    /**
     * A hook with no default behaviour, for subclasses to override.
     */
    public void onTrackUpdated(MediaOutputConfig config, MTITrack track, int zOrder) {
    }
}
