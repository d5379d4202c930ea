/*
 * Shows the AI filter entries as rows with a rounded, center-cropped thumbnail and a name,
 * highlights the selected entry, and shows a redo control on it when a cached result exists for
 * its id. A row tap goes to handleItemClick, which reports the entry to itemClick unless it is a
 * restore, then calls setSelectedItem. setSelectedItem swaps selectedItem, refreshes the old and
 * new rows so convert redraws them, and can scroll to the new row.
 */
package com.talralor.genme.edit.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.aigc.task.AiFilterTaskManager
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.utils.dp
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.show

class AiFilterItemAdapter(private val itemClick: (AiFilterBean?, Int, Boolean, Boolean) -> Unit,
                          val redoClick: () -> Unit,
                          private val scrollToPosition: (Int) -> Unit) :
    BaseRecyclerAdapter<AiFilterBean, BaseViewHolder>() {

    /**
     * Shared by every thumbnail load: center crop first, then 14.dp rounded corners on the cropped
     * image.
     */
    private val requestOptions: RequestOptions =
        RequestOptions().transform(
            CenterCrop(), RoundedCorners(14.dp)
        )

    /**
     * convert compares entries to this by id, and it changes only through setSelectedItem.
     */
    var selectedItem: AiFilterBean? = null
        private set

    /**
     * Recomputed on each setSelectedItem; it stays negative when the selected entry is null or not
     * in data.
     */
    private var selectedPosition: Int = -1

    override fun convert(holder: BaseViewHolder, item: AiFilterBean) {
        // onCreateViewHolder only builds AiFilterViewHolder, so this cast succeeds for holders
        // made by this adapter.
        val holder =
            holder as? AiFilterViewHolder ?: return

        // The "NONE" entry only shows the empty placeholder image
        if (item.id == "NONE") {
            GlideExt.getRequestManager(context)
                ?.load(R.drawable.ai_filter_empty)
                ?.apply(requestOptions)
                ?.into(holder.imageView)
            // Returning here skips the name, selection, redo and click setup below for this entry.
            return
        }
        // Rows are recycled, so the redo views are hidden first and shown again only for the
        // selected entry that has a cached result.
        holder.redoImg.hide()
        holder.redoImgContainer.hide()
        holder.nameText.text = item.name

        GlideExt.getRequestManager(context)
            ?.load(item.showImage)?.apply(requestOptions)?.into(holder.imageView)
        // TextUtils.equals accepts nulls, so with nothing selected every row gets its highlight
        // hidden.
        if (!TextUtils.equals(selectedItem?.id, item.id)) {
            holder.selectBg.hide()
        } else {
            holder.selectBg.show()

            val lastResult = selectedItem?.id?.let { AiFilterTaskManager.getCachedResult(it) }
            if (lastResult != null) {
                holder.redoImg.show()
                holder.redoImgContainer.show()
            }
        }

        // A tap uses the defaults: a user click, not from redo, not a restore.
        holder.view.onClick {
            handleItemClick(item)
        }
        holder.redoImg.onClick {
            redoClick()
        }

        holder.subIcon.hide()
        holder.subBg.hide()
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the entry, but onCreateViewHolder ignores it and inflates the
        // same layout for every type.
        return data[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return AiFilterViewHolder(parent.inflateLayout(R.layout.item_ai_filter))
    }

    /**
     * The position passed to itemClick is looked up before the selection changes, and a restore
     * updates the highlight without reporting the entry.
     */
    fun handleItemClick(
        item: AiFilterBean?,
        isUserClick: Boolean = true,
        isFromRedo: Boolean = false,
        isRestore: Boolean = false
    ) {
        if (!isRestore) {
            itemClick(item, getItemPosition(item), isUserClick, isFromRedo)
        }
        setSelectedItem(item)
    }

    fun setSelectedItem(item: AiFilterBean?, isScroll: Boolean = false) {
        // The old position must be read before selectedItem is overwritten, or the old row would
        // not lose its highlight.
        val lastSelectedPosition = getItemPosition(selectedItem)
        selectedItem = item
        if (lastSelectedPosition >= 0) {
            notifyItemChanged(lastSelectedPosition)
        }
        selectedPosition = getItemPosition(selectedItem)
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition)
        }

        // Only callers passing isScroll get a scroll, and a negative selectedPosition is passed on
        // as it is.
        if (isScroll) {
            scrollToPosition(selectedPosition)
        }
    }

    class AiFilterViewHolder(val view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        val redoImg: View = view.findViewById(R.id.redo_img)
        val redoImgContainer: View = view.findViewById(R.id.redo_img_container)
        val nameText: AppCompatTextView = view.findViewById(R.id.tv_name)
        val selectBg: View = view.findViewById(R.id.select_bg)
        val subIcon: ImageView = view.findViewById(R.id.sub_icon)
        val subBg: ImageView = view.findViewById(R.id.sub_bg)
    }

    companion object
}
