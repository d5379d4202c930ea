package com.talralor.genme.lifecycle

/** The observer an [InterfaceHelperImpl] holds until it is cleared. */
interface InterfaceImplObserver
