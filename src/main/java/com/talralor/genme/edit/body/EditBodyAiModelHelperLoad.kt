/*
 * Collects the keys from BodyInOneConfig.modelKeys whose models AiModelDownloadUtil does not
 * report as ready. When there are none, or the network is disconnected, it ends by throwing.
 * Otherwise it calls resetPart with their count and hasPartKey for each key, logging each key in
 * network mode one.
 */
package com.talralor.genme.edit.body

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aimodel.AiModelDownloadUtil
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.network.NetworkStateHolder

fun BodyInOneConfig.loadEditBodyAiModels() {
    val needDownloadModels =
        BodyInOneConfig.modelKeys().filterNot(AiModelDownloadUtil::isModelReady)

    if (needDownloadModels.isEmpty()) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("MattingAiModelHelper", "allDone")
        }
        throw NullPointerException()
    }

    if (!NetworkStateHolder.isConnected) {
        throw NullPointerException()
    }

    resetPart(needDownloadModels.size)

    needDownloadModels.forEach { modelKey ->

        hasPartKey(modelKey)

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c("MattingAiModelHelper", "modelKey $modelKey  download")
        }
    }
}
