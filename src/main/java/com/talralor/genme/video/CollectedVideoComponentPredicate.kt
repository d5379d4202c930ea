/*
 * Matches weak references whose VideoPlayComponent has already been garbage collected, for example
 * when dropping them with removeAll.
 */
package com.talralor.genme.video

import java.lang.ref.WeakReference

private class CollectedVideoComponentPredicate(
    private val removeComponent: VideoPlayComponent?
) : (WeakReference<VideoPlayComponent>) -> Boolean {

    override fun invoke(element: WeakReference<VideoPlayComponent>): Boolean {
        return element.get() == null
    }
}
