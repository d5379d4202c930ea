package testing

/** The analytics SDK keeps its client, core and event store in statics: a test that starts it gets them as a new process would. */
object TeemoProcess {
    @JvmStatic
    fun reset() {
        for ((type, field) in listOf(
            "agent.AbsClient" to "sInstance",
            "com.renvozo.library.analytics.sdk.db.EventContentProvider" to "setupInfo",
            "com.renvozo.library.analytics.sdk.db.EventContentProvider" to "db",
            "teemo.TeemoCore" to "instance",
        )) {
            Class.forName(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // the activity callbacks are registered on the first application only
        Class.forName("features.FeatureSwitch").getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        Class.forName("features.FeatureSwitch").getDeclaredField("started").apply { isAccessible = true }.setInt(null, 0)
        // the gid thread's pending updates and their shared android-id retry count
        Class.forName("com.renvozo.library.analytics.gid.GidUpdateTask").getDeclaredField("androidIdRetryCount").apply { isAccessible = true }.setInt(null, 0)
        (Class.forName("scheduler.GidScheduler").getDeclaredField("instance").apply { isAccessible = true }.get(null))?.let {
            (it.javaClass.getDeclaredField("handler").apply { isAccessible = true }.get(it) as android.os.Handler).removeCallbacksAndMessages(null)
        }
    }
}
