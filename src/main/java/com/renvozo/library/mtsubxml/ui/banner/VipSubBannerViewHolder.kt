/*
 * A RecyclerView view holder for one subscription banner: it sizes the banner frame for one of
 * three styles, loads the cover image through Glide, and runs an auto-advance timer that asks the
 * host for the next banner. bindViewHolder stores the item in the view's tag, so later calls,
 * including the subclass window hooks, can read it back through getItemData. The shared
 * taskRunning flag marks whether auto-advance is armed. startTask, stopTask, pauseTask and
 * unbindFromWindow set or clear it, and the posted runnable acts only if the flag is still set and
 * the host page is visible.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.util.DensityUtil
import com.renvozo.library.mtsubxml.util.ScreenUtils
import com.renvozo.library.mtsubxml.util.show
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout
import com.renvozo.library.mtsubxml.widget.RoundedFrameLayout
import java.util.concurrent.atomic.AtomicBoolean
import app.analytics.AnalyticsLogger as Logger
import com.bumptech.glide.request.target.Target

@Suppress("MemberVisibilityCanBePrivate")
open class VipSubBannerViewHolder(
    val callback: BannerCallback,
    itemView: View,
    private val bannerStyle: Int,
    topOffset: Int,
    private val recyclerView: androidx.recyclerview.widget.RecyclerView?
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {


    companion object {
        private const val TAG_BANNER = "VipSubBannerViewHolder"
        /**
         * Stores the item under a fixed tag key on the view; a null view is ignored.
         */
        fun writeItemData(view: View?, item: VipSubBanner?) {
            view?.setTag(R.id.mtsub_vip__item_data_tag, item)
        }


        /**
         * Returns null when the view is null, has no tag, or the tag is not a VipSubBanner.
         */
        fun readItemData(view: View?): VipSubBanner? {
            return view?.getTag(R.id.mtsub_vip__item_data_tag) as? VipSubBanner
        }


    }

    private val coverShowImage: ImageView = itemView.findViewById(R.id.mtsub_vip__iv_banner_cover_show)

    private val tryButton: TextView = itemView.findViewById(R.id.mtsub_vip__tv_banner_try)
    private val titleView: TextView = itemView.findViewById(R.id.mtsub_vip__tv_banner_title)
    private val coverImage: ImageView = itemView.findViewById(R.id.mtsub_vip__iv_banner_cover)

    /**
     * Built on first use with no locking, so it must only be touched from one thread. The
     * rounded-corner transform applies only when the loaded resource is a WebpDrawable; other
     * types load untransformed.
     */
    private val requestOptions: RequestOptions by lazy(LazyThreadSafetyMode.NONE) {
        RequestOptions()
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(RoundedCorners(DensityUtil.dp2px(2))))
    }

    /**
     * Bound to the main looper, so the auto-advance runnable always runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * True while auto-advance is armed; the video subclass also uses it as its play-and-advance
     * flag.
     */
    protected val taskRunning = AtomicBoolean(false)
    /**
     * getAndSet clears the flag before advancing, so a runnable left posted after the flag was
     * cleared does nothing.
     */
    private val autoNextTask = Runnable {
        if (taskRunning.getAndSet(false) && isHostVisible) {
            callback.onNextBanner(this)
        }
    }

    init {
        // Sizes the frame from the constructor's topOffset. The video subclass calls this again,
        // which gives the same result because every branch assigns values rather than adding to
        // them.
        initLayoutParams(topOffset)
    }

    /**
     * Maps style 0, 1 or 2 to one radius theme attribute and returns its size in pixels. It
     * returns -1 for any other style or when the attribute does not resolve.
     */
    private fun getRadius(view: View, isMultiStyle: Int): Int {
        val style = when (isMultiStyle) {
            0 -> {
                intArrayOf(
                    R.attr.mtsub_radius_radiusCarousel_radis //截取属性
                )
            }
            1 -> {
                //新样式
                intArrayOf(
                    R.attr.mtsub_radius_radiusBannerPrimary_radis
                )
            }
            2 -> {
                intArrayOf(
                    R.attr.mtsub_radius_radiusCardL_radis
                )
            }
            else -> {
                null
            }
        }
        if (style == null) {
            return -1
        }
        val attrsTypedArray = view.context.obtainStyledAttributes(TypedValue().resourceId, style)
        val windowBackground =
            attrsTypedArray.getDimensionPixelSize(0, -1) //其中-1表示默认返回。
        attrsTypedArray.recycle()
        return windowBackground
    }

    /**
     * Returns the display width in pixels; the view only supplies resources, not its own measured
     * width.
     */
    private fun getViewWidth(view: View): Int {
        return view.resources.displayMetrics.widthPixels
    }

    protected open fun showLoading() {
        Logger.log(TAG_BANNER, "showLoading")
    }

    open fun startTask() {
        Logger.log(TAG_BANNER, "startTask")
        // Posts only when the host is visible and the task is not already armed, so repeated calls
        // within the 3000 ms window keep a single pending runnable.
        if (isHostVisible && !taskRunning.getAndSet(true)) {
            mainHandler.postDelayed(autoNextTask, 3000)
        }
    }


    open fun stopTask() {
        Logger.log(TAG_BANNER, "stopTask")
        // When the host is hidden, the runnable stays posted, but the flag is already cleared, so
        // it does nothing when it runs.
        if (taskRunning.getAndSet(false) && isHostVisible) {
            mainHandler.removeCallbacks(autoNextTask)
        }
    }

    open fun unbindFromWindow() {
        Logger.log(TAG_BANNER, "unbindViewHolderFromWindow")
        // Cancels unconditionally, unlike stopTask, so nothing fires after the holder leaves the
        // window.
        closeLoading()
        taskRunning.set(false)
        mainHandler.removeCallbacks(autoNextTask)
    }

    protected open fun bindCoverUI2(coverUrl: String?, backgroundUrl: String?, videoStyle: Int) {
        Logger.log(TAG_BANNER, "bindCoverUI($coverUrl)")
        // With no cover URL nothing loads, including the style-1 background, and the loading hooks
        // are not called.
        if (coverUrl == null || coverUrl.isEmpty()) {
            return
        }
        // Only style 1 shows a separate background image in coverImage; other styles leave it as
        // it is.
        if (bannerStyle == 1) {
            Glide.with(callback.getHostActivity()).load(backgroundUrl).apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(coverImage)
        }


        // Shows the cover view and the loading state before the request, and both listener
        // outcomes end it through onCoverLoadComplete2. The trailing clearOnDetach makes Glide
        // clear the request when coverShowImage is detached.
        onCoverLoadStart()
        Glide.with(callback.getHostActivity()).load(coverUrl)
            .apply(requestOptions)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onCoverLoadComplete2(false)
                    // Returning false lets Glide continue its default failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {


                    // Returning false lets Glide set the drawable on coverShowImage as usual.
                    onCoverLoadComplete2(true)
                    return false
                }


            })
            .into(coverShowImage).clearOnDetach()
    }


    /**
     * Empty hook that the video subclass overrides to set up per-item playback once the holder is
     * attached.
     */
    open fun onBindToWindow() {
    }

    fun bindViewHolder(item: VipSubBanner) {
        Logger.log(TAG_BANNER, "bindViewHolder")
        // The tag is written first, so getItemData works in onBindToWindow and anywhere else after
        // binding.
        writeItemData(this.itemView, item)
        bindCoverUI2(item.coverUri, item.pageCover, 1)
        // This runs after initLayoutParams, so it overrides the style-2 forced visibility: empty
        // button text hides the button in every style.
        if (item.tab_button_text.isNullOrEmpty()) {
            tryButton.visibility = View.GONE
        } else {
            tryButton.visibility = View.VISIBLE
            tryButton.text = item.tab_button_text
        }
        titleView.text = item.banner_title
    }


    /**
     * The base ignores isOnPause and cancels any pending advance, whether or not the host is
     * visible.
     */
    open fun pauseTask(isOnPause: Boolean) {
        Logger.log(TAG_BANNER, "pauseTask")
        if (taskRunning.getAndSet(false)) {
            mainHandler.removeCallbacks(autoNextTask)
        }
    }


    protected open fun closeLoading() {
        Logger.log(TAG_BANNER, "closeLoading")
    }


    /**
     * Called on both success and failure; a subclass can keep the loading state by overriding
     * closeLoading.
     */
    protected open fun onCoverLoadComplete2(success: Boolean) {
        Logger.log(TAG_BANNER, "onCoverLoadComplete($success)")
        closeLoading()
    }


    protected open fun onCoverLoadStart() {
        Logger.log(TAG_BANNER, "onCoverLoadStart")
        coverShowImage.show()
        showLoading()
    }

    fun getItemData() = readItemData(itemView)

    protected fun getCoverImage() = coverShowImage

    /**
     * Read from the callback on each access, so it reflects the page's current visibility.
     */
    protected val isHostVisible
        get() = callback.isPageVisible()

    fun initLayoutParams(topOffset: Int){
        Logger.log(TAG_BANNER, "init layoutParams")
        when (bannerStyle) {
            0 -> {
                // Style 0: the width is the display width less dp2px(32), and the height is that
                // width times 0.50145775. For example, with a 1080 px display and dp2px(32)
                // returning 96, the width is 984 and the height is 493.
                val screenWidth = getViewWidth(itemView.findViewById(R.id.mtsub_vip__ttv_banner_layout))
                itemView.findViewById<RoundedFrameLayout>(R.id.mtsub_vip__ttv_banner_layout).apply {
                    (this.layoutParams).width = screenWidth - DensityUtil.dp2px(32)
                    (this.layoutParams).height =
                        ((screenWidth - DensityUtil.dp2px(32)) * 0.50145775f).toInt()
                    getRadius(this, 0).toFloat().let { setCornerRadii(it, it, it, it) }
                }
            }
            1 -> {
                val screenWidth = getViewWidth(itemView.findViewById(R.id.mtsub_vip__ttv_banner_layout))
                itemView.findViewById<RoundedFrameLayout>(R.id.mtsub_vip__ttv_banner_layout).apply {
                    (this.layoutParams).width = screenWidth
                    // With a nonzero topOffset, the frame fills the screen height minus that
                    // offset; otherwise the height is the width times 1.1146667, so a width of
                    // 1080 gives 1203.
                    if (topOffset != 0) {
                        // allViewHeight
                        this.layoutParams.height = ScreenUtils.getScreenHeight(context) - topOffset
                    } else {
                        this.layoutParams.height = (screenWidth * 1.1146667f).toInt()
                    }

                    // The RecyclerView, when given, is set to the same height, so list and item
                    // heights match.
                    recyclerView?.layoutParams?.height = this.layoutParams.height
                    Logger.log("allViewHeight", "mAllViewHeight:$topOffset")
                    // Only the last two radii are rounded; the first two are zero.
                    getRadius(this, 1).toFloat()
                        .let { setCornerRadii(0f, 0f, it, it) }
                }
                itemView.findViewById<MtSubGradientBackgroundLayout>(R.id.mtsub_vip__tv_banner_bottom).visibility =
                    View.VISIBLE
            }
            2 -> {
                // Style 2: the width is the display width less three times dp2px(24), plus one
                // dp2px(24) start margin. For example, 1080 with dp2px(24) returning 72 gives a
                // width of 864 and a height of 610.
                val screenWidth = getViewWidth(itemView.findViewById(R.id.mtsub_vip__ttv_banner_layout))
                itemView.findViewById<RoundedFrameLayout>(R.id.mtsub_vip__ttv_banner_layout).apply {
                    (this.layoutParams).width = screenWidth - 3 * DensityUtil.dp2px(24)
                    val margin =
                        (this.layoutParams) as ViewGroup.MarginLayoutParams
                    // The cast throws unless the frame's params are MarginLayoutParams, and
                    // reassigning layoutParams makes the view apply the new margin.
                    margin.marginStart = DensityUtil.dp2px(24)
                    this.layoutParams = margin
                    (this.layoutParams).height =
                        ((screenWidth - 3 * DensityUtil.dp2px(24)) * 0.7066381f).toInt()
                    getRadius(this, 2).toFloat().let { setCornerRadii(it, it, it, it) }
                }
                itemView.findViewById<TextView>(R.id.mtsub_vip__tv_banner_try).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.mtsub_vip__tv_banner_title).visibility =
                    View.VISIBLE
            }
        }
    }
}
