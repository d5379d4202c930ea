/*
 * Forwards the first logout, failure or account-switch event from the default EventBus to one
 * callback on the main thread, then unregisters itself and tells its removal listener. subscribe
 * must run first, because it stores the listener and registers with EventBus. Each handler clears
 * the listener after calling it, so removal is reported at most once per subscribe.
 */
package app.login

import account.login.AccountLogoutEvent
import account.login.AccountSwitchEvent
import account.login.LoginFailEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订阅登录相关事件并转发给回调，收到一次事件后即注销
 */
internal class LoginEventSubscriber(val callback: LoginEventCallback) {
    /**
     * Set only between subscribe and the first event.
     */
    private var removalListener: SubscriberRemovalListener? = null

    fun subscribe(receiver: SubscriberRemovalListener) {
        this.removalListener = receiver
        EventBus.getDefault().register(this)
    }

    fun unsubscribe() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginCallback(event: AccountLogoutEvent) {
        callback.onLoginCallback(event)
        unsubscribe()
        if (this.removalListener != null) {
            this.removalListener!!.onRemoved(this)
            this.removalListener = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginFailCallback(event: LoginFailEvent) {
        // Only the event's message reaches the callback, wrapped in a new Exception.
        callback.onFail(Exception(event.message))
        unsubscribe()
        if (this.removalListener != null) {
            this.removalListener!!.onRemoved(this)
            this.removalListener = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRegisterCallback(event: AccountSwitchEvent) {
        callback.onRegisterCallback(event)
        unsubscribe()
        if (this.removalListener != null) {
            this.removalListener!!.onRemoved(this)
            this.removalListener = null
        }
    }

    internal interface SubscriberRemovalListener {
        fun onRemoved(eventBusImpl: LoginEventSubscriber)
    }
}
