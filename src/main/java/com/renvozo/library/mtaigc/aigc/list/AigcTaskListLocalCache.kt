/*
 * Holds two separately named private preference stores, one for state and one for tasks, each
 * opened lazily.
 */
package com.renvozo.library.mtaigc.aigc.list

import android.content.Context
import android.content.SharedPreferences
import com.renvozo.library.mtaigc.MtAigc

object AigcTaskListLocalCache {

    /**
     * 状态缓存
     */
    val stateCache: SharedPreferences by lazy {
        // This runs on first access, so MtAigc.config must already hold its application context by
        // then.
        MtAigc.config.applicationContext.getSharedPreferences(
            "aigc-state-cache",
            Context.MODE_PRIVATE
        )
    }

    /**
     * 任务缓存
     */
    val taskCache: SharedPreferences by lazy {
        MtAigc.config.applicationContext.getSharedPreferences(
            "aigc-task-cache",
            Context.MODE_PRIVATE
        )
    }
}
