/*
 * Supplies a single lazily created plain object for use as a shared synchronization monitor.
 */
package com.renvozo.library.mtmediakit.player.task

internal object EasyPollMangerLock {
    val lock by lazy { Any() }
}
