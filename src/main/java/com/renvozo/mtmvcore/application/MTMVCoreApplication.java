/*
 * Singleton that drives a native media engine from Java and keeps its GL work on one dedicated
 * offscreen thread. Initialisation creates the native side, stores the asset manager and cache
 * directory in MTMVConfig, and starts the offscreen GL thread and an event thread. It then sets up
 * the EGL environment on the GL thread and builds the player on the event looper. Create, render,
 * resize, pause and resume are posted to the GL thread, and the caller blocks on a FutureTask with
 * a timeout or on a semaphore until the work finishes. Teardown runs in a fixed order that ends
 * with dispose() on the GL thread. Init and destroy must be called on the main thread, and their
 * async variants run on a single lifecycle executor.
 */
package com.renvozo.mtmvcore.application;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.threading.ThreadUtils;

import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.media.mtmvcore.MTAudioSilenceDetectionService;
import com.renvozo.media.mtmvcore.MTDetectionService;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.media.mtmvcore.MTPlayerRenderService;
import com.renvozo.media.mtmvcore.TrackEventListener;
import com.renvozo.media.mtmvcore.WeakTrackEventListener;
import com.renvozo.mtmvcore.backend.android.ToggleRenderViewListener;
import com.renvozo.mtmvcore.backend.android.offscreenthread.ApplicationThread;
import com.renvozo.mtmvcore.backend.android.offscreenthread.BackgroundSaveDelegate;
import com.renvozo.mtmvcore.backend.android.offscreenthread.IApplicationBackgroundSaveListener;
import com.renvozo.mtmvcore.backend.android.offscreenthread.IAssignSharedOpenglEnv;
import com.renvozo.utils.FileUtils;
import com.renvozo.utils.system.MemoryUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

import core.ApplicationListener;
import core.Application;
import graphics.GraphicsBackend;

/**
 * Receives save callbacks from MTMVPlayer and forwards begin, cancel and end to
 * BackgroundSaveDelegate. Through IAssignSharedOpenglEnv it stores and hands back the shared EGL
 * contexts, framebuffer id and texture id.
 */
public final class MTMVCoreApplication extends ApplicationListener implements MTMVPlayer.OnSaveListenerInternal, MTMVPlayer.OnPlayerActionListener, IAssignSharedOpenglEnv, IApplicationBackgroundSaveListener {
    private static final String TAG = "MTMVCoreApplication";

    private static final boolean VERBOSE = false;

    /**
     * Created lazily by getInstance. Both destroy paths set it back to null, so the next
     * getInstance builds a fresh object with a new lifecycle executor.
     */
    private static MTMVCoreApplication mInstance = null;

    /**
     * 毫秒为单位，对于此mtmvcore操作（resize, render, destroy等）的最大超时时间
     */
    public static final long TIMEOUT_SYNC_TO_GL = 4000;
    /**
     * 生命周期等待解锁超时时间
     */
    public static long TIMEOUT_LIFE_CYCLE = 10000;

    static {
        // Runs once when the class is initialised, so the native libraries are loaded before any
        // native method below can be called.
        GlxNativesLoader.loadNativeLibraries();
    }

    /**
     * Cache of detection services keyed by label, filled by getDetectionService. Teardown releases
     * the services and sets the list to null, and getDetectionService recreates the list on
     * demand.
     */
    private ArrayList<MTDetectionService> detectionServices = new ArrayList<>();

    /**
     * Fetched lazily from native by getSilenceDetectionService. Teardown stops and releases it.
     */
    private MTAudioSilenceDetectionService audioSilenceDetectionService = null;

    /**
     * Fetched lazily from native by getPlayerRenderService. Teardown stops and releases it.
     */
    private MTPlayerRenderService playerRenderService = null;

    private MTMVPlayer player;

    /**
     * Only consulted in preview; in save mode the render callable never paces frames.
     */
    private boolean enableFPSLimiter = true;

    /**
     * 默认垂直刷新率
     */
    private static final float REFRESH_FRAME_RATE = 30;

    /**
     * Paces preview frames in the render callable. setFPS changes its rate, and
     * ActionResizeCallable resets it after every size change.
     */
    private FPSLimiter fpsLimiter = new FPSLimiter(REFRESH_FRAME_RATE); // default refresh is 30 fps

    /**
     * When true, the render callable checks glGetError after each frame and logs any error.
     */
    private boolean mbDebug = false;

    private boolean mFistRecord = true;

    /**
     * Zero means released: checkNativeApplication throws, isNativeReleased returns true, and
     * teardown skips dispose(). It is cleared on the GL thread right after dispose().
     */
    long mNativeApplication;

    /**
     * Atomic because render() reads it and setAllowRender writes it, possibly from different
     * threads.
     */
    private final AtomicBoolean mIsAllowRender = new AtomicBoolean(true);

    private ApplicationThread mOffScreenThread;

    /**
     * Created lazily by the async destroy to fire its timeout. DestroyMTMVCoreRunnable quits it.
     */
    private HandlerThread mTimeoutThread;
    private Handler mTimeoutHandler;

    /**
     * Its looper drives the player. The thread is quit and joined early in teardown.
     */
    private HandlerThread mEventThread;
    private Looper mEventLooper;
    private Handler mEventHandler;
    private static final String THREAD_NAME_EVENT = "MTMVEventThread";

    /**
     * Looper of the GL thread. The sync helpers compare Looper.myLooper() with it to decide
     * whether to run work inline.
     */
    private Looper mOffscreenLooper;

    /**
     * Posts work onto the GL thread. It is null before init and after teardown, and most entry
     * points return early while it is null.
     */
    private Handler mHandler;

    private MTMVCoreApplicationListener listener;

    private BackgroundSaveDelegate mBackgroundSaveDelegate;

    private ToggleRenderViewListener mToggleRenderViewListener = null;

    /**
     * A single thread, so async init and async destroy run one at a time in submission order. It
     * is shut down on destroy and only a new instance gets a new one.
     */
    private ExecutorService mLifeCyclceThreadPoolExecutor = null;

    /**
     * Upper wait, in milliseconds, for every synchronous hop to the GL or event thread; see
     * syncRunCallableInThread.
     */
    private long mTimeOutSyncToGl = TIMEOUT_SYNC_TO_GL;

    /**
     * Starts at zero permits, so create() blocks until ActionCreateRunnable releases one. Unlike
     * the sync helpers, this wait has no timeout.
     */
    private Semaphore mCreateSemaphore = new Semaphore(0);
    /**
     * A single reused instance whose size fields are overwritten on each create(); the same holds
     * for the resize callable below.
     */
    private ActionCreateRunnable mActionCreateRunnable = new ActionCreateRunnable();
    private ActionResizeCallable mActionResizeCallable = new ActionResizeCallable();

    /**
     * Runs on the GL thread for each render(): it binds the shared framebuffer, optionally paces
     * the frame, draws natively, then rebinds the default framebuffer 0.
     */
    private final Callable<Integer> mActionRenderCallable = new Callable<Integer>() {
        @Override
        public Integer call() {
            // mFrameBufferId comes from setFrameBufferId and is 0 until set or after reset(),
            // which binds the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
            // 仅在预览时限制帧率，保存时不限制
            if (!player.getSaveMode() && enableFPSLimiter) {
                // Applies only in preview with the limiter enabled; at the default rate of 30 fps
                // the limiter works against a frame budget of about 33 ms.
                fpsLimiter.delay();
            }
            actionRender();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            if (mbDebug) {
                int error = GLES20.glGetError();
                if (error != GLES20.GL_NO_ERROR) {
                    Logger.error(TAG, "opengl env error, render:" + error);
                }
            }

            // glFinish blocks until every queued GL command completes; in save mode this wait is
            // skipped.
            if (!player.getSaveMode()) {
                GLES20.glFinish();
            }

            return 0;
        }
    };

    private final Semaphore mPauseSemaphore = new Semaphore(0);
    /**
     * The release after nativeOnPause lets pause() return only once the native pause has finished
     * on the GL thread.
     */
    private Runnable mActionPauseRunnable = new Runnable() {
        @Override
        public void run() {
            actionPause();
            mPauseSemaphore.release();
        }
    };

    private final Semaphore mResumeSemaphore = new Semaphore(0);
    /**
     * Same handshake as pause: resume() stays blocked until this runnable releases
     * mResumeSemaphore.
     */
    private final Runnable mActionResumeRunnable = new Runnable() {
        @Override
        public void run() {
            actionResume();
            mResumeSemaphore.release();
        }
    };

    /**
     * Written only on the main thread: by the sync init, by the UI-thread callback of the async
     * init, or by the destroy paths. During an async init it stays false until the callback runs.
     */
    private boolean mIsInitOffscreenEnv = false;

    /**
     * Shared framebuffer id, 0 until set and reset to 0 by reset().
     */
    private int mFrameBufferId = 0;

    private int mTextureId = 0;

    /**
     * Both start as the no-context values, and reset() restores them.
     */
    private EGLContext mMainEGLContext = EGL10.EGL_NO_CONTEXT;
    private android.opengl.EGLContext mAndroidOpenGLEGLContext = EGL14.EGL_NO_CONTEXT;

    /**
     * Rounds each side to its nearest multiple of 16. For example, 1080x1918 becomes 1088x1920,
     * because 1080 has remainder 8 and 1918 has remainder 14, and both round up.
     */
    public static Pair<Integer, Integer> CalculateBestVideoOutputSize(int outputWidth, int outputHeight) {
        outputWidth = toMultipleOf16(outputWidth);
        outputHeight = toMultipleOf16(outputHeight);

        return new Pair<>(outputWidth, outputHeight);
    }

    /**
     * 取最接近的16的倍数
     */
    private static int toMultipleOf16(int num) {
        // A remainder of 8 to 15 rounds up and 0 to 7 rounds down, so 1031 becomes 1024 and 1032
        // becomes 1040. A negative num has a negative remainder and takes the else branch, so -5
        // becomes 0.
        int result = num;
        int plus = num % 16;
        if (plus != 0) {
            if (plus > 7) {
                result = num + 16 - plus;
            } else {
                result = num - plus;
            }
        }
        return result;
    }

    @Deprecated
    public static void setLogLevel(int logLevel) {
        MTMVConfig.setLogLevel(logLevel);
    }

    /**
     * Static, so it affects every later async destroy; the value is read when the timeout is
     * posted.
     */
    public static void setTimeoutLifeCycle(long timeoutMillis) {
        TIMEOUT_LIFE_CYCLE = timeoutMillis;
    }

    /**
     * 获取MTMVCoreApplication 单例
     */
    public static MTMVCoreApplication getInstance() {
        if (mInstance == null) {
            synchronized (MTMVCoreApplication.class) {
                if (mInstance == null) {
                    mInstance = new MTMVCoreApplication();
                }
                return mInstance;
            }
        }
        return mInstance;
    }

    private MTMVCoreApplication() {
        // Uses a single named thread for the async init and destroy tasks.
        mLifeCyclceThreadPoolExecutor = Executors.newSingleThreadExecutor(new ThreadUtils.NamedThreadFactory("MVCore-life"));
    }

    /**
     * Guard used by actionRender and getNativeApplication before they touch the native handle.
     */
    private void checkNativeApplication() {
        if (mNativeApplication == 0) {
            throw new RuntimeException("NativeApplication is been release");
        }
    }

    /**
     * 设置EGLContext 和 android.opengl.EGLContext
     */
    @Override
    public void setEGLContext(EGLContext eglContext, android.opengl.EGLContext android_SDK_OPENGL_EGL_CONTEXT) {
        // Stores the contexts handed in through IAssignSharedOpenglEnv; the getters below return
        // them and reset() clears them.
        this.mMainEGLContext = eglContext;
        this.mAndroidOpenGLEGLContext = android_SDK_OPENGL_EGL_CONTEXT;
    }

    @Override
    public void setFrameBufferId(int frameBufferId) {
        this.mFrameBufferId = frameBufferId;
    }

    @Override
    public void setTextureId(int textureId) {
        this.mTextureId = textureId;
    }

    public void setIsEnableNativeTouch(boolean bIsEnableNativeTouch) {
    }

    public native void purgeNoGLCacheData();

    public native static Version getVersion();

    public native static String getVersionString();

    public static native boolean supportsAsyncGLThread();

    private void actionPause() {
        nativeOnPause();
    }

    private void actionResume() {
        nativeOnResume();
    }

    private native void nativeInit(int width, int height);

    private native void nativeOnResume();
    private native void nativeOnPause();
    private native void nativeOnSurfaceChanged(int width, int height);
    private native void nativeRender();
    private native void nativeReleaseGL_stop();
    private native void nativeReleaseGL_end();

    private native void nativeCreate();
    private native void nativeDelete();

    private native MTDetectionService nativeGetDetectionService(String label);

    private native boolean nativeStopDetectionServiceWithLabel(String label);

    public native boolean stopDetectionService();

    private native MTAudioSilenceDetectionService nativeGetSilenceDetectionService();

    public native boolean startSilenceDetectionService();

    public native boolean stopSilenceDetectionService();

    private native MTPlayerRenderService nativeGetPlayerRenderService();

    public native boolean startPlayerRenderService();

    public native boolean stopPlayerRenderService();

    private static native void nativeHandleSingleTap(int id, float x, float y);
    private static native void nativeHandleDoubleTap(int id, float x, float y);
    private static native void nativeHandleLongPress(int id, float x, float y);
    private static native void nativeHandlePan(int id, float vx, float vy, float x, float y);
    private static native void nativeHandlePinch(int id, float distance);
    private static native void nativeHandleRotation(int id, float degree);

    private static native void nativeTouchesBegin(int id, float x, float y);
    private static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys);
    private static native void nativeTouchesCancel(int[] ids, float[] xs, float[] ys);
    private static native void nativeTouchesEnd(int id, float x, float y);

    private native int getAudioBufferData(ByteBuffer byteBuffer, int offset);

    private native int getRenderTexture();

    @Deprecated
    public void setSurfaceWidth(int width) throws InvalidParameterException {
    }

    @Deprecated
    public void setSurfaceHeight(int height) throws InvalidParameterException {
    }

    @Deprecated
    public void setUseGlFinish(boolean isUseGLFinish) {
    }

    @Deprecated
    public int getSurfaceWidth() {
        return 0;
    }

    @Deprecated
    public int getSurfaceHeight() {
        return 0;
    }

    public void attemptInitAllResource(Context context) {
        // Passes EGL_NO_CONTEXT as the shared context.
        attemptInitAllResource(context, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * 在主线程同步初始化
     */
    public void attemptInitAllResource(Context context, @NonNull EGLContext eglContext) {
        // Throws unless called on the main thread, which keeps mIsInitOffscreenEnv main-thread
        // only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (mIsInitOffscreenEnv) {
            Logger.verbose(TAG, "Cannot init mtmvcore, it has been initialized, sync");
            return;
        }
        // Blocks the main thread for the whole init, including the GL-thread setup wait of up to
        // mTimeOutSyncToGl.
        mIsInitOffscreenEnv = initNativeResource(context.getApplicationContext(), eglContext);
    }

    public void attemptInitAllResource(Context context, MTMVCoreApplicationSetupCallback callback) {
        attemptInitAllResource(context, EGL10.EGL_NO_CONTEXT, callback);
    }

    /**
     * 在生命周期线程异步初始化，结果在主线程回调
     */
    public void attemptInitAllResource(Context context, @NonNull EGLContext eglContext,
            MTMVCoreApplicationSetupCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        // When already initialised, the callback fires synchronously on the calling (main) thread
        // with true.
        if (mIsInitOffscreenEnv) {
            Logger.verbose(TAG, "Cannot init mtmvcore, it has been initialized");
            callback.onInitMTMVCore(true);
            return;
        }

        // Init runs on the lifecycle thread. The flag write and the callback are then handed to
        // ThreadUtils.runOnUiThread, so mIsInitOffscreenEnv only changes on the main thread.
        ThreadUtils.executeSafely(mLifeCyclceThreadPoolExecutor, new Runnable() {
            @Override
            public void run() {
                boolean result = initNativeResource(context.getApplicationContext(), eglContext);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsInitOffscreenEnv = result;
                        callback.onInitMTMVCore(result);
                    }
                });
            }
        });
    }

    /**
     * 初始化MTNativeResource相关资源
     */
    public boolean initNativeResource(Context context, EGLContext eglContext) {
        // The order matters: native create first, then the MTMVConfig resources, then the threads,
        // then the GL environment, and the player last, because it needs the event looper and the
        // native side.
        long currentTime = System.currentTimeMillis();
        Logger.verbose(TAG, "prepare to initNativeResource");
        nativeCreate();
        initAssetManager(context);
        initCacheDir(context);

        mOffScreenThread = new ApplicationThread(eglContext);
        mOffScreenThread.setAssignSharedOpenglEnvListener(this);
        // start() must come before getLooper(). glThreadId is saved for the same-thread check in
        // releaseGL_stop.
        mOffScreenThread.start();
        mOffscreenLooper = mOffScreenThread.getLooper();
        glThreadId = mOffScreenThread.getThreadId();
        mHandler = new Handler(mOffscreenLooper);
        Logger.verbose(TAG, "offscreen thread init complete");

        mEventThread = new HandlerThread(THREAD_NAME_EVENT);
        mEventThread.start();
        mEventLooper = mEventThread.getLooper();
        mEventHandler = new Handler(mEventLooper);
        Logger.verbose(TAG, "event thread init complete");

        // The delegate is bound to the GL looper; the player is attached to it after initPlayer.
        mBackgroundSaveDelegate = new BackgroundSaveDelegate(mOffscreenLooper);
        mBackgroundSaveDelegate.setApplicationBackgroundSaveListener(this);

        // Blocks up to mTimeOutSyncToGl. Inside the GL thread, resize runs its callable inline
        // because the current looper matches. On timeout the failure is only logged and init still
        // continues.
        syncRunCallableInOffscreenThread(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                mOffScreenThread.initOffScreenEglEnv();
                resize(720, 1280);
                return 0;
            }
        });

        // The player is built on the event looper, after the GL environment exists.
        initPlayer(mEventLooper);
        Logger.verbose(TAG, "Instantiation BackgroundSaveDelegate object complete");
        //bind player to backgroundSaveDelegate
        mBackgroundSaveDelegate.setMtmvPlayer(player);

        // Posted rather than called, so onApplicationCreated may run after initNativeResource has
        // already returned.
        if (listener != null) {
            runRunnableInOffscreenThread(new Runnable() {
                @Override
                public void run() {
                    listener.onApplicationCreated(MTMVCoreApplication.this);
                    Logger.debug(TAG, "onApplicationCreated callback");
                }
            });
        }

        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "init nativeResource finish," + mNativeApplication + ", " + (endTime - currentTime));
        return true;
    }

    /**
     * 在GL线程释放底层资源
     */
    @Override
    public void dispose() {
        // Throws unless running on the GL thread. Teardown reaches it through a synchronous
        // GL-thread callable.
        if (Looper.myLooper() != mOffscreenLooper) {
            throw new RuntimeException("only allow call this method in gl thread");
        }
        long currentTime = System.currentTimeMillis();

        // The listener is notified and then dropped before the native GL release.
        if (listener != null) {
            listener.onApplicationDestroyed(MTMVCoreApplication.this);
            listener = null;
            Logger.debug(TAG, "dispose(), reset listener to null");
        }
        // Releases native GL state, then deletes the native object, then releases the offscreen
        // thread's OpenGL environment.
        nativeReleaseGL_end();
        nativeDelete();
        Logger.debug(TAG, "nativeDestroyOnGL() finish now");

        mOffScreenThread.releaseOpenGL();

        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "dispose() complete, mNativeApplication:" + mNativeApplication + "," + (endTime - currentTime));
    }

    /**
     * 在主线程同步销毁
     */
    public boolean destroyAllResource() {
        // Synchronous teardown on the main thread. It returns false without doing anything when
        // not initialised.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (!mIsInitOffscreenEnv) {
            Logger.verbose(TAG, "Cannot be destroyed without initialization native resource");
            return false;
        }
        boolean result = actionDestroyAllResource();
        mIsInitOffscreenEnv = false;
        // The executor is shut down and the singleton cleared, so this object cannot be
        // initialised again; getInstance will build a new one.
        if (mLifeCyclceThreadPoolExecutor != null && !mLifeCyclceThreadPoolExecutor.isShutdown()) {
            mLifeCyclceThreadPoolExecutor.shutdownNow();
        }
        mLifeCyclceThreadPoolExecutor = null;
        mInstance = null;
        Logger.verbose(TAG, "destroyAllResource sync");

        return result;
    }

    /**
     * mtmvcore的生命周期，销毁操作，在生命周期线程异步执行
     * 超过 TIMEOUT_LIFE_CYCLE 未完成时，以超时结果回调
     */
    public void destroyAllResource(final MTMVCoreApplicationDestroyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (!mIsInitOffscreenEnv) {
            Logger.verbose(TAG, "Cannot be destroyed without initialization native resource");
            callback.onDestroyMTMVCore(false);
            return;
        }

        // Preset as a timeout with result false, so if the timeout fires first the callback
        // reports false and logs the timeout.
        mDestroyMTMVCoreRunnable = new DestroyMTMVCoreRunnable();
        mDestroyMTMVCoreRunnable.callback = callback;
        mDestroyMTMVCoreRunnable.result = false;
        mDestroyMTMVCoreRunnable.isTimeout = true;

        // The timeout thread is created only once per instance.
        if (mTimeoutThread == null || mTimeoutHandler == null) {
            mTimeoutThread = new android.os.HandlerThread("MVTimeOutThread");
            mTimeoutThread.start();
            mTimeoutHandler = new Handler(mTimeoutThread.getLooper());
        }
        // If teardown has not finished after TIMEOUT_LIFE_CYCLE ms (10000 by default), the timeout
        // runnable fires on that thread.
        mTimeoutHandler.postDelayed(mDestroyMTMVCoreRunnable, TIMEOUT_LIFE_CYCLE);

        // Teardown runs on the lifecycle thread. On completion it cancels the pending timeout and
        // reuses the same runnable to report the real result.
        ThreadUtils.executeSafely(mLifeCyclceThreadPoolExecutor, new Runnable() {
            @Override
            public void run() {
                boolean result = actionDestroyAllResource();

                if (mTimeoutHandler != null) {
                    mTimeoutHandler.removeCallbacks(mDestroyMTMVCoreRunnable);
                }

                // 超时回调已执行时，此处为null
                DestroyMTMVCoreRunnable runable = mDestroyMTMVCoreRunnable;
                if (runable != null) {
                    runable.result = result;
                    runable.isTimeout = false;
                    runable.run();
                }
                Logger.verbose(TAG, "executeMTMVCoreLifeCycleTask complete");
            }
        });
    }

    public boolean actionDestroyAllResource() {
        // Teardown order: stop rendering, then the player and save delegate, then the event
        // thread, services, native dispose on the GL thread, cache files, the GL thread itself,
        // and finally MTMVConfig state. Every shown path returns true.
        Logger.debug(TAG, "prepare to destroyAllResource");
        long currentTime = System.currentTimeMillis();

        // Runs while mToggleRenderViewListener is still set, so the listener receives
        // onDisableRender before it is dropped.
        setAllowRender(false);
        if (mToggleRenderViewListener != null) {
            mToggleRenderViewListener = null;
        }

        if (player!= null) {
            player.stopAndRelease(false);
        }

        if (mBackgroundSaveDelegate != null) {
            mBackgroundSaveDelegate.onDestroyAllResources();
            mBackgroundSaveDelegate = null;
        }

        if (mEventHandler != null) {
            // Drops every pending event message before the thread quits.
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
            Logger.verbose(TAG, "release event thread handler and reset obj to null");
        }

        if (null != mEventThread) {
            mEventThread.quit();
            try {
                // Waits for the event thread to exit. An interrupt is only logged.
                mEventThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.info(TAG, "EventThread.join(), InterruptedException e:" +  e.toString());
            }
            mEventThread = null;
        }

        // The native stopDetectionService is only called when the list exists. A later
        // getDetectionService starts a new list.
        if (detectionServices != null) {
            for (MTDetectionService service : detectionServices) {
                service.release();
            }
            detectionServices.clear();
            detectionServices = null;

            stopDetectionService();
        }

        if (audioSilenceDetectionService != null) {
            stopSilenceDetectionService();
            audioSilenceDetectionService.release();
            audioSilenceDetectionService = null;
        }

        if (playerRenderService != null) {
            stopPlayerRenderService();
            playerRenderService.release();
            playerRenderService = null;
        }

        // dispose() must run on the GL thread. This call blocks up to mTimeOutSyncToGl and clears
        // the player and native handle there, and only when the handle is non-zero.
        if (mNativeApplication != 0) {
            syncRunCallableInOffscreenThread(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    dispose();
                    player = null;
                    mNativeApplication = 0;
                    return 0;
                }
            });
        }

        // Runs after the native side is gone; it reads the cache path from MTMVConfig.
        purgeFileAtCaches();

        // Cleared before the GL thread quits, so entry points that check mHandler return early
        // from here on.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mOffScreenThread) {
            // destroyThread runs before quit and join; join waits for the GL thread to finish.
            mOffScreenThread.destroyThread();
            mOffScreenThread.quit();
            try {
                mOffScreenThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.info(TAG, "OffScreenThread.join(), InterruptedException e:" +  e.toString());
            }
            mOffScreenThread = null;
            Logger.verbose(TAG, "quit offscreen thread and reset obj to null");
        }

        destroyAssetManager();

        // Clears the MTMVConfig context and the MemoryUtil context last.
        destroyNativeContext();

        long endTime = System.currentTimeMillis();
        Logger.debug(TAG, "destroyAllResource complete, time:" + (endTime - currentTime));

        return true;
    }

    public void purgeFileAtCaches() {
        // Deletes only the entries directly inside cacheDir/images/. listFiles returns null when
        // the directory is missing, and any exception from a delete is swallowed.
        File[] files = new File(MTMVConfig.getCacheDir() + "/images/").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
        Logger.debug(TAG, "call purgeFileAtCaches() finish");
    }

    public boolean isNativeReleased() {
        return mNativeApplication == 0;
    }

    @Deprecated
    public int getOutput_width() {
        return MTMVConfig.getMVSizeWidth();
    }

    @Deprecated
    public int getOutput_height() {
        return MTMVConfig.getMVSizeHeight();
    }

    @Deprecated
    public void setOutput_width(int output_width) {
        throw new RuntimeException("Please Use MTMVConfig.setMVSize to size output size.");
    }

    @Deprecated
    public void setOutput_height(int output_height) {
        throw new RuntimeException("Please Use MTMVConfig.setMVSize to size output size.");
    }

    public native void setBackgroundColor(int red, int green, int blue);

    /**
     * Takes effect on the next preview frame; save-mode frames ignore the limiter.
     */
    public void setFPS(float fps) {
        fpsLimiter.setFPS(fps);
    }

    public long getTimeOutSyncToGl() {
        return mTimeOutSyncToGl;
    }

    /**
     * Applies to every later synchronous hop to both the GL and the event thread.
     */
    public void setTimeOutSyncToGl(long timeOutSyncToGl) {
        this.mTimeOutSyncToGl = timeOutSyncToGl;
    }

    /**
     * Blocks the caller up to mTimeOutSyncToGl, and the callable's result is discarded.
     */
    void syncRunCallableInEventThread(final Callable<Integer> callable) {
        Integer result = syncRunCallableInThread(callable, null, mEventHandler, mEventLooper, "MTMVEvent", mTimeOutSyncToGl);
    }

    public void syncRunCallableInOffscreenThread(final Callable<Integer> callable) {
        Integer result = syncRunCallableInThread(callable, null, mHandler, mOffscreenLooper, "MTOffscreen", mTimeOutSyncToGl);
    }

    /**
     * Lets the caller supply and keep the FutureTask. When one is supplied, it runs in place of
     * callable.
     */
    void syncRunCallableInOffscreenThread(final Callable<Integer> callable, FutureTask<Integer> futureTask) {
        Integer result = syncRunCallableInThread(callable, futureTask, mHandler, mOffscreenLooper, "MTOffscreen", mTimeOutSyncToGl);
    }

    /**
     * When the handler or looper is null, it logs and returns null without running anything. On
     * the target thread it calls the callable inline and returns null. Otherwise it posts a
     * FutureTask and waits up to timeoutSyncToGl ms. On failure or timeout it calls cancel(false),
     * which stops a task that has not started but does not interrupt a running one, and it returns
     * null.
     */
    public <T> T syncRunCallableInThread(final Callable<T> callable, FutureTask<T> futureTask, Handler handler, Looper looper, String threadName, long timeoutSyncToGl) {
        if (handler == null || looper == null) {
            Logger.error(TAG, "handler object in " + threadName + " thread not initialized yet, sync func");
        } else {
            if (Looper.myLooper() == looper) {
                try {
                    callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(TAG, "syncRunCallableInThread " + threadName + " exception, e:" +  e.toString());
                }
            } else {
                if (futureTask == null) {
                    futureTask = new FutureTask<>(callable);
                }
                FutureTask<T> tagtask = futureTask;
                handler.post(tagtask);
                try {
                    return tagtask.get(timeoutSyncToGl, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    tagtask.cancel(false);
                    Logger.info(TAG, "syncRunCallableInThread " + threadName + " ExecutionException:" + e.toString());
                }catch (InterruptedException e) {
                    e.printStackTrace();
                    tagtask.cancel(false);
                    Logger.info(TAG, "syncRunCallableInThread " + threadName + " InterruptedException:" + e.toString());
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    tagtask.cancel(false);
                    Logger.info(TAG, "syncRunCallableInThread " + threadName + " TimeoutException:" + e.toString());
                }
            }
        }
        return null;
    }

    @Override
    public void runRunnableInOffscreenThread(Runnable runnable) {
        // Runs inline on the GL thread, otherwise posts without waiting. Before init or after
        // teardown the runnable is logged and dropped.
        if (mHandler != null && mOffscreenLooper != null) {
            if (Looper.myLooper() == mOffscreenLooper) {
                runnable.run();
            } else {
                mHandler.post(runnable);
            }
            return;
        }
        Logger.error(TAG, "handler object in offsreen thread not initialized yet, async func");
    }

    @Override
    public android.opengl.EGLContext getAndroidOpenGLEGLContext() {
        return mAndroidOpenGLEGLContext;
    }

    @Override
    public EGLContext getEGLContext() {
        return mMainEGLContext;
    }

    @Override
    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    @Override
    public int getTextureId() {
        return mTextureId;
    }

    public boolean isInOffscreenThread() {
        // Returns false before init and after teardown, when there is no GL looper.
        if (mOffscreenLooper == null) {
            Logger.info(TAG, "GL environment is not exist");
            return false;
        }
        return Looper.myLooper() == mOffscreenLooper;
    }

    /**
     * Throws RuntimeException once native is released. It is called from the render callable on
     * the GL thread and from saveCurrentFrame on the caller's thread.
     */
    public void actionRender() {
        checkNativeApplication();
        nativeRender();
    }

    @Override
    public void create(int viewWidth, int viewHeight) {
        // Does nothing before init. Otherwise it stores the view size in the shared runnable and
        // blocks on the semaphore, with no timeout.
        if (mHandler == null) {
            return;
        }
        mActionCreateRunnable.viewWidth = viewWidth;
        mActionCreateRunnable.viewHeight = viewHeight;
        mActionCreateRunnable.semaphore = mCreateSemaphore;
        mHandler.post(mActionCreateRunnable);
        try {
            mCreateSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render() {
        // Skipped while rendering is disabled or before init. Otherwise it blocks up to
        // mTimeOutSyncToGl for one frame.
        if (!mIsAllowRender.get()) {
            return;
        }
        if (mHandler == null) {
            return;
        }

        syncRunCallableInOffscreenThread(mActionRenderCallable);
    }

    public void forceResetFboInOffscreenGlEnv(boolean sync) {
        // The async branch checks the handler and thread again when it runs, because teardown may
        // have cleared them after it was posted. The sync branch blocks until the reset finishes
        // or times out.
        if (mHandler != null && mOffScreenThread != null) {
            if (!sync) {
                runRunnableInOffscreenThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHandler != null && mOffScreenThread != null) {
                            mOffScreenThread.forceResetFbo();
                        }
                    }
                });
            } else {
                syncRunCallableInOffscreenThread(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        mOffScreenThread.forceResetFbo();
                        return 0;
                    }
                });
            }
        }
    }

    @Override
    public void requestResetFboInOffscreenGlEnv(boolean forceReset) {
        // Only stores the flag in the offscreen thread.
        if (mHandler != null) {
            if (mOffScreenThread != null) {
                mOffScreenThread.setForceResetFbo(forceReset);
            }
        }
    }

    @Override
    public boolean saveCurrentFrame() {
        // Renders on the calling thread, with no framebuffer bind and no frame pacing. It returns
        // true or throws when native is released.
        actionRender();
        return  true;
    }

    @Override
    public void resize(int width, int height) {
        // mHandler is cleared before mOffScreenThread in teardown, so a non-null handler means the
        // thread reference is still set.
        if (mHandler == null) {
            return;
        }

        // Skipped when the offscreen thread reports no size change. ActionResizeCallable records
        // each applied size, so repeating the same size is a no-op.
        if (!mOffScreenThread.isNeedResetWidthAndHeight(width, height)) {
            return;
        }
        mActionResizeCallable.viewWidth = width;
        mActionResizeCallable.viewHeight = height;
        syncRunCallableInOffscreenThread(mActionResizeCallable);
    }

    @Override
    public void pause() {
        if (mHandler == null) {
            return;
        }
        // Blocks until the GL thread runs nativeOnPause, with no timeout.
        mHandler.post(mActionPauseRunnable);
        try {
            mPauseSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        if (mHandler == null) {
            return;
        }
        // Blocks until the GL thread runs nativeOnResume, with no timeout.
        mHandler.post(mActionResumeRunnable);
        try {
            mResumeSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getMaxTextureSize() {
        // Returns 0 when no GL thread exists.
        if (mOffScreenThread == null) {
            return 0;
        }
        return mOffScreenThread.getMaxTextureSize();
    }

    /**
     * 开关渲染；后台保存时不允许开启
     */
    public void setAllowRender(boolean pause) {
        // Here true means allow rendering. During a background save it is forced to false, so
        // setAllowRender(true) then ends with rendering off and onDisableRender called.
        if (pause && isBackgroundSaving()) {
            pause = false;
        }

        if (mToggleRenderViewListener != null) {
            if (pause) {
                mToggleRenderViewListener.onEnableRender();
            } else {
                mToggleRenderViewListener.onDisableRender();
            }
        }

        mIsAllowRender.set(pause);

        Logger.debug(TAG, "setAllowRender:" + pause);
    }

    void releaseGL_stop() {
        // Runs nativeReleaseGL_stop on the GL thread and waits for it with no timeout. The
        // released flag covers a notify that arrives before wait and any spurious wakeup, and
        // interrupts only log and keep waiting.
        Object lock = new Object();
        final boolean[] released = {false};
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                nativeReleaseGL_stop();
                synchronized (lock) {
                    released[0] = true;
                    lock.notify();
                }
            }
        };
        
        // On the GL thread itself it runs inline, because posting and waiting there would block
        // forever.
        if (glThreadId == Thread.currentThread().getId()) {
            runnable.run();
        } else {
            runRunnableInOffscreenThread(runnable);
            synchronized (lock) {
                while (!released[0]) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copied from the offscreen thread in initNativeResource and compared with the current thread
     * id.
     */
    private long glThreadId;

    @Deprecated
    public MTMVPlayer getPlayer() {
        return player;
    }

    /**
     * Returns null once teardown has cleared the player. Each call wraps the player in a new
     * WeakReference.
     */
    public WeakReference<MTMVPlayer> getWeakRefPlayer() {
        if (player == null) {
            Logger.error(TAG, "MTMVPlay is been release");
            return null;
        }
        return new WeakReference<>(player);
    }

    public MTPerformanceData getPerformanceData() {
        if (player == null) {
            Logger.error(TAG, "MTMVPlay is been release");
            return null;
        }
        return player.getPerformanceData();
    }

    @Keep
    public MTPlayerRenderService getPlayerRenderService() {
        // Cached after the first non-null native result; a null result is fetched again on the
        // next call.
        if (playerRenderService == null) {
            playerRenderService = nativeGetPlayerRenderService();
        }
        return playerRenderService;
    }

    public MTAudioSilenceDetectionService getSilenceDetectionService() {
        if (audioSilenceDetectionService == null) {
            audioSilenceDetectionService = nativeGetSilenceDetectionService();
        }
        return audioSilenceDetectionService;
    }

    public void initCacheDir(Context context) {
        // Creates the directory and stores its path in MTMVConfig, where purgeFileAtCaches later
        // reads it.
        String cacheDir = FileUtils.getAndMkdirsMTMVCacheDir(context);
        MTMVConfig.setCacheDir(cacheDir);
    }

    private void initAssetManager(Context context) {
        // Prefers the application context's assets. A null context stores a null asset manager.
        AssetManager assetManager = null;
        if (context != null) {
            if (context.getApplicationContext() != null) {
                assetManager = context.getApplicationContext().getAssets();
            } else {
                assetManager = context.getAssets();
            }
        }
        MTMVConfig.setAssetManager(assetManager);
    }

    private void destroyAssetManager() {
        MTMVConfig.destroyAssetManager();
    }

    private void destroyNativeContext() {
        MTMVConfig.destroyContext();
        MemoryUtil.setContext(null);
    }

    /**
     * onApplicationCreated runs on the GL thread after init, onPlayerViewCreated runs from the
     * create runnable on the GL thread, and onApplicationDestroyed runs from dispose() just before
     * the listener is dropped.
     */
    public interface MTMVCoreApplicationListener {
        void onApplicationCreated(final MTMVCoreApplication plugApp);
        void onPlayerViewCreated(MTMVCoreApplication plugApp);
        void onApplicationDestroyed(final MTMVCoreApplication plugApp);
    }

    /**
     * Fires on the calling main thread when already initialised, otherwise through
     * ThreadUtils.runOnUiThread.
     */
    public interface MTMVCoreApplicationSetupCallback {
        void onInitMTMVCore(boolean success);
    }

    /**
     * Fires on the calling main thread when not initialised, otherwise through
     * ThreadUtils.runOnUiThread from DestroyMTMVCoreRunnable.
     */
    public interface MTMVCoreApplicationDestroyCallback {
        void onDestroyMTMVCore(boolean success);
    }

    @Override
    public void addToggleRenderViewListener(ToggleRenderViewListener listener) {
        // Only one listener is kept; adding another replaces the previous one.
        mToggleRenderViewListener = listener;
    }

    @Override
    public void removeToggleRenderViewListener(ToggleRenderViewListener listener) {
        // A null argument clears the listener regardless of what is set; otherwise it is cleared
        // only when it is the same instance.
        if (listener == null) {
            mToggleRenderViewListener = null;
        } else if (mToggleRenderViewListener == listener) {
            mToggleRenderViewListener = null;
        }
    }

    public void asyncForceClearPlayerView(Runnable callable) {

        // Without a listener nothing happens, and the runnable is never run.
        if (mToggleRenderViewListener != null) {
            mToggleRenderViewListener.onForceClear(callable);
        }
    }

    /**
     * check whether is enable MTMVCore or not
     * after destroyAllResource(final MTMVCoreApplicationDestroyCallback callback) is called,
     * this method keeps returning true until the life cycle has completed
     * @return whether is enable MTMVCore or not
     */
    public boolean isEnableMTMVCore() {
        // During an async init this stays false until the UI-thread callback sets it.
        return mIsInitOffscreenEnv;
    }

    @Override
    public void initOpenGLImplement(int width, int height, EGLContext eglContext) {
        // Passes the size to the native side.
        nativeInit(width, height);
    }

    @Deprecated
    public void setGraphics(GraphicsBackend backend, Application application) {
    }

    @Override
    public void handleSingleTap(int id, float x, float y) {
        nativeHandleSingleTap(id, x, y);
    }

    @Override
    public void handleDoubleTap(int id, float x, float y) {
        nativeHandleDoubleTap(id, x, y);
    }

    @Override
    public void handleLongPress(int id, float x, float y) {
        nativeHandleLongPress(id, x, y);
    }

    @Override
    public void handlePan(int id, float vx, float vy, float x, float y) {
        nativeHandlePan(id, vx, vy, x, y);
    }

    @Override
    public void handlePinch(int id, float distance) {
        nativeHandlePinch(id, distance);
    }

    @Override
    public void handleRotation(int id, float degree) {
        nativeHandleRotation(id, degree);
    }

    @Override
    public void touchDown(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    @Override
    public void touchMove(int[] ids, float[] xs, float[] ys) {
        nativeTouchesMove(ids, xs, ys);
    }

    @Override
    public void touchCancel(int[] ids, float[] xs, float[] ys) {
        nativeTouchesCancel(ids, xs, ys);
    }

    @Override
    public void touchUp(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    public static class Version {
        public int major;
        public int minor;
        public int build;
        public int revision;

        public Version(){

        }

        public Version(int major, int minor, int build, int revision) {
            this.major = major;
            this.minor = minor;
            this.build = build;
            this.revision = revision;
        }
    }

    public class MTMVLogLevel {
        public static final int ALL = 0;
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int INFO = 3;
        public static final int WARN = 4;
        public static final int ERROR = 5;
        public static final int FATAL = 6;
        public static final int OFF = 7;
    }

    /**
     * Runs on the GL thread for create(). It clears the offscreen surface to opaque black at the
     * thread's own size, then hands the view size to native.
     */
    private class ActionCreateRunnable implements Runnable {
        int viewWidth;
        int viewHeight;
        Semaphore semaphore;

        @Override
        public void run() {
            if (player == null) {
                Logger.error(TAG, "player is release, cannot actionCreate");
                // The permit is released even on this early exit; otherwise create() would block
                // forever.
                semaphore.release();
                return;
            }

            int width = mOffScreenThread.getWidth();
            int height = mOffScreenThread.getHeight();
            Logger.debug(TAG, "create(), width:" + width + ", height:" + height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // glFinish makes sure the clear has completed before the listener is told that the
            // view exists.
            GLES20.glFinish();
            if (listener != null) {
                listener.onPlayerViewCreated(MTMVCoreApplication.this);
            }
            nativeOnSurfaceChanged(viewWidth, viewHeight);
            semaphore.release();
        }
    }

    /**
     * Runs on the GL thread for resize() and during init.
     */
    private class ActionResizeCallable implements Callable<Integer> {

        int viewWidth;
        int viewHeight;

        @Override
        public Integer call() {
            nativeOnSurfaceChanged(viewWidth, viewHeight);

            // Restarts frame pacing for the new size.
            fpsLimiter.reset();

            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();

            // Records the applied size, so isNeedResetWidthAndHeight returns false for the same
            // size next time.
            mOffScreenThread.resetWidthAndHeight(viewWidth, viewHeight);

            return 0;
        }
    }

    public void prepareSave(boolean isBackgroundTailor) {
        // Does nothing after teardown has cleared the delegate.
        if (mBackgroundSaveDelegate != null) {
            mBackgroundSaveDelegate.prepareSave();
        }
    }

    @Override
    public synchronized boolean isBackgroundSaving() {
        // False once teardown has cleared the delegate.
        return mBackgroundSaveDelegate != null && mBackgroundSaveDelegate.isBackgroundSaving();
    }

    @Override
    public void onSaveSegmentComplete(MTMVPlayer player) {
        // Segment callbacks only log; begin, cancel and end are forwarded to the delegate while it
        // exists.
        Logger.debug(TAG, "onSaveSegmentComplete receive!!!");
    }

    @Override
    public void onSaveSegmentReady(MTMVPlayer player, String segPath) {
        Logger.debug(TAG, "onSaveSegmentReady receive!!!" + segPath);
    }

    @Override
    public void onSaveBegan(MTMVPlayer player) {
        Logger.debug(TAG, "OnSaveBegan receive!!!");
        if (null != mBackgroundSaveDelegate) {
            mBackgroundSaveDelegate.onSaveBegan(player);
        }
    }

    @Override
    public void onSaveCanceled(MTMVPlayer player) {
        Logger.debug(TAG, "OnSaveCanceled receive!!!");
        if (null != mBackgroundSaveDelegate) {
            mBackgroundSaveDelegate.onSaveCanceled(player);
        }
    }

    @Override
    public void onSaveEnded(MTMVPlayer player) {
        Logger.debug(TAG, "OnSaveEnded receive!!!");
        if (null != mBackgroundSaveDelegate) {
            mBackgroundSaveDelegate.onSaveEnded(player);
        }
    }

    @Override
    public void onSaveFrameAvailable(MTMVPlayer player, int totalFrameCount) {
    }

    public void setEnableFPSLimiter(boolean enableFPSLimiter) {
        this.enableFPSLimiter = enableFPSLimiter;
    }

    private native boolean isFrameAvailable();
    private native void resetFrameAvailable();
    private native void nativeSetEGLDelegate(EGLContextDelegate delegate);

    @Override
    public void setEGLDelegate(EGLContextDelegate delegete) {
        // Hands the delegate straight to the native side.
        nativeSetEGLDelegate(delegete);
    }

    @Override
    public void reset() {
        // Restores the shared GL state to its defaults, so the next render binds framebuffer 0.
        mMainEGLContext = EGL10.EGL_NO_CONTEXT;
        mAndroidOpenGLEGLContext = EGL14.EGL_NO_CONTEXT;
        mFrameBufferId = 0;
        mTextureId = 0;
        Logger.verbose(TAG, "onDestroy: reset all shared opengl variables");
    }

    private void initPlayer(Looper backLooper) {
        // The player runs on the event looper and reports save and player actions back to this
        // object.
        player = new MTMVPlayer(this, backLooper);
        player.setOnSaveListenerInternal(this);
        player.setOnPlayerActionListener(this);
        Logger.debug(TAG, "init MTMPlayer finish");
    }

    long getNativeApplication() {
        // Throws once native is released.
        checkNativeApplication();
        return mNativeApplication;
    }

    public MTMVCoreApplicationListener getListener() {
        return listener;
    }

    public void setListener(MTMVCoreApplicationListener listene) {
        this.listener = listene;
    }

    /**
     * Set by the async destroy and reached from both the timeout thread and the lifecycle thread.
     * The UI-thread callback sets it back to null.
     */
    public DestroyMTMVCoreRunnable mDestroyMTMVCoreRunnable = null;
    /**
     * Whichever thread triggers it, the reporting and cleanup run through
     * ThreadUtils.runOnUiThread. For example, if teardown takes 12 s against the default 10000 ms
     * timeout, the callback reports false at 10 s, and the later completion finds the field null
     * and skips its report.
     */
    private class DestroyMTMVCoreRunnable implements Runnable {
        boolean result = false;
        boolean isTimeout = false;
        MTMVCoreApplicationDestroyCallback callback = null;

        @Override
        public void run() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isTimeout) {
                        Logger.error(TAG, "MTMVCore Destroy fail, timeout");
                    }

                    mDestroyMTMVCoreRunnable = null;
                    mIsInitOffscreenEnv = false;
                    callback.onDestroyMTMVCore(result);

                    // shutdownNow interrupts the lifecycle thread if it is still running teardown,
                    // as after a timeout.
                    if (mLifeCyclceThreadPoolExecutor != null && !mLifeCyclceThreadPoolExecutor.isShutdown()) {
                        mLifeCyclceThreadPoolExecutor.shutdownNow();
                    }
                    mLifeCyclceThreadPoolExecutor = null;

                    if (mTimeoutThread != null) {
                        mTimeoutThread.quit();
                        mTimeoutThread = null;
                    }
                    mTimeoutHandler = null;

                    mInstance = null;
                    Logger.verbose(TAG, "DestroyMTMVCoreFailTimeoutRunnable complete");
                }
            });
        }
    }

    public native void setWeakEventListener(WeakTrackEventListener listener);

    public native void setEventListener(TrackEventListener listener);

    public native boolean startDetectionService(String label, String closed_model);

    public @Keep MTDetectionService getDetectionService(String label) {

        // Recreates the list if teardown had cleared it.
        if (detectionServices == null) {
            detectionServices = new ArrayList<MTDetectionService>();
        }

        for (MTDetectionService service : detectionServices) {
            if(detectionServices == null || detectionServices.size() == 0) {
                return null;
            }
            // Labels are compared with Objects.equals, so a null label matches a cached service
            // whose label is null.
            if (Objects.equals(service.getDetectionServiceLabel(), label)) {
                return service;
            }
        }

        // A null native result is not cached, so the next call asks native again.
        MTDetectionService service = nativeGetDetectionService(label);
        if (service != null) {
            detectionServices.add(service);
            return service;
        } else {
            return null;
        }
    }

    public boolean stopDetectionServiceWithLabel(String label) {
        boolean result = false;
        // Acts only on the first cached service with the label. It releases the Java object, stops
        // the service natively and removes it from the list. It returns false without calling
        // native when the label is not cached.
        if(detectionServices != null && detectionServices.size() != 0) {
            Iterator<MTDetectionService> iter = detectionServices.iterator();
            while (iter.hasNext()) {
                MTDetectionService service = iter.next();
                if (Objects.equals(service.getDetectionServiceLabel(), label)) {
                    service.release();
                    result = nativeStopDetectionServiceWithLabel(label);
                    iter.remove();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    public native void setDetectionModel(@NonNull String Model);

    private int JavaCodec2AVEncoderCodec(int javacodec) {
        // Maps 1 to 6 and 2 to 3; any other input gives 2.
        int result = 2;
        switch (javacodec) {
            case 1:
                result = 6;
                break;
            case 2:
                result = 3;
                break;
        }
        return result;
    }

    private com.renvozo.media.encoder.AudioFetcher createMTAVRecorderIfNecessary() {
        return null;
    }

    @Deprecated
    public void setApplication(Application application){

    }
}
