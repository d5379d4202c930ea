package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * One parameter: a degree value of an effect. Like the other params it is bound to a native instance, which its owner
 * hands it through setNativeInstance.
 */
public class MTEEParamDegree extends MTEEBaseParams {
    public MTEEParamDegree() {
        super();
    }

    public MTEEParamDegree(@NonNull final MTEEParamDegree other) {
        super(other);
    }

    @Override
    protected void setNativeInstance(final long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }
}
