/*
 * Event holding an optional materialId string that defaults to null.
 */
package app.event

data class CalleRixUpdateMarkEvent(
    val materialId: String? = null,
)
