/*
 * Keeps an ordered list of tab items and a matching list of tab views inside a parent ViewGroup,
 * and matches the two up in setup. attach must run before setup or removeViews, because both use
 * the lateinit parent. setup first trims or grows the view list to the item count, then binds each
 * item to the view at the same index and requests a relayout. Views that are removed go into a
 * pool of up to 12, which is created on the first removal and reused when views are added again.
 * Tab callbacks find the view's index in views and pass it to the tab layout.
 */
package com.talralor.genme.widget.tab

import android.view.ViewGroup
import androidx.core.util.Pools
import com.talralor.genme.framework.R

/**
 * tab 适配器基类
 */
abstract class BaseTabAdapter(private val tabLayout: MTTabLayout) : BaseTabView.TabCallback {
    private val itemList = mutableListOf<TabItem>()
    private val viewList = mutableListOf<BaseTabView>()
    private var viewPool: Pools.SimplePool<BaseTabView>? = null

    /**
     * 创建BaseTabView
     */
    protected abstract fun createTabView(parentView: ViewGroup): BaseTabView

    /**
     * 获取view类型
     */
    open fun getViewType(): Int {
        return 0
    }

    /**
     * 获取Tab数量
     */
    open val itemCount: Int get() = itemList.size

    /**
     * Called before the view is put into the pool.
     *
     * @param holder The [BaseTabView] to cache.
     */
    protected open fun onViewRecycle(holder: BaseTabView) {}

    override fun onTabLongPress(view: BaseTabView?) {
    }

    override fun onTabDoubleTap(view: BaseTabView?) {
        // A view that is not in the list gives -1, which is passed on to removeTabAt unchanged.
        val index = views.indexOf(view)
        tabLayout.removeTabAt(index)
    }

    override fun onTabClick(view: BaseTabView?) {
        val index = views.indexOf(view)
        // getItem returns null for a -1 index, so addTabView can receive a null item.
        val item = getItem(index)
        tabLayout.addTabView(view, item, index)
    }

    /**
     * Set only by attach; using the adapter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mParentView: ViewGroup

    fun attach(parentView: ViewGroup) {
        this.mParentView = parentView
    }

    /**
     * 添加tabItem
     */
    open fun addItem(item: TabItem): BaseTabAdapter {
        itemList.add(item)
        return this
    }

    fun getItems(): List<TabItem> {
        return itemList
    }

    open val views: List<BaseTabView> get() = viewList

    open fun bindView(item: TabItem, view: BaseTabView?, index: Int) {
        view?.bindTab(item, index)
        view?.setCallback(this)
    }

    open fun clear() {
        itemList.clear()
        removeViews(viewList.size)
    }

    open fun removeViews(size: Int) {
        var count = size
        // Views are removed from the end; for example, 5 views and size 2 remove indices 4 and
        // then 3.
        var index = viewList.size
        while (index > 0 && count > 0) {
            val view = viewList.removeAt(index - 1)
            val pool: Pools.SimplePool<BaseTabView> = viewPool ?: Pools.SimplePool<BaseTabView>(12)
                .also { viewPool = it }

            // A view tagged with any Boolean is detached from the parent but never pooled or
            // passed to onViewRecycle.
            val tag = view.getTag(R.id.view_can_not_cache_tag)
            if (tag is Boolean) {
                //标记无法缓存
            } else {
                // SimplePool.release throws if the instance is already pooled; that exception, or
                // one from onViewRecycle, is swallowed and the view is still detached.
                try {
                    onViewRecycle(view)
                    pool.release(view)
                } catch (e: Exception) {
                }
            }
            mParentView.removeView(view)
            count--
            index--
        }
    }

    /**
     * 下标越界时返回 null
     */
    open fun getItem(index: Int): TabItem? {
        return if (index >= 0 && index < itemList.size) {
            itemList[index]
        } else null
    }

    private fun obtainTabView(): BaseTabView {
        val viewPool = viewPool
        // The pool stays null until the first removal, so every view before that comes from
        // createTabView.
        return viewPool?.acquire() ?: createTabView(mParentView)
    }

    open fun setup(force: Boolean = false) {
        val itemSize = itemList.size
        val viewSize = viewList.size
        if (viewSize > itemSize) {
            removeViews(viewSize - itemSize)
        } else if (viewSize < itemSize) {
            // For example, 3 views and 5 items append 2 views, taken from the pool first.
            for (i in 0 until itemSize - viewSize) {
                val tabView: BaseTabView = obtainTabView()
                mParentView.addView(tabView)
                viewList.add(tabView)
            }
        }

        for (i in 0 until itemSize) {
            val tabView = viewList[i]
            val item = itemList[i]
            if (!force) {
                // Unless force is set, any leftover selection state is cleared before rebinding,
                // so a reused view does not keep its old highlight.
                if (tabView.mSelectFraction != 0f || tabView.isSelected) {
                    tabView.setSelected(false)
                    tabView.updateSelectFraction(0f)
                }
            }
            bindView(item, tabView, i)
        }

        mParentView.invalidate()
        mParentView.requestLayout()
    }
}
