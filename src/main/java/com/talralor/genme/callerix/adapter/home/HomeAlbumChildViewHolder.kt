/*
 * Binds one album entry on the home page. It looks the item up through the adapter by position,
 * shows the image at albumPath, and passes clicks with the item and its position to the theme
 * click listener.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.PhotoMaterialViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.setOnClickSingleListener

/**
 * 首页相册item的viewHolder
 */
class HomeAlbumChildViewHolder(
    view: View,
    private val context: Context?,
    private val adapter: HomeAlbumAdapter,
    private val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : PhotoMaterialViewHolder(view) {

    private val imageView: AppCompatImageView = view.findViewById(R.id.album_img)

    override fun onBind(position: Int) {
        val item = getItem(position)
        if(item == null){
            return
        }
        val imagePath = item.albumPath
        if(imagePath != null){
            loadImage(context, imagePath, imageView)
        }else{
            // A null path clears the image, so a recycled holder does not keep showing the
            // previous album's picture.
            imageView.setImageBitmap(null)
        }
        itemView.setOnClickSingleListener {
            clickListener?.onMaterialClick(item, position)
        }
    }

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }
}
