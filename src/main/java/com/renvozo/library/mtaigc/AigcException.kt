/*
 * Wraps an MtAigcError and an optional status response in a throwable.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

class AigcException(
    val error: MtAigcError,
    val aigcResponse: AigcStatusResponse? = null
) : Exception()
