/*
 * Binds one AI tool entry in a home list: its name and icon, a click that passes the item and its
 * position to the shared theme click listener, and a status area driven by retakeProcessing. Items
 * are looked up by position through the owning adapter, so an out-of-range position yields null
 * and the bind is skipped. A full bind sets everything, while a payload bind only redraws the
 * status area.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.PhotoMaterialViewHolder
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.invisible
import com.talralor.genme.utils.setOnClickSingleListener
import com.talralor.genme.utils.show

/**
 * 首页AI工具列表中每个item的viewHolder
 */
class HomeAIToolsChildViewHolder(
    view: View,
    private val context: Context?,
    private val adapter: HomeAIToolsChildAdapter,
    private val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : PhotoMaterialViewHolder(view) {

    /**
     * item的图片内容
     */
    private val toolIconView: AppCompatImageView = view.findViewById(R.id.icon_ai_tools)
    private val nameView: AppCompatTextView = view.findViewById(R.id.name_ai_tools)
    private val redPointView: View = view.findViewById(R.id.red_point)
    private val loadingView: LottieAnimationView = view.findViewById(R.id.cl_loading)

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    /**
     * Both indicators are reset first, so a recycled view never keeps the previous item's state.
     * Values 0 and 1 show the loading animation, 2 shows the red point, and any other value leaves
     * both hidden.
     */
    fun updateStatusView(item: CalleRixCateMaterialBean) {
        if(AppConfigHelper.isNetworkModeOne()){
            Debug.b("updateUnReadView->${item.name} ${item.retakeProcessing}")
        }
        //首先清空状态
        redPointView.hide()// 默认隐藏红点
        loadingView.invisible()//隐藏loadingView

        when (item.retakeProcessing) {
            //显示loading动画
            0, 1 -> {
                loadingView.show()//显示loading
                // Playback is queued through ThreadUtils.post2 after the loading view is made
                // visible, instead of starting inline.
                ThreadUtils.post2 {
                    playLoadingAnimation()
                }
            }
            //停止loading，显示红点
            2 -> {
                loadingView.cancelAnimation()
                redPointView.show()// 显示RedPoint
            }
        }
    }

    override fun onBind(position: Int) {
        val item = getItem(position)
        if (item == null) {
            return
        }
        nameView.text = item.name
        loadImage(context, item.showImage, toolIconView)
        itemView.setOnClickSingleListener {
            clickListener?.onMaterialClick(item, position)
        }
        updateStatusView(item)
    }

    /**
     * Only the update_ai_tool_status payload is handled, and other payloads are ignored. Name,
     * icon and click listener keep whatever the last full bind set.
     */
    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        if (item == null) {
            return
        }
        for (payload in payloads) {
            if (payload == "update_ai_tool_status") {
                updateStatusView(item)
            }
        }
    }

    private fun playLoadingAnimation() {
        loadingView.playAnimation()
    }
}
