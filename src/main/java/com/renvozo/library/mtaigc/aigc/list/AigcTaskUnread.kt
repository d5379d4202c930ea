/*
 * Unread task counts: a total plus separate failure and success tallies.
 */
package com.renvozo.library.mtaigc.aigc.list

data class AigcTaskUnread(
    val total: Int,
    val fail: Int,
    val success: Int,
)
