/*
 * A checked Exception, not a RuntimeException, that keeps an integer code next to its message.
 */
package com.renvozo.mtimagekit

import androidx.annotation.Keep

@Keep
class MteeRuntimeException(val code: Int, msg: String) : Exception(msg)
