/*
 * Retry settings parsed as part of each TokenItem.
 */
package com.renvozo.library.mtaigc.token

data class TokenRetry(
    val strategy: String? = null,
    val duration: Int,
    val times: Int,
)
