/*
 * Base holder whose hooks are empty: attaching does nothing, isActive always reports false, and
 * setEnabled ignores its argument.
 */
package com.renvozo.mtimagekit;

public class ChainBaseHolder {
    protected ChainBaseHolder() {
    }

    protected void onAttach(final MTIKManager manager) {
    }

    public boolean isActive() {
        return false;
    }

    public void setEnabled(boolean enabled) {
    }
}
