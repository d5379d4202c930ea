/*
 * Event with a private type, default 0, and a public materialId.
 */
package app.event

data class UpdateMaterialRightsEvent(
    private val type: Int = 0,
    val materialId: String
)
