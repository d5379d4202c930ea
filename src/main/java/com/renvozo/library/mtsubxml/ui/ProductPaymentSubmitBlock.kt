package com.renvozo.library.mtsubxml.ui

/** The payment submit held while Google login runs; called with the signed-in uid (null when login failed). */
internal class ProductPaymentSubmitBlock(private val block: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(uid: String?) = block(uid)
}
