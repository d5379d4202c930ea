package com.renvozo.mtimagekit.filters.specialFilters.cutoutFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

import java.util.HashMap;

public class MTIKCutoutFilter extends MTIKFilter {

    private String logTag = MTIKCutoutFilter.class.getSimpleName();

    /**
     * Both constructors create this map, so it is never null after construction.
     */
    private HashMap<String ,MTIKFilter> filterCache;


    public MTIKCutoutFilter() {
        // The implicit super() runs first, then the native instance is created here.
        nativeInstance = nCreate();
        filterCache = new HashMap<String, MTIKFilter>();
    }

    /**
     * @param nativeInstance  filter instance created by native code and passed to java
     */
    public MTIKCutoutFilter(long nativeInstance) {
        // Adopts a native-created instance instead of calling nCreate.
        super(nativeInstance);
        filterCache = new HashMap<String, MTIKFilter>();
    }

    /**
     *  Create Filter Instance
     *
     * @return return the cpp filter instance
     */
    private native long nCreate();

    /**
     * Set the current operating filter
     *
     * @param nativeInstance the cpp instance
     * @param filterId   filter index
     */
    private native void nSetSelectFilter(long nativeInstance, long filterId);

    /**
     * Get  current operational filter
     *
     * @param nativeInstance the cpp instance
     */
    private native long nGetSelectFilter(long nativeInstance);

    /**
     * delete a filter
     *
     * @param filterId the cpp filter nativeInstance
     * @param nativeInstance the cpp instance
     */
    private static native void nRemoveFilter(long filterId, long nativeInstance);



    /**
     * get filter
     *
     * @param nativeInstance   the cpp instance
     * @param nativeInstanceId filter index(nativeInstance)
     * @return filter native instance
     */
    private native long nGetFilter(long nativeInstance, long nativeInstanceId);

    /**
     * get all filter
     *
     * @param nativeInstance the cpp instance
     * @return long array
     */
    private native long[] nGetAllFilters(long nativeInstance);



    /**
     * Process the setup formula.
     *
     * @param instance the cpp instance
     */
    private native void nProcessFormula(long instance);

    /**
     * Process the setup formula.
     *
     * @param instance the cpp instance
     * @param prepare  is prepare formula.
     */
    private native void nProcessFormulaWithPrepare(long instance, boolean prepare);

}
