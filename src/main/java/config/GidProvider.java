package config;

import analytics3.AnalyticsControl;
import gid.GidInfo2;

/**
 * Source of the GID the analytics core reports.
 */
public interface GidProvider {
    GidInfo2 createGidInfo(AnalyticsControl control, boolean request);
}
