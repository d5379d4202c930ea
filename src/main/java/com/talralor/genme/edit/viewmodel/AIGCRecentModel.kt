/*
 * Builds the list of recent AIGC tasks that can be shown and publishes it through LiveData.
 * loadData fetches all task beans and sorts them newest first. It then drops the keys rejected by
 * isDisplayableTask, skips tasks older than seven days and wraps each remaining task in an
 * AIGCRecentBean. Observers of getRecentBeans receive the finished list.
 */
package com.talralor.genme.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import com.renvozo.aigckit.base.AIGCTaskManager
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.AIGCRecentBean
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.aigcKeyOf

class AIGCRecentModel : BaseViewModel() {
    /**
     * getRecentBeans returns this same mutable object, so callers can both observe it and post to
     * it.
     */
    private val recentBeans = MutableLiveData<List<AIGCRecentBean>>()
    fun getRecentBeans()= recentBeans

    fun loadData() {
        launchOnMain {
            // Sorting comes first, so the result stays newest first, because filter and the
            // forEach below keep the order.
            val taskBeans = AIGCTaskManager.fetchTaskBeansSync()
                .sortedByDescending { it.createTime }
                .also { list ->
                    if (AppConfigHelper.isLoggingEnabled()) {
                        // Both logging steps pass the list through unchanged with also and run
                        // only when logging is enabled.
                        Debug.b("AIGCRecentModel 过滤前=${list.size} ${list.joinToString(",") { it.aigcKey }}")
                    }
                }
                .filter { bean ->
                    isDisplayableTask(bean)
                }
                .also { list ->
                    if (AppConfigHelper.isLoggingEnabled()) {
                        Debug.b("AIGCRecentModel 过滤后=${list.size} ${list.joinToString(",") { it.aigcKey }} $list")
                    }
                }
                .let { list ->
                    val oneWeek = 7 * 24 * 60 * 60 * 1000
                    // tasks created before this moment are skipped
                    val expireTime = System.currentTimeMillis() - oneWeek
                    // oneWeek is 604,800,000 ms, which fits in an Int. With now =
                    // 1,000,000,000,000 the cutoff is 999,395,200,000, so a task created at
                    // 999,000,000,000 is skipped.
                    val recent = ArrayList<AIGCRecentBean>()
                    list.forEach {
                        if (it.createTime < expireTime) {
                            if (AppConfigHelper.isLoggingEnabled()) {
                                Debug.b("taskBeans= isTaskOld $it")
                            }
                            // return@forEach acts like continue here: it skips only this bean, and
                            // the loop goes on with the next one.
                            return@forEach
                        }
                        recent.add(AIGCRecentBean(it))
                    }
                    recent
                }
            // postValue hands the list to observers on the main thread, and an empty list is
            // posted too when no task passes.
            getRecentBeans().postValue(taskBeans)
        }
    }

    /**
     * A task is shown only when its key starts with "ai_increase" for none of the cases, and
     * equals neither any of the fixed keys nor the key built by aigcKeyOf.
     */
    private fun isDisplayableTask(bean: AIGCTaskBean) = !bean.aigcKey.startsWith("ai_increase") &&
            (bean.aigcKey != "KEY_AI_ERASE_PEN") &&
            (bean.aigcKey != "KEY_AI_ERASE_PEN") &&
            (bean.aigcKey != "body_buttock_detect") &&
            (bean.aigcKey != "body_belly_detect") &&
            (bean.aigcKey != aigcKeyOf("ai_sod", "face_sod"))

    companion object
}
