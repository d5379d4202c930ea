/*
 * Event holding one Int type; data class equality compares it.
 */
package app.event

data class UserDataUpdateEvent(
    val type:Int
)
