/*
 * Calls registerEventBus before super.onCreate and unregisterEventBus before super.onDestroy.
 * While the activity is registered, each VipSubDialogEvent reaches the subscriber on the posting
 * thread and is forwarded to handleVipInfoUpdate, which subclasses override.
 */
package com.talralor.genme.baseapp.base

import android.os.Bundle
import app.event.VipSubDialogEvent
import com.talralor.genme.utils.registerEventBus
import com.talralor.genme.utils.unregisterEventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BasePayActivity  : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        registerEventBus()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onVipInfoUpdateEvent(event: VipSubDialogEvent) {
        handleVipInfoUpdate(event)
    }

    /**
     * 处理VIP信息更新
     */
    open fun handleVipInfoUpdate(event: VipSubDialogEvent) {
    }
}
