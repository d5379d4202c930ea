/*
 * Shows the portrait retake results: a rounded preview of the original photo, a gallery strip of
 * result thumbnails, and a large view of the selected result. The large view is two stacked image
 * views. A swipe loads the neighbouring result into the hidden view, cross-fades the two over 200
 * ms and swaps their roles when the fade ends. The gallery layout manager reports selection and
 * scroll state, which drive currentPos, the view model's current bean, the thumbnail red point and
 * the container size. Glide listeners record each result's drawn size by position so the container
 * can be resized once the selected image is drawn.
 */
package com.talralor.genme.callerix.retake

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.callerix.AiRetakeTracker
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.widget.SwipeImageView
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.glide.transformation.PreloadListener
import com.talralor.genme.utils.MainHandlerUtils
import com.talralor.genme.utils.StatusBarUtil
import com.talralor.genme.utils.dp
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.runOnLayout
import com.talralor.genme.utils.show
import com.talralor.genme.utils.updateSize
import com.talralor.genme.utils.network.NetworkStateCallback
import com.talralor.genme.widget.recyclerView.layoutManager.GalleryLayoutManager
import pagetransform.GalleryPageTransformer
import app.prefs.AppConfigStore

class RetakePortraitFragment : RetakeBaseFragment(),
    NetworkStateCallback {

    override fun getTrackPage(): String {
        return "RetakePortraitFragment"
    }

    /**
     * Automatic tracking is off; exposure is sent explicitly through CalleRixTracker when the
     * result list arrives and whenever scrolling reaches state 0.
     */
    override fun isAutoTrackEnabled(): Boolean {
        return false
    }

    override fun isTitleBarVisible(): Boolean = true

    companion object {
        /**
         * 创建实例
         * @param extras Bundle
         * @return RetakePortraitFragment
         */
        fun newInstance(extras: Bundle?): RetakePortraitFragment {
            return RetakePortraitFragment().apply {
                arguments = extras
            }
        }
    }

    /**
     * Scoped to the activity, so the instance is shared with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<RetakePortrialtViewModel>()

    private var contentContainer: View? = null
    private var primaryImage: AppCompatImageView? = null
    private var secondaryImage: AppCompatImageView? = null
    private var swipeImage: SwipeImageView? = null
    private var recyclerView: RecyclerView? = null
    private var mainImage: AppCompatImageView? = null
    private var createAgainButton: View? = null
    private var adapter: RetakePortraitRvAdapter? = null

    /**
     * Every image this fragment loads goes through this pipeline: centre crop, then 40dp rounding
     * on all four corners.
     */
    private val requestOptions = RequestOptions()
        .transform(
            CenterCrop(),
            GranularRoundedCorners(
                40.dp.toFloat(),
                40.dp.toFloat(),
                40.dp.toFloat(),
                40.dp.toFloat()
            )
        )
    /**
     * Width and height, either possibly null, of each drawn result keyed by adapter position;
     * filled by loadImage and read by updateContainerSize for currentPos only.
     */
    private val imageSizes = mutableMapOf<Int, Pair<Int?, Int?>>()
    /**
     * Drawn drawable per adapter position, written in loadImage's listener.
     */
    private val imageDrawables = mutableMapOf<Int, Drawable?>()
    private var galleryLayoutManager: GalleryLayoutManager? = null

    /**
     * Only one fade runs at a time; each new fade cancels the previous one first.
     */
    private var alphaAnimator: ValueAnimator? = null

    /**
     * Set when scroll state 1 is reported and cleared at state 0; it decides whether a selection
     * reloads the large image.
     */
    private var fromRvScroll: Boolean = false
    /**
     * Adapter position of the selected result; it survives new list emissions, so a shorter list
     * can leave it out of range, which getOrNull turns into null.
     */
    private var currentPos: Int = 0

    /**
     * The two fields swap views after each completed or cancelled fade, so neither is tied to
     * primaryImage or secondaryImage.
     */
    private var visibleImage: AppCompatImageView? = null
    private var hiddenImage: AppCompatImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: initObservers uses the views and visibleImage set by initViews, and
        // initData starts loading only after the observer is attached.
        val view = inflater.inflate(R.layout.fragment_retake_portrait, container, false)
        initViews(view)
        initObservers()
        initData()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.adjustStatusBar(view)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        contentContainer = view.findViewById(R.id.content_container)
        actionButton = view.findViewById(R.id.btn_action)
        primaryImage = view.findViewById(R.id.iv_primary)
        secondaryImage = view.findViewById(R.id.iv_secondary)
        swipeImage = view.findViewById(R.id.iv_swipe)
        recyclerView = view.findViewById(R.id.recyclerView)
        mainImage = view.findViewById(R.id.ivMainImage)
        createAgainButton = view.findViewById(R.id.btn_create_again)

        actionButton?.onClick { onActionClick() }
        createAgainButton?.onClick { requestCreateAgain() }
        // Primary starts as the visible image and secondary as the spare that receives the next
        // swipe's image.
        visibleImage = primaryImage
        hiddenImage = secondaryImage
        // Swiping left moves to the next position (currentPos + 1); swiping right moves to the
        // previous one.
        swipeImage?.onSwipeLeft = {
            scrollToAdjacent(false)
        }
        swipeImage?.onSwipeRight = {
            scrollToAdjacent(true)
        }
    }

    private fun requestCreateAgain() {
        AiRetakeTracker.trackAiRetakeGenerateAgain()
        // loadResult runs either before the pay step is skipped or after the dialog is dismissed.
        showPayDialog(
            onBeforeSkipPay = {
                loadResult()
            },
            onShowLoading = {
                showLoading(true)
            },
            onAfterDismiss = {
                MainHandlerUtils.post {
                    loadResult()
                }
            }
        )
    }

    /**
     * Triggers the back view's click and always reports true.
     */
    override fun isDataLoadDeferred(): Boolean {
        backView?.performClick()
        return true
    }

    private fun initData() {
        loadPreviewImage()
        viewModel.loadData()
    }

    private fun setupRecyclerView() {
        val transformer = CompositePageTransformer()
        transformer.addTransformer(GalleryPageTransformer())
        // With no item animator, adapter updates such as clearing a red point redraw without
        // change animations.
        recyclerView?.itemAnimator = null
        galleryLayoutManager = GalleryLayoutManager(0).also {
            it.attachToRecyclerView(recyclerView, 0)
        }
        // Auto-select makes the layout manager report the item it settles on through the listener
        // below.
        galleryLayoutManager?.setAutoSelect(true)
        galleryLayoutManager?.setOnItemSelectedListener { recyclerView, view, position ->
            onItemSelected(recyclerView, view, position)
        }
        galleryLayoutManager?.setOnScrollStateListener { state ->
            onScrollStateChanged(state)
        }
    }

    private fun onScrollStateChanged(state: Int) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("scroll_>setOnScrollStateListener state=$state  currentPos=$currentPos")
        }
        // State 0 is treated as scrolling settled: refresh the red point and container for
        // currentPos and report an exposure; state 1 marks a user drag. Other states are ignored.
        when (state) {
            0 -> {
                updateAdapterSelection()
                updateContainerSize()
                CalleRixTracker.trackRetakeExposure(
                    entrance = "ai_retake",
                    retakeCount = resultViewModel.getRetakeCount()
                )
                fromRvScroll = false
            }

            1 -> {
                fromRvScroll = true
            }
        }
    }

    private fun onItemSelected(recyclerView: RecyclerView?, view: View?, position: Int) {
        currentPos = position
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("scroll_>setOnItemSelectedListener position=$currentPos fromRvScroll=${fromRvScroll}")
        }
        resultViewModel.currentBean = adapter?.data?.getOrNull(position)
        // Only a drag reloads the large image here; swipes and taps already loaded their image
        // before scrolling. Example: dragging to position 3 loads bean 3 into visibleImage and
        // hides the spare view at once, without a fade.
        if (fromRvScroll) {
            loadImage(visibleImage, adapter?.data?.getOrNull(position)?.url, position)
            visibleImage?.alpha = 1f
            visibleImage?.show()
            hiddenImage?.hide()
        }

        resultViewModel.currentBean = adapter?.data?.getOrNull(currentPos)
        updateAdapterSelection()
    }

    private fun loadImage(imageView: AppCompatImageView?, url: String?, pos: Int) {
        // A missing view or URL skips the load, leaving the view with whatever it showed before.
        val image = imageView ?: return
        val loadUrl = url ?: return
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("RetakePortraitVpAdapter->w=AAAA")
        }
        GlideExt.getRequestManager(this)
            ?.load(loadUrl)
            ?.listener(object : PreloadListener() {
                override fun onUrlDrawn(
                    model: String,
                    width: Int?,
                    height: Int?,
                    drawable: Drawable?
                ) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("RetakePortraitVpAdapter->w=$width h=$height pos=$pos")
                    }
                    // Runs when Glide draws the image; the size is stored under pos, not
                    // currentPos, so a late load for another position only resizes the container
                    // when it matches the current selection.
                    imageDrawables[pos] = drawable
                    imageSizes[pos] = width to height
                    updateContainerSize()
                }
            })
            ?.apply(requestOptions)
            ?.into(image)
    }

    private fun scrollToAdjacent(forward: Boolean) {
        // Example: at currentPos 2, forward gives 1 and backward gives 3.
        val newPosition = if (forward) currentPos - 1 else currentPos + 1
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("scrollToPosition->currentPos=${currentPos} newPos=$newPosition")
        }
        // Past either end of the list the swipe does nothing.
        val bean = adapter?.data?.getOrNull(newPosition) ?: return
        // Cancelling runs the old fade's end listener, which swaps visibleImage and hiddenImage,
        // so the next line loads into the view that is hidden now.
        alphaAnimator?.cancel()
        loadImage(hiddenImage, bean.url, newPosition)
        crossFadeImages(visibleImage, hiddenImage)
        // currentPos changes only when the layout manager reports the new selection.
        recyclerView?.smoothScrollToPosition(newPosition)
    }

    private fun crossFadeImages(fromView: AppCompatImageView?, toView: AppCompatImageView?) {
        fromView?.show()
        toView?.show()
        alphaAnimator?.cancel()
        // The animated value v runs 0 to 1; the outgoing view gets alpha 1 - v and the incoming
        // one v, so at v = 0.25 they are 0.75 and 0.25.
        alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator?.addUpdateListener {
            val currentValue = it.animatedValue as Float
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("startAnimator- currentValue=$currentValue ")
            }
            fromView?.alpha= (1 - currentValue).coerceIn(0f, 1f)
            toView?.alpha= currentValue.coerceIn(0f, 1f)
        }
        alphaAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("startAnimator- onAnimationStart ")
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("startAnimator- onAnimationEnd ")
                }
                // Final alphas are forced and the roles swapped on both normal end and cancel.
                fromView?.alpha = 0f
                toView?.alpha = 1f
                visibleImage = toView
                hiddenImage = fromView
            }
        })
        alphaAnimator?.interpolator = LinearInterpolator()
        alphaAnimator?.duration = 200
        alphaAnimator?.start()
    }

    // Fits the result container to the loaded size of the current image, within the content area.
    private fun updateContainerSize() {
        // Does nothing until the current position's image has reported a size, and also when its
        // width is null.
        val size = imageSizes[currentPos] ?: return
        if (size.first != null) {
            // Deferred to layout so the content container's width and height are measured before
            // they bound the new size.
            contentContainer?.runOnLayout {
                imageContainer?.updateSize(
                    contentContainer?.width,
                    contentContainer?.height,
                    size.first,
                    size.second
                )
            }
        }
    }

    private fun loadPreviewImage() {
        val uri = AppConfigStore.retakeOriginPath
        // With an empty origin path the preview stays untouched.
        if (uri.isNotEmpty()) {
            imageContainer?.show()
            // Preview loads into mainImage while it is hidden; showPreviewImage makes it visible.
            mainImage?.hide()
            GlideExt.getRequestManager(this)
                ?.load(uri)
                ?.apply(requestOptions)
                ?.into(mainImage ?: return)
        }
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
    }

    private fun updateAdapterSelection() {
        // Clears the unread marker of the selected thumbnail.
        adapter?.hideRedPoint(currentPos)
    }

    override fun initObservers() {
        // The layout manager must be attached before the base observers run and before any list
        // arrives.
        setupRecyclerView()
        super.initObservers()
        resultViewModel.resultListLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Every result except the first is marked unread, so each new emission resets the red
            // points.
            it.forEachIndexed { index, resultImageBean ->
                if (index != 0) {
                    resultImageBean.unRead = true
                }
            }
            // A fresh adapter is built for every emission; a thumbnail tap shows the tapped result
            // directly, without fade, then scrolls to it.
            setPortraitAdapter(RetakePortraitRvAdapter { pos, bean ->
                resultViewModel.currentBean = bean
                visibleImage?.show()
                hiddenImage?.hide()
                loadImage(visibleImage, bean.url, pos)
                recyclerView?.smoothScrollToPosition(pos)
            })
            recyclerView?.adapter = getAdapter()
            getAdapter()?.setNewData(it)
            // Keeps the previous currentPos, so after a reload the same index is shown again if it
            // still exists.
            resultViewModel.currentBean = it.getOrNull(currentPos)
            CalleRixTracker.trackRetakeExposure(
                entrance = "ai_retake",
                retakeCount = resultViewModel.getRetakeCount()
            )
            loadImage(visibleImage, it.getOrNull(currentPos)?.url, currentPos)
        }
    }

    fun getAdapter(): RetakePortraitRvAdapter? = adapter
    fun setPortraitAdapter(adapter: RetakePortraitRvAdapter) {
        this.adapter = adapter
    }

    /**
     * Swaps from the original-photo preview to the current result view.
     */
    override fun showVisibleResult() {
        mainImage?.hide()
        visibleImage?.show()
    }

    /**
     * Reverse of showVisibleResult: the original photo replaces the current result view.
     */
    override fun showPreviewImage() {
        mainImage?.show()
        visibleImage?.hide()
    }
}
