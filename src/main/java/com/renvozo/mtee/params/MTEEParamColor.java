package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * One parameter: a colour value of an effect. Like the other params it is bound to a native instance, which its owner
 * hands it through setNativeInstance.
 */
public class MTEEParamColor extends MTEEBaseParams {
    public MTEEParamColor() {
        super();
    }

    public MTEEParamColor(@NonNull final MTEEParamColor other) {
        super(other);
    }

    @Override
    protected void setNativeInstance(final long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }
}
