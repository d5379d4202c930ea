package config;

import analytics3.AnalyticsControl;
import gid.GidRecord;

/**
 * Source of the GID the analytics core reports.
 */
public interface GidProvider {
    GidRecord createGidInfo(AnalyticsControl control, boolean request);
}
