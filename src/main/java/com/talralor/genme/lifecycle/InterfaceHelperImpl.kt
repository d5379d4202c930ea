/*
 * Holds an optional InterfaceImplObserver that clearObserver drops by nulling it.
 */
package com.talralor.genme.lifecycle

class InterfaceHelperImpl {

    private var observer: InterfaceImplObserver? = null

    fun clearObserver() {
        this.observer = null
    }

}
