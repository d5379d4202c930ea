/*
 * Wraps a filter track whose shader takes a matting colour, an intensity and a percent as
 * uniforms, and keeps these values and the z order in an MTFilterModel. Instances come from create
 * or createWithShader, which fill the model before construction; initTrack then creates the
 * keyframe business and checks the track. The static helpers read and write the same uniforms on
 * keyframe infos, multiplying intensity by 200 on write and dividing by 200 on read. refresh
 * pushes every stored value to the track and then reloads keyframes from the model, and each
 * setter reports the change to the editor only while no keyframes exist.
 */
package app.effect;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.effect.config.MTBaseRangeConfig;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.effect.keyframe.FilterKeyframeBusiness;
import com.renvozo.library.mtmediakit.effect.keyframe.KeyFrameForEffectBusiness;
import com.renvozo.library.mtmediakit.model.timeline.MTBaseEffectModel;
import com.renvozo.library.mtmediakit.model.timeline.MTFilterModel;
import com.renvozo.media.mtmvcore.MTFilterTrack;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.opengl.GLShaderParam;
import com.renvozo.opengl.Graphics;

import log.EffectLog;
import app.media.util.ClipUtil;
import app.media.util.ColorUtils;
import app.media.util.TrackEffectUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 滤镜轨道
 */
public class FilterEffect extends TrackEffect<MTFilterTrack, MTFilterModel> {

    static {
        // Registers zero defaults for uPercent and uIntensity once, when the class loads, before
        // the first FilterEffect is built.
        GLShaderParam param = new GLShaderParam(256, 128);
        param.setUniformValue("uPercent", 0f);
        param.setUniformValue("uIntensity", 0f);
        Graphics.registerShaderParam(param);
    }

    public static String TAG = "MTFilterEffect";

    public static FilterEffect create(long startTime, long duration) {
        // Uses shader id 256 and passes no existing track, which leaves track creation to the
        // constructor.
        return createWithShader(256, null, startTime, duration);
    }

    /**
     * @param shaderId 滤镜ID
     */
    static FilterEffect createWithShader(int shaderId, MTITrack track, long startTime, long duration) {
        MTFilterModel model = (MTFilterModel) createModel(MTMediaEffectType.Filter, "", track, startTime, duration);

        // The shader id must be in the model before construction, because createTrack reads it
        // from there when no valid track is given.
        model.setShaderId(shaderId);
        FilterEffect effect = new FilterEffect(model, track);
        // initTrack checks the track the constructor bound; if that track is not valid, the caller
        // gets null instead of an effect.
        if (!effect.initTrack(model, effect.getTrack())) {
            return null;
        }
        return effect;
    }

    /**
     * Stores intensity multiplied by 200 in the keyframe's uniform map and creates the map if it
     * is absent; for example, 0.5 is stored as 100. A null info is ignored.
     */
    public static void setIntensityUniform(MTFilterTrack.MTFilterTrackKeyframeInfo info, float intensity) {
        if (info ==  null) return;

        MTFilterTrack.MTFilterTrackKeyframeInfo keyframeInfo = info;
        if (keyframeInfo.uniforms == null) {
            keyframeInfo.uniforms = new HashMap<>(0);
        }

        keyframeInfo.uniforms.put("uIntensity", intensity * 200.0f);
    }

    /**
     * Stores percent unscaled and creates the map if needed; a null info is ignored.
     */
    public static void setPercentUniform(MTFilterTrack.MTFilterTrackKeyframeInfo info, float percent) {
        if (info == null) return;

        MTFilterTrack.MTFilterTrackKeyframeInfo keyframeInfo = info;
        if (keyframeInfo.uniforms == null) {
            keyframeInfo.uniforms = new HashMap<>(0);
        }

        keyframeInfo.uniforms.put("uPercent", percent);
    }

    /**
     * Gives a keyframe an empty uniform map if it has none and returns the same object; keyFrame
     * must not be null.
     */
    public static MTFilterTrack.MTFilterTrackKeyframeInfo ensureUniforms(MTFilterTrack.MTFilterTrackKeyframeInfo keyFrame) {
        if (keyFrame.uniforms == null) {
            keyFrame.uniforms = new HashMap<>(0);
        }
        return keyFrame;
    }

    /**
     * The inverse of setIntensityUniform: a stored 100 reads back as 0.5. A null info, a missing
     * map or a missing key all read as 0.
     */
    public static float getIntensityUniform(MTFilterTrack.MTFilterTrackKeyframeInfo info) {
        if (info == null) return 0f;
        MTFilterTrack.MTFilterTrackKeyframeInfo keyframe = info;
        Map<String,Float> uniforms= keyframe.uniforms;
        if ( uniforms== null) return 0f;
        Float intensity = uniforms.get("uIntensity");
        return intensity == null ? 0f : intensity / 200.0f;
    }

    /**
     * Returns the stored uPercent as it is, or 0 when the info, the map or the key is absent.
     */
    public static float getPercentUniform(MTFilterTrack.MTFilterTrackKeyframeInfo info) {
        if ( info== null) return 0f;
        MTFilterTrack.MTFilterTrackKeyframeInfo keyframe = info;
        Map<String,Float> uniforms= keyframe.uniforms;
        if ( uniforms== null) return 0f;
        Float percent = uniforms.get("uPercent");
        return percent == null ? 0f : percent;
    }

    protected FilterEffect(MTFilterModel model, MTITrack track) {
        // Casts the track to MTFilterTrack and uses a fresh MTRangeConfig; the type name only
        // appears in the creation log.
        super(model, (MTFilterTrack) track, new MTRangeConfig(), MTMediaEffectType.Filter.name());
    }

    /**
     * 设置shader 参数
     *
     * @param valueName 参数名
     * @param values    参数值
     */
    protected void setUniformValues(String valueName, float[] values) {

        // Skips silently when the track is released or the editor is gone, while the calling
        // setters still update the model.
        if (!isValid()) {
            return;
        }

        // Arrays of 1 to 4 floats go to the matching setUniformValue overload; any other length,
        // including an empty array, throws.
        int length = values.length;
        if (length == 1) {

            track.setUniformValue(valueName, values[0]);
        } else if (length == 2) {
            track.setUniformValue(valueName, values[0], values[1]);
        } else if (length == 3) {
            track.setUniformValue(valueName, values[0], values[1], values[2]);
        } else if (length == 4) {
            track.setUniformValue(valueName, values[0], values[1], values[2], values[3]);
        } else {
            throw new RuntimeException(TAG + "not support:" + length);
        }
    }

    @Override
    public void syncFromModel() {
        // Geometry is applied first; refresh then pushes the filter uniforms and reloads the
        // keyframes.
        super.syncFromModel();
        refresh();
    }

    @Override
    public void notifyChanged() {
        // While any keyframes are present, changes are not forwarded to the editor's updateEffect;
        // without keyframes the base behaviour runs.
        boolean hasKeyFrame = business.hasKeyFrames();
        if (!hasKeyFrame) {
            super.notifyChanged();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each setter below also writes the model and calls notifyChanged, so one refresh can
        // issue several notifications.
        if (isValid() && model != null) {
            setColorRgba(((MTFilterModel) model).getColorRgba());
            setIntensity(model.getIntensity());
            setPercent(model.getPercent());
            setZOrder2(model.getZOrder());

            flushKeyframes();
        } else {
            EffectLog.warn(TAG, "cannot invalidate, not valid");
        }
    }

    @Override
    public void setZOrder2(int zOrder) {
        super.setZOrder2(zOrder);
        model.setZOrder(zOrder);
        notifyChanged();
    }


    public long resolveFrameTime(long localTime) {
        // Delegates to the keyframe business with no keyframe data and returns its long result.
        return business.addOrUpdateKeyFrameReal(localTime, null, null, null, false, 1);
    }

    @Override
    public TrackEffect clone() {
        if (!isValid()) {
            return null;
        }

        // The copy starts on a new default-shader track with the same start time and duration.
        FilterEffect copyEffect = create(getStartTime2(), getDuration());
        // extractChangeData returns the live model, so it is deep-copied before any edit. The copy
        // then takes the new effect's id and its own cloned range config, so the two effects share
        // neither.
        MTFilterModel copyModel = ClipUtil.deepCopy(extractChangeData(), MTFilterModel.class);
        copyModel.setSpecialId(copyEffect.getSpecialId());
        copyModel.setAttrsConfig((MTBaseRangeConfig) rangeConfig.clone());
        // loadFromModel binds the copied model and config to the copy's track.
        copyEffect.loadFromModel(copyModel);
        return copyEffect;
    }

    @Override
    protected KeyFrameForEffectBusiness createKeyFrameBusiness() {
        // Filter effects use FilterKeyframeBusiness instead of the base business, linked back to
        // this effect.
        KeyFrameForEffectBusiness<MTFilterTrack.MTFilterTrackKeyframeInfo> business = new FilterKeyframeBusiness(TAG);
        business.setEffect(this);
        return business;
    }

    @Override
    protected MTITrack createTrack(MTFilterModel model) {
        return MTFilterTrack.createWithShaderId(model.getShaderId(), true, model.getStartTime(), model.getDuration());
    }

    @Override
    public MTBaseEffectModel createDefaultModel() {
        // Deep-copies the current model using its runtime class, so a subclass of MTFilterModel
        // keeps its type.
        return ClipUtil.deepCopy(extractChangeData(), model.getClass());
    }

    @Override
    public <T extends MTBaseEffectModel> T extractChangeData() {
        return super.extractChangeData();
    }

    protected boolean initTrack(MTFilterModel effectPara, MTFilterTrack track) {
        // The business is created before the track check, so it exists even when this returns
        // false.
        super.initBusiness(effectPara, track);
        if (!TrackEffectUtils.isTrackValid(track)) {
            return false;
        }

        setEffectType(MTMediaEffectType.Filter);
        return true;
    }

    public void setColorRgba(int[] colorRgb) {
        float[] colorRGBA = new float[4];
        // Each channel is divided by 255; for example, {255, 0, 0, 255} becomes {1, 0, 0, 1}.
        // colorRgb needs at least four entries.
        colorRGBA[0] = colorRgb[0] / 255.0f;
        colorRGBA[1] = colorRgb[1] / 255.0f;
        colorRGBA[2] = colorRgb[2] / 255.0f;
        colorRGBA[3] = colorRgb[3] / 255.0f;

        float[] colorLRGBA = new float[3];
        // The Lab conversion yields integers, which are copied into a three-float array for the
        // second uniform.
        int[] colorLAB = ColorUtils.rgbToLab(colorRgb);
        colorLRGBA[0] = colorLAB[0];
        colorLRGBA[1] = colorLAB[1];
        colorLRGBA[2] = colorLAB[2];

        setUniformValues("uMattingColorRgba", colorRGBA);
        setUniformValues("uMattingColorLab", colorLRGBA);

        model.setColorRgba(colorRgb);
        notifyChanged();
    }

    public void setIntensity(float intensity) {
        // The shader receives 200 times the value, so 0.5 becomes 100, while the model keeps 0.5;
        // this matches the keyframe helpers above.
        float xintensity = 200.0f * intensity;
        setUniformValues("uIntensity", new float[]{xintensity});
        model.setIntensity(intensity);
        notifyChanged();
    }

    public void setPercent(float percent) {
        // The shader and the model get the same value, unscaled.
        setUniformValues("uPercent", new float[]{percent});
        model.setPercent(percent);
        notifyChanged();
    }
}
