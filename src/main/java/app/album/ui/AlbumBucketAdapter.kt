/*
 * Adapts a mutable list of AlbumBucket entries to rows inflated from item_album_bucket, each held
 * by an AlbumBucketViewHolder that is given this adapter. The Glide RequestOptions are built once,
 * in init, so they exist before any holder is created.
 */
package app.album.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.album.AlbumBucket
import app.album.ui2.AlbumBucketViewHolder
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder

class AlbumBucketAdapter(
    mData: MutableList<AlbumBucket>,
    val mFragment: Fragment,
    private var selectable: Boolean
) : BaseListAdapter<AlbumBucket>(mData) {
    // 外部点击事件监听器
    var listener: OnItemClickListener? = null

    /**
     * Assigned by initRequestOptions during construction; it is lateinit, so reading it before
     * that call would throw.
     */
    lateinit var requestOptions: RequestOptions

    init {
        initRequestOptions()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = inflateView(R.layout.item_album_bucket, parent)
        return AlbumBucketViewHolder(view, this)
    }

    fun initRequestOptions() {
        requestOptions = RequestOptions()
            .placeholder(R.drawable.album_empty_photo_ic)
            .error(R.drawable.album_empty_photo_ic)
    }

    interface OnItemClickListener {
        fun onItemClick(albumBucket: AlbumBucket, position: Int)
    }
}
