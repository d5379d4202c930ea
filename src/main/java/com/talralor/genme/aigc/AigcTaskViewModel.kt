package com.talralor.genme.aigc

open class AigcTaskViewModel : BaseEffectTaskViewModel() {
    /**
     * Null when newEffectBean is null; otherwise the new bean's path serves as the result
     * id.
     */
    val resultId: String?
        get() = newEffectBean?.path
}
