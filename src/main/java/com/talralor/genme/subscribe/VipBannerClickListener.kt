/*
 * Click handler, used as a (View) -> Unit, that opens the VIP center with the fragment's entry,
 * position, mode and pay id.
 */
package com.talralor.genme.subscribe

import android.view.View

private class VipBannerClickListener(private val fragment: BaseGeMixPayFragment) : (View) -> Unit {
    override operator fun invoke(target: View) {
        fragment.geMixPay.goVipCenter(
            fragment.activity,
            fragment.getPayEntry(),
            fragment.getPayPosition(),
            fragment.getPayMode(),
            fragment.getPayId()
        )
    }
}
