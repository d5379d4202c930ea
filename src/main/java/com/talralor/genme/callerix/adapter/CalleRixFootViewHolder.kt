/*
 * Binds the footer row of the home list, which shows a number that rolls digit by digit. The
 * number text comes from clickListener.getRollNumberText(). A full bind only shows the current
 * text. A partial bind with the "reload_roll_number" payload first asks the listener to reload the
 * number and then shows the new text. Debug logging runs only when
 * AppConfigHelper.isNetworkModeOne() is true.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeBaseViewHolder
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.rollingtextview.RollingTextView
import com.talralor.genme.rollingtextview.strategy.CharStrategyFactory
import com.talralor.genme.rollingtextview.strategy.Direction
import com.talralor.genme.utils.DimenUtils

/*
 * 显示滚动数字的底部条目
 */
class CalleRixFootViewHolder(
    view: View,
    private val context: Context?,
    private var iHomeThemeClick: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val calleRixHomeAdapter: HomeMainAdapter
) : HomeBaseViewHolder(view, iHomeThemeClick) {

    @Suppress("PrivatePropertyName")
    private val rollingText: RollingTextView = view.findViewById(R.id.home_tv_foot_rool)
    private val footSpace: View = view.findViewById(R.id.foot_space_View)
    private val largeSpacing = DimenUtils.dpToPx(96)
    private val smallSpacing = DimenUtils.dpToPx(12)

    init {
        // Only the characters in this order roll through intermediate digits, so a change from 3
        // to 7 passes 4, 5 and 6.
        rollingText.addCharOrder("0123456789")
        // The custom number font is applied only when a Context was passed; with null the view
        // keeps its default typeface.
        context?.let {
            val typeface = ResourcesCompat.getFont(it, R.font.pmt_emoji_number_font)
            rollingText.typeface = typeface
        }
        // Each roll lasts two seconds, and the scroll-up strategy moves new digits in from below.
        rollingText.setAnimationDuration(2000L)
        rollingText.setCharStrategy(CharStrategyFactory.forDirection(Direction.SCROLL_UP))
    }

    /**
     * Reads the text from the shared listener each time, so the row shows whatever value the
     * listener holds at bind time.
     */
    private fun updateText() {
        val it = clickListener.getRollNumberText()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixFootViewHolder it=$it")
        }
        rollingText.text = it
    }

    override fun onBind(position: Int) {
        super.onBind(position)
        updateText()
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        super.onBindPayloads(position, payloads)
        if (payloads.contains("reload_roll_number")) {
            footSpace.height
            // Reload has to run before updateText, or the row would show the number it had before
            // the reload.
            clickListener.reloadRollNumber()
            updateText()
        }
    }

    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
    }

    companion object {
    }
}
