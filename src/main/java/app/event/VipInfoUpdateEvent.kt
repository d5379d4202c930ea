/*
 * Event holding one Int from value, compared by value.
 */
package app.event

data class VipInfoUpdateEvent(
    val from: Int
)
