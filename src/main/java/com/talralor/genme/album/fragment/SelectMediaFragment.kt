/*
 * Shows the album's selected media in a spaced grid, with a tip line and a confirm button that is
 * dimmed while the current selection is invalid. Labels come from the optional args on
 * AlbumViewModel, with string resources as fallback. Selection state lives in
 * AlbumSelectionViewModel, which is scoped to the activity, so it outlives this fragment's view.
 * The host activity, when it implements AlbumSelectionListener, receives confirm clicks and is
 * handed to the adapter. The public refresh methods repaint rows and recheck the button after a
 * change, working through the current binding and adapter.
 */
package com.talralor.genme.album.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.album.ui.AlbumMediaAdapter
import app.album.binding.SelectMediaBinding
import app.prefs.AppConfigStore
import app.res.ResourceUtils
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.album.viewmodel.AlbumSelectionViewModel
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.baseapp.base.BaseBindingFragment
import com.talralor.genme.common.adapter.GridSpacingDecoration
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.utils.animator.callback.ViewAnimatorCallback
import com.talralor.genme.utils.toIntRounded
import java.util.Locale
import ui.AlbumSelectionListener

class SelectMediaFragment : BaseBindingFragment<SelectMediaBinding>(), View.OnClickListener {
    companion object {
        fun newInstance(): SelectMediaFragment {
            return SelectMediaFragment()
        }
    }

    /**
     * Both view models are activity-scoped, so a recreated view reads the same selection.
     */
    private val albumViewModel by activityViewModels<AlbumViewModel>()
    private val mediaViewModel by activityViewModels<AlbumSelectionViewModel>()

    /**
     * Kept across view recreation, so a new view reuses the same adapter instead of building a
     * fresh one.
     */
    private var adapter: AlbumMediaAdapter? = null
    /**
     * A single decoration instance is reused, which is why the setup below removes it before
     * adding it.
     */
    private val itemDecoration = GridSpacingDecoration(
        8.toIntRounded(),
        GridSpacingDecoration.GridSpacing(12.toIntRounded(), 12.toIntRounded())
    )

    /**
     * The explicit string wins, then the resource id from the args, and common_ok is used only
     * when both are null.
     */
    private fun getConfirmButtonText(): String {
        return albumViewModel.optionalArgs.multipleRvSelectedConfirmTipsStr
            ?: ResourceUtils.getString(
                albumViewModel.optionalArgs.multipleRvSelectedConfirmTipsResId ?: R.string.common_ok
            )
    }

    override fun inflaterViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): SelectMediaBinding {
        return SelectMediaBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * updateCompleteButton must run after bindClickListener, because setOnClickListener makes the
     * button clickable again.
     */
    override fun onViewBound(binding: SelectMediaBinding, view: View, savedInstanceState: Bundle?) {
        bindTips(binding)
        bindClickListener(binding)
        setupRecyclerView(binding)
        updateCompleteButton()
    }

    private fun setupRecyclerView(binding: SelectMediaBinding) {
        if (adapter == null) {
            val adapter = AlbumMediaAdapter(
                mediaViewModel.selectedMedia,
                activity as? AlbumSelectionListener,
                mediaViewModel.getOptionalArgs().maxSelected
            )
            // Removing first stops the same decoration from being added twice to one list.
            binding.mediaList.removeItemDecoration(itemDecoration)
            binding.mediaList.addItemDecoration(itemDecoration)
            binding.mediaList.adapter = adapter
            this.adapter = adapter
        } else {
            // An existing adapter is kept and reattached to the current list, and its listener is
            // pointed at the current activity.
            adapter?.setSelectionListener(activity as? AlbumSelectionListener)
            binding.mediaList.removeItemDecoration(itemDecoration)
            binding.mediaList.addItemDecoration(itemDecoration)
            binding.mediaList.adapter = adapter
        }
    }

    private fun bindTips(binding: SelectMediaBinding) {
        binding.completeButton.text = getConfirmButtonText()
        val selectTipString = albumViewModel.optionalArgs.selectTipString
        if (selectTipString != null) {
            binding.tipsText.text = selectTipString
        } else {
            val tips = ResourceUtils.getString(R.string.select_media_tips)
            // The format receives the minimum upload count first, then the maximum. Locale.ENGLISH
            // keeps the digits the same on every device locale.
            val desc = String.format(
                Locale.ENGLISH,
                tips,
                AppConfigStore.minUploadNum,
                AppConfigStore.maxUploadNum
            )
            binding.tipsText.text = desc
        }
    }

    private fun bindClickListener(binding: SelectMediaBinding) {
        binding.completeButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Repeat taps are dropped when isFastClick(500) flags them.
        if (BaseActivity.isFastClick(500)) {
            return
        }
        when (v?.id) {
            R.id.btn_select_media_complete -> {
                // If the activity is not an AlbumSelectionListener, the tap does nothing.
                activity.let { it as? AlbumSelectionListener }?.onDataChanged()
            }
        }
    }

    private fun updateCompleteButton() {
        // Does nothing while no view is bound.
        currentBinding?.run {
            if (!mediaViewModel.isSelectionValid()) {
                // 无效选择
                completeButton.isClickable = false
                completeButton.alpha = 0.4f
            } else {
                // 有效选择
                completeButton.isClickable = true
                completeButton.alpha = 1f
            }
        }
    }

    fun refreshSelectedItem(albumMedia: AlbumMedia, uri: Uri, pos: Int) {
        val count = adapter?.data?.size ?: 0
        // A pos of -1 falls back to the media's own selection index. Example: idx 5 with 8 rows
        // scrolls to row 3 and refreshes rows 5 through 7.
        val idx = if (pos != -1) pos else albumMedia.currentSelectIndex
        val insertPos = mediaViewModel.removeMedia(albumMedia, uri, idx)
        // -1 from removeMedia means nothing was removed, so the list and button are left
        // untouched.
        if (insertPos == -1) return
        // Scrolling two rows above idx keeps the changed row in view, clamped at 0 for idx below
        // 3.
        val scrollIdx = (idx - 2).let { if (it > 0) it else 0 }
        currentBinding?.mediaList?.scrollToPosition(scrollIdx)
        adapter?.notifyItemChanged(insertPos)
        if (idx < count) {
            adapter?.notifyItemRangeChanged(idx, count - idx)
        }
        updateCompleteButton()
    }

    fun refreshItemAt(albumMedia: AlbumMedia, uri: Uri, pos: Int) {
        // Repaints just one row and scrolls to it, then rechecks whether the selection is now
        // valid.
        adapter?.notifyItemChanged(pos)
        currentBinding?.mediaList?.scrollToPosition(pos)
        updateCompleteButton()
    }

    /**
     * 播放页面进入动画
     */
    fun playEnterAnimation() {
        // Runs only when a view is bound and fromObject returns a callback for the activity.
        currentBinding?.root?.let { ViewAnimatorCallback.fromObject(activity)?.animateIn(it) }
    }

    /**
     * 播放页面退出动画
     */
    fun playExitAnimation() {
        currentBinding?.root?.let { ViewAnimatorCallback.fromObject(activity)?.animateOut(it) }
    }
}
