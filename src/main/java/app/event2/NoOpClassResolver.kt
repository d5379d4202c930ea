/*
 * Subscriber index returning null for every class, so it contributes no subscriber metadata.
 */
package app.event2

import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

class NoOpClassResolver : SubscriberInfoIndex {

    override fun getSubscriberInfo(clazz: Class<*>): SubscriberInfo? = null
}
