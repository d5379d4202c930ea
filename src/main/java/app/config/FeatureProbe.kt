/*
 * Reports FeatureSwitch.isEnabled(), answering true whenever that call throws anything.
 */
package app.config

import app.feature.FeatureSwitch

object FeatureProbe {
    fun isAvailable(): Boolean {
        return try {
            FeatureSwitch.isEnabled()
        } catch (t: Throwable) {
            true
        }
    }
}
