/*
 * Binds each recent generation task to a row: it loads the first media thumbnail with rounded
 * corners, shows the relative creation time and effect title, then shows one status panel
 * (completed with a check button, failed with a try-again button, or a progress bar with remaining
 * time). Parsed custom data is cached on the task bean, so later binds of the same task skip JSON
 * parsing. The views are reset before the status is chosen, so recycled rows never keep a previous
 * row's panel. updateProgress only asks for a rebind, and convert reads the current progress from
 * the task bean.
 */
package com.talralor.genme.edit.adapter

import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.ext.gson
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aigc.AiEffectHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCRecentBean
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.edit.R
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.TimeUtils
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.invisible
import com.talralor.genme.utils.onClick
import com.talralor.genme.utils.visible
import app.res.ResourceUtils

import java.util.Locale

/**
 * The callbacks fire from views bound in convert; checkClick gets the task, the first media path,
 * the parsed custom data and the paths of all media items.
 */
class AIGCRecentListAdapter(
    val itemClick: (AIGCRecentBean) -> Unit,
    val checkClick: (AIGCTaskBean, String?, AIGCTaskData?, List<String>?) -> Unit,
    val tryAgainClick: (AIGCTaskBean) -> Unit,
) : BaseQuickAdapter<AIGCRecentBean, BaseViewHolder>(R.layout.item_aigc_recent_list) {

    /**
     * The same 12dp radius is used on all four corners, applied after CenterCrop.
     */
    private val requestOptions =
        RequestOptions().transform(
            CenterCrop(),
            GranularRoundedCorners(
                DimenUtils.dp(12).toFloat(),
                DimenUtils.dp(12).toFloat(),
                DimenUtils.dp(12).toFloat(),
                DimenUtils.dp(12).toFloat()
            )
        )

    /**
     * Gives true when the bean is non-null and either processing or failed; convert tests fail
     * earlier, so only processing tasks reach the branch that uses this.
     */
    private fun AIGCTaskBean?.isProcessingOrFailed(): Boolean =
        this?.isProcessing == true || this?.isFail == true

    private var onResourceReady: (Int?, Int?, Int) -> Unit = { width, height, index -> }

    override fun convert(helper: BaseViewHolder, bean: AIGCRecentBean?) {
        // Every value below falls back to a default when the bean or task is null, so such a row
        // shows no image, empty time and no status panel.
        val aigcTaskBean = bean?.aIGCTaskBean
        //优先使用已缓存的解析结果，否则解析customData并写回bean
        val aIGCTaskData = aigcTaskBean?.mCustomDataObj as? AIGCTaskData
            ?: aigcTaskBean?.customData?.let {
                // A parse failure gives null, which is also written back, so malformed customData
                // is parsed again on every bind.
                try {
                    gson.fromJson<AIGCTaskData>(it, object : TypeToken<AIGCTaskData>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }.also {
                aigcTaskBean?.mCustomDataObj = it
            }
        val mediaInfoList = aigcTaskBean?.mediaInfoList
        val aIGCTaskMediaInfo = mediaInfoList?.getOrNull(0)
        // Null when the task has no media list; this is passed as-is to checkClick.
        val allPaths = mediaInfoList?.map { it.path }?.toMutableList()
        val imgPath: String? = aIGCTaskMediaInfo?.path
        val downloadSuccess = aigcTaskBean?.isDownloadSuccess() ?: false
        val processing = aigcTaskBean?.isProcessing ?: false
        val fail = aigcTaskBean?.isFail ?: false
        val progress = aigcTaskBean?.progress ?: 0
        val aigcKey = aigcTaskBean?.aigcKey ?: ""
        // Treated as the total expected seconds; the remaining time below is a share of it.
        var duration = aIGCTaskData?.aigcSdkParams?.duration ?: 0
        val recentView = helper.getView<AppCompatImageView>(R.id.img_recent)
        val tvFunction = helper.getView<AppCompatTextView>(R.id.tv_function)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        val statusText = helper.getView<AppCompatTextView>(R.id.tv_status)
        val processContainer = helper.getView<View>(R.id.process_container)
        val processBar = helper.getView<ProgressBar>(R.id.progressBar)
        val tvEstimatedTime = helper.getView<AppCompatTextView>(R.id.tv_estimated_time)
        val llCheck = helper.getView<AppCompatTextView>(R.id.tv_check)
        val tvTryAgain = helper.getView<AppCompatTextView>(R.id.tv_try_again)
        // Recycled rows may still hold an older request or bitmap, so a row without a path clears
        // both.
        if (imgPath != null) {
            GlideExt.getRequestManager(mContext)?.load(imgPath)
                ?.apply(requestOptions)?.into(recentView)
        } else {
            GlideExt.getRequestManager(mContext)?.clear(recentView)
            recentView.setImageDrawable(null)
        }

        tvTime.text = aigcTaskBean?.let { TimeUtils.formatRelativeDate(it.createTime) } ?: ""

        // Only the title is used; the tag is discarded.
        val (funTitle, _) = AiEffectHelper.getTitleAndTag(aigcKey)
        tvFunction.text = funTitle

        // Splits seconds into minutes and seconds, e.g. 125 gives 2 and 5 through the
        // minutes-and-seconds string, and 45 gives the seconds-only string; zero or less leaves
        // the text reset to empty.
        fun setEstimatedTime(estimatedTime: Int) {
            if (estimatedTime <= 0) return
            val minutes =
                estimatedTime / 60    // 总秒数除以60得到整数分钟，取模得到不足一分钟的秒数 (0-59)
            val seconds = estimatedTime % 60
            val displayText = if (minutes > 0) {
                String.format(
                    Locale.ENGLISH,
                    ResourceUtils.getString(R.string.gemix_estimated_time_xm_ys),
                    minutes,
                    seconds,
                )
            } else {
                String.format(
                    Locale.ENGLISH, ResourceUtils.getString(R.string.gemix_estimated_time_s), seconds
                )
            }
            tvEstimatedTime.text = displayText
        }

        // Hide everything first, because a recycled row may still show the previous item's button
        // or progress panel.
        tvTryAgain.gone()
        processContainer.gone()
        llCheck.gone()
        tvEstimatedTime.invisible()

        statusText.text = ""
        tvEstimatedTime.text = ""
        // Order sets priority: a downloaded result wins over failure, and failure wins over
        // processing; a task in none of these states keeps all panels hidden with an empty status.
        when {
            downloadSuccess -> {
                llCheck.visible()
                statusText.text = ResourceUtils.getString(R.string.gemix_generation_completed)
            }

            fail -> {
                tvTryAgain.visible()
                statusText.text = ResourceUtils.getString(R.string.gemix_generation_failed)
            }

            aigcTaskBean.isProcessingOrFailed() -> {
                processContainer.visible()
                // Progress is read as a percentage, e.g. progress 40 with duration 100 gives
                // fraction 0.4 and needTime 60, shown as 1 minute 0 seconds.
                val fraction = progress.toFloat() / 100
                val needTime = (duration * (1.0 - fraction)).toInt()
                processBar.progress = progress
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("canShowProgressBar->needTime=$needTime process=$progress duration=$duration ${duration * (1.0 - fraction)}")
                // Made visible before the text is set, so a needTime of zero or less shows an
                // empty estimate line.
                tvEstimatedTime.visible()
                setEstimatedTime(needTime)
            }

            else -> {

            }
        }

        if (AppConfigHelper.isNetworkModeOne()) Debug.b(
            "AIGCRecentListAdapter-> p=${aigcTaskBean?.progress} $aigcKey fail=${fail} downloadSuccess=${downloadSuccess} processing=${processing} path=${aIGCTaskMediaInfo?.path} effectPath=${aigcTaskBean?.firstEffectFilePath()}"
        )

        // Listeners are set again on every bind so they capture this row's bean and not that of a
        // recycled earlier row.
        helper.itemView.onClick {
            itemClick(bean ?: return@onClick)
        }

        llCheck.onClick {
            if (AppConfigHelper.isNetworkModeOne()) Debug.b("AIGCRecentListAdapter-> aIGCTaskData=$aIGCTaskData")
            checkClick(aigcTaskBean ?: return@onClick, imgPath, aIGCTaskData, allPaths)
        }

        tvTryAgain.onClick {
            tryAgainClick(aigcTaskBean ?: return@onClick)
        }

    }

    /**
     * 更新进度
     * @param taskId String 任务id
     * @param progress Int 进度
     */
    fun updateProgress(taskId: String, progress: Int) {
        // Only rows whose task id matches are redrawn, and every match is notified; the data
        // itself is not changed here.
        for ((index, item) in data.withIndex()) {
            if (item.aIGCTaskBean?.taskId == taskId) {
                if (AppConfigHelper.isNetworkModeOne()) Debug.c("AIGCRecentListAdapter", "updateProgress index:$index")
                notifyItemChanged(index)
            }
        }
    }

}
