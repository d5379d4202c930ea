/*
 * Wraps a native inner manager so that image input, rendering, display binding and a set of helper
 * managers are driven through one object. Construction runs initialize, which builds the inner
 * manager and attaches the effect, data, filter, capability and alignment helpers plus the AI
 * engine manager; uninitialize detaches them and drops the inner manager. Nearly every public
 * operation wraps its work in a runnable handed to MTIKFunc with the manager's context. Each
 * runnable first checks isInitialized, so calls before setup or after teardown do nothing.
 * Synchronous variants return results through one-element arrays written inside the runnable.
 */
package com.renvozo.mtimagekit;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKManagerMode;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager;
import com.renvozo.mtimagekit.inOut.MTIKAlignment;
import com.renvozo.mtimagekit.inOut.MTIKDisplayView;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;
import com.renvozo.mtimagekit.listener.MTIKComplete.completeWithVoid;
import listener.MTIKEventListener;
import listener.NativeBitmapCallback;
import com.renvozo.mtimagekit.param.MTIKCapabilityType;
import com.renvozo.mtimagekit.param.MTIKManagerMode.MTIK_MODE_TYPE;
import com.renvozo.mtimagekit.param.MTIKStickerFixInfo;
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType;
import com.renvozo.mtimagekit.util.MTIKContext;

import cpp.bmp.kit.BitmapKit;

/**
 * Top-level manager of the image kit: owns the native inner manager, the display view
 * binding and the helper managers, and forwards all work to the inner manager.
 */
public class MTIKManager extends NativeLibraryBase {
    /**
     * Application context given to the constructor; cleared by uninitialize and finalize.
     */
    private Context appContext = null;
    /**
     * Set only from the inner manager's initialize result and reset by uninitialize; isInitialized
     * needs it true together with a non-null inner manager and effect chain.
     */
    private boolean initialized = false;
    /**
     * Created on each initialize, then released and nulled by uninitialize, so every delegating
     * method checks isInitialized before dereferencing it.
     */
    private MTIKManagerInner innerManager = null;
    /**
     * Currently bound view; setDisplayView replaces it and uninitialize unbinds it from this
     * manager.
     */
    private MTIKDisplayView displayView = null;
    /**
     * Passed to every MTIKFunc call through getMtikContext and handed to the inner manager during
     * initialize; finalize clears it.
     */
    private MTIKContext mtikContext = null;
    /**
     * Used only in log messages; may be null, which the log guards check.
     */
    private String name;
    /**
     * The helpers below are created with the instance and reused across initialize and
     * uninitialize, which attach this manager to most of them and detach it with null.
     */
    private FilterChain effectManager = new FilterChain();
    /**
     * Returned in place of effectManager by getEffectManager while the capability manager is
     * enabled.
     */
    private PuzzleFilterChain remoteEffectManager = new PuzzleFilterChain();
    private ChainBaseHolder dataManager = new ChainBaseHolder();
    private FilterStore capabilityManager = new FilterStore();
    private FilterManager filterManager = new FilterManager();
    private MTIKAlignment  alignment=  null;

    /**
     * Starts in main mode; setMode changes it only while initialized.
     */
    private MTIKManagerMode.MTIK_MODE_TYPE mode = MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN;

    public MTIKDisplayView getDisplayView() {
        return displayView;
    }

    public boolean isBusy() {
        // An uninitialized manager reports busy, while isProcessing reports false in the same
        // state.
        if (!isInitialized()) {
            return true;
        }
        return innerManager.isEnableRenderToView();
    }

    /**
     * The chain is chosen on each call, so changing the capability manager's enabled state changes
     * which chain later callers get, without re-attaching anything.
     */
    public FilterChain getEffectManager() {
        if (capabilityManager.isEnabled()) {
            return remoteEffectManager;
        } else {
            return effectManager;
        }
    }

    public boolean isProcessing() {
        if (!isInitialized()) {
            return false;
        }
        return innerManager.isInRendering();
    }

    public MTIKEventListener getResultListener() {
        return resultListener;
    }

    public MTIKManagerInner getInnerManager() {
        return this.innerManager;
    }

    public MTIKContext getMtikContext() {
        return this.mtikContext;
    }

    public FilterManager getFilterManager() {
        return this.filterManager;
    }

    public FilterStore getCapabilityManager() {
        return this.capabilityManager;
    }

    public NativeBitmap getNativeBitmap() {
        // The one-element array lets the anonymous runnable pass its result out, because captured
        // locals must be effectively final; it stays null when not initialized or if the runnable
        // has not run by the time the method returns.
        final NativeBitmap[] nativeBitmap = {null};
        MTIKFunc.measureRun(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                nativeBitmap[0] = innerManager.getResultNativeBitmap();
            }
        }, true, getMtikContext());
        return nativeBitmap[0];
    }

    public void requestResultBitmap(final NativeBitmapCallback callback) {
        // Runs on a posted task; a given callback is invoked exactly once, with null when the
        // manager is not initialized or the inner manager has no result.
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    MTIKLog.logDebug("MTIKManager", "initJudge fail.");
                    if (callback != null) {
                        callback.onNativeBitmap(null);
                    }
                    return;
                }
                // With no callback the result bitmap is not fetched at all.
                if (callback != null) {
                    NativeBitmap outputBitmap = innerManager.getResultNativeBitmap();
                    if (outputBitmap == null) {
                        MTIKLog.logDebug("MTIKManager", "result native bitmap is null.");
                    }
                    callback.onNativeBitmap(outputBitmap);
                }
            }
        }, getMtikContext());
    }

    public ChainBaseHolder getDataManager() {
        return this.dataManager;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public boolean isInitialized() {
        // Each failing check logs, plus a second line with the name when one was given; these logs
        // fire on every guarded call made before setup or after teardown.
        if (!initialized || innerManager == null || effectManager == null) {
            MTIKLog.logDebug("MTIKManager", "not init.");
            if(name!=null){
                MTIKLog.logDebug("MTIKManager", "mtikmanager " + name+" not init.");
            }
            return false;
        }
        return true;
    }

    /**
     * The overloads default resultNeedUpload to true and completion to null.
     */
    public Boolean render() {
        return render(true);
    }

    public Boolean render(MTIKComplete.completeWithVoid completion) {
        return render(true, completion);
    }

    public Boolean render(final boolean resultNeedUpload) {
        return render(resultNeedUpload,null);
    }

    /**
     * Returns true as soon as the task is posted, not when rendering finishes; the completion is
     * the way to learn that it has run.
     */
    public Boolean render(final boolean resultNeedUpload,final MTIKComplete.completeWithVoid completion) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    // The completion runs even when nothing renders, so a caller waiting on it is
                    // still released.
                    if(completion!=null){
                        completion.complete();
                    }
                    return;
                }
                innerManager.processRender(resultNeedUpload);
                if(completion!=null){
                    completion.complete();
                }
            }
        }, getMtikContext());
        return true;
    }

    /**
     * Asks the inner manager to reset its capability state; does nothing before initialization.
     */
    public void refresh() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                innerManager.resetCapability();
            }
        }, getMtikContext());
    }

    public void loadConfig(final Context context, final String libPath) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                // The handle given to the AI engine manager is read only after initMTAiEngine has
                // run with the given library path.
                innerManager.initMTAiEngine(context, libPath);
                aiEngineManager.setNativeInstance(innerManager.getAiEngineHandle());
            }
        }, getMtikContext());
    }

    public void setCapability(final MTIKCapabilityType capabilityIndex, final int value) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                innerManager.setCapability(capabilityIndex, value);
            }
        }, getMtikContext());
    }

    /**
     * Accepts null, a Bitmap or a NativeBitmap as the compare image and always returns true,
     * whether or not the compare render ran.
     */
    public <T> boolean processEffect(T t, boolean needFree) {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                // Any other type is rejected here, before the needFree handling, so such an object
                // is neither used nor recycled.
                if (t != null && !(t instanceof Bitmap) && !(t instanceof NativeBitmap)) {
                    MTIKLog.logDebug("MTIKManager", "processEffect: params error.");
                    return;
                }
                if (!isInitialized()) {
                    // With needFree a NativeBitmap is recycled on every path past the type check,
                    // including when the manager is not initialized; a Bitmap is never recycled
                    // here.
                    if (needFree && t != null && t instanceof NativeBitmap) {
                        if ((!((NativeBitmap) t).isRecycled())) {
                            ((NativeBitmap) t).recycle();
                        }
                    }
                    return;
                }
                boolean isSuc = innerManager.setCompareImage(t);
                if (!isSuc) {
                    MTIKLog.logDebug("MTIKManager", "setCompareImage fail.");
                }
                // Recycling comes after setCompareImage, so the image has been handed over before
                // it is freed.
                if (needFree && t != null && t instanceof NativeBitmap) {
                    if ((!((NativeBitmap) t).isRecycled())) {
                        ((NativeBitmap) t).recycle();
                    }
                }
                // The compare render runs even when setCompareImage failed; that failure is only
                // logged.
                innerManager.processRenderCompare();
            }
        }, getMtikContext());
        return true;
    }

    /**
     * Always returns true at once; the rebinding happens later on the posted task.
     */
    public boolean setDisplayView(final MTIKDisplayView displayView, final boolean resultNeedUpload) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+" SetDisplayView start.");
                MTIKDisplayView oldView = MTIKManager.this.displayView;
                boolean surfaceCallbacksChange = false;
                MTIKManager.this.displayView = displayView;
                // Detach the previous view if it is still bound to this manager, and rebind when needed.
                if (oldView != displayView) {
                    surfaceCallbacksChange = true;
                    // Only unbind the old view if it still points at this manager, so a view
                    // already taken over by another manager keeps that binding.
                    if (oldView != null && oldView.getManager() == MTIKManager.this) {
                        oldView.setManager(null);
                    }
                } else {
                    // Same view but bound to another manager or to none: clear that binding so the
                    // view is rebound to this manager below. If the same view is already bound
                    // here, nothing is rebound and its locate status is not reloaded.
                    if (oldView != null && oldView.getManager() != MTIKManager.this) {
                        surfaceCallbacksChange = true;
                        oldView.setManager(null);
                    }
                }
                // The inner manager learns of the new view in every case, including null, which
                // leaves no view bound and skips the rebinding below.
                innerManager.setDisplayView(displayView);
                if (MTIKManager.this.displayView != null && surfaceCallbacksChange) {
                    MTIKManager.this.displayView.setManager(MTIKManager.this);
                    MTIKManager.this.displayView.reloadViewLocateStatus();
                }
                // An optional render gives the newly bound view content without a separate render
                // call.
                if (resultNeedUpload) {
                    innerManager.processRender();
                }
            }
        }, getMtikContext());
        return true;
    }

    public void setMode(final MTIKManagerMode.MTIK_MODE_TYPE mode) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                // Mode changes only on the posted task and only when initialized, so a call before
                // setup is dropped.
                MTIKManager.this.mode = mode;
                innerManager.setFEMode(mode);
            }
        }, getMtikContext());
    }


    public void setViewCapability(final MTIKViewCapabilityType capabilityIndex, final boolean enableBox) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                innerManager.setFEViewCapability(capabilityIndex, enableBox);
            }
        }, getMtikContext());
    }


    /**
     * Stored directly, without the initialized check.
     */
    public void setResultListener(MTIKEventListener listener) {
        this.resultListener = listener;
    }

    public boolean setSrcImage(final Bitmap originalBmp, final boolean resultNeedUpload) {
        // Stays false when not initialized; the value returned is whatever the runnable wrote
        // before measureRunWithContext returned.
        final Boolean[] result = {false};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                // A null bitmap is still passed to the inner manager; the view reload and render
                // below follow only a successful set of a non-null bitmap.
                result[0] = innerManager.setSrcBitmap(originalBmp);
                if (result[0] && originalBmp != null) {
                    if (displayView != null) {
                        displayView.reloadViewLocateStatus();
                    }
                    if (resultNeedUpload) {
                        innerManager.processRender();
                    }
                }
                MTIKLog.logWarn("MTIKManager", "setSrcImage Bitmap result:" + result[0]);
            }
        }, getMtikContext());
        return result[0];
    }

    /**
     * With needFree the caller hands over ownership: a usable NativeBitmap is recycled after use
     * whether or not setting it succeeded, and also when the manager is not initialized.
     */
    public boolean setSrcNativeImage(final NativeBitmap mTBitmap, boolean needFree, final boolean resultNeedUpload) {
        final Boolean[] result = {false};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    if (needFree) {
                        if (mTBitmap != null && !(mTBitmap.isRecycled())) {
                            mTBitmap.recycle();
                        }
                    }
                    return;
                }
                // A null or already recycled bitmap is not handed to the inner manager; that case
                // falls through to setSrcImage with a null Bitmap instead.
                if (mTBitmap != null && !(mTBitmap.isRecycled())) {
                    result[0] = innerManager.setSrcNativeBitmap(mTBitmap);
                    if (result[0]) {
                        if (displayView != null) {
                            displayView.reloadViewLocateStatus();
                        }
                        if (resultNeedUpload) {
                            innerManager.processRender();
                        }
                    }
                    if (needFree) {
                        mTBitmap.recycle();
                    }
                } else {
                    // Reuses the Bitmap path, which nests another measureRunWithContext call and
                    // sets the source to null; the log then records why the native bitmap was
                    // unusable, e.g. a null bitmap logs native address 0.
                    result[0] = setSrcImage(null, resultNeedUpload);
                    MTIKLog.logDebug("MTIKManager", "NativeBitmap is null ? :" + (mTBitmap == null) + ", native address :" + (mTBitmap == null ? 0 : mTBitmap.nativeInstance()) + ", nativeBitmap isRecycled ? :" + (mTBitmap != null && mTBitmap.isRecycled()));
                }
            }
        }, getMtikContext());
        // Logged outside the runnable, so it reports whatever result had been written when the
        // wrapped call returned.
        MTIKLog.logWarn("MTIKManager", "setSrcImage NativeBitmap result:" + result[0]);
        return result[0];
    }

    /**
     * Same pattern as setSrcImage: on success the view's locate status is reloaded and an optional
     * render follows.
     */
    public boolean applyStickerFix(final MTIKStickerFixInfo fixInfo, final boolean resultNeedUpload) {
        final Boolean[] result = {false};
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                result[0] = innerManager.setFixSrcImage(fixInfo);
                if (result[0]) {
                    if (displayView != null) {
                        displayView.reloadViewLocateStatus();
                    }
                    if (resultNeedUpload) {
                        innerManager.processRender();
                    }
                }
            }
        }, getMtikContext());
        return result[0];
    }

    /**
     * Teardown is posted and the method returns true at once; isInitialized may still report true
     * until the task has run.
     */
    public boolean uninitialize() {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+"uninitialized start.");
                if (displayView != null) {
                    // Only clear the view's manager if it still points here, so a view rebound to
                    // another manager is left alone.
                    if (displayView.getManager() == MTIKManager.this) {
                        displayView.setManager(null);
                    }
                    displayView = null;
                }
                // Helpers are detached with null before the inner manager is torn down.
                if (effectManager != null) {
                    effectManager.setManager(null);
                }
                if (dataManager != null) {
                    dataManager.onAttach(null);
                }
                if (capabilityManager != null) {
                    capabilityManager.onManagerSet(null);
                }
                if (filterManager != null) {
                    filterManager.attachManager(null);
                }
                if (innerManager != null) {
                    innerManager.uninitialize();
                    innerManager = null;
                }
                if(aiEngineManager!=null){
                    // Zeroing the native handle before dropping the reference leaves the AI engine
                    // manager without a handle to the torn-down engine.
                    aiEngineManager.setNativeInstance(0);
                    aiEngineManager = null;
                }
                alignment = null;
                resultListener = null;
                appContext = null;
                // Cleared last, after which every guarded call does nothing.
                initialized = false;
                MTIKLog.logWarn("MTIKManager", "mtikmanager "+name+"uninitialized end.");
            }
        }, getMtikContext());
        return true;
    }


    /**
     * Builds the inner manager and attaches the helpers; returns true regardless of outcome, so
     * only isInitialized tells whether the inner manager came up.
     */
    private boolean initialize() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+" initialize start.");
                // Guards against a second initialize while the inner manager is live.
                if (initialized) {
                    MTIKLog.logDebug("MTIKManager", "Error: has already init.");
                    return;
                }
                long time1 = System.currentTimeMillis();
                innerManager = new MTIKManagerInner(MTIKManager.this);
                // The private context is handed over before the inner manager's initialize runs.
                innerManager.setPrivateContext(mtikContext);
                long time2 = System.currentTimeMillis();
                // initialized takes the inner result, yet the helper attachment below runs even
                // when it is false.
                initialized = innerManager.initialize();
                long time3 = System.currentTimeMillis();
                effectManager.setManager(MTIKManager.this);
                long time4 = System.currentTimeMillis();
                dataManager.onAttach(MTIKManager.this);
                long time5 = System.currentTimeMillis();
                filterManager.attachManager(MTIKManager.this);
                long time6 = System.currentTimeMillis();
                // Alignment is built around the plain effectManager, not whichever chain
                // getEffectManager would return.
                alignment = new MTIKAlignment(MTIKManager.this,effectManager);
                long time7 = System.currentTimeMillis();
                aiEngineManager = new MTIKAiEngineManager(MTIKManager.this);

                long time8 = System.currentTimeMillis();
                capabilityManager.onManagerSet(MTIKManager.this);

                remoteEffectManager.setManager(MTIKManager.this);
                // Read from the GL context current on the thread running this task and stored in
                // static fields, so all instances share the values from the most recent
                // initialize; before any initialize they read unknown.
                glVendor = GLES20.glGetString(GLES20.GL_VENDOR);
                glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
                glVersion = GLES20.glGetString(GLES20.GL_VERSION);
                long time9 = System.currentTimeMillis();

                // Eight elapsed intervals in milliseconds between consecutive timestamps, e.g.
                // time1=100 and time2=103 give 1:3. Interval 7 covers creating the AI engine
                // manager; interval 8 covers attaching the capability manager and remote chain
                // plus the GL queries.
                String consumeStr = "1:"+(time2 - time1)+", 2:"+(time3 - time2)+", 3:"+(time4 - time3)
                        +", 4:"+(time5 - time4)+", 5:"+(time6 - time5)+", 6:"+(time7 - time6)+", 7:"+(time8 - time7)+", 8:"+(time9 - time8);
                MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+" initialize end. "+consumeStr);

            }
        }, getMtikContext());
        return true;
    }

    /**
     * Only drops the context reference; finalize calls it after any teardown it posted has already
     * received the context as an argument.
     */
    private void clearContext() {
        this.mtikContext = null;
    }



    /**
     * Forwards both flags to enableRenderToView on a posted task; isBusy later reports the
     * render-to-view state.
     */
    public void configure(boolean enableRender, boolean invertImage) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                innerManager.enableRenderToView(enableRender, invertImage);
            }
        }, getMtikContext());
    }


    /**
     * Uses an empty name.
     */
    public MTIKManager(@NonNull Context context) {
        this(context,"");
    }

    public MTIKManager(@NonNull Context context,String mtikmanagerName) {
        // initialize runs inside the base class's trySyncRunNativeMethod; name and appContext are
        // assigned only after that call returns.
        trySyncRunNativeMethod(() -> {
            boolean sucInit = initialize();
            if (!sucInit) {
                MTIKLog.logDebug("MTIKManager", "Error: new MTIKManager error.");
            }
        });
        this.name = mtikmanagerName;
        appContext = context;
        if(mtikmanagerName!=null){
            MTIKLog.logWarn("MTIKManager", "mtikManager "+ name+" create");
        }
        // BitmapKit is set up with the application context only if it reports not yet initialized;
        // the cast requires getApplicationContext to return an Application.
        if (!BitmapKit.isInitialized()) {
            BitmapKit.init((Application) context.getApplicationContext());
        }
    }


    /**
     * Created in initialize, recreated on demand by getAiEngineManager and set to null by
     * uninitialize.
     */
    private MTIKAiEngineManager aiEngineManager = null;

    /**
     * While initialized, recreates the engine manager if it is missing and rebinds its native
     * handle when invalid; otherwise returns the field as is, which is null after uninitialize.
     */
    public MTIKAiEngineManager getAiEngineManager() {
        MTIKFunc.measureRunWithContext(new MTIKRunnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    return;
                }
                if (aiEngineManager == null) {
                    aiEngineManager =new MTIKAiEngineManager(MTIKManager.this);
                }
                if (!aiEngineManager.isNativeInstanceValid()){
                    aiEngineManager.setNativeInstance(innerManager.getAiEngineHandle());
                }
            }
        }, getMtikContext());
        return aiEngineManager;
    }

    public MTIKAlignment getAlignment() {
        return alignment;
    }

    /**
     * Cleared by uninitialize, so a listener must be set again after teardown.
     */
    private MTIKEventListener resultListener = null;

    private static String glRenderer = "unknown";
    private static String glVersion = "unknown";
    private static String glVendor = "unknown";

    /**
     * uninitialize only posts its teardown, so finalize can return before that has run; the
     * context argument for it is read before clearContext nulls the field.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+" finalizing");
        if (initialized) {
            uninitialize();
        }
        if(name!=null){
            MTIKLog.logWarn("MTIKManager", "mtikmanager "+ name+" finalized");
        }
        clearContext();
        appContext = null;
    }
}
