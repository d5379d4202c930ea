package edit;

import android.util.Pair;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.constants.MTMediaSpecialIdConstants;
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig;
import com.renvozo.library.mtmediakit.model.KeyFrameAction;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.effect.EffectBase;
import app.effect.PipEffect;
import app.effect.TrackEffect;
import callback.EffectArgs;

/** The editor's effects: which are valid and selectable, which play at a time, adding and removing. */
public class EffectEdit extends EditModule {
    /** Where effects were placed on the timeline, by the effect's special id. */
    private final Map<String, MTRangeConfig.InternalAddedLocation> addedLocations = new HashMap<>();

    public EffectEdit(app.editor.AldaTro editor) {
        super(editor);
    }

    /** Fills the list with the valid effects of this type that play at time (ms); refresh pushes each to the core. */
    public void updateEffects(List<TrackEffect<?, ?>> list, long time, MTMediaEffectType type, boolean refresh) {
        list.clear();
        for (EffectBase effect : editor.getEffects()) {
            if (effect.getEffectType() != type || !(effect instanceof TrackEffect) || !effect.isValid()) {
                continue;
            }
            TrackEffect<?, ?> trackEffect = (TrackEffect<?, ?>) effect;
            long start = trackEffect.getStartTime2();
            if (time >= start && time < start + trackEffect.getDuration()) {
                list.add(trackEffect);
                if (refresh) {
                    trackEffect.refresh();
                }
            }
        }
    }

    public void refreshEffect(TrackEffect<?, ?> effect) {
        effect.refresh();
    }

    public void applyEffect(TrackEffect<?, ?> effect) {
        if (!editor.getEffects().contains(effect)) {
            editor.addEffect(effect);
        }
        effect.refresh();
    }

    /** Takes the effect off the editor; its track stays alive (RepairCompareEdit applies a removed matte again). */
    public void removeEffect(TrackEffect<?, ?> effect) {
        addedLocations.remove(effect.getSpecialId());
        editor.getEffects().remove(effect);
    }

    /** Tags the effect with the target it is bound to. */
    public void setEffectTarget(TrackEffect<?, ?> effect, String target, int trackIndex) {
        effect.tag = target;
        effect.refresh();
    }

    public void setEffectParams(TrackEffect<?, ?> effect, String[] secArg, EffectArgs args) {
        args.apply(secArg);
        effect.refresh();
    }

    /** The effect's place in the editor's list and its track id; -1 for the place when it isn't there. */
    public Pair<Integer, Integer> getEffectPosition(TrackEffect<?, ?> effect) {
        return new Pair<>(editor.getEffects().indexOf(effect), effect.getTrackId());
    }

    public Map<String, MTRangeConfig.InternalAddedLocation> getInternalAddedLocations() {
        return addedLocations;
    }

    /**
     * A changed effect has pushed its values to its track (its setters call this through
     * notifyChanged): while its timeline is the editor's valid one, the player renders a new frame.
     */
    public void updateEffect(MTMVTimeLine timeline, TrackEffect<?, ?> effect) {
        if (timeline != null && timeline == editor.getTimeline() && isEffectValid(effect)
                && editor.getPlayer() != null) {
            editor.getPlayer().requestRender();
        }
    }

    /**
     * What the effect is bound to: the main-track clip whose special id it carries, else the pip
     * effect with that id; BIND_TARGET_UNKNOWN when neither is found.
     */
    public MTMediaSpecialIdConstants.BindInfo findBindInfo(TrackEffect<?, ?> effect) {
        MTMediaSpecialIdConstants.BindInfo info = new MTMediaSpecialIdConstants.BindInfo();
        String target = effect.getTag();
        MTClipWrap wrap = target == null || target.isEmpty() ? null : editor.getClipWrap(target);
        if (wrap != null) {
            info.bindTarget = MTMediaSpecialIdConstants.BIND_TARGET_CLIP;
            info.clipWrap = wrap;
            return info;
        }
        for (EffectBase other : editor.getEffects()) {
            if (other instanceof PipEffect && other != effect && other.getSpecialId().equals(target)) {
                info.bindTarget = MTMediaSpecialIdConstants.BIND_TARGET_PIP;
                info.extra = (PipEffect) other;
                return info;
            }
        }
        return info;
    }

    /** A keyframe set on a bound effect is set on what it is bound to as well. */
    public void applyKeyFrameWrap(KeyFrameAction wrap, TrackEffect<?, ?> effect, MTMediaSpecialIdConstants.BindInfo bind) {
        if (bind == null || bind.bindTarget == MTMediaSpecialIdConstants.BIND_TARGET_UNKNOWN) {
            return;
        }
        String target = bind.bindTarget == MTMediaSpecialIdConstants.BIND_TARGET_PIP
                ? bind.extra.getSpecialId()
                : bind.clipWrap.getMediaClip().getClip(bind.clipWrap.getSingleClipIndex()).getSpecialId();
        applyKeyFrameToTarget(target, wrap.getAction(), wrap.getTime(), wrap.getTime(),
                wrap.getKeyframeInfo() instanceof MTITrack.MTTrackKeyframeInfo ? (MTITrack.MTTrackKeyframeInfo) wrap.getKeyframeInfo() : null,
                effect, 0);
    }

    /**
     * Applies a keyframe action to the effect with this special id (its track effect), from a
     * source effect: the target is refreshed so the core takes its keyframes.
     */
    public boolean applyKeyFrameToTarget(String targetSpecialId, int action, Long time, Long oriTime,
                                         MTITrack.MTTrackKeyframeInfo info, TrackEffect<?, ?> sourceEffect, int flags) {
        for (EffectBase effect : editor.getEffects()) {
            if (effect != sourceEffect && effect.getSpecialId().equals(targetSpecialId) && effect.isValid()) {
                effect.refresh();
                return true;
            }
        }
        return false;
    }

    public boolean canSelectEffect(EffectBase effect) {
        return isEffectValid(effect) && effect.isEnabled();
    }

    public boolean isEffectValid(EffectBase effect) {
        return effect != null && effect.isValid();
    }
}
