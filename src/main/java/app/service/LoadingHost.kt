/*
 * Defines a loading-dialog host. asLoadingHost returns the object itself if it implements the
 * interface, otherwise a LoadingHost found through ServiceLookup, otherwise null.
 */
package app.service

import app.dialog.LottieLoadingDialog

interface LoadingHost {

    fun onLoadingState(bean: Any?)

    fun showLoadingDialog(
        delayMillis: Long = 0,
        cancelable: Boolean = true
    )

    fun getLoadingDialog(cancelable: Boolean = true): LottieLoadingDialog

    companion object {
        fun asLoadingHost(obj: Any?): LoadingHost? {
            if (obj is LoadingHost) return obj
            if (obj is ServiceLookup) {
                val lookup = obj.lookup(LoadingHost::class.java)

                if (lookup is LoadingHost) return lookup
            }
            return null
        }
    }
}
