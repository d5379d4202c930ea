/*
 * Wraps one Gson-named permission flag, and equality and hashing follow only that flag.
 */
package com.renvozo.library.mtsub.bean

import com.google.gson.annotations.SerializedName

data class PermissionCheckData(
    @SerializedName("has_permission")
    var has_permission: Boolean = false,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionCheckData) return false

        if (has_permission != other.has_permission) return false

        return true
    }

    override fun hashCode(): Int {
        // There are only two hash values: 1 when permitted and 0 otherwise.
        return if (has_permission) 1 else 0
    }


}
