/*
 * A filter identified by its class's simple name, with a companion extension producing a filter
 * key string.
 */
package com.renvozo.library.mtaigc.aigc.list

import com.renvozo.library.mtaigc.MtAigcBase

class AigcListFilter : MtAigcBase() {

    override fun attachId(): String = AigcListFilter::class.java.simpleName

    companion object {

        fun AigcListFilter?.buildFilterKey(): String {
            this ?: return ""

            return ""
        }

    }


}
