/*
 * Wraps one filter as a no-argument function that rebuilds its filter key on every call.
 */
package com.renvozo.library.mtaigc.aigc.list

import com.renvozo.library.mtaigc.aigc.list.AigcListFilter.Companion.buildFilterKey

internal class MtAigcListManagerImplFilterKey(private val aigcListFilter: AigcListFilter) : () -> String {

    override operator fun invoke(): String = aigcListFilter.buildFilterKey()
}
