/*
 * Holds one function option; each isType check compares type with one ModuleIdMapper.TypeIds
 * constant, so isTypeOne matches TypeIds.nine.
 */
package app.edit.item

import app.modules.ModuleIdMapper

data class FunctionItem(
    var type: Int,
    val icon: String,
    var title: String
) {


    fun isTypeOne(): Boolean {
        return type == ModuleIdMapper.TypeIds.nine
    }

    fun isTypeTwo(): Boolean {
        return type == ModuleIdMapper.TypeIds.two
    }

    fun isTypeThree(): Boolean {
        return type == ModuleIdMapper.TypeIds.five
    }

    fun isTypeFour(): Boolean {
        return type == ModuleIdMapper.TypeIds.eight
    }
}
