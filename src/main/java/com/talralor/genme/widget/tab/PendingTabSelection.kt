/*
 * Runnable base that holds a tab index and two flags for a deferred selection.
 */
package com.talralor.genme.widget.tab

internal abstract class PendingTabSelection(
    private val index: Int,
    private val smoothScroll: Boolean,
    private val notifyEvent: Boolean
) : Runnable
