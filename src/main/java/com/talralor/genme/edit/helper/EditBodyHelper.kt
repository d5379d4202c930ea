/*
 * Shows a loading indicator while checking that the body-edit AI models are present. It then
 * either runs the caller's continue action or starts a download, and reports the download result
 * or a no-network condition through the caller's callbacks on the main thread. Until bindViews
 * finds the views, loadingImageView stays null and its start and stop calls are skipped. The
 * checker is built on the first modelCheck and kept, together with the callbacks captured on that
 * first call, for every later call.
 */
package com.talralor.genme.edit.helper

import android.view.View
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.aimodel.AIModelCheckUtil
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.edit.body.EditBodyViewModel
import com.talralor.genme.utils.ThreadUtils
import com.talralor.genme.utils.hideView
import com.talralor.genme.utils.showView
import com.talralor.genme.widget.CustomLoadingView

class EditBodyHelper {
    private var loadingView: View? = null
    private var loadingImageView: CustomLoadingView? = null
    private var modelChecker: AIModelCheckUtil? = null

    fun bindViews(rootView: View?) {
        loadingView = rootView?.findViewById(R.id.edit_main_loading)
        loadingImageView = rootView?.findViewById(R.id.img_edit_main_loading)
    }

    fun modelCheck(
        modelGo: () -> Unit = {},
        modelDownloadSuccess: () -> Unit = {},
        modelDownloadFailed: () -> Unit = {},
        noNet: () -> Unit = {}
    ) {
        val models = EditBodyViewModel.bodyModelKeys
        // The first constructor argument is an empty lambda. The second receives the download
        // outcome as a Boolean. The trailing lambda handles the no-network case, hiding the
        // loading indicator before calling noNet.
        val checker = modelChecker ?: AIModelCheckUtil(
            {},
            {
                // 在主线程回调下载结果
                ThreadUtils.runOnMainThread {
                    if (it) {
                        modelDownloadSuccess.invoke()
                    } else {
                        modelDownloadFailed.invoke()
                    }
                }
            }) {
            ThreadUtils.runOnMainThread {
                hideLoading()
                noNet.invoke()
            }
        }.also {
            modelChecker = it
        }
        showLoading()
        val modelReady = checker.allModelsReady(models)
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("EditBodyHelper modelReady=$modelReady")
        }
        // Either way the loading indicator stays shown, because within this class only the
        // no-network path hides it. When every model is ready, modelGo is posted to the main
        // thread; otherwise loadModels starts the download and the outcome arrives through the
        // callbacks above.
        if (modelReady) {
            ThreadUtils.runOnMainThread {
                modelGo.invoke()
            }
        } else {
            checker.loadModels(models)
        }
    }

    fun showLoading() {
        loadingView.showView()
        loadingImageView?.startLoading()
    }

    fun hideLoading() {
        loadingView.hideView()
        loadingImageView?.stopLoading()
    }
}
