package com.renvozo.mtimagekit

import androidx.annotation.Keep

@Keep
class MteeRuntimeException(code: Int, msg: String) : Exception(msg)
