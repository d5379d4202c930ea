package com.renvozo.library.account.yy

/** Told when YY login can't go on; without one, the error is posted on EventCenter. */
interface AigcProgressUpdater {
    fun onError(e: Exception?)
}
