/*
 * Callback interface reporting a single boolean checked-state change.
 */
package com.renvozo.library.account.widget;

public interface OnBooleanChangeListener {
    void onChanged(boolean isChecked);
}
