/*
 * Tracks, per Activity, the subscribers that forward login events to callbacks, so a callback is
 * registered once per activity and leaves the map after its first event. register does nothing
 * until isReady is true, and it ignores a null callback.
 */
package app.login

import android.app.Activity
import com.renvozo.library.account.util.AccountSdkLog
import java.util.concurrent.ConcurrentHashMap

class LoginCallbackRegistry {
    companion object {
        /**
         * Created on the first accepted register. An activity whose list becomes empty is removed
         * as a key.
         */
        private var callbacks: ConcurrentHashMap<Activity, ArrayList<LoginEventSubscriber?>?>? = null
        var isReady: Boolean = false
            private set

        @JvmStatic
        @Synchronized
        fun register(activity: Activity, callback: LoginEventCallback?) {
            if (!this.isReady) {
                AccountSdkLog.warning("registerEvent fail ! application lifecycle is not ready")
                return
            }
            if (callback == null) {
                return
            }
            val subscribers = if (callbacks != null) callbacks!![activity] else null
            if (subscribers != null) {
                for (subscriber in subscribers) {
                    // The duplicate check uses equals and looks only in this activity's list, so
                    // the same callback can still be registered under another activity.
                    if (subscriber!!.callback == callback) {
                        AccountSdkLog.warning("registerEvent fail ! callback already registered!")
                        return
                    }
                }
            }

            val impl = LoginEventSubscriber(callback)
            // Runs after the subscriber has handled its first event and unregistered itself. That
            // happens outside this synchronized method.
            impl.subscribe(object : LoginEventSubscriber.SubscriberRemovalListener {
                override fun onRemoved(eventBusImpl: LoginEventSubscriber) {
                    val curSubscribers = callbacks?.get(activity)
                    if (curSubscribers != null) {
                        curSubscribers.remove(eventBusImpl)
                        if (curSubscribers.isEmpty()) {
                            callbacks?.remove(activity)
                        }
                    }
                }
            })

            if (callbacks == null) {
                callbacks = ConcurrentHashMap()
            }

            var newSubscribers = subscribers
            if (newSubscribers == null) {
                newSubscribers = ArrayList()
            }
            newSubscribers.add(impl)
            callbacks!!.put(activity, newSubscribers)
        }
    }
}
