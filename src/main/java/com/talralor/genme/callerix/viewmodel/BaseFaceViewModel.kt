package com.talralor.genme.callerix.viewmodel

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.application.BaseApplication
import com.renvozo.puff.meitu.MPuffClient
import puff.provider.PuffProvider
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.ai.MTIKFaceResult
import com.talralor.genme.bean.UploadImgBean

/** Face checks on photos before they are uploaded. */
open class BaseFaceViewModel : GeMixBaseViewModel() {

    /** Upload or analysis failure code (10007 compress/retry, 10008 upload failed, else the server's); null clears it. */
    val uploadStatus = MutableLiveData<Int?>()
    val errorCode: MutableLiveData<Int?> get() = uploadStatus

    /** Gender the user picked for the analysis (0 when none was picked). */
    var genderValue = 0

    var puffClient: MPuffClient? = null
        private set

    fun initPuff() {
        if (puffClient == null) puffClient = PuffProvider.getPuff(BaseApplication.getApplication(), true)
    }

    fun isTeethValid(result: MTIKFaceResult?): Boolean = (result?.faceCount ?: 0) > 0

    fun isEyeValid(result: MTIKFaceResult?): Boolean = (result?.faceCount ?: 0) == 1

    /**
     * Splits the photos into usable and filtered ones: a photo that can't be decoded is filtered,
     * and with needFace also one without exactly one face. The block runs on the IO dispatcher.
     */
    fun filterInvalidFaceData(
        needFace: Boolean,
        beans: List<UploadImgBean>,
        block: (enable: List<UploadImgBean>, filtered: List<UploadImgBean>) -> Unit
    ) {
        launchOnIO {
            val (enable, filtered) = beans.partition { bean ->
                val path = bean.compressPath.ifEmpty { bean.originImgPath }
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, options)
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    false
                } else if (needFace) {
                    val bitmap = BitmapFactory.decodeFile(path)
                    bitmap != null && MTIKAiEngineManager.nDetectAllFaceResult(bitmap)?.faceCount == 1
                } else {
                    true
                }
            }
            block(enable, filtered)
        }
    }
}
