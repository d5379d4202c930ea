/*
 * Reports whether a resource named by a string can be used; @Keep stops shrinking from removing
 * it.
 */
package com.renvozo.mtimagekit

import androidx.annotation.Keep

@Keep
interface MTIKModelInterface {
    fun isUsable(resName: String): Boolean
}
