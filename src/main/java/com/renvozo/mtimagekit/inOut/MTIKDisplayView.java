/*
 * Connects an Android SurfaceView to a native rendering view identified by nativeViewHandle.
 * Construction creates the native view and starts a background loop that asks the manager to
 * refresh about 30 or 60 times a second. Surface callbacks hand the holder's Surface to native
 * code or take it back. Touches go to registered TouchListeners, then to native code as flat
 * coordinate arrays, then to a GestureDetector. Native code calls back through jniViewCallBack and
 * jniControlEventCallback, which turn integer codes into listener or filter-chain events. The
 * viewLocate cache, reloaded from native after each change, drives every coordinate-mapping
 * helper.
 */
package com.renvozo.mtimagekit.inOut;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine;
import com.renvozo.mtimagekit.param.MTIKEventType;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.FilterChain;
import com.renvozo.mtimagekit.MTIKGlobalInterface;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWithInt;
import com.renvozo.mtimagekit.param.AdjustParams;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKCompareOption;
import com.renvozo.mtimagekit.param.MTIKControlEventEnum;
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine.MTIKMaskViewSmearType;
import com.renvozo.mtimagekit.param.MTIKError;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_ELIMINATE_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_ENHANCE_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_EVENT_TYPE;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_LIQUIFY_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_MAGIC_PEN_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_MARK_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_MASK_SMEAR_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_STICKER_CUTOUT_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_STICKER_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_TEXT_SMEAR_EVENT;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_TouchType;
import com.renvozo.mtimagekit.param.MTIKEventType.MTIK_View_Callback;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterSelectMode;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKLayerRectStruct;
import com.renvozo.mtimagekit.param.MTIKMaskSmearMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKPuzzleText;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;
import com.renvozo.mtimagekit.param.MTIKUndoRedoCacheInfo;
import com.renvozo.mtimagekit.util.MTIKContext;
import com.renvozo.mtimagekit.util.MTIKConvertUtils;
import com.renvozo.mtimagekit.util.MTIKInterpolatorModel;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;

import app.filter.EditableFilter;
import filter2.RegionFilter;
import listener.DisplayViewListener;
import listener.MTIKEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rg.DoubleTapListener;
import rg.LongPressListener;
import rg.TouchListener;

/**
 * <p>MTIKManager与实际显示画面交互的View，所有的触摸事件都需要转发到本对象上</p>
 */
public class MTIKDisplayView extends SurfaceView implements SurfaceHolder.Callback2 {
    //==========================底层变量声明==============//
    private long nativeViewHandle = 0;
    /**
     * 显示回调监听
     */
    private DisplayViewListener listener = null;
    /**
     * surfaceAvailable follows surfaceCreated and surfaceDestroyed. surfaceAttached records
     * whether the Surface is currently handed to native code, and only updateSurfaceState changes
     * it. surfaceSuspended blocks attaching while true. The refresh loop renders only while both
     * surfaceAvailable and surfaceAttached are true. dispose resets all three to false on the
     * context.
     */
    private boolean surfaceSuspended = false;
    private boolean surfaceAvailable = false;
    private boolean surfaceAttached = false;
    /**
     * Makes sure the automatic onDisplayViewUpdated call happens once. Either the first attach in
     * updateSurfaceState or the posted task in applyListener sets it. After that, only
     * applyListener with callNow true repeats the notification.
     */
    private boolean listenerNotified = false;
    /**
     * setManager replaces this while holding the view's monitor, and refreshLoop holds the same
     * monitor while it refreshes, so a refresh never sees a half-finished swap. The native
     * callbacks and dispose read the field without that lock.
     */
    protected MTIKManager manager = null;
    /**
     * Context on which every MTIKFunc run or post in this class executes. Only setManager assigns
     * it, from the new manager, so it is still null during construction. finalize sets it back to
     * null.
     */
    private MTIKContext privateContext = null;
    //==========================View内部变量==============================//
    private final AdjustParams viewLocate = new AdjustParams();
    /**
     * Last selection flag reported by the native Filter or Sticker_Cut callback. The Cutout
     * callback reuses it as the value of its param-change event.
     */
    private boolean filterSelectFlag = false;
    /**
     * Built in initView from the context's class name and this view's identity hash, so log lines
     * from several display views can be told apart.
     */
    private String logTag;
    /**
     * Each listener gets down, move, up, pointer-down and pointer-up events in onTouchEvent,
     * before the event reaches native code, and only while isTouchForbidden reports false.
     */
    private final List<TouchListener> touchListeners = new ArrayList<>();

    //==========================渲染线程==================================//
    private long refreshIntervalMs = 30; //每秒的刷新次数
    /**
     * Set once by requestRefreshThreadStop. refreshLoop checks it at the top of each pass and
     * again before sleeping. dispose checks it so the refresh loop and the native thread are
     * stopped only once.
     */
    private boolean exitRequested = false;
    /**
     * Created lazily by startRefreshThread. The null check there keeps a second loop from
     * starting.
     */
    private Thread refreshThread = null;

    //========================View私有内部变量==========================//

    private boolean longPressed;
    /**
     * Set through setOnDoubleTapListener. The gesture detector calls it on a double tap; null
     * disables it.
     */
    DoubleTapListener doubleTapListener = null;

    // 双击手势监听
    private final GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                // 双击事件
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Copies the field into a local first, so a listener cleared between the null
                    // check and the call cannot cause a null dereference.
                    DoubleTapListener tapListener = doubleTapListener;
                    if (tapListener != null) {
                        tapListener.onDoubleTap(e);
                    }
                    // onTouchEvent ignores the gesture detector's result and always returns true,
                    // so this return value has no effect on event delivery.
                    return super.onDoubleTap(e);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    // Reports a long press only when the delivered event is a down event. It sets
                    // longPressed so that the later up or cancel in onTouchEvent reports the end
                    // with false.
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        longPressed = true;
                        LongPressListener pressListener = longPressListener;
                        if (pressListener != null)
                            pressListener.onLongPressChanged(true);
                    }
                }
            });

    /**
     * Receives true from the gesture detector when a long press starts, and false from
     * onTouchEvent when that press ends on up or cancel.
     */
    LongPressListener longPressListener = null;

    /**
     * 通过XML创建的构造函数
     */
    public MTIKDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs after the superclass constructor, so getContext and getHolder are ready
        // when the tag, surface format and callback are set up.
        initView();
    }

    /**
     * 多选模式下刷新链上的选中状态
     */
    private void refreshChainSelection() {
        // Needs the manager, its effect chain and its inner manager. In multiple-select mode it
        // re-reads selection state on the whole chain. In single-select mode it returns without
        // doing anything. The debug log appears only when one of the three objects is missing.
        if (manager != null && manager.getEffectManager() != null && manager.getInnerManager() != null) {
            if (manager.getInnerManager().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                manager.getEffectManager().refreshFilters();
            }
            return;
        }
        MTIKLog.logDebug(logTag, "error: no chain.");
    }

    /**
     * 向Filter链发送事件
     */
    private void sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE type, boolean value) {
        // Forwards the event type and flag to the effect chain. With no manager or no chain, the
        // event is dropped and only a debug line is logged.
        if (manager != null && manager.getEffectManager() != null) {
            manager.getEffectManager().dispatchEvent(type, value);
            return;
        }
        MTIKLog.logDebug(logTag, "error: no chain.");
    }

    /**
     * 查找Filter通过UUID
     */
    private MTIKFilter findFilterById(long uuid) {
        // Negative ids and a missing manager or chain return null. An id not found on the chain
        // falls back as follows: in single-filter mode the selected filter stands in for any id. A
        // puzzle-type selected filter is searched for a nested filter with that id. Otherwise the
        // result is null.
        if (uuid < 0 || manager == null) return null;

        FilterChain chain = manager.getEffectManager();
        if (chain == null) return null;

        MTIKFilter filter = chain.getFilterByUuid(uuid);

        if (filter == null) {
            MTIKFilter mainFilter = chain.getSelectedFilter();

            if (mainFilter == null) return null;

            if (manager.getCapabilityManager().isSingleFilterMode())
                filter = mainFilter;
            else if (mainFilter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                // The cast needs every filter of puzzle type to be an EditableFilter; any other
                // class here throws ClassCastException.
                filter = ((EditableFilter) mainFilter).findFilter(uuid);
            }
        }

        return filter;
    }

    /**
     * 初始化View
     */
    private void initView() {
        Context context = getContext();

        logTag = "MTIKDisplayView_" + context.getClass().getSimpleName()
                + "@" + Integer.toHexString(hashCode());

        // A transparent pixel format gives the Surface an alpha channel, so areas native code
        // leaves transparent show what lies behind the view. Registering this object as the holder
        // callback drives the surface lifecycle methods below.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);

        // initializeNativeView is passed to trySyncRunNativeMethod instead of being called
        // directly. Until it runs, nativeViewHandle stays 0, which surfaceChanged and dispose
        // treat as having no native view.
        NativeLibraryBase.trySyncRunNativeMethod(this::initializeNativeView);
    }

    private long createNativeView() {
        // A one-element array lets the anonymous runnable write the handle out, since it cannot
        // assign a local variable. The value is read after measureRunWithContext returns, so it
        // carries the handle only if the runnable has run by then; otherwise it returns 0.
        final long[] mViewHandle = {0};

        // At construction privateContext is still null, because only setManager assigns it, so
        // this first native call runs with a null context.
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                mViewHandle[0] = nInitNativeView();
            }
        }, getPrivateContext());

        return mViewHandle[0];
    }

    private void startRefreshThread() {
        // The null check makes repeated calls harmless. The loop thread is named so it can be
        // found in thread dumps, and it stops only through exitRequested.
        if (refreshThread == null) {
            refreshThread = new Thread(this::refreshLoop, "mtik.jRefresh");
            refreshThread.start();
        }
    }

    /**
     * Returns true only when the manager's GL renderer string contains one fixed renderer
     * description. With no manager, or a null renderer string, it returns false.
     * updateSurfaceState uses the result to skip detaching the Surface on that renderer.
     */
    private boolean isBlacklistedGpu() {
        MTIKManager currentManager = getManager();
        if (currentManager == null) return false;
        String rendererName = currentManager.getGlRenderer();
        return rendererName != null && rendererName.contains("ANGLE (Samsung Xclipse 920) on Vulkan 1.1.179");
    }

    private void initializeNativeView() {
        nativeViewHandle = createNativeView();
        startRefreshThread();
    }

    /**
     * Runs on the dedicated refresh thread until exitRequested is set. Each pass refreshes only
     * when the surface is available and attached and the manager is initialized. It then sleeps
     * for whatever is left of the frame budget.
     */
    private void refreshLoop() {
        while (!exitRequested) {
            try {
                //==================== 刷新逻辑
                long startTime = System.currentTimeMillis();
                // Holds the view's monitor while checking and using manager, so setManager cannot
                // replace it between the checks and refreshView.
                synchronized (this) {
                    if (surfaceAvailable
                            && surfaceAttached
                            && manager != null
                            && manager.isInitialized()
                    ) {
                        manager.getInnerManager().refreshView();
                    }
                }

                //==================== 计时逻辑
                refreshIntervalMs = 30;
                // While the inner manager reports an active animator, the rate rises from 30 to 60
                // passes per second. refreshIntervalMs is used as a rate, not as milliseconds.
                if (manager != null && manager.isInitialized()
                        && manager.getInnerManager().existAnimator()) {
                    refreshIntervalMs = 60;
                }

                long endTime = System.currentTimeMillis();
                // Integer division turns the rate into a per-pass budget: 1000 / 30 = 33 ms, and
                // 1000 / 60 = 16 ms. If a pass at 30 costs 10 ms, the loop sleeps 33 − 10 = 23 ms.
                long timeSpace = 1000 / refreshIntervalMs;
                long costTime = endTime - startTime;
                // A pass that overran its budget starts the next one at once. A pending exit also
                // skips the sleep, so the thread ends sooner.
                if (costTime < timeSpace && !exitRequested) {
                    Thread.sleep(timeSpace - costTime);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动作转发到底层
     *
     * @param event Event
     */
    private void sendTouchToNative(MotionEvent event) {
        // Masking drops the pointer-index bits. For example, a second finger touching down yields
        // 0x0105, which masks to ACTION_POINTER_DOWN (5). Other masked actions, such as hover or
        // outside events, are not forwarded.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP
        ) {
            int eventCount = event.getPointerCount();
            // Pointer coordinates are packed as x0, y0, x1, y1 and so on. Two fingers give a
            // four-element array in the event's pointer order.
            float pointBuffer[] = new float[eventCount * 2];

            for (int i = 0; i < eventCount; i++) {
                pointBuffer[i * 2] = event.getX(i);
                pointBuffer[i * 2 + 1] = event.getY(i);
            }

            // Touches are dropped while no surface exists. surfaceDestroyed sends its own cancel
            // straight to touchEvent, outside this check.
            if (surfaceAvailable) {
                touchEvent(nativeViewHandle, action, pointBuffer);
            }
        }
    }

    /**
     * Attaches only when the surface is available, not suspended and not yet attached. Attaching
     * hands the holder's Surface to native code and sets the display density. Every other state,
     * including an already attached surface, takes the detach branch. surfaceAttached always ends
     * up equal to the attach condition.
     */
    private void updateSurfaceState() {
        boolean shouldAttach = surfaceAvailable && !surfaceSuspended && !surfaceAttached;
        if (shouldAttach) {
            replaceSurface(nativeViewHandle, getHolder().getSurface());
            // The density from the display metrics is passed to native code, for example 3.0 on a
            // 480 dpi screen, each time the Surface is attached.
            nSetPixelDensity(nativeViewHandle, getContext().getResources().getDisplayMetrics().density);
            // Fires onDisplayViewUpdated on the first successful attach only, if a listener is
            // already set. applyListener covers a listener set later.
            if (!listenerNotified && listener != null) {
                listener.onDisplayViewUpdated(this);
                listenerNotified = true;
            }
        } else if (!isBlacklistedGpu()) {
            replaceSurface(nativeViewHandle, null);
        }
        surfaceAttached = shouldAttach;
    }

    /**
     * 设置背景颜色
     *
     * @param red   red
     * @param green green
     * @param blue  blue
     * @param alpha alpha
     */
    private void setBackgroundColorArgb(int red, int green, int blue, int alpha) {

        // Passes the same color as both start and end, giving native code a solid fill rather than
        // a gradient.
        applyBackgroundColor(red, green, blue, alpha,
                red, green, blue, alpha);
    }

    /**
     * 获取私有Context
     *
     * @return {@link MTIKContext}
     */
    private MTIKContext getPrivateContext() {
        return privateContext;
    }

    /**
     * 萃取缩放
     */
    private Matrix toViewLocateMatrix(Matrix matrix) {

        // Keeps only the x scale and translation of the input matrix, so any rotation or skew is
        // dropped. It rescales by the ratio between the cached extents. For example, saturation
        // 1000, hue 500, brightness 1080 and contrast 1920 give showRatio 2 > realRatio 0.5625. An
        // input scale of 1 therefore becomes 1000/1080 ≈ 0.926. The scale is about the origin, and
        // the original translation is added afterwards unchanged.
        AdjustParams param = getViewLocateStatus();

        float showRatio = param.saturation / param.hue;
        float realRatio = param.brightness / param.contrast;

        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[0];
        Matrix newMatrix = new Matrix();

        float center_x = 0.0f;
        float center_y = 0.0f;

        if (showRatio > realRatio) {
            newMatrix.postScale(scale * param.saturation / param.brightness,
                    scale * param.saturation / param.brightness,
                    center_x, center_y);
        } else {
            newMatrix.postScale(scale * param.hue / param.contrast,
                    scale * param.hue / param.contrast,
                    center_x, center_y);
        }

        newMatrix.postTranslate(values[2], values[5]);

        return newMatrix;
    }

    /**
     * 通知底层View布局尺寸变化
     */
    private void notifyViewLayout(long viewHandle, int width, int height) {
        // Logged at warn level so layout changes show up in logs even when debug logging is
        // filtered.
        MTIKLog.logWarn("mtik", logTag + " viewDidLayout(" + width + "*" + height + ")");

        // The handle is captured by the caller, so a dispose that zeroes nativeViewHandle before
        // the posted task runs does not change which native view receives the size.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nViewDidLayout(viewHandle, width, height);
            }
        }, getPrivateContext());
    }

    /**
     * 设置控制条按钮的宽度和当前View宽度的比例
     *
     * @param whRatio 宽度比例
     */
    private void setCompareControllerWidthRatio(float whRatio) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareControllerWidthRatio(getNativeViewHandle(), whRatio);
            }
        }, getPrivateContext());
    }

    /**
     * 设置左边Label的宽度占控制条的比例
     *
     * @param whRatio 宽度比例
     */
    private void setCompareLabelAWidthRatio(float whRatio) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareLabelAWidthRatio(getNativeViewHandle(), whRatio);
            }
        }, getPrivateContext());
    }

    /**
     * 设置右边Label的宽度占控制条的比例
     *
     * @param whRatio 宽度比例
     */
    private void setCompareLabelBWidthRatio(float whRatio) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareLabelBWidthRatio(getNativeViewHandle(), whRatio);
            }
        }, getPrivateContext());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // A zero handle means dispose already ran, or the native view was never created, so there
        // is nothing to release.
        if (nativeViewHandle !=0) {
            MTIKFunc.measureRunWithContext(new MTIKRunnable() {
                @Override
                public void run() {
                    dispose();
                }
            }, getPrivateContext());
        }

        privateContext = null;
    }

    /**
     * Releases the native view in two phases. On the calling thread it zeroes the handle and stops
     * the refresh loop and native thread. A task posted to the context then clears the surface
     * state, listener and manager link, and destroys the native view.
     */
    public void dispose() {
        MTIKLog.logDebug(logTag, "goto view dispose.");

        // While GL is not initialized, dispose returns without touching the handle, so a later
        // call can still release it.
        if (!MTIKGlobalInterface.isGLInitDone()) {
            return;
        }

        final long handle = nativeViewHandle;

        if (handle == 0) {
            return;
        }

        // Zeroing the field before any other work makes a second dispose return at the handle
        // check. Later native setters then receive 0 instead of a freed handle.
        nativeViewHandle = 0;

        // exitRequested guards this block, so the loop flag and nExitThread are applied only once,
        // even if finalize calls dispose after an explicit dispose.
        if (!exitRequested) {
            requestRefreshThreadStop();
            nExitThread(handle);
        }

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {

            @Override
            public void run() {
                MTIKLog.logWarn(logTag, "view dispose start.");

                surfaceSuspended = false;
                surfaceAvailable = false;
                surfaceAttached = false;
                listener = null;

                if (manager != null) {
                    // The manager is unlinked only if it still points at this view. A manager
                    // already moved to another view keeps that link.
                    if (manager.getDisplayView() == MTIKDisplayView.this) {
                        manager.setDisplayView(null, false);
                    }

                    manager = null;
                }

                // The captured handle is destroyed last, after this view has stopped being any
                // manager's display view.
                destroy(handle);
                MTIKLog.logWarn(logTag, "view dispose end.");
            }
        }, getPrivateContext());
    }

    /**
     * 映射图层方框至View的采样坐标系
     *
     * @param region Quad
     * @return Quad
     */
    public MTIKLayerRectStruct.Quad mapLayerRect(MTIKLayerRectStruct.Quad region) {
        // Changes the four corner points of the given quad in place and returns the same object,
        // so the caller's quad now holds view coordinates. viewLocate is final and always
        // assigned, so the null branch never returns early.
        AdjustParams param = viewLocate;
        if (param == null) return region;

        // Each corner uses the same mapping as convertToViewPoint. The normalized offset in −1..1
        // becomes a position scaled by brightness horizontally and contrast vertically.
        // Coordinates are divided by saturation or hue and scaled by the displayed size.
        float offsetX = 0.5f * (1 + param.offsetX) * param.brightness;
        float offsetY = 0.5f * (1 + param.offsetY) * param.contrast;
        float ratioX = param.sharpness * param.scale;
        float ratioY = param.vignette * param.scale;

        PointF point;

        point = region.topLeft;
        point.x = offsetX + point.x / param.saturation * ratioX - ratioX / 2.0f;
        point.y = offsetY + point.y / param.hue * ratioY - ratioY / 2.0f;

        point = region.topRight;
        point.x = offsetX + point.x / param.saturation * ratioX - ratioX / 2.0f;
        point.y = offsetY + point.y / param.hue * ratioY - ratioY / 2.0f;

        point = region.bottomRight;
        point.x = offsetX + point.x / param.saturation * ratioX - ratioX / 2.0f;
        point.y = offsetY + point.y / param.hue * ratioY - ratioY / 2.0f;

        point = region.bottomLeft;
        point.x = offsetX + point.x / param.saturation * ratioX - ratioX / 2.0f;
        point.y = offsetY + point.y / param.hue * ratioY - ratioY / 2.0f;

        return region;
    }

    /**
     * 映射图层状态至View的采样坐标系
     *
     * @param status MTIKFilterLocateStatus
     * @return MTIKFilterLocateStatus
     */
    public MTIKFilterLocateStatus mapLocateStatus(MTIKFilterLocateStatus status) {
        // Only statuses flagged as texture-based are mapped. Null or view-based statuses are
        // returned as they are. The mapped copy is cleared of that flag, so passing it in again
        // returns it unchanged.
        if (status == null || viewLocate == null || !status.mBaseTexOrView) return status;

        // Works on a clone, so the caller's status keeps its texture-based values.
        status = status.clone(); //copy一份

        AdjustParams param = viewLocate;
        float mapOffsetX = (1.0f + param.offsetX) / 2.0f;
        float mapOffsetY = (1.0f + param.offsetY) / 2.0f;
        float offsetX = mapOffsetX * param.brightness;
        float offsetY = mapOffsetY * param.contrast;
        float ratioX = param.sharpness * param.scale;
        float ratioY = param.vignette * param.scale;
        float resultX = status.mCenterX * ratioX;
        float resultY = status.mCenterY * ratioY;
        float resultWidthRatio = status.mWidthRatio * ratioX;

        // Maps the 0–1 center into the view and back to 0–1 of the view extent. For example,
        // brightness 1000, sharpness 800, scale 1, offsetX 0 and mCenterX 0.5 give (400 + 500 −
        // 400) / 1000 = 0.5. With the same values, mWidthRatio 0.5 becomes 400 / 1000 = 0.4.
        status.mCenterX = (resultX + offsetX - ratioX / 2.0f) / param.brightness; // 映射回0-1
        status.mCenterY = (resultY + offsetY - ratioY / 2.0f) / param.contrast;
        status.mWidthRatio = resultWidthRatio / param.brightness;
        status.mBaseTexOrView = false;
        return status;
    }

    /**
     * 将纹理坐标映射至View坐标
     *
     * @return PointF
     */
    public PointF convertToViewPoint(float viewX, float viewY) {
        // Turns a texture position into a view position using the cached locate values. For
        // example, brightness 1000, saturation 500, sharpness 800, scale 1 and offsetX 0 give a
        // center of 500 and a displayed width of 800. viewX 250 then maps to 500 + 250/500 × 800 −
        // 400 = 500, the view's center.
        AdjustParams param = viewLocate;
        float offsetX = 0.5f * (1 + param.offsetX) * param.brightness;
        float offsetY = 0.5f * (1 + param.offsetY) * param.contrast;
        float ratioX = param.sharpness * param.scale;
        float ratioY = param.vignette * param.scale;
        float resultX = viewX / param.saturation * ratioX;
        float resultY = viewY / param.hue * ratioY;
        float finalX = offsetX + resultX - ratioX / 2.0f;
        float finalY = offsetY + resultY - ratioY / 2.0f;

        return new PointF(finalX, finalY);
    }

    /**
     * 是否禁止触摸
     *
     * @return true表示禁止触摸
     */
    public boolean isTouchForbidden() {
        // Asked once per touch action in onTouchEvent, and by several native callbacks, to decide
        // whether listener events are suppressed.
        return nIsForbidTouch(getNativeViewHandle());
    }

    public long getNativeViewHandle() {
        return nativeViewHandle;
    }

    /**
     * 刷新选择中的Filter
     */
    public void refreshSelectFilter() {
        // Uses the field directly, so after dispose it passes 0 to native code.
        refreshViewSelectFilter(nativeViewHandle);
    }

    /**
     * 重新装载View的缩放参数
     */
    public void reloadViewLocateStatus() {
        // Native code returns nine floats, stored in order into brightness, contrast, saturation,
        // hue, sharpness, vignette, offsetX, offsetY and scale. A null or shorter array leaves the
        // cached values as they were and logs a debug line.
        final float[] params = getViewLocateStatus(nativeViewHandle);
        if (params == null || params.length < 9) {
            MTIKLog.logDebug(logTag, "reloadViewLocateStatus get param error.");
        } else {

            viewLocate.brightness = params[0];
            viewLocate.contrast = params[1];
            viewLocate.saturation = params[2];
            viewLocate.hue = params[3];
            viewLocate.sharpness = params[4];
            viewLocate.vignette = params[5];
            viewLocate.offsetX = params[6];
            viewLocate.offsetY = params[7];
            viewLocate.scale = params[8];
        }
    }

    /**
     * 设置背景颜色
     *
     * @param startRed   startRed
     * @param startGreen startGreen
     * @param startBlue  startBlue
     * @param startAlpha startAlpha
     * @param endRed     endRed
     * @param endGreen   endGreen
     * @param endBlue    endBlue
     * @param endAlpha   endAlpha
     */
    public void applyBackgroundColor(int startRed, int startGreen, int startBlue, int startAlpha,
                                     int endRed, int endGreen, int endBlue, int endAlpha) {

        // Channel values are forwarded unchanged as integers. setBackgroundColor(int) supplies
        // 0–255 values from the packed color.
        setBackgroundColor(nativeViewHandle, startRed, startGreen, startBlue, startAlpha, endRed, endGreen, endBlue, endAlpha);
    }

    /**
     * 底层回调：画面已交换到屏幕
     */
    @Keep
    protected void displayViewSwapToScreen() {
        if (listener != null) {
            listener.onDisplayViewSwapToScreen(this);
        } else {
            MTIKLog.logWarn(logTag, "displayViewSwapToScreen listener is null.");
        }
    }

    /**
     * 应用背景信息
     */
    public void applyBackgroundInfo(final MTIKStickerFixInfo put, final boolean colorBlock) {
        // A null info is ignored. Otherwise the native call runs on the private context and
        // happens only when the info has a start/end color pair, a non-empty color list with
        // weights, or an image path whose stretch type is not the MTIKStickerStretchTypeNum value.
        if (put == null) return;

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (((put.mColorStart != null && put.mColorEnd != null)
                        || (put.mColors != null && put.mColorsWeight != null && put.mColors.size() > 0 && put.mColorsWeight.length > 0))
                        || (put.mImagePath != null
                        && put.mStretchType != MTIKStickerStretchType.MTIKStickerStretchTypeNum)) {
                    float[] startColor = {0, 0, 0, 0};
                    float[] endColor = {0, 0, 0, 0};
                    String finPath = null;
                    MTIKStickerStretchType type = MTIKStickerStretchType.MTIKStickerStretchTypeNum;
                    // An image path takes priority: its stretch type is used and the start/end
                    // colors stay all zero. Without a path, the start/end pair fills the two float
                    // arrays from the MTIKColor channel getters. A color list alone leaves both
                    // arrays zero.
                    if (put.mImagePath != null) {
                        finPath = put.mImagePath;
                        type = put.mStretchType;
                    } else {
                        if (put.mColorStart != null && put.mColorEnd != null) {
                            startColor[0] = put.mColorStart.getRed();
                            startColor[1] = put.mColorStart.getGreen();
                            startColor[2] = put.mColorStart.getBlue();
                            startColor[3] = put.mColorStart.getAlpha();
                            endColor[0] = put.mColorEnd.getRed();
                            endColor[1] = put.mColorEnd.getGreen();
                            endColor[2] = put.mColorEnd.getBlue();
                            endColor[3] = put.mColorEnd.getAlpha();
                        }
                    }

                    // The color list and weights are passed through whether or not a path or pair
                    // was used. colorBlock goes in the final argument, which setSrcBackgroundInfo
                    // sets to true and setBackgroundInfo to false.
                    nSetBackgroundInfo(getNativeViewHandle(), 0, 0, startColor, endColor, put.mRotate,
                            finPath, type.ordinal(), put.mColors, put.mColorsWeight, colorBlock);
                }
            }
        }, getPrivateContext());
    }

    /**
     * 设置回调监听
     *
     * @param newListener newListener
     * @param callNow     是否立即回调展示
     */
    public void applyListener(DisplayViewListener newListener, boolean callNow) {
        // The field is replaced at once on the caller's thread, while the notification is posted
        // to the context. A null listener clears the field and returns without posting.
        listener = newListener;
        if (newListener == null) {
            MTIKLog.logWarn(logTag, "setListener set null.");
            return;
        }

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Notifies only while a surface exists. callNow forces a repeat even after an
                // earlier notification; otherwise it fires only if no notification has happened
                // yet.
                if (surfaceAvailable && listener != null && (callNow || !listenerNotified)) {
                    listener.onDisplayViewUpdated(MTIKDisplayView.this);
                    listenerNotified = true;
                }
            }
        }, getPrivateContext());
    }

    /**
     * 设置边距
     */
    public void setMargin(final float left, final float top, final float right, final float bottom,
                          final boolean isUseSelfView) {
        // Posted asynchronously, so getMargin called right afterwards may still return the old
        // values.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMargin(getNativeViewHandle(), left, top, right, bottom, isUseSelfView);
            }
        }, getPrivateContext());
    }

    /**
     * 获取对比控制器的位置
     */
    public PointF getCompareControllerPosition() {
        // Native code returns x and y in elements 0 and 1. If the runnable has not run by the time
        // measureRunWithContext returns, the point stays at (0, 0).
        final PointF position = new PointF();
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                float[] values = nGetCompareControllerPosition(getNativeViewHandle());
                position.x = values[0];
                position.y = values[1];
            }
        }, getPrivateContext());
        return position;
    }

    /**
     * 获取当前View的变换矩阵
     */
    public Matrix getCurMatrix() {
        // Builds the matrix that places the image inside the view from the cached locate values,
        // choosing the branch by which aspect ratio is wider. For example, brightness 1000,
        // contrast 2000, saturation 500, hue 1000, scale 1 and zero offsets give showRatio 0.5,
        // which is not greater than 0.5. That yields translation (0, 0) and scale 2000/1000 = 2,
        // so a 500×1000 image fills 1000×2000.
        AdjustParams param = getViewLocateStatus();
        float showRatio = param.saturation / param.hue;
        float centerX = (param.offsetX + 1.0f) / 2.0f * param.brightness;
        float centerY = (param.offsetY + 1.0f) / 2.0f * param.contrast;
        float translateX;
        float translateY;
        float scale;
        if (showRatio > param.brightness / param.contrast) {
            translateX = centerX - param.scale * param.brightness / 2.0f;
            translateY = centerY - param.scale * param.brightness * param.hue / param.saturation / 2.0f;
            scale = param.scale * param.brightness / param.saturation;
        } else {
            translateY = centerY - param.scale * param.contrast / 2.0f;
            translateX = centerX - param.scale * param.contrast * showRatio / 2.0f;
            scale = param.scale * param.contrast / param.hue;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        Log.d(logTag, "getCurMatrix:" + matrix);
        return matrix;
    }

    public MTIKFaceResult getCurSelectFaces() {
        return nGetCurSelectFaces(getNativeViewHandle());
    }

    public boolean getEnableMipMap() {
        return nGetEnableMipMap(getNativeViewHandle());
    }

    /**
     * 获取边距
     */
    public ArrayList<Float> getMargin() {
        // Starts from four zeros, so a null or short native array yields [0, 0, 0, 0]. The boxed
        // Float array lets the runnable write results out.
        final Float[] margin = {0.0f, 0.0f, 0.0f, 0.0f};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                float[] values = nGetMargin(nativeViewHandle);
                if (values != null && values.length >= 4) {
                    for (int i = 0; i < 4; i++) {
                        margin[i] = values[i];
                    }
                }
            }
        }, getPrivateContext());
        ArrayList<Float> list = new ArrayList<>();
        list.add(margin[0]);
        list.add(margin[1]);
        list.add(margin[2]);
        list.add(margin[3]);
        return list;
    }

    public boolean getShowFaceRect() {
        // AtomicBoolean serves here as a mutable holder the runnable can set. If the runnable has
        // not run, false is returned.
        final AtomicBoolean showFaceRect = new AtomicBoolean(false);
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                showFaceRect.set(nGetShowFaceRect(getNativeViewHandle()));
            }
        }, getPrivateContext());
        return showFaceRect.get();
    }

    /**
     * 获取网格的两种颜色
     */
    public int[] getSolidGridColor() {
        // Native code returns two RGBA colors as eight floats in 0–1. Each becomes a packed ARGB
        // int, with values rounded after scaling by 255; for example, 0.5 becomes 128. Any other
        // length returns −1 for both colors.
        float[] colors = nGetSolidGridColor(nativeViewHandle);
        if (colors != null && colors.length == 8) {
            return new int[]{Color.argb(Math.round(colors[3] * 255.0f), Math.round(colors[0] * 255.0f),
                    Math.round(colors[1] * 255.0f), Math.round(colors[2] * 255.0f)),
                    Color.argb(Math.round(colors[7] * 255.0f), Math.round(colors[4] * 255.0f),
                            Math.round(colors[5] * 255.0f), Math.round(colors[6] * 255.0f))};
        }
        return new int[]{-1, -1};
    }

    public int getSolidGridLength() {
        return nGetSolidGridLength(nativeViewHandle);
    }

    /**
     * 设置回调监听
     *
     * @param newListener newListener
     */
    public void setListener(DisplayViewListener newListener) {
        // Uses callNow false, so a listener set after the first notification is not notified again
        // automatically.
        applyListener(newListener, false);
    }

    /**
     * 设置动画时长
     *
     * @param time 时间
     */
    public void setAnimationTime(int time) {
        nSetAnimationTime(getNativeViewHandle(), time);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor without calling super, so the view's own background
        // drawable is not changed; only the native background is. For example, 0x80FF0000 gives
        // alpha 128, red 255, green 0 and blue 0.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        setBackgroundColorArgb(red, green, blue, alpha);
    }

    /**
     * 设置背景信息
     */
    public void setBackgroundInfo(MTIKStickerFixInfo put) {
        // Passes false as the colorBlock flag, whereas setSrcBackgroundInfo passes true.
        applyBackgroundInfo(put, false);
    }

    /**
     * 图形移动限制边框距离
     *
     * @param borderWidth 宽度
     */
    public void setBgMoveLimitBorderWidth(float borderWidth) {
        nSetBgMoveLimitBorderWidth(getNativeViewHandle(), borderWidth);
    }

    /**
     * 设置对比控制器的位置
     *
     * @param position 位置
     */
    public void setCompareControllerPosition(final PointF position) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareControllerPosition(getNativeViewHandle(), position.x, position.y);
            }
        }, getPrivateContext());
    }

    /**
     * 完成对比配置
     *
     * @param option {@link MTIKCompareOption}
     */
    public void setCompareOption(MTIKCompareOption option) {
        MTIKLog.logDebug(logTag, "option null");
    }

    /**
     * 设置是否打开mipmap
     *
     * @param bEnable true:打开，false关闭
     */
    public void setEnableMipMap(boolean bEnable) {
        nSetEnableMipMap(getNativeViewHandle(), bEnable);
    }

    /**
     * 设置脸部框放大比例
     *
     * @param scale 放大比例
     */
    public void setFaceRectExpandScale(float scale) {
        nSetFaceRectExpandScale(getNativeViewHandle(), scale);
    }

    /**
     * 设置图层的最大缩放倍率
     */
    public void setFilterMaxScale(float scale) {
        setFilterMaxScale(getNativeViewHandle(), scale);
    }

    /**
     * 设置图层的最小缩放倍率
     */
    public void setFilterMinScale(float scale) {
        setFilterMinScale(getNativeViewHandle(), scale);
    }


    /**
     * 设置笔刷图像的边缘硬度
     *
     * @param hardness 硬度
     */
    public void setHardness(float hardness) {
        nSetHardness(getNativeViewHandle(), hardness);
    }

    /**
     * 设置位置变换的插值器
     *
     * @param mode {@link MTIKInterpolatorModel.InterpolatorBase}
     */
    public void setInterpolatorMode(MTIKInterpolatorModel.InterpolatorBase mode) {
        // Only the interpolator's native handle is sent, so mode must not be null.
        nSetInterpolatorModel(getNativeViewHandle(), mode.nativeHandle);
    }

    /**
     * 设置放大镜动画时长
     */
    public void setMagnifierAnimationTime(float time) {
        setMagnifierAnimationTime(getNativeViewHandle(), time);
    }

    /**
     * 设置放大镜边框颜色
     */
    public void setMagnifierBorderColor(int color) {
        // Converts 0–255 channels to 0–1 floats in red, green, blue, alpha order. For example, 255
        // becomes 1.0 and 128 becomes about 0.502.
        setMagnifierBorderColor(getNativeViewHandle(), Color.red(color) / 255.0f, Color.green(color) / 255.0f,
                Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
    }

    /**
     * 设置放大镜边框遮罩
     */
    @Deprecated
    public void setMagnifierBorderMask(String filePath) {
        setMagnifierBorderMask(getNativeViewHandle(), filePath);
    }

    /**
     * 设置放大镜边框大小
     */
    public void setMagnifierBorderSize(float size) {
        setMagnifierBorderSize(getNativeViewHandle(), size);
    }

    /**
     * 设置放大镜图片
     */
    public void setMagnifierPicture(final Bitmap bitmap) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                setMagnifierPicture(getNativeViewHandle(), bitmap);
            }
        }, getPrivateContext());
    }

    /**
     * 设置放大镜半径
     */
    public void setMagnifierRadius(float radius) {
        setMagnifierRadius(getNativeViewHandle(), radius);
    }

    /**
     * 设置当前的Manager
     *
     * @param newManager {@link MTIKManager}
     */
    public void setManager(MTIKManager newManager) {
        // The context is switched before posting, so the runnable runs on the new manager's
        // context. A null manager keeps the previous context.
        if (newManager != null) {
            privateContext = newManager.getMtikContext();
        }

        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Runs under the view's monitor, the same one refreshLoop holds, so the refresh
                // thread never uses a manager in the middle of being replaced.
                synchronized (MTIKDisplayView.this) {
                    MTIKManager oldManager = manager;
                    manager = newManager;

                    boolean callSetDisplayView = true;

                    // When the manager changes, the old one is unlinked only if it still points at
                    // this view. When the same manager is set again but points elsewhere, it is
                    // unlinked and then relinked below. When it already points here, nothing is
                    // relinked.
                    if (oldManager != manager) {
                        if (oldManager != null && oldManager.getDisplayView() == MTIKDisplayView.this) {
                            oldManager.setDisplayView(null, false);
                        }
                    } else if (oldManager != null && oldManager.getDisplayView() != MTIKDisplayView.this) {
                        //与新的Manager关联
                        oldManager.setDisplayView(null, false);
                    } else {
                        callSetDisplayView = false;
                    }

                    // An absent or uninitialized manager gives engine handle 0, so native code is
                    // told there is no engine rather than receiving a handle that is not ready.
                    long nativeEngineHandle = newManager == null || !newManager.isInitialized() ?
                            0 : newManager.getInnerManager().getManagerHandle();

                    setMTIKManager(nativeViewHandle, nativeEngineHandle);

                    if (manager != null && callSetDisplayView) {
                        manager.setDisplayView(MTIKDisplayView.this, false);
                    }
                }
            }
        }, getPrivateContext());
    }

    /**
     * 设置蒙板笔刷效果
     *
     * @param mode {@link MTIKMaskSmearMode}
     */
    public void setMaskSmearMode(MTIKMaskSmearMode mode) {
        // Posted asynchronously. mode.getValue() is read on the context thread, so mode must not
        // be null there.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaskSmearMode(getNativeViewHandle(), mode.getValue());
            }
        }, getPrivateContext());
    }

    /**
     * 设置蒙板是否只在内部绘制
     *
     * @param mode 是否只在内部绘制
     */
    public void setMaskViewOnlyDrawInside(boolean mode) {
        nSetMaskViewOnlyDrawInside(getNativeViewHandle(), mode);
    }

    /* ============================监听============================*/

    /**
     * 设置双击监听
     *
     * @param listener DoubleTapListener
     */
    @SuppressWarnings("WeakerAccess")
    public void setOnDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /**
     * 设置长按监听
     *
     * @param listener 长按监听{@link LongPressListener}
     */
    @SuppressWarnings("WeakerAccess")
    public void setOnLongPressListener(LongPressListener listener) {
        this.longPressListener = listener;
    }

    /**
     * 设置原始脸部信息
     */
    public void setOriginFaceResult(MTFaceResult detectResult) {
        // The detection result is wrapped in an MTIKFaceResult, and null is passed through as
        // null, which the overload below sends as native instance 0.
        setOriginFaceResult(detectResult == null ? null : new MTIKFaceResult(detectResult));
    }

    /*====================================笔刷相关=============================*/

    /**
     * 设置是否涂抹抠图
     *
     * @param isUseFast 是否开启
     */
    public void setPaintCutout(boolean isUseFast) {
        nSetPaintCutout(getNativeViewHandle(), isUseFast);
    }

    /**
     * 设置蒙板笔刷的类型
     *
     * @param type {@link MTIKDisplayViewDefine.MTIKMaskViewSmearType}
     */
    public void setPaintMasWithType(MTIKDisplayViewDefine.MTIKMaskViewSmearType type) {
        // The enum ordinal is sent to native code, so the declaration order of
        // MTIKMaskViewSmearType is part of the native contract.
        nSetPaintMaskWithType(getNativeViewHandle(), type.ordinal());
    }

    /**
     * 是否在mask中涂刷
     *
     * @param isUseFast .
     */
    public void setPaintMask(boolean isUseFast) {
        nSetPaintMask(getNativeViewHandle(), isUseFast);
    }

    /**
     * 设置是否渲染到屏幕
     *
     * @param flag true,开始直接显示到SurfaceView,false,关闭;
     */
    public void setRenderToScreen(boolean flag) {
        nSetRenderToScreen(getNativeViewHandle(), flag);
    }

    /**
     * 设置被选中脸部的框框颜色
     */
    public void setSelectedFaceRectColor(final MTIKColor color) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSelectedFaceRectColor(getNativeViewHandle(), color);
            }
        }, getPrivateContext());
    }

    /**
     * 是否显示放大镜
     *
     * @param needShow true,显示,false不显示
     */
    public void setShowMagnifier(boolean needShow) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Posted asynchronously, so the magnifier changes only after earlier queued tasks
                // on the context have run.
                setShowMagnifier(getNativeViewHandle(), needShow);
            }
        }, getPrivateContext());
    }

    /**
     * 设置源图背景信息
     */
    public void setSrcBackgroundInfo(MTIKStickerFixInfo put) {
        // Passes true as the colorBlock flag; otherwise it behaves like setBackgroundInfo.
        applyBackgroundInfo(put, true);
    }

    /**
     * 设置触摸尺寸
     */
    public void setTouchSize(final float size) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                setTouchSize(getNativeViewHandle(), size);
            }
        }, getPrivateContext());
    }

    /**
     * 设置View的缩放
     */
    public void setViewLocateStatus(final Matrix matrix) {
        // Converts a view-space matrix into normalized offsets and a scale for native code. It
        // finds the image's start and end corners, takes their midpoint, and normalizes it against
        // the view extents. A null matrix is ignored.
        if (matrix == null) return;

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                Matrix newMatrix = toViewLocateMatrix(matrix);
                Log.d(logTag, "getViewLocateStatus(new):" + newMatrix);

                float showRatio = viewLocate.saturation / viewLocate.hue;
                float realRatio = viewLocate.brightness / viewLocate.contrast;

                float[] values = new float[9];
                newMatrix.getValues(values);
                float scale = values[0];
                PointF start = new PointF(values[2], values[5]);
                PointF end = new PointF();

                PointF center = new PointF();

                // The end corner is start plus the displayed size. The branch picks the wider
                // aspect ratio, the same choice made in toViewLocateMatrix and getCurMatrix.
                if (showRatio > realRatio) {
                    end.x = start.x + scale * viewLocate.brightness;
                    end.y = start.y + scale * viewLocate.brightness * viewLocate.hue / viewLocate.saturation;

                } else {
                    end.x = start.x + scale * viewLocate.contrast * showRatio;
                    end.y = start.y + scale * viewLocate.contrast;

                }

                center.x = (end.x + start.x) / 2;
                center.y = (end.y + start.y) / 2;

                AdjustParams params = new AdjustParams();
                params.copy(viewLocate);
                params.scale = scale;
                // Maps the center from 0..extent to −1..1. For example, brightness 1000 and
                // center.x 500 give 0, and center.x 750 gives 0.5.
                params.offsetX = center.x / params.brightness * 2 - 1;
                params.offsetY = center.y / params.contrast * 2 - 1;

                Log.d(logTag, params.offsetX + ", " + params.offsetY + ", " + params.scale);

                // 相同值，跳过
                if (params.offsetX == viewLocate.offsetX && params.offsetY == viewLocate.offsetY
                        && params.scale == viewLocate.scale) {
                    return;
                }

                // Native state is updated first and then read back, so viewLocate reflects
                // whatever clamping native code applies before the render.
                setViewLocateStatus(nativeViewHandle, params.offsetX, params.offsetY, params.scale);
                reloadViewLocateStatus();

                // 执行渲染
                if (manager != null) manager.render();
            }
        }, getPrivateContext());
    }

    /**
     * 设置view的最大化倍率
     */
    public void setViewMaxScale(float scale) {
        setViewMaxScale(getNativeViewHandle(), scale);
    }

    /**
     * 设置view的最小化倍率
     */
    public void setViewMinScale(float scale) {
        setViewMinScale(getNativeViewHandle(), scale);
    }

    /**
     * Returns the live cached object, not a copy. Callers see later reloads, and any change they
     * make alters the values every mapping helper uses.
     */
    public final AdjustParams getViewLocateStatus() {
        return viewLocate;
    }

    /**
     * 设置位移的参考数据
     *
     * @param param 查询到的相关参数
     */
    public void setViewLocateStatus(AdjustParams param) {
        applyViewLocateStatus(param, false);
    }

    /**
     * view的位置和大小
     *
     * @param param    {@link AdjustParams}
     * @param callNow  是否强制更新
     */
    public void applyViewLocateStatus(final AdjustParams param, final boolean callNow) {
        if (param == null) return;

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Skips the update when offsets and scale already match, unless callNow forces it.
                // Only offsetX, offsetY and scale are sent; the other fields of param are ignored.
                if (param.offsetX != viewLocate.offsetX
                        || param.offsetY != viewLocate.offsetY
                        || param.scale != viewLocate.scale
                        || callNow
                ) {
                    setViewLocateStatus(nativeViewHandle, param.offsetX, param.offsetY, param.scale);
                    reloadViewLocateStatus();
                    if (manager != null) manager.render();
                }
            }
        }, getPrivateContext());
    }

    /**
     * 显示View的位置
     *
     * @param enable 第一个开关
     * @param noAnim 第二个开关
     */
    public void showViewLocate(boolean enable, boolean noAnim) {
        // Sends fixed values: zero offsets, min, max and current scale all 1, and touch-inside
        // checking off. Only enable and noAnim vary.
        setShowViewLocate(getNativeViewHandle(),
                0, 0, 1, 1, 1, enable, false, noAnim);
    }

    /**
     * 请求退出
     */
    private void requestRefreshThreadStop() {
        // Without a started loop the flag is left unset. dispose then still calls nExitThread, and
        // would do so again on a later call.
        if (refreshThread == null) {
            return;
        }

        exitRequested = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:


                // The forbid check runs once per action, so a change in native state between a
                // down and its up can deliver an up without a matching down.
                if (!isTouchForbidden()) for (TouchListener l : touchListeners) l.onTouchDown(event);

                break;
            case MotionEvent.ACTION_MOVE:


                if (!isTouchForbidden()) for (TouchListener l : touchListeners) l.onTouchMove(event);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (!isTouchForbidden()) for (TouchListener l : touchListeners) l.onTouchUp(event);

                // Ends any long press started by the gesture detector, telling the listener false
                // exactly once per press.
                if (longPressed) {
                    LongPressListener pressListener = longPressListener;
                    if (pressListener != null)
                        pressListener.onLongPressChanged(false);
                    longPressed = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isTouchForbidden()) for (TouchListener l : touchListeners) l.onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!isTouchForbidden()) for (TouchListener l : touchListeners) l.onPointerUp(event);
                break;
        }
        // Native code receives every event even while touch is forbidden; only the Java listeners
        // are skipped.
        sendTouchToNative(event);
        gestureDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of the gesture coming to this view.
        // Without it, the moves and ups after a down would not arrive.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MTIKLog.logWarn(logTag, "surfaceCreated.");

        surfaceAvailable = true;
        updateSurfaceState();

        if (manager != null && manager.isInitialized() && manager.getDataManager() != null) {
            manager.getDataManager().setEnabled(true);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MTIKLog.logDebug(logTag, "surfaceDestroyed start.");

        if (listener != null) {
            listener.onDisplayViewDestroyed(this);
        }

        surfaceAvailable = false;
        updateSurfaceState();

        // The data manager is disabled only when this view is still the manager's display view, so
        // a view being replaced does not disable the manager's new view.
        if (manager != null && manager.isInitialized() &&
                manager.getDisplayView() == this) {
            manager.getDataManager().setEnabled(false);
        }

        // Called directly rather than through sendTouchToNative, which would drop it now that
        // surfaceAvailable is false.
        touchEvent(nativeViewHandle, MotionEvent.ACTION_CANCEL, null);

        MTIKLog.logDebug(logTag, "surfaceDestroyed end.");
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        MTIKLog.logWarn(logTag, "surfaceRedrawNeeded.");

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null) {
                    boolean isBusy = manager.isBusy();
                    manager.configure(true, false);
                    manager.render(false);
                    manager.configure(isBusy, false);
                }
            }
        }, getPrivateContext());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
        MTIKLog.logInfoFormatted(logTag, "surfaceChanged -> wh %d %d.", width, height);

        // A view with no native handle ignores size changes. The handle is captured so both posted
        // tasks target the same native view even if dispose runs in between.
        if (nativeViewHandle == 0) return;

        final long viewHandle = nativeViewHandle;

        notifyViewLayout(viewHandle, width, height);

        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (manager != null && width > 0 && height > 0) {
                    boolean isBusy = manager.isBusy();
                    manager.configure(true, false);
                    manager.render(false);
                    manager.configure(isBusy, false);
                }
            }
        }, getPrivateContext());
    }

    public void setOriginFaceResult(MTIKFaceResult detectResult) {
        // A null result is sent as native instance 0, which clears the face result on the native
        // side.
        if (detectResult != null) {
            nSetOriginFaceResult(getNativeViewHandle(), detectResult.getNativeInstance());
        } else {
            nSetOriginFaceResult(getNativeViewHandle(), 0);
        }
    }

    public MTIKManager getManager() {
        return manager;
    }

    //以下为原生回调,切记不要改名,否则需要重新编译JNI
    @Keep
    protected void jniControlEventCallback(long target, long type, long extra, float x, float y) {
        if (manager == null) {
            return;
        }

        int length = MTIKControlEventEnum.values().length;
        int index = (int) type;

        if (index < 0 || index >= length) {
            return;
        }

        MTIKControlEventEnum event = MTIKControlEventEnum.values()[index];
        manager.getResultListener().onControlEvent((int) target, event, (int) extra, x, y);
    }

    @Keep
    @SuppressWarnings("WeakerAccess")
    protected void jniViewCallBack(long type, long extra1, long extra2, long writeTo) {
        if (type < 0 ||
                type >= MTIKEventType.MTIK_View_Callback.MTIK_View_Callback_UNKNOWN.ordinal()) {
            MTIKLog.logDebugFormatted(logTag, "error view call back type: %d", type);
            return;
        }

        MTIKEventType.MTIK_View_Callback call_back_type = MTIKEventType.MTIK_View_Callback.values()[(int) type];

        MTIKEventListener listener = null;

        // With no manager, only Refresh_View_Status goes on. With a manager but no result
        // listener, only the two refresh cases go on. So every other case below can use manager
        // and listener without null checks.
        if (manager == null) {
            if (call_back_type != MTIKEventType.MTIK_View_Callback.MTIK_View_Callback_Refresh_View_Status) {
                MTIKLog.logDebugFormatted(logTag, "MTIKManager is null. error view call back type: %d", type);
                return;
            }
        } else {
            listener = manager.getResultListener();
            if (listener == null) {
                switch (call_back_type) {
                    case MTIK_View_Callback_Refresh_View_Status:
                    case MTIK_View_Callback_Refresh_View:
                        break;
                    default:
                        MTIKLog.logInfoFormatted(logTag, "call back type: %d, listener is null.", type);
                        return;
                }
            }
        }

        switch (call_back_type) {
            case MTIK_View_Callback_Refresh_View_Status:
                //底层的view位置发生了变化，java层需要同步调整
                reloadViewLocateStatus();
                break;
            case MTIK_View_Callback_Refresh_View:
                // A non-zero extra1 asks the manager to render with its current data.
                boolean renderWithCurrentData = false;

                if (manager != null) {
                    if (extra1 != 0) {
                        renderWithCurrentData = true;
                    }

                    manager.render(renderWithCurrentData);
                }
                break;
            case MTIK_View_Callback_Filter:
                // extra2 carries the selected state. Multiple-select mode refreshes the whole
                // chain's selection; single-select mode sends a select event with that flag.
                filterSelectFlag = extra2 != 0;
                if (manager.getInnerManager().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    refreshChainSelection();
                } else {
                    sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_SELECT_FILTER, filterSelectFlag);
                }

                break;
            case MTIK_View_Callback_Click:
                try {
                    boolean enable = extra2 != 0;
                    // A puzzle filter is replaced by its target filter before the visibility
                    // change is reported. Any failure, including a null listener or a failed cast,
                    // is logged and swallowed.
                    MTIKFilter filter = findFilterById(extra1);

                    if (filter != null && filter.getFilterType() == MTIKFilterType.MTIKFilterTypePuzzle) {
                        filter = ((EditableFilter) filter).getTargetFilter();
                    }

                    listener.onFilterVisibilityChanged(filter, enable);
                } catch (Throwable e) {
                    MTIKLog.logDebug(logTag, e.getMessage());
                }

                break;
            case MTIK_View_Callback_Start_Long_Press:
                listener.onPreviewChanged(true);

                break;
            case MTIK_View_Callback_End_Long_Press:
                listener.onPreviewChanged(false);

                break;
            case MTIK_View_Callback_Sticker_Color_Change:
                sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_COLOR_CHANGE, true);
                break;
            case MTIK_View_Callback_Sticker_Smear:
                MTIKEventType.MTIK_STICKER_EVENT event_sticker = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TYPE_NUM;

                // extra2 holds an MTIK_TouchType ordinal. A move becomes smearing; up, point-down
                // and cancel become end-smear. Any other value leaves the TYPE_NUM value in place
                // and nothing is reported.
                if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Up.ordinal() == extra2) {
                    event_sticker = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Move.ordinal() == extra2) {
                    event_sticker = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_SMEARING;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Down.ordinal() == extra2) {
                    event_sticker = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Cancel.ordinal() == extra2) {
                    event_sticker = MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR;
                }

                if (event_sticker != MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TYPE_NUM) {
                    listener.onStickerEvent(event_sticker);
                }
                break;

            case MTIK_View_Callback_Text_Smear:
                MTIKFilter filter_text = findFilterById(extra1);
                // Drops the event unless the id resolves to a text filter, which also covers a
                // null result.
                if (!(filter_text instanceof MTIKTextFilter)) break;


                MTIKEventType.MTIK_TEXT_SMEAR_EVENT event_text = null;
                // Up, cancel and every point-touch type end the smear, a move continues it, and a
                // down starts it. Other values report nothing.
                if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Up.ordinal() == extra2
                        || MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Cancel.ordinal() == extra2
                        || MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Up.ordinal() == extra2
                        || MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Down.ordinal() == extra2
                        || MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Point_Move.ordinal() == extra2) {
                    event_text = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_END_SMEAR;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Move.ordinal() == extra2) {
                    event_text = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_SMEARING;
                } else if (MTIKEventType.MTIK_TouchType.MTIK_STICKER_TouchType_Down.ordinal() == extra2) {
                    event_text = MTIKEventType.MTIK_TEXT_SMEAR_EVENT.TOUCH_BEGIN_SMEAR;
                }

                if (event_text != null) {
                    listener.onTextSmear((MTIKTextFilter) filter_text, event_text);
                }
                break;

            case MTIK_View_Callback_Sticker_Cut:
                filterSelectFlag = extra2 != 0;
                sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_CUT_WORKING, filterSelectFlag);
                break;

            case MTIK_View_Callback_Smear:
                MTIKEventType.MTIK_LIQUIFY_EVENT event;

                // extra1 1 means touch up, 0 means touch down, and any other value is reported as
                // a view refresh.
                if (1 == extra1) {
                    event = MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_UP;
                } else if (0 == extra1) {
                    event = MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_DOWN;
                } else {
                    event = MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__REFRESH_VIEW;
                }
                listener.onLiquifyEvent(event);
                break;

            case MTIK_View_Callback_Cutout: //抠图相关消息
                // Codes 1 and 6 send a param-change event before the forbid check, so the chain is
                // updated even while touch is forbidden.
                if (1 == extra1 || 6 == extra1) {
                    sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__STICKER_PARAM_CHANGE, filterSelectFlag);
                }

                if (isTouchForbidden()) {
                    break;
                }

                MTIKEventType.MTIK_STICKER_CUTOUT_EVENT event_cutout;

                // extra1 codes: 5 points down, 6 points up, 1 touch up, 0 touch down, 2 move, 3
                // cancel. Any other value is reported as a view refresh.
                if (5 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Points_Down;
                } else if (6 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Points_Up;
                } else if (1 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Up;
                } else if (0 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Down;
                } else if (2 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Touch_Move;
                } else if (3 == extra1) {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Cancel;
                } else {
                    event_cutout = MTIKEventType.MTIK_STICKER_CUTOUT_EVENT.MTIK_STICKER_CUTOUT_Event_Refresh_View;
                }
                listener.onStickerCutoutEvent(event_cutout);
                break;

            //文本效果-------------------------///////////------------------------------------
            case MTIK_View_Callback_Text_Edit:
                break;
            case MTIK_View_Callback_Text_Edit_Enter_Animation_Start:
            case MTIK_View_Callback_Text_Edit_Enter_Animation_End:
            case MTIK_View_Callback_Text_Edit_Exit_Animation_Start:
            case MTIK_View_Callback_Text_Edit_Exit_Animation_End:
                listener.onViewCallback(call_back_type);
                break;

            case MTIK_View_Callback_Vibration:
                try {
                    listener.onReset();
                } catch (Throwable e) {
                    MTIKLog.logDebug(logTag, e.getMessage());
                }
                break;
            case MTIK_View_Callback_External_Operator:
                sendChainEvent(MTIKEventType.MTIK_EVENT_TYPE.MTIK_EVENT_TYPE__VIEW_EXTEND_FILTER, extra1 != 0);
                break;

            case MTIK_View_Callback_View_Enable:
                try {
                    listener.onProcessingChanged(extra1 == 1);
                } catch (Throwable e) {
                    MTIKLog.logDebug(logTag, e.getMessage());
                }
                break;
            case MTIK_View_Callback_View_Hide_Touch:
                listener.onEditStart();
                break;
            case MTIK_View_Callback_Filter_Render_Progress:
                listener.onScaleChanged(extra1 / 100.0f, (int) extra2);
                break;
            case MTIK_View_Callback_Click_On_Face:
                listener.onIndexChanged((int) extra1);
                break;
            case MTIK_View_Callback_Puzzle:
                if (manager.getInnerManager().getFilterSelectMode() == MTIKFilterSelectMode.MultipleSelect) {
                    refreshChainSelection();
                } else {
                    // extra1 indexes MTIKOutTouchType directly, so it must lie within that enum's
                    // range.
                    MTIKOutTouchType mtikOutTouchType = MTIKOutTouchType.values()[(int) extra1];
                    manager.getEffectManager().applyPuzzleTouch(mtikOutTouchType);
                }
                break;
            case MTIK_View_Callback_Video_Progress:
                if (manager.getDataManager() != null) {
                    listener.onTimeRangeChanged(extra1, extra2, manager.getDataManager().isActive());
                }
                break;
            case MTIK_View_Callback_Video_Save_Result:
                // extra1 is both the success check and the index into MTIKError, so it must be a
                // valid ordinal of that enum.
                int code = (int) extra1;
                listener.onVideoSaveResult(MTIKError.isSuccess(code));
                listener.onError(MTIKError.values()[code]);
                break;
            case MTIK_View_Callback_Puzzle_Text:
                // Builds the puzzle text from the native pointer in extra2 and tags it with the
                // filter id from extra1. The listener's label is then written back to native
                // memory at writeTo.
                MTIKPuzzleText text = new MTIKPuzzleText();
                text.fromNative(extra2);
                text.mFilterID = extra1;
                String lString = listener.getPuzzleTextLabel(text);
                MTIKConvertUtils.writeString(lString, writeTo);
                break;
            case MTIK_View_Callback_Register_Font:
                // Reads the key string from the native pointer in extra2 and writes the listener's
                // boolean answer to writeTo.
                String buff = MTIKConvertUtils.readString(extra2);
                boolean res = listener.canHandleKey(buff);
                MTIKConvertUtils.writeBoolean(res, writeTo);
                break;
            case MTIK_View_Callback_Request_Filter_Path:
                String request_path = MTIKConvertUtils.readString(extra2);
                // The display text for the requested path comes first. An empty result falls back
                // to the localized text. Whichever is chosen is written to writeTo.
                String local_url = listener.getDisplayText(request_path, (int) extra1);
                if (local_url.isEmpty())
                    local_url = listener.getLocalizedText(request_path);
                MTIKConvertUtils.writeString(local_url, writeTo);
                break;
            case MTIK_View_Callback_AI_Engine_Process:
                listener.onLoadingChanged(extra1 != 0);
                break;
            case MTIK_View_Callback_Puzzle_Splice_Swap:
                listener.onTouchEnabledChanged(extra1 != 0);
                break;
            case MTIK_View_Callback_Puzzle_Splice_Swap_Will_Start:
                // A zero extra1 gives the listener null; otherwise it gets a filter wrapping the
                // native pointer. The boolean answer goes back through writeTo.
                MTIKFilter filterPuzzleSplice = extra1 == 0 ? null
                        : MTIKFilter.newSpecialFilterWithWeakNative(extra1, manager);
                boolean sapliceSwapShow = listener.onShouldApplyFilter(filterPuzzleSplice);
                MTIKConvertUtils.writeBoolean(sapliceSwapShow, writeTo);
                break;
            case MTIK_View_Callback_Puzzle_Click_layer_Control:
                try {
                    MTIKFilter layerFilter = findFilterById(extra1);
                    listener.listenFilterDidRemoved(layerFilter);
                } catch (Throwable e) {
                    MTIKLog.logDebug(logTag, e.getMessage());
                }
                break;
            case MTIK_View_Callback_Will_Select:
                // Without an output address nobody can read the answer, so the listener is not
                // asked. Each non-zero pointer is wrapped as a filter, and zero becomes null.
                if (writeTo != 0) {
                    MTIKFilter currentFilter = extra1 == 0 ? null
                            : MTIKFilter.newSpecialFilterWithWeakNative(extra1, manager);
                    MTIKFilter orgFilter = extra2 == 0 ? null
                            : MTIKFilter.newSpecialFilterWithWeakNative(extra2, manager);
                    boolean need_change = listener.shouldReplaceFilter(currentFilter, orgFilter);
                    MTIKConvertUtils.writeBoolean(need_change, writeTo);
                }
                break;
            case MTIK_View_Callback_Clone_Stamp_Render_Position:
                listener.onEliminateEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Clone_Stamp_Render_Position);
                break;
            case MTIK_View_Callback_Eliminate_Pen_Begin:
                listener.onEliminateEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Pen_Begin);
                break;
            case MTIK_View_Callback_Eliminate_Pen_Finish:
                listener.onEliminateEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Pen_Finish);
                break;
            case MTIK_View_Callback_Mark_Filter:
                MTIKFilter markFilter = findFilterById(extra1);
                // extra2 0, 1 and 2 report draw, move and operate finished for the filter found by
                // extra1. Other values report nothing, and the filter may be null.
                if (extra2 == 0) {
                    listener.onMarkEvent(markFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Draw_Finsh);
                } else if (extra2 == 1) {
                    listener.onMarkEvent(markFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Move_Finsh);
                } else if (extra2 == 2) {
                    listener.onMarkEvent(markFilter, MTIKEventType.MTIK_MARK_EVENT.MTIK_Mark_Event_Operate_Finsh);
                }
                break;
            case MTIK_View_Callback_Enhance_Filter:
                // extra2 selects the enhance event, and extra1 is passed as the index. For the add
                // case (1), the point comes from the enhance filter itself and the index is −1. A
                // missing filter skips the report, and a different filter class fails the cast.
                if (extra2 == 0) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Choose);
                } else if (extra2 == 1) {
                    MTIKEnhanceFilter enhanceFilter = (MTIKEnhanceFilter) findFilterById(extra1);
                    if (enhanceFilter != null) {
                        PointF pointF = enhanceFilter.getAddPartEnhancePoint();
                        listener.onEnhanceEvent(-1, new PointF(pointF.x, pointF.y), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Add);
                    }
                } else if (extra2 == 2) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_Move);
                } else if (extra2 == 3) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_MoveEnd);
                } else if (extra2 == 4) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_MoveFail);
                } else if (extra2 == 5) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0, 0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_ClickOut);
                } else if (extra2 == 6) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0,0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_LongPressStart);
                } else if (extra2 == 7) {
                    listener.onEnhanceEvent((int) extra1, new PointF(0,0), MTIKEventType.MTIK_ENHANCE_EVENT.MTIK_ENHANCE_EVENT_LongPressEnd);
                }
                break;
            case MTIK_View_Callback_Eliminate_Smear:
                if (isTouchForbidden()) {
                    break;
                }
                MTIKEventType.MTIK_ELIMINATE_EVENT eliminatePre;
                // Uses the same numbering as the cutout case: 5 points down, 6 points up, 1 up, 0
                // down, 2 move, 3 cancel, anything else a refresh. Nothing is reported while touch
                // is forbidden.
                if (5 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Points_Down;
                } else if (6 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Points_Up;
                } else if (1 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Up;
                } else if (0 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Down;
                } else if (2 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Move;
                } else if (3 == extra1) {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Cancel;
                } else {
                    eliminatePre = MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Refresh_View;
                }
                listener.onEliminateEvent(eliminatePre);
                break;
            case MTIK_View_Callback_Magic_Pen_Smear: // 魔法笔
                if (isTouchForbidden()) {
                    break;
                }
                MTIKEventType.MTIK_MAGIC_PEN_EVENT magicPenTouch;
                // Same numbering as the eliminate case, but the code is read from extra2 instead
                // of extra1.
                if (5 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Points_Down;
                } else if (6 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Points_Up;
                } else if (1 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Up;
                } else if (0 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Down;
                } else if (2 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Touch_Move;
                } else if (3 == extra2) {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Cancel;
                } else {
                    magicPenTouch = MTIKEventType.MTIK_MAGIC_PEN_EVENT.MTIK_MAGIC_PEN_Event_Refresh_View;
                }
                listener.onMagicPenEvent(magicPenTouch);
                break;
            case MTIK_View_Callback_Recover_View:
                listener.onEditEnd();
                break;
            case MTIK_View_Callback_Request_Url:
                listener.listenFilterLevelChanged(null, (int) extra2);
                break;
            case MTIK_View_Callback_Mask_Smear: //蒙板涂抹
                if (isTouchForbidden()) {
                    break;
                }
                // extra2 indexes MTIK_MASK_SMEAR_EVENT directly. The listed events pass through,
                // and any other valid constant is reported as a view refresh.
                MTIKEventType.MTIK_MASK_SMEAR_EVENT maskSmear = MTIKEventType.MTIK_MASK_SMEAR_EVENT.values()[(int) extra2];
                MTIKFilter maskFilter = findFilterById(extra1);
                switch (maskSmear) {
                    case MTIK_MASK_SMEAR_EVENT_Touch_Up:
                    case MTIK_MASK_SMEAR_EVENT_Touch_Down:
                    case MTIK_MASK_SMEAR_EVENT_Touch_Move:
                    case MTIK_MASK_SMEAR_EVENT_Points_Down:
                    case MTIK_MASK_SMEAR_EVENT_Points_Up:
                    case MTIK_MASK_SMEAR_EVENT_Cancel:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Start:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Stop:
                    case MTIK_MASK_SMEAR_EVENT_Smear_Finish:
                    case MTIK_MASK_SMEAR_EVENT_Smear_PROTECT:
                        break;
                    default:
                        maskSmear = MTIKEventType.MTIK_MASK_SMEAR_EVENT.MTIK_MASK_SMEAR_EVENT_Refresh_View;
                        break;
                }
                listener.onMaskSmear(maskFilter, maskSmear);
                break;
            case MTIK_View_Callback_Mask_Smear_Sticker:
                // extra1 and extra2 are narrowed to int as screen x and y. writeTo is passed to
                // the listener unchanged.
                Point screenPoint = new Point((int) extra1, (int) extra2);
                listener.onPointEvent(writeTo, screenPoint);
                break;
            case MTIK_View_Callback_Ai_Fill_Select_Over:
                // A missing region filter reports an empty rectangle at the origin instead of
                // null.
                RectF rect = new RectF(0, 0, 0, 0);
                RegionFilter re = (RegionFilter) findFilterById(extra1);
                listener.onRegionChanged(re != null ? re.getBounds() : rect);
                break;
            case MTIK_View_Callback_Ai_Fill_Expand_Over:
                RegionFilter workFilter = (RegionFilter) findFilterById(extra1);
                if (workFilter != null) {
                    listener.onPointsChanged(workFilter.getPoints());
                }
                break;
            case MTIK_View_Callback_Ai_Eliminate_Finish:
                listener.onEliminateEvent(MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Finish);
                break;
            case MTIK_View_Callback_UndoRedo_Cache_Event:
                // A zero pointer means no cache info, so nothing is reported.
                if (extra1 != 0) {
                    MTIKUndoRedoCacheInfo cacheInfo = new MTIKUndoRedoCacheInfo();
                    cacheInfo.convertFromCpp(extra1);
                    listener.onUndoRedoInfo(cacheInfo);
                }
                break;
            case MTIK_View_Callback_Forbid_Select_Event:
                listener.onCancel();
                break;

            // Constants below UNKNOWN with no case here are logged at info level and otherwise
            // ignored.
            default:
                MTIKLog.logInfoFormatted(logTag, "unknown type: %d.", type);
                break;
        }
    }

    //========================native方法调用================================//
    private native void destroy(long mNativeHandle);

    /**
     * Returns the nine locate values in the order reloadViewLocateStatus stores them.
     */
    private native float[] getViewLocateStatus(long mNativeHandle);

    private native boolean nCanUnSelect(long mNativeHandle, int index);

    private static native void nClearBackgroundInfoFBO(long mNativeHandle);

    private static native void nClearSmearData(long mNativeHandle);

    private static native float[] nConvertTexPoint2ViewPoint(float[] imgSize, float[] texPoint);

    private static native float[] nConvertViewPoint2TexPoint(float[] imgSize, float[] viewPoint);

    private native void nEnterFaceSelectView(long mNativeHandle, long mNativeHandle1, long mNativeHandle2, long mNativeHandle3, int mSelectMode, boolean isMultiPicWorkFindFacesInSubThread);

    private native MTIKFaceResult nExitFaceSelectView(long mNativeHandle, boolean isSelectFaceDone);

    private native void nExitThread(long mNativeHandle);

    private native float[] nGetCompareControllerPosition(long mNativeHandle);

    private native MTIKFaceResult nGetCurSelectFaces(long mNativeHandle);

    private native boolean nGetEnableMipMap(long mNativeHandle);

    private native boolean nGetFaceIsSelect(long mNativeHandle, int index);

    private native float[] nGetMargin(long mNativeHandle);

    private native boolean nGetShowFaceRect(long mNativeHandle);

    private native float[] nGetSolidGridColor(long mNativeHandle);

    private native int nGetSolidGridLength(long mNativeHandle);

    /**
     * Returns the handle for a new native view, which is 0 until created. Every other native
     * method takes this handle as its first argument.
     */
    private native long nInitNativeView();

    private native boolean nIsForbidTouch(long mNativeHandle);

    private native void nRecoverOriginalView(long mNativeHandle, boolean animated, long duration, MTIKComplete.completeWithInt callback);

    private native void nSetAnimationTime(long mNativeHandle, int duration);

    private native void nSetBackgroundInfo(long mNativeHandle, int startColor_R, int startColor_G, float[] startColor, float[] endColor, float rotate, String path, int stretchType, ArrayList<MTIKColor> supportColor, float[] colorWeight, boolean imageIsSource);

    private native void nSetBgMoveLimitBorderWidth(long mNativeHandle, float borderWidth);

    private native void nSetCompareController(long mNativeHandle, long compareControllerHandle);

    private native void nSetCompareControllerPosition(long mNativeHandle, float x, float y);

    private native void nSetCompareControllerWidthRatio(long mNativeHandle, float widthRatio);

    private native void nSetCompareLabelA(long mNativeHandle, long compareViewHandle);

    private native void nSetCompareLabelAWidthRatio(long mNativeHandle, float widthRatio);

    private native void nSetCompareLabelB(long mNativeHandle, long compareViewHandle);

    private native void nSetCompareLabelBWidthRatio(long mNativeHandle, float widthRatio);

    private native void nSetCompareLabelLimit(long mNativeHandle, int leftHeight, int rightHeight, int topWidth, int bottomWidth);

    private native void nSetCompareLabelMargin(long mNativeHandle, int left, int top, int right, int bottom);

    private native void nSetEnableMipMap(long mNativeHandle, boolean bEnable);

    private native void nSetFaceRectExpandScale(long mNativeHandle, float scale);

    private native void nSetHardness(long mNativeHandle, float hardness);

    private native void nSetInterpolatorModel(long mNativeHandle, long nativeHandle);

    private native void nSetInterpolatorType(long mNativeHandle, int interpolatorType);

    private native void nSetMargin(long mNativeHandle, float left, float top, float right, float bottom, boolean isUseSelfView);

    private static native void nSetMaskColor(long mNativeHandle, float red, float green, float blue, float alpha);

    private static native void nSetMaskSmearMode(long mNativeHandle, int mode);

    private static native void nSetMaskViewOnlyDrawInside(long mNativeHandle, boolean draw);

    private native void nSetOriginFaceResult(long mNativeHandle, long mNativeInstance);

    private static native void nSetPaintCutout(long mNativeHandle, boolean paintCutout);

    private static native void nSetPaintMask(long mNativeHandle, boolean paint);

    private static native void nSetPaintMaskWithType(long mNativeHandle, int type);

    private native void nSetPixelDensity(long mNativeHandle, float density);

    private static native void nSetRenderToScreen(long mNativeHandle, boolean isRenderToScreen);

    private native void nSetSelectedFaceRect(long mNativeHandle, int index, boolean isSelect);

    private native void nSetSelectedFaceRectColor(long mNativeHandle, MTIKColor color);

    private native void nSetShowFaceRect(long mNativeHandle, boolean isShow, boolean isUsefast);

    private native void nSetSolidGridColor(long mNativeHandle, int startRED, int startGREEN, int startBLUE, int startALPHA, int endRED, int endGREEN, int endBLUE, int endALPHA);

    private native void nSetSwapCompareImg(long mNativeHandle, boolean isSwap);

    private native float[] nTexRectInDisplayView(long mNativeHandle);

    private native void nUpdateRecoverView(long mNativeHandle, boolean isShow, boolean isUseFull);

    private native void nViewDidLayout(long mNativeHandle, int width, int height);

    private native void refreshViewSelectFilter(long mNativeHandle);

    /**
     * Takes the holder's Surface to attach, or null to detach.
     */
    private native void replaceSurface(long mNativeHandle, Object surface);

    private native void setBackgroundColor(long mNativeHandle, int startRed, int startGreen, int startBlue, int startAlpha, int endRed, int endGreen, int endBlue, int endAlpha);

    private native void setBackgroundColorNew(long mNativeHandle, int startRed, int startGreen, int startBlue, int startAlpha, int endRed, int endGreen, int endBlue, int endAlpha);

    private native void setFilterMaxScale(long mNativeHandle, float scale);

    private native void setFilterMinScale(long mNativeHandle, float scale);

    private native void setLimitEdgeEmbedLength(long mNativeHandle, float H, float V, float D1, float D2);

    private native void setMTIKManager(long mNativeHandle, long nativeEngineHandle);

    private native void setMagnifierAnimationTime(long mNativeHandle, float runationTime);

    private native void setMagnifierBorderColor(long mNativeHandle, float r, float g, float b, float a);

    private native void setMagnifierBorderMask(long mNativeHandle, String filePath);

    private native void setMagnifierBorderSize(long mNativeHandle, float size);

    private native void setMagnifierPicture(long mNativeHandle, Bitmap bitmap);

    private native void setMagnifierRadius(long mNativeHandle, float radius);

    private native void setMagnifierShowPos(long mNativeHandle, int width, int height, int viewer_size_px);

    private native void setRecoverViewLocate(long mNativeHandle, float offsetX, float offsetY, float scale, boolean limit);

    private native void setShowMagnifier(long mNativeHandle, boolean canShow);

    private native void setShowViewLocate(long mNativeHandle, float offsetX, float offsetY, float minScale, float maxScale, float scale, boolean limit, boolean check_touchInside, boolean init_value);

    private native void setTouchSize(long mNativeHandle, float size);

    /**
     * Takes normalized offsets in −1..1 and a scale, the values that reloadViewLocateStatus reads
     * back at positions 6, 7 and 8.
     */
    private native void setViewLocateStatus(long mNativeHandle, float offsetX, float offsetY, float scale);

    private native void setViewMaxScale(long mNativeHandle, float scale);

    private native void setViewMinScale(long mNativeHandle, float scale);

    /**
     * point holds x, y pairs per pointer, or null for the cancel sent from surfaceDestroyed.
     * action is the masked MotionEvent action.
     */
    private native void touchEvent(long mNativeHandle, int action, float[] point);
}
