package com.talralor.genme.push

import callerix.cache.CalleRixCache

/**
 * The local reminders, shown one after another: the stored step (CalleRixCache's local push
 * process, PUSH_A at first) names the next one and how long after scheduling it fires.
 */
enum class LocationNotifyEnum(
    val tag: Int,
    val title: String,
    val des: String,
    val uri: String?,
    private val delayMillis: Int,
) {
    PUSH_A(1, "Your AI portrait is waiting", "Take a few selfies and see yourself in new styles.", null, 24 * 3600 * 1000),
    PUSH_B(2, "New styles are in", "Come back and try today's new AI photo styles.", null, 72 * 3600 * 1000),
    PUSH_C(3, "Still thinking about it?", "Your AI photo studio is ready whenever you are.", null, 7 * 24 * 3600 * 1000);

    companion object {
        /** The reminder due next, or null once all were shown. */
        fun getCurrent(): LocationNotifyEnum? = entries.firstOrNull { it.tag == CalleRixCache.getLocalPushProcess() }

        fun getDelayMillis(): Int? = getCurrent()?.delayMillis

        /** Moves the stored step past [shown]. */
        fun markShown(shown: LocationNotifyEnum) {
            CalleRixCache.setLocalPushProcess(entries.getOrNull(shown.ordinal + 1)?.tag ?: 0)
        }
    }
}
