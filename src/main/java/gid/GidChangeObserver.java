package gid;

import config.SessionConfig;

/**
 * Observes GID changes; the core hands each update to it as its session config.
 */
public interface GidChangeObserver extends SessionConfig {
}
