/*
 * Plain data holder for two optional strings and a count.
 */
package com.renvozo.library.mtaigc.token

data class StatusQuery(
    val durations: String?,
    val default: String?,
    val times: Int
)
