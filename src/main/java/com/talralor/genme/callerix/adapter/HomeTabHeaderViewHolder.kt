/*
 * Binds the tab header row of the home list. Its text is shown only while the theme click listener
 * reports that more items are loading, and it is hidden otherwise. Visibility is recomputed on
 * each bind. When the row is recycled, it only logs, and only in network mode one.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeBaseViewHolder
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.show

class HomeTabHeaderViewHolder(
    view: View,
    private val context: Context?,
    private var iHomeThemeClick: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val adapter: HomeMainAdapter
) : HomeBaseViewHolder(view, iHomeThemeClick) {

    @Suppress("PrivatePropertyName")
    private val headerText: AppCompatTextView = view.findViewById(R.id.tv_home_tab_header)

    /**
     * show and hide are view helpers from the utils package; true shows the header text and false
     * hides it.
     */
    fun setHeaderVisible(show: Boolean) {
        if (show) {
            headerText.show()
        } else {
            headerText.hide()
        }
    }

    override fun onBind(position: Int) {
        super.onBind(position)
        // Uses the listener's loading state at bind time, so the header changes only when this row
        // is bound again.
        setHeaderVisible(iHomeThemeClick.isLoadingMore())
    }

    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
    }
}
