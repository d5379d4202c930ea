/*
 * Holds the body-edit screen's state: slim data parsed from JSON, detection results taken from a
 * ProcessManager, and two bitmap caches. parsePathToBodyData reads and parses the file on the IO
 * dispatcher, then checkBodyDataValid stores a BodySlimData under the current shapeType and
 * reports on main whether a body was found. updatePartDetectData sets validBodyState, gender and
 * the BodyInOneData part flags that the validity getters read. Until it runs, validBodyState stays
 * 2, so isNoBodyOrInvalid is true. onCleared recycles every cached bitmap.
 */
package com.talralor.genme.edit.body

import android.graphics.Bitmap
import android.util.SparseArray
import com.renvozo.core.mbccore.ProcessTool.CustomHelper.CustomDetectData.MBC3DBodySlimData
import com.renvozo.core.mbccore.ProcessTool.PartDetectData
import com.renvozo.core.mbccore.ProcessTool.ProcessManager
import com.renvozo.core.types.NativeBitmap
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.bean.BodySlimData
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.subscribe.CommonPayBean
import com.talralor.genme.utils.BodyInOneData
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.GsonManager
import app.prefs.AppConfigStore

class EditBodyViewModel: BaseViewModel() {
    /**
     * Returns the first value of the first mapping whose second value matches; 0 when none
     * matches.
     */
    fun findKeyByValue(value: Int): Int {
        return EditBodyItems.mappings.find { it.second == value }?.first ?: 0
    }

    /**
     * Reverse of findKeyByValue, also falling back to 0.
     */
    fun findValueByKey(key: Int): Int {
        return EditBodyItems.mappings.find { it.first == key }?.second ?: 0
    }

    /**
     * Keyed by whatever shapeType held when checkBodyDataValid ran; a later parse under the same
     * shapeType replaces the entry.
     */
    private val mSlimJsonData by lazy { SparseArray<BodySlimData>() }
    /**
     * Filled by cacheBitmap; a repeated id overwrites the earlier entry, and onCleared recycles
     * whatever remains.
     */
    private val bitmapCache = LinkedHashMap<Int, Bitmap>()
    /**
     * Exposed as a mutable map through getNativeBitmaps, so callers add entries;
     * recycleBitmapsExcept and onCleared recycle them.
     */
    private val nativeBitmaps = LinkedHashMap<String, NativeBitmap>()

    var shapeType = 13

    private val bodyInOneData = BodyInOneData()

    /**
     * Starts at 2, so queries made before updatePartDetectData report no body.
     */
    private var validBodyState = 2 //有效人物个数 0-1 正常；1 多人；2 提示“未检测到人体”
    private var gender = 0//0-female 1-male
    private var partDetectData: PartDetectData?= null
    val dataReady:Boolean = true

    companion object {
        val defaultPayBean = CommonPayBean(permissionType = 13, isFunction = true)

        /**
         * The same four keys as BodyInOneConfig.bodyInOneKeys, in a different order.
         */
        val bodyModelKeys = listOf(
            "MTAi_BodyInOnePose_Image",
            "MTAi_BodyInOneBox",
            "MTAi_BodyInOneNeck_Image",
            "MTAi_BodyInOneBreast_Image"
        )
    }

    /**
     * 获取瘦身数据
     */
    fun getBodySlimData(shapeType: Int): BodySlimData?{
        return mSlimJsonData[shapeType]
    }

    fun getCachedBitmap(faceManageId: Int): Bitmap?{
        return bitmapCache[faceManageId]
    }

    fun getNativeBitmaps(): MutableMap<String, NativeBitmap>{
        return nativeBitmaps
    }

    /**
     * Counts slots only: an array holding a single null still returns true.
     */
    fun hasFace(faceArray: Array<MTFace?>?): Boolean {
        return faceArray != null && faceArray.size >= 1
    }

    fun isBellyValid():Boolean{
        return bodyInOneData.isBellyValid
    }

    fun isBodyValid():Boolean{
        return bodyInOneData.isBodyVaild
    }

    fun isBreastValid():Boolean{
        return bodyInOneData.isBreastVaild
    }

    fun isMale():Boolean{
        return gender == 1
    }

    /**
     * =====有效性校验：
    1、1个人有身体、身材数据
    2、0个人，未检测到人体
    3、超过1个人，检测到多人
     */
    fun isNoBodyOrInvalid() = validBodyState== 2 || !isBodyValid()

    fun isSingleBodyValid() = validBodyState== 1 && isBodyValid()

    fun isNeckValid() = bodyInOneData.isNeckVaild

    fun getShapeToggleData(): List<EditBodyItem> {
        return EditBodyItems.loadItemData(this)
    }

    /**
     * 解析json文件
     * @param path json文件路径
     * @param jsonBack 返回是否检测到人体
     */
    fun parsePathToBodyData(path: String, jsonBack: (Boolean) -> Unit = {}) {
        // Gson yields null for empty text; checkBodyDataValid then stores nothing and reports
        // false.
        launchOnIO {
            val slimJsonStr = AppFileUtils.readTextFile(path)
            val slimJson = GsonManager.getGson().fromJson(slimJsonStr, MBC3DBodySlimData.Data::class.java)
            launchOnMain { checkBodyDataValid(slimJson,jsonBack) }
        }
    }

    /**
     * 判断是否有智能瘦身，有的话直接展示
     * 没有的话，设置数据都是手动数据
     */
    fun reShapeToggleData(reShapeOpen: Boolean,itemList: List<EditBodyItem>?  ,reFresh: (items: List<EditBodyItem>) -> Unit = {}) {
        // A null list returns without calling reFresh.
        if(itemList == null) return
        itemList.forEach {
            if (reShapeOpen) {
                it.currentValue = it.reShapeValue
            } else {
                it.currentValue = it.manualValue
            }
            it.reShapeOpen = reShapeOpen
        }
        // reFresh is called once, after every item has been switched.
        reFresh(itemList)
    }

    fun recycleBitmapsExcept(uuid: String) {
        // Keys are gathered first because removing entries while iterating nativeBitmaps.keys
        // would throw ConcurrentModificationException.
        val nativeBitmapRemoveKeys = mutableListOf<String>()
        nativeBitmaps.keys.forEach {
            if (it != uuid) nativeBitmapRemoveKeys.add(it)
        }

        if(AppConfigHelper.isNetworkModeOne())Debug.b("recycleNativeBitmap-> ${nativeBitmaps.size} uuid=${uuid}")
        nativeBitmapRemoveKeys.forEach {
            // Entries that are already recycled are still removed from the map.
            nativeBitmaps[it]?.apply {
                if (!isRecycled) {
                    if(AppConfigHelper.isNetworkModeOne())Debug.b("recycleNativeBitmap-> 回收key=$it")
                    recycle()
                }
            }
            nativeBitmaps.remove(it)
        }
        if(AppConfigHelper.isNetworkModeOne())Debug.b("recycleNativeBitmap-> ${nativeBitmaps.size}")
    }

    fun updatePartDetectData(manager: ProcessManager?) {
        // A null manager or null partDetectData returns early and leaves all earlier state
        // unchanged.
        val data = manager?.partDetectData ?: return
        partDetectData = data

        val validBodyCout = data.validBodyCount
        val faceData = data.faceData
        if(hasFace(faceData)){
            // Read from the first face only, defaulting to 0 when gender is null; with no face,
            // gender keeps its previous value.
            gender = faceData[0].gender?.top ?: 0
        }
        bodyInOneData.setBodyInOneData(data)
        if(AppConfigHelper.isNetworkModeOne())
            Debug.b("updatePartDetectData-> isBreastVaild= ${bodyInOneData.isBreastVaild}  " +
                "isNeckVaild= ${bodyInOneData.isNeckVaild}  isBodyVaild= ${bodyInOneData.isBodyVaild} " +
                " isBellyValid= ${bodyInOneData.isBellyValid}  gender=$gender validBodyCount=$validBodyCout")

        // For example, a count of 1 gives 0, 0 gives 2 and 3 gives 1.
        validBodyState = if(validBodyCout == 1){
            0
        }else if(validBodyCout < 1){
            2
        }else{
            1
        }
    }

    /**
     * Recycles bitmaps in both maps but leaves the entries in place.
     */
    override fun onCleared() {
        super.onCleared()
        bitmapCache.forEach { (key, value) ->
            if (!value.isRecycled) value.recycle()
        }
        nativeBitmaps.forEach { (key, value) ->
            if (!value.isRecycled) value.recycle()
        }
    }

    fun cacheBitmap(manageId: Int, body: Bitmap?) {
        // A null bitmap is ignored, so any existing entry for manageId stays.
        body?:return
        bitmapCache[manageId] = body
    }

    /**
     * 保存瘦身数据并回调是否检测到人体
     */
    fun checkBodyDataValid(data: MBC3DBodySlimData.Data?, jsonBack: (Boolean) -> Unit) {
        var havBody = false
        if (data != null) {
            if (!data.core_data.isEmpty()) {
                // Stops at the first core_data entry whose haveBody is above 0; entries with
                // haveBody 0 leave havBody false.
                run slimBack@{
                    data.core_data.forEach {
                        if (it.value.haveBody > 0) {
                            havBody = true
                            return@slimBack
                        }
                    }
                }
            }
            // Stored even when no body was found; a null data stores nothing, but the callback
            // still reports false.
            mSlimJsonData.put(shapeType, BodySlimData(data, havBody))
        }
        if(AppConfigHelper.isNetworkModeOne())Debug.b("getBodyJson->havBody=${havBody}")

        // The callback runs through launchOnMain, so it may update views.
        launchOnMain { jsonBack(havBody) }
    }

    /**
     * Together with AppConfigStore.showTipsDialodInBoby, these flags decide whether
     * checkShowTipsDialog shows the dialog or calls goOn.
     */
    var tipsEnabled = false
    var tipsRequired = false
    var tipsShown = false

    fun checkShowTipsDialog(
        showTipsDialog: () -> Unit = {},
        goOn: () -> Unit = {}
    ) {
        // When the store flag is set or the tips were already shown, only goOn runs.
        if (AppConfigStore.showTipsDialodInBoby.not() && !tipsShown) {
            // When tips are not required or tipsEnabled is false, goOn runs directly.
            if (!tipsRequired || !tipsEnabled) {
                goOn()
                return
            }

            if (tipsEnabled) {
                if (tipsRequired) {
                    if (AppConfigStore.showTipsDialodInBoby.not()) {
                        // At this point all three conditions hold; tipsShown is set first so later
                        // calls go straight to goOn, and goOn is not called on this path.
                        tipsShown = true
                        showTipsDialog()
                    }
                }
            }
        } else {
            goOn()
        }
    }
}
