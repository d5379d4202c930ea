/*
 * Base type whose subclasses must supply an id through attachId.
 */
package com.renvozo.library.mtaigc

abstract class MtAigcBase {

    abstract fun attachId(): String

    companion object
}
