/*
 * Describes a model by key, path, download flag and expected size, and derives the path of its AR
 * configuration file.
 */
package com.talralor.genme.bean

import android.text.TextUtils

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.BaseBean

open class SimpleModelData(var modeKey: String,var path: String, var needDownload: Boolean, var fileSize: Long):
    BaseBean() {

    /**
     * Returns true only for an exact size match, and logs both sizes only in network mode one.
     */
    fun compareSize(size: Long): Boolean {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m(
                TAG,
                "$modeKey - fileSize : $fileSize compareSize : $size"
            )
        }
        return fileSize == size
    }
    companion object {
        private const val TAG = "FaceShapeModelData"

        @JvmStatic
        fun getConfig(path: String?): String {
            return buildConfigPath(path)
        }

        private fun buildConfigPath(path: String?): String {
            // A null or empty path yields "", while "/m" maps to "/m/ar/configuration.plist".
            if (TextUtils.isEmpty(path)){
                return ""
            }
            return "$path/ar/configuration.plist"
        }
    }
}
