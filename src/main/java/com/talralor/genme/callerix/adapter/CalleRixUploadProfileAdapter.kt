/*
 * Lays out uploaded images as square grid tiles and adds a trailing "add" tile while there are
 * fewer than maxCount images. getItemCount reports one extra slot below the cap. getItem makes an
 * ADD_ITEM bean for that slot and an EMPTY_ITEM bean for any position outside data, so convert
 * picks each tile's look from item.type alone. Tile taps and delete taps go to
 * UploadActionListener. The remove methods change data and then refresh the whole grid.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.prefs.AppConfigStore
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.R
import com.talralor.genme.bean.UploadImgBean
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.toIntRounded
import com.talralor.genme.widget.RoundImageView
import density.DensityUtils

class CalleRixUploadProfileAdapter(
    private val layoutManager: GridLayoutManager,
    private val maxCount: Int,
    val editable: Boolean,
    val listener: UploadActionListener?
) :
    BaseRecyclerAdapter<UploadImgBean, BaseViewHolder>() {

    private val cornerRadius = DensityUtils.dpToPxF(16f)
    private var screenWidth: Int = DensityUtils.getScreenWidth()
    //加入item的UI宽
    private val itemSize = (screenWidth - 32.toIntRounded()) / layoutManager.spanCount

    /**
     * override decodes the bitmap at tile size, and CenterCrop fills the square before all four
     * corners are rounded by 16 dp.
     */
    private val mRequestOptions by lazy {
        RequestOptions()
            .placeholder(R.drawable.shape_placeholder)
            .override(itemSize, itemSize)
            .transform(
                CenterCrop(),
                GranularRoundedCorners(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
            )
    }

    private val maxItems = maxCount

    /**
     * With maxCount 9: 4 images give 5 slots, the last being the add tile. 9 images give 9 slots
     * and no add tile.
     */
    override fun getItemCount(): Int {
        var count = data.size
        if (count >= maxCount) {
            return count
        }
        count++
        return count
    }

    override fun convert(holder: BaseViewHolder, item: UploadImgBean) {
        // Forces each tile to an itemSize square. If layoutParams is null, no size is set.
        val layoutParams = holder.itemView.layoutParams
        layoutParams?.width = itemSize
        layoutParams?.height = itemSize
        holder.itemView.layoutParams = layoutParams

        val baseImageView = holder.itemView.findViewById<RoundImageView>(R.id.mCivImage)
        val addView = holder.itemView.findViewById<View>(R.id.clAdd)
        val deleteButton = holder.itemView.findViewById<View>(R.id.mIvDelete)
        val holderContainer = holder.itemView.findViewById<View>(R.id.mCivHolderContainer)

        // These type strings must match the ones getItem creates for the synthetic slots.
        if (item.type == "ADD_ITEM") {
            holderContainer.visibility = View.GONE
            addView?.visibility = View.VISIBLE
        } else if (item.type == "EMPTY_ITEM") {
            addView.visibility = View.GONE
            holderContainer.visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.mCivBlock)
                .visibility = View.INVISIBLE
        } else {
            holderContainer.visibility = View.VISIBLE
            addView.visibility = View.GONE

            // Loads the local file at originImgPath as a bitmap. A null request manager skips the
            // load.
            GlideExt.getRequestManager(context)
                ?.asBitmap()
                ?.apply(mRequestOptions)
                ?.load(
                    GlideExt.toFileUri(
                            item.originImgPath
                        )
                )?.into(
                    baseImageView
                )
        }

        holder.itemView.onClick {
            // The second argument tells the listener whether this tap was on the add tile rather
            // than on an image.
            listener?.onItemClick(item.url, item.type == "ADD_ITEM", editable)
        }

        deleteButton?.onClick {
            // layoutPosition is read at tap time, not bind time, so it points at the tile's
            // current place in the grid.
            listener?.onItemDelete(holder.layoutPosition, editable)
        }
    }

    /**
     * True only for the slot just past the last image, and only while below the cap. With maxItems
     * 9 and 4 images, that is position 4.
     */
    private fun isAddItemPosition(position: Int) = (data.size < maxItems && position == data.size)

    override fun getItem(position: Int): UploadImgBean {
        // The add slot is checked first, because its position equals data.size and would otherwise
        // fall into the out-of-range case.
        if (isAddItemPosition(position)) {
            return UploadImgBean(type = "ADD_ITEM")
        }

        if (position < 0 || position >= data.size) {
            return UploadImgBean(type = "EMPTY_ITEM")
        }
        return data[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateLayout(R.layout.view_upload_item_profile))
    }

    companion object {
        /**
         * Both values are read from AppConfigStore on every call.
         */
        fun getMaxCount() = AppConfigStore.maxUploadNum
        fun getMaxSize() = AppConfigStore.minUploadNum
    }

    /**
     * A null or empty list returns without a refresh.
     */
    fun removeItemByChildObj(list: List<String>?) {
        if (list.isNullOrEmpty()) {
            return
        }

        list.forEach { removePath ->
            data.removeAll { it.url == removePath || it.filterLocal }
        }
        notifyDataSetChanged()
    }

    /**
     * 移除本地过滤后的图片
     */
    fun removeItemByLocalFilterState() {
        data.removeAll { it.filterLocal }
        notifyDataSetChanged()
    }

    interface UploadActionListener {
        fun onItemClick(path: String, addImage: Boolean, editable: Boolean)
        fun onItemDelete(position: Int, editable: Boolean)
    }

    /**
     * position must be an index into data. The add tile's position equals data.size, so passing it
     * makes removeAt throw.
     */
    fun removeItemAt(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }
}
