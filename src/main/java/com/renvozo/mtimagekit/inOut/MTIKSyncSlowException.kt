/*
 * Reports a slow synchronous run, with elapsed milliseconds and the check flag.
 */
package com.renvozo.mtimagekit.inOut

class MTIKSyncSlowException constructor(
    msg: String,
    runnable: Runnable,
    val consumeTime: Long,
    val paramCheckWorkThread: Boolean
) : Exception(msg)
