/*
 * Small file helpers: a human-readable size formatter and an existence check that accepts null.
 */
package com.renvozo.aigckit.ext

import java.io.File

fun formatFileSize(size: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var sizeValue = size.toDouble()
    var unitIndex = 0
    // The test is strictly greater than 1024, so 1024 stays "1024.0B" while 1536 becomes "1.5KB".
    // TB is the largest unit, so bigger sizes keep counting in TB.
    while (sizeValue > 1024 && unitIndex < units.size - 1) {
        sizeValue /= 1024
        unitIndex++
    }
    return String.format("%.1f%s", sizeValue, units[unitIndex])
}

fun String?.fileExists(): Boolean {
    this ?: return false
    return File(this).exists()
}
