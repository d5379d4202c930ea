package com.renvozo.lib.videocache3.statistic

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Counts, per name, how often each state (1: a chain started, 3: it completed) was recorded. */
class Statistic {
    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun record(name: String, state: Int) {
        counts.getOrPut("$name:$state") { AtomicInteger() }.incrementAndGet()
    }

    fun count(name: String, state: Int): Int = counts["$name:$state"]?.get() ?: 0
}
