/*
 * Shows one media type's thumbnails from an activity-scoped album view model in a grid, and
 * supplies the data a shared-element preview animation needs when a thumbnail is clicked. The
 * mediaListData observer drives the list. Its first emission builds the grid and adapter through
 * setupRecyclerView, and later emissions only swap the items. Separate observers for loading and
 * visibility reset the scroll position and the bottom padding. Clicks start a preview only while
 * selectMode is true, and selectedPosition, written by setTargetPosition, is reapplied when the
 * fragment is shown again.
 */
package com.talralor.genme.album.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.album.viewmodel.AlbumSelectionViewModel
import com.talralor.genme.baseapp.base.BaseBindingFragment
import com.talralor.genme.common.adapter.SpacingItemDecoration
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.utils.animator.callback.ShareAnimatorCallback
import com.talralor.genme.utils.animator.callback.ShareAnimatorFragmentRecyclerViewCallback
import com.talralor.genme.utils.showSelectedCount
import com.talralor.genme.utils.toIntRounded
import app.album.binding.AlbumThumbBinding
import ui.AlbumSelectionListener
import ui.MediaActionListener
import ui.PageController
import app.album.ui.AlbumThumbAdapter
import app.res.ResourceUtils
import density.DensityUtils

/**
 * Acts as the animator callback with AlbumMedia as the item type, so the animator reads item
 * sizes, image views, scale types and positions through the overrides below.
 */
class AlbumThumbFragment :
    BaseBindingFragment<AlbumThumbBinding>(),
    MediaActionListener,
    ShareAnimatorFragmentRecyclerViewCallback<AlbumMedia> {

    companion object {
        /**
         * The "media_type" key must match the one onBindingCreated reads back.
         */
        fun newInstance(mediaType: Int): AlbumThumbFragment {
            val args = Bundle().apply { putInt("media_type", mediaType) }
            return AlbumThumbFragment().apply {
                arguments = args
            }
        }

        /**
         * Computed once from 4dp to pixels and passed as both of the first two spacing arguments
         * of the decoration.
         */
        private val itemSpacing: Int = DensityUtils.dpToPx(4f)
    }

    /**
     * Holds the list filtered from the latest mediaListData emission; it stays null until the
     * first emission.
     */
    private var mediaList: List<AlbumMedia>? = null
    private lateinit var adapter: AlbumThumbAdapter

    /**
     * Starts as NO_POSITION; setTargetPosition writes it and onHiddenChanged reapplies it.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Read by isAvailable; while false, handleMediaClick returns false and onHiddenChanged does
     * not reapply the position.
     */
    var selectMode = false

    /**
     * [AlbumViewModel] is lazily initialized to ensure the ViewModel is only created
     * when first accessed.
     * */
    private val albumViewModel: AlbumViewModel by activityViewModels()
    /**
     * Shared with the activity; refillAdapter reads selectedMedia from it and the visibility
     * observer reads selectedState.
     */
    private val thumbViewModel: AlbumSelectionViewModel by activityViewModels()

    /**
     * The [mediaType] determines which type of media is displayed.
     * */
    private var mediaType: Int? = null
    /**
     * Read-only view of mediaType, which stays null until onBindingCreated runs.
     */
    val mediaTypeValue: Int?
        get() = mediaType

    /**
     * The media list currently shown.
     * */
    fun getMediaList(): List<AlbumMedia>? = mediaList

    // Returns null until the list has been set up.
    private fun adapterOrNull(): AlbumThumbAdapter? =
        if (::adapter.isInitialized) adapter else null

    /**
     * Reached only when the adapter is not yet initialized, so the decoration and adapter are
     * attached on the first emission only.
     */
    private fun setupRecyclerView(list: List<AlbumMedia>, binding: AlbumThumbBinding) {
        val columnCount = albumViewModel.columnCount
        val layoutManager = binding.rvAlbumThumbs.layoutManager
        // The column count sets the grid's span only when the layout uses a GridLayoutManager; it
        // also goes to the adapter.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount = columnCount
        }

        // The expansion height becomes the decoration's third argument, truncated by toInt.
        val additionalOtherHeight =
            ResourceUtils.getDimension(R.dimen.fragment_select_media_expansion_height)

        binding.rvAlbumThumbs.addItemDecoration(
            SpacingItemDecoration(
                itemSpacing,
                itemSpacing,
                additionalOtherHeight.toInt()
            )
        )

        adapter = AlbumThumbAdapter(
            list,
            this@AlbumThumbFragment,
            albumViewModel.isPortrait,
            columnCount,
            albumViewModel.optionalArgs
        )
        // The safe cast leaves selectionListener null when the activity does not implement
        // AlbumSelectionListener.
        adapter.selectionListener = activity as? AlbumSelectionListener
        adapter.setViewModel(albumViewModel)
        binding.rvAlbumThumbs.adapter = adapter
    }

    /**
     * Redraws the picked item's checked state; nothing happens before the adapter exists.
     */
    override fun onMediaPicked(albumMedia: AlbumMedia, uri: Uri) {
        adapterOrNull()?.notifyItemCheckedStateChanged(albumMedia)
    }

    override fun inflaterViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): AlbumThumbBinding {
        return AlbumThumbBinding.inflate(inflater, parent, attachToRoot)
    }

    override fun onBindingCreated(
        binding: AlbumThumbBinding,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.black))
        binding.rvAlbumThumbs.setHasFixedSize(true)
        binding.rvAlbumThumbs.setFastScrollEnabled(true)

        // getInt yields 0 for a missing key, so the fallback 2 applies only when the arguments
        // bundle itself is null.
        mediaType = arguments?.getInt("media_type") ?: 2

        var leftPadding = 4.toIntRounded()
        var rightPadding = 4.toIntRounded()
        // When visibility is already true, refreshVisibility runs before the visibility observer
        // below is registered.
        if (albumViewModel.visibilityData.value == true) {
            albumViewModel.refreshVisibility()
        }
        // Landscape replaces the default side padding with itemWidth on the left and itemHeight on
        // the right.
        if (!albumViewModel.isPortrait) {
            leftPadding = albumViewModel.itemWidth
            rightPadding = albumViewModel.itemHeight
        }
        binding.rvAlbumThumbs.setPadding(leftPadding, 0, rightPadding, 0)

        val mediaListData = albumViewModel.mediaListData
        // Each emission is filtered to this fragment's mediaType. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        mediaListData.observe(this@AlbumThumbFragment.viewLifecycleOwner) {
            val dstList = albumViewModel.filterMediaByType(mediaType, it)

            this@AlbumThumbFragment.mediaList = dstList

            if (!::adapter.isInitialized) {
                this@AlbumThumbFragment.setupRecyclerView(dstList, binding)
            } else {
                adapter.updateItems(dstList)
            }
        }

        val loadingData = albumViewModel.loadingData
        // When loading turns false, the list jumps back to the first item.
        loadingData.observe(this@AlbumThumbFragment.viewLifecycleOwner) {
            if (!it) {
                binding.rvAlbumThumbs.scrollToPosition(0)
            }
        }

        val visibilityData = albumViewModel.visibilityData
        // When visible, the selected count is shown from selectedState. When hidden, only the
        // bottom padding is reset to 0 and the other sides are kept.
        visibilityData.observe(this@AlbumThumbFragment.viewLifecycleOwner) {
            if (it) {
                showSelectedCount(thumbViewModel.selectedState)
            } else {
                binding.rvAlbumThumbs.apply {
                    setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        0
                    )
                }
            }
        }
    }

    /**
     * Refreshes the adapter items for all selected media.
     * */
    fun refillAdapter() {
        // Notifies the adapter once for each selected media so every checked mark redraws.
        val selectedMediaList = thumbViewModel.selectedMedia
        for (dstAlbumMedia in selectedMediaList) {
            adapter.notifyItemCheckedStateChanged(dstAlbumMedia)
        }
    }

    /**
     * The preview starts in the thumbnails' CENTER_CROP and animates to FIT_CENTER.
     */
    override fun onPreviewInfoCreated(uriBean: PreViewInfoBean, item: AlbumMedia?) {
        uriBean.scaleType = getScaleType()
        uriBean.targetScaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Always null, so the animator gets its view through getImageView instead.
     */
    override fun getItemView(viewHolder: RecyclerView.ViewHolder): View? {
        return null
    }

    override fun getScaleType(): ImageView.ScaleType {
        return ImageView.ScaleType.CENTER_CROP
    }

    fun getSelectedPosition(): Int = selectedPosition

    override fun setTargetPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Returns false outside select mode. Otherwise it notifies the page controller and builds
     * preview info from the holder. A null imagePath becomes an empty string. The status bar and
     * content heights are passed on, and the result of startPreviewAnimation is returned.
     */
    override fun handleMediaClick(
        sharePosition: Int,
        poolHolder: RecyclerView.ViewHolder,
        shareAnimatorBean: AlbumMedia
    ): Boolean {
        return if (isAvailable()) {
            PageController.resolve(activity)?.onPreviewEnter()

            val dst = createPreviewInfo(poolHolder, shareAnimatorBean)
            val files = shareAnimatorBean.imagePath.orEmpty()
            val statusBarHeight = this.albumViewModel.statusBarHeight
            val contentHeight = this.albumViewModel.contentHeight
            val shouldStart = startPreviewAnimation(
                sharePosition,
                dst,
                files,
                statusBarHeight,
                contentHeight
            )
            return shouldStart
        } else {
            false
        }
    }

    override fun isAvailable(): Boolean {
        return selectMode
    }

    /**
     * The controller comes from the hosting activity through fromObject.
     */
    override fun getController(): ShareAnimatorCallback? {
        return ShareAnimatorCallback.fromObject(activity)
    }

    /**
     * Gets the [AlbumMedia] corresponding to the given [position] from the [adapter].
     *
     * @param position The position of the item in the list.
     * @return The [AlbumMedia] at the specified position.
     */
    override fun getItem(position: Int): AlbumMedia {
        // The adapter's item is cast to AlbumMedia.
        return adapter.getItem(position) as AlbumMedia
    }

    override fun getRecyclerView(): RecyclerView? {
        // Null whenever no binding is present.
        return currentBinding?.rvAlbumThumbs
    }

    override fun getRequestListener(): RequestOptions {
        return requestBuilder
    }

    override fun getTargetPosition(): Int {
        return selectedPosition
    }

    /**
     * One default RequestOptions instance is built with the fragment and returned by every
     * getRequestListener call.
     */
    private val requestBuilder = RequestOptions()

    override fun getImageView(viewHolder: RecyclerView.ViewHolder): ImageView? {
        // Null until the adapter exists.
        return adapterOrNull()?.getImageViewFromHolder(viewHolder)
    }

    /**
     * Original dimensions come straight from the media's width and height fields.
     */
    override fun AlbumMedia.getOriginalWidth(): Int {
        return width
    }

    override fun AlbumMedia.getOriginalHeight(): Int {
        return height
    }

    override fun onAnimationReset() {
        super.onAnimationReset()
        // After the base reset, the page controller is paused.
        PageController.resolve(activity)?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When the fragment becomes visible again in select mode, applyPosition restores the last
        // target position.
        if (!hidden && isAvailable()) {
            applyPosition(selectedPosition)
        }
    }

    /**
     * Provides the orientation from the album view model's options.
     *
     * @return The orientation.
     */
    override fun getOrientation(): Int {
        // Orientation comes from the same optionalArgs that were handed to the adapter.
        return albumViewModel.optionalArgs.getOrientation()
    }

    /**
     * Refreshes the item for [albumMedia] and scrolls the list to it.
     *
     * @param albumMedia The media item to refresh.
     */
    override fun onMediaSaved(albumMedia: AlbumMedia, uri: Uri) {
        // This local shadows the field and leaves it unchanged. A null result (no adapter) or
        // NO_POSITION skips the scroll.
        val selectedPosition = adapterOrNull()?.notifyItemCheckedStateChanged(albumMedia)
        if (selectedPosition == null || selectedPosition == RecyclerView.NO_POSITION) {
            // No valid position to scroll to.
        } else {
            // Scroll to the selected position in the RecyclerView.
            currentBinding?.rvAlbumThumbs?.scrollToPosition(selectedPosition)
        }
    }
}
