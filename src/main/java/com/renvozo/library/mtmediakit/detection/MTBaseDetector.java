/*
 * Base class for detectors that each use one detection service, chosen by DetectServiceType. It
 * holds the editor, its session, a listener and a handler. isNotReady stays true until both a
 * handler and a session are present, so setHandler must be called before subclasses gather
 * results. getDetectionService starts the service lazily, and getTrack finds a track by index
 * among main clips and picture-in-picture effects. release drops the session, listener and
 * buffers, after which init can bind a new editor and session.
 */
package com.renvozo.library.mtmediakit.detection;

import android.os.Handler;

import androidx.core.util.Pools;

import app.editor.EditorManager;
import app.editor.SimpleAldaTro;
import app.effect.PipEffect;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.MTDetectionService;
import com.renvozo.media.mtmvcore.MTITrack;

import log.EffectLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 识别器的基类
 */
public abstract class MTBaseDetector {
    /**
     * Replaced by getDetectorName in the constructor, which runs before subclass fields are set,
     * so overrides must not depend on instance state.
     */
    protected String logTag = "MTBaseDetector";
    protected DetectListener listener;
    /**
     * Set through setHandler; isNotReady is true while it is null, and onShutDown clears it.
     */
    protected Handler handler;
    protected EditorManager engine;
    protected SimpleAldaTro session;
    protected volatile boolean notifyProgress = true;
    protected volatile boolean paused = false;
    /**
     * Guards writes of notifyProgress and paused; disableProgress holds it while setNotifyProgress
     * takes it again, which Java monitors allow because they are reentrant.
     */
    protected final Object lock = new Object();
    protected long intervalMs = 33; //detect interval
    protected float minScore = 0.5f; //min score
    DetectServiceType serviceType;
    protected Map<Object, Float> weights; //weight obj/weight
    protected CopyOnWriteArrayList<Object> pendingTasks;
    protected List<Object> buffer;
    protected List<Object> pending;
    protected Map<String, Object> extras;
    private final Pools.Pool<Object> pool = ObjectUtils.newPool();
    /**
     * volatile so that the double-checked start in getDetectionService makes the service visible
     * to other threads.
     */
    protected volatile MTDetectionService detectionService;
    private boolean started = false;
    protected DetectorState state = null;

    /**
     * pendingTasks and extras stay null until init.
     */
    public MTBaseDetector(EditorManager engine, DetectServiceType serviceType) {
        this.engine = engine;
        this.session = engine.getEditor();
        this.weights = new HashMap<>(0);
        this.buffer = new ArrayList<>(0);
        this.pending = new ArrayList<>(0);
        this.serviceType = serviceType;
        this.logTag = getDetectorName();
    }

    /**
     * 设置是否通知识别结果
     *
     * @param notifyProgress 是否通知
     */
    private void setNotifyProgress(boolean notifyProgress) {
        synchronized (lock) {
            this.notifyProgress = notifyProgress;
            EffectLog.info(logTag, "setNotifyProgress," + notifyProgress);
        }
    }


    public void cleanUp() {
        disableProgress();
        // pendingTasks is null before init and after release.
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
        EffectLog.debug(logTag, "cleanUp");
    }

    /**
     * 获取检测服务 首次调用时启动服务
     * @return 检测服务
     */
    protected MTDetectionService getDetectionService() {
        // Double-checked start: the lock is the class object, so every detector, whatever its
        // type, waits on the same lock for its first start. serviceType.name() is the key for both
        // starting and fetching the service.
        if (detectionService == null) {
            synchronized (MTBaseDetector.class) {
                if (detectionService == null) {
                    session.getMtmvCore().startDetectionService(session.getDetectEdit().config, serviceType.name());
                    detectionService = engine.getApplication().getDetectionService(serviceType.name());
                }
            }
        }
        return detectionService;
    }

    /**
     * 获取画中画
     * 若获取画中画成功的情况下 就能获取track
     * @param index
     * @return
     */
    protected PipEffect getPipEffect(int index) {
        return (PipEffect) session.findEffect(index, MTMediaEffectType.PIP, false);
    }

    /**
     * 根据绑定类型定位track
     * 若先从clip中获取轨道 未获得
     * 再从pip中获取轨道
     * 都没有符合则返回空
     */
    protected MTITrack getTrack(int index, MTARBindType mtarBindType) {
        // Example: index 2 with a null bind type tries session.getTrack(2), and if that is null,
        // PIP effect 2. BIND_CLIP or BIND_PIP restricts the search to one source, and an invalid
        // PIP effect yields null.
        if (isNotReady()) return null;
        if (mtarBindType == null || mtarBindType == MTARBindType.BIND_CLIP) {
            MTITrack mtiTrack = session.getTrack(index);
            if (mtiTrack != null) {
                return mtiTrack;
            }
        }
        if (mtarBindType == null || mtarBindType == MTARBindType.BIND_PIP) {
            PipEffect pipEffect = getPipEffect(index);
            if (pipEffect != null && pipEffect.isValid()) {
                return pipEffect.getTrack();
            }
        }
        return null;
    }


    public interface DetectListener {
    }

    /**
     * 子类的名称 用于打印日志
     * @return 子类名称
     */
    protected abstract String getDetectorName();

    public void init(EditorManager editor) {
        // Creates the task list and extras and re-binds engine and session, so a released detector
        // can be initialised again.
        pendingTasks = new CopyOnWriteArrayList<>();
        this.extras = new LinkedHashMap<>(0);
        this.engine = editor;
        this.session = editor.getEditor();
        EffectLog.info(logTag, "async detector init finish");
    }


    /**
     * True until setHandler is called, after onShutDown, and after release, which nulls session.
     */
    public boolean isNotReady() {
        return handler == null || session == null;
    }

    public void release() {
        // cleanUp runs first because it reads pendingTasks, which is nulled below; the handler is
        // left for onShutDown to clear.
        cleanUp();
        if (weights != null) {
            weights.clear();
            weights = null;
        }
        if (buffer != null) {
            buffer.clear();
            buffer = null;
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }
        if (pending != null) {
            pending.clear();
            pending = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (session != null) {
            session = null;
        }
        if (engine != null) {
            engine = null;
        }
        if (detectionService != null) {
            detectionService = null;
        }
    }

    public void onShutDown() {
        if (handler != null) {
            this.handler = null;
        }
        EffectLog.debug(logTag, "onShutDown, ");
    }

    /**
     * Overrides the 0.5 default; AsyncFaceDetector sets 0.1 in init.
     */
    public void setThreshold(float minScore) {
        this.minScore = minScore;
    }

    void disableProgress() {
        synchronized (lock) {
            setNotifyProgress(false);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void pause() {
        synchronized (lock) {
            this.paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            this.paused = false;
        }
    }

    class DetectorState {
    }

    /**
     * Receives an event code and parameter; does nothing unless a subclass overrides it, as
     * AsyncFaceDetector does.
     */
    public void onDetectEvent(int event, int param) {
    }

    /**
     * Each constant's name() keys the service, so detectors with the same type start and fetch the
     * same named service.
     */
    enum DetectServiceType {
        TYPE_FACE,
        TYPE_BODY,
        TYPE_SEGMENT,
        TYPE_SHARE,
    }
}
