/*
 * Logs whether background data loaded, and can be passed anywhere a (Boolean) -> Unit callback is
 * expected.
 */
package com.talralor.genme.edit.viewmodel

import com.renvozo.library.util.Debug.Debug

object BackgroundLoadedLogger : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        Debug.b("EditMainViewModel loadBackgroundData success$success")
    }
}
