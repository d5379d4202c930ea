package com.renvozo.mtimagekit.filters.specialFilters.beautyGroupFilter;

import groupfilter.GroupFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKLayersDuration;

import java.util.ArrayList;

/**
 * {@link MTIKBeautyGroupFilter}
 *
 */
public class MTIKBeautyGroupFilter extends GroupFilter {

    /**
     * One tag per instance, taken from the class's simple name.
     */
    private String logTag = MTIKBeautyGroupFilter.class.getSimpleName();

    public MTIKBeautyGroupFilter() {
        // The superclass is built first, then nativeInstance is overwritten with the instance this
        // class creates.
        super(false);
        nativeInstance = nCreate();
    }

    /**
     * Only delegates; no native release happens here.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @param nativeInstance filter instance created by native code and passed to java
     */
    public MTIKBeautyGroupFilter(long nativeInstance) {
        // Wraps an instance made on the native side rather than creating a new one through
        // nCreate.
        super(nativeInstance);
    }

    /**
     * Create Filter Instance
     *
     * @return return the cpp filter instance
     */
    private native long nCreate();

    /**
     * get filter result images
     *
     * @param nativeInstance the cpp instance
     * @return long array
     */
    private native long[] nGetFilterResultImage(long nativeInstance);

    /**
     * Interrupted before processing
     *
     * @param nativeInstance the cpp instance
     */
    private native void nInterruptProcess(long nativeInstance);


    /**
     * 设置编辑中的滤镜id
     *
     * @param nativeInstance the cpp instance
     * @param filterId       filter id
     */
    private native void nSetEditFilterId(long nativeInstance, long filterId);


    /**
     * 设置缓存图
     *
     * @param nativeInstance the cpp instance
     * @param enable         Activation Status
     * @param cacheImagePath Cached Image Path
     */
    private native void nSetCacheImage(long nativeInstance, boolean enable, String cacheImagePath);

    /**
     * 是否按新顺序渲染
     *
     * @param nativeInstance the cpp instance
     * @param enable         enable status
     */
    private native void nSetRenderWithNewOrder(long nativeInstance, boolean enable);

    /**
     * 是否可以显示到 ShowFrameBuffer
     *
     * @param nativeInstance the cpp instance
     */
    private native void nSetShowFrameBuffer(long nativeInstance);


    /**
     * Get layer durations of each model on the canvas
     *
     * @param nativeInstance filter nativeInstance
     * @return list of layer durations
     */
    private native ArrayList<MTIKLayersDuration> nGetModelLayersTime(long nativeInstance);
}
