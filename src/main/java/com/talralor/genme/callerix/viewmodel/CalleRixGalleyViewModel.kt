/*
 * Checks whether a picture path is usable by reading its picture info on a main-scope coroutine,
 * then hands the verdict to a callback from an IO-scope coroutine.
 */
package com.talralor.genme.callerix.viewmodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.utils.PictureUtils

open class CalleRixGalleyViewModel : BaseViewModel() {

    companion object

    fun checkPathEnable(path: String, block: (Boolean) -> Unit) {
        launchOnMain {
            val info = PictureUtils.getPictureInfo(path)
            if (info != null) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("CalleRixGalleyViewModel $info")
                }
                // A zero sample size or zero quality counts as unusable, and so does missing
                // picture info.
                if (info.sampleSize == 0 || info.quality == 0) {
                    postResult(false, block)
                } else {
                    postResult(true, block)
                }
            } else {
                postResult(false, block)
            }
        }
    }

    fun postResult(enable: Boolean, block: (Boolean) -> Unit) {
        launchOnIO {
            block(enable)
        }
    }
}
