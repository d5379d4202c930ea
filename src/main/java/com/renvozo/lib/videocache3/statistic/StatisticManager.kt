package com.renvozo.lib.videocache3.statistic

import java.util.concurrent.ConcurrentHashMap

/** The statistics registered by key; a key without one records nothing. */
object StatisticManager {
    private val statistics = ConcurrentHashMap<String, Statistic>()

    @JvmStatic
    fun getStatistic(key: String): Statistic? = statistics[key]

    @JvmStatic
    fun register(key: String): Statistic = statistics.getOrPut(key) { Statistic() }
}
