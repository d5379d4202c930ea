/*
 * Declares one method that hands a tracker its GID related information.
 */
package com.bradalin.cloudcontrol;

import com.renvozo.library.analytics.gid.GidRelatedInfo;

/**
 * 追踪器获取GID的接口
 */
public interface GidInfoProvider {
    GidRelatedInfo getGidInfo();
}
