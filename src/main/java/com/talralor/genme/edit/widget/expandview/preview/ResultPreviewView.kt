/*
 * Shows a row of expand results in a ViewPager2 that the user cannot swipe, with one PreviewView
 * page per ScreenExpandPreviewData. setTaskData stores the task, refills the inner adapter and
 * jumps to the task's currentIndex. Each later page change resets transforms and cancels the
 * animation on the page being left, then writes the new index back into the task. bind plays the
 * generate animation on the page at selectedPosition, but only once, because it clears
 * enablePlayGenerateAnim. Live pages are reached through the ViewPager2's first child, cast to
 * RecyclerView, and its layout manager, so only pages that are currently laid out can be found.
 */
package com.talralor.genme.edit.widget.expandview.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ExpandScale
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandPreviewData
import math.MathUtils

class ResultPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewPager: ViewPager2
    /**
     * An inner class, so its holders read selectedPosition, enablePlayGenerateAnim,
     * generateCallback and onImageLoadedListener from this view each time they bind.
     */
    private val adapter = PreviewAdapter()

    /**
     * Set to true by setTaskData and back to false by reset; it is exposed only through
     * hasSetData.
     */
    private var hasSetDataField = false
    /**
     * Copied from the task's currentIndex in setTaskData and not updated on page changes, so bind
     * picks out the page that was current when the data was set.
     */
    private var selectedPosition = 0

    /**
     * onPageSelected updates currentIndex on this object, so whoever passed in the task sees the
     * page that is now showing.
     */
    var screenExpandTask: ExpandTaskPreview? = null
        private set

    /**
     * 回调
     */
    var generateCallback: PreviewView.PreviewCallback? = null

    /**
     * Each holder forwards its PreviewView's load event here, and only when the loaded data is
     * non-null.
     */
    var onImageLoadedListener: ((ScreenExpandPreviewData) -> Unit)? = null

    /**
     * 此标记为 true 代表播放一次
     */
    var enablePlayGenerateAnim = true

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.beautify_pic_expand_preview_result, this, true)

        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = adapter
        // With swiping off, pages change only through setCurrentItem in setTaskData and
        // scrollToPreview.
        viewPager.isUserInputEnabled = false
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
                userScrolled = true
            }


            override fun onPageSelected(position: Int) {
                // Runs before the task check, so listeners are told about page changes even when
                // no task has been set.
                onPageChangeCallback?.invoke()
                val lastIndex = screenExpandTask?.currentIndex ?: 0
                val viewPagerTask = screenExpandTask ?: return
                // For example, moving from page 1 to page 3 resets and stops the animation on page
                // 1. When the index is unchanged, no page is touched.
                if (lastIndex >= 0 && lastIndex != position) {
                    pausePreviewAtIndex(lastIndex)
                    val view = findPreviewViewAt(lastIndex)
                    view?.cancelGenerateAnim()
                }
                viewPagerTask.currentIndex = position

            }
        })

    }

    val itemCount: Int
        get() = adapter.itemCount

    val hasSetData: Boolean
        get() = hasSetDataField

    var onPageChangeCallback: (() -> Unit)? = null

    /**
     * Shows the page number counting from one, for example "1/3" on the first of three pages, and
     * an empty string when there are no pages.
     */
    val selectIndexTip: String
        get() {
            if (itemCount == 0) {
                return ""
            }
            return "${viewPager.currentItem + 1}/$itemCount"
        }

    val position: Int
        get() {
            if (itemCount == 0) {
                return 0
            }
            return viewPager.currentItem
        }


    /**
     * Only cancels the generate animation on page 0, and only if that page is laid out. It does
     * nothing when the list is empty.
     */
    fun playFirstPreview() {
        if (itemCount == 0) {
            return
        }
        if (itemCount > 0) {
            val previewView = findPreviewViewAt(0)
            previewView?.cancelGenerateAnim()
        }
    }


    /**
     * Clears the pages and the flag, but screenExpandTask and enablePlayGenerateAnim keep their
     * values.
     */
    fun reset() {
        hasSetDataField = false
        adapter.setPreviewDataList(emptyList())
        selectedPosition = 0
    }

    private var userScrolled = false

    /**
     * Positions with no attached view return null and are skipped, so only laid-out pages are
     * reset.
     */
    fun pauseAllPreviews() {
        if (itemCount == 0) {
            return
        }
        // viewPager固定为RecyclerView
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val layoutManager = recyclerView.layoutManager ?: return
        for (i in 0 until itemCount) {
            val view = layoutManager.findViewByPosition(i)
            val previewView =
                view?.findViewById<PreviewView>(R.id.previewView)
            previewView?.resetTransforms()
        }
    }


    private fun pausePreviewAtIndex(index: Int) {
        if (itemCount == 0) {
            return
        }
        // viewPager固定为RecyclerView
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val layoutManager = recyclerView.layoutManager ?: return
        // Indexes outside the list are ignored rather than looked up.
        if (index in 0 until itemCount) {
            val view = layoutManager.findViewByPosition(index)
            val previewView =
                view?.findViewById<PreviewView>(R.id.previewView)
            previewView?.resetTransforms()
        }
    }


    /**
     * The match uses the data's equals through indexOf. Nothing happens if the data is not found
     * or is already showing, and the jump is not animated.
     */
    fun scrollToPreview(previewData: ScreenExpandPreviewData) {
        val index = adapter.indexOfPreviewData(previewData)
        if (index < 0) return
        if (viewPager.currentItem != index) {
            viewPager.setCurrentItem(index, false)
        }
    }

    private fun findPreviewViewAt(index: Int): PreviewView? {
        if (adapter.itemCount == 0) return null
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val layoutManager = recyclerView.layoutManager ?: return null
        if (index !in 0 until adapter.itemCount) return null
        val view = layoutManager.findViewByPosition(index)
        return view?.findViewById<PreviewView>(R.id.previewView)
    }

    fun setTaskData(
        screenExpandTask: ExpandTaskPreview,
        generateResult: Boolean = false
    ) {
        hasSetDataField = true
        // Set before the adapter is refreshed, so the bind calls it triggers see the new selected
        // index.
        selectedPosition = screenExpandTask.currentIndex
        // 设置数据变量
        this.screenExpandTask = screenExpandTask
        // 刷新
        adapter.setPreviewDataList(
            screenExpandTask.previewDataList,
            generateResult
        )
        // Keeps up to five pages on each side attached, so findViewByPosition can reach
        // neighbouring pages as well as the current one.
        viewPager.offscreenPageLimit = 5
        // An index outside the list leaves the pager on its current page.
        if (selectedPosition >= 0 && selectedPosition < screenExpandTask.previewDataList.size) {
            viewPager.setCurrentItem(selectedPosition, false)
        }
    }

    class ExpandTaskPreview(
        val previewDataList: List<ScreenExpandPreviewData>,
        var currentIndex: Int,
        val tag: String?
    )

    inner class PreviewAdapter :
        RecyclerView.Adapter<PreviewAdapter.PreviewHolder>() {

        private val items = ArrayList<ScreenExpandPreviewData>()

        private var scale: Float = 1.0f

        /**
         * Replaces the contents with the elements of list. shouldNotify chooses between notifying
         * only the last index and refreshing everything.
         */
        fun setPreviewDataList(
            list: List<ScreenExpandPreviewData>, shouldNotify: Boolean = false
        ) {
            val listSize = list.size
            items.clear()
            items.addAll(list)
            if (shouldNotify) {
                if (items.size == listSize + 1) {
                    notifyItemChanged(items.lastIndex)
                } else {
                    notifyDataSetChanged()
                }
            } else {
                notifyDataSetChanged()
            }
        }


        fun indexOfPreviewData(previewData: ScreenExpandPreviewData): Int {
            return items.indexOf(previewData)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.beautify_pic_expand_preview_result_holder, parent, false)
            return PreviewHolder(view)
        }

        override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
            // The log line is written only when AppConfigHelper.isNetworkModeOne() returns true.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "AiExpandFragment==>ResultPreviewView==>onBindViewHolder",
                    "onBindViewHolder position = $position"
                )
            }
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int = items.size

        inner class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val previewView: PreviewView = itemView.findViewById(R.id.previewView)

            init {
                // The outer listener is read when the event fires, so a listener assigned after
                // the holder was created still gets the event.
                previewView.onImageLoadedListener = { previewData ->
                    previewData?.let { onImageLoadedListener?.invoke(it) }
                }
            }

            fun bind(previewData: ScreenExpandPreviewData, position: Int) {
                // For example, with selectedPosition 2 and the flag true, page 2 gets the callback
                // and the animation, and clearing the flag stops a rebind from playing it again.
                // Every other page gets a null callback, so a recycled holder does not keep an old
                // one.
                if (position == selectedPosition && enablePlayGenerateAnim) {
                    previewView.callback = generateCallback
                    // 设置
                    enablePlayGenerateAnim = false
                    previewView.setPlayGenerateAnim(true)
                } else {
                    previewView.callback = null
                }
                previewView.setData(previewData)
                // 自定义等比扩图时，在预览上标注缩放百分比
                if (previewData.screenExpandType == "EQUALSCALECUSTOM") {
                    val rate = previewData.equalScaleRate
                    // The scale is multiplied by 100 and rounded, so a computeScale result of 1.25
                    // is labelled "125%".
                    val percent = MathUtils.roundToInt(with(ExpandScale) { rate.computeScale() } * 100)
                    previewView.setLogTag("$percent%")
                }
            }
        }
    }


}
