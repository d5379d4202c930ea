/*
 * Shows AlbumMedia thumbnails, each row being an AlbumMediaViewHolder given this adapter. The
 * constructor copies the list, so contents change only through updateItems, which swaps everything
 * and redraws. Glide options are sized once from the screen and spanCount. A single item's checked
 * state is refreshed with a payload update.
 */
package app.album.ui

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.album.ui2.AlbumMediaViewHolder
import density.DensityUtils
import com.bumptech.glide.request.RequestOptions
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.album.R
import com.talralor.genme.album.viewmodel.AlbumViewModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.data.bean.album.OptionalArgs
import ui.AlbumSelectionListener

class AlbumThumbAdapter(
    mData: List<AlbumMedia>,
    val mFragment: Fragment,
    private val selectable: Boolean,
    private val spanCount: Int,
    val optionalArgs: OptionalArgs
) : BaseListAdapter<AlbumMedia>(mData.toMutableList()) {
    var selectionListener: AlbumSelectionListener? = null
    private var viewModel: AlbumViewModel? = null

    lateinit var requestOptions: RequestOptions

    init {
        initRequestOptions()
    }

    /**
     * Only AlbumMediaViewHolder rows have a thumbnail; any other holder type yields null.
     */
    fun getImageViewFromHolder(viewHolder: RecyclerView.ViewHolder): ImageView? {
        return if (viewHolder is AlbumMediaViewHolder) {
            viewHolder.thumbnail
        } else null
    }

    /**
     * Finds the item in dataList by equality and returns its position. When the item is absent it
     * returns -1 and notifies nothing.
     */
    fun notifyItemCheckedStateChanged(item: AlbumMedia): Int {
        val pos = dataList.indexOf(item)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "AlbumMainActivity",
                "notifyItemCheckedStateChanged -> pos is $pos, item is $item"
            )
        }
        if (pos != -1) {
            // Passing payload 1 asks RecyclerView for a partial rebind of that one row instead of
            // a full one.
            notifyItemChanged(pos, 1)
        }
        return pos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = inflateView(R.layout.item_album_thumb_media, parent)
        return AlbumMediaViewHolder(view, this)
    }

    fun initRequestOptions() {
        // Selectable lists divide the screen width and others divide the screen height. For
        // example, a width of 1080 with spanCount 4 gives 270. A spanCount of 0 throws
        // ArithmeticException from the integer division.
        val size = if (selectable) {
            DensityUtils.screenWidth() / spanCount
        } else {
            DensityUtils.screenHeight() / spanCount
        }

        requestOptions = RequestOptions()
            .placeholder(R.drawable.album_empty_photo_ic)
            .error(R.drawable.album_empty_photo_ic)
            .override(size)
    }

    /** Shows the new list in place of the old one. */
    fun updateItems(items: List<AlbumMedia>) {
        dataList.clear()
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun setViewModel(viewModel: AlbumViewModel?) {
        this.viewModel = viewModel
    }

    companion object
}
