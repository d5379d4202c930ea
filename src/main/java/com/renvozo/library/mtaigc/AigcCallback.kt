/*
 * Task event listener; only onComplete must be overridden, while the other three do nothing by
 * default.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

interface AigcCallback {
    fun onStart() {

    }

    fun onStatus(statusResponse: AigcStatusResponse) {

    }

    fun onProgress(progress: Float) {

    }

    fun onComplete(response: MtAigcResponse)
}
