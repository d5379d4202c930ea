/*
 * Java side of a native teeth-beautify filter. The no-argument constructor creates a native
 * instance through nCreate, while the other wraps a handle that already exists. filterToModel and
 * getValidTeeth do no work in Java: they pass the stored handle, or the face result's handle, to
 * native calls and return what those produce. The native declarations cover auto, tidy and manual
 * modes, undo and redo, and a cache directory, each taking the instance handle as its first
 * argument.
 */
package com.renvozo.mtimagekit.filters.specialFilters.teethFilter;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTeethModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.HashMap;

/**
 * MTIKTeethFilter - 牙齿美化滤镜
 */
public class MTIKTeethFilter extends MTIKFilter {

    /**
     * Mode selection is sent to native code by index through nSetTeethOptMode.
     */
    public enum MTIKTeethOptMode {
        MT_Auto, //智能美牙
        MT_MANUAL, //手动美牙
        MT_TIDY, //整齐美牙
    }

    public enum MTIKTeethBeautyMode {
        MTStrength_0,   //基础效果
        MTStrength_Natural,     //自然效果
        MTStrength_Enhance      //增强效果
    }

    public MTIKTeethFilter() {
        nativeInstance = nCreate();
    }

    /**
     * Wraps an existing native handle instead of creating a new one.
     */
    public MTIKTeethFilter(long instance) {
        super(instance);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        return nGetFilterModel(nativeInstance);
    }

    /**
     * 有效/可美化的牙齿
     *
     * @param faceResult AI结果
     * @return 可被美白/美牙的Teeth的map信息
     */
    public static HashMap<Integer, Integer> getValidTeeth(MTIKFaceResult faceResult) {
        // faceResult must be non-null; its native handle is read here, and the map comes straight
        // from the native call.
        return nGetVaildTeeth(faceResult.getNativeInstance());
    }

    // 获取有效的美牙
    private static native HashMap<Integer, Integer> nGetVaildTeeth(long instance);

    private static native int[] nGetFaceIdWithTeeth(long instance);

    // 滤镜模型生成
    private native MTIKTeethModel nGetFilterModel(long instance);

    /**
     * The returned handle becomes nativeInstance, which every instance-level native method
     * receives.
     */
    private native long nCreate();

    // 设置自动美牙
    private native void nSetAutoTeeth(long instance, int teethId, float value);

    // 整齐美牙
    private native void nSetTidyTeeth(long instance, int teethId, int uiIndex);

    // 设置美牙类型
    private native void nSetTeethOptMode(long instance, int index);

    private native boolean nCanUndo(long instance);

    private native void nUndo(long instance);

    private native boolean nCanRedo(long instance);

    private native void nRedo(long instance);

    private native float nGetAutoTeethAlpha(long instance, int teethId);

    private native int nGetStepConsumingTime(long instance);

    private native boolean nHasManual(long instance);

    private native boolean nHasTidyEffect(long instance);

    private native int nGetTidyTeethMode(long instance, int uiIndex);

    private native void nSetCacheDir(long instance, String cachePath);
}
