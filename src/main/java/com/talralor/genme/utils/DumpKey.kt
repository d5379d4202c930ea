package com.talralor.genme.utils

/**
 * Readable names of the keys in a dumped config file: a key k with name n is written "k-n".
 * Keys without a name are left as they are.
 */
object DumpKey {
    val dumpMap: MutableMap<String, String> = LinkedHashMap()
}
