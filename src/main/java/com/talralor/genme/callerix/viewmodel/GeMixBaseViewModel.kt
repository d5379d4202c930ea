package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talralor.genme.callerix.CalleRixTracker
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import kotlinx.coroutines.CoroutineScope

/** Base of the AI-photo view models; loading goes through BaseViewModel's UIChange. */
open class GeMixBaseViewModel : BaseViewModel() {

    /** Task id of the AI-photo inference that acquirePhotoPermission started (null when none started). */
    val inferenceTaskId = MutableLiveData<String?>()

    /** Runs the block on the main dispatcher in the view model's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = launchOnMain(block)

    /**
     * Spends the given right on the material (`/act/ai_photo_v2/acquire_permission.json`); with
     * infer set, starts the inference with the pay id the server hands back.
     */
    fun acquirePhotoPermission(materialId: String, rightCode: String?, rightId: String?, infer: Boolean, orderId: String? = null) {
        launchOnMain {
            _defUI.showLoading.value = true
            try {
                val api = CalleRixApi.getApi()
                val outPayId = api.acquirePermission(materialId, rightCode, rightId, orderId).response?.outPayId
                if (outPayId != null && infer) {
                    inferenceTaskId.value = api.inferPhoto(materialId, outPayId).response?.task_id
                }
            } finally {
                _defUI.showLoading.value = false
            }
        }
    }

    /** A purchase for the material went through: the tracker reports later events as paid. */
    fun onPaySuccess(materialId: String) {
        CalleRixTracker.setHasPay(true)
    }

    /** Reads the cached home categories on the IO dispatcher and hands them to the block there. */
    fun getCateDataFormDb(block: (List<CalleRixResponseCateBean>) -> Unit) {
        launchOnIO { block(GemixDB.dbLazy.getCateDao().getAll()) }
    }
}
