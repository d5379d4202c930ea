/*
 * Receives an album media item together with a Uri when that item is saved or picked.
 */
package ui

import android.net.Uri
import com.talralor.genme.data.bean.album.AlbumMedia

interface MediaActionListener {

    fun onMediaSaved(media : AlbumMedia,url: Uri)
    fun  onMediaPicked(media : AlbumMedia,url: Uri)

}
