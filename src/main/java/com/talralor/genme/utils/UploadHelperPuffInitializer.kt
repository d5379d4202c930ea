package com.talralor.genme.utils

import com.renvozo.library.application.BaseApplication
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.MPuffClient
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * Sets the process-wide Puff API environment, then builds a client from the application context,
 * passing the isNetStateB flag as the test environment.
 */
private object UploadHelperPuffInitializer : () -> MPuffClient {
    override fun invoke(): MPuffClient {
        PuffConfig.GLOBAL_API_ENV = PuffConfig.Constant.ApiEnv.TALRALOR
        val mPuffClient = MPuffClient.create(
            PuffConfig.Builder(BaseApplication.getApplication())
                .test(AppConfigHelper.isNetStateB())
                .build()
        )
        return mPuffClient
    }
}
