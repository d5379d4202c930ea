/*
 * Adds an add button and a bottom panel to the album detail screen so several media can be picked.
 * Picking, saving and page changes all call updateSelectionState, which enables or dims the add
 * button based on whether the current item is already selected. A tap on add passes the current
 * page's media to AlbumMainActivity, which keeps the selection itself. The panel's offset follows
 * the preview view model's expand state: initViews sets it once and the observer animates later
 * changes. The views are looked up in initViews; until then the nullable fields turn listener and
 * observer calls into no-ops.
 */
package com.talralor.genme.album.fragment.detail

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.scaleFloat
import com.talralor.genme.utils.show
import app.res.ResourceUtils
import ui.MediaActionListener

open class MultipleSelectDetailFragment : AbsAlbumDetailFragment(), MediaActionListener {

    companion object {
    }

    override fun getConfig(): AbsAlbumDetailFragment.AlbumDetailConfig = fragmentConfig

    private val fragmentConfig = AbsAlbumDetailFragment.AlbumDetailConfig(
        layoutId = R.layout.fragment_multiple_select_detail_fragment
    )

    override fun onMediaPicked(albumMedia: AlbumMedia, uri: Uri) {
        updateSelectionState()
    }

    override fun onDetailPageSelected(position: Int) {
        super.onDetailPageSelected(position)
        updateSelectionState()
    }

    override fun onMediaSaved(albumMedia: AlbumMedia, uri: Uri) {
        updateSelectionState()
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // super.onClick has already run, so only this fragment's own handling is dropped for
        // clicks that come within 300 ms of the previous one.
        if (BaseActivity.isFastClick(300L)) {
            return
        }

        when (v?.id) {
            R.id.ift_album_detail_add -> {
                val currentPosition = getCurrentPageIndex()
                // If there is no adapter or no item at the current index, the tap does nothing.
                val currentMedia = getAdapter()?.getItemOrNull(currentPosition)
                // When the host is not an AlbumMainActivity, the cast gives null and nothing is
                // selected.
                val activity: AlbumMainActivity? = activity as? AlbumMainActivity

                if (currentMedia != null) {
                    activity?.handleItemClick(
                        currentMedia, currentPosition,
                        AlbumMainActivity.MultipleSelectableFrom.FROM_ALBUM_DETAIL_FRAGMENT
                    )
                }

            }

        }
    }

    override fun bindListeners() {
        super.bindListeners()
        addButton?.setOnClickListener(this)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        addButton = view.findViewById(R.id.ift_album_detail_add)
        bottomPanel = view.findViewById(R.id.cl_bottom_panel)

        // Every instance of this fragment has its own drawable, built when the fragment is
        // constructed.
        addButton?.background = background

        // Negative translationY lifts the panel by the matching height, so its first position
        // already matches the view model's state with no animation.
        if (previewViewModel.isBottomPanelExpanded()) {
            bottomPanel?.translationY = -expansionHeight
        } else {
            bottomPanel?.translationY = -collapsingHeight
        }
    }

    /**
     * Defaults to the media on the current page; subclasses may override this to add their own
     * button states.
     */
    protected open fun updateSelectionState(media: AlbumMedia? = getCurrentMedia()) {
        // Example: if the item is already selected and canSelectSameMedia is false, the button
        // gets alpha 0.4 and is disabled; otherwise it is fully visible and enabled.
        if (previewViewModel.isSelected(media)) {
            if (previewViewModel.getOptionalArgs().canSelectSameMedia) {
                addButton?.alpha = 1F
                addButton?.isEnabled = true
            } else {
                addButton?.alpha = 0.4F
                addButton?.isEnabled = false
            }
        } else {
            addButton?.alpha = 1F
            addButton?.isEnabled = true
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        previewViewModel.getBottomPanelExpandState().observe(viewLifecycleOwner) {
            if (it) {
                bottomPanel?.animate()?.translationY(-expansionHeight)?.start()
            } else {
                bottomPanel?.animate()?.translationY(-collapsingHeight)?.start()
            }
        }

        // For any other source, this state has no effect on the button's visibility.
        albumViewModel.getAddButtonVisibleState().observe(viewLifecycleOwner) {
            // 仅来源 1、2 时随状态显示或隐藏添加按钮
            if (albumViewModel.optionalArgs.from == 1 || albumViewModel.optionalArgs.from == 2) {
                if (it) {
                    addButton?.show()
                } else {
                    addButton?.hide()
                }
            }
        }
    }

    //region 控件
    protected var addButton: IconFontView? = null
        /**
         * Subclasses can read the views but cannot replace them.
         */
        private set
    protected var bottomPanel: ConstraintLayout? = null
        private set

    /**
     * Rounded fill for the add button, with a 22 corner radius scaled by scaleFloat.
     */
    private val background = GradientDrawable().apply {
        setColor(ResourceUtils.getColor(R.color.Background_buttonMain))
        cornerRadius = 22F.scaleFloat()
    }

    /**
     * Both heights are read once, when the fragment is constructed, and are used as negative
     * translations.
     */
    private val expansionHeight =
        ResourceUtils
            .getDimension(R.dimen.fragment_select_media_expansion_height)

    private val collapsingHeight =
        ResourceUtils
            .getDimension(R.dimen.fragment_select_media_collapsing_height)
    //endregion
}
