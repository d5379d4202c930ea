package app.album.ui2

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.album.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.data.bean.album.AlbumMedia

class AlbumDetailAdapter(val context: Context?, mData: MutableList<AlbumMedia>, val callback: Callback) :
    BaseListAdapter<AlbumMedia>(mData) {
    companion object {}

    interface Callback {
        fun getRecyclerView(): RecyclerView?
        fun onImageReleased()
    }

    /**
     * When set, the image matrix layer gets a fixed size (item size minus [padding]) instead of the padding itself
     */
    var sizeFixed = false
    /**
     * The view holder copies topMargin without a -1 check, so it is applied as is, even when never
     * set.
     */
    var topMargin = -1
    private var itemSpacing = -1
    /**
     * A value of -1 keeps the container size from the layout. View holders read these fields only
     * when created, so set them before the first holder exists.
     */
    var itemWidth = -1
    var itemHeight = -1
    var padding = Rect()

    override fun getItemViewType(position: Int): Int {
        // Each type inflates the same picture layout.
        return dataList[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return AlbumPictureViewHolder(
            BaseListAdapter.inflateView(
                R.layout.item_album_detail_picture,
                parent
            ), this
        )
    }

    fun adjustImageMatrix(viewHolder: AlbumPictureViewHolder) {
        // Either limit the image to the item size minus padding, or hand the padding to the matrix layer
        if (sizeFixed) {
            viewHolder.pictureView.imageMatrixLayer
                .setFixedPivot(
                    itemWidth - padding.left - padding.right,
                    itemHeight - padding.top - padding.bottom
                )
        } else {
            viewHolder.pictureView.imageMatrixLayer.setContentPadding(padding)
        }
    }
}
