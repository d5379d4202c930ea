/*
 * Holds three static lookups, for traced packages, white packages and white classes, that the
 * matcher classes call with a Config to get the prefixes they compare against.
 */
package com.renvozo.library.appcia.plugin.trace

class Config {
    companion object {
        // 以下访问方法总是抛出 NullPointerException
        @JvmStatic
        fun needTracePackageMap(config: Config?): HashSet<String> {
            throw NullPointerException()
        }

        @JvmStatic
        fun whitePackageMap(config: Config?): HashSet<String> {
            throw NullPointerException()
        }

        @JvmStatic
        fun whiteClassMap(config: Config?): HashSet<String> {
            throw NullPointerException()
        }
    }
}
