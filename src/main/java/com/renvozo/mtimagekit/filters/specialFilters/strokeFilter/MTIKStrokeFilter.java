package com.renvozo.mtimagekit.filters.specialFilters.strokeFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStrokeType;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class MTIKStrokeFilter extends MTIKFilter {
    public MTIKStrokeFilter() {
        super();
    }

    public MTIKStrokeFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public void setStrokeColor(MTIKColor color, boolean isNeedRender, MTIKOutTouchType touchType) {
        nSetStrokeColor(nativeInstance, color);
    }

    public void setStrokeType(MTIKStrokeType type, boolean isNeedRender) {
        nSetStrokeType(nativeInstance, type.ordinal());
    }

    public void setStrokeWidth(float width, boolean isNeedRender, MTIKOutTouchType touchType) {
        nSetStrokeWidth(nativeInstance, width);
    }

    private native void nSetStrokeColor(long ptr, MTIKColor color);

    private native void nSetStrokeType(long ptr, int type);

    private native void nSetStrokeWidth(long ptr, float width);
}
