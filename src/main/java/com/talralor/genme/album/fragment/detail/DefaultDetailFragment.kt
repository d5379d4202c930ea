/*
 * Returns one AlbumDetailConfig built with no arguments, so the detail screen uses that config's
 * defaults, with no layout or behaviour changes.
 */
package com.talralor.genme.album.fragment.detail

open class DefaultDetailFragment : AbsAlbumDetailFragment() {

    override fun getConfig(): AbsAlbumDetailFragment.AlbumDetailConfig = defaultConfig

    private val defaultConfig = AbsAlbumDetailFragment.AlbumDetailConfig()

    companion object {

        fun createInstance(): DefaultDetailFragment {
            return DefaultDetailFragment()
        }
    }
}
