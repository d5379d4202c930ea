/*
 * Immutable event holding one tag string; data class equality compares it.
 */
package app.event

data class ActivityFinishEvent(
    val tag:String
)
