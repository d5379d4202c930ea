/*
 * Logs whether filter data loaded, for use as a (Boolean) -> Unit load callback.
 */
package com.talralor.genme.edit.viewmodel

import com.renvozo.library.util.Debug.Debug

object FilterLoadedLogger : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Debug.b("EditMainViewModel loadFilterData success$success")
    }
}
