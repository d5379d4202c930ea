package com.renvozo.aigckit.base.migration

import app.aigc.AigcSdk
import com.renvozo.aigckit.util.SPUtil

internal object MigrationPrefs {
    /**
     * Returns 1 when no version has been stored yet.
     */
    fun getTaskBeanVersion(): Int {
        return SPUtil.getValue(
            "AIGCTaskMigration",
            "KEY_AIGC_TASK_BEAN_VERSION",
            1
        )
    }

    /**
     * The stored version defaults to the SDK's taskBeanVersion. An older one stays stored for
     * doMigration to read; clearNeedMigration stores 2 once the tasks are migrated.
     */
    fun updateTaskBeanVersion() {
        val curVersion = SPUtil.getValue(
            "AIGCTaskMigration",
            "KEY_AIGC_TASK_BEAN_VERSION",
            AigcSdk.support.taskBeanVersion
        )
        // Any version other than 2 sets the need-migration flag.
        if (curVersion != 2) {
            SPUtil.putValue("AIGCTaskMigration", "KEY_AIGC_TASK_BEAN_VERSION", curVersion)
            SPUtil.putValue("AIGCTaskMigration", "KEY_NEED_MIGRATION", true)
        }
    }

    fun isNeedMigration(): Boolean {
        return SPUtil.getValue(
            "AIGCTaskMigration",
            "KEY_NEED_MIGRATION",
            false
        )
    }

    fun clearNeedMigration() {
        SPUtil.putValue("AIGCTaskMigration", "KEY_NEED_MIGRATION", false)
        // sdk 升级之后更新 beanVersion
        SPUtil.putValue("AIGCTaskMigration", "KEY_AIGC_TASK_BEAN_VERSION", 2)
    }
}
