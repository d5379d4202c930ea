package app.effect;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.effect.keyframe.KeyFrameForEffectBusiness;
import com.renvozo.library.mtmediakit.effect.keyframe.TrackMatteKeyframeBusiness;
import com.renvozo.library.mtmediakit.model.timeline.MTTrackMatteModel;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack;

import app.media.util.ClipUtil;
import app.media.util.TrackEffectUtils;

/**
 * 遮罩轨道: a matte that shows the effect it is bound to (see MTRangeConfig) only inside its
 * shape.
 */
public class MatteEffect extends TrackEffect<MTTrkMatteEffectTrack, MTTrackMatteModel> {
    public static final String TAG = "MTMatteEffect";

    private int layerIndex;

    protected MatteEffect(MTTrackMatteModel model, MTITrack track) {
        super(model, (MTTrkMatteEffectTrack) track, new MTRangeConfig(), MTMediaEffectType.MATTE.name());
    }

    /**
     * @param duration -1 for the whole timeline
     * @return null when no track could be made
     */
    public static MatteEffect create(long startTime, long duration) {
        MTTrackMatteModel model = (MTTrackMatteModel) createModel(MTMediaEffectType.MATTE, "", null, startTime, duration);
        MatteEffect effect = new MatteEffect(model, null);
        effect.initBusiness(model, effect.getTrack());
        if (!TrackEffectUtils.isTrackValid(effect.getTrack())) {
            return null;
        }
        effect.setEffectType(MTMediaEffectType.MATTE);
        return effect;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    /**
     * The matte's shape: mask type, path size and scale, roundness, feathering and whether the
     * inside or the outside shows.
     */
    public void setMatteParams(int maskType, float width, float height, float scaleX, float scaleY,
                               float circular, int eclosion, boolean reverse) {
        model.setMaskType(maskType);
        model.setWidth(width);
        model.setHeight(height);
        model.setRadioDegree(circular);
        setScale(scaleX, scaleY);
        if (isValid()) {
            track.setMatteParams(maskType, width, height, circular, eclosion, reverse);
        }
    }

    @Override
    public TrackEffect clone() {
        if (!isValid()) {
            return null;
        }
        MatteEffect copyEffect = create(getStartTime2(), getDuration());
        if (copyEffect == null) {
            return null;
        }
        MTTrackMatteModel copyModel = ClipUtil.deepCopy(extractChangeData(), MTTrackMatteModel.class);
        copyModel.setSpecialId(copyEffect.getSpecialId());
        copyModel.setAttrsConfig(rangeConfig.clone());
        copyEffect.loadFromModel(copyModel);
        return copyEffect;
    }

    @Override
    protected MTITrack createTrack(MTTrackMatteModel model) {
        return MTTrkMatteEffectTrack.create(model.getStartTime(), model.getDuration());
    }

    @Override
    protected KeyFrameForEffectBusiness createKeyFrameBusiness() {
        KeyFrameForEffectBusiness<MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo> business = new TrackMatteKeyframeBusiness(TAG);
        business.setEffect(this);
        return business;
    }
}
