/*
 * Initializes the Facebook SDK with the application during start and relies on the inherited
 * runDeferred for the deferred phase.
 */
package com.talralor.genme.init

import com.facebook.FacebookSdk
import com.talralor.genme.MtApplication

class FacebookSdkJob constructor(
    application: MtApplication,
) : BaseInitJob("push", application) {
    override fun start(isMainProcess: Boolean, processName: String) {
        // 初始化 facebook sdk
        FacebookSdk.sdkInitialize(application)
    }
}
