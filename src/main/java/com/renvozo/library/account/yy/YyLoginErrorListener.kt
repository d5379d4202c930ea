package com.renvozo.library.account.yy

/** Told when YY login can't go on; without one, the error is posted on EventCenter. */
interface YyLoginErrorListener {
    fun onError(e: Exception?)
}
