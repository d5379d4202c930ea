/*
 * Callbacks a banner host implements for exposure and click reports with position, play start,
 * play state and its activity.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.api.VipSubBanner

interface BannerActionListener {

    fun onBannerExposed(data: VipSubBanner,pos:Int)

    fun onPlayStart()
    fun onBannerClicked(data: VipSubBanner,pos: Int)

    fun getHostActivity(): FragmentActivity

    fun isPlaying():Boolean
}
