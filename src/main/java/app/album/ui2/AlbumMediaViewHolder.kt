/*
 * Binds one thumbnail cell of the album grid and turns its taps into calls on the
 * AlbumThumbAdapter's selectionListener. A full bind sets the duration label and tag from the
 * media type and loads the thumbnail through Glide with the adapter's fragment and shared options.
 * It then refreshes the detail button, the selection badge, the download ring and the disable
 * mask. Each of those refresh steps except hiding the ring does nothing when the adapter has no
 * listener. Payload binds redo only some of these steps, and the three click handlers use
 * different throttle windows before reaching the listener.
 */
package app.album.ui2

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseActivity
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.basecamera.widget.CircleRingProgress
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.showView
import app.album.binding.AlbumItemBinding
import app.album.ui.AlbumThumbAdapter

class AlbumMediaViewHolder(
    private val itemRoot: View,
    private val adapter: AlbumThumbAdapter
) : BaseViewHolder(itemRoot) {
    /**
     * Public, unlike the other views, so listener callbacks that receive this holder can reach the
     * thumbnail view.
     */
    val thumbnail = itemRoot.findViewById<ImageView>(R.id.iv_media_thumbnail)
    private val goDetailButton = itemRoot.findViewById<ImageView>(R.id.iv_album_go_detail)
    private val durationView = itemRoot.findViewById<TextView>(R.id.tv_video_duration)
    private val disableMask = itemRoot.findViewById<View>(R.id.v_album_disable_mask)
    private val videoTag = itemRoot.findViewById<View>(R.id.iv_album_video_tag)
    private val cutDemoView = itemRoot.findViewById<TextView>(R.id.tv_video_cut_demo)
    private val downloadProgress = itemRoot.findViewById<CircleRingProgress>(R.id.pb_download_progress)
    private val binding = AlbumItemBinding.bind(itemRoot)

    init {
        goDetailButton.setOnClickListener(::onThumbnailClicked)
        disableMask.setOnClickListener(::onDisableMaskClicked)
        itemView.setOnClickListener(::onItemViewClicked)
    }

    private fun onThumbnailClicked(v: View) {
        // When runExclusiveThrottled(300) returns true the click is ignored, so this handler has
        // the widest window of the three.
        if (BaseActivity.runExclusiveThrottled(300)) return
        adapter.selectionListener?.onBindItem(
            getItem(),
            bindingAdapterPosition,
            this,
            AlbumMainActivity.MultipleSelectableFrom.FROM_ALBUM_THUMB_FRAGMENT
        )
    }

    private fun onDisableMaskClicked(v: View) {
        adapter.selectionListener?.onDisableClick(getItem())
    }

    private fun onItemViewClicked(v: View) {
        onItemTapped(bindingAdapterPosition)
    }

    /**
     * The position is passed in rather than read from bindingAdapterPosition, so the delayed tap
     * from payload 3 can reuse the position captured at bind time.
     */
    private fun onItemTapped(position: Int) {
        val item = getItem(position)
        val listener = adapter.selectionListener
        if (listener != null) {
            if (listener.isSingleSelectMode()) {
                // Single-select taps go to onQuickAction with a 50 ms window, and multi-select
                // taps go to onItemClick with 30 ms.
                if (BaseActivity.runExclusiveThrottled(50)) return
                listener.onQuickAction(
                    item,
                    position,
                    this,
                    AlbumMainActivity.MultipleSelectableFrom.FROM_ALBUM_THUMB_FRAGMENT
                )
            } else {
                if (BaseActivity.runExclusiveThrottled(30)) return
                listener.onItemClick(
                    item,
                    position,
                    this,
                    AlbumMainActivity.MultipleSelectableFrom.FROM_ALBUM_THUMB_FRAGMENT
                )
            }
        }
    }

    private fun onDelayedTap(position: Int) {
        onItemTapped(position)
    }

    private fun showDuration(thumb: AlbumMedia) {
        // formatElapsedTime expects seconds, so duration is divided by 1000 with integer
        // truncation. For example, 75999 becomes 75 and shows as 01:15.
        durationView.text = DateUtils.formatElapsedTime(thumb.duration / 1000)
    }

    private fun updateDisableMask(thumb: AlbumMedia) {
        val listener = adapter.selectionListener
        if (listener != null) {
            // The mask takes clicks on its own listener, so a non-selectable item reports
            // onDisableClick instead of the item tap.
            if (!listener.isMediaSelectable(thumb)) {
                disableMask.visibility = View.VISIBLE
            } else {
                disableMask.visibility = View.GONE
            }
        }
    }

    private fun updateGoDetailButton(thumb: AlbumMedia) {
        val listener = adapter.selectionListener
        if (listener != null) {
            // The button is hidden only in single-select mode when the optional args don't ask for
            // it. Every other case shows it.
            goDetailButton.visibility =
                if (listener.isSingleSelectMode() && !adapter.optionalArgs.isSingleSelectableModeShowGoDetailBtn) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    private fun updateSelectState(thumb: AlbumMedia) {
        val listener = adapter.selectionListener
        if (listener != null) {
            hideView(binding.selectTagImport)
            hideView(binding.selectTagTick)
            // Every badge view is hidden first, so a reused cell never keeps the badge of the item
            // it showed before. They reappear only for a checked and selected item.
            hideView(binding.mediaThumbnailCover)

            if (listener.isMediaChecked(thumb)) {
                // selectFlag 2 picks the tick badge, and any other value picks the numbered import
                // badge.
                val checkTag = if (adapter.optionalArgs.selectFlag == 2) binding.selectTagTick else binding.selectTagImport
                if (listener.isMediaSelected(thumb)) {
                    val index = listener.getItemPosition(thumb)
                    // The badge shows the listener's position as is, while the item stores it one
                    // lower. For example, a position of 3 shows "3" and sets currentSelectIndex to
                    // 2. The number is always written to the import badge, even when the tick
                    // badge is the one shown.
                    thumb.currentSelectIndex = index - 1
                    binding.selectTagImport.text = index.toString()
                    showView(checkTag)
                    showView(binding.mediaThumbnailCover)
                } else {
                    hideView(checkTag)
                    hideView(binding.mediaThumbnailCover)
                }
            }
        }
    }

    private fun hideDownloadProgress(thumb: AlbumMedia) {
        hideView(downloadProgress)
    }

    override fun onBind(position: Int) {
        val item = getItem(position)

        // An item with zero width or height is reported as removed, but the rest of the bind still
        // runs for it.
        if (item.width == 0 || item.height == 0) {
            adapter.selectionListener?.onMediaRemoved(item, bindingAdapterPosition)
        }

        // Type 1 shows the duration and tag, and type 0 hides both. Any other type leaves them as
        // the previous binding set them.
        when (item.type) {
            1 -> {
                durationView.visibility = View.VISIBLE
                showDuration(item)
                videoTag.visibility = View.VISIBLE
            }

            0 -> {
                durationView.visibility = View.GONE
                videoTag.visibility = View.GONE
            }
        }

        // Load thumbnail with Glide
        GlideExt.getRequestManager(adapter.mFragment)?.asBitmap()
            ?.load(item.imageUri)
            ?.transition(BitmapTransitionOptions().crossFade())
            ?.apply(adapter.requestOptions)
            ?.into(thumbnail)

        // These steps read the listener afresh on each bind, so changes in selection mode or
        // selected items show up on the next bind.
        updateGoDetailButton(item)
        updateSelectState(item)
        hideDownloadProgress(item)
        updateDisableMask(item)
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        // Payloads are handled in order. Non-Int payloads and Int values other than 1 to 3 are
        // ignored.
        for (payload in payloads) {
            if (payload is Int) {
                // payload: 1 update select state, 2 hide download progress,
                // 3 hide download progress, refresh duration and tap the item after a delay
                if (payload == 1) {
                    updateSelectState(getItem(position))
                } else if (payload == 2) {
                    hideDownloadProgress(getItem(position))
                } else if (payload == 3) {
                    getItem(position).let {
                        hideDownloadProgress(it)
                        showDuration(it)
                        // After one second the item is tapped at the captured position, going
                        // through the same mode check and throttle as a real tap.
                        itemRoot.postDelayed({ onDelayedTap(position) }, 1000)
                    }
                }
            }
        }
    }

    override fun getItem(position: Int): AlbumMedia {
        return adapter.getItem(position)
    }
}
