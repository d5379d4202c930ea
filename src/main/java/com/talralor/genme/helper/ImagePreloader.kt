/*
 * Preloads image URLs through Glide, with a cap on how many load at once. enqueueTask drops URLs
 * already recorded as loaded; otherwise it queues the task by priority and calls drainQueue.
 * drainQueue starts loads until activeDownloads reaches maxConcurrent. Each Glide callback frees
 * one slot and drains again, so waiting tasks start as earlier ones finish. Only successful loads
 * are recorded in the shared preloadedUrls list.
 */
package com.talralor.genme.helper

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.ImageTask
import com.talralor.genme.glide.transformation.PreloadListener
import java.util.PriorityQueue
import com.bumptech.glide.request.target.Target

class ImagePreloader(private val maxConcurrent: Int = 5) {
    companion object {
        /**
         * Shared by every instance, so a URL loaded by one preloader is skipped by all others.
         * Failed URLs are never added, so they can be enqueued again.
         */
        val preloadedUrls = mutableListOf<String>()
    }


    private val taskQueue = PriorityQueue<ImageTask>(
        compareByDescending { it.priority } // 高优先级先出队
    )
    private var activeDownloads = 0

    fun enqueueTask(task: ImageTask) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("ImagePreloader->enqueueTask $task activeDownloads=$activeDownloads")
        }
        // The cache is checked only here, so the same URL enqueued twice before its first load
        // finishes is loaded twice.
        if (!isCached(task.url)) {
            taskQueue.add(task)
            drainQueue()
        } else {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("ImagePreloader->enqueueTask cache")
            }
        }
    }

    private fun drainQueue() {
        // With the default limit of 5 and seven tasks queued at once, five loads start and two
        // wait until a callback calls drainQueue.
        while (activeDownloads < maxConcurrent && taskQueue.isNotEmpty()) {
            val task = taskQueue.poll() ?: continue
            activeDownloads++
            preloadImage(task)
        }
    }

    private fun isCached(url: String): Boolean {
        return preloadedUrls.contains(url)
    }

    private fun preloadImage(task: ImageTask) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("ImagePreloader->preloadImage $task")
        }
        Glide.with(BaseApplication.getApplication())
            .load(task.url)
            .listener(object : PreloadListener() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("ImagePreloader->onLoadFailed ${task.priority} activeDownloads=$activeDownloads")
                    }
                    activeDownloads--
                    drainQueue()
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
                override fun onUrlLoaded(model: String) {
                    activeDownloads--
                    preloadedUrls.add(model)
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("ImagePreloader->onResourceReady ${task.priority} activeDownloads=$activeDownloads")
                    }
                    drainQueue()
                }
            }).preload()
    }
}
