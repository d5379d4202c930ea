/*
 * Configures the model kit from getInstance in one pass. It sets API credentials for every
 * environment, initializes the kit with the application and model directory, and attaches app and
 * user info. It then limits effects to the face model whitelist, registers the caller's download
 * listener, and sets logging and environment from app config.
 */
package com.talralor.genme.aimodel

import com.renvozo.library.application.BaseApplication
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.renvozo.mtaimodelsdk.model.MTAIEffectBaseInfoModel
import com.renvozo.mtaimodelsdk.model.MTAllEnvAkSkModel
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.AppVersionInfo

object AiModelKitInitializer {

    /**
     * The listener goes straight to registerDownloadProgressListener and is never unregistered
     * here, so removing it is up to the caller.
     */
    fun initKit(listener: MTAIModelKit.DownloadProgressListener): MTAIModelKit {
        val mtAIModelKit: MTAIModelKit = MTAIModelKit.getInstance().apply {
            this.setAllEnvApiKeyAndSecret(
            MTAllEnvAkSkModel().apply {
                this.apiKey = "YOUR_API_KEY"
                this.apiSecret = "YOUR_API_SECRET"
                this.apiTestKey = "YOUR_API_TEST_KEY"
                this.apiTestSecret = "YOUR_API_TEST_SECRET"
            }
        );

            // Runs after the all-environment keys are set; the third argument is the shared
            // directory from AiModelManager.
            this.init(BaseApplication.getApplication(), null, AiModelManager.modelDir)

            this.setMTAIEffectBaseInfoModel(
                MTAIEffectBaseInfoModel().apply {
                    this.setAppName("Gemix")
                    this.setAppVersion(AppVersionInfo.getVersionName())
                    // The user identity comes from app config, falling back to its default when
                    // none is stored.
                    this.setGnum(AppConfigHelper.getUserIdentityOrDefault())
                    this.setAienginVersion("0.4.0.2361.2.8.2.0")
                    this.setDebug(false)
                    this.setExtensionStr("1048")
                }
            )
            //添加自己需要的模型
            this.addEffectWhiteList(AiModelConst.faceModels)

            this.registerDownloadProgressListener(listener)

            // Logging is on only in network mode one; the dev environment flag is 1 when
            // isNetStateB is true and 0 otherwise.
            this.setLogEnable(AppConfigHelper.isNetworkModeOne())
            this.setDevEnv(if (AppConfigHelper.isNetStateB) 1 else 0)
        }

        return mtAIModelKit
    }
}
