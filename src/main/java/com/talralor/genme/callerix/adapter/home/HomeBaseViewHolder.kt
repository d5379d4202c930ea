/*
 * Base holder for a home category row. bindData stores the category, its position and its id, and
 * makes a tap on the container open the category. An optional rebound scroll layout also opens it
 * when the user pulls past the end. Subclasses override the lifecycle hooks, which do nothing
 * here, call initDimen to size their items from the category's showType, and call bindTitle to
 * fill the title and subtitle.
 */
package com.talralor.genme.callerix.adapter.home

import android.view.View
import android.widget.TextView
import com.talralor.genme.R
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.isVisible
import com.talralor.genme.utils.setOnClickListenerWithInterval
import com.talralor.genme.utils.show
import com.talralor.genme.widget.rebound.ReboundScrollLayout

open class HomeBaseViewHolder(view: View, portrayClickListener: HomeHorizontalChildAdapter.HomeThemeClickListener) :
    BaseViewHolder(view), ReboundScrollLayout.PullListener {

    /**获取item数据*/
    var itemData: CalleRixResponseCateBean? = null
        private set

    /*每个模版对应的布局dimen信息*/
    open var dimenType: HomeDimenEnum? = null//每个模版需要的尺寸不同
    open var sizePair: Pair<Int, Int> = 0 to 0 // width to height 初始化自身具备的默认尺寸信息

    open val titleView: TextView? = view.findViewById(R.id.tv_title)
    open val subTitleView: TextView? = view.findViewById(R.id.tv_sub_title)
    open val container: View? = view.findViewById(R.id.container)
    val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener = portrayClickListener

    /**获取item的位置*/
    var itemPosition: Int = -1
        private set

    /**当前分类的id*/
    private var cateId: String? = null

    fun getCateId(): String? = cateId

    /**回弹滚动布局*/
    private val scrollLayout: ReboundScrollLayout? = view.findViewById(R.id.reboundScrollLayout)

    /**
     * Right scrolling is turned off, and this holder receives the layout's pull events.
     */
    init {
        scrollLayout?.apply {
            setEnableRightScroll(false)
            setOnPullListener(this@HomeBaseViewHolder)
        }
    }

    override fun onPullStart(layout: ReboundScrollLayout) {

    }

    /**
     * A release opens the category with the second argument true, unlike a tap, which passes
     * false. It waits 200 ms and fires only if the container is visible at release time. The
     * category is read from itemData when the delayed task runs.
     */
    override fun onPullRelease(layout: ReboundScrollLayout) {
        if (container.isVisible()) {
            ThreadUtils.postDelayed2(200L) {
                notifyClick(this)
            }
        }
    }

    open fun bindData(bindPosition: Int, cateBean: CalleRixResponseCateBean?) {
        this.itemData = cateBean
        container?.show()
        this.itemPosition = bindPosition
        this.cateId = cateBean?.id

        container?.setOnClickListenerWithInterval(200L) {
            clickListener.onCateClick(cateBean, false)
        }
    }

    open fun onRecycled() {
        //do nothing
    }

    open fun onAttached() {
        //do nothing
    }

    open fun onSelected() {
        //do nothing
    }

    open fun onUnselected() {
        //do nothing
    }

    open fun onScrolled(dx: Int, dy: Int) {
        //do nothing
    }

    /**初始化类型*/
    open fun initDimen(showType: Int?) {
        // Sizes are computed only while width or height is not positive, so the first showType
        // seen fixes them. With the default 0 to 0, the first call fills both dimenType and
        // sizePair.
        val pair = sizePair
        if (pair.first <= 0 || pair.second <= 0) {
            dimenType = HomeDimenEnum.fromShowType(showType)
            sizePair = HomeDimenEnum.computeSizePair(showType)
        }
    }

    open fun getItemKey(): String? {
        return null
    }

    open fun bindTitle(bean: CalleRixResponseCateBean?) {

        titleView?.text = bean?.name ?: ""
        subTitleView.hide()

        // With logging on, the title gets the showType appended; for example, name Hot with
        // showType 3 shows Hot 3.
        if (AppConfigHelper.isLoggingEnabled()) {
            titleView?.text = (bean?.name?:"") + " " + bean?.showType
        }
        bean?.subTitle?.let {
            if (it.isNotEmpty()) {
                subTitleView?.text = it
                subTitleView?.show()
            }
        }
    }

    private fun notifyClick(holder: HomeBaseViewHolder) {
        holder.clickListener.onCateClick(holder.itemData, true)
    }
}
