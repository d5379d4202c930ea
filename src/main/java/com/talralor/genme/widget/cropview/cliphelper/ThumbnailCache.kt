/*
 * Supplies bitmaps for a clip timeline strip, returning whatever is cached right away and loading
 * missing bitmaps through Glide in the background. getThumbnail looks up frameCache. On a miss it
 * posts a load and falls back to the first-frame thumbnail that loadClips stored, or else to a
 * solid placeholder square. Each finished load is stored in frameCache or thumbnails and reported
 * through Listener.onThumbnailReady, after which a repeated getThumbnail call returns the stored
 * bitmap. getThumbnail's loads start from view.post, so they run later on the view's message queue
 * rather than inside the caller's call.
 */
package com.talralor.genme.widget.cropview.cliphelper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.framedata.FrameDataModel

class ThumbnailCache(private val view: View, private val size: Int, private val listener: Listener) {
        private val placeholderColor = -0xd3d3d4
        /**
         * A size-by-size square filled with placeholderColor, built once and returned for any clip
         * that has no cached bitmap.
         */
        private val placeholder = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565).apply {
            Canvas(this).drawRect(0f, 0f, size.toFloat(), size.toFloat(), Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = this@ThumbnailCache.placeholderColor
            })
        }
        private val thumbnails = mutableMapOf<String, Bitmap>()
        /**
         * Capacity is counted in bytes because sizeOf returns byteCount: 8 shl 20 is 8,388,608
         * bytes, and the least recently used entries are evicted once that is exceeded.
         */
        private val frameCache = object : LruCache<String, Bitmap>(8 shl 20) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }

        private var stepMs = 250L

        interface Listener {
            fun onThumbnailReady()
        }

        private fun getCachedOrPlaceholder(clip: VideoClip): Bitmap {
            return thumbnails[clip.originalFilePath] ?: placeholder
        }

        fun getThumbnail(timeMs: Long, clip: VideoClip, timelineStartPx: Int): Bitmap {
            // Rounds down to the 250 ms grid so nearby times share one frame: 1370 ms gives 1370 /
            // 250 = 5, and 5 times 250 = 1250 ms.
            val frameTimeMs = timeMs / stepMs * stepMs
            if (clip.isVideoFile) {
                // Video frames are keyed by the path with the frame time appended, so "clip.mp4"
                // at 1250 ms uses the key "clip.mp41250".
                frameCache[clip.originalFilePath + frameTimeMs]?.let { return it }
                postLoadFrame(frameTimeMs, clip, timelineStartPx)
            } else {
                // Non-video files are keyed by the path alone, so one bitmap serves every time on
                // the strip.
                frameCache[clip.originalFilePath]?.let { return it }
                postLoadImage(clip, timelineStartPx)
            }
            // Reached only on a miss; the load just posted fills the cache later and triggers
            // onThumbnailReady.
            return getCachedOrPlaceholder(clip)
        }

        fun loadClip(videoClip: VideoClip?) {
            videoClip ?: return
            loadClips(mutableListOf(videoClip))
        }

        fun loadClips(list: List<VideoClip>?) {
            // Clearing first means clips absent from the new list lose their fallback thumbnail; a
            // null list only clears.
            thumbnails.clear()
            list?.forEach {
                if (it.isVideoFile) {
                    // Only video files get a first frame (time 0) here, at size by size; image
                    // clips show the placeholder until their full load lands in frameCache.
                    Glide.with(view).asBitmap().load(FrameDataModel(it.originalFilePath, 0))
                        .into(object : CustomTarget<Bitmap>(size, size) {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                thumbnails[it.originalFilePath] = resource
                                listener.onThumbnailReady()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                        })
                }
            }
        }

        private fun postLoadImage(clip: VideoClip, timelineStartPx: Int) {
            view.post {
                // Skips the load when ContextAliveHelper.isContextAlive reports false for the
                // view's context at the moment the posted block runs.
                if (!ContextAliveHelper.isContextAlive(view.context)) {
                    return@post
                }
                Glide.with(view).asBitmap().load(clip.originalFilePath).into(ImageThumbnailTarget(timelineStartPx, clip))
            }
        }

        private fun postLoadFrame(timeMs: Long, clip: VideoClip, timelineStartPx: Int) {
            view.post {
                if (!ContextAliveHelper.isContextAlive(view.context)) {
                    return@post
                }
                // Frames come at the video's full size. Scaled down to the requested size, the
                // strip's frames fit the 8 MB cache together.
                Glide.with(view).asBitmap().load(FrameDataModel(clip.originalFilePath, timeMs)).centerInside()
                    .into(VideoFrameTarget(timelineStartPx, clip, timeMs))
            }
        }

        /**
         * Requests a square with timelineStartPx on each side and stores the result under the bare
         * path, matching the lookup getThumbnail makes for non-video clips.
         */
        private inner class ImageThumbnailTarget(timelineStartPx: Int, private val clip: VideoClip) : CustomTarget<Bitmap>(timelineStartPx, timelineStartPx) {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                frameCache.put(clip.originalFilePath, resource)
                listener.onThumbnailReady()
            }
        }

        /**
         * Stores the result under the path plus the rounded timeMs, so the key matches the one
         * getThumbnail built.
         */
        private inner class VideoFrameTarget(timelineStartPx: Int, private val clip: VideoClip, private val timeMs: Long) : CustomTarget<Bitmap>(timelineStartPx, timelineStartPx) {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                frameCache.put(clip.originalFilePath + timeMs, resource)
                listener.onThumbnailReady()
            }
        }
    }
