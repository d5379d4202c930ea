/*
 * Copies one file from the application's assets to a target path, overwriting any existing file
 * there. Returns true only if the copy and both stream closes succeed.
 */
package com.talralor.genme.utils

import com.renvozo.library.application.BaseApplication
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class AssetUtils {
    companion object {
        /**
         * 在assets目录拷贝文件,覆盖
         */
        fun copyAsset(assetFileName: String, targetPath: String): Boolean {
            val assetManager = BaseApplication.getApplication().assets
            var input: InputStream? = null
            var output: FileOutputStream? = null

            try {
                input = assetManager.open(assetFileName)
                // FileOutputStream truncates an existing file. If the asset fails to open, this
                // line is never reached and the target is left untouched.
                output = FileOutputStream(targetPath)

                val buffer = ByteArray(1024)
                var bytesRead: Int
                // Reads in 1024-byte chunks until read() returns -1. Only bytesRead bytes are
                // written, so a short final chunk is not padded.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }

                return true
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            } finally {
                // A return in finally overrides the try's return true. Only IOException is caught
                // anywhere, so other exceptions propagate to the caller.
                try {
                    input?.close()
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed close reports the copy as failed
                    return false
                }
            }
        }
    }
}
