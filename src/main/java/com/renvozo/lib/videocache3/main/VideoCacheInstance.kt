package com.renvozo.lib.videocache3.main

import app.videocache.config.CacheConfig

/** A cache server that a feature keeps for itself (e.g. the AIGC result downloads). */
class VideoCacheInstance(config: CacheConfig) : CacheServer(config)
