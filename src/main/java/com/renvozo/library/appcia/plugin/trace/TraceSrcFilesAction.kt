/*
 * Per-file action that keeps only the variant name from its constructor arguments; each call reads
 * the file's name before ending.
 */
package com.renvozo.library.appcia.plugin.trace

import java.io.File

internal class TraceSrcFilesAction : Function1<File, Unit> {
    private val variantName: String?

    constructor(
        transform: AnrTransform?,
        traceConfig: Config,
        variantName: String?
    ) {
        this.variantName = variantName
    }

    override fun invoke(file: File) {
        file.name
        // 总是以空指针异常结束
        throw NullPointerException()
    }

}
