/*
 * Describes one share target by type, package name, and integer icon and name.
 */
package com.talralor.genme.data.bean

data class ShareItem(
    var type: Int,
    var packageName: String,
    val icon: Int,
    var name: Int,
)
