/*
 * Declares callbacks for allowing privacy overall and for applying a single PrivacyControl.
 */
package com.bradalin.cloudcontrol;

import com.renvozo.library.analytics.base.content.PrivacyControl;

/**
 * 隐私状态变更回调
 */
public interface PrivacyChangeListener {
    void setPrivacyAllowed(boolean allowed);

    void applyPrivacy(PrivacyControl control, boolean apply);
}
