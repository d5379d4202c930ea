package com.talralor.genme.bean

/** The saved A/B codes as the A/B SDK keeps them: {"ab_codes":[{"code":n}]}. */
class AbCodeResultBean {
    var ab_codes: List<AbCodesBean>? = null

    class AbCodesBean {
        var code: Int = 0
    }
}
