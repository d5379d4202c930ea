/*
 * Static entry point for SDK-wide settings: most methods forward straight to MTIKManagerInner,
 * while client info, AI package check and madvise call native methods directly. Loading the class
 * creates the shared callbacks object, which runs its native init. GL setup is guarded by the lock
 * on MTIKManagerInner.class, which glInit and makeUp4glInit both take. Work that must happen
 * before GL is ready goes through makeUp4glInit and takes effect only if it runs before the first
 * successful glInit.
 */
package com.renvozo.mtimagekit;

import android.content.Context;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.param.MTIKDeviceGrade;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKProjectType;

@Keep
public class MTIKGlobalInterface {

    private static final String TAG = "MTIKGlobalInterface";

    /**
     * Created when this class is first loaded, so first use of any member here also runs the
     * callbacks' native init; assign onGLError on this instance to receive GL errors.
     */
    public static MTIKGlobalCallbacks callbacks = new MTIKGlobalCallbacks();

    /**
     * 设置资源文件路径
     */


    public static void setResPath(String resPath) {
        MTIKManagerInner.setResPath(resPath);
    }

    /**
     * 设置临时文件存储路径
     */
    public static void setTempPath(String tempPath) {
        MTIKManagerInner.setTempPath(tempPath);
    }


    /**
     * 渲染初始化
     */
    public static boolean glInit() {
        // The done check and initGl form one step under this lock, so two threads calling glInit,
        // or glInit racing makeUp4glInit, cannot both see "not done" and both initialize.
        synchronized (MTIKManagerInner.class) {
            if (MTIKManagerInner.isGlInitDone()) {
                MTIKLog.logWarn(TAG, "gl init done. glInit() return.");
                // A repeat call reports success without initializing again; otherwise initGl's own
                // result is returned, and false leaves the done flag to MTIKManagerInner.
                return true;
            }
            return MTIKManagerInner.initGl();
        }
    }

    /**
     * 已废弃，直接返回 true
     */
    @Deprecated
    public static boolean waitGLInit(int timeoutMs) {
        // timeoutMs is ignored and the GL state is not consulted.
        return true;
    }

    public static boolean isGLInitDone() {
        // Not taken under the class lock, unlike glInit and makeUp4glInit, so a concurrent glInit
        // can change the answer right after it is read.
        return MTIKManagerInner.isGlInitDone();
    }

    /**
     * 在 gl 环境初始化之前运行任务 task，gl 已初始化时不运行。
     *
     * @param task 要运行的任务
     * @return 是否运行了任务
     */
    public static boolean makeUp4glInit(Runnable task) {
        synchronized (MTIKManagerInner.class) {
            if (MTIKManagerInner.isGlInitDone()) {
                MTIKLog.logWarn(TAG, "gl init done. makeUp4glInit() return.");
                return false;
            }
            // The task runs while the lock is held, so a glInit on another thread waits until the
            // task returns; an exception from the task propagates to the caller and no true is
            // returned.
            task.run();
            return true;
        }
    }

    /**
     * 添加命中的 AB 实验码
     */
    public static void addHitAbcode(final int hitAbcode) {
        MTIKManagerInner.addHitAbcode(hitAbcode);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        MTIKGlobalInterface.isDebug = isDebug;
    }

    /**
     * Kept only on the Java side; setIsDebug calls no native or manager code.
     */
    private static boolean isDebug = false;

    public static void enableLogSize(boolean enable) {
        MTIKManagerInner.enableLogSize(enable);
    }

    /**
     * 设置全屏尺寸
     */
    public static void setFullScreenSize(float width, float height) {
        MTIKManagerInner.setFullScreenSize(width, height);
    }

    /**
     * 设置像素值转换为sdk内部 pt单位的比率
     *
     * @param ratio 像素转pt的比率
     */
    public static void setDpPtRatio(float ratio) {
        MTIKManagerInner.setDpPtRatio(ratio);
    }

    public static void setMTIKProjectType(final MTIKProjectType projectType) {
        MTIKManagerInner.setProjectType(projectType);
    }

    /**
     * Set the maximum length of the APP
     *
     * @param currentSetAppMaxLength the maximum length
     */
    public static void setAppMaxLength(final int currentSetAppMaxLength) {
        MTIKManagerInner.setMaxLength(currentSetAppMaxLength);
    }

    /**
     * 设置是否开启实时优化
     */
    public static void setRealtimeOptimize(final boolean isUse) {
        MTIKManagerInner.setRealtimeOptimize(isUse);
    }

    /**
     * 设置指定滤镜类型是否使用撤销重做优化
     *
     * @param isUse 是否使用撤销重做优化
     */
    public static void setUndoredoOptimize(final MTIKFilterType filterType, final boolean isUse) {
        MTIKManagerInner.setUndoredoOptimize(filterType,isUse);
    }

    /**
     * 获取是否是撤销重做优化。
     *
     * @return 是否使用撤销重做优化
     */
    public static boolean getUndoredoOptimize(final MTIKFilterType filterType) {
        // Reads back the value for the given filter type, as stored by setUndoredoOptimize through
        // MTIKManagerInner.
        return MTIKManagerInner.getUndoredoOptimize(filterType);
    }

    /**
     * 设置指定滤镜类型是否使用涂抹区域的撤销重做优化
     *
     * @param isUse 是否使用撤销重做优化
     */
    public static void setUndoredoSmearAreaOptimize(final MTIKFilterType filterType, final boolean isUse) {
        MTIKManagerInner.setUndoredoSmearAreaOptimize(filterType,isUse);
    }

    /**
     * 获取是否是涂抹区域的撤销重做优化。
     *
     * @return 是否使用涂抹区域的撤销重做优化
     */
    public static boolean getUndoredoSmearAreaOptimize(final MTIKFilterType filterType) {
        // Counterpart of setUndoredoSmearAreaOptimize, kept separately from getUndoredoOptimize
        // for the same filter type.
        return MTIKManagerInner.getUndoredoSmearAreaOptimize(filterType);
    }

    /**
     * 通知发生 OOM
     *
     * @param errorcode OOM 错误码
     */
    public static void doOOM(final int errorcode) {
        MTIKManagerInner.doOOM(errorcode);
    }

    /**
     * 设置手机的等级
     *
     * @param grade 手机的等级
     */
    public static void setDeviceGrade(final MTIKDeviceGrade grade) {
        MTIKManagerInner.setDeviceGrade(grade);
    }

    /**
     * 设置客户端信息
     *
     * @param info 客户端信息
     */
    public static void setClientInfo(MTIKClientInfo info) {
        // Reads the public fields, not the getters, in the order app_id, os_type, country_id, gid;
        // a null info throws NullPointerException here before any native call.
        nSetClientInfo(info.app_id, info.os_type, info.country_id, info.gid);
    }

    private static native void nSetClientInfo(String appId, String osType, String countryId, String gid);

    /**
     * 设置是否是需要根据图片亮暗做特效的调整
     *
     * @param isNeed 是否需要根据图片亮暗做特效的调整
     */
    public static void setNeedProcessByImageDark(final boolean isNeed) {
        MTIKManagerInner.setNeedProcessByImageDark(isNeed);
    }

    private static native void nAiPackageCheckInit(Context appCtx);

    public static void aiPackageCheckInit(Context appCtx) {
        // Calls native code directly rather than through MTIKManagerInner; appCtx is passed on
        // unchanged.
        nAiPackageCheckInit(appCtx);
    }


    /**
     * 设置是否开启 MTAiEngine 缓存
     */
    public static void enableMTAiEngineCache(boolean enable) {
        MTIKManagerInner.enableMTAiEngineCache(enable);
    }

    /**
     * 清除 MTAiEngine 缓存
     */
    public static void clearMTAiEngineCache() {
        MTIKManagerInner.clearMTAiEngineCache();
    }

    private static native void nMadvise(String path, String suffix);
    public static void madvise(String path, String suffix) {
        // path and suffix go straight to native code with no check on the Java side.
        nMadvise(path, suffix);
    }

    /*
        注册 AR 字体
     */
    public static void registerArFont(String font, String path){
        MTIKManagerInner.registerArFont(font, path);
    }
}
