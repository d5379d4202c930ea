/*
 * An activity whose onCreate opens an MdRechargeDialog on itself using values held in companion
 * fields. The stored callback is wrapped in ActivityFinishCallback with a weak reference to this
 * activity, so the dialog's outcome can finish the activity without holding it alive.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import java.lang.ref.WeakReference

/**
 * 美豆充值的中转容器
 */
class MDRechargeContainerActivity : BaseCompatActivity() {

    companion object {
        private var callback: MdRechargeDialog.MdRechargeCallback? = null
        private var from: String = ""
        private var appId: Long = 0
        private var pointArgs: MTSubWindowConfig.PointArgs? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // When no callback is stored, no dialog is shown. Any Throwable from building or
            // showing the dialog is swallowed, so onCreate always returns normally.
            callback?.let {
                MdRechargeDialog().showByConfigKey(
                    activity = this,
                    configKey = from,
                    activityId = appId,
                    callback = ActivityFinishCallback(WeakReference(this), it),
                    args = pointArgs
                )
            }
        } catch (_: Throwable) {
        }
    }
}
