package utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import analytics3.AnalyticsControl;

/**
 * Advertising identifiers: Google's advertising ID from Play services, and the OAID, which
 * needs a vendor identifier service this build does not have.
 */
public final class IdProvider {
    private IdProvider() {
    }

    /** Reads Play services off the main thread; null when they are not available. */
    public static String getAdsId(AnalyticsControl control) {
        Context context = control == null ? null : control.getContext();
        if (context == null) {
            return null;
        }
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? null : info.getId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOaid(AnalyticsControl control) {
        return null;
    }
}
