/*
 * Holds one lazily built instance; the private constructor blocks outside construction.
 */
package com.talralor.genme.utils.language

class MultiLanguageProcessor private constructor() {
    companion object {
        private val instance: MultiLanguageProcessor by lazy { MultiLanguageProcessor() }
    }
}
