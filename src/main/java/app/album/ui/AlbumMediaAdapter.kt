/*
 * Binds AlbumMedia items to selected-media slots. When an item has an imageUri, the slot's
 * selection container is shown and its cover is loaded through Glide at a fixed override size;
 * otherwise the container is hidden. The row count comes from the constructor's itemCount, not
 * from the list size. getItem returns a fresh AlbumMedia for positions outside the list. Taps on a
 * slot's close control go to the AlbumSelectionListener, which can be swapped later.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.album.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.showView
import com.talralor.genme.utils.toIntRounded
import ui.AlbumSelectionListener

class AlbumMediaAdapter(mData: MutableList<AlbumMedia>, private var selectionListener: AlbumSelectionListener?, private val itemCount: Int) :  BaseRecyclerAdapter<AlbumMedia, BaseViewHolder>(mData) {

    /**
     * This count is fixed at construction and does not follow data.size. For example, an itemCount
     * of 9 with 3 items still reports 9 rows.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun convert(holder: BaseViewHolder, item: AlbumMedia) {
        val ivSelectMedia: View = holder.itemView.findViewById(R.id.cl_select_container)
        item.imageUri?.let {
            showView(ivSelectMedia)
            holder.itemView.findViewById<View>(R.id.cl_close_container).setOnClickListener {
                // The index is looked up when the tap happens, not at bind time, so it matches the
                // item's current place in data. It is -1 if the item has since been removed.
                selectionListener?.onSelectionChanged(item, data.indexOf(item),
                    AlbumMainActivity.MultipleSelectableFrom.FROM_SELECT_ALBUM_FRAGMENT)
            }

            val ivMediaCover: ImageView = holder.itemView.findViewById(R.id.iv_selected_media_cover)
            // If getRequestManager yields null, the safe-call chain stops and no image is loaded.
            GlideExt.getRequestManager(ivMediaCover.context)
                ?.asBitmap()
                ?.load(item.imageUri)
                ?.transition(BitmapTransitionOptions().crossFade())
                ?.placeholder(R.drawable.album_empty_photo_ic)
                ?.error(R.drawable.album_empty_photo_ic)
                ?.override(80.toIntRounded(), 80.toIntRounded())
                ?.into(ivMediaCover)
        } ?: run {
            // When there is no imageUri the slot hides its container, so a reused view does not
            // keep a previous item's cover visible.
            hideView(ivSelectMedia)
        }
    }

    /**
     * This is the partial rebind. It repeats the visibility toggle and the image load but sets no
     * close listener, so the listener from the last full bind stays in place.
     */
    override fun convert(holder: BaseViewHolder, item: AlbumMedia, payloads: List<Any>) {
        val ivSelectMedia: View = holder.itemView.findViewById(R.id.cl_select_container)
        item.imageUri?.let {
            showView(ivSelectMedia)
            val ivMediaCover: ImageView = holder.itemView.findViewById(R.id.iv_selected_media_cover)
            GlideExt.getRequestManager(ivMediaCover.context)
                ?.asBitmap()
                ?.load(item.imageUri)
                ?.transition(BitmapTransitionOptions().crossFade())
                ?.placeholder(R.drawable.album_empty_photo_ic)
                ?.error(R.drawable.album_empty_photo_ic)
                ?.override(80.toIntRounded(), 80.toIntRounded())
                ?.into(ivMediaCover)
        } ?: run {
            hideView(ivSelectMedia)
        }
    }

    /**
     * The range check covers positions the list lacks. For an empty list the range is 0..-1, so
     * every index gets a new AlbumMedia.
     */
    override fun getItem(i: Int): AlbumMedia = if (i in 0..data.size - 1) {
        data[i]
    } else {
        AlbumMedia()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val selectMediaView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_selected_media, parent, false)
        return BaseViewHolder(selectMediaView)
    }

    /**
     * This replaces the callback used by close taps. Passing null makes those taps do nothing.
     */
    fun setSelectionListener(listener: AlbumSelectionListener?) {
        selectionListener = listener
    }

}
