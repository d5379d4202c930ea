/*
 * Binds one album bucket row: it shows the bucket's count and name and loads its cover uri through
 * the adapter fragment's Glide request manager with the adapter's shared request options. Row taps
 * go to the adapter's listener with the bucket and its current adapter position.
 */
package app.album.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import app.album.AlbumBucket
import app.album.ui.AlbumBucketAdapter

class AlbumBucketViewHolder(
    view: View,
    private val adapter: AlbumBucketAdapter
) : BaseViewHolder(view) {
    private val cover: ImageView = view.findViewById(R.id.iv_album_bucket_cover)
    private val nameView: TextView = view.findViewById(R.id.tv_album_bucket_name)
    private val countView: TextView = view.findViewById(R.id.tv_album_bucket_count)

    init {
        itemView.setOnClickListener(::onItemClicked)
    }

    private fun onItemClicked(v: View) {
        // When adapter.listener is null the tap is dropped.
        adapter.listener?.onItemClick(getItem(), bindingAdapterPosition)
    }

    override fun getItem(position: Int): AlbumBucket {
        return adapter.getItem(position)
    }

    override fun onBind(position: Int) {
        val bucket = getItem(position)
        countView.text = bucket.count.toString()
        nameView.text = bucket.bucketName
        // If no request manager is returned, nothing loads, and a reused row keeps whatever cover
        // it showed before.
        GlideExt.getRequestManager(adapter.mFragment)?.load(bucket.uri)
            ?.apply(adapter.requestOptions)
            ?.into(cover)
    }
}
