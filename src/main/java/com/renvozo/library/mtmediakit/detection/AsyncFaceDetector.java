/*
 * Collects face detection results for the frame being edited and hands them to a listener on the
 * main thread. When the detection service reports an event, onDetectEvent takes a pooled
 * CallbackTask and fills its result through fillResult, getFaces and collectFaces. Those walk the
 * main tracks and the valid picture-in-picture effects active at the player position. The task is
 * then posted, calls the FaceListener and goes back to the pool. With force set, each face
 * rectangle is passed through mapRectToTrack onto its track's coordinates. Nothing is gathered
 * until a handler is set and a session exists, because every path first checks isNotReady.
 */
package com.renvozo.library.mtmediakit.detection;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.util.Pools;

import app.editor.EditorManager;
import app.effect.TrackEffect;
import app.media.util.GeometryUtils;
import app.media.util.TrackEffectUtils;
import app.scope.ThreadUtils;

import com.renvozo.library.mtmediakit.constants.MTMediaEffectType;
import com.renvozo.library.mtmediakit.utils.ObjectUtils;
import com.renvozo.media.mtmvcore.MTDetectionService;
import com.renvozo.media.mtmvcore.MTDetectionUtil;
import com.renvozo.media.mtmvcore.MTITrack;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AR 异步人脸识别实现
 */
public class AsyncFaceDetector extends MTBaseDetector {
    /**
     * Track ids to gather faces for; null or empty means a single unfiltered pass in fillResult.
     * Both init and release reset it to null.
     */
    private CopyOnWriteArrayList<Long> trackIds = null;
    /**
     * Recycles CallbackTask objects: onDetectEvent acquires them and run releases them after
     * notifying the listener.
     */
    protected Pools.Pool<CallbackTask> taskPool = ObjectUtils.newPool();
    /**
     * Set by init; faces are gathered and posted for event 2 only while this is true.
     */
    private boolean active = false;
    /**
     * Timestamp of the most recent event 2 handled while active.
     */
    private long lastTime;

    /**
     * equals() ignores faceId, facePoints and headPoints and compares the angles with ==. Passing
     * null or any non-FaceData object throws.
     */
    /** Told the faces found at a time, and the detector's events (3: none found, 4: found). */
    public interface FaceListener extends DetectListener {
        void onFaces(long timestamp, FaceData[] faces);

        void onEvent(int event);
    }

    /**
     * Detection output for one face, filled field by field from the service's face data;
     * rectangles and point arrays are assigned by reference, not copied.
     */
    public static class FaceData {
        public RectF faceRect;
        public RectF expansionFaceRect;
        public RectF fullFaceRect;
        public float yawAngle;
        public float rollAngle;
        public float pitchAngle;
        public PointF[] facePoints;
        public PointF[] headPoints;
        long nameId;
        int orgId;
        int faceId;
        public int trackId;

        /**
         * 比较是否有变化
         *
         * @param obj 需要对比的
         */
        @Override
        public boolean equals(Object obj) {
            FaceData it = (FaceData) obj;
            return nameId == it.nameId && orgId == it.orgId
                    && yawAngle == it.yawAngle && rollAngle == it.rollAngle && pitchAngle == it.pitchAngle
                    && trackId == it.trackId
                    && ObjectUtils.isEqual(faceRect, it.faceRect) && ObjectUtils.isEqual(fullFaceRect, it.fullFaceRect) && ObjectUtils.isEqual(expansionFaceRect, it.expansionFaceRect);
        }
    }

    /**
     * Result holder reused by each CallbackTask; this class fills and clears only faces.
     */
    public static class DetectResult {
        public List<FaceData> faces = new ArrayList<>(0);
        public List<Object> objects = new ArrayList<>(0);
        public long time = 0;
    }

    /**
     * Carries one detector event to the main thread; action picks the callback: 0 delivers faces,
     * 1 reports event 4 and 2 reports event 3.
     */
    public class CallbackTask implements Runnable {
        public DetectResult result;
        public int eventType;
        public int param;
        public int action;
        /**
         * Frame time of a face result, or 0 for the other events.
         */
        public long timestamp;

        public CallbackTask() {
            result = new DetectResult();
        }

        public void clearResult() {
            result.faces.clear();
        }

        @Override
        public void run() {
            // Bails out once the detector has no handler or session, for example after onShutDown
            // or release.
            if (isNotReady()) {
                return;
            }
            // The listener must implement FaceListener, or the casts below throw
            // ClassCastException.
            final DetectListener listener = AsyncFaceDetector.this.listener;
            if (listener == null) {
                return;
            }
            switch (action) {
                case 0: {
                    List<FaceData> faces = result.faces;
                    // toArray builds a new array, so the listener keeps its faces even after this
                    // task is reused and its list cleared.
                    FaceData[] result = faces == null ? null : faces.toArray(new FaceData[0]);
                    ((FaceListener) AsyncFaceDetector.this.listener).onFaces(timestamp, result);
                    break;
                }
                case 1: {
                    ((FaceListener) listener).onEvent(4);
                    break;
                }
                case 2: {
                    ((FaceListener) listener).onEvent(3);
                    break;
                }
            }

            // Released only after the callback, so result is not refilled while the listener is
            // still reading it.
            taskPool.release(this);
        }
    }

    /**
     * 收集人脸数据
     *
     * @param timestamp 帧时间
     * @param mtiTrack  待识别的track
     * @return 识别到的人脸
     */
    private List<FaceData> collectFaces(long timestamp, boolean force, MTITrack mtiTrack) {
        // Returns null when not ready, when no service is available or when no face is found on
        // the track; callers check for null rather than for an empty list.
        if (isNotReady()) return null;
        // The first call on this detector starts the face detection service.
        MTDetectionService service = getDetectionService();
        if (service == null) return null;
        MTDetectionUtil.MTFaceDetectData[] faceDatas = MTDetectionUtil.getCurrentFaceDataByTrack(service, mtiTrack, timestamp);
        if (faceDatas == null || faceDatas.length == 0) {
            return null;
        }
        List<FaceData> facesTemp = new ArrayList<>(0);
        for (int i = 0; i < faceDatas.length; i++) {
            MTDetectionUtil.MTFaceDetectData data = faceDatas[i];
            FaceData faceData = new FaceData();
            faceData.faceRect = data.mFaceRect;
            faceData.trackId = data.mTrackId;
            faceData.nameId = data.mFaceNameId;
            faceData.orgId = data.mFaceOrgId;
            faceData.faceId = data.mFaceId;
            faceData.yawAngle = data.mYawAngle;
            faceData.rollAngle = data.mRollAngle;
            faceData.pitchAngle = data.mPitchAngle;
            faceData.facePoints = data.mFacePoints;
            faceData.headPoints = data.mHeadPoints;
            faceData.expansionFaceRect = data.mExpansionFaceRect;
            faceData.fullFaceRect = data.mFullFaceRect;
            facesTemp.add(faceData);
            // With force, each of the three rectangles is passed to mapRectToTrack as both source
            // and target, using the face's own trackId and model index -1.
            if (force) {
                mapRectToTrack(faceData.trackId, faceData.faceRect, -1);
                mapRectToTrack(faceData.trackId, faceData.expansionFaceRect, -1);
                mapRectToTrack(faceData.trackId, faceData.fullFaceRect, -1);
            }
        }
        return facesTemp;
    }

    /**
     * 识别结果更新时回调 子类可覆写
     *
     * @param faces 识别到的人脸
     */
    public void onFacesChanged(List<FaceData> faces) {

    }

    public AsyncFaceDetector(EditorManager engine) {
        super(engine, DetectServiceType.TYPE_FACE);
    }

    private Pools.Pool<List<MTITrack>> trackListPool = ObjectUtils.newListPool();
    private Pools.Pool<List<TrackEffect<?, ?>>> pipListPool = ObjectUtils.newListPool();

    /**
     * 获取人脸数组
     *
     * @param frameTimeUs 帧时间
     * @param force       强制定位
     * @return 识别到的人脸
     */
    public List<FaceData> getFaces(long frameTimeUs, boolean force) {
        // Returns null only when not ready; otherwise a list, possibly empty.
        if (isNotReady()) return null;
        // The player's clamped position picks which tracks and effects are active, while
        // frameTimeUs is the time each track is queried at in collectFaces.
        long frameTimeMs = session.getPlayer().getClampedPosition();
        List<FaceData> results = new ArrayList<>(0);
        // 从主 轨道获取
        List<MTITrack> tracks = trackListPool.acquire();
        if (tracks == null) tracks = new ArrayList<>(0);
        tracks.clear();
        session.applyTracks(tracks, frameTimeMs, true);
        for (MTITrack track : tracks) {
            List<FaceData> facesTemp = collectFaces(frameTimeUs, force, track);
            if (facesTemp != null) {
                results.addAll(facesTemp);
            }
        }
        tracks.clear();
        trackListPool.release(tracks);
        //从画中画轨道获取
        List<TrackEffect<?, ?>> pips = pipListPool.acquire();
        if (pips == null) pips = new ArrayList<>(0);
        pips.clear();
        // Picture-in-picture effects active at the same position; invalid ones are skipped below.
        session.updateEffects(pips, frameTimeMs, MTMediaEffectType.PIP, true);
        for (TrackEffect<?, ?> track : pips) {
            if (!track.isValid()) {
                continue;
            }
            MTITrack mtiTrack = track.getTrack();
            List<FaceData> facesTemp = collectFaces(frameTimeUs, force, mtiTrack);
            if (facesTemp != null) {
                results.addAll(facesTemp);
            }
        }
        pips.clear();
        pipListPool.release(pips);
        return results;
    }

    /**
     * 返回一帧的识别结果
     *
     * @param frame   输出
     * @param frameTs 时间 us
     * @param force   强制定位
     */
    public void fillResult(DetectResult frame, long frameTs, boolean force) {
        // With no track ids, one call with -1 gathers faces from all active tracks. Otherwise
        // getFaces runs once per id, with the id as its first argument, and the lists are
        // appended, so three ids mean three full passes.
        if (trackIds == null || trackIds.isEmpty()) {
            List<FaceData> faces = getFaces(-1, force);
            if (faces != null && faces.size() > 0) {
                frame.faces.addAll(faces);
            }
        } else {
            for (long trackId : trackIds) {
                List<FaceData> faces = getFaces(trackId, force);
                if (faces != null && faces.size() > 0) {
                    frame.faces.addAll(faces);
                }
            }
        }
    }


    @Override
    public void onDetectEvent(int event, int param) {
        // Reuses a free pooled task, or makes a new one when the pool is empty.
        CallbackTask task = taskPool.acquire();
        if (task == null) {
            task = new CallbackTask();
        }
        long timestamp = 0;
        // Drops faces left over from the task's previous use.
        task.clearResult();
        // For event 2, param is the frame time; for example param 40000 gives timestamp 40000,
        // stored in lastTime and the task. onFacesChanged sees the faces on this thread before the
        // main-thread callback runs.
        if (event == 2 && active) {
            timestamp = param;
            lastTime = timestamp;
            fillResult(task.result, timestamp, true);
            onFacesChanged(task.result.faces);
        }
        task.eventType = event;
        task.param = param;
        task.timestamp = timestamp;
        // Only three cases post the task: event 2 while active, event 1 with param 4, and event 3.
        // Any other event leaves the task unposted.
        if (event == 2 && active) {
            task.action = 0;
            // post to main thread for result callback
            ThreadUtils.runOnMainThread(task);
        } else if (event == 1 && param == 4) {
            task.action = 1;
            ThreadUtils.runOnMainThread(task);
        } else if (event == 3) {
            task.action = 2;
            ThreadUtils.runOnMainThread(task);
        }
    }

    @Override
    public void init(EditorManager engine) {
        super.init(engine);
        trackIds = null;
        // Enables face gathering for event 2 and lowers the threshold from the base default of 0.5
        // to 0.1.
        active = true;
        setThreshold(0.1f);
    }

    @Override
    public void release() {
        super.release();
        // After the base release has dropped the session and listener, the track id filter is
        // cleared too.
        if (trackIds != null) {
            trackIds.clear();
            trackIds = null;
        }

    }

    /**
     * 将人脸坐标映射到track上
     *
     * @param trackId     待映射的track
     * @param rect        人脸坐标
     * @param modelIndex0 映射参数
     */
    public void mapRectToTrack(int trackId, RectF rect, int modelIndex0) {
        // Leaves rect unchanged for a null rect, when not ready, when the timeline is invalid or
        // when no track matches trackId.
        if (rect == null) return;
        if (isNotReady() || !TrackEffectUtils.isTimeLineValid(session.getTimeline())) return;
        // A null bind type searches main clips first, then picture-in-picture effects.
        MTITrack track = getTrack(trackId, null);
        if (track == null) return;
        // The rectangle becomes corner points, the service maps them onto the track, and the
        // mapped points are fitted to a bounding box and converted back with rect as the target.
        PointF[] src = GeometryUtils.rectToPoints(rect);
        PointF[] dst = MTDetectionUtil.getMapPoints(getDetectionService(), src, track, modelIndex0);
        GeometryUtils.fitToBoundingBox(dst);
        GeometryUtils.convertPointsToRect(dst, rect);
    }

    @Override
    protected String getDetectorName() {
        // Becomes logTag in the base constructor.
        return "MTARAsyncDetector";
    }
}
