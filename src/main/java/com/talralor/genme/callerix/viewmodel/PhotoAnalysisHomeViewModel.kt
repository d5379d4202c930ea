/*
 * Turns one chosen photo into an AI social analysis result and keeps a Room history of past
 * results. checkBeforeUpload fills the shared upload bean from imagePath and face-checks it. Its
 * success callback passes the bean on, and a caller can then hand it to uploadPic. uploadPic
 * reuses an earlier upload for the same original path, or compresses and uploads the file through
 * Puff, then calls photoAnalysis. photoAnalysis posts analysisResult and clears
 * analysisLoadingState. insertBeanToDB and findCacheByPath keep dbList in step with the database
 * so repeat photos can be matched to stored results.
 */
package com.talralor.genme.callerix.viewmodel

import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.talralor.genme.aigc.AiEffectDownloadHelper
import com.talralor.genme.callerix.CalleRixAnalysisStatistics
import com.talralor.genme.callerix.api.CalleRixApi
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.UploadImgBean
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.PhotoAnalysisHistoryBean
import com.talralor.genme.utils.BitmapUtils
import kotlinx.coroutines.async

class PhotoAnalysisHomeViewModel : BaseFaceViewModel() {

    companion object {
        /**
         * Shared by every instance for the process lifetime and keyed by originImgPath. A later
         * uploadPic for the same original reuses the stored url and compressPath instead of
         * uploading again. It is only appended to, never cleared.
         */
        private var uploadedImages = mutableListOf<UploadImgBean>()
        /**
         * Sent as the file type of every Puff upload request built in uploadPic.
         */
        private val fileType = PuffFileType("photo", "jpg") // 拍照上传类型
    }

    /**
     * Database rows with a header bean inserted at index 0, but only when rows exist. It is set
     * only by updateHistoryListData.
     */
    var historyList: MutableList<PhotoAnalysisHistoryBean>? = null
        private set
    /**
     * Header-free copy of the stored rows, searched by findCacheByPath. When it is null or empty,
     * updateDbList reloads it.
     */
    var dbList: List<PhotoAnalysisHistoryBean>? = null
    /**
     * Holds the last failed Puff result so observers of errorCode 10008 can inspect it.
     */
    var uploadResponse: Puff.Result? = null
    /**
     * While true, insertBeanToDB skips the insert. photoAnalysis resets it to false after each
     * analysis.
     */
    var fromHomeHistoryClick = false
    /**
     * Reused across ensureUploadBean calls until resetUploadBean replaces it.
     */
    private var currentUploadBean: UploadImgBean? = null

    val imagePath = MutableLiveData<String>()  // 上传的图片
    val uploadEnabled = MutableLiveData<Boolean>() // 是否可以进行上传
    val analysisLoadingState = MutableLiveData<Boolean>()  // 加载的进度
    val analysisResult = MutableLiveData<PhotoAnalysisHistoryBean>()

    /**
     * Creates the bean on first use, then overwrites originImgPath with imagePath's current value.
     * If imagePath is null, the previous path is kept. The returned bean is never null in practice
     * because it is assigned just above.
     */
    private fun ensureUploadBean(): UploadImgBean? {
        if (currentUploadBean == null) {
            currentUploadBean = UploadImgBean()
        }
        currentImagePath()?.let {
            currentUploadBean?.originImgPath = it
        }
        return currentUploadBean
    }

    private fun currentImagePath(): String? {
        return imagePath.value
    }

    /**
     * Runs on the main coroutine. It decodes the compressed file, takes teeth and eye validity
     * from the local face detection result, and calls analyzeSocial with the selected gender and
     * the uploaded url. Those flags and local paths are then stored on the response.
     */
    private fun photoAnalysis(list: List<UploadImgBean>) {
        // 分析埋点开始
        CalleRixAnalysisStatistics.trackAnalysisStart()
        // Only the first bean is analysed. On an empty list nothing runs, so analysisLoadingState is not
        // reset here.
        val bean = list.getOrNull(0)
        bean?.let {
            launchOnMain {
                val src = BitmapFactory.decodeFile(it.compressPath)
                val mTIKFaceResult = MTIKAiEngineManager.nDetectAllFaceResult(src)
                val teethOpen = isTeethValid(mTIKFaceResult)
                val eyeOpen = isEyeValid(mTIKFaceResult)
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("PhotoAnalysisMainViewModel, isTeethValid=$teethOpen isEyeValid=$eyeOpen")
                }
                // 客户端选中的性别
                val clientGender = genderValue

                //这里网络请求
                val puffResponse = CalleRixApi.getApi().analyzeSocial(clientGender, it.url)
                // trackAnalysisResult runs only when the response body is non-null, but
                // reportAnalysisSuccess runs for every successful call.
                if (puffResponse.isSuccess) {
                    puffResponse.response?.let { response ->
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("PhotoAnalysisMainViewModel photoAnalysisHistoryDao ->insertOrReplace $response")
                        }
                        //拍照上传一定有本地cachePath
                        response.localCachePath = it.compressPath
                        //拍照上传 只需要设置从相册选择的原图地址 ，这个是跳转到结果页，可以手动保存到相册使用
                        response.localAlbumPath = it.originImgPath
                        //设置客户端选中的性别
                        response.gender = clientGender
                        response.setEyeOpen(eyeOpen)
                        response.setTeethOpen(teethOpen)
                        // 分析结果更新
                        CalleRixAnalysisStatistics.trackAnalysisResult(response)
                    }
                    CalleRixAnalysisStatistics.reportAnalysisSuccess()
                } else {
                    // [埋点] AI照片分析失败埋点
                    CalleRixAnalysisStatistics.reportAnalysisFail(
                        puffResponse.meta?.code.toString(),
                        puffResponse.meta?.msg
                    )
                    // Posts the server's meta code, which may be null when meta is absent.
                    errorCode.postValue(puffResponse.meta?.code)
                }

                // Cleared here so the next insertBeanToDB call stores this freshly analysed
                // result.
                fromHomeHistoryClick = false
                // Posted in both branches, so on failure observers receive whatever response the
                // call carried, possibly null.
                analysisResult.postValue(puffResponse.response)
                analysisLoadingState.postValue(false)
            }

        }

    }


    /**
     * If the cache is non-empty and no refresh is forced, onComplete runs synchronously. Otherwise
     * the table is read in a main coroutine and onComplete runs afterwards. An empty table counts
     * as uncached, so every call reloads it.
     */
    private fun updateDbList(forceUpdate: Boolean = false, onComplete: () -> Unit = {}) {
        if (!forceUpdate && !dbList.isNullOrEmpty()) {
            onComplete.invoke()
            return
        }
        launchOnMain {
            dbList = GemixDB.dbLazy.photoAnalysisDao.getAll()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("DbList->updateDbList dbList=${dbList?.size}")
            }
            onComplete.invoke()
        }

    }

    /**
     * 更新历史数据
     */
    private suspend fun updateHistoryListData() {
        historyList = GemixDB.dbLazy.photoAnalysisDao.getAll().toMutableList()
        // On an empty table no header is added and dbList keeps its previous value.
        if (!historyList.isNullOrEmpty()) {
            // Copied before the header is inserted, so dbList never contains the header bean.
            dbList = historyList?.toMutableList()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("DbList->updateHistoryListData dbList=${dbList?.size}")
            }
            //复制一份数据给新的变量，原有的变量加上历史列表头部数据
            historyList?.add(0, PhotoAnalysisHistoryBean.createHeaderBean())
        }
    }

    /**
     * With forceUpdate, the reload is awaited before block runs, so block sees the fresh
     * historyList. Without it, block sees whatever was loaded last. block always runs in an IO
     * coroutine.
     */
    fun initHistoryListData(forceUpdate: Boolean = true, block: () -> Unit = {}) {
        launchOnMain {
            if (forceUpdate) {
                //需要更新时，先从数据库读取最新列表
                async { updateHistoryListData() }.await()
            }
            //将最新列表返回
            launchOnIO {
                block.invoke()
            }
        }
    }

    fun insertBeanToDB(cacheAnalysisHistoryBean: PhotoAnalysisHistoryBean?) {
        if (cacheAnalysisHistoryBean == null) return
        launchOnMain {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("insertBeanToDB-> fromHomeHistoryClick=$fromHomeHistoryClick")
            }
            if (!fromHomeHistoryClick) { //不是从首页历史记录点击进入时才插入到数据库
                cacheAnalysisHistoryBean.id = 0L //每次都是上传新图 所以id置为0
                //将bean对象保存到数据库
                GemixDB.dbLazy.photoAnalysisDao.insert(cacheAnalysisHistoryBean)
            }
            // Forced even when the insert was skipped, so findCacheByPath searches the current
            // table.
            updateDbList(true)
        }
    }

    /**
     * 重置bean
     */
    fun resetUploadBean() {
        // Drops url and compressPath from the old bean. The next ensureUploadBean refills only
        // originImgPath.
        currentUploadBean = UploadImgBean()
    }

    fun uploadPic(uploadBean: UploadImgBean) {
        launchOnMain {
            val cachedList: MutableList<UploadImgBean> = mutableListOf()
            val uploadList: MutableList<UploadImgBean> = mutableListOf()
            // Wraps the single bean in a list so the cache, compress and upload steps below work
            // over lists.
            listOf(uploadBean).apply {
                forEach {
                    val originCachePath = it.originImgPath
                    val findUpload =
                        uploadedImages.find { uploadImg -> uploadImg.originImgPath == originCachePath }
                    // A hit reuses the earlier bean, including its url and compressPath, and skips
                    // compression and upload.
                    if (findUpload != null) {
                        cachedList.add(findUpload)
                    } else {
                        // 走上传逻辑，先生成压缩图片，进行压缩
                        val compressImagePath = AiEffectDownloadHelper.newPhotoAnalysisFilePath()
                        val bounds = BitmapUtils.decodeBounds(
                            BaseApplication.getBaseApplication().contentResolver,
                            originCachePath
                        );
                        // Despite its name, the flag ends up meaning that compression succeeded.
                        // Missing bounds or a zero width or height skip compression altogether.
                        var needAddToUploadList = bounds != null && bounds.outWidth != 0 && bounds.outHeight != 0
                        // 1. 压缩
                        if (needAddToUploadList) {
                            try {
                                // The bitmap's long edge is limited to 1920. The boolean result
                                // decides between the compressed file and the original.
                                needAddToUploadList = BitmapUtils.compressLimitLongEdge(
                                    BaseApplication.getApplication().contentResolver,
                                    originCachePath,
                                    compressImagePath,
                                    bounds?.outWidth ?: 0,
                                    bounds?.outHeight ?: 0,
                                    1920
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                //压缩异常,统一认为异常码
                                errorCode.postValue(10007)
                                needAddToUploadList = false
                            }
                        }
                        // 是否压缩成功
                        if (!needAddToUploadList) {
                            //压缩失败，使用原图上传
                            it.compressPath = originCachePath
                            // Both branches queue the bean for upload; only compressPath differs.
                            uploadList.add(it)
                        } else {
                            //压缩成功，上传图片压缩后的图片
                            it.compressPath = compressImagePath
                            uploadList.add(it)
                        }
                    }
                }
                // Empty only when the bean was a cache hit, so analysis starts right away with the
                // cached bean.
                if (uploadList.isEmpty()) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c("PhotoAnalysisMainViewModel", "上传都有缓存，直接走分析接口")
                    }
                    photoAnalysis(cachedList)
                    return@launchOnMain
                }

                // 2. 上传
                initPuff()

                // 本次已上传完成的图片
                val uploadFinished: MutableList<UploadImgBean> = mutableListOf()
                for (uploadImageBean in uploadList) {
                    val uploadPath = uploadImageBean.compressPath
                    var uploadFail = false
                    val call = puffClient?.run {
                        val reqBean = createPuffBean("gemix", PuffResourceFile(uploadPath), fileType, "", "")
                        newCall(reqBean)
                    }
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c(
                            "PhotoAnalysisMainViewModel",
                            "上传：准备call, accessToken = []， uid=[], path:$uploadPath,size:${uploadList.size}"
                        )
                    }

                    // The upload runs asynchronously; results arrive in onComplete.
                    call?.enqueue(object : Puff.Callback {
                        override fun onComplete(response: Puff.Result) {
                            if (AppConfigHelper.isNetworkModeOne()) {
                                Debug.b("PhotoAnalysisMainViewModel onComplete")
                            }
                            // 部分图片上传失败了，就不再处理后续的图片了
                            if(uploadFail) return
                            // 判断成功，失败
                            if (response.isSuccess) {
                                if (AppConfigHelper.isNetworkModeOne()) {
                                    Debug.c(
                                        "PhotoAnalysisMainViewModel",
                                        "上传成功($uploadPath -> ${response.response}) total:${uploadList.size}"
                                    )
                                }
                                // The uploaded file's url is taken from the "data" string of the
                                // response and later sent to analyzeSocial.
                                uploadImageBean.url = response.response.getString("data")
                                // Recorded in the shared cache so the same original path skips
                                // upload next time.
                                uploadedImages.add(uploadImageBean)
                                uploadFinished.add(uploadImageBean)
                                cachedList.add(uploadImageBean)
                                // Analysis starts once every queued bean has succeeded. With one
                                // bean, the first success gives 1 == 1 and calls
                                // photoAnalysis(uploadList).
                                if (uploadFinished.size == uploadList.size) {
                                    photoAnalysis(uploadList)
                                    if (AppConfigHelper.isNetworkModeOne()) {
                                        Debug.c(
                                            "PhotoAnalysisMainViewModel",
                                            "都上传成功，走分析接口"
                                        )
                                    }
                                }

                            } else {
                                // 上传失败
                                call.cancel()
                                uploadFail = true
                                if (AppConfigHelper.isNetworkModeOne()) {
                                    Debug.c(
                                        "PhotoAnalysisMainViewModel",
                                        "上传失败(" + response + ", " + uploadPath + ")"
                                    )
                                }
                                uploadResponse = response
                                errorCode.postValue(10008)
                                analysisLoadingState.postValue(false)
                            }
                        }

                        // Progress and start events are ignored; only completion drives the flow.
                        override fun onProgress(key: String, uploadedBytes: Long, percent: Double) {}

                        override fun onStarted(bean: PuffBean) {}
                    })
                }
            }
        }
    }

    /**
     * An empty originImgPath returns without invoking either callback or setting loading.
     * Otherwise loading is set and the bean is face-checked, and both callbacks run in an IO
     * coroutine. failedByLocal receives the first filtered bean or null and clears loading.
     * successByLocal leaves loading set, for uploadPic's later steps to clear.
     */
    fun checkBeforeUpload(
        failedByLocal: (uploadBean: UploadImgBean?) -> Unit = {},
        successByLocal: (uploadBean: UploadImgBean) -> Unit = {}
    ) {
        val uploadBean = ensureUploadBean()
        uploadBean?.let {
            if (it.originImgPath.isEmpty()) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("checkUploadEnable, originImgPath->isEmpty")
                }
                return
            }
            analysisLoadingState.postValue(true)
            filterInvalidFaceData(false, listOf(it)) { enablePaths, filterPaths ->
                launchOnIO {
                    if (enablePaths.isEmpty()) {
                        failedByLocal.invoke(
                            filterPaths.getOrNull(
                                0
                            )
                        )
                        analysisLoadingState.postValue(false)
                    } else {
                        successByLocal.invoke(it)
                    }
                }
            }
        }
    }

    /**
     * Matches on localAlbumPath, which photoAnalysis sets from originImgPath, so a photo analysed
     * before is found by its album path. The callback runs in an IO coroutine and receives null
     * when there is no match.
     */
    fun findCacheByPath(path: String, cache: (cache: PhotoAnalysisHistoryBean?) -> Unit) {
        launchOnMain {
            updateDbList {
                val cacheBean =
                    dbList?.firstOrNull { it.localAlbumPath == path }
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("DbList->findCacheByPath cache=$cacheBean  dbList=${dbList?.size}")
                }
                launchOnIO {
                    cache.invoke(
                        cacheBean
                    )
                }
            }
        }
    }

}
