/*
 * Page lifecycle contract for preview entry and pause, with a companion resolve that finds a
 * controller directly or through a ServiceLookup.
 */
package ui

import app.service.ServiceLookup

interface PageController {
    fun onPreviewEnter()

    fun onPause()

    companion object  Resolver {
        fun  resolve(it: Any?): PageController? {

            if (it is PageController) {
                return it
            }

            // Falls back to a lookup by class; resolve returns null when neither path yields a
            // controller, including for null input.
            if (it is ServiceLookup) {
                val serviceLookup = it
                val found = serviceLookup.lookup(PageController::class.java)
                if (found is PageController) {
                    return found
                }
            }

            return null
        }
    }
}
