/*
 * Declares a marker Event type and a four-method Callback contract, and exposes the held callback,
 * which may be null.
 */
package app.callback

import android.app.Activity
import android.content.Context

object SdkCallbackHolder {
    interface Event

    private var callback: Callback? = null

    fun getCallback() = callback

    interface Callback {
        fun onEvent(event: Event)
        fun onDismiss(event: Event)
        fun onEventWithKey(activity: Context, key: String, event: Event)
        fun onEventInActivity(activity: Activity, event: Event)
    }
}
