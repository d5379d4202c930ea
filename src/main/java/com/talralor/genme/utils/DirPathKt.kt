package com.talralor.genme.utils

/**
 * 交由 DirUtils 解析目录路径。
 */
fun String.resolveDirPath(): String = DirUtils.resolvePath(this)
