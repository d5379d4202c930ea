/*
 * Holds a cache directory and a cache size limit for the video cache. Instances come only from
 * Builder, whose constructor fills one new instance; build returns that same instance on every
 * call, so two build calls on one Builder share state.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import android.content.Context;

import java.io.File;

public final class CacheConfig {
    private File cacheDir;
    private long cacheSize;

    public File getCacheDir() {
        return this.cacheDir;
    }

    public long getCacheSize() {
        return this.cacheSize;
    }

    private CacheConfig() {
    }

    public static class Builder {
        private final CacheConfig config;

        public Builder(File cacheDir, long cacheSize) {
            CacheConfig cacheConfig = new CacheConfig();
            this.config = cacheConfig;
            cacheConfig.cacheDir = cacheDir;
            cacheConfig.cacheSize = cacheSize;
        }

        public CacheConfig build() {
            return this.config;
        }
    }

    public cacheproxy.CacheProxy createCacheProxy(Context context) {
        return null;
    }
}
