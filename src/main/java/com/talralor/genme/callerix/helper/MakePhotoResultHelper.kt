package com.talralor.genme.callerix.helper

import androidx.fragment.app.FragmentActivity
import com.talralor.genme.callerix.activity.CalleRixWaitActivity
import com.talralor.genme.callerix.viewmodel.CalleRixMakeViewModel

/** Takes the host to the wait page once the make view model has started an AI-photo inference. */
class MakePhotoResultHelper(
    private val viewModel: CalleRixMakeViewModel,
    private val activity: FragmentActivity
) {
    fun observeResults() {
        viewModel.inferenceTaskId.observe(activity) { taskId ->
            if (!taskId.isNullOrEmpty()) CalleRixWaitActivity.start(activity, viewModel.fromSource, taskId)
        }
    }
}
