/*
 * Returns the album detail fragment for the given args. It reuses the one already in the
 * FragmentManager under the tag built from args.from, and otherwise creates a new
 * DefaultDetailFragment.
 */
package app.album2

import androidx.fragment.app.FragmentManager
import com.talralor.genme.album.fragment.detail.AbsAlbumDetailFragment
import com.talralor.genme.album.fragment.detail.DefaultDetailFragment
import com.talralor.genme.data.bean.album.OptionalArgs

internal object AlbumDetailFinder {

    fun findDetailFragment(
        fm: FragmentManager,
        args: OptionalArgs,
    ): AbsAlbumDetailFragment {
        // A fragment under the tag that is not an AbsAlbumDetailFragment is ignored. The new
        // instance is not added here, so later lookups only find it if it is added under buildTag.
        return when (val fragment = fm.findFragmentByTag(buildTag(args))) {
            is AbsAlbumDetailFragment -> fragment
            else -> when (args.from) {
                else -> DefaultDetailFragment.createInstance()
            }
        }
    }

    fun buildTag(args: OptionalArgs): String {
        return "AbsAlbumDetailFragment_" + args.from
    }
}
