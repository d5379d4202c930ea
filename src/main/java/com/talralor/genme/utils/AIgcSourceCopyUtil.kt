/*
 * Makes sure the bundled loading video exists as a file in the temp directory and publishes its
 * path. An existing file is reused; otherwise the asset is copied, and loadingMp4Path is set only
 * if the copy succeeds. The result goes to the callback as a success flag paired with the target
 * path, launched on the IO scope rather than run in the caller's coroutine.
 */
package com.talralor.genme.utils

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.coroutine.CoroutineScopes
import java.io.File
import kotlinx.coroutines.launch

object AIgcSourceCopyUtil {
    var loadingMp4Path = ""
        private set

    suspend fun copyLoadingMp4ToLocal(
        callback: (result: Pair<Boolean, String>) -> Unit = {}
    ) {
        // Any exception is caught and discarded here, and in that case the callback is not
        // invoked.
        runCatching {
            val filePath = "${StoragePathUtils.getTempDir()}${File.separator}gemix_loading.mp4"
            StoragePathUtils.getTempDir()

            if (File(filePath).exists()) {
                loadingMp4Path = filePath
                CoroutineScopes.getIoScope().launch {
                    if (AppConfigHelper.isNetworkModeOne()) Debug.b("AIgcSourceCopyUtil-> copying->success")
                    callback.invoke(true to filePath)
                }
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("AIgcSourceCopyUtil-> loadin_mp4 exit")
                return
            }

            if (AppConfigHelper.isNetworkModeOne()) Debug.b("AIgcSourceCopyUtil-> copying")
            val copyAssetRet = AssetUtils.copyAsset(
                "gemix_loading.mp4",
                filePath
            )

            // On failure loadingMp4Path keeps its previous value, while the callback still
            // receives false with the intended path.
            if (copyAssetRet) {
                loadingMp4Path = filePath
            }

            CoroutineScopes.getIoScope().launch {
                if (AppConfigHelper.isNetworkModeOne()) Debug.b("AIgcSourceCopyUtil-> copying->success")
                callback.invoke(copyAssetRet to filePath)
            }
        }
    }
}
