/*
 * Builds and plays the timeline for a list of media clips, and forwards per-clip checks and
 * refreshes to the edit modules set up by the parent class. setupData must run on the main thread:
 * it stops the player, stores the clips, fixes the output size, builds or takes a timeline, binds
 * its groups to the clips and installs it, then signals the player. setupPlayerData hands that
 * timeline to the player and prepares it, and setupClipsAndPlay runs both in sequence. updateClip
 * pushes one single clip's changes through the clip field, speed and deformation modules in a
 * fixed order and ends with one render request.
 */
package app.editor;

import android.graphics.PointF;
import android.os.Looper;

import app.effect.EffectBase;
import app.effect.TrackEffect;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.MTRatioSize;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import java.util.ArrayList;
import java.util.List;

import zc.DefaultCanvas;
import log.EffectLog;

public class SimpleAldaTro extends AldaTro {

    // 未设置输出尺寸时按首个clip计算并写回，然后同步MV尺寸
    private void fitMvSize() {
        int[] mvSize;
        // The stored size is used as is when the model has an output size. Otherwise the default
        // canvas is set first if it has no max size, and at least one clip is required.
        if (!model.hasOutputSize()) {
            if (!model.hasMaxOutputSize()) {
                model.setMaxWidth(DefaultCanvas.width);
                model.setMaxHeight(DefaultCanvas.height);
            }
            MTSingleMediaClip clip = timelineHolder.getMainClip(clips.get(0));
            MTRatioSize ratio = new MTRatioSize(clip.getWidth(), clip.getHeight());
            mvSize = timelineHolder.computeMvSize(ratio, clip, model);
            // computeMvSize gives a two-element array read as width then height, which is stored
            // in the model.
            model.setOutputWidth(mvSize[0]);
            model.setOutputHeight(mvSize[1]);
        } else {
            mvSize = new int[]{model.getOutputWidth(), model.getOutputHeight()};
        }
        // Both branches reach setMvSize, so the player is told the size even when it is unchanged.
        setMvSize(mvSize[0], mvSize[1]);
    }

    public void refreshClipCanvas(int index) {
        clipFieldEdit.refreshCanvas(index);
    }

    public void refreshClipFrame(int index) {
        clipFieldEdit.refreshFrame(index);
    }

    public boolean isClipTrimmable(int index) {
        return trimEdit.isTrimmable(index);
    }

    public PointF[] getDeferationPoints(int index) {
        return deformationEdit.getDeformationPoints(index);
    }

    public boolean isUndoAvailable() {
        return undoEdit.canUndo();
    }

    public void refreshDeformation(int index) {
        deformationEdit.refreshDeformation(index);
    }

    public boolean canSelectEffect(EffectBase effect) {
        return effectEdit.canSelectEffect(effect);
    }

    public boolean isClipToggleable(int index, MTSingleMediaClip oldClip) {
        return toggleEdit.canToggle(index, oldClip);
    }

    public void setClipDeformation(int index) {
        deformationEdit.setDeformation(index, false);
    }

    public void saveCaseFile(String url) {
        // Saves with validate set to true, passed through to setSaving.
        saveCase(url, true);
    }

    public void saveCase(String url, boolean validate) {
        // The use case is given the player before it is handed to the player, which starts it.
        com.renvozo.library.mtmediakit.player.savecase.WholeSaveUseCase useCase = new com.renvozo.library.mtmediakit.player.savecase.WholeSaveUseCase();
        useCase.player = player;
        useCase.setSavePath(url);
        useCase.setSaving(validate);
        player.setSaveUseCase(useCase);
    }

    public void setMvSize(int w, int h) {
        // The model and the global MTMVConfig are only written when they differ, but the player is
        // always told.
        if (model.getOutputWidth() != w || model.getOutputHeight() != h) {
            // The setters chain, so both sides are written in one statement.
            model.setOutputWidth(w).setOutputHeight(h);
        }
        if (w != MTMVConfig.getMVSizeWidth() || h != MTMVConfig.getMVSizeHeight()) {
            MTMVConfig.setMVSize(w, h);
        }
        player.notifyResize(w, h);
        EffectLog.info("MTAldaTro", "setMVSize " + w + "," + h);
    }

    public void setupClips(List<MTMediaClip> clips) {
        setupClipsAndPlay(clips, false);
    }

    public void setupData(List<MTMediaClip> clips, MTMVTimeLine timeLine, boolean clipsChanged) {
        // This first check logs and returns before the thread rule is enforced, so a destroyed
        // editor called off the main thread returns without throwing.
        if (isDestroyed()) {
            EffectLog.warn("MTAldaTro", "cannot setup, is destroy");
            return;
        }
        long s = System.currentTimeMillis();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only allow main thread");
        }
        if (isDestroyed()) {
            return;
        }

        // A null timeline means one is built from the clips by timeLineFactory, which
        // setTimeLineFactory must have set; a given timeline is used as it is.
        boolean createTimeLine = timeLine == null;
        // Playback stops before clips and timeline are swapped.
        player.stopNow();
        setClipsChecked(clips);
        // The output size is settled before the factory builds tracks, which read the model.
        fitMvSize();
        if (createTimeLine) {
            EffectLog.debug("MTAldaTro", "prepare createTimeLine");
            timeLine = timeLineFactory.createTimeline(clips, this);
            EffectLog.debug("MTAldaTro", "createTimeLine cost time:" + (System.currentTimeMillis() - s));
        }
        // The groups are copied before setTimeline, whose releaseAll releases the previous groups
        // list.
        List<MTMVGroup> newGroups = new ArrayList<>(timeLine.getGroups());
        timelineHolder.bindGroups(clips, newGroups);
        setTimeline(timeLine);

        detectEdit.refresh();
        // Appended only after setTimeline; adding them first would pass them to releaseGroups
        // together with the old ones.
        groups.addAll(newGroups);
        player.notifyEditorReady();
        // With clipsChanged, every single clip is pushed through updateClip once the editor is
        // ready.
        if (clipsChanged) {
            refreshAllClips();
        }
        EffectLog.info("MTAldaTro", "setupDataToPlayer, " + (System.currentTimeMillis() - s));
    }

    public void setupClipsAndPlay(List<MTMediaClip> clips, boolean clipsChanged) {
        // setupData always gets true for clipsChanged, so every clip is refreshed; the caller's
        // flag only decides whether setupPlayerData seeks to the model's start time.
        setupData(clips, null, true);
        setupPlayerData(getTimeline(), true, clipsChanged);
    }

    public boolean isClipSplittable(int clipId) {
        return trimEdit.isSplittable(clipId);
    }

    public void runOnPlayer(Runnable runnable) {
        player.runInRenderThread(runnable);
    }

    public boolean isClipRangeValid(int clipId, long start, long duration) {
        return trimEdit.isRangeValid(clipId, start, duration);
    }

    @Override
    public void refreshTimeline() {
        timelineHolder.checkTimeline(timeline);
        timeline.invalidate();
        timeline.invalidTransition();
    }

    /**
     * 设置播放器的数据，调用前提是已经调用过{@link #setupData(List, MTMVTimeLine, boolean)}
     */
    public void setupPlayerData(MTMVTimeLine timeLine, boolean loopPlay, boolean clipsChangedOrNot) {
        if (isDestroyed()) {
            return;
        }
        long s = System.currentTimeMillis();
        {
            player.setTimeLine(timeLine);
            // false leaves looping as the player had it; it is never turned off here.
            if (loopPlay) {
                player.getPlayer().setLooping(true);
            }
            player.prepare();
            // The model's start time is applied to the player only when the clips did not change.
            if (!clipsChangedOrNot) {
                player.seekTo(model.getStartTime());
            }
        }
        EffectLog.info("MTAldaTro", "setupDataToPlayer, cost time:" + (System.currentTimeMillis() - s));
    }

    /**
     * SingleClip有更新时，依次刷新其各项属性并通知播放器
     */
    @Override
    public void updateClip(int index, MTSingleMediaClip shapeClip) {
        // index is a single clip id; an unknown id returns without any change.
        MTClipWrap clipWrap = timelineHolder.findClipWrapById(clips, index);
        if (clipWrap == null) {
            return;
        }
        MTSingleMediaClip oldClip = clipWrap.getMediaClip().getClip(clipWrap.getSingleClipIndex());
        // In single-clip mode a snapshot clip has its snapshot switched off before the new values
        // are applied.
        if (clipWrap.getMediaClip().isSingleClipMode() && oldClip.getType() == MTMediaClipType.TYPE_SNAPSHOT) {
            clipFieldEdit.toggleSnapshot(index, false);
        }
        // shapeClip may be null, since refreshAllClips passes null, and each update method
        // receives it as given.
        clipFieldEdit.updateClipProperties(oldClip, shapeClip);
        speedEdit.refreshSpeed(index);
        clipFieldEdit.updateClipTransform(oldClip, shapeClip);
        clipFieldEdit.updateClipAppearance(oldClip, shapeClip);
        clipFieldEdit.updateClipAudio(oldClip, shapeClip);
        clipFieldEdit.updateClipExtras(oldClip, shapeClip);
        // Mask, colour and flip are refreshed after the transform and appearance updates.
        refreshClipMask(index);
        refreshClipColor(index);
        refreshClipFlip(index);
        // When checkDeformationMatrixChange returns false the deformation is re-initialised and
        // set anew, otherwise the current one is only refreshed.
        if (!oldClip.checkDeformationMatrixChange()) {
            oldClip.initDeformation();
            setClipDeformation(index);
        } else {
            refreshDeformation(index);
        }
        refreshClipCanvas(index);
        refreshClipFrame(index);
        isClipValidAt(index);
        // One render request after all refreshes, instead of one per step.
        player.requestRender();
    }

    public boolean isEffectValid(EffectBase effectBase) {
        return effectEdit.isEffectValid(effectBase);
    }

    public void refreshAllClips() {
        // The loop bound is groups.size() while clips is indexed, so clips must hold at least as
        // many entries as groups.
        for (int clipIdx = 0; clipIdx < groups.size(); clipIdx++) {
            MTMediaClip mediaClip = clips.get(clipIdx);
            List<MTSingleMediaClip> sameClips = timelineHolder.getSingleClips(mediaClip);
            for (int i = 0; i < sameClips.size(); i++) {
                MTSingleMediaClip singleMediaClip = sameClips.get(i);
                // updateClip takes the single clip's id, not its position in the list.
                int index = singleMediaClip.getClipId();
                updateClip(index, null);
            }
        }
    }

    public boolean isClipValidAt(int index) {
        return clipFieldEdit.checkClip(index);
    }

    public void resetCanvas() {
        canvasEdit.resetCanvas();
    }

    public void refreshClipCrop(int index) {
        clipFieldEdit.refreshCrop(index);
    }

    public void refreshClipFlip(int index) {
        clipFieldEdit.refreshFlip(index);
    }

    public void refreshClipColor(int index) {
        clipFieldEdit.refreshColor(index);
    }

    public void refreshClipMask(int index) {
        clipFieldEdit.refreshMask(index);
    }

    public void applyEffect(TrackEffect effect) {
        effectEdit.applyEffect(effect);
    }
}
