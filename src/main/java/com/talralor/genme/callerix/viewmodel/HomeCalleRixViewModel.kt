/*
 * Drives the home screen's category list. loadData shows the loading state and publishes the
 * categories cached in the local database. It then asks the server for fresh home data, and
 * republishes from the database when the server reports an update. Every publish goes through
 * postCateValue, which attaches bubble records, orders and trims the categories, then sets
 * cateLiveData. loadFlags records how far loading has got, updateEmptyState combines it with
 * cateLiveData to raise emptyLiveData, and loadDoneLiveData marks the end of each server attempt,
 * including the offline case.
 */
package com.talralor.genme.callerix.viewmodel

import androidx.lifecycle.MutableLiveData
import app.json.GsonProvider
import com.google.gson.reflect.TypeToken
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.adapter.home.HomeDimenEnum
import com.talralor.genme.callerix.api.HomeCalleRixApiHelper
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.api.AiFilterApiHelper
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.room.entity.CalleRixResponseBubbleBean
import com.talralor.genme.room.entity.CalleRixResponseCateBean
import com.talralor.genme.utils.network.NetworkStateHolder

class HomeCalleRixViewModel : GeMixBaseViewModel() {

    val cateLiveData = MutableLiveData<List<CalleRixResponseCateBean>>()

    private val bannerLiveData = MutableLiveData<List<CalleRixResponseBannerBean>>()

    val emptyLiveData = MutableLiveData<Boolean>()

    val loadDoneLiveData = MutableLiveData<Boolean>()

    //初始化为空list
    var cateList:List<CalleRixResponseCateBean> = arrayListOf()

    /**
     * Set to (true, false) after the cache is published and to (true, true) when the server step
     * starts; emptiness is only flagged once both parts are true, so an empty cache alone never
     * shows the empty state.
     */
    var loadFlags:Pair<Boolean,Boolean>? = null

    //加载本地缓存信息
    suspend fun getCateDataFormDb(): List<CalleRixResponseCateBean> {
        val bean = GemixDB.dbLazy.cateDao.getAllPhotos()
        val json = GsonProvider.getGson().toJson(bean)
        // Round-tripping through Gson yields new CalleRixResponseCateBean objects built from
        // whatever the DAO returns.
        return GsonProvider.getGson().fromJson(json, CateListType().type)
    }

    private suspend fun getBubbleListFromDb(): List<CalleRixResponseBubbleBean> {
        return GemixDB.dbLazy.bubbleDao.getAll()
    }

    //加载网络数据
    private suspend fun loadDataFormSever() {
        // Marking both steps before the network check lets every exit below (offline, no data, no
        // update) report emptiness against the list the cache step published.
        loadFlags = true to true
        // Offline, no request is made and the cached list stays on screen.
        if (!NetworkStateHolder.isConnected) {
            updateEmptyState()
            loadDoneLiveData.value = true
            return
        }
        HomeCalleRixApiHelper.loadHomeData { hasData, isUpdate ->
            if (hasData) {
                launchOnMain() {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.c(
                            "loadHomeData",
                            "loadHomeData postUI=${isUpdate} isUpdate=$isUpdate \n \n serverJson="
                        )
                    }
                    // Without an update the list already published from the cache is kept; only
                    // the empty and done flags change.
                    if (!isUpdate) {
                        //非更新，只判断当前本地数据是否为空
                        updateEmptyState()
                        loadDoneLiveData.value = true
                        return@launchOnMain
                    }

                    // Fresh categories are re-read from the database rather than taken from the
                    // callback, so they go through the same path as the cache load.
                    val cate = getCateDataFormDb()
                    postCateValue(cate)
                    updateEmptyState()
                    loadDoneLiveData.value = true
                }
            } else {
                updateEmptyState()
                loadDoneLiveData.value = true
            }
        }
        // Started after the home request is issued; its outcome is only logged here.
        AiFilterApiHelper.loadAiFilterData { success, update ->
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    "loadAiFilterDataFromNet",
                    "success:${success}   update:$update"
                )
            }
        }
    }

    private suspend fun postCateValue(cate: List<CalleRixResponseCateBean>) {
        //获取气泡数据
        val allBubbleList = getBubbleListFromDb()

        val result = mutableListOf<CalleRixResponseCateBean>()
        var dimen344bean: CalleRixResponseCateBean? = null
        // Each material gets the last bubble in the database list whose targetId equals its
        // materialId, so when several bubbles share a target only that last one is used.
        cate.forEach() { bean ->
            //气泡倒转
            bean.materialList?.forEach() { m ->
                //匹配气泡
                val curBubble =
                    allBubbleList.lastOrNull { bubbleBean -> bubbleBean.targetId == m.materialId }
                if (curBubble != null) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("气泡 -> materialId = ${m.materialId} $curBubble")
                    }
                    // Single bubbles stay visible only until getBubbleReadEd reports their
                    // bubbleId as read; every other bubble is always visible.
                    if (curBubble.isBubbleSingle()) {
                        val bubbleReadEd = curBubble.getBubbleReadEd(curBubble.bubbleId)
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("气泡 ->单次  ${curBubble.bubbleId} 已制作 = $bubbleReadEd")
                        }
                        curBubble.markVisible = !bubbleReadEd
                    } else {
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("气泡 ->常驻 materialId=${m.materialId} 气泡id=${curBubble.bubbleId}")
                        }
                        curBubble.markVisible = true
                    }
                    m.bubble = curBubble
                }
            }


            // Example: input [A feed, B 1:1, C other with 15 materials] gives [B, C, A, foot],
            // where C shows 10 materials and keeps all 15 in materialListOrigin.
            when (bean.showType) {
                HomeDimenEnum.DEPEND_1_1.showType -> {
                    bean.materialType = 10
                    bean.materialList?.let {
                        bean.materialListOrigin = it.toMutableList()
                    }
                    result.add(bean)
                }

                // Feed categories are held back and appended after all others; if several arrive,
                // only the last is kept.
                HomeDimenEnum.DEPEND_FEED.showType -> {
                    bean.materialType = 3
                    bean.materialListOrigin = bean.materialList?.toMutableList()
                    dimen344bean = bean
                }


                //List只展示前10条
                else -> {
                    bean.materialType = 2
                    result.add(bean)
                    bean.materialList?.let {
                        bean.materialListOrigin = it.toMutableList()
                        bean.materialList = it.take(10).toMutableList()
                    }
                }
            }
        }
        dimen344bean?.let {
            result.add(it)
        }


        //添加底部空View
        if (result.isNotEmpty()) {
            // Added only when some category survived, so an empty result stays empty for
            // isCateListEmpty.
            result.add(CalleRixResponseCateBean.createFootBean())
        }


        cateLiveData.value = result

        //更新ui
        if (cate.isNotEmpty()) {
            // Tests the input list, not result; with empty input the loading state set in loadData
            // stays on.
            _defUI.showLoading.value = false
        }
    }

    private fun updateEmptyState() {
        if (loadFlags?.first == true
            && loadFlags?.second == true
            && isCateListEmpty()
        ) {
            // Only ever set to true here; nothing in this class resets it.
            emptyLiveData.value = true
        }
    }

    fun isCateListEmpty(): Boolean {
        return cateLiveData.value.isNullOrEmpty()
    }

    //用于Gson转换
    class CateListType : TypeToken<MutableList<CalleRixResponseCateBean>>() {}

    fun loadData() {
        launchOnMain() {
            _defUI.showLoading.value = true
            // The cache is published first so the screen can fill before the server responds.
            val cateCacheData = getCateDataFormDb()
            postCateValue(cateCacheData)
            loadFlags = true to false
            loadDataFormSever()
        }
    }
}
