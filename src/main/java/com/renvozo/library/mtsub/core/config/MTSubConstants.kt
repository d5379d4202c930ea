package com.renvozo.library.mtsub.core.config

object MTSubConstants {
    /** The own-channel payment app a purchase goes through. */
    enum class OwnPayPlatform {
        ALI, WECHAT
    }
}
