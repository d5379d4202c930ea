package config;

import gid.GidInfo2;

/**
 * Told of each GID update the analytics core makes.
 */
public interface SessionConfig {
    void onGidChanged(GidInfo2 info);
}
