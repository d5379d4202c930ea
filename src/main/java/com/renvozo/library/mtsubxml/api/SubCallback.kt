package com.renvozo.library.mtsubxml.api

/**
 * Combines PayCallback and AigcProgressUpdater and declares no members of its own.
 */
interface SubCallback<T> : PayCallback<T>, AigcProgressUpdater
