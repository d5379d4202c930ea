/*
 * Describes one permission to request, with the title and description shown in the tips panel and
 * an aborted flag that ends the sequence when the permission is denied.
 */
package com.renvozo.webview.fragment

class WebViewPermissionBean @JvmOverloads constructor(
    val permission: String,
    val title: String,
    val desc: String,
    val aborted: Boolean = false
) {

    /**
     * Only the permission string counts for equality and hashing, so beans with different text but
     * the same permission are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewPermissionBean) return false

        if (permission != other.permission) return false

        return true
    }

    override fun hashCode(): Int {
        return permission.hashCode()
    }

    override fun toString(): String {
        return "WebViewPermissionBean(permission=$permission, title=$title, desc=$desc, aborted=$aborted)"
    }
}
