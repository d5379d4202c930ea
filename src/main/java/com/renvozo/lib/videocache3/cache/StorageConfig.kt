package com.renvozo.lib.videocache3.cache

/** How a storage pool opens its files ([fileMode] as RandomAccessFile takes it). */
class StorageConfig(val fileMode: String = "rw")
