package com.talralor.genme.callerix.retake

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dialog.AppAlertDialog
import app.prefs.AppConfigStore
import com.renvozo.library.application.BaseApplication
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.talralor.genme.R
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.callerix.bean.InferenceRetakeBean
import com.talralor.genme.callerix.bean.ResultImageBean
import com.talralor.genme.callerix.bean.UnreadPhotoBean
import com.talralor.genme.callerix.viewmodel.BaseRetakeViewModel
import com.talralor.genme.callerix.viewmodel.HomeViewModel
import com.talralor.genme.data.resp.BaseJsonResp
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.ImageFileUtils
import com.talralor.genme.utils.StoragePathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import livedata.EffectLiveData
import puff.provider.PuffProvider
import java.io.File
import kotlin.coroutines.resume

/**
 * State of the retake screen (home, result and portrait pages share it through the activity): the
 * photo picked for a retake, the running task, and the result images it produced.
 */
class RetakeResultViewModel : BaseRetakeViewModel() {

    /** Where the screen was opened from (KEY_FROM_WHERE). */
    var fromSource: String = ""

    /** The unread result the screen was opened with, or the portrait result now shown. */
    var currentBean: Any? = null
    var resultData: UnreadPhotoBean? = null
    var taskId: String? = null
    var index: String = ""
    var portraitPath: String? = null
    var isResultReady = false

    val emptyResultLive = MutableLiveData<Boolean>()
    val resultModeLive = MutableLiveData<Boolean>()
    val portraitModeLive = MutableLiveData<Boolean>()
    val resultPathLive = MutableLiveData<String?>()
    val resultImagesLive = MutableLiveData<List<ResultImageBean>?>()
    val resultBeanLive = MutableLiveData<UnreadPhotoBean?>()

    /** Each value asks the host to open the wait page. */
    val waitRequestLive = EffectLiveData<Boolean>()

    /** True once a free-trial right was spent on a task that then failed. */
    val consumedLive = EffectLiveData<Boolean>()
    val successEvent = EffectLiveData<Boolean>()
    val backEvent = EffectLiveData<Boolean>()

    /** (success, result bitmap, message) of a finished retake. */
    val resultTriple = EffectLiveData<Triple<Boolean, Bitmap?, String?>>()

    /** The failed upload, kept for the error report of code 10008. */
    var lastAnalysisResult: Puff.Result? = null
        private set

    var currentPayBean: IPayBean? = null

    val currentResultPath: String? get() = resultPathLive.value
    val isPortraitMode: Boolean get() = portraitModeLive.value == true

    /** A task is running or its results are being looked at. */
    val isTaskMode: Boolean get() = !retakeTaskId.isNullOrEmpty()

    /** A right was bought for a retake that has not started yet. */
    val hasPendingPay: Boolean get() = outPayIdLiveData.value != null && retakeTaskId.isNullOrEmpty()

    /** Back leaves the screen at once when nothing was picked or produced yet. */
    val shouldExitOnBack: Boolean get() = currentResultPath.isNullOrEmpty() && resultImagesLive.value.isNullOrEmpty()

    val currentTaskId: String? get() = retakeTaskId ?: taskId

    val resultListLiveData: LiveData<List<ResultImageBean>?> get() = resultImagesLive

    /** The portrait result now shown. */
    val selectedResult: ResultImageBean? get() = currentBean as? ResultImageBean

    private var retakeAction: () -> Unit = {}

    fun isPathAvailable(): Boolean = resultImagesLive.value.isNullOrEmpty()

    fun mediaUrlLiveData(): LiveData<String?> = resultPathLive

    fun urlEvent(): LiveData<String> = outPayIdLiveData

    fun needShowProfileTip(): Boolean = HomeViewModel.hasNoValidProfile()

    fun getRetakeCount(): Int = resultImagesLive.value?.size ?: 0

    /** On a page with nothing picked: runs the block (the wait page) when a retake task is still on the server. */
    fun runWhenEmpty(block: () -> Unit) = searchLoadingTask(block)

    /** What the host does once a retake task has been started. */
    fun setRetakeAction(block: () -> Unit) {
        retakeAction = block
    }

    /**
     * Starts a retake of the picked photo: spends a right (`/act/retake/acquire_permission.json`),
     * uploads the photo, then starts the inference. With again set the last task is run again.
     */
    fun startTask(again: Boolean = false, orderId: String = "") {
        if (again && !retakeTaskId.isNullOrEmpty()) {
            tryAgainTask(needRollBack = true, orderId = orderId.ifEmpty { "-1" })
            return
        }
        // On a result's images (portrait), the picked one is retaken on the result page, as the host does for a result's path
        if (currentResultPath.isNullOrEmpty() && selectedResult != null) {
            resultPathLive.value = selectedResult?.url
            resultModeLive.value = true
            return
        }
        acquirePermission({ inference() }, orderId.ifEmpty { "-1" })
    }

    private fun inference() {
        val path = currentResultPath ?: return
        val outPayId = outPayIdLiveData.value ?: return
        launchOnMain {
            AppConfigStore.retakeOriginPath = path
            val url = if (path.startsWith("http")) path else upload(path)
            if (url == null) {
                consumedLive.value = true
                errorCode.value = 10008
                _defUI.showLoading.value = false
                return@launchOnMain
            }
            val resp = endLoadingIfThrows { CalleRixApi.getApi().inferenceRetake(outPayId, url, "1") }
            handleInferenceResult(resp)
        }
    }

    override fun handleInferenceResult(data: BaseJsonResp<InferenceRetakeBean>) {
        _defUI.showLoading.value = false
        val bean = data.response
        if (!data.isSuccess || bean?.taskId == null) {
            consumedLive.value = true
            errorCode.value = 10011
            return
        }
        retakeTaskId = bean.taskId
        AppConfigStore.createRetakeData = GsonManager.getGson().toJson(bean)
        // The page waits for its result; loading (true) marks the task done.
        loopRequestForReTake(goResult = { loading.value = true })
    }

    private suspend fun upload(path: String): String? = suspendCancellableCoroutine { cont ->
        val client = PuffProvider.getPuff(BaseApplication.getApplication(), true)
        val call = client.newCall(client.createPuffBean("gemix", PuffResourceFile(path), PuffFileType("photo", "jpg"), "", ""))
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Puff.Callback {
            override fun onStarted(bean: PuffBean) {}
            override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {}
            override fun onComplete(result: Puff.Result) {
                if (!result.isSuccess) lastAnalysisResult = result
                cont.resume(if (result.isSuccess) result.response.optString("data").ifEmpty { null } else null)
            }
        })
    }

    /** Reports the result as seen (`/act/retake/read_task.json`). */
    fun markPhotoRead(index: String) {
        val id = currentTaskId ?: return
        resultIndex = index
        launchOnMain { CalleRixApi.getApi().readRetakeTask(id) }
    }

    /**
     * Fetches the result image (a local path, an http url, or the finished task's result for its
     * task id), saves it to the album and hands it on through resultTriple for the save dialog;
     * completed runs after that.
     */
    fun retakeWithUrl(url: String, completed: (() -> Unit)?, activity: FragmentActivity?, unreadPhotoId: String? = null) {
        activity ?: return
        val source = if (url == retakeTaskId) retakeResult?.url.orEmpty() else url
        launchOnMain {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching {
                    if (source.startsWith("http")) {
                        java.net.URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                    } else if (File(source).exists()) {
                        BitmapFactory.decodeFile(source)
                    } else null
                }.getOrNull()?.takeIf {
                    BitmapUtil.saveBitmap(it, StoragePathUtils.getCameraDir() + ImageFileUtils.getFastPicName(), Bitmap.CompressFormat.JPEG, 100)
                }
            }
            resultTriple.value = Triple(bitmap != null, bitmap, unreadPhotoId)
            completed?.invoke()
        }
    }

    fun showErrorDialog(activity: FragmentActivity?, message: String, retry: () -> Unit) {
        activity ?: return
        AppAlertDialog.Builder(activity)
            .setTitle(message)
            .setSkipColors(true)
            .setPositiveButtonRes(R.string.gemix_retry) { _, _ -> retry() }
            .setNegativeButtonRes(R.string.common_cancel) { _, _ -> }
            .create()
            .show()
    }
}
