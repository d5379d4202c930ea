package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * One parameter: an alpha (strength) value of an effect. Like the other params it is bound to a native instance, which its owner
 * hands it through setNativeInstance.
 */
public class MTEEParamAlpha extends MTEEBaseParams {
    public MTEEParamAlpha() {
        super();
    }

    public MTEEParamAlpha(@NonNull final MTEEParamAlpha other) {
        super(other);
    }

    @Override
    protected void setNativeInstance(final long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }
}
