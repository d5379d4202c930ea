package com.talralor.genme.callerix.viewmodel

import callerix.cache.CalleRixCache
import com.talralor.genme.lifecycle.BaseViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Activity-wide state of the AI-photo screens: the face profile kept in CalleRixCache, the result
 * images already cached, and the task-id and cancel hooks of the host activity.
 */
class HomeViewModel : BaseViewModel() {

    private var onTaskIdUpdate: ((String?) -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    fun setOnTaskIdUpdate(block: (String?) -> Unit) {
        onTaskIdUpdate = block
    }

    fun setOnCancel(block: () -> Unit) {
        onCancel = block
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) = launchOnMain(block)

    companion object {
        private val cachedImages = mutableSetOf<String>()

        /** The number of photos in the stored face profile, 0 without one. */
        fun getProfilePhotoNum(): Int = CalleRixCache.getFace()?.imagesCount ?: 0

        /** True when no face profile with photos is stored. */
        fun hasNoValidProfile(): Boolean = CalleRixCache.getFace()?.imageUrls.isNullOrEmpty()

        /** The global switch of the retake's profile tip (shown while no profile exists): no setting turns it off. */
        fun isProfileTipEnabled(): Boolean = true

        fun markImageCached(url: String) {
            synchronized(cachedImages) { cachedImages.add(url) }
        }
    }
}
