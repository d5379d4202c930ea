package app.feature

/** Whether the SDK may run its optional background network features (redeem prefix refresh). */
object FeatureSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = true
}
