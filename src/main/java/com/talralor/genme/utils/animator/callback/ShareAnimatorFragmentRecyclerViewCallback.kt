package com.talralor.genme.utils.animator.callback

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.anim.AnimationCallback
import com.talralor.genme.data.bean.PreViewInfoBean
import com.talralor.genme.utils.getHorizontalScrollOffset
import com.talralor.genme.utils.getVerticalScrollOffset
import kotlin.jvm.internal.Ref

/**
 * 基于 [RecyclerView] 的共享预览动画回调定义
 * */
interface ShareAnimatorFragmentRecyclerViewCallback<T> : RecyclerAnimatorCallback<T> {
    /**
     * 目标 item 的 ViewHolder 已就绪
     * @param targetViewHolder 目标 ViewHolder
     * @param recyclerView 目标 RecyclerView
     * */
    fun onItemReady(targetViewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView) =
        startEnterAnimation(targetViewHolder, recyclerView)

    /**
     * 获取目标item所在的RecyclerView
     * @return 目标RecyclerView
     * */
    fun getRecyclerView(): RecyclerView?

    /**
     * 获取目标item索引
     * @return 目标item索引
     * */
    fun getTargetPosition(): Int

    /**
     * 获取指定索引的数据item
     * @param position 数据索引
     * @return 目标数据
     * */
    fun getItem(position: Int): T

    fun setTargetPosition(position: Int)

    fun handleMediaClick(position: Int, viewHolder: RecyclerView.ViewHolder, item: T): Boolean

    fun getOrientation(): Int

    override fun getOrientation2(): Int = getOrientation()

    /**
     * 创建该数据item对应的视图 [PreViewInfoBean] 引用(用于入场/share动画播放)
     * @param viewHolder item 对应的 ViewHolder
     * @param item 数据 item
     * @return 该数据item对应的视图 [PreViewInfoBean] 引用
     * */
    override fun createPreviewInfo(viewHolder: RecyclerView.ViewHolder, item: T?): PreViewInfoBean {
        return super.createPreviewInfo(viewHolder, item)
    }

    /**
     * 获取数据 item 对应的 [Rect]
     * @param item 数据 item
     * @param screenWidth 宽度
     * @param screenHeight 高度
     * */
    fun getPreviewRect(item: T, screenWidth: Int, screenHeight: Int): Rect {
        return getTargetRect(item, screenWidth, screenHeight)
    }

    /**
     * 开始预览的主动事件
     * @param position 数据索引
     * */
    fun onPreviewStart(position: Int) {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewStart(this, position)
    }

    /**
     * 停止预览的主动事件
     * @param position 数据索引
     * */
    fun onPreviewStop(position: Int) {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewEnd(this, position)
    }

    /**
     * 预览状态信息更新的主动事件
     * @param position 数据索引
     * */
    fun onPreviewUpdate(position: Int) {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPositionSelected(this, position)
    }

    /**
     * 播放预览动画(Share动画 的播放事件)
     * @param position 数据索引
     * @param preViewInfoBean 视图 [PreViewInfoBean] 引用
     * @param path 封面路径
     * @param width 预览宽度
     * @param height 预览高度
     * @return 是否播放成功(true表示播放成功)
     * */
    fun startPreviewAnimation(
        position: Int,
        preViewInfoBean: PreViewInfoBean,
        path: String,
        width: Int,
        height: Int
    ): Boolean {
        // Returns false when there is no controller. The Glide listener is set before playPreview
        // so that load uses it.
        val controller = getController()
        return controller?.let {
            it.setGlideListener(getRequestListener())
            // Share动画 播放
            controller.playPreview(preViewInfoBean, path, width, height)
        } ?: false
    }

    /**
     * 预览结束
     * */
    fun onPreviewEnd() {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewReset(this)
    }

    /**
     * 绑定数据 item 对应的视图 [PreViewInfoBean] 引用(用于入场/share动画播放)
     * @param preViewInfoBean 数据 item 对应的视图 [PreViewInfoBean] 引用
     * @param item 数据 item
     * @param screenWidth 宽度
     * @param screenHeight 高度
     * */
    fun bindPreview(
        preViewInfoBean: PreViewInfoBean,
        item: T,
        screenWidth: Int,
        screenHeight: Int
    ) {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.onPreviewInfoUpdated(
            this,
            preViewInfoBean,
            item,
            screenWidth,
            screenHeight
        )
    }

    /**
     * 对目标 item 执行入场动画
     * @param viewHolder 目标 item 对应的ViewHolder
     * @param recyclerView 目标 RecyclerView
     * */
    fun startEnterAnimation(
        viewHolder: RecyclerView.ViewHolder,
        recyclerView: RecyclerView
    ) {
        val controller = getController() ?: return
        // The holder must be bound, because its bindingAdapterPosition goes straight to getItem.
        val itemData = getItem(viewHolder.bindingAdapterPosition)
        val preview = createPreviewInfo(viewHolder, itemData)
        controller.prepare(preview)

        // The list stays hidden until animateView runs in the finish callback. A cancelled finish
        // makes it fully visible again.
        recyclerView.alpha = 0f
        // The listener is set after prepare, so it covers the animation started from this preview.
        controller.setAnimationListener(object : AnimationCallback {
            override fun onAnimationFinish(
                    targetPosition: Int,
                    cancelled: Boolean,
                    child: View?,
                    parent: ViewGroup?
                ): Boolean {
                // 入场动画播放完成，设置当前页面为目标索引
                setCurrentPosition(getTargetPosition())
                // setCurrentPosition has already run, so the target index is applied even on
                // cancel.
                if (cancelled) {
                    recyclerView.alpha = 1f
                    onAnimationReset()
                    return false
                }
                controller.animateView(recyclerView) { isRunning ->
                    // 动画结束后重置状态
                    if (!isRunning) onAnimationReset()
                }
                return true
            }
        })
    }

    /**
     * 滚动到预览指定索引
     * @param currentPosition 数据索引
     * */
    fun applyPosition(currentPosition: Int) {
        if (!isAvailable()) {
            return
        }
        val targetPosition = getTargetPosition()
        // With no valid target, only onPositionInvalid runs with the caller's index. The list is
        // not hidden and no animation starts.
        if (targetPosition == RecyclerView.NO_POSITION) {
            onPositionInvalid(currentPosition)
            return
        }
        val recyclerView = getRecyclerView()
        recyclerView?.let {
            // 定位到目标 item 之前先隐藏列表
            it.alpha = 0f
            // Both run before any layout pass, so the new position is applied before the holder is
            // searched for.
            onAnimationStart()
            onPositionChanged(targetPosition)

            // Stores the lookup in the shared ref. onItemReady only fires when a holder is found;
            // a second miss only shows the list again.
            fun dispatchViewHolderReady(
                targetViewHolder: Ref.ObjectRef<RecyclerView.ViewHolder?>,
                recyclerView: RecyclerView,
                targetPosition: Int,
                fragmentCallback: ShareAnimatorFragmentRecyclerViewCallback<T>
            ) {
                val findViewHolder =
                    recyclerView.findViewHolderForAdapterPosition(targetPosition)
                targetViewHolder.element = findViewHolder
                if (findViewHolder != null) {
                    fragmentCallback.onItemReady(findViewHolder, recyclerView)
                } else {
                    recyclerView.alpha = 1f
                }
            }

            // One-shot: removed on its first call, so only the next layout pass is handled.
            it.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val targetViewHolder = Ref.ObjectRef<RecyclerView.ViewHolder?>()
                    // Looked up by layout position here. The retry path uses the adapter position.
                    targetViewHolder.element = it.findViewHolderForLayoutPosition(targetPosition)
                    // holder 已存在时修正偏移后直接回调，不存在时先滚动到目标位置再查找
                    if (targetViewHolder.element != null) {
                        val offsetX: Int
                        val offsetY: Int
                        // 根据RecyclerView的Orientation是否垂直方向，计算偏移量
                        // 垂直方向，偏移量为y轴偏移量
                        // 水平方向，偏移量为x轴偏移量
                        if (getOrientation() == RecyclerView.VERTICAL) {
                            offsetX = 0
                            offsetY = getVerticalScrollOffset(targetViewHolder.element!!.itemView)
                        } else {
                            offsetY = 0
                            offsetX = getHorizontalScrollOffset(targetViewHolder.element!!.itemView)
                        }
                        // scrollBy is skipped for a zero offset on the active axis.
                        if (offsetX != 0 || offsetY != 0) {
                            // 滚动量存在，执行相对当前位置的滚动
                            it.scrollBy(offsetX, offsetY)
                        }
                        // The holder was found before the scroll, and the same instance is passed
                        // on.
                        onItemReady(targetViewHolder.element!!, it)
                    } else {
                        // 不存在holder，按 position 滚动后在下一帧重新查找
                        it.scrollToPosition(targetPosition)
                        // A single retry after scrollToPosition. There is no further attempt if it
                        // still misses.
                        it.post {
                            dispatchViewHolderReady(
                                targetViewHolder,
                                it,
                                targetPosition,
                                this@ShareAnimatorFragmentRecyclerViewCallback
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * 预览关闭
     * */
    fun onPreviewDismiss() {
        RecyclerAnimatorCallback.RecyclerAnimatorCallbackDefaults.stopController(this)
    }
}
