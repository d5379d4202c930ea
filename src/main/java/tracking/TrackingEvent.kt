package tracking

import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/**
 * The app's EventBus subscriber index. No index is generated at build time, so it knows no class
 * and EventBus finds the subscriber methods by reflection.
 */
class TrackingEvent : SubscriberInfoIndex {
    override fun getSubscriberInfo(subscriberClass: Class<*>): SubscriberInfo? = null
}
