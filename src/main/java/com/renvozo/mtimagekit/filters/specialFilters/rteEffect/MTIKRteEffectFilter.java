/*
 * Wraps a native effect filter through its handle, which either comes from an existing pointer or
 * is made by nCreate. Applying an effect and setting global alpha are each posted through MTIKFunc
 * with the manager context, rather than called directly on the native object.
 */
package com.renvozo.mtimagekit.filters.specialFilters.rteEffect;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

import java.util.HashMap;

public class MTIKRteEffectFilter extends MTIKFilter {
    public MTIKRteEffectFilter(long ptr) {
        super(ptr);
    }

    private native void nSetAlpha(long ptr, HashMap<Integer, HashMap<String, Float>> alphaMap);

    private native void nSetGlobalAlpha(long ptr, HashMap<String, Float> alphaMap);

    private native void nApplyEffect(long ptr, String effectName);

    private native long nCreate();

    public MTIKRteEffectFilter() {
        this.nativeInstance = nCreate();
    }

    public void applyEffect(final String effectName) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            public void run() {
                // The name is passed through unchanged, including null.
                MTIKRteEffectFilter.this.nApplyEffect(MTIKRteEffectFilter.this.nativeInstance, effectName);
            }
        }, this.getManagerContext());
    }

    /**
     * The runnable keeps a reference to the map, not a copy, so any changes made to it before the
     * task runs are what native code receives.
     */
    public void setGlobalAlpha(final HashMap<String, Float> alphaMap) {
        MTIKFunc.postAsyncWithContext(new MTIKRunnable() {
            public void run() {
                MTIKRteEffectFilter.this.nSetGlobalAlpha(MTIKRteEffectFilter.this.nativeInstance, alphaMap);
            }
        }, this.getManagerContext());
    }

}
