/*
 * Callback contract between album item views and the owner of the selection. Item clicks, quick
 * actions and bind events arrive with the media, its position, its view holder and the
 * MultipleSelectableFrom source. The implementer also answers whether media is selectable,
 * selected or checked, whether single-select mode is on, and where a media item sits in the list.
 */
package ui

import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.data.bean.album.AlbumMedia

interface AlbumSelectionListener {



     fun onItemClick(
        media: AlbumMedia,
        position: Int,
        holder: RecyclerView.ViewHolder,
        from: AlbumMainActivity.MultipleSelectableFrom
    )



    fun onSelectionChanged(

        media: AlbumMedia,
        position: Int,
        from: AlbumMainActivity.MultipleSelectableFrom
    )

    fun onBindItem(
        media: AlbumMedia,
        position: Int,
        holder: RecyclerView.ViewHolder,
        from: AlbumMainActivity.MultipleSelectableFrom
    )

    /**
     * The query methods take nullable media, so each implementation has to decide what a null item
     * answers.
     */
    fun isMediaSelectable(media: AlbumMedia?): Boolean
    fun isMediaSelected(media: AlbumMedia?): Boolean


    fun isMediaChecked(media: AlbumMedia?): Boolean

    fun isSingleSelectMode(): Boolean

    fun onQuickAction(
        media: AlbumMedia,
        position: Int,
        holder: RecyclerView.ViewHolder,
        from: AlbumMainActivity.MultipleSelectableFrom
    )

   fun onDisableClick(item: AlbumMedia?)

    fun onSelectionCleared()

    fun onDataChanged()

   fun onMediaRemoved(media: AlbumMedia, position: Int)

    fun getItemPosition(media: AlbumMedia): Int

}
