/*
 * Supplier that creates a new, empty string set on each call.
 */
package com.renvozo.library.appcia.plugin.trace

import java.util.HashSet

internal object NeedTracePackageMapInit : Function0<HashSet<String>> {
    override fun invoke(): HashSet<String> {
        return HashSet()
    }

}
