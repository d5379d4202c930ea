// Stand-in for the YY union login SDK (Magnet): YY sign-in is not available here. It keeps the
// options it is given; login and authorized login sign no one in, so there is no uid or web token.
package com.unionyy.mobile.magnet.southpole

import com.unionyy.mobile.magnet.core.init.MagnetOption
import com.unionyy.mobile.magnet.core.login.AuthCallback

object Magnet {
    var option: MagnetOption? = null
        private set

    fun init(block: MagnetOption.() -> Unit) {
        option = MagnetOption().apply(block)
    }

    fun login(uid: String, accessToken: String, callback: AuthCallback) {}

    fun authorizedLogin(callback: AuthCallback) {}

    fun logout() {}

    fun getWebToken(): String? = null

    fun getUid(): Long = 0L
}
