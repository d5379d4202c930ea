package com.talralor.genme.helper

/**
 * The VIP state last reported to the CalleRix home, with the source that reported it.
 */
object CalleRixHomeHelper {
    @Volatile
    var isVip = false
        private set
    var vipSource = ""
        private set

    fun updateVipState(isVip: Boolean, source: String) {
        this.isVip = isVip
        vipSource = source
    }
}
