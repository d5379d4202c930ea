/*
 * Drives the album screen's top bar from the activity-scoped AlbumViewModel and
 * AlbumSelectionViewModel: the title with its arrow, the detail title, and the close, all-album
 * and import buttons. onViewBound routes clicks to onClick and observes the view model's LiveData.
 * loadingData rotates the arrow, selectedCountData switches between list and detail layouts
 * through updateState, and currentBucketData sets the title. A selectedCountData value of 2 is
 * treated as detail mode throughout: the import button hides, the detail title shows and the close
 * button reads Back. Title clicks and handleBack write back into the same LiveData, so the
 * observers, not the click handlers, redraw the bar.
 */
package com.talralor.genme.album.fragment

import app.album2.AlbumAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.album.binding.AlbumTopBinding
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumSelectionViewModel
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.baseapp.base.BaseBindingFragment
import com.talralor.genme.routingcenter.ModuleAlbumApi
import com.talralor.genme.utils.DeviceUtil
import com.talralor.genme.utils.animator.callback.ViewAnimatorCallback
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.scaleInt
import com.talralor.genme.utils.show
import app.res.ResourceUtils
import router.resolve
import ui.AlbumSelectionListener

class AlbumTopFragment : BaseBindingFragment<AlbumTopBinding>(), View.OnClickListener {

    companion object {
        fun newInstance(): AlbumTopFragment {
            return AlbumTopFragment()
        }
    }

    /**
     * Shared with the host activity and its other fragments, so loadingData, selectedCountData and
     * optionalArgs changed here are seen by them too.
     */
    private val viewModel by activityViewModels<AlbumViewModel>()
    private val selectionViewModel by activityViewModels<AlbumSelectionViewModel>()

    /**
     * Accumulated target angle for the arrow. Each rotateArrow call adds 180, so the first call
     * animates to 0, the next to 180, then 360, always turning the same way rather than back.
     */
    private var arrowRotation = -180f

    /**
     * In direct-detail mode the argument is ignored: the detail title and all-album button always
     * show, and the early return keeps the last line from hiding the button.
     */
    private fun updateVisibility(showDetail: Boolean) {
        if (viewModel.isDirectDetailEnabled) {
            currentBinding?.allAlbumButton?.show()
            currentBinding?.titleArrow?.hide()
            currentBinding?.title?.hide()
            currentBinding?.detailTitle?.show()
            return
        }
        if (showDetail) {
            currentBinding?.titleArrow?.hide()
            currentBinding?.title?.hide()
            currentBinding?.detailTitle?.show()
        } else {
            currentBinding?.titleArrow?.show()
            currentBinding?.title?.show()
            currentBinding?.detailTitle?.hide()
        }
        currentBinding?.allAlbumButton?.hide()
    }

    /**
     * Leaves the button untouched in single-select mode. Otherwise the text comes from the
     * selection view model, and the enabled state depends on optionalArgs.from. For 3 it needs
     * exactly maxSelected images (with maxSelected 5, a count of 5 enables, 4 or 6 disables). For
     * 4 it defers to isSelectionValid, and any other value needs at least one image. A disabled
     * button also gets the white_10 text colour.
     */
    fun updateConfirmButton(show: Boolean = true) {
        if (isSingleSelectMode) {
            return
        }
        currentBinding?.importButton?.let {
            it.text = selectionViewModel.getImportTips()
            val optionalArgs = viewModel.optionalArgs
            when (optionalArgs.from) {
                3 -> {
                    if (selectionViewModel.getImageCount() == optionalArgs.maxSelected) {
                        it.setTextColor(ResourceUtils.getColor(R.color.black))
                        it.isEnabled = true
                    } else {
                        it.setTextColor(ResourceUtils.getColor(R.color.white_10))
                        it.isEnabled = false
                    }
                }
                4 -> {
                    if (selectionViewModel.isSelectionValid()) {
                        it.setTextColor(ResourceUtils.getColor(R.color.black))
                        it.isEnabled = true
                    } else {
                        it.setTextColor(ResourceUtils.getColor(R.color.white_10))
                        it.isEnabled = false
                    }
                }
                else -> {
                    if (selectionViewModel.getImageCount() > 0) {
                        it.setTextColor(ResourceUtils.getColor(R.color.black))
                        it.isEnabled = true
                    } else {
                        it.setTextColor(ResourceUtils.getColor(R.color.white_10))
                        it.isEnabled = false
                    }
                }
            }
            // Visibility is applied after text and enablement, so a hidden button is already
            // current when it is shown again.
            if (show) {
                it.show()
            } else {
                it.hide()
            }
        }
    }

    /** Called after the selection changed: the import button shows the new count, enabled as the selection allows. */
    fun refreshState() = updateConfirmButton(show = viewModel.selectedCountData.value != 2)

    /**
     * This is the only place that hides the import button in single-select mode, since
     * updateConfirmButton returns early there.
     */
    private fun updateConfirmVisibility() {
        if (isSingleSelectMode) {
            currentBinding?.importButton?.hide()
        } else {
            currentBinding?.importButton?.show()
        }
    }

    private val isSingleSelectMode
        get() = viewModel.optionalArgs.isSingleSelectable()

    /**
     * A true argument is drawn as state 3, which is not 2, so the bar shows its list layout. False
     * restores the layout for the current selectedCountData, treating null as 0.
     */
    private fun rotateArrow(isArrowUp: Boolean) {
        currentBinding?.let {
            arrowRotation += 180f
            it.titleArrow.animate().rotation(arrowRotation).setDuration(300).start()
            if (isArrowUp) {
                updateState(3)
            } else {
                updateState(viewModel.selectedCountData.value ?: 0)
            }
        }
    }

    /**
     * Any state other than 2 shows the import button and the title with its arrow, and labels
     * close with GM_CloseAndDelete. State 2 hides the import button, shows the detail title and
     * labels close with GM_Back.
     */
    private fun updateState(state: Int) {
            val closeText: String
            if (state != 2) {
                updateConfirmButton()
                updateVisibility(showDetail = false)
                closeText = ResourceUtils.getResources()
                    .getString(R.string.GM_CloseAndDelete)
            } else {
                updateConfirmButton(show = false)
                updateVisibility(showDetail = true)
                closeText = ResourceUtils.getResources().getString(R.string.GM_Back)
            }
            currentBinding?.closeButton?.text = closeText
    }

    fun animateRootIn() {
        currentBinding?.root?.let { ViewAnimatorCallback.fromObject(activity)?.animateIn(it) }
    }

    fun animateRootOut() {
        currentBinding?.root?.let { ViewAnimatorCallback.fromObject(activity)?.animateOut(it) }
    }

    override fun inflaterViewBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        AlbumTopBinding.inflate(inflater, container, attachToParent)

    override fun onClick(v: View?) {
        // Clicks within 500 ms of a previous one are dropped before any branch runs.
        if (BaseActivity.ClickThrottle.isFastClick(500L)) {
            return
        }
        v ?: return
        when {
            v.id == R.id.tv_album_title ||
                    v.id == R.id.iv_album_title_arrow -> {
                // Only flips loadingData; the observer in onViewBound then rotates the arrow and
                // redraws the bar.
                viewModel.loadingData.setValue(!viewModel.isLoading)
            }
            v.id == R.id.iv_album_close -> {
                // In direct-detail mode close leaves the screen at once instead of stepping back
                // through handleBack.
                if (viewModel.isDirectDetailEnabled) {
                    activity?.finish()
                } else {
                    handleBack()
                }
            }
            v.id == R.id.tv_all_album -> {
                viewModel.setDirectDetailSuppressed(true)
                val activity = activity ?: return
                val optionalArgs = viewModel.optionalArgs
                // The flag is cleared on the shared args object before it is passed on, so the
                // main album activity gets isDirectDetailPage false.
                optionalArgs.isDirectDetailPage = false
                resolve(ModuleAlbumApi::class.java).goAlbumMainActivity(activity, optionalArgs)
                activity.finish()
                AlbumAnalytics.trackAllClick()
            }
            // The import is handled only if the host activity implements AlbumSelectionListener;
            // otherwise the click does nothing.
            v.id == R.id.tv_import -> {
                (activity as? AlbumSelectionListener)?.onDataChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateConfirmVisibility()
        viewModel.loadCurrentBucket()
    }

    override fun onViewBound(binding: AlbumTopBinding, view: View, savedInstanceState: Bundle?) {
        if (DeviceUtil.isFullDisplayScreen()) {
            view.setPadding(0, 24f.scaleInt(), 0, 0)
        }

        updateConfirmButton()

        // Landscape padding reuses view.paddingTop, so it keeps the scaled top inset set above on
        // full-display screens, while the bottom padding is reset to 0.
        if (!viewModel.isPortrait) {
            view.setPadding(viewModel.itemWidth, view.paddingTop, viewModel.itemHeight, 0)
        }

        binding.bindClickListeners()

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // LiveData also delivers a value that is already set, which turns the arrow once without a
        // click.
        viewModel.loadingData.observe(viewLifecycleOwner) { isLoading ->
            rotateArrow(isLoading)
        }

        viewModel.selectedCountData.observe(viewLifecycleOwner) { state ->
            updateState(state)
        }

        viewModel.titleData.observe(viewLifecycleOwner) {
            binding.detailTitle.text = it
            binding.detailTitle.show()
        }

        // Each new bucket both retitles the bar and asks the view model to load that bucket's
        // media.
        viewModel.currentBucketData.observe(viewLifecycleOwner) {
            binding.title.text = it.bucketName
            viewModel.loadCurrentMedias(it)
        }

        // Draws the direct-detail layout at bind time without waiting for a selectedCountData
        // value.
        if (viewModel.isDirectDetailEnabled) {
            updateVisibility(true)
        }
    }

    private fun AlbumTopBinding.bindClickListeners() {
        titleArrow.setOnClickListener(this@AlbumTopFragment)
        title.setOnClickListener(this@AlbumTopFragment)
        closeButton.setOnClickListener(this@AlbumTopFragment)
        allAlbumButton.setOnClickListener(this@AlbumTopFragment)
        importButton.setOnClickListener(this@AlbumTopFragment)
    }

    /**
     * Steps back one level at a time. A true loadingData is set false first, and the observer
     * turns the arrow back. Otherwise detail state 2 drops to 1. Only in any other state is the
     * selection-cleared callback sent and the activity finished.
     */
    fun handleBack() {
        if (viewModel.isLoading) {
            viewModel.loadingData.setValue(false)
        } else {
            val state = viewModel.selectedCountData.value
            if (state == 2) {
                viewModel.selectedCountData.setValue(1)
            } else {
                (activity as? AlbumSelectionListener)?.onSelectionCleared()
                activity?.finish()
            }
        }
    }
}
