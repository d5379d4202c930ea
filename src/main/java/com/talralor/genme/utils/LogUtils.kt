/*
 * Splits text longer than 3000 characters across successive Debug.r calls, so 7000 characters
 * print as 3000, 3000, 1000.
 */
package com.talralor.genme.utils

import com.renvozo.library.util.Debug.Debug

object LogUtils {
/**
 * 分段打印长文本，每段最多 3000 个字符
 */
fun logLong(tag: String, content: String) {
    if (content.length > 3000) {
        Debug.r(
            tag, content.substring(0, 3000)
        )
        logLong(tag, content.substring(3000))
    } else {
        Debug.r(tag, content)
    }
}
}
