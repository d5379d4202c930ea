package com.renvozo.aigckit.ext

import com.renvozo.countrylocation.util.Md5Util

/**
 * The output format comes entirely from Md5Util.
 */
internal fun String.md5(): String {
    return Md5Util.getMD5(this)
}
