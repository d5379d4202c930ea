/*
 * Pairs a download listener with the model keys whose progress it receives.
 */
package com.talralor.genme.aimodel

data class AiModelCallback(
    val listener: ModelDownloadListener,
    val moduleList: List<String>
)
