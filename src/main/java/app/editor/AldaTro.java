/*
 * Holds the editing session's shared state: the media clip list, the groups built from it, the
 * effect list, the current timeline and ten edit modules registered by name. initEditors must run
 * before other calls, since it creates the lists, the EditHelper in timelineHolder and the
 * modules; many lookups return null until then. Queries are delegated to timelineHolder and edits
 * are forwarded to the matching module, while clip, group, player, track and edit start or end
 * changes are broadcast to every module. Teardown goes through releaseAll, which detaches the
 * player, tells the modules, then releases effects, groups and the timeline in that order.
 */
package app.editor;

import android.content.Context;
import android.util.Pair;

import edit.ClipFieldEdit;
import edit.CanvasEdit;
import edit.DeformationEdit;
import edit.DetectEdit;
import edit.EditModule;
import edit.EffectEdit;
import edit.SpeedEdit;
import edit.TmpTimeLineEdit;
import edit.ToggleClipEdit;
import edit.UndoActionEdit;
import edit.VideoTrimEdit;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.model.MTBeforeAfterSnapshotClipWrap;
import com.renvozo.library.mtmediakit.model.MTClipWrap;
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;

import app.effect.EffectBase;
import app.effect.TrackEffect;

import callback.EffectArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import log.EffectLog;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses must supply refreshTimeline and updateClip; everything else in the session is managed
 * here.
 */
public abstract class AldaTro extends BaseEditor {

    /**
     * Timeline构造的辅助工具类
     */
    protected TimelineBuilder timeLineFactory;

    /**
     * Meant to hold one group per media clip, as getValidGroups checks; initEditors creates it
     * empty and SimpleAldaTro.setupData appends to it.
     */
    protected List<MTMVGroup> groups;
    protected List<MTITrack[]> trackArrays;
    protected List<MTMediaClip> clips;
    /**
     * Created as a CopyOnWriteArrayList, so loops over it, as in releaseAll and
     * refreshBoundEffects, walk a snapshot and do not fail if effects are added or removed
     * meanwhile.
     */
    protected List<EffectBase> effects;
    /**
     * Assigned through setTimeline and cleared by releaseAll; getTimeline hides it whenever
     * timelineHolder reports it invalid.
     */
    protected MTMVTimeLine timeline;

    protected EditState state;

    /**
     * Every notify and release method walks its values, so a module gets those callbacks only if
     * initEditors puts it here; being a HashMap, the call order among modules is not fixed.
     */
    private Map<String, EditModule> editsByName;

    /**
     * Package-private, so only subclasses in app.editor can call it; all fields are set up later
     * by initEditors, not here.
     */
    AldaTro() {
    }

    public DetectEdit getDetectEdit() {
        return detectEdit;
    }

    protected DetectEdit detectEdit;

    public EffectEdit getEffectEdit() {
        return effectEdit;
    }

    protected EffectEdit effectEdit;

    public ClipFieldEdit getClipEdit() {
        return clipFieldEdit;
    }

    protected ClipFieldEdit clipFieldEdit;

    public SpeedEdit getSpeedEdit() {
        return speedEdit;
    }

    public TimelineBuilder getTimeLineFactory() {
        return timeLineFactory;
    }

    protected SpeedEdit speedEdit;
    protected TmpTimeLineEdit tmpTimeLineEdit;

    protected VideoTrimEdit trimEdit;
    protected ToggleClipEdit toggleEdit;
    protected CanvasEdit canvasEdit;
    protected UndoActionEdit undoEdit;
    protected DeformationEdit deformationEdit;

    /**
     * Null until initEditors has created timelineHolder; afterwards the search runs over the
     * effects list by config path and type.
     */
    public TrackEffect<?, ?> getTypedEffect(String configPath, MTMediaEffectType mtMediaEffectType) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.findTrackEffectByTag(effects, configPath, mtMediaEffectType);
    }

    /**
     * Get Effect by specific configPath and  type
     *
     * @param configPath        MediaEffect类型对应的名称
     * @param mtMediaEffectType MediaEffect类型，请参考MTMediaEffectType结构
     */
    public EffectBase getEffectByTag(MTMediaEffectType mtMediaEffectType, String configPath) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.findEffectByTag(effects, mtMediaEffectType, configPath);
    }

    /**
     * 获取绑定在指定Clip上的指定类型的特效
     *
     * @param clipIndex         绑定的Clip的index
     * @param mtMediaEffectType 特效类型，请参考MTMediaEffectType结构
     */
    public <T extends EffectBase> T getEffect(int clipIndex, MTMediaEffectType mtMediaEffectType) {
        // Always searches with the fixed timeline allowed; call findEffect to pass false.
        return findEffect(clipIndex, mtMediaEffectType, true);
    }

    public <T extends EffectBase> T findEffect(int clipIndex, MTMediaEffectType mtMediaEffectType, boolean allowFixedTimeLine) {
        // Has no null check on timelineHolder, so it may only run after initEditors.
        return timelineHolder.findEffectByClip(effects, clipIndex, mtMediaEffectType, allowFixedTimeLine);
    }

    /**
     * 获取指定位置的MediaEffect，未找到时返回null
     */
    public <T extends EffectBase> T getEffectAt(int index, boolean allowFixedTimeline) {
        // The cast below is unchecked: asking for the wrong subtype fails with ClassCastException
        // where the caller stores the result, not here.
        EffectBase effect = timelineHolder.findEffectAt(effects, index, allowFixedTimeline);
        if (effect != null) {
            return (T) effect;
        }
        return null;
    }

    public List<EffectBase> getEffects() {
        // Returns the live list rather than a copy, so what a caller adds or removes changes the
        // editor's effects.
        return effects;
    }

    /** The effect's place in the effect list with the effect, or null when it isn't there. */
    public Pair<Integer, TrackEffect<?, ?>> findEffectIndexAndNode(TrackEffect<?, ?> effect) {
        // indexOf compares with equals; a result of -1 means the effect is not in the list and
        // maps to null.
        int index = effects.indexOf(effect);
        return index < 0 ? null : new Pair<>(index, effect);
    }

    /** The size of the canvas an effect is placed on: the output size, or null when none is set. */
    public Pair<Integer, Integer> getAddedLocationSize(EffectBase effect) {
        if (model == null || !model.hasOutputSize()) {
            return null;
        }
        return new Pair<>(model.getOutputWidth(), model.getOutputHeight());
    }

    public void updateEffects(List<TrackEffect<?, ?>> list, long time, MTMediaEffectType type, boolean refresh) {
        effectEdit.updateEffects(list, time, type, refresh);
    }

    /**
     * Counts as destroyed both before any player is set and once player.isReleased() returns true.
     */
    public boolean isDestroyed() {
        return player == null || player.isReleased();
    }

    /**
     * 通知所有编辑模块Track发生变化
     *
     * @param track    MTITrack
     * @param clipIdx  clip
     * @param trackIdx index
     */
    public void notifyTrackChanged(MTITrack track, int clipIdx, int trackIdx, int action) {
        for (EditModule edit : editsByName.values()) {
            edit.onTrackChanged(track, clipIdx, trackIdx, action);
        }
    }

    /**
     * 释放Groups和Timeline，如果要重新setupDataToPlayer需要重新设置Timeline及Groups
     */
    protected void releaseAll() {
        // Nothing is released unless timelineHolder judges the current timeline valid.
        if (!timelineHolder.isTimelineValid(timeline)) {
            return;
        }
        long s = System.currentTimeMillis();
        // The player is detached before modules, effects, groups and the timeline are released
        // below, so it no longer holds the timeline while it is taken apart.
        player.setTimeLine(null);
        for (EditModule edit : editsByName.values()) {
            edit.onReleaseTimeline();
        }
        if (effects != null) {
            // Each effect is released, then the list is cleared in place rather than replaced,
            // which empties it for anyone holding the list from getEffects.
            for (EffectBase effect : effects) {
                effect.release();
            }
            effects.clear();
            EffectLog.info("MTAldaTro", "clear effects");
        }

        if (timelineHolder.releaseGroups(groups)) {
            EffectLog.info("MTAldaTro", "release Groups");
        }

        // After release the field is set to null so the released timeline is no longer reachable
        // through it or through getTimeline.
        if (timeline != null) {
            timeline.release();
            timeline = null;
            EffectLog.info("MTAldaTro", "releaseTimeline");
        }

        // Logs the elapsed time of the whole teardown in milliseconds.
        EffectLog.info("MTAldaTro", "action release Timeline:" + (System.currentTimeMillis() - s));
    }

    /**
     * Entries that are not TrackEffect instances are skipped. The break refreshes each effect at
     * most once, even if the tag appears in
     * several of its bound ids.
     */
    public void refreshBoundEffects(String tag) {
        List<EffectBase> effects = getEffects();
        for (EffectBase effect : effects) {
            if (!(effect instanceof TrackEffect)) {
                continue;
            }
            TrackEffect<?, ?> trackEffect = (TrackEffect<?, ?>) effect;
            for (String configPath : trackEffect.getRangeConfig().mBindMultiTargetSpecialIds) {
                if (configPath.equals(tag)) {
                    effectEdit.refreshEffect(trackEffect);
                    break;
                }
            }
        }
    }

    /**
     * push a {@code EffectBase} instance to effects
     *
     * @param effectBase 直接继承EffectBase的对象
     */
    public void addEffect(EffectBase effectBase) {
        // Appends directly, with no duplicate or null check and without telling any module.
        effects.add(effectBase);
    }

    void setClipsChecked(List<MTMediaClip> clips) {
        // A null or empty list turns on preview mode, so setMediaClips skips the empty check and
        // preparation instead of throwing; an empty list is then stored as it is.
        boolean testMode = clips == null || clips.isEmpty();
        setMediaClips(clips, testMode);
    }

    /**
     * 设置MediaClip
     *
     * @param clips   要设置的MediaClip
     * @param preview 为false时会校验clips并进行预处理，为true时跳过
     */
    public void setMediaClips(List<MTMediaClip> clips, boolean preview) {
        // Outside preview the list must be non-empty and goes through EditHelper.prepareClips
        // before it is stored; a null list would fail at isEmpty.
        if (!preview) {
            if (clips.isEmpty()) {
                throw new RuntimeException("mediaClips is not valid");
            }
            EditHelper.prepareClips(getContext(), clips);
        }
        // Both paths end in assignClips, which stores the list and tells every module.
        assignClips(clips);
        EffectLog.debug("MTAldaTro", "setMediaClips");
    }

    public void assignClips(List<MTMediaClip> clips) {
        // Keeps the caller's list object itself, not a copy, so later changes to that list are
        // seen here too.
        this.clips = clips;
        notifyClipsChanged(clips);
    }

    @Override
    protected void releaseResources() {
        // Modules are told first, while clips, effects and the timeline still exist; the base
        // class releases its own part next, then releaseAll runs.
        for (EditModule edit : editsByName.values()) {
            edit.onRelease();
        }
        super.releaseResources();
        if (this.timeLineFactory != null) {
            this.timeLineFactory = null;
        }

        releaseAll();

        if (clips != null) {
            // The list is cleared in place before the field is reset, so any holder of it sees it
            // empty, and assignClips(null) then sends null to each module's onClipsChanged.
            clips.clear();
            assignClips(null);
        }

        EffectLog.info("MTAldaTro", "onRelease");
    }

    public void notifyClipsChanged(List<MTMediaClip> clips) {
        for (EditModule edit : editsByName.values()) {
            edit.onClipsChanged(clips);
        }
    }

    @Override
    protected void releaseCore() {
        // Modules get onShutDown before the base class shuts down.
        for (EditModule edit : editsByName.values()) {
            edit.onShutDown();
        }
        super.releaseCore();
        EffectLog.info("MTAldaTro", "onShutDown");
    }

    public List<MTMVGroup> getGroups() {
        return getValidGroups(true);
    }

    public List<MTMVGroup> getValidGroups(boolean validate) {
        if (validate) {
            // With validate set, the timeline is checked and the group count must equal the clip
            // count; for example 3 groups with 2 clips throws. clips must be non-null here.
            timelineHolder.checkTimeline(timeline);
            if (groups.size() != clips.size()) {
                throw new RuntimeException("invalid groups, MTMVGroup.size:" + groups.size() + ", Clips.size:" + clips.size());
            }
        }
        return groups;
    }

    public void applyTracks(@NotNull List<MTITrack> list, long pts, boolean getOnPlayPTS) {
        clipFieldEdit.applyTracks(list, pts, getOnPlayPTS);
    }

    public List<MTMediaClip> getClips() {
        return clips;
    }

    public MTSingleMediaClip getClipById(int clipId) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.getClip(clips, clipId, groups, model);
    }

    public MTSingleMediaClip getSingleClip(int clipId) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.findSingleClip(clips, clipId);
    }

    public MTSingleMediaClip getClipByName(String clipName) {
        // Unlike the other lookups this also returns null once the player is missing or released.
        if (isDestroyed()) {
            return null;
        }
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.getClipBySpecialId(clips, clipName, groups, model);
    }

    /**
     * 获取指定id对应的clip名称
     */
    public String[] getClipNames(int[] clipIds) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.getSpecialIds(clipIds);
    }

    /**
     * 查询clip
     *
     * @param clipId clip ID
     * @return MTClipWrap, Null if not found
     */
    public MTClipWrap getClipWrap(String clipId) {
        if (timelineHolder == null) {
            return null;
        }
        MTClipWrap clipWrap = timelineHolder.findClipWrapBySpecialId(clips, clipId);
        // Only a found wrap triggers updateClipInfo for its media clip and single clip indexes
        // before it is returned.
        if (clipWrap != null) {
            timelineHolder.updateClipInfo(clipWrap.getMediaClipIndex(), clipWrap.getSingleClipIndex(), clips, groups, model);
        }
        return clipWrap;
    }

    /**
     * 获取名称对应的clip id
     *
     * @param clipId clip名称
     */
    public int[] getClipIds(String[] clipId) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.getClipIds(clipId);
    }

    /**
     * 刷新MTMVTimeLine的缓存，如果有针对MVGroup的属性做了修改（时间轴滤镜、时间轴特效、分屏等其他属性）建议进行此操作
     */
    public abstract void refreshTimeline();

    /**
     * 根据MTMediaClip的Index对应的MTSingleMediaClip的属性shapeClip，设置相关属性
     */
    public abstract void updateClip(int clipIndex, MTSingleMediaClip shapeClip);

    public MTMVTimeLine getTimeline() {
        // Null both before initEditors and whenever the helper judges the timeline invalid, so
        // callers must handle null.
        if (timelineHolder == null) {
            EffectLog.warn("MTAldaTro", "cannot getTimeline, mEditHelper is null");
            return null;
        }
        if (!timelineHolder.isTimelineValid(timeline)) {
            return null;
        }
        return timeline;
    }

    public long getDuration() {
        MTMVTimeLine timeLine = getTimeline();
        // Returns 0 instead of failing when getTimeline gives null.
        if (timeLine == null) {
            return 0;
        }
        return timeLine.getDuration();
    }

    public MTITrack getTrack(int trackIndex) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.findTrack(groups, trackIndex);
    }

    public void setEditCallbacks(EditorManager editorManager, EditorConfig newConfig) {
        // Only detectEdit receives the manager and config; the other modules are not touched.
        detectEdit.init(editorManager, newConfig);
    }

    public void initEditors(Context context) {
        this.context = context;
        // Each call replaces the lists, helper, state and modules with new ones.
        groups = new ArrayList<>(0);
        trackArrays = new ArrayList<>(0);
        effects = new CopyOnWriteArrayList<>();
        timelineHolder = new EditHelper();
        state = new EditState();

        // Ten modules are registered under fixed names; each notify method reaches all of them.
        editsByName = new HashMap<>(9);
        detectEdit = new DetectEdit(this);
        editsByName.put("MTDetectEdit", detectEdit);
        trimEdit = new VideoTrimEdit(this);
        editsByName.put("MTVideoTrimEdit", trimEdit);
        speedEdit = new SpeedEdit(this);
        editsByName.put("MTSpeedEdit", speedEdit);
        toggleEdit = new ToggleClipEdit(this);
        editsByName.put("MTToggleClipEdit", toggleEdit);
        clipFieldEdit = new ClipFieldEdit(this);
        editsByName.put("MTClipFieldEdit", clipFieldEdit);
        canvasEdit = new CanvasEdit(this);
        editsByName.put("MTCanvasEdit", canvasEdit);
        effectEdit = new EffectEdit(this);
        editsByName.put("MTEffectEdit", effectEdit);
        undoEdit = new UndoActionEdit(this);
        editsByName.put("MTUndoActionEdit", undoEdit);
        tmpTimeLineEdit = new TmpTimeLineEdit(this);
        editsByName.put("MTTmpTimeLineEdit", tmpTimeLineEdit);
        deformationEdit = new DeformationEdit(this);
        editsByName.put("MTDeformationEdit", deformationEdit);
        // Sent once every module is registered, so all ten receive the still empty groups list.
        notifyGroupsChanged(groups);
    }

    public void notifyGroupsChanged(List<MTMVGroup> groups) {
        for (EditModule edit : editsByName.values()) {
            edit.onGroupsChanged(groups);
        }
    }

    public void notifyPlayerChanged(com.renvozo.library.mtmediakit.player.PlayerController player) {
        for (EditModule edit : editsByName.values()) {
            edit.onPlayerChanged(player);
        }
    }

    public void setTimeLineFactory(TimelineBuilder factory) {
        // Null falls back to DefaultTimeLineFactory, so the field is non-null after any call.
        if (factory == null) {
            factory = new DefaultTimeLineFactory();
        }
        this.timeLineFactory = factory;
    }

    /**
     * A non-null timeline is checked, then the current one is released through releaseAll before
     * the field is replaced. Assigning first would make releaseAll release the new timeline. Null
     * only clears the field: nothing is released and no background colour is applied.
     */
    void setTimeline(MTMVTimeLine timeLine) {
        boolean timeLineNull = timeLine == null;
        if (!timeLineNull) {
            timelineHolder.checkTimeline(timeLine);
            releaseAll();
        }

        this.timeline = timeLine;

        if (!timeLineNull) {
            player.applyBackgroundColor();
        }
    }

    public void notifyEditStart() {
        for (EditModule edit : editsByName.values()) {
            edit.onEditStart();
        }
    }

    public void notifyEditEnd() {
        for (EditModule edit : editsByName.values()) {
            edit.onEditEnd();
        }
    }

    @Override
    public void setPlayer(com.renvozo.library.mtmediakit.player.PlayerController player) {
        // The field is set first, then every module is told of the new player.
        this.player = player;
        notifyPlayerChanged(player);
    }

    public void removeEffect(TrackEffect<?, ?> trackEffect) {
        effectEdit.removeEffect(trackEffect);
    }

    public void setEffectTarget(TrackEffect<?, ?> trackEffect, String target, int trackIndex) {
        effectEdit.setEffectTarget(trackEffect, target, trackIndex);
    }

    public void setEffectParams(TrackEffect<?, ?> trackEffect, String[] secArg, EffectArgs args) {
        effectEdit.setEffectParams(trackEffect, secArg, args);
    }

    public boolean hasClip(int clipId) {
        // false, not an exception, when initEditors has not run.
        if (timelineHolder == null) {
            return false;
        }
        return timelineHolder.containsClip(clips, clipId);
    }

    public Pair<Integer, Integer> getEffectPosition(TrackEffect<?, ?> trackEffect) {
        return effectEdit.getEffectPosition(trackEffect);
    }

    public MTBeforeAfterSnapshotClipWrap getBeforeAfterSnapshot(int[] clipId) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.getBeforeAfterSnapshot(clips, clipId);
    }

    public List<MTMediaClip> getClipsByTag(String tag) {
        if (timelineHolder == null) {
            return null;
        }
        return timelineHolder.findClipsByTag(clips, tag);
    }
}
