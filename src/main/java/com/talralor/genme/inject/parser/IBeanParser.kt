/*
 * Contract for bean parsers; unzipMaterial succeeds by default, parse is required.
 */
package com.talralor.genme.inject.parser

import java.io.Serializable

interface IBeanParser : Serializable {
    fun unzipMaterial(src: Any?): Boolean {
        return true
    }

    fun parse(src: Any?): Boolean
}
