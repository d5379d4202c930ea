package com.renvozo.mtee.params;

import androidx.annotation.NonNull;

/**
 * One parameter: an on/off option of an effect. Like the other params it is bound to a native instance, which its owner
 * hands it through setNativeInstance.
 */
public class MTEEParamOption extends MTEEBaseParams {
    public MTEEParamOption() {
        super();
    }

    public MTEEParamOption(@NonNull final MTEEParamOption other) {
        super(other);
    }

    @Override
    protected void setNativeInstance(final long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }
}
