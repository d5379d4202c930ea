package com.talralor.genme.edit.body

import com.talralor.genme.aimodel.AIModelCheckUtil

/**
 * The body's AI models, downloaded one part (model) at a time by loadEditBodyAiModels; the three
 * callbacks default to the NoOp callback objects, which ignore their arguments.
 */
class BodyInOneConfig(
    progressCallback: (Int) -> Unit = NoOpProgressCallback,
    resultCallback: (Boolean) -> Unit = NoOpResultCallback,
    noNetCallback: () -> Unit = NoOpNoNetCallback,
) {
    private val checker = AIModelCheckUtil(progressCallback, resultCallback, noNetCallback)

    /** The progress reported is the average over this many parts. */
    fun resetPart(count: Int) {
        checker.modelCount = count
    }

    /** Starts the download of one part; false when the key has no model entry. */
    fun hasPartKey(key: String): Boolean = checker.downloadModel(key)

    companion object{
        /**
         * These are the same four keys as EditBodyViewModel.bodyModelKeys, in a different order.
         */
        val bodyInOneKeys = listOf(
            "MTAi_BodyInOneNeck_Image",
            "MTAi_BodyInOneBox",
            "MTAi_BodyInOneBreast_Image",
            "MTAi_BodyInOnePose_Image"
        )

        fun modelKeys() = bodyInOneKeys
    }
}
