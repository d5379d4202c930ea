/*
 * Records in the SP_TABLE_BEAUTY_AI_KIT_FILE_WHITE_LIST table whether a file is used by a given
 * source and key. The entry name is from_key_file; a used file stores its path and an unused one
 * stores an empty string. Both methods skip null or empty paths.
 */
package com.renvozo.aigckit.base

import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.DirUtils
import com.renvozo.aigckit.util.SPUtil
import com.renvozo.library.util.Debug.Debug

object FileWhiteListSpManager {

    fun markFileUnused(key: String, from: String, file: String?) {
        if (file == null) return

        val value = file
        if (value.isEmpty()) return

        // Overwrites any used mark for the same entry. Unlike markFileUsed, it does not check app
        // storage.
        SPUtil.putValue(
            "SP_TABLE_BEAUTY_AI_KIT_FILE_WHITE_LIST",
            "${from}_${key}_${file}",
            ""
        )
        if (AppFlags.isPrimaryFlag) {
            Debug.c("FileWhiteListSpManager", "${from}_${key}_${file} unUseFile:$file")
        }
    }

    fun markFileUsed(key: String, from: String, file: String?) {
        if (file == null) return

        val value = file
        if (value.isEmpty()) return

        // Paths outside app storage are never marked as used.
        if (!DirUtils.isInAppStorage(file)) return

        val spKey = "${from}_${key}_${file}"
        SPUtil.putValue(
            "SP_TABLE_BEAUTY_AI_KIT_FILE_WHITE_LIST",
            spKey,
            file
        )
        if (AppFlags.isPrimaryFlag) {
            Debug.c("FileWhiteListSpManager", "${from}_${key}_${file} useFile:$file")
        }
    }
}
