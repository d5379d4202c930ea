package com.talralor.genme.utils

/**
 * The path under the app's external files dir.
 */
fun resolveDirPath(relativePath: String): String = DirUtils.buildExternalFilesFile(relativePath)
