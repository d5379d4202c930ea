/*
 * Binds the editor's background choices into a RecyclerView. Each row is one of three kinds: a
 * custom image slot, the default background, or a remote background that may need downloading. How
 * a row looks depends on the current selection, the download state and the pay badge. Clicks go
 * through invokeItemClick to the itemClick callback, which receives the item's current position.
 * The adapter never changes its own selection on click; the caller reports the choice back through
 * updateSelectedBackground or setSelectedBackground. Progress updates use payload 1, so only the
 * progress ring is rebound while a download runs.
 */
package com.talralor.genme.edit.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.res.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.basecamera.widget.CircleRingProgress
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.edit.viewmodel.BackgroundViewModel
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.ValueUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.invisible
import com.talralor.genme.utils.visible
import com.bumptech.glide.signature.ObjectKey

class BackgroundAdapter(
    private val editMainViewModel: EditMainViewModel,
    private val itemClick: (bean: BackgroundBean?, position: Int, processBefore: Boolean) -> Unit
) : BaseRecyclerAdapter<BackgroundBean, BackgroundAdapter.ViewHolder>() {

    /**
     * Shared by every thumbnail load: center-crop first, then round the corners by 12dp converted
     * to pixels, with a placeholder shown until the image arrives.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .transforms(CenterCrop(), RoundedCorners(DimenUtils.dpToPx(12)))
        .placeholder(R.drawable.shape_background_placeholder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateLayout(R.layout.item_background))
    }

    fun selectBackground(backgroundBean: BackgroundBean) {
        // A fresh timestamp key changes the Glide signature used for the custom image, so a new
        // file at the same path is loaded again instead of coming from cache.
        selectedTime = ObjectKey(System.currentTimeMillis())
        // Passes false for processBefore, whereas row clicks pass true.
        invokeItemClick(backgroundBean, false)
    }

    fun invokeItemClick(bean: BackgroundBean?, processBefore: Boolean) {
        // The position is looked up when the call is made, so it follows the current order of the
        // data.
        itemClick.invoke(bean, getItemPosition(bean), processBefore)
    }

    fun selectBackgroundById(id: String?) {
        // TextUtils.equals treats two nulls as equal. When no item matches, no callback fires.
        val selected = data.find {
            TextUtils.equals(id, it.id)
        }
        if (selected != null) {
            invokeItemClick(selected, false)
        }
    }

    private var selectedBackground: BackgroundBean? = null
    private var selectedTime: ObjectKey? = null

    fun setSelectedBackground(bean: BackgroundBean?) {
        // Only stores the value and notifies nothing, so visible rows keep their old highlight
        // until they are next bound.
        selectedBackground = bean
    }

    fun refreshDownloadState(bean: BackgroundBean?) {
        // Payload 1 sends the row to the partial bind in convert with payloads, which only touches
        // the progress views.
        notifyItemChanged(getItemPosition(bean), 1)
    }

    fun updateSelectedBackground(bean: BackgroundBean?) {
        // The old position is read before the field is replaced, so both the previous and the new
        // row are rebound. A negative position, meaning the bean is not in the list, is skipped.
        val oldSelected = selectedBackground
        val oldSelectedPosition = getItemPosition(oldSelected)
        selectedBackground = bean
        if (oldSelectedPosition >= 0) {
            notifyItemChanged(oldSelectedPosition)
        }
        val newSelectedPosition = getItemPosition(selectedBackground)
        if (newSelectedPosition >= 0) {
            notifyItemChanged(newSelectedPosition)
        }
    }

    override fun convert(holder: ViewHolder, item: BackgroundBean, payloads: List<Any>) {
        // An empty payload list means a full rebind was requested.
        if (payloads.isEmpty()) {
            convert(holder, item)
            return
        }
        for (it in payloads) {
            if (it is Int) {
                if (it == 1) {// download progress
                    // Download state 1 means the download has finished, so a full bind clears the
                    // ring and the marker. Any other state only updates the ring. A payload that
                    // is not an Int ends the loop.
                    if (item.downloadState == 1) {
                        convert(holder, item)
                    } else {
                        bindDownloadProgress(holder, item)
                    }
                }
            } else {
                break
            }
        }
    }

    override fun convert(holder: ViewHolder, item: BackgroundBean) {
        if (item.isCustomBg) {
            // The custom slot shows the common pay bean's badge, not one from the item.
            bindPayState(BackgroundViewModel.commonPayBean, holder)
            // An empty path means no image has been chosen yet, so the input placeholder is shown.
            // The icon is made invisible rather than gone, so it keeps its layout space.
            if (TextUtils.isEmpty(item.customBgPath)) {//custom
                holder.downloadMarker.gone()
                holder.downloadProgress.gone()

                holder.selectBg.gone()

                holder.icon.invisible()
                holder.customInput.visible()
                holder.itemView.setOnClickListener {
                    invokeItemClick(item, true)
                }
            } else {
                holder.icon.visible()
                holder.downloadMarker.gone()
                holder.downloadProgress.visibility = View.GONE

                holder.customInput.gone()
                GlideExt.getRequestManager(holder.icon.context)
                    ?.load(item.customBgPath)?.apply(requestOptions)?.signature(selectedTime!!)
                    ?.into(holder.icon)

                if (ValueUtils.equalsNonEmpty(selectedBackground?.id, item.id)) {
                    holder.selectBg.visible()
                } else {
                    holder.selectBg.gone()
                }
                holder.itemView.setOnClickListener {
                    invokeItemClick(item, true)
                }
            }
        } else if (item.isDefaultBg) {
            holder.subIcon.gone()
            holder.subBg.gone()

            holder.icon.visible()
            holder.downloadMarker.gone()
            holder.downloadProgress.gone()
            holder.customInput.gone()

            GlideExt.getRequestManager(holder.icon.context)
                ?.load(R.drawable.cutout_icon_default_bg)?.apply(requestOptions)?.into(holder.icon)

            if (ValueUtils.equalsNonEmpty(selectedBackground?.id, item.id)) {
                holder.selectBg.visible()
            } else {
                holder.selectBg.gone()
            }
            holder.itemView.setOnClickListener {
                invokeItemClick(item, true)
            }
        } else {
            // 后台下拉的图片
            holder.icon.visible()
            holder.customInput.gone()

            GlideExt.getRequestManager(holder.icon.context)
                ?.load(item.icon)?.apply(requestOptions)?.into(holder.icon)

            // State 1 hides both the marker and the ring. State 2 shows the ring with the item's
            // progress. Any other value shows the download marker.
            when (item.getCommonDownloadState()) {
                1 -> {
                    holder.downloadMarker.gone()
                    holder.downloadProgress.gone()
                }

                2 -> {
                    holder.downloadMarker.gone()
                    holder.downloadProgress.visible()
                    holder.downloadProgress.setProgress(item.downloadProgress)
                }

                else -> {
                    holder.downloadMarker.visible()
                    holder.downloadProgress.gone()
                }
            }
            bindPayState(item, holder)

            if (ValueUtils.equalsNonEmpty(selectedBackground?.id, item.id)) {
                holder.selectBg.visible()
            } else {
                holder.selectBg.gone()
            }
            holder.itemView.setOnClickListener {
                // Clicking the remote background that is already selected does nothing, while
                // custom and default rows fire the callback again.
                if (!ValueUtils.equalsNonEmpty(selectedBackground?.id, item.id)) {
                    invokeItemClick(item, true)
                }
            }
        }
    }

    /**
     * When isCharge and isLimitFree are both set, the pro badge wins.
     */
    private fun bindPayState(bean: IPayBean, holder: ViewHolder) {
        if (bean.isCharge) {
            holder.subIcon.visible()
            holder.subBg.visible()
            holder.subIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_pro))
        } else if (bean.isLimitFree) {
            holder.subIcon.visible()
            holder.subBg.visible()
            holder.subIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_limit_free))
        } else {
            holder.subIcon.gone()
            holder.subBg.gone()
        }
    }

    /**
     * Matches the state 2 branch of the full bind.
     */
    private fun bindDownloadProgress(holder: ViewHolder, item: BackgroundBean) {
        holder.downloadMarker.gone()
        holder.downloadProgress.visible()
        holder.downloadProgress.setProgress(item.downloadProgress)
    }

    /**
     * Child views are looked up once when the holder is created and reused on every bind.
     */
    class ViewHolder(view: View) : BaseViewHolder(view) {
        val downloadProgress: CircleRingProgress = itemView.findViewById(R.id.circle_download_progress)
        val customInput: View = itemView.findViewById(R.id.custom_input)
        val icon: AppCompatImageView = itemView.findViewById(R.id.iv_icon)
        val downloadMarker: View = itemView.findViewById(R.id.iv_download_marker)
        val selectBg: View = itemView.findViewById(R.id.select_bg)
        val subIcon: ImageView = itemView.findViewById(R.id.sub_icon)
        val subBg: ImageView = itemView.findViewById(R.id.sub_bg)
    }

    companion object {
    }
}
