/*
 * Controls an MTMVPlayer for an editor. It registers itself as the player's save, completion,
 * error, info, seek and prepare listener and as the core application's weak track-event listener,
 * and forwards those events to a PlayerCallback or a SaveUseCase. init must run first: it stores
 * the weak player and editor references, builds the callback and the display controller, and
 * starts a poll thread for progress tasks and a render thread for a periodic render timer.
 * Preparing, locking and unlocking start or stop the progress and render timers and bracket
 * editing with edit-start and edit-end notifications. Frames are read back from the player into
 * bitmaps on the editor's offscreen thread. shutDown quits the threads, removes the listeners and
 * drops every reference, after which getPlayer and getEditor throw.
 */
package com.renvozo.library.mtmediakit.player;

import app.editor.EditorManager;
import app.editor.SimpleAldaTro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus;
import com.renvozo.library.mtmediakit.core.MTMediaStatus;
import com.renvozo.library.mtmediakit.model.EditorViewConfig;
import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.library.mtmediakit.player.task.PreviewProgressTask;
import com.renvozo.library.mtmediakit.player.task.ProgressTask;
import com.renvozo.library.mtmediakit.player.task.ProgressTaskTags;
import com.renvozo.library.mtmediakit.player.task.SaveProgressTask;
import com.renvozo.library.mtmediakit.player.task.ScheduledTask;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.MTITrack;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.media.mtmvcore.MTMVGroup;
import com.renvozo.media.mtmvcore.MTMVTimeLine;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.media.mtmvcore.WeakTrackEventListener;
import com.renvozo.media.tools.editor.MTMVVideoEditor;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;
import com.renvozo.mtmvcore.application.MTMVPlayer;
import com.renvozo.mtmvcore.backend.android.AndroidApplication;
import com.renvozo.mtmvcore.backend.android.AndroidApplicationConfiguration;
import com.renvozo.mtmvcore.backend.android.AndroidFragmentApplication;
import com.renvozo.mtmvcore.backend.android.AndroidGraphics;
import com.renvozo.mtmvcore.backend.android.ApplicationLifecycleAdapter;

import app.effect.TrackEffect;

import listener.ClipChangeListener;
import listener.EditorListener;
import listener.EffectChangeListener;
import listener.FrameCallback;
import listener.PlaybackListener;

import log.EffectLog;

import app.scope.ThreadUtils;

import async.NamedTask;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 协助Editor操作的播放器控制集合
 */
public class PlayerController implements MTMVPlayer.OnSaveInfoListener, MTMVPlayer.OnCompletionListener, MTMVPlayer.OnErrorListener,
        MTMVPlayer.OnInfoListener, MTMVPlayer.OnSeekCompleteListener, MTMVPlayer.OnPreparedListener,
        MTMVVideoEditor.EditorListener, WeakTrackEventListener {

    /**
     * View configuration published by setConfig or initView; it stays null until then. hasConfig
     * tests it, runInRenderThread runs work inline when it has no parent view, and destroy clears
     * it.
     */
    protected EditorViewConfig config;

    /**
     * 核心播放器层
     */
    private WeakReference<MTMVPlayer> playerRef;

    /**
     * Source of the core application, media status and editor reference. shutDown nulls it, which
     * by itself makes isDisposed return true.
     */
    EditorManager mediaCore;

    /**
     * Weak editor handle taken from mediaCore in init. If the referent is collected, isDisposed
     * turns true and getEditor starts throwing.
     */
    private WeakReference<SimpleAldaTro> editorRef;

    public PlayerViewController getDisplayManager() {
        return displayManager;
    }

    /**
     * Created in init. destroy releases it but does not null it, so getDisplayManager still
     * returns the released instance.
     */
    PlayerViewController displayManager;

    private HandlerThread workThread;

    private Handler workHandler;

    /**
     * Receives almost every forwarded notification and holds a back reference to this controller.
     * shutDown nulls it, and notify methods without a null check then throw, so they must not be
     * called after shutDown.
     */
    PlayerCallback eventHandler;

    /**
     * Holds either an AndroidApplication or an AndroidFragmentApplication, depending on which
     * create*View method ran last. Readers tell the two apart with instanceof because the field is
     * typed Object.
     */
    private Object platformApp;

    private SaveUseCase saveUseCase;

    /**
     * The use case gets its back link before startSave runs, so the save begins immediately. The
     * use case must be fully set up before it is passed in.
     */
    public void setSaveUseCase(SaveUseCase useCase) {
        useCase.player = this;
        this.saveUseCase = useCase;
        this.saveUseCase.startSave();
    }

    /**
     * Delegates to the editor, so this throws a RuntimeException once the controller is disposed.
     */
    public long getDuration() {
        return getEditor().getDuration();
    }

    /**
     * Forwards to the player with the second flag fixed to true; touchSeekTo and touchSeekEnd take
     * the separate touch path.
     */
    public void seekTo(long pos) {
        getPlayer().seekTo(pos, true);
    }

    /**
     * 轮询线程
     */
    private HandlerThread pollThread;

    /**
     * 轮询handler
     */
    private Handler pollHandler;

    /**
     * 进度条
     */
    private ProgressTask progressTask;

    /**
     * 进度更新锁
     */
    private Object progressLock = new Object();

    /**
     * Updated by onInfo code 1001 and sent along with every code-1000 progress event, so it
     * reflects the most recent 1001 report.
     */
    private boolean buffering = false;

    /*内部渲染实现*/

    private Handler renderHandler;

    /**
     * Created in init and shared with timerLock; start and stop always run while holding
     * timerLock.
     */
    private ScheduledTask renderTimer;

    private HandlerThread renderThread;

    /**
     * The order here matters. getPlayer only works once playerRef, editorRef, mediaCore and
     * eventHandler are all non-null, so eventHandler must be built before the first getPlayer
     * call, or isDisposed would make it throw.
     */
    public void init(WeakReference<MTMVPlayer> playerRef, EditorManager mediaCore) {
        this.playerRef = playerRef;
        this.mediaCore = mediaCore;
        this.editorRef = mediaCore.getEditorRef();
        this.eventHandler = new PlayerCallback(this);
        displayManager = new PlayerViewController();
        // Looping is turned off, so the end of the timeline reaches onCompletion instead of
        // restarting.
        getPlayer().setLooping(false);
        buffering = false;
        setListeners(true);

        //开启轮询线程
        pollThread = new HandlerThread("MTMV_PlayerPollThread");
        pollThread.start();
        // Progress tasks created by startProgressTimer are scheduled on this handler.
        pollHandler = new Handler(pollThread.getLooper());

        //开启渲染线程
        renderThread = new HandlerThread("MTMV_RenderThread");
        renderThread.start();
        //渲染任务,根据时间刷新
        renderTimer = new RenderTimerTask(timerLock);
        renderHandler = new Handler(renderThread.getLooper());
    }

    /**
     * Attaches a new AndroidApplication to the activity and initializes its view with the core
     * application in both the listener and lifecycle roles. The application is kept in platformApp
     * for later render-thread and native-touch calls.
     */
    public <T extends Activity & ApplicationLifecycleAdapter> View createActivityView(Object activity, AndroidApplicationConfiguration config) {
        final MTMVCoreApplication platformAppLifecycle = mediaCore.getApplication();
        AndroidApplication platformApp = new AndroidApplication();
        T mainActivity = (T) activity;
        platformApp.attachToActivity(mainActivity);
        View view = platformApp.initializeForView(platformAppLifecycle, config, platformAppLifecycle);
        this.platformApp = platformApp;
        return view;
    }

    public void setConfig(EditorViewConfig config) {
        this.config = config;
    }

    /**
     * Fragment counterpart of createActivityView. It replaces platformApp with an
     * AndroidFragmentApplication attached to the fragment.
     */
    public <T extends Fragment & ApplicationLifecycleAdapter> View createFragmentView(Object fragment, AndroidApplicationConfiguration config) {
        final MTMVCoreApplication platformAppLifecycle = mediaCore.getApplication();
        AndroidFragmentApplication platformApp = new AndroidFragmentApplication();
        T mainFragment = (T) fragment;
        platformApp.attachFragment(mainFragment);
        View view = platformApp.initializeForView(platformAppLifecycle, config, platformAppLifecycle);
        this.platformApp = platformApp;
        return view;
    }

    /**
     * 是否是释放状态
     */
    public boolean isReleased() {
        // Released is broader than disposed: even with every reference alive, an editor without a
        // model counts as released, so rendering, group locking and fps updates are skipped.
        return isDisposed() || getEditor().getModel() == null;
    }

    /**
     * 应用配置
     */
    public void applyModel(MediaOutputConfig currentModel) {
        // The callback applies the model first, so updateMaxFps then reads the export frame rate
        // from the applied model.
        eventHandler.applyModel(currentModel);
        updateMaxFps();
    }

    /**
     * 是否有配置
     */
    public boolean hasConfig() {
        return config != null;
    }

    /**
     * Caps preview rendering at the model's export frame rate. It does nothing once released,
     * because getModel would have no model to read.
     */
    public void updateMaxFps() {
        if (isReleased()) {
            return;
        }
        MediaOutputConfig model = getModel();
        mediaCore.getApplication().setFPS(model.getExportFrameRate());
        EffectLog.info("MTMediaKitPlayer", "setPreviewMaxFps:" + model.getExportFrameRate());
    }

    /**
     * 是否锁定
     */
    private boolean locking = false;

    private boolean reserved = false;

    public boolean isLocking() {
        return locking;
    }

    private void setLocking(boolean b) {
        locking = b;
    }

    /**
     * true registers this object for all six player callbacks and the weak track-event listener;
     * false clears them all. It goes through getPlayer, so it throws if called after references
     * are dropped.
     */
    private void setListeners(boolean set) {
        MTMVPlayer player = getPlayer();
        player.setOnSaveInfoListener(set ? this : null);
        player.setOnCompletionListener(set ? this : null);
        player.setOnErrorListener(set ? this : null);
        player.setOnInfoListener(set ? this : null);
        player.setOnSeekCompleteListener(set ? this : null);
        player.setOnPreparedListener(set ? this : null);

        mediaCore.getApplication().setWeakEventListener(set ? this : null);
    }

    /**
     * The mode changes only when mediaCore.checkStatus accepts the current status against INIT,
     * PREVIEW or SAVE. After that the player is switched and the media status becomes SAVE or
     * PREVIEW to match.
     */
    public void setSaveMode(boolean isSaveMode) {
        EffectLog.info("MTMediaKitPlayer", "begin setSaveMode");
        if (isReleased()) {
            EffectLog.warn("MTMediaKitPlayer", "cannot set save mode, is release:$isSaveMode");
            return;
        }

        // checkStatus receives true together with the allowed statuses. Only a true result lets
        // the player and the status change; otherwise the method logs and returns with nothing
        // altered.
        boolean isChangeSuccess = mediaCore.checkStatus(true, new MTMediaStatus[]{
                MTMediaStatus.INIT,
                MTMediaStatus.PREVIEW,
                MTMediaStatus.SAVE
        });

        if (!isChangeSuccess) {
            EffectLog.error("MTMediaKitPlayer", "cannot set save mode, isSaveMode:$isSaveMode");
            return;
        }

        //应用到播放器
        MTMVPlayer player = getPlayer();
        player.setSaveMode(isSaveMode);

        //更新状态
        mediaCore.setStatus(isSaveMode ? MTMediaStatus.SAVE : MTMediaStatus.PREVIEW);

        EffectLog.info("MTMediaKitPlayer", "setSaveMode complete");
    }

    /**
     * 是否锁定：1为锁定，2为未锁定，-1为已释放
     */
    public int getPlayerLockState() {
        // isReleased covers isDisposed, so playerRef.get() below is known to be non-null when it
        // is reached.
        if (isReleased()) {
            return -1;
        }
        return playerRef.get().islockPlayer() ? 1 : 2;
    }

    /**
     * Returns silently if disposed or if the editor has no timeline; otherwise start and duration
     * go to the timeline unchanged.
     */
    public void setSaveSection(long sStart, long sDuration) {
        if (isDisposed() || getEditor().getTimeline() == null) {
            return;
        }
        EffectLog.debug(ProgressTaskTags.TAG, "setSaveSection ==> startPos:" + sStart + " duration:" + sDuration);
        getEditor().getTimeline().setSaveSection(sStart, sDuration);
    }

    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    public void setTimeLine(MTMVTimeLine timeLine) {
        getPlayer().setTimeLine(timeLine);
    }

    public boolean isDisposed() {
        // True when any of the player, editor, mediaCore or eventHandler links is missing or
        // collected. getPlayer and getEditor throw whenever this is true.
        return playerRef == null || playerRef.get() == null || editorRef == null || editorRef.get() == null || mediaCore == null || eventHandler == null;
    }

    /**
     * The progress task is told to prepare before the player starts and marked as playing
     * afterwards. If no task exists, for example after stopProgressTimer, only the player is
     * started.
     */
    public void startPlayback() {
        MTMVPlayer player = getPlayer();

        if (progressTask != null) {
            progressTask.prepareStart();
        }

        player.start();

        if (progressTask != null) {
            progressTask.setPlaying(true);
        }
    }

    /**
     * stopRenderTimer is called first, so repeated calls reschedule the timer instead of stacking
     * it. The period is the model's frame interval. getEditor throws if disposed, and it does so
     * while timerLock is held.
     */
    public void startRenderTimer() {
        synchronized (timerLock) {
            if (renderTimer != null) {
                EffectLog.debug("MTMediaKitPlayer", "startScheduleRenderTimer " + renderHandler);
                stopRenderTimer();
                renderTimer.setHandler(renderHandler);
                renderTimer.setPeriod(getEditor().getModel().getFrameInterval());
                renderTimer.start();
            }
        }
    }

    /**
     * 定长间隔
     */
    private class RenderTimerTask extends ScheduledTask {
        public RenderTimerTask(Object lock) {
            super(lock);
        }

        @Override
        protected void onSchedule() {
            requestRender();
        }
    }

    /**
     * 渲染结束的回调
     */
    public interface FinishCallback {
        /**
         * 渲染结束
         *
         * @param hasRender 是否进行了渲染
         */
        void onFinished(boolean hasRender);
    }

    /**
     * With no callback, stopPlayerAsync stops on the calling thread using player.stop. Nothing
     * happens if the player state is already 8.
     */
    public void stopNow() {
        stopPlayerAsync(true, null);
    }

    /**
     * Must not run on the offscreen GL thread. Progress is stopped before locking, which also
     * sends edit-end and flushes the editor cache. A return value of 0 counts as success. On any
     * other value, locking is set to true and the render timer restarts.
     */
    public boolean lockPlayer() {
        setLocking(false);
        final MTMVPlayer player = getPlayer();
        //断言非GL线程
        if (mediaCore.getApplication().isInOffscreenThread()) {
            throw new RuntimeException("cannot call this method in GL thread");
        }
        EffectLog.print("MTMediaKitPlayer", "call lock");
        EffectLog.isDebugEnabled();
        //停止进度
        stopProgressTimer();
        //调用锁定
        int lockValue = player.lockPlayer();
        //判定状态
        boolean isLockSuccess = lockValue == 0;

        if (!isLockSuccess) {
            EffectLog.warn("MTMediaKitPlayer", "LOCK FAILED, " + lockValue + "," + ObjectUtils.getStackTraceString());
            EffectLog.isDebugEnabled();

            setLocking(true);
            startRenderTimer();
        }

        return isLockSuccess;
    }

    /**
     * 停止保存流程
     *
     * @param isStopRenderImmediately 是否马上停止，如果为true，
     *                                则调用stop，否则调用stopAndRelease方法
     */
    void stopPlayerAsync(boolean isStopRenderImmediately, Runnable stopCallback) {

        // With a null stopCallback the player stops synchronously. Otherwise the stop runs in a
        // ThreadUtils background task and the callback runs right after it on that same thread.
        // The closing "stop complete" log can therefore appear before the async stop has actually
        // run.
        MTMVPlayer player = getPlayer();
        // 8 为停止状态
        if (player.getState() == 8) {
            return;
        }

        EffectLog.debug("MTMediaKitPlayer", "call stop");

        setLocking(false);

        //停止进度
        stopProgressTimer();

        //判定开关
        if (stopCallback == null) {
            stopPlayer(isStopRenderImmediately, player);
        } else {
            final Runnable finishRunnable = stopCallback;
            ThreadUtils.execute(new NamedTask("stopSave") {
                @Override
                public void runTask() {
                    stopPlayer(isStopRenderImmediately, player);
                    finishRunnable.run();
                    EffectLog.debug("MTMediaKitPlayer", "async stop complete");
                }
            });
        }
        EffectLog.info("MTMediaKitPlayer", "stop complete");
    }

    /**
     * The state is checked again because a queued async stop may run after another stop has
     * already reached state 8.
     */
    private void stopPlayer(boolean isStopRenderImmediately, MTMVPlayer player) {
        if (player.getState() == 8) {
            return;
        }
        // true calls stop; false calls stopAndRelease(false).
        if (isStopRenderImmediately) {
            //停止渲染(立即结束)
            player.stop();
        } else {
            //停止渲染(按照预期结束)
            player.stopAndRelease(false);
        }
        EffectLog.info("MTMediaKitPlayer", "stop complete");
    }

    /**
     * In stopMode, lockPlayer runs and true is returned whatever its result. Otherwise a lock is
     * tried only from state 2. Example: state 1 (locked) or -1 (released) returns false without
     * calling lockPlayer.
     */
    public boolean tryLock(boolean stopMode) {
        //如果安全锁定，则返回OK，包括是自身锁定与 外面锁定
        if (stopMode) {
            lockPlayer();
            return true;
        }

        //是否没有锁定
        boolean isUnLock = getPlayerLockState() == 2;
        if (isUnLock) {
            boolean success = lockPlayer();
            if (!success) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both runSaveTask and runSaveTaskAsync hand the runnable to saveUseCase.stopSave; only the
     * second argument differs, false here and true in the async variant. Neither does anything
     * without a use case.
     */
    public void runSaveTask(Runnable advanceTaskRunnable) {
        if (saveUseCase != null) {
            saveUseCase.stopSave(advanceTaskRunnable, false);
        }
    }

    public void runSaveTaskAsync(Runnable advanceTaskRunnable) {
        if (saveUseCase != null) {
            saveUseCase.stopSave(advanceTaskRunnable, true);
        }
    }

    /**
     * 请求渲染
     */
    public void requestRender() {
        // It only queues renderRunnable on the editor's offscreen thread. The release check runs
        // again inside the runnable when it executes.
        if (isReleased()) {
            return;
        }
        editorRef.get().runInOffscreenThread(renderRunnable);
    }

    private final Object renderLock = new Object();
    /**
     * Guards renderTimer in startRenderTimer and stopRenderTimer, and is handed to RenderTimerTask
     * at construction.
     */
    private final Object timerLock = new Object();
    /**
     * 渲染下一帧
     */
    public final Callable<Integer> renderCallable = new Callable<Integer>() {

        @Override
        public Integer call() {
            if (isReleased()) {
                return 0;
            }
            editorRef.get().getMtmvCore().actionRender();
            return 0;
        }
    };

    /**
     * 当前的回调
     */
    private FinishCallback pendingCallback = null;

    /**
     * 渲染下一帧
     */
    public final Runnable renderRunnable = new Runnable() {

        @Override
        public void run() {
            // A release detected on the offscreen thread still completes a pending callback, with
            // false, so its owner is not left waiting.
            if (isReleased()) {
                if (pendingCallback != null) {
                    ThreadUtils.runOnMainThread(() -> finishFalse());
                }
                return;
            }
            editorRef.get().getMtmvCore().actionRender();
            if (pendingCallback != null) {
                ThreadUtils.runOnMainThread(() -> finishTrue());
            }
        }

        private void finishTrue() {
            pendingCallback.onFinished(true);
            pendingCallback = null;
        }

        private void finishFalse() {
            pendingCallback.onFinished(false);
            pendingCallback = null;
        }
    };

    /**
     * group is used as the index into getEditor().getGroups(), and the element found there is cast
     * to MTMVGroup before the player locks it for editing.
     */
    public void lockEditGroup(int group) {
        if (isReleased()) {
            return;
        }
        MTMVGroup tempGroup = (MTMVGroup) getEditor().getGroups().get(group);
        getPlayer().lockEditMTMVGroup(tempGroup);
    }

    public void updateClip(int clipId, MTSingleMediaClip clip) {
        mediaCore.updateClip(clipId, clip);
    }

    public void stopRenderTimer() {
        synchronized (timerLock) {
            if (renderTimer != null) {
                renderTimer.stop();
                EffectLog.debug("MTMediaKitPlayer", "stopScheduleRenderTimer");
            }
        }
    }

    public void notifyTrack(int clipId, int trackType, int event) {
        eventHandler.onTrackNotify(clipId, trackType, event);
    }

    /**
     * The task is stopped and dropped under progressLock. Afterwards the editor gets an edit-end
     * notification and mediaCore.onProgressStop runs, so every caller (lock, stop, destroy,
     * startProgressTimer) also ends the edit bracket.
     */
    void stopProgressTimer() {
        synchronized (progressLock) {
            if (progressTask != null) {
                progressTask.stop();
                progressTask = null;
                EffectLog.debug("MTMediaKitPlayer", "set TimerTask to null");
            }
        }
        if (editorRef != null && editorRef.get() != null) {
            editorRef.get().notifyEditEnd();
        }
        flushEditorCache();
    }

    public void notifyBitmap(int clioId, Bitmap bitmap) {
        eventHandler.onBitmap(clioId, bitmap);
    }

    /**
     * Without a parent view the runnable runs inline on the caller's thread. Without a platform
     * application it is dropped silently. Otherwise it is run through the platform graphics'
     * syncRunInDrawAction.
     */
    public void runInRenderThread(final Runnable runnable) {
        if (config == null || config.getParentView() == null) {
            runnable.run();
            return;
        }

        if (platformApp == null) {
            return;
        }

        AndroidGraphics graphics = null;
        if (platformApp instanceof AndroidApplication) {
            graphics = (AndroidGraphics) ((AndroidApplication) platformApp).getGraphics();
        } else if (platformApp instanceof AndroidFragmentApplication) {
            graphics = (AndroidGraphics) ((AndroidFragmentApplication) platformApp).getGraphics();
        }

        if (graphics == null) {
            return;
        }
        graphics.syncRunInDrawAction(runnable);
    }

    public void notifyEvent(int clipId, String type, int eventType, int rangeStart, Map<String, String> info) {
        eventHandler.onEvent(clipId, type, eventType, rangeStart, info);
    }

    /**
     * Only the first three entries of the RGBA array are applied; the fourth (alpha) is not passed
     * to the timeline.
     */
    public void applyBackgroundColor() {
        if (isDisposed() || !hasConfig()) {
            return;
        }
        int[] color = config.getBackgroundColorRgba();
        editorRef.get().getTimeline().setBackgroundColor(color[0], color[1], color[2]);
    }

    public void notifyImage(int clipId, Bitmap bitmap) {
        eventHandler.onImage(clipId, bitmap);
    }

    public void notifyResize(int outputWidth, int outputHeight) {
        eventHandler.onResize(outputWidth, outputHeight);
    }

    /**
     * Pushes move, rotate and margin adsorb settings into the static MTMVConfig. Touch flags are
     * removed before being re-added, so repeated calls never accumulate flags. A null or empty
     * flag array leaves no flags set, though native touch is still applied.
     */
    public void applyTouchAndLayoutConfig() {
        if (isDisposed() || !hasConfig()) {
            return;
        }
        //移动对齐线的开启情况
        MTMVConfig.setMTLayerMoveAdsorb(config.isMoveAdsorbEnabled(), config.getMoveAdsorbDistance(), config.getMoveAdsorbSpeed());
        //设置对齐线
        MTMVConfig.setMTLayerAdsorbDatumLines(config.getMoveAdsorbDatumLines());
        MTMVConfig.setMTLayerRotateAdsorb(config.isRotateAdsorbEnabled(), config.getRotateAdsorbDistance(), config.getRotateAdsorbSpeed());
        MTMVConfig.setMTLayerAdsorbDatumAngles(config.getRotateAdsorbDatumAngles());

        MTMVConfig.setMTLayerMarginAdsorb(config.isMarginAdsorbEnabled(), config.getMarginAdsorbDistance(), config.getMarginAdsorbSpeed());
        MTMVConfig.setMTLayerMarginAdsorbDatumLines(config.getMarginAdsorbDatumLines());

        MTMVConfig.removeTouchEventFlags();
        setNativeTouch(config.isNativeTouchEnabled());
        if (config.getTouchEventFlags() == null || config.getTouchEventFlags().length == 0) {
            return;
        }
        String[] touchConfigArr = config.getTouchEventFlags();
        for (String s : touchConfigArr) {
            MTMVConfig.addTouchEventFlag(s);
        }
    }

    /**
     * b is passed to whichever platform application type is held; any other value of platformApp,
     * including null, is ignored.
     */
    private void setNativeTouch(boolean b) {

        if (isDisposed() || !hasConfig()) {
            return;
        }

        Object platform = platformApp;
        if (platform instanceof AndroidApplication) {
            ((AndroidApplication) platform).setIsEnableNativeTouch(b);
        } else if (platform instanceof AndroidFragmentApplication) {
            ((AndroidFragmentApplication) platform).setIsEnableNativeTouch(b);
        }
    }

    public void onPerformanceData(MTPerformanceData data) {
        if (eventHandler != null) {
            eventHandler.onPerformanceData(data);
        }
    }

    public void touchSeekEnd(long position) {
        getPlayer().touchSeekEnd(position);
    }

    public void notifyTimeRange(long endTime, long ePosition, long startTime, long sPosition) {
        eventHandler.onTimeRange(endTime, ePosition, startTime, sPosition);
    }

    public void touchSeekTo(long position) {
        getPlayer().touchSeekTo(position);
    }

    public void notifyPosition(int time, long endTime, long startTime) {
        eventHandler.onPosition(time, endTime, startTime);
    }

    /**
     * Must not run on the GL thread. On success (return 0) the progress timer starts; on failure
     * locking becomes false and progress is stopped.
     */
    public boolean unlockPlayer() {
        setLocking(true);
        MTMVPlayer player = getPlayer();

        //断言非GL线程
        if (mediaCore.getApplication().isInOffscreenThread()) {
            throw new RuntimeException("cannot call this method in GL thread");
        }
        EffectLog.print("MTMediaKitPlayer", "call unlock");
        EffectLog.isDebugEnabled();
        int unlockValue = player.unlockPlayer();
        boolean isLockSuccess = unlockValue == 0;
        if (!isLockSuccess) {
            setLocking(false);
            stopProgressTimer();

            EffectLog.warn("MTMediaKitPlayer", "UNLOCK FAILED, " + unlockValue + "," + ObjectUtils.getStackTraceString());
        } else {
            startProgressTimer();
        }
        return isLockSuccess;
    }

    @Override
    public void videoEditorProgressEnded(MTMVVideoEditor editor) {
    }

    @Override
    public void videoEditorProgressBegan(MTMVVideoEditor editor) {
        EffectLog.debug("MTMediaKitPlayer", "videoEditorProgressBegan");
        //视频编辑器开始
    }

    public void notifyCompletion() {
        //播放完毕
        notifyStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete);
    }

    /**
     * Mirror of lockEditGroup: the same index lookup and cast, then unlockEditMTMVGroup.
     */
    public void unlockEditGroup(int group) {
        if (isReleased()) {
            return;
        }
        MTMVGroup tempGroup = (MTMVGroup) getEditor().getGroups().get(group);
        getPlayer().unlockEditMTMVGroup(tempGroup);
    }

    /**
     * Both values are multiplied by 100 and truncated. Example: progress 0.256 and total 1.0
     * become time updates 25 and 100.
     */
    @Override
    public void videoEditorProgressChanged(MTMVVideoEditor editor, double progress, double total) {
        notifyTimeUpdate((long) (progress * 100.0), (long) (total * 100.0));
    }

    /**
     * Unlike notifyTimeUpdate, this checks for a missing eventHandler, so it is a no-op after
     * shutDown.
     */
    public void notifyPlaybackProgress(float progress, boolean buffer) {
        if (eventHandler != null) {
            eventHandler.onBufferProgress(progress, buffer);
        }
    }

    @Override
    public void videoEditorProgressCanceled(MTMVVideoEditor editor) {
    }

    @Override
    public void notifyEditFailed(MTMVVideoEditor editor, double progress, double total) {
    }

    public void notifyEditorReady() {
        eventHandler.onEditorReady();
    }

    public void notifyRefresh() {
        eventHandler.onRefresh();
    }

    public void notifySaveProgress(long pos, long duration) {
        if (saveUseCase != null) {
            saveUseCase.onSaveProgress(pos, duration);
        }
    }

    public void notifyReset() {
        eventHandler.onReset();
    }

    public void notifyTimeUpdate(long pos, long duration) {
        eventHandler.onTimeUpdate(pos, duration);
    }

    /**
     * The core refresh runs before listeners hear about it.
     */
    public void refreshAll() {
        mediaCore.refresh();
        notifyRefresh();
    }

    public boolean applyKeyframe(String configPath, int clipId, Long startTimeUs, Long endTimeUs, MTITrack.MTTrackKeyframeInfo info, TrackEffect<?, ?> effect, int timeCut) {
        return mediaCore.applyKeyframe(configPath, clipId, startTimeUs, endTimeUs, info, effect, timeCut);
    }

    public void notifyResourceList(List<EditorListener> firstFrame, List<EffectChangeListener> textureList, List<ClipChangeListener> layerList, List<PlaybackListener> videoEditorProgressList) {
        eventHandler.setResourceListeners(firstFrame, textureList, layerList, videoEditorProgressList);
    }

    public void bindSaveSection() {
        mediaCore.bindSaveSection(getEditor().getTimeline());
    }

    /**
     * Returns false without a parent view. The config is published first because
     * createActivityView, createFragmentView and applyTouchAndLayoutConfig read it. The surface
     * requests 8 bits per RGBA channel. Fragment is tested before Activity, and any other
     * component type throws.
     */
    public boolean initView(Context context, EditorViewConfig viewConfig, Object component) {
        if (viewConfig == null || viewConfig.getParentView() == null) {
            return false;
        }
        //先发布配置
        setConfig(viewConfig);

        View view = null;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.glViewType = viewConfig.getViewType();
        config.useImmersiveMode = viewConfig.isUseImmersiveMode();

        if (component instanceof Fragment) {
            view = createFragmentView(component, config);
        } else if (component instanceof Activity) {
            view = createActivityView(component, config);
        } else {
            throw new RuntimeException("cannot initView, component is not valid:" + component);
        }

        //更新背景色
        int[] backgroundColor = viewConfig.getBackgroundColorRgba();
        // Background is applied on the application here; applyBackgroundColor sets it on the
        // timeline instead.
        mediaCore.getApplication().setBackgroundColor(backgroundColor[0], backgroundColor[1], backgroundColor[2]);

        //开始渲染
        displayManager.attach(context, view, viewConfig);

        applyTouchAndLayoutConfig();
        return true;
    }

    /**
     * Calls mediaCore.onProgressStart; flushEditorCache is its onProgressStop counterpart, and
     * startProgressTimer and stopProgressTimer call these two in that pairing.
     */
    public void flushEditor() {
        mediaCore.onProgressStart();
    }

    @Override
    public void onCompletion(MTMVPlayer retPlayer) {
        EffectLog.info("MTMediaKitPlayer", "onCompletion");
        // Runs under progressLock so the task cannot be swapped by startProgressTimer or
        // stopProgressTimer mid-call.
        synchronized (progressLock) {
            if (progressTask != null) {
                progressTask.onPlayComplete();
            }
        }
    }

    /**
     * Ignored, returning true, once disposed. Every error is sent to onPlayerError. Only the extra
     * codes listed below are also sent to onError. The method always returns true.
     */
    @Override
    public boolean onError(MTMVPlayer UNUSED, int what, int extra) {
        if (isDisposed()) {
            return true;
        }
        EffectLog.warn("MTMediaKitPlayer", "onError " + what + "," + extra + "," + mediaCore.getStatus().name());
        notifyPlayerError(what, extra);

        // 以下错误码需要马上通知外部处理
        if (
                10001 == extra ||
                        10002 == extra ||
                        10003 == extra ||
                        10004 == extra ||
                        10005 == extra ||
                        30003 == extra ||
                        40001 == extra ||
                        40002 == extra ||
                        40003 == extra ||
                        40004 == extra ||
                        40005 == extra ||
                        40006 == extra ||
                        40007 == extra ||
                        60001 == extra ||
                        100001 == extra
        ) {
            notifyError(what, extra);
        }
        return true;
    }

    private void notifyError(int what, int extra) {
        if (eventHandler != null) {
            eventHandler.onError(what, extra);
        }
    }

    private void notifyPlayerError(int what, int extra) {
        eventHandler.onPlayerError(what, extra);
    }

    /**
     * The editor is told first, then mediaCore, and the UI callback last with the extra info map.
     */
    @Override
    public void onEvent(MTITrack track, int depth, int eventType, int rangeStart, Map<String, String> info) {
        if (isReleased() || isDisposed()) {
            return;
        }
        editorRef.get().notifyTrackChanged(track, depth, rangeStart, eventType);
        mediaCore.onTrackEvent(track, depth, eventType, rangeStart);
        //通知UI
        eventHandler.onTrackEvent(track, depth, eventType, rangeStart, info);
    }

    @Override
    public boolean onInfo(MTMVPlayer retPlayer, int what, int extra) {
        // Returns false only when disposed; every handled or unhandled code afterwards returns
        // true.
        if (isDisposed()) {
            return false;
        }

        if (EffectLog.isDebugEnabled()) {
            EffectLog.info("MTMediaKitPlayer", "onInfo " + what + "," + extra);
        }

        switch (what) {
            // extra 1 sets the buffering flag; any other extra clears it.
            case 1001:
                if (extra == 1) {
                    buffering = true;
                } else {
                    buffering = false;
                }
                break;
            // extra is divided by 1000f, so 250 becomes 0.25.
            case 1000:
                notifyPlaybackProgress(extra / 1000f, buffering);
                break;
            // The render-start notice is routed through runInRenderThread, and the render timer is
            // stopped so requestRender is no longer scheduled.
            case 3:
                runInRenderThread(() -> notifyRenderStart());
                //停止渲染计时器
                stopRenderTimer();
                break;
            // extra 5, 7 and 4 map to pause, stop and start statuses; any other extra is dropped.
            case 4:
                if (extra == 5) {
                    notifyStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnPause);
                } else if (extra == 7) {
                    notifyStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnStop);
                } else if (extra == 4) {
                    notifyStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnStart);
                }
                break;
        }
        return true;
    }

    private void notifyRenderStart() {
        if (eventHandler != null) {
            eventHandler.onRenderStart();
        }
    }

    /**
     * 播放准备完毕(与SEEK不同)
     */
    @Override
    public void onPrepared(MTMVPlayer retPlayer) {
        EffectLog.debug("MTMediaKitPlayer", "onPrepared");
        notifyStatus(MTMediaPlayerStatus.MTMediaPlayerStatusOnPrepare);
    }

    private void notifyStatus(MTMediaPlayerStatus status) {
        if (eventHandler != null) {
            eventHandler.onPlayerStatus(status);
        }
    }

    /**
     * Finishes the save only when a use case is set.
     */
    @Override
    public void onSaveCanceled(MTMVPlayer retPlayer) {
        if (saveUseCase == null) {
            return;
        }
        saveUseCase.finishSave();
    }

    @Override
    public void onSaveBegan(MTMVPlayer retPlayer) {

    }

    /**
     * Skips the use case when it is absent, when the controller is disposed, or when the editor
     * has lost its model.
     */
    @Override
    public void onSaveEnded(MTMVPlayer retPlayer) {
        if (saveUseCase == null) {
            return;
        }
        if (isDisposed() || getEditor().getModel() == null) {
            return;
        }
        saveUseCase.onSaveEnded();
    }

    @Override
    public void onSaveSegmentReady(MTMVPlayer retPlayer, String path) {

    }

    @Override
    public void onSaveSegmentComplete(MTMVPlayer retPlayer) {

    }

    /**
     * eventHandler is dereferenced without a check, so this must not fire after shutDown.
     */
    @Override
    public void onSeekComplete(MTMVPlayer retPlayer) {
        eventHandler.onSeekComplete(retPlayer);
    }

    /**
     * Runs on the editor's offscreen thread. Playback is paused before the position and frame are
     * read, and the callback receives both on that thread; the bitmap may be null.
     */
    private void deliverFrame(FrameCallback frameCallback, int outputWidth, int outputHeight) {
        pausePlayback();
        //抓屏
        frameCallback.onFrame(getPlayer().getCurrentPosition(), readFrame(outputWidth, outputHeight));
    }

    public void runOnEditor(int outputWidth, int outputHeight, FrameCallback frameCallback) {
        getEditor().runInOffscreenThread(() -> deliverFrame(frameCallback, outputWidth, outputHeight));
    }

    public void flushEditorCache() {
        mediaCore.onProgressStop();
    }

    /**
     * Passing -1 for both sizes makes readFrame fall back to the model's output size, returning
     * null if that size is not positive.
     */
    public void captureFrame(FrameCallback frameCallback) {
        runOnEditor(-1, -1, frameCallback);
    }

    public void notifyViewSize(int width, int height) {
        mediaCore.onViewSizeChanged(width, height);
        eventHandler.onViewSizeChanged(width, height);
    }

    /**
     * Non-positive output sizes become -1, so readFrame re-reads the model and returns null. The
     * result is reposted to the main thread, where displayManager sees the bitmap before the
     * callback does.
     */
    public void captureBitmap(FrameCallback frameCallback) {
        MediaOutputConfig model = getEditor().getModel();
        int outputWidth = model.getOutputWidth();
        int outputHeight = model.getOutputHeight();
        if (outputWidth <= 0 || outputHeight <= 0) {
            outputWidth = -1;
            outputHeight = -1;
        }
        runOnEditor(outputWidth, outputHeight, (pos, bitmap) -> postBitmap(frameCallback, pos, bitmap));
    }

    private void postBitmap(FrameCallback frameCallback, long pos, Bitmap bitmap) {
        ThreadUtils.runOnMainThread(() -> deliverBitmap(bitmap, frameCallback, pos));
    }

    /**
     * A capture that completes after disposal is dropped without calling displayManager or the
     * callback.
     */
    private void deliverBitmap(Bitmap bitmap, FrameCallback frameCallback, long pos) {
        if (isDisposed()) {
            return;
        }
        displayManager.onBitmapCaptured(bitmap);
        frameCallback.onFrame(pos, bitmap);
    }

    /**
     * Releases the display, stops progress and stops the player immediately, then clears the
     * pending callback, config and platform application. Threads, listeners and references stay in
     * place; shutDown handles those.
     */
    public void destroy() {
        displayManager.release();
        stopProgressTimer();
        stopNow();

        if (pendingCallback != null) {
            pendingCallback = null;
        }

        if (config != null) {
            config = null;
        }

        buffering = false;

        if (platformApp != null) {
            platformApp = null;
        }

        eventHandler.onDestroy();

        EffectLog.info("MTMediaKitPlayer", "onDestroy");
    }

    public boolean isDisplayReady() {
        return displayManager.isReady();
    }

    /**
     * Quits the work, render and poll threads and removes their queued callbacks. Listeners are
     * removed before references are cleared, because setListeners goes through getPlayer, which
     * throws once isDisposed is true.
     */
    public void shutDown() {
        long beginStamp = System.currentTimeMillis();
        //停止编辑线程
        stopPollThread();

        //停止渲染线程
        if (renderHandler != null) {
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler = null;
        }
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }

        //停止轮询线程
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
        if (pollThread != null) {
            pollThread.quit();
            pollThread = null;
            EffectLog.debug("MTMediaKitPlayer", "quit timer thread");
        }
        //注销监听
        setListeners(false);
        //销毁资源
        if (eventHandler != null) {
            // onShutDown is delivered before the field is nulled; from then on, unguarded notify
            // methods throw.
            eventHandler.onShutDown();
            eventHandler = null;
        }

        if (editorRef != null) {
            editorRef = null;
        }

        if (playerRef != null) {
            playerRef = null;
        }
        if (mediaCore != null) {
            mediaCore = null;
        }
        // Elapsed wall time in milliseconds, used only for the log line.
        long endStamp = System.currentTimeMillis() - beginStamp;
        EffectLog.info("MTMediaKitPlayer", "onShutDown, " + endStamp);
    }

    /**
     * The progress task is marked not playing before the player is paused.
     */
    public void pausePlayback() {
        if (progressTask != null) {
            progressTask.setPlaying(false);
        }
        getPlayer().pause();
    }

    /**
     * Uses the explicit size if either dimension is positive; otherwise it uses the model size,
     * returning null if that is not positive. Odd sizes are rounded up: 1079x1919 becomes
     * 1080x1920 and an 8,294,400-byte buffer. rewind is needed because copyPixelsFromBuffer reads
     * from the buffer's current position.
     */
    public Bitmap readFrame(int width, int height) {
        if (isDisposed()) {
            return null;
        }

        MediaOutputConfig model = getEditor().getModel();

        int outputWidth;
        int outputHeight;

        if (width > 0 || height > 0) {
            outputWidth = width;
            outputHeight = height;
        } else {
            outputWidth = model.getOutputWidth();
            outputHeight = model.getOutputHeight();

            if (outputWidth <= 0 || outputHeight <= 0) {
                EffectLog.warn("MTMediaKitPlayer", "outputSize is not valid," +
                        " outputWidth:" + outputWidth + ", outputHeight:" + outputHeight);
                return null;
            }
        }

        //总是保证为偶数
        if (outputWidth % 2 != 0) {
            outputWidth++;
        }

        if (outputHeight % 2 != 0) {
            outputHeight++;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight * 4)
                .order(ByteOrder.LITTLE_ENDIAN);
        getPlayer().getCurrentFrame(byteBuffer, outputWidth, outputHeight, 4);

        Bitmap bitmapOut = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);

        byteBuffer.rewind();
        bitmapOut.copyPixelsFromBuffer(byteBuffer);

        byteBuffer.clear();

        return bitmapOut;
    }

    public void prepare() {
        prepare(0);
    }

    /**
     * Caps the reported position at the duration. Example: duration 5000 and position 5030 yield
     * 5000.
     */
    public long getClampedPosition() {
        long duration = getDuration();
        long currentPosition = getPlayer().getCurrentPosition();
        if (currentPosition > duration) {
            currentPosition = duration;
        }
        return currentPosition;
    }

    /**
     * Any state other than 8 is stopped synchronously through stopNow before the new prepare
     * starts.
     */
    public void prepare(long position) {
        // 8 为停止状态
        if (getPlayer().getState() != 8) {
            EffectLog.debug("MTMediaKitPlayer", "call prepare, state is not stop, state:" + getPlayer().getState() + ", stop now");
            stopNow();
        }
        startPrepare(position);
    }

    /**
     * stopProgressTimer re-enters progressLock, which Java allows. It ends the previous edit
     * bracket before the new task starts. SAVE status selects a SaveProgressTask; any other status
     * selects a PreviewProgressTask. Edit-start and flushEditor follow outside the lock.
     */
    private void startProgressTimer() {
        synchronized (progressLock) {
            EffectLog.debug("MTMediaKitPlayer", "startScheduleProgressTimer");
            stopProgressTimer();
            //新建
            MTMediaStatus nowPlayerStatus = mediaCore.getStatus();
            if (nowPlayerStatus == MTMediaStatus.SAVE) {
                progressTask = new SaveProgressTask(progressLock, getEditor(), nowPlayerStatus);
            } else {
                progressTask = new PreviewProgressTask(progressLock, getEditor(), nowPlayerStatus);
            }

            progressTask.setHandler(pollHandler);
            progressTask.setPeriod(getEditor().getModel().getFrameInterval());
            progressTask.start();
            EffectLog.info("MTMediaKitPlayer", "start a ScheduleTimer timetask," + nowPlayerStatus.name());
        }

        if (editorRef != null && editorRef.get() != null) {
            editorRef.get().notifyEditStart();
        }

        flushEditor();
    }

    /**
     * Throws instead of returning null, so callers need no null check but must not call it after
     * disposal.
     */
    public SimpleAldaTro getEditor() {
        if (isDisposed()) {
            throw new RuntimeException("cannot get editor, mtmvcore is dispose");
        }
        return editorRef.get();
    }

    /**
     * The prepare is asynchronous. The progress timer and the render timer start right away, and
     * the render timer keeps requesting frames until onInfo code 3 stops it.
     */
    public void startPrepare(long position) {
        //锁定
        setLocking(true);
        //播放器播放
        getPlayer().prepareAsync(position);
        //启动进度计时器
        startProgressTimer();
        //启动渲染器
        startRenderTimer();
    }

    /**
     * Despite its name, this quits workThread and workHandler; the poll thread is quit separately
     * in shutDown.
     */
    private void stopPollThread() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
    }

    public EditorViewConfig getConfig() {
        return config;
    }

    /**
     * 获取编辑参数
     */
    public MediaOutputConfig getModel() {
        return getEditor().getModel();
    }

    public void resetDisplay() {
        displayManager.reset();
    }

    /**
     * 获取核心播放器层
     */
    public MTMVPlayer getPlayer() {
        // Throws once any reference is gone. init, setListeners and most public methods rely on
        // this rather than on null checks.
        if (isDisposed()) {
            throw new RuntimeException("cannot get mtmvplayer, mtmvcore is dispose");
        }
        return playerRef.get();
    }

    public void setEditorParam(EditorListener editorListener) {
        eventHandler.setEditorListener(editorListener);
    }
}
