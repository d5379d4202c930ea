/*
 * Shows album media one page at a time in a ViewPager2, using the activity-scoped album view model
 * as its data source. It also serves as the callback for the detail adapter, the shared-element
 * animator and the video seek bar. Subclasses supply view ids through getConfig, and onViewCreated
 * then resolves views, binds listeners and observes the media list; the first usable list builds
 * the adapter once. Every page selection runs through updatePageState, which refreshes the title,
 * current item, playback controls, seek position and confirm button. A pending page index set from
 * outside is applied when the adapter is built or the fragment is shown again, then cleared to -1.
 */
package com.talralor.genme.album.fragment.detail

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.album.ui2.AlbumDetailAdapter
import app.album.ui2.AlbumPictureViewHolder
import app.album2.fillSizeIfNeeded
import app.res.ResourceUtils
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.album.viewmodel.AlbumSelectionViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.baseapp.base.BaseFragment
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.TimeUtils
import com.talralor.genme.utils.animator.callback.ShareAnimatorCallback
import com.talralor.genme.utils.animator.callback.ViewPagerAnimatorCallback
import com.talralor.genme.utils.show
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.findViewByIdSafe
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.widget.seekbar.BaseSeekBar
import com.talralor.genme.widget.seekbar.ThumbTextSeekBar
import java.util.Locale
import ui.PageController

/**
 * Abstract base: a concrete subclass must provide getConfig and may override the open hooks
 * bindListeners, observeViewModel, initViews, onDetailPageSelected and publishCurrentMedia.
 */
abstract class AbsAlbumDetailFragment : BaseFragment(), AlbumDetailAdapter.Callback,
    ViewPagerAnimatorCallback<AlbumMedia>, View.OnClickListener,
    BaseSeekBar.OnProgressChangedListener {

    /**
     * Every id except layoutId is nullable, and all view fields resolved from these ids are used
     * only through safe calls afterwards.
     */
    data class AlbumDetailConfig(
        val layoutId: Int = R.layout.fragment_album_detail,
        val tvDetailProgressId: Int? = R.id.tv_detail_progress,
        val tvDetailVideoDurationId: Int? = R.id.tv_detail_video_duration,
        val llDetailProgressId: Int? = R.id.ll_detail_progress,
        val sbDetailVideoId: Int? = R.id.sb_detail_video,
        val clDetailBottomMenuId: Int? = R.id.cl_detail_bottom_menu,
        val vpAlbumDetailId: Int? = R.id.vp_album_detail,
        val iftDetailStartId: Int? = R.id.ift_detail_start,
        val btnDetailConfirmId: Int? = R.id.btn_detail_confirm,
    )

    /**
     * Called afresh on each lookup, both in initViews and in every onClick comparison.
     */
    abstract fun getConfig(): AlbumDetailConfig

    private var startIcon: IconFontView? = null

    private var progressLayout: LinearLayout? = null
    private var currentTimeText: TextView? = null

    private var totalTimeText: TextView? = null
    private var seekBar: ThumbTextSeekBar? = null

    private var bottomMenu: ConstraintLayout? = null
    private var viewPager: ViewPager2? = null

    private var confirmButton: Button? = null

    protected val albumViewModel: AlbumViewModel by activityViewModels()
    protected val previewViewModel: AlbumSelectionViewModel by activityViewModels()

    private var opts: RequestOptions = RequestOptions()

    /**
     * Total length for the current item; updatePageState resets it to 0 on every page change, and
     * null or 0 makes progressToTime return 0.
     */
    private var duration: Long? = null
    private var currentMedia: AlbumMedia? = null

    private var adapter: AlbumDetailAdapter? = null

    /**
     * Built on the first getTargetRect call and returned unchanged for every later call, whatever
     * item or position is asked for.
     */
    private var cachedRect: Rect? = null

    private var isPreviewing = false
    private var initialPosition: Int? = null
    /**
     * Stored by setPendingMedia and pushed into the adapter only on the non-immediate path of
     * checkCurrentPage, which runs when the fragment is shown again.
     */
    private var pendingMedia: List<AlbumMedia>? = null

    /**
     * -1 means nothing is pending; the layout listener in bindListeners waits for this value
     * before reporting the shown page.
     */
    private var pendingPageIndex: Int = -1
    private var isPageReady: Boolean = true

    /**
     * Makes the next onResume return early exactly once and then clears itself.
     */
    private var skipNextResume: Boolean = false
    /**
     * topMargin feeds the portrait target rect and adapter padding top; bottomMargin is added to
     * the bottom bar height in both.
     */
    private var topMargin = 0f.scaleInt()
    private var bottomMargin = 1f.scaleInt()

    /**
     * Posts the item at the pager's current index to the selection view model; nothing is posted
     * while no page is current. Assigning value directly needs the main thread, which the onClick
     * caller provides.
     */
    open fun publishCurrentMedia() {
        val current = getCurrentMedia() ?: return
        previewViewModel.getMediaEvent().value = current
    }

    protected fun getAdapter(): AlbumDetailAdapter? = adapter

    protected fun getViewPager2(): ViewPager2? = viewPager

    /**
     * The layout listener runs on each layout of the pager's inner RecyclerView, but acts only
     * once the pending index is -1: it then removes itself and calls notifyDetailShown for the
     * current item, so that notice comes only after checkCurrentPage has consumed the pending
     * index.
     */
    protected open fun bindListeners() {
        startIcon?.setOnClickListener(this)
        seekBar?.setOnProgressChangedListener(this)
        confirmButton?.setOnClickListener(this)
        getRecyclerView()?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (this@AbsAlbumDetailFragment.getPendingPageIndex() == -1) {
                    this@AbsAlbumDetailFragment.getRecyclerView()
                        ?.removeOnLayoutChangeListener(this)
                    this@AbsAlbumDetailFragment.getViewPager2()?.let { pager ->
                        this@AbsAlbumDetailFragment.notifyDetailShown(
                            pager.currentItem
                        )
                    }
                }
            }
        })
        // Fires for user swipes and for setCurrentItem alike, so every change of page goes through
        // updatePageState.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePageState(position)
            }
        })
    }

    /**
     * Bound to viewLifecycleOwner so observation stops with the view; each emission is filtered by
     * the initial position and handed to setupAdapter, which acts only on the first non-null list.
     */
    protected open fun observeViewModel() {
        albumViewModel.mediaListData.observe(viewLifecycleOwner) { data ->
            setupAdapter(
                albumViewModel.filterMediaByType(
                    getInitialPosition(), data
                )
            )
        }
    }

    /**
     * Pauses the activity's page controller, resets the zoom matrix of the holder at position, and
     * restores swiping and full opacity on the pager.
     */
    protected fun resetPageState(position: Int) {
        PageController.resolve(activity)?.onPause()
        pauseItemAt(position)
        isPageReady = false
        viewPager?.isUserInputEnabled = true
        viewPager?.alpha = 1f
    }

    /**
     * The position argument is not used; the answer is always the item on the pager's current
     * page.
     */
    override fun getItem(position: Int): AlbumMedia? {
        return getCurrentMedia()
    }

    /**
     * ViewPager2 keeps its internal RecyclerView as child 0; null is returned when the pager is
     * missing or that child has another type.
     */
    override fun getRecyclerView(): RecyclerView? {
        val child = viewPager?.getChildAt(0) ?: return null
        return if (child is RecyclerView) child else null
    }

    override fun getItemView(viewHolder: RecyclerView.ViewHolder): View? {
        return null
    }

    override fun getViewPager(): ViewPager2? = viewPager

    /**
     * Only picture holders expose an image view to the animator; every other holder type yields
     * null.
     */
    override fun getImageView(viewHolder: RecyclerView.ViewHolder): ImageView? {
        return if (viewHolder is AlbumPictureViewHolder) {
            viewHolder.pictureView
        } else {
            null
        }
    }

    /**
     * Same pair for any view: (screenHeight, statusBarHeight) in portrait, the two values swapped
     * otherwise.
     */
    override fun getViewSize(view: View): Pair<Int, Int> {
        return if (albumViewModel.isPortrait) {
            Pair(albumViewModel.screenHeight, albumViewModel.statusBarHeight)
        } else {
            Pair(albumViewModel.statusBarHeight, albumViewModel.screenHeight)
        }
    }

    /**
     * Rect fields are filled as left, top, right, bottom. In portrait, with topMargin 0,
     * headerHeight 120, bottomMargin 3 and bottomBarHeight 150, the result is (0, 120, 0, 153); in
     * landscape it is (itemWidth, headerHeight, itemHeight, bottomSpaceHeight).
     */
    override fun getTargetRect(item: AlbumMedia, position: Int, count: Int): Rect {
        return cachedRect ?: Rect().also {
            cachedRect = it
            if (albumViewModel.isPortrait) {
                it.set(
                    0,
                    topMargin + albumViewModel.headerHeight,
                    0,
                    bottomMargin + albumViewModel.bottomBarHeight
                )
            } else {
                it.set(
                    albumViewModel.itemWidth,
                    albumViewModel.headerHeight,
                    albumViewModel.itemHeight,
                    albumViewModel.bottomSpaceHeight
                )
            }
        }
    }

    /**
     * Reports the item's stored width and height as its original size.
     */
    override fun AlbumMedia.getOriginalWidth(): Int {
        return width
    }

    override fun AlbumMedia.getOriginalHeight(): Int {
        return height
    }

    override fun getScaleType(): ImageView.ScaleType {
        return ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Forces both the start and target scale types in the preview info to CENTER_CROP for every
     * item, independent of the FIT_CENTER that getScaleType reports.
     */
    override fun onPreviewInfoReady(
        preViewInfoBean: PreViewInfoBean,
        shareAnimatorBean: AlbumMedia,
        position: Int,
        count: Int
    ) {
        preViewInfoBean.scaleType = ImageView.ScaleType.CENTER_CROP
        preViewInfoBean.targetScaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun getController(): ShareAnimatorCallback? {
        return ShareAnimatorCallback.fromObject(activity)
    }

    override fun getCurrentView(): View? {
        return view
    }

    /**
     * Both animator position hooks end in resetPageState; onPositionChanged runs the inherited
     * behaviour first.
     */
    override fun setCurrentPosition(position: Int) {
        resetPageState(position)
    }

    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)
        resetPageState(position)
    }

    override fun animateEnterPage(
        callback: ShareAnimatorCallback,
        position: Int
    ) {

    }

    override fun shouldAnimatePager(): Boolean {
        return false
    }

    override fun animateExitPage(
        callback: ShareAnimatorCallback,
        position: Int
    ) {

    }

    override fun onImageReleased() {
        if (ShareAnimatorCallback.fromObject(activity)?.isAnimating() == true) return
        BaseActivity.isFastClick(300)
    }

    override fun isAvailable(): Boolean {
        return isPreviewing
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getConfig().layoutId, container, false)
    }

    /**
     * Views must be resolved before listeners bind and before observation can attach an adapter to
     * viewPager. The entry animation starts here only when direct detail mode is off.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        if (!albumViewModel.isDirectDetailEnabled) {
            onAnimationStart()
        }
        bindListeners()
        observeViewModel()
    }

    protected open fun initViews(view: View) {
        progressLayout = findViewByIdSafe<View>(getConfig().llDetailProgressId, view) as LinearLayout?
        currentTimeText = findViewByIdSafe<View>(getConfig().tvDetailProgressId, view) as TextView?
        totalTimeText = findViewByIdSafe<View>(getConfig().tvDetailVideoDurationId, view) as TextView?
        seekBar = findViewByIdSafe<View>(getConfig().sbDetailVideoId, view) as ThumbTextSeekBar?
        bottomMenu = findViewByIdSafe<View>(getConfig().clDetailBottomMenuId, view) as ConstraintLayout?

        viewPager = findViewByIdSafe<View>(getConfig().vpAlbumDetailId, view) as ViewPager2?
        viewPager?.setOffscreenPageLimit(1)

        startIcon = findViewByIdSafe<View>(getConfig().iftDetailStartId, view) as IconFontView?
        val args = albumViewModel.optionalArgs
        // The confirm button is looked up only when the args ask for it; otherwise it stays null
        // and every confirm call is a no-op.
        if (args.needShowDetailConfirmButton) {
            confirmButton = findViewByIdSafe<View>(getConfig().btnDetailConfirmId, view) as Button?
            if (args.btnDetailConfirmStr == null) {
                if (args.btnDetailConfirmResId != 0) {
                    confirmButton?.setText(args.btnDetailConfirmResId)
                }
            } else {
                confirmButton?.text = args.btnDetailConfirmStr
            }
        }
    }

    override fun getOrientation2(): Int {
        return albumViewModel.optionalArgs.getOrientation()
    }

    /**
     * Portrait builds the adapter through setupHorizontalAdapter, any other orientation through
     * setupVerticalAdapter. Then checkCurrentPage runs with its defaults, no animation and
     * immediate, to jump to a pending index.
     */
    private fun setupAdapter(data: List<AlbumMedia>?) {
        data ?: return
        if (adapter != null) {
            return
        }
        val isVertical = albumViewModel.isPortrait
        if (isVertical) {
            setupHorizontalAdapter(data)
        } else {
            setupVerticalAdapter(data)
        }
        checkCurrentPage()
    }

    /**
     * The data is copied into a new mutable list, so the adapter never shares the observed list.
     * Item size is statusBarHeight by screenHeight minus headerHeight. With topMargin 0,
     * bottomMargin 3 and bottomBarHeight 150, padding is (0, 0, 0, 153) and adapter topMargin
     * becomes 0 - 153 = -153.
     */
    private fun setupHorizontalAdapter(data: List<AlbumMedia>) {
        val detailAdapter = AlbumDetailAdapter(context, data.toMutableList(), this)
        detailAdapter.itemWidth = albumViewModel.statusBarHeight
        detailAdapter.itemHeight = albumViewModel.screenHeight - albumViewModel.headerHeight
        detailAdapter.sizeFixed = true
        detailAdapter.padding = (
            Rect(
                0,
                topMargin,
                0,
                bottomMargin + albumViewModel.bottomBarHeight
            )
        )
        detailAdapter.topMargin = detailAdapter.padding.top - detailAdapter.padding.bottom
        adapter = detailAdapter
        viewPager?.adapter = detailAdapter
    }

    /**
     * Item width subtracts both side paddings from screenHeight, e.g. 2000 - 100 - 100 = 1800.
     * Item height is statusBarHeight minus headerHeight. Padding top is 0, so adapter topMargin is
     * minus bottomSpaceHeight.
     */
    private fun setupVerticalAdapter(data: List<AlbumMedia>) {
        val detailAdapter = AlbumDetailAdapter(context, data.toMutableList(), this)
        detailAdapter.itemWidth = (
            albumViewModel.screenHeight -
                    albumViewModel.itemWidth -
                    albumViewModel.itemHeight
        )
        detailAdapter.itemHeight = albumViewModel.statusBarHeight - albumViewModel.headerHeight
        detailAdapter.sizeFixed = true
        detailAdapter.padding = (
            Rect(
                albumViewModel.itemWidth,
                0,
                albumViewModel.itemHeight,
                albumViewModel.bottomSpaceHeight
            )
        )
        detailAdapter.topMargin = detailAdapter.padding.top - detailAdapter.padding.bottom
        adapter = detailAdapter
        viewPager?.adapter = detailAdapter
    }

    /**
     * Does nothing without a pager or a pending index. The non-immediate path first swaps in
     * pendingMedia. When the pager already sits on the target, setCurrentItem raises no selection,
     * so updatePageState is called directly. The jump then happens without smooth scrolling.
     * Clearing the index last also lets the layout listener fire.
     */
    private fun checkCurrentPage(animate: Boolean = false, immediate: Boolean = true) {
        val pager = viewPager ?: return
        if (pendingPageIndex == -1) {
            return
        }
        if (!immediate) {
            pendingMedia?.let { adapter?.setData(it) }
        }
        if (pager.currentItem == pendingPageIndex) {
            updatePageState(pendingPageIndex)
        }
        pager.setCurrentItem(pendingPageIndex, false)
        if (animate) {
            onAnimationStart()
            notifyDetailShown(pendingPageIndex)
        }
        pendingPageIndex = -1
    }

    /**
     * On show, marks the page ready and applies the pending page and media, animating only when
     * isAvailable is true; on hide, the view model is told to suppress direct detail.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            isPageReady = true
            checkCurrentPage(isAvailable(), false)
        } else {
            albumViewModel.setDirectDetailSuppressed(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        if (!isHidden) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Clicks are dropped whenever BaseActivity.isFastClick(300) returns true. Only the confirm id
     * is handled; start icon clicks reach here but match no branch.
     */
    override fun onClick(v: View?) {
        if (BaseActivity.isFastClick(300)) {
            return
        }
        when (v?.id) {
            getConfig().btnDetailConfirmId -> {
                publishCurrentMedia()
            }
        }
    }

    /**
     * Does nothing while duration is null; right after a page change duration is 0, so both texts
     * show the formatted zero.
     */
    private fun updateTimeText(position: Long) {
        val total = duration ?: return
        val totalText = TimeUtils.formatMillis(total)
        val currentText = TimeUtils.formatMillis(position)
        currentTimeText?.text = currentText
        totalTimeText?.text = totalText
    }

    /**
     * Null and zero both count as no usable duration.
     */
    private fun hasValidDuration(): Boolean = duration != null && duration != 0L

    /**
     * Maps progress linearly onto the duration: progress 25 of max 100 with duration 60000 gives
     * 15000. It returns 0 without a valid duration or seek bar.
     */
    private fun progressToTime(progress: Int): Long {
        if (!hasValidDuration()) {
            return 0L
        }
        val max = seekBar?.max
        val total = duration
        return if (max == null || total == null) {
            0L
        } else {
            ((1f * progress / max) * total).toLong()
        }
    }

    /**
     * The title gets the 1-based page number and list size: position 2 in a 10-item list yields
     * arguments 3 and 10. The hook runs before the per-page reset; the seek bar is zeroed without
     * notifying the listener, and confirm is disabled once the current item is already selected.
     */
    private fun updatePageState(position: Int) {
        adapter?.dataList?.let { data ->
            val titleData = albumViewModel.titleData
            val title = ResourceUtils.getString(R.string.album_details_fragment_title)
            titleData.setValue(
                String.format(
                    Locale.ENGLISH, title,
                    position + 1, data.size
                )
            )
            currentMedia = data[position]
        }
        onDetailPageSelected(position)
        isPageReady = false
        duration = 0L
        updateViewVisibility(currentMedia?.type)
        updateTimeText(0L)
        seekBar?.setProgressNoListener(0f)
        confirmButton?.isEnabled = !previewViewModel.selectedMedia.contains(getCurrentMedia())
    }

    /**
     * Returns early once the fragment is no longer added; a null type hides all three controls.
     */
    private fun updateViewVisibility(type: Int?) {
        if (!isAdded) return
        // Only video items show the playback controls
        if (type == 1) {
            startIcon?.let { show(it) }
            seekBar?.let { show(it) }
            progressLayout?.let { show(it) }
        } else {
            startIcon?.let { hide(it) }
            seekBar?.let { hide(it) }
            progressLayout?.let { hide(it) }
        }
    }

    override fun onProgressUpdated(position: Int, progress: Float) {

    }

    /**
     * fromUser is not checked, so every reported change refreshes the time text from the mapped
     * progress.
     */
    override fun onProgressChanged(
        fromUser: Boolean,
        progress: Int,
        progressFloat: Float
    ) {
        updateTimeText(progressToTime(progress))
    }

    override fun onStopTracking(progress: Int, progressFloat: Float) {
        progressToTime(progress)
    }

    /**
     * Open hook run from updatePageState for each selected page; by default it fills in the
     * current item's size.
     */
    open fun onDetailPageSelected(pos: Int) {
        handleConfirm()
    }

    /**
     * Acts on the item at the pager's current index and does nothing when no page is current.
     */
    private fun handleConfirm() {
        val cur = getCurrentMedia() ?: return
        cur.fillSizeIfNeeded()
    }

    /**
     * Null when the index is -1 or no adapter exists.
     */
    fun getCurrentMedia(): AlbumMedia? {
        val pos = getCurrentPageIndex()
        if (pos == -1) {
            return null
        }
        return adapter?.getItem(pos)
    }

    /**
     * -1 for an empty adapter or a missing pager. With no adapter the count check compares null
     * with 0 and fails, so the pager's current item is returned.
     */
    fun getCurrentPageIndex(): Int {
        if (adapter?.getItemCount() == 0) {
            return -1
        }
        return viewPager?.currentItem ?: -1
    }

    /**
     * Only stores the values: initialPosition filters the observed media list and pendingMedia is
     * applied on the next show.
     */
    fun setPendingMedia(pendingMedia: List<AlbumMedia>?, position: Int?) {
        this.pendingMedia = pendingMedia
        this.initialPosition = position
    }

    /**
     * Ignores -1 and positions with no laid-out holder; only picture holders have their image
     * matrix reset.
     */
    fun pauseItemAt(position: Int) {
        if (position == -1) {
            return
        }
        val holder = getRecyclerView()?.findViewHolderForLayoutPosition(position) ?: return
        if (holder is AlbumPictureViewHolder) {
            holder.resetImageMatrix()
        }
    }

    /**
     * May be set before the adapter exists or while the fragment is hidden; checkCurrentPage
     * consumes it and sets it back to -1.
     */
    fun setPendingPageIndex(position: Int) {
        pendingPageIndex = position
    }

    fun getPendingPageIndex(): Int = pendingPageIndex

    fun getInitialPosition(): Int? = initialPosition

    fun refreshVisibility() {
        updateViewVisibility(initialPosition)
    }

    companion object
}
