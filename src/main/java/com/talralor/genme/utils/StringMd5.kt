package com.talralor.genme.utils

import com.renvozo.countrylocation.util.Md5Util

/**
 * Returns Md5Util.getMD5 of the receiver without further formatting.
 */
fun String.md5(): String = Md5Util.getMD5(this)
