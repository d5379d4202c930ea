/*
 * Exposes the common thread pool from AigcTaskManager as a no-argument function, fetched again on
 * each call.
 */
package com.renvozo.library.mtaigc.aigc.list

import com.renvozo.library.mtaigc.aigc.AigcTaskManager
import java.util.concurrent.ExecutorService

internal object MtAigcListManagerImplThreadPool : () -> ExecutorService {

    override operator fun invoke(): ExecutorService {
        return AigcTaskManager.getCommonThreadPool()
    }

}
