/*
 * Event with private from and isDialogShow, still used by equals.
 */
package app.event

data class VipSubDialogEvent(
    private val from: Int,
    private val isDialogShow: Boolean
)
