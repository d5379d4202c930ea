package com.talralor.genme.aimodel

import com.talralor.genme.aimodel.bean.AiModelDownloadEntity

/**
 * Maps an entity to its key, so it fits anywhere a (AiModelDownloadEntity) -> CharSequence is
 * expected, such as joinToString's transform.
 */
object AiModelManagerDownloadKeyMapper : Function1<AiModelDownloadEntity, CharSequence> {
    override fun invoke(model: AiModelDownloadEntity): CharSequence {
        return model.key
    }
}
