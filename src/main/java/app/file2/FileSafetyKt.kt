package app.file2

import android.system.OsConstants
import android.system.StructStat

/**
 * 判断是否为其他普通应用（非 root、非指定 uid）拥有的、大于 4KB 的常规文件
 */
fun StructStat.isUnsafeFile(globalUid: Int): Boolean {
    // True only for a regular file over 4096 bytes whose owner is non-root, is not globalUid, and
    // has a uid of 10000 or above.
    return st_uid != 0 &&
            (st_mode and OsConstants.S_IFMT) == OsConstants.S_IFREG &&
            st_uid != globalUid &&
            st_uid >= 10000 &&
            st_size > 4 * 1024L
}
