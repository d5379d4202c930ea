package com.talralor.genme.utils

import com.renvozo.library.util.Md5Utils

/**
 * Returns Md5Utils.getMD5 of the receiver without further formatting.
 */
fun String.md5(): String = Md5Utils.getMD5(this)
