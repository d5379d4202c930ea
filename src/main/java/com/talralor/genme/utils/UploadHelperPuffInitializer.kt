package com.talralor.genme.utils

import com.renvozo.library.application.BaseApplication
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.a_2
import com.talralor.genme.appconfig.AppConfigHelper

/**
 * Sets the process-wide Puff API environment, then builds a client from the application context,
 * passing the isNetStateB flag to d.
 */
private object UploadHelperPuffInitializer : () -> a_2 {
    override fun invoke(): a_2 {
        PuffConfig.GLOBAL_API_ENV = PuffConfig.Constant.ApiEnv.TALRALOR
        val mPuffClient = a_2.g(
            PuffConfig.b_2(BaseApplication.getApplication())
                .d(AppConfigHelper.isNetStateB())
                .a()
        )
        return mPuffClient
    }
}
