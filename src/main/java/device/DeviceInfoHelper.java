package device;

import analytics3.AnalyticsControl;
import utils.DeviceInfo;

/**
 * Drops the cached device description after the device model changed.
 */
public final class DeviceInfoHelper {
    private DeviceInfoHelper() {
    }

    public static void refresh(AnalyticsControl control) {
        DeviceInfo.clear();
    }
}
