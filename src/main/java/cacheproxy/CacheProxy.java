package cacheproxy;

/**
 * A cache proxy made from a CacheConfig (CacheConfig.createCacheProxy); the player's cache is served
 * by VideoCacheServer.
 */
public interface CacheProxy {
}
