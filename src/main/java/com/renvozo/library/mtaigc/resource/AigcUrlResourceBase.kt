/*
 * Sealed branch for resources identified by a URL string.
 */
package com.renvozo.library.mtaigc.resource

sealed class AigcUrlResourceBase : AigcResourceBase() {
    abstract val url: String
}
