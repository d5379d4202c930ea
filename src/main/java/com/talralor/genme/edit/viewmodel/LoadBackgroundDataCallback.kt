/*
 * Singleton callback that only logs the success flag it receives through Debug.b.
 */
package com.talralor.genme.edit.viewmodel

import com.renvozo.library.util.Debug.Debug

internal object LoadBackgroundDataCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Debug.b("EditMainViewModel loadBackgroundData success$success")
    }
}
