/*
 * Base for tasks bound to one MtAigcRequest, which subclasses read through getRequest and turn
 * into a response in execute.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse

internal abstract class AigcRequestTask(private val request: MtAigcRequest) : AigcTask() {

    fun getRequest(): MtAigcRequest {
        return request
    }

    abstract fun execute(): MtAigcResponse
}
