package com.renvozo.aigckit.ext

import com.renvozo.library.util.MD5Util

/**
 * The output format comes entirely from MD5Util.
 */
internal fun String.md5(): String {
    return MD5Util.getMD5(this)
}
