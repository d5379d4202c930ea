/*
 * Bridges Java callers to a native eye-effect filter whose handle is kept in the inherited
 * nativeInstance field and passed first to every instance native call. Methods that change effect
 * state wrap their native call in an MTIKRunnable submitted with getManagerContext() through
 * MTIKFunc.runTask or runTaskInOrder, then notify an optional listener and call mManager.refresh()
 * when a manager is set. Query methods call native code directly on the caller's thread and return
 * its answer. Native results come back as flat float[] or long[] arrays that are unpacked into
 * CatchLightModel or HighDofEyelidModel, with -1 as the not-found marker when native returns null.
 */
package com.renvozo.mtimagekit.filters.specialFilters.eyeFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKEyeModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

import java.util.HashMap;

import callback.OnCompleteListener;

@Keep
public class MTIKEyeFilter extends MTIKFilter {

    /**
     * Constants reach native code only as ordinal(), so their order is the contract: None_Effect
     * is 0, Zoom_Eye 1, Bright_Eye 5, Double_Eyelied 8; inserting or reordering constants changes
     * the integer native code receives.
     */
    public enum EyeEffectType {
        None_Effect,
        Zoom_Eye,
        Manual_Zoom_Eye,
        Remove_Pouch,
        Manual_Remove_Pouch,
        Bright_Eye,
        Manual_Bright_Eye,
        Catch_Light,
        Double_Eyelied
    }

    /**
     * Mirrors the six-value layout the native catch-light getters return, and supplies the
     * arguments applyCatchLight sends; an ID of -1 marks a lookup that returned nothing.
     */
    @Keep
    public static class CatchLightModel {
        public long ID;
        public float alpha;
        public float size;
        public float angle;
        public float offsetX;
        public float offsetY;
        public String materialPath;

        public CatchLightModel() {
        }
        public CatchLightModel(long ID, float alpha, float size, float angle, float offsetX, float offsetY, String materialPath) {
            this.ID = ID;
            this.alpha = alpha;
            this.size = size;
            this.angle = angle;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.materialPath = materialPath;
        }
    }

    /**
     * Holds the four values that getEyelidParamAtFaceID unpacks and that getEyelidHasCache and
     * doEyelidCropImage pass to native code; materialId -1 marks a failed lookup.
     */
    @Keep
    public static class HighDofEyelidModel {
        public int faceId;
        public int eyeMode;
        public long materialId;
        public int eyelidValue; // 特效强度

        public HighDofEyelidModel() {

        }
        /**
         * Argument order differs from field order: eyelidValue comes third and materialId last, so
         * callers must pass them in that order.
         */
        public HighDofEyelidModel(int faceId, int eyeMode, int eyelidValue, long materialId) {
            this.faceId = faceId;
            this.eyeMode = eyeMode;
            this.materialId = materialId;
            this.eyelidValue = eyelidValue;
        }
    }

    /**
     * Filled only by doEyelidCropImage, where each pair (cropImage/otherCropImage,
     * facePoints/otherFacePoints) comes from one native getter called with true and then false.
     */
    public static class EyelidCropResult {
        public Bitmap cropImage;
        public Bitmap otherCropImage;
        public float[] facePoints;
        public float[] otherFacePoints;
        public int visibility;
    }

    /**
     * Allocates a fresh native filter and keeps its handle; all instance native calls below rely
     * on this handle being set.
     */
    public MTIKEyeFilter() {
        nativeInstance = nCreate();
    }

    /**
     * Leaves handle setup to the superclass constructor with the given manager context.
     */
    public MTIKEyeFilter(long managerContext) {
        super(managerContext);
    }

    /**
     * 从Filter获取Json
     *
     * @return Json
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        // Synchronous: the model is produced by native code on the caller's thread, not queued.
        return nGetEyeFilterModel(nativeInstance);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 设置 AI 配置文件位置
     *
     * @param modelPath AI 配置文件地址
     * @param aiWorkerContext 执行ai的线程环境
     */
    public void setARConfigPath(final String modelPath, final long aiWorkerContext) {
        // Uses the ordered task variant, like undo, redo and doEyelidResultBitmap; path and AI
        // worker context are passed through unchanged.
        MTIKFunc.runTaskInOrder(new MTIKRunnable() {
            @Override
            public void run() {
                nSetARConfigPath(nativeInstance, modelPath, aiWorkerContext);
            }
        }, getManagerContext());
    }

    /**
     * 自动眼部效果
     *
     * @param strength 由用户决定的眼部效果的强度
     * @param faceIndex faceDetector的索引号
     */
    public void autoEyeEffect(final EyeEffectType type, final int faceIndex, final float strength, final OnCompleteListener onCompleteListener) {
        // Here the listener fires before the refresh, the reverse of undo, redo and
        // applyCatchLight. A null type throws inside the task, when ordinal() is read.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                // For example, Bright_Eye arrives in native code as 5 and Catch_Light as 7.
                nAutoEyeEffect(nativeInstance, type.ordinal(), faceIndex, strength);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }

    /**
     * 移动realtimeFacePoints --> previousFacePoints
     */
    public void closeManualEffectListen() {
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nCloseManualEffectListen(nativeInstance);
            }
        }, getManagerContext());
    }

    /**
     * 手动开启 "亮眼" 功能
     */
    public void enableManualBrightEye() {
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualBrightEye(nativeInstance);
            }
        }, getManagerContext());
    }

    /**
     * 手动开启 取出眼袋 功能
     */
    public void enableManualRemovePouch() {
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualRemovePouch(nativeInstance);
            }
        }, getManagerContext());
    }

    /**
     * 手动开启 眼部放大 功能
     *
     * @param isKeepShape 是否保持形状
     * @param strength 放大的比例系数
     */
    public void enableManualZoomEyeWithAlpha(final float isKeepShape, final float strength) {
        // Both values, including the float isKeepShape, are passed to native code as given.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualZoomEyeWithAlpha(nativeInstance, isKeepShape, strength);
            }
        }, getManagerContext());
    }

    /**
     * 获取指定 faceIndex 中眼睛指定效果的透明度值
     *
     * @param faceIndex faceDetector的索引号
     * @param type  Zoom_Eye: 眼睛放大
     *              Remove_Pouch: 取出眼袋
     *              Bright_Eye: 亮眼
     *
     * @return 若ID存在，则返回对应透明度值；若不存在，则返回 -1
     */
    public float getAlphaAtFaceID(int faceIndex, EyeEffectType type) {
        // Read directly on the caller's thread, unlike the queued setters; a null type throws
        // before native code is reached. Per the doc, -1 means no value for that face.
        return nGetAlphaAtFaceID(nativeInstance, faceIndex, type.ordinal());
    }

    /**
     * 根据 ID 获取对应美瞳参数值，如果取不到，返回的对象 ID 为 -1
     * @param materialId ID
     * @return CatchLightModel 对象
     */
    public CatchLightModel getCatchLightDefaultParam(long materialId) {
        // Unpacking: index 0 is the ID, cast from float to long by truncation (12.0f gives 12),
        // and indexes 1 to 5 are alpha, size, angle, offsetX and offsetY. On a null array only ID
        // is set to -1; the other floats stay 0 and materialPath stays null. Both other
        // catch-light getters share this layout.
        CatchLightModel model = new CatchLightModel();
        float[] params = nGetCatchLightDefaultParam(nativeInstance, materialId);
        if (params == null) {
            model.ID = -1;
        } else {
            model.ID = (long) params[0];
            model.alpha = params[1];
            model.size = params[2];
            model.angle = params[3];
            model.offsetX = params[4];
            model.offsetY = params[5];
        }
        return model;
    }

    /**
     * 获取指定人脸的美瞳效果参数
     *
     * @param faceIndex    faceDetector的索引号
     *
     * @return CatchLightModel 对象
     */
    public CatchLightModel getCatchLightParamAtFaceID(int faceIndex) {
        // Same six-value unpacking and -1 marker as getCatchLightDefaultParam(long), keyed by face
        // index instead of material ID.
        CatchLightModel model = new CatchLightModel();
        float[] params = nGetCatchLightParamAtFaceID(nativeInstance, faceIndex);
        if (params == null) {
            model.ID = -1;
        } else {
            model.ID = (long) params[0];
            model.alpha = params[1];
            model.size = params[2];
            model.angle = params[3];
            model.offsetX = params[4];
            model.offsetY = params[5];
        }
        return model;
    }

    /**
     * 根据FilterInOutHashMap 转换成 EyeJson
     */
    public String getEyeJSONStatistic() {
        // Synchronous; the JSON string is built by native code and returned as is.
        return nGetEyeJSONStatistic(nativeInstance);
    }

    /**
     * 页面恢复的时候，检查调用其他接口是否已经有缓存
     */
    public boolean getEyelidHasCache(final HighDofEyelidModel model, final boolean isPreview) {
        // The cache check runs on the caller's thread, and a refresh task is then submitted
        // whatever hasCache is; the value is returned after submission. isPreview is passed as the
        // last native argument. A null model throws before anything is queued.
        boolean hasCache = nGetEyelidHasCache(nativeInstance, model.faceId, model.eyeMode, model.materialId, model.eyelidValue, isPreview);
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
        return hasCache;
    }

    /**
     * 查询某个特定人脸参数
     */
    public HighDofEyelidModel getEyelidParamAtFaceID(int faceId, int eyeMode, long materialId, boolean needCompare) {
        // Unpacks res as [0] faceId and [1] eyeMode cast to int, [2] materialId unchanged, [3]
        // eyelidValue cast to int; for example {1, 2, 300, 50} gives faceId 1, eyeMode 2,
        // materialId 300, eyelidValue 50. On null only materialId becomes -1, and the other fields
        // stay 0 instead of echoing the arguments.
        HighDofEyelidModel model = new HighDofEyelidModel();
        long[] res = nGetHighDofEyelidParamAtFaceID(nativeInstance, faceId, eyeMode, materialId, needCompare);
        if (res == null) {
            model.materialId = -1;
        } else {
            model.faceId = (int) res[0];
            model.eyeMode = (int) res[1];
            model.materialId = res[2];
            model.eyelidValue = (int) res[3];
        }
        return model;
    }

    /**
     * 是否有眼睛
     *
     * @param index   faceDetector的索引号
     * @param eopsThreshold    眼睛"睁开/闭合"阈值
     * @return true: 有眼睛 false：没有眼睛
     */
    public boolean hasEyeAtFace(int index, float eopsThreshold) {
        // Direct native query with the caller's threshold; nothing is queued or refreshed.
        return nHasEyeAtFace(nativeInstance, index, eopsThreshold);
    }

    /**
     * 是否是闭眼状态
     *
     * @param index     faceDetector的索引号
     * @param eopsThreshold         眼睛"睁开/闭合"阈值
     *
     * @return true: 闭眼 false: 睁眼
     */
    public boolean hasEyeCloseAtFace(int index, float eopsThreshold, int eyeMode) {
        // eyeMode is passed straight to native code along with the index and threshold.
        return nHasEyeCloseAtFace(nativeInstance, index, eopsThreshold, eyeMode);
    }

    /**
     * 检查特定人脸，特定美瞳ID是否施加过
     */
    public boolean hasEyelidDoEffect(int faceId, long materialId) {
        // Direct native query; no refresh follows.
        return nHasEyelidDoEffect(nativeInstance, faceId, materialId);
    }

    /**
     * 清除指定faceIndex的美瞳参数
     *
     * @param faceIndex    faceDetector的索引号
     */
    public void clearCatchLight(final int faceIndex, final OnCompleteListener onCompleteListener) {
        // Listener then refresh, same order as popCatchLight and clearEyelid; what is removed for
        // the face is decided by nClearCatchLight.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nClearCatchLight(nativeInstance, faceIndex);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }

    /**
     * 清除眼睑
     */
    public void clearEyelid(final int faceIndex, final OnCompleteListener onCompleteListener) {
        // Same shape as clearCatchLight but calls the native eyelid clear for the face.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nClearHighDofEyelid(nativeInstance, faceIndex);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }

    /**
     * 从上步操作撤销
     *
     * @return 是否能够撤销
     */
    public boolean canUndo() {
       // Read directly, so this check and a later queued undo are separate steps.
       return nCanUndo(nativeInstance);
    }

    /**
     * 从上步操作恢复
     *
     * @return 是否能够重做
     */
    public boolean canRedo() {
        return nCanRedo(nativeInstance);
    }

    /**
     * 撤销上步处理
     */
    public void undo(final OnCompleteListener onCompleteListener) {
        // Ordered task; refresh is requested before the listener is notified.
        MTIKFunc.runTaskInOrder(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeInstance);
                if (mManager != null) {
                    mManager.refresh();
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 重做上步处理
     */
    public void redo(final OnCompleteListener onCompleteListener) {
        // Mirror of undo: ordered task, native redo, refresh, then listener.
        MTIKFunc.runTaskInOrder(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeInstance);
                if (mManager != null) {
                    mManager.refresh();
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 获得最多能撤销的次数
     *
     * @return 能撤销的次数
     */
    public int getUndoCount() {
        // Direct native read, like getRedoCount.
        return nGetUndoCount(nativeInstance);
    }

    /**
     * 获得最多能恢复的次数
     *
     * @return 能恢复的次数
     */
    public int getRedoCount() {
        return nGetRedoCount(nativeInstance);
    }

    /**
     * 应用美瞳
     * @param model CatchLightModel 对象
     * @param faceIndex    faceDetector的索引号
     */
    public void applyCatchLight(final CatchLightModel model, final int faceIndex, final OnCompleteListener onCompleteListener) {
        // model must be non-null, since its fields are read inside the task; model.ID is sent as
        // the material ID and materialPath is not sent.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyCatchLight(nativeInstance, faceIndex, model.ID, model.alpha, model.size, model.angle, model.offsetX,
                        model.offsetY);
                if (mManager != null) {
                    mManager.refresh();
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 根据 materialPath 获取对应美瞳参数值，如果取不到，返回的对象 ID 为 -1
     *
     * @param materialPath  material 路径
     * @return CatchLightModel 对象
     */
    public static CatchLightModel getCatchLightDefaultParam(String materialPath) {
        // Static, so it needs no filter instance; it uses the same unpacking and -1 marker as the
        // instance overload.
        CatchLightModel model = new CatchLightModel();
        float[] params = nStaticGetCatchLightDefaultParam(materialPath);
        if (params == null) {
            model.ID = -1;
        } else {
            model.ID = (long) params[0];
            model.alpha = params[1];
            model.size = params[2];
            model.angle = params[3];
            model.offsetX = params[4];
            model.offsetY = params[5];
        }
        return model;
    }

    /**
     * 弹出指定人脸的美瞳参数
     *
     * @param faceIndex    faceDetector的索引号
     */
    public void popCatchLight(final int faceIndex, final OnCompleteListener onCompleteListener) {
        // Same shape as clearCatchLight, but calls nPopCatchLight instead.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nPopCatchLight(nativeInstance, faceIndex);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }
    /**
     * 弹出眼睑
     */
    public void popEyelid(final int faceIndex, final OnCompleteListener onCompleteListener) {
        // Same shape as clearEyelid, but calls nPopHighDofEyelid instead.
        MTIKFunc.runTask(new MTIKRunnable() {
            @Override
            public void run() {
                nPopHighDofEyelid(nativeInstance, faceIndex);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }

    /**
     * Static, so it can be called before any filter exists; the path goes straight to native code.
     */
    public static void setCachePath(String path) {
        nSetCachePath(path);
    }

    public EyelidCropResult doEyelidCropImage(final HighDofEyelidModel model) {
        // Runs on the caller's thread. The native crop must succeed before the getters below read
        // its output; on false the method returns null, so callers must check for it.
        // model.eyelidValue becomes the native openLevel argument.
        if (!nDoEyelidCropImage(nativeInstance, model.faceId, model.eyeMode, model.materialId, model.eyelidValue)) {
            return null;
        }
        EyelidCropResult res = new EyelidCropResult();
        // The boolean selects one of two crops per face; cropImage and facePoints use true, the
        // other fields false.
        res.cropImage = nGetEyelidCropImage(nativeInstance, model.faceId, true);
        res.otherCropImage = nGetEyelidCropImage(nativeInstance, model.faceId, false);
        res.facePoints = nGetEyelidFacePoint(nativeInstance, model.faceId, true);
        res.otherFacePoints = nGetEyelidFacePoint(nativeInstance, model.faceId, false);
        // Visibility comes from nIsVisibility for the same face, not from getFaceEyeVisibility.
        res.visibility = nIsVisibility(nativeInstance, model.faceId);
        return res;
    }

    public void doEyelidResultBitmap(final Bitmap renderImage, final Bitmap result) {
        // Ordered task: both bitmaps go to native code, then the manager is refreshed; no listener
        // is offered.
        MTIKFunc.runTaskInOrder(new MTIKRunnable() {
            @Override
            public void run() {
                nDoEyelidResultBitmap(nativeInstance, renderImage, result);
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        }, getManagerContext());
    }

    public int getFaceEyeVisibility(int faceIndex) {
        // Direct native query for the face's eye visibility value.
        return nGetFaceEyeVisibility(nativeInstance,faceIndex);
    };

    /**
     * Static; reads faceResult's native handle, so a null faceResult throws NullPointerException.
     * The map is built by native code from that handle and openLevel.
     */
    public static HashMap<Integer, Integer> getVaildEye(MTIKFaceResult faceResult, float openLevel) {
        return nGetVaildEye(faceResult.getNativeInstance(),openLevel);
    }

    /**
     * Each instance native method below takes the filter handle first, in a parameter named
     * manager.
     */
    private native long nCreate();

    private native MTIKEyeModel nGetEyeFilterModel(long manager);

    private native void nSetARConfigPath(long manager, String aiModelConfigPath, long threadContext);

    private native void nAutoEyeEffect(long manager, int effectType, int faceIndex, float strength);

    private native void nCloseManualEffectListen(long manager);

    private native boolean nHasEyeAtFace(long manager, int index, float eopsThreshold);

    private native boolean nHasEyeCloseAtFace(long manager, int index, float eopsThreshold, int eyeMode);

    private native void nEnableManualBrightEye(long manager);

    private native void nEnableManualRemovePouch(long manager);

    private native void nEnableManualZoomEyeWithAlpha(long manager, float isKeepShape, float strength);

    private native float nGetAlphaAtFaceID(long manager, int faceIndex, int type);

    private native float[] nGetCatchLightDefaultParam(long manager, long ID);

    private native float[] nGetCatchLightParamAtFaceID(long manager, int faceIndex);

    private native int nGetUndoCount(long manager);

    private native int nGetRedoCount(long manager);

    private native boolean nCanUndo(long manager);

    private native boolean nCanRedo(long manager);

    private native void nUndo(long manager);

    private native void nRedo(long manager);

    private native void nClearCatchLight(long manager, int faceIndex);

    private native void nClearHighDofEyelid(long manager, int faceIndex);

    private native void nApplyCatchLight(long manager, int faceIndex, long materialId, float alpha, float size, float angle,
                                     float offsetX, float offsetY);
    private native boolean nHasEyelidDoEffect(long manager, int faceIndex, long materialId);

    /**
     * Package-private static, unlike the other native methods, and takes only the material path.
     */
    static native float[] nStaticGetCatchLightDefaultParam(String materialPath);

    private native int nIsVisibility(long manager, int faceIndex);

    private native String nGetEyeJSONStatistic(long manager);

    private native void nPopCatchLight(long manager, int faceIndex);

    private native void nPopHighDofEyelid(long manager, int faceIndex);

    private static native void nSetCachePath(String path);

    private native boolean nDoEyelidCropImage(long manager, int faceIndex, int eyeEffectMode, long materialId, int openLevel);

    private native long [] nGetHighDofEyelidParamAtFaceID(long manager, int faceIndex, int eyeEffectMode, long materialId, boolean needCompare);

    private native Bitmap nGetEyelidCropImage(long manager, int faceIndex, boolean isLeft);

    private native boolean nGetEyelidHasCache(long manager, int faceIndex, int eyeEffectMode, long materialId, int intensity, boolean isSingleFace);

    private native float[] nGetEyelidFacePoint(long manager, int faceIndex, boolean isLeft);

    private native void nDoEyelidResultBitmap(long manager, Bitmap image, Bitmap dstImage);

    private native int nGetFaceEyeVisibility(long manager, int faceIndex);

    private static native HashMap<Integer, Integer> nGetVaildEye(long faceResult, float openLevel);
}
