/*
 * Shared string constants for the gid-changed event and broadcast action. The deprecated event
 * name has the same value as the current one.
 */
package com.renvozo.library.analytics.gid;

public class GidConstants {
    /**
     * 已弃用，取值与 {@link #changedEvent} 相同。
     */
    @Deprecated
    public static String legacyChangedEvent = "T_GID_INFO_CHANGED_EVENT";

    /**
     * Gid 变更事件
     */
    public static String changedEvent = "T_GID_INFO_CHANGED_EVENT";

    /**
     * Gid 信息变更广播
     */
    public static String changedAction = "com.renvozo.library.analytics.gid.GID_INFO_CHANGED";
}
