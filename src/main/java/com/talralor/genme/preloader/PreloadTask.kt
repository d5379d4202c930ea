/*
 * A keyed, suspendable load whose result PreloadCache stores under key.
 */
package com.talralor.genme.preloader

interface PreloadTask<T>  {
    val key: String
    suspend fun load(): T

}
