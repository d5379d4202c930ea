/*
 * Declares a single callback for handing an Android Intent to an implementer.
 */
package app.service

import android.content.Intent

interface IntentHandler {
    fun handleIntent(intent: Intent)
}
