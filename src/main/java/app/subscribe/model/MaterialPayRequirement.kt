/*
 * Holds what a material or function requires to be paid for, with equality and hashCode over all
 * four fields, so equal requirements match as set or map keys.
 */
package app.subscribe.model

import com.talralor.genme.subscribe.IPayBean

class MaterialPayRequirement(
    val materialId: String,
    val functionId: String,
    val permissionId: String,
    val needPayBeans: List<IPayBean>,
) {

    companion object

    /**
     * True only when no material is named but a function is, meaning access is asked for the
     * function alone.
     */
    val isFunctionOnlyAccess: Boolean
        get() = materialId.isEmpty() && functionId.isNotEmpty()

    /**
     * needPayBeans is left out of the text.
     */
    override fun toString(): String {
        return "materialId = [${materialId}], functionId = [${functionId}], permissionId = $permissionId"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaterialPayRequirement) return false
        if (materialId != other.materialId) return false
        if (functionId != other.functionId) return false
        if (permissionId != other.permissionId) return false
        // List equality compares the beans element by element, in order.
        if (needPayBeans != other.needPayBeans) return false
        return true
    }

    override fun hashCode(): Int {
        var result = materialId.hashCode()
        result = 31 * result + functionId.hashCode()
        result = 31 * result + permissionId.hashCode()
        result = 31 * result + needPayBeans.hashCode()
        return result
    }

}
