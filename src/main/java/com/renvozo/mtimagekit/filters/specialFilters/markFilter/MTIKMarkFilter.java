/*
 * A mark filter that binds to native code through the address held in nativeInstance. It either
 * wraps an existing address or creates a fresh native instance. Only getAlpha is public here, and
 * it reads alpha from native state. The other bindings are private natives covering pen size, mark
 * color, mode and parameters, draw status, thumbnail and magnifier settings.
 */
package com.renvozo.mtimagekit.filters.specialFilters.markFilter;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;

public class MTIKMarkFilter extends MTIKFilter {

    /**
     * Wraps an existing native address without creating a new one.
     */
    public MTIKMarkFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public MTIKMarkFilter() {
        super();
        // Assigned after super(), so the address from nCreate replaces whatever the base
        // constructor left; each new object gets a fresh native filter.
        nativeInstance = nCreate();
    }

    @Override
    public float getAlpha() {
        // Overrides the base getter to read alpha from the native instance on every call.
        return nGetAlpha(nativeInstance);
    }


    /**
     * 创建方法
     * @return 创建成功native地址
     */
    private native long nCreate();

    private native void nSetAlpha(long nativeInstance, float alpha);

    private native float nGetAlpha(long nativeInstance);

    private native int nGetPenSize(long nativeInstance);

    private native void nSetPenSize(long nativeInstance, int penSize);

    private native void nSetMarkColor(long nativeInstance, float r, float g, float b, float a);

    /**
     * Color comes back as a float array, the getter paired with the four-channel nSetMarkColor.
     */
    private native float[] nGetMarkColor(long nativeInstance);

    private native void nSetMarkMode(long nativeInstance, int markMode);

    private native int nGetMarkMode(long nativeInstance);

    private native float[] nGetMarkParam(long nativeInstance);

    /**
     * The parameters are exchanged as a float array, in the same form nGetMarkParam returns.
     */
    private native void nSetMarkParam(long nativeInstance, float[] markParam);

    private native boolean nGetMarkIsDraw(long nativeInstance);

    private native Bitmap nGetThumbnailImage(long nativeInstance);

    private native void nSetMagnifierMaskPath(long nativeInstance, String maskPath);

    private native float nGetMagnifierScale(long nativeInstance);

    private native void nSetMagnifierScale(long nativeInstance, float scale);

}
