/*
 * Parses the filter's plist config from the application assets and stores its effect alpha on the
 * bean as defaultValue, using 60 for entries without that key.
 */
package com.talralor.genme.inject.parser

import com.renvozo.core.parse.MteDict
import com.renvozo.core.parse.MtePlistParser
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.room.entity.FilterBean

/**
 * Reads the default effect alpha of a [FilterBean] from its plist config.
 */
class FilterBeanPlistParser : IBeanParser {

    override fun parse(src: Any?): Boolean {
        // A null or non-FilterBean argument yields false; every other path reports success.
        val bean = src as? FilterBean? ?: return false
        val parse = MtePlistParser().parse(bean.getConfigPath(), BaseApplication.getApplication().assets) ?: return true
        // Each top-level entry overwrites defaultValue, so the last one wins: entries [alpha 80,
        // no alpha] end at 60.
        for (i in 0 until parse.size()) {
            val subDict = (parse.objectForIndex(i)) as MteDict<*>
            if (subDict.objectForKey(DEFAULT_TOTAL_ALPHA) != null) {
                bean.defaultValue = subDict.intValueForKey(DEFAULT_TOTAL_ALPHA)
            } else {
                bean.defaultValue = 60
            }
        }
        return true
    }

    companion object {
        const val TAG = "FilterBean"

        private const val DEFAULT_TOTAL_ALPHA = "EffectAlpha"
    }
}
