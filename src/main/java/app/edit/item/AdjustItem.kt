/*
 * Holds one adjustment option; resetValue returns currentValue to defaultValue.
 */
package app.edit.item

data class AdjustItem(
    var type: Int,
    val isTwoDir: Boolean,
    var defaultValue: Int,
    val icon: String,
    var title: String
) {

    var currentValue = defaultValue

    fun resetValue() {
        currentValue = defaultValue
    }
}
