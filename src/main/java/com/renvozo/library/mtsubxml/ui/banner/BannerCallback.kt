/*
 * Host hooks a banner holder uses to advance, get an activity and check page visibility.
 */
package com.renvozo.library.mtsubxml.ui.banner

import androidx.fragment.app.FragmentActivity

interface BannerCallback {

    fun onNextBanner(viewHolder: VipSubBannerViewHolder)

    fun getHostActivity(): FragmentActivity

    fun isPageVisible():Boolean
}
