package com.renvozo.library.mtsubxml.api

/**
 * Combines PayCallback and RequestLifecycleCallback and declares no members of its own.
 */
interface SubCallback<T> : PayCallback<T>, RequestLifecycleCallback
