/*
 * Manages AIGC tasks: it deletes failed tasks and their files, maps numeric function codes to aigc
 * keys, maps those keys to titles and tracking tags, and reports analytics. It also routes a
 * finished task to the edit module that matches its key. Keys made with buildAigcKey are compared
 * against the same literal pairs in getTitleAndTag, reportClick and jumpTargetInAigcResult, so a
 * key only works in all three if it is built the same way in each.
 */
package com.talralor.genme.aigc

import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import analytics4.AiEffectTracker
import app.res.ResourceUtils
import com.google.gson.Gson
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCRecentBean
import com.talralor.genme.bean.AIGCTaskData
import com.talralor.genme.framework.R
import com.talralor.genme.helper.CalleRixTipsHelper
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.AiFilterBean
import com.talralor.genme.routingcenter.ModuleEditApi
import com.talralor.genme.utils.buildAigcKey
import com.talralor.genme.utils.coroutine.CoroutineScopes.mainScope
import com.talralor.genme.utils.postToMainThread
import com.talralor.genme.utils.AppFileUtils as FileUtils
import kotlinx.coroutines.launch
import lotus.resolve

object AiEffectHelper {
    /**
     * Deletes each task that both failed and has been seen, removing its files too; a null list
     * does nothing.
     */
    fun deleteFailedSeenTasks(list: List<AIGCRecentBean>?) {
        list?.forEach { item ->
            val isFail = item.aIGCTaskBean?.isFail == true
            val saw = item.saw
            if (isFail && saw) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("AiEffectHelper-> deleteFailWhenExit-> isFail=$isFail saw=$saw")
                }
                deleteTask(item.aIGCTaskBean, true)
            }
        }
    }

    /**
     * Deletes downloaded outputs first, then the media paths. runCatching swallows any exception,
     * so a throw ends the remaining deletions without notice.
     */
    fun deleteTaskFiles(aIGCTaskBean: AIGCTaskBean?) {
        if (aIGCTaskBean == null) return

        runCatching {
            aIGCTaskBean.downloadInfoList
                ?.forEach {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("AiEffectHelper->delete downloadPath=${it.downloadPath}")
                    }
                    FileUtils.deleteFile(it.downloadPath)
                }
            // mediaInfoList is read without a safe call, while downloadInfoList uses one.
            aIGCTaskBean.mediaInfoList.forEach {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("AiEffectHelper->delete path = ${it.path}")
                }
                FileUtils.deleteFile(it.path)
            }
        }
    }

    /**
     * Removes the task from AIGCTaskManager by taskId; its files are deleted only when deleteFiles
     * is true, and the default is false.
     */
    fun deleteTask(aIGCTaskBean: AIGCTaskBean?, deleteFiles: Boolean = false) {
        if (aIGCTaskBean == null) return
        AIGCTaskManager.deleteTask(aIGCTaskBean.taskId, false)
        if (deleteFiles) {
            deleteTaskFiles(aIGCTaskBean)
        }
    }

    /**
     * Maps value and subFunction to a key, and an unknown value returns an empty string. For
     * example, value 3, subFunction 8 and type 0 give buildAigcKey("ai_repair_image_new",
     * "high_definition"), which getTitleAndTag maps to "enhance".
     */
    fun getAigcKeyByType(
        value: Int,
        subFunction: Int,
        type: Int,
    ): String {
        @Suppress("LocalVariableName")
        var KEY_AIGC_ITEM = ""
        when (value) {
            3 -> {
                // Only type 1 selects the video key; any other type selects the image key.
                val repairKey = if (type == 1) "ai_repair_video_new" else "ai_repair_image_new"
                when (subFunction) {
                    6 -> KEY_AIGC_ITEM = "portrait"
                    7 -> KEY_AIGC_ITEM = "super_definition"
                    8 -> KEY_AIGC_ITEM = "high_definition"
                }
                // An unmatched subFunction still goes through buildAigcKey, with an empty second
                // part.
                KEY_AIGC_ITEM = buildAigcKey(repairKey, KEY_AIGC_ITEM)
            }

            6 -> {
                KEY_AIGC_ITEM = "KEY_AI_ERASE_PEN"
            }

            9 -> {
                if (subFunction == 12) {
                    KEY_AIGC_ITEM = "super_eliminate"
                }
                KEY_AIGC_ITEM = buildAigcKey("ai_eliminate", KEY_AIGC_ITEM)
            }

            8 -> {
                if (subFunction == 11) {
                    KEY_AIGC_ITEM = "face_sod"
                }
                KEY_AIGC_ITEM = buildAigcKey("ai_sod", KEY_AIGC_ITEM)
            }

            10 -> {
                when (subFunction) {
                    13 -> KEY_AIGC_ITEM = "increase_muscle_low"
                    14 -> KEY_AIGC_ITEM = "increase_muscle_middle"
                    15 -> KEY_AIGC_ITEM = "increase_muscle_high"
                }
                KEY_AIGC_ITEM = buildAigcKey("ai_increase", KEY_AIGC_ITEM)
            }

            // Values 11 and 12 return plain strings, not keys built with buildAigcKey.
            11 -> {
                KEY_AIGC_ITEM = "body_buttock_detect"
            }

            12 -> {
                KEY_AIGC_ITEM = "body_belly_detect"
            }
        }

        return KEY_AIGC_ITEM
    }

    /**
     * Returns a pair of a localized title and a tracking tag. The three muscle levels share one
     * pair, the face_sod key has a title but an empty tag, and any other key yields two empty
     * strings.
     */
    fun getTitleAndTag(key: String?) = when (key) {
        buildAigcKey("ai_repair_image_new", "high_definition") -> ResourceUtils.getString2(R.string.edit_text_enhance) to "enhance"
        "ai_image_expand" -> ResourceUtils.getString2(R.string.gemix_ai_expand) to "ai_expand"
        buildAigcKey("ai_eliminate", "super_eliminate") -> ResourceUtils.getString2(R.string.gemix_super_remove) to "super_remove"
        "ai_filter_image" -> ResourceUtils.getString2(R.string.gemix_ai_filters) to "ai_filter"
        buildAigcKey("ai_increase", "increase_muscle_low"),
        buildAigcKey("ai_increase", "increase_muscle_middle"),
        buildAigcKey("ai_increase", "increase_muscle_high"),
            -> ResourceUtils.getString2(R.string.gemix_body) to "muscles"
        "KEY_AI_ERASE_PEN" -> ResourceUtils.getString2(R.string.edit_text_eraser) to "remove"
        buildAigcKey("ai_sod", "face_sod") -> ResourceUtils.getString2(R.string.gemix_background) to ""
        else -> "" to ""
    }

    /**
     * If the task is not found, the duration is reported as an empty string.
     */
    fun reportTaskDuration(taskId: String) {
        val task = AIGCTaskManager.getEffectTask(taskId)
        val dt = task?.getConsumeDuration(6, 7)

        AiEffectTracker.reportMediaDownload(dt?.toString().orEmpty(), taskId)
    }

    /**
     * Only four keys give a tag, and their tags match getTitleAndTag's. Any other key reports
     * nothing.
     */
    fun reportClick(aigcKey: String, clickType: String) {
        val tagName = when {
            aigcKey == "ai_filter_image" -> "ai_filter"
            aigcKey == buildAigcKey(
                "ai_eliminate", "super_eliminate"
            ) -> "super_remove"
            aigcKey == buildAigcKey("ai_repair_image_new", "high_definition") -> "enhance"
            aigcKey == "ai_image_expand" -> "ai_expand"
            else -> ""
        }

        if (tagName.isNotEmpty()) {
            AiEffectTracker.reportTaskBtnClick(clickType, tagName)
        }
    }

    /**
     * Serializes the task and opens the edit module for its key, then calls goPage. The eraser-pen
     * and face_sod keys open nothing but still report the click. A null activity returns before
     * anything is reported.
     */
    fun jumpTargetInAigcResult(
        aigcKey: String,
        activity: FragmentActivity?,
        originPath: String,
        aIGCTaskBean: AIGCTaskBean,
        aIGCTaskData: AIGCTaskData?,
        originPaths: List<String?>?,
        tips: CalleRixTipsHelper,
        goPage: () -> Unit = {},
    ) {
        if (activity == null) return

        val aIGCTaskBeanJson = Gson().toJson(aIGCTaskBean)
        if (AppConfigHelper.isNetworkModeOne()) {
            // Decodes the whole effect image only to log its size, and only in this network mode.
            val firstEffectFilePath = aIGCTaskBean.firstEffectFilePath()
            val bitmap = BitmapFactory.decodeFile(firstEffectFilePath)
            val width = bitmap?.width
            val height = bitmap?.height
            Debug.b("AiEffectHelper-> aIGCTaskBeanJson=$aIGCTaskBeanJson $width ,$height effectPath=$firstEffectFilePath")
        }

        val proxy = resolve(ModuleEditApi::class.java)
        when (aigcKey) {
            buildAigcKey("ai_repair_image_new", "high_definition") -> {
                proxy.goEnhanceModule(activity, originPath, aIGCTaskBeanJson)
                goPage()
            }
            "ai_image_expand" -> {
                proxy.goExpandModule(activity, originPath, aIGCTaskBeanJson)
                goPage()
            }
            "KEY_AI_ERASE_PEN" -> {
            }
            buildAigcKey("ai_eliminate", "super_eliminate") -> {
                // Resolves ModuleEditApi again instead of reusing proxy.
                resolve(ModuleEditApi::class.java).goEraserModule(activity, originPath, aIGCTaskBeanJson)
                goPage()
            }
            buildAigcKey("ai_sod", "face_sod") -> {
            }
            "ai_filter_image" -> {
                // The filter check reads the database inside a coroutine, and goPage runs there
                // whether or not the jump happens.
                mainScope.launch {
                    var canJump = true

                    val cateList = GemixDB
                        .dbLazy
                        .cateV2Dao.getAll()

                    // Only a non-empty category list can prove the filter has expired.
                    if (cateList.isNotEmpty()) {
                        // Only the first category's materials are checked.
                        val materialList = cateList.getOrNull(0)?.materialList

                        // Null task data skips the check, so the jump is allowed.
                        aIGCTaskData?.let { taskData ->
                            val filterBean = Gson().fromJson(taskData.extraData, AiFilterBean::class.java)
                            // Expiry is shown when the filter id is absent or materialList is
                            // null; the tip is posted to the main thread and the jump is
                            // cancelled.
                            if (materialList?.find { filterBean.id == it.id } == null) {
                                canJump = false
                                postToMainThread {
                                    tips.showTip(R.string.gemix_this_result_has_expired_please_try_another_)
                                }
                            }
                        }
                    }
                    if (canJump) {
                        // Null paths are dropped, and a null list becomes an empty ArrayList.
                        proxy.goAiFilterModule(activity, ArrayList(originPaths?.filterNotNull().orEmpty()), "", aIGCTaskBeanJson)
                    }
                    goPage()
                }
            }
        }

        reportClick(aigcKey, "check")
    }
}
