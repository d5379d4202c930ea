/*
 * Builds the home discovery list and publishes it through LiveData. It reads cached categories,
 * bubbles and banners from the Room database, attaches bubbles to materials, arranges categories
 * by show type, and puts a header and banner entry in front. loadData shows the cached list first
 * and then runs loadDataFormSever, which asks HomeApiHelper for fresh data and posts the list
 * again only when the server reports changes. loadStatus and the emptiness of cateLiveData decide
 * when emptyLiveData fires, and loadFinishLiveData marks the end of each server pass. The album
 * entry is rebuilt from albumMediaList, which updateCurrentAlbumMediaData replaces and
 * albumPermissionChecker gates.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.adapter.home.HomeDimenEnum
import com.talralor.genme.callerix.api.HomeCalleRixApiHelper
import com.talralor.genme.callerix.api.HomeApiHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.data.bean.album.AlbumMedia
import com.talralor.genme.edit.api.AiFilterApiHelper
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.network.NetworkStateHolder

class HomeDisCoverViewModel : GeMixBaseViewModel() {
    val cateLiveData: MutableLiveData<List<CalleRixResponseCateBean>> =
        MutableLiveData()

    private val bannerLiveData: MutableLiveData<List<CalleRixResponseBannerBean>> =
        MutableLiveData()

    val emptyLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val loadFinishLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Null means the gallery has not reported yet, and buildAlbumCateBean treats that differently
     * from an empty list.
     */
    private var albumMediaList: List<AlbumMedia>? = null

    var albumPermissionChecker: (() -> Boolean)? = null
        set(value) {
            field = value
        }
        get() = field

    /**
     * albumId and albumName are copied from the DEPEND_ALBUM category in postCateValue, so a call
     * to buildAlbumCateBean before that passes nulls.
     */
    private var albumId: String? = null

    private var albumName: String? = null

    /**
     * Set to true once a server pass reports hasUpdate, and never reset in this class.
     */
    var serverUpdated = false

    /**
     * The first flag means a load has started, and the second means a server pass has started.
     * postEmptyStateIfNeeded needs both, so an empty local cache alone never shows the empty
     * state.
     */
    var loadStatus: Pair<Boolean, Boolean>? = null

    /**
     * Holds the JSON of the banners last posted to the UI, so loadDataFormSever can skip a refresh
     * when the stored banners serialize the same.
     */
    var bannerJson: String = ""
        private set

    /**
     * Becomes true once buildAlbumCateBean sees a non-null media list, whether or not it is empty.
     */
    var albumLoaded = false
        private set

    fun isCateListEmpty() = cateLiveData.value.isNullOrEmpty()

    /**
     * @param calleRixDataEnable 有可用的AI变脸数据
     */
    fun checkCalleRixDataEffective(calleRixDataEnable: (Boolean) -> Unit) {
        // The callback is always invoked. It gets true at once when cached photos exist, and
        // otherwise it gets the fetch result, with loading shown and not hidden here.
        launch {
            val photoList = GemixDB.dbLazy.getCateDao().getAllPhotos()
            if (photoList.isEmpty()) {//本地无缓存 需要从网络获取一次
                _defUI.showLoading.postValue(true)
                HomeCalleRixApiHelper.handleCalleRixData { isSuccess, isUpdate ->
                    calleRixDataEnable.invoke(isSuccess)
                }
            } else {
                calleRixDataEnable.invoke(true)
            }
        }
    }

    fun buildAlbumCateBean(): CalleRixResponseCateBean {
        // Branches are checked in order. A missing checker or denied permission gives code 2, a
        // null or empty list gives code 1, and a non-empty list gives code 3 with the media
        // attached.
        val rs = when {
            // The permission branch comes first, so loaded media is never attached without
            // permission.
            albumPermissionChecker == null
                    || albumPermissionChecker?.invoke() == false -> {//未给权限
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("albumData->未给权限")
                }
                CalleRixResponseCateBean.createAlbumBean(
                    2,
                    null,
                    albumId,
                    albumName
                )
            }
            albumMediaList == null -> {//无图库
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("albumData->图库未返回")
                }
                CalleRixResponseCateBean.createAlbumBean(
                    1,
                    null,
                    albumId,
                    albumName
                )
            }
            // Gives the same code as the null case, but also marks albumLoaded because the gallery
            // did answer.
            albumMediaList?.isEmpty() == true -> {
                albumLoaded = true
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("albumData->返回了，没图片")
                }
                CalleRixResponseCateBean.createAlbumBean(
                    1,
                    null,
                    albumId,
                    albumName
                )
            }
            else -> {
                albumLoaded = true
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("albumData->有图片")
                }
                CalleRixResponseCateBean.createAlbumBean(
                    3,
                    albumMediaList,
                    albumId,
                    albumName
                )
            }
        }
        return rs
    }

    suspend fun getBannerListFromDb(): List<CalleRixResponseBannerBean> {
        return GemixDB.dbLazy.getBannerDao().getAll()
    }

    private suspend fun getBubbleDataFromDb(): List<CalleRixResponseBubbleBean> {
        return GemixDB.dbLazy.getBubbleDao().getAll()
    }

    /**
     * 首先从本地数据库拉取缓存数据
     */
    private suspend fun getCateDataFormDb(): List<CalleRixResponseCateBean> {
        return GemixDB.dbLazy.getCateDao().getAll()
    }

    private suspend fun loadDataFormSever() {
        // Sets both flags even when called through requestDataFromSever without loadData, so the
        // empty state can fire on that path too.
        loadStatus = true to true
        // When offline, the pass finishes at once and may post the empty state.
        if (!NetworkStateHolder.isConnected) {
            postEmptyStateIfNeeded()
            loadFinishLiveData.postValue(true)
            return
        }
        HomeApiHelper.loadHomeData { hasUpdate, isUpdate ->
            if (hasUpdate) {
                serverUpdated = true
                // A coroutine is launched because the callback cannot suspend and the database
                // reads below can.
                launch {
                    var postValueToUi = true
                    var serverBannerJson = ""
                    // When isUpdate is true the list is always posted again. Otherwise it is
                    // posted only if the stored banners differ from bannerJson, so category
                    // changes with identical banners are not shown.
                    if (!isUpdate) {
                        //bannerJson 记录的是上次展示的 banner json
                        val bannerList = getBannerListFromDb()
                        serverBannerJson = GsonManager.getGson().toJson(bannerList)
                        postValueToUi = bannerJson != serverBannerJson
                    }
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c(
                            "loadHomeData",
                            "loadHomeData postUI=$postValueToUi isUpdate=$isUpdate " +
                                    "\n bannerJson=$bannerJson " +
                                    "\n serverJson=$serverBannerJson"
                        )
                    }
                    if (!postValueToUi) {
                        // banner 无变化, 不刷新 UI
                        postEmptyStateIfNeeded()
                        loadFinishLiveData.postValue(true)
                        return@launch
                    }
                    val serverDataList = getCateDataFormDb()
                    postCateValue(serverDataList)
                    postEmptyStateIfNeeded()
                    loadFinishLiveData.postValue(true)
                }
            } else {
                postEmptyStateIfNeeded()
                loadFinishLiveData.postValue(true)
            }
        }
        // Starts the AI filter load right after the home request. Its result is only logged.
        AiFilterApiHelper.loadAiFilterData { success, update ->
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c("loadAiFilterDataFromNet", "success:$success   update:$update")
            }
        }
    }

    private suspend fun postCateValue(serverDataList: List<CalleRixResponseCateBean>) {
        val cateDataFormDb = serverDataList
        val bubbleDataFormDb = getBubbleDataFromDb()
        val bannerDataFormDb = getBannerListFromDb()
        val newBannerJson = GsonManager.getGson().toJson(bannerDataFormDb)
        // bannerJson is updated before the list is built, so the next server comparison sees this
        // snapshot.
        bannerJson = newBannerJson

        val finalList = arrayListOf<CalleRixResponseCateBean>()
        var dependFeedBean: CalleRixResponseCateBean? = null
        cateDataFormDb.forEach { cate ->
            cate.materialList?.forEach { material ->
                val bubbleBean = bubbleDataFormDb.findLast {
                        bubble -> bubble.targetId == material.materialId
                }
                bubbleBean?.let {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("气泡 -> materialId = ${material.materialId} $it")
                    }
                    // A single-use bubble is hidden once it has been read, and every other bubble
                    // stays visible.
                    if (it.isBubbleSingle()) {
                        val isFinished = it.getBubbleReadEd(bubbleBean.bubbleId)
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("气泡 ->单次  ${it.bubbleId} 已制作 = $isFinished")
                        }
                        bubbleBean.markVisible = !isFinished
                    } else {
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("气泡 ->常驻 materialId=${material.materialId} 气泡id=${bubbleBean.bubbleId}")
                        }
                        bubbleBean.markVisible = true
                    }
                    material.bubble = bubbleBean
                }
            }

            // DEPEND_1_1 stays in place with type 10. DEPEND_FEED is held back for the end.
            // DEPEND_ALBUM is swapped for the built album entry. Every other category gets type 2
            // and keeps its first 10 materials, with the full list kept in materialListOrigin.
            when (cate.showType) {
                HomeDimenEnum.DEPEND_1_1.showType -> {
                    cate.materialType = 10
                    cate.materialList?.let { cate.materialListOrigin = it.toList() }

                    finalList.add(cate)
                }
                HomeDimenEnum.DEPEND_FEED.showType -> {
                    cate.materialType = 3
                    cate.materialListOrigin = cate.materialList?.toList()
                    // Only the last DEPEND_FEED category is kept, because each match overwrites
                    // dependFeedBean.
                    dependFeedBean = cate
                }
                HomeDimenEnum.DEPEND_ALBUM.showType -> {
                    albumId = cate.id
                    albumName = cate.name
                    finalList.add(buildAlbumCateBean())
                }
                else -> {
                    cate.materialType = 2
                    finalList.add(cate)
                    cate.materialList?.let {
                        cate.materialListOrigin = it.toList()
                        cate.materialList = it.take(10).toList()
                    }
                }
            }

        }
        dependFeedBean?.let { feedCate ->
            finalList.add(feedCate)
        }
        // Both inserts use index 0, so the header ends up before the banner. For example, two
        // plain categories plus banners give header, banner, cat1, cat2.
        if (bannerDataFormDb.isNotEmpty()) {
            finalList.add(0, CalleRixResponseCateBean.createBannerBean(bannerDataFormDb))
        }
        // The header is added only when something else exists, so no categories and no banners
        // post an empty list.
        if (finalList.isNotEmpty()) {
            finalList.add(0, CalleRixResponseCateBean.createHeaderBean())
        }
        cateLiveData.postValue(finalList)
        // Loading stays visible when the cache is empty, waiting for the server pass or the empty
        // state.
        if (cateDataFormDb.isNotEmpty()) {
            _defUI.showLoading.postValue(false)
        }
    }

    /**
     * 最终展示为空, 则需要告知页面，当前viewModel 数据为空
     */
    private fun postEmptyStateIfNeeded() {
        // Fires only after a server pass has started and the posted category list is still null or
        // empty.
        if (loadStatus?.first == true
            && loadStatus?.second == true
            && isCateListEmpty()
        ) {
            emptyLiveData.postValue(true)
        }
    }

    /**
     * 在网络访问数据之前
     * 首先去获取本地数据(使用uiChange.l 提前展示loading)
     * 本地数据不为空: 使用数据展示UI
     * 本地数据为空 使用loading样式
     *
     * 之后去请求网络接口
     */
    fun loadData() {
        launch {
            // Loading is shown first, the cached list is posted next, and then the server is
            // asked.
            _defUI.showLoading.postValue(true)
            val rs = getCateDataFormDb()
            postCateValue(rs)
            // Marks the local load as done but not the server pass, so an empty cache cannot
            // trigger the empty state before the server has answered.
            loadStatus = true to false
            loadDataFormSever()
        }
    }

    fun requestDataFromSever() {
        launch {
            loadDataFormSever()
        }
    }

    /**
     * 比较前10张图片, 有变化时刷新
     */
    fun updateCurrentAlbumMediaData(
        mediaList: List<AlbumMedia>?,
        reFresh: () -> Unit = {}
    ) {
        val needUpdate: Boolean
        // Only the first 10 items are compared, each as "imageName:imagePath". For example, 12 old
        // items and 15 new items with the same first 10 give no refresh.
        val initData = albumMediaList?.let { it.subList(0, minOf(10, it.size)) }
        val newData = mediaList?.subList(0, minOf(10, mediaList.size))
        val newDataString = newData?.map {
            "${it.imageName}:${it.imagePath}"
        }
        val initDataString = initData?.map {
            "${it.imageName}:${it.imagePath}"
        }
        // A refresh also happens when no list was stored before. Replacing a list with null never
        // triggers one.
        needUpdate = (initDataString != null
                && newDataString != null
                && initDataString != newDataString)
                || albumMediaList == null
        // The new list is stored whether or not a refresh happens, so buildAlbumCateBean always
        // uses the latest media.
        albumMediaList = mediaList
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("updateCurrentAlbumMediaData.->needUpdate=$needUpdate")
        }
        if (needUpdate) {
            reFresh.invoke()
        }
    }
}
