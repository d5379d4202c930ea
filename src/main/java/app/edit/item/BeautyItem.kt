/*
 * Holds one beauty option; currentValue is outside the constructor, so equals ignores it.
 */
package app.edit.item

data class BeautyItem(
    var type: Long,
    var beautyParam: String,
    var defaultValue: Int,
    val icon: String,
    var title: String
) {
    var currentValue = defaultValue


    fun resetValue() {
        currentValue = defaultValue
    }
}
