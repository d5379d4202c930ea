package config;

import gid.GidRecord;

/**
 * Told of each GID update the analytics core makes.
 */
public interface SessionConfig {
    void onGidChanged(GidRecord info);
}
