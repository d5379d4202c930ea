package com.renvozo.library.mtaigc

abstract class MtAigcBase {

    /**
     * The empty companion lets extension functions be declared on MtAigcBase.Companion.
     */
    companion object
}
