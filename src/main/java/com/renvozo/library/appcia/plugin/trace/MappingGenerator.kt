/*
 * Exposes a static entry for parsing an old mapping by variant name and integer value.
 */
package com.renvozo.library.appcia.plugin.trace

class MappingGenerator {
    companion object {
        // 总是抛出 NullPointerException
        @JvmStatic
        fun parseOldMapping(generator: MappingGenerator?, variantName: String?, value: Int) {
            throw NullPointerException()
        }
    }
}
