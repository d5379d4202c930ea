/*
 * Holds process-wide init values shared by the initiators, such as the process name that launch
 * reads.
 */
package com.talralor.genme.init

object InitState {
    var processName: String = ""
    var userAgreed: Boolean? = null

    private var initialized: Boolean = false
    val isInitialized: Boolean
        get() = initialized

    private var pendingUrl: String = ""
}
