package com.talralor.genme.callerix.viewholder

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import app.scheme.CommonSchemeManager
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.callerix.adapter.home.HomeBannerAdapter
import com.talralor.genme.glide.GlideExt

/** A picture page of the home banner; a tap runs the banner's link. */
class BannerPicViewHolder(
    view: View,
    private val context: Context?,
    private val adapter: HomeBannerAdapter,
) : BaseViewHolder(view) {

    private val image: ImageView = view.findViewById(R.id.iv_banner)

    override fun onBind(position: Int) {
        val banner = adapter.getItemOrNull(position) ?: return
        GlideExt.getRequestManager(context)?.load(banner.showImage)?.into(image)
        itemView.setOnClickListener {
            val link = banner.jumpUrl
            if (!link.isNullOrEmpty()) CommonSchemeManager.executeScheme(context as? ComponentActivity, null, Uri.parse(link))
        }
    }
}
