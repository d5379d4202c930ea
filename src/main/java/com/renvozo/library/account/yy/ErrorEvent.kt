/*
 * Carries an error code with an optional message, posted to EventCenter when a login step fails.
 */
package com.renvozo.library.account.yy

class ErrorEvent(private val code: Int) {

    private var message: String? = null
    private var timeout: Long? = -1L
    private var cancelled: Boolean? = false

    fun setMessage(message: String?) {
        this.message = message
    }

    companion object {

        const val ERR_WHAT_SDK_ERROR                = 0b010
    }

}
