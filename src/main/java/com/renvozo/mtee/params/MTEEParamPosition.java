package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * One parameter: the focus positions of an effect. Like the other params it is bound to a native instance, which its owner
 * hands it through setNativeInstance.
 */
public class MTEEParamPosition extends MTEEBaseParams {
    public MTEEParamPosition() {
        super();
    }

    public MTEEParamPosition(@NonNull final MTEEParamPosition other) {
        super(other);
    }

    @Override
    protected void setNativeInstance(final long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }
}
