/*
 * Backs the background-replacement screen. It loads backgrounds from the Room DAO with two
 * built-in entries in front, turns a picked photo into a custom background, and parses cutout
 * parameters into detect info and a mask rectangle. It also starts downloads of remote backgrounds
 * and tracks their progress. It registers as a GroupDownloader listener at construction and
 * unregisters in onCleared, and downloader callbacks become progress codes on progressLiveData.
 * Most shared state is written inside launchOnMain blocks, while results are posted or passed to
 * callbacks from launchOnIO blocks.
 */
package com.talralor.genme.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import com.google.gson.JsonObject
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.downloader.DownloadError
import com.talralor.genme.downloader.group.Group
import com.talralor.genme.downloader.group.GroupDownloader
import com.talralor.genme.edit.bean.CutoutInfoBean
import com.talralor.genme.edit.bean.EditPictureBean
import com.talralor.genme.edit.effect.data.DetectInfo
import com.talralor.genme.lifecycle.BaseViewModel
import com.talralor.genme.room.GemixDB
import com.talralor.genme.room.entity.BackgroundBean
import com.talralor.genme.subscribe.CommonPayBean
import com.talralor.genme.utils.BitmapUtil
import com.talralor.genme.utils.DirUtils
import com.talralor.genme.utils.GsonManager
import com.talralor.genme.utils.network.NetworkStateHolder
import livedata.EffectLiveData
import bitmap.BitmapUtils
import com.talralor.genme.utils.AppFileUtils
import kotlin.math.max

class BackgroundViewModel : BaseViewModel(), GroupDownloader.GroupDownloadListener {
    /**
     * Built-in "original" entry, which is the initial currentBg and is inserted at index 1 of
     * bgList.
     */
    val defaultBgBean: BackgroundBean by lazy {
        BackgroundBean().apply {
            this.id = "original"
            this.isCustomBg = false
            this.isDefaultBg = true
        }
    }
    /**
     * Built-in custom-input entry, inserted at index 0 of bgList.
     */
    val inputBgBean: BackgroundBean by lazy {
        BackgroundBean().apply {
            this.id = "ID_INPUT"
            this.isCustomBg = true
            this.isDefaultBg = false
        }
    }
    var currentBg: BackgroundBean? = defaultBgBean
    /**
     * Id of a background whose download is in flight or was just requested; it is cleared when
     * that background is applied or its download succeeds, and onGroupFail compares it with the
     * group id to decide whether to report the error.
     */
    var selectedBgId: String? = null

    var bgList: MutableList<BackgroundBean>? = null

    /**
     * Set by handleMask when mask data is incomplete or Kind is -1; flushNeedsUpdate publishes it
     * and resets it.
     */
    var needsUpdate = false

    var detectInfos: List<DetectInfo>? = null
    var maskHeight = 0
    var maskWidth = 0
    var editPicture: EditPictureBean? = null
    val selectedBgLiveData = EffectLiveData<BackgroundBean>()
    val progressLiveData = EffectLiveData<Pair<BackgroundBean, Int>>() // second: 1完成，2下载中，4下载失败
    val downloadErrorLiveData = EffectLiveData<DownloadError>()
    /**
     * Copied from the first detect info on the full-mask path of handleMask; it keeps its previous
     * value otherwise.
     */
    val maskRect = RectF()
    /**
     * Receives 0 when handleMask finishes and 3 from resetMaskStatus.
     */
    val maskStatusLiveData = EffectLiveData<Int>()

    /**
     * Returns the first BackgroundBean among the group's entities, or null for a null group or
     * when none is present, so callbacks for such groups are ignored.
     */
    private fun findBackground(group: Group?): BackgroundBean? {
        group ?: return null
        val entities = group.entities
        for (it in entities) {
            if (it is BackgroundBean) return it
        }
        return null
    }

    /**
     * The callback runs only if decoding and saving both succeed; each call overwrites the same
     * custom_bg.jpg file.
     */
    fun generateCustomBg(path: String, block: (backgroundBean: BackgroundBean) -> Unit) {
        launchOnMain {
            val bitmap = BitmapUtil.decodeScaledBitmap(path, 2048)
            val dir = customBgDir
            if (!AppFileUtils.isFileExist(dir)) {
                AppFileUtils.createDir(dir)
            }
            val outPath = "$dir/custom_bg.jpg"
            bitmap?.let {
                if (BitmapUtils.saveBitmap(it, outPath, Bitmap.CompressFormat.JPEG)) {
                    var width = it.width
                    var height = it.height
                    val ratioWidth = it.width.toFloat() / 1200
                    val ratioHeight = it.height.toFloat() / 1200
                    // When both sides are under 1200, the reported size is scaled up so the longer
                    // side is 1200 with the aspect ratio kept. For example, 600x400 gives ratios
                    // 0.5 and 0.333, so height = 400 / 0.5 = 800 and width = 1200. Larger images
                    // keep their own size, and the saved file's pixels are never changed.
                    if (max(ratioWidth, ratioHeight) < 1f) {
                        // 需要拉伸
                        if (ratioWidth > ratioHeight) {
                            height = (it.height.toFloat() / ratioWidth).toInt()
                            width = 1200
                        } else {
                            width = (it.width.toFloat() / ratioHeight).toInt()
                            height = 1200
                        }
                    }
                    val bg = BackgroundBean()
                    bg.id = "custom"
                    bg.isCustomBg = true
                    bg.customBgPath = outPath
                    bg.customWidth = width
                    bg.customHeight = height
                    launchOnIO { block(bg) }
                }
            }
        }
    }

    companion object {
        /**
         * Deleted in onCleared, so paths produced by generateCustomBg stop existing after the
         * ViewModel is cleared.
         */
        val customBgDir: String = DirUtils.getDirPath("background_custom")
        /**
         * Shared by every instance and replaced on each full-mask handleMask call.
         */
        var maskName: String? = null
        val commonPayBean = CommonPayBean(permissionType = 10, isFunction = true)
    }

    var imagePath: String = ""

    fun handleMask(
        path: String,
        mask: String?,
        params: JsonObject?,
        width: Int,
        height: Int
    ) {
        launchOnMain {
            this@BackgroundViewModel.imagePath = path
            maskHeight = height
            maskWidth = width
            var product: CutoutInfoBean? = null
            // The params object is serialized and parsed back into CutoutInfoBean. A parse failure
            // leaves product null, which makes needMask true.
            if (params != null) {
                val productStr: String = params.toString()
                try {
                    product = GsonManager.getGson().fromJson(productStr, CutoutInfoBean::class.java)
                } catch (e: Exception) {
                    if (AppConfigHelper.isNetworkModeOne()) {
                        Debug.b("BackgroundViewModel " + e.message)
                    }
                }
            }
            val newKind = product?.Kind
            val topX = product?.topX
            val topY = product?.topY
            val bottomX = product?.bottomX
            val bottomY = product?.bottomY
            // True when the mask or any corner coordinate is null or empty.
            val needMask =
                mask.isNullOrEmpty() || topX.isNullOrEmpty() || topY.isNullOrEmpty() || bottomX.isNullOrEmpty() || bottomY.isNullOrEmpty()
            // Kind -1 requests an update even when the mask data is complete.
            if (needMask || newKind == -1) {
                needsUpdate = true
            }
            // The fallback builds an EditPictureBean with "0" corners, so detectInfos is still
            // filled while editPicture, maskName and maskRect stay untouched.
            if (needMask) {
                val emptyPicture =
                    EditPictureBean("", "0", "0", "0", "0", System.currentTimeMillis().toString() + "_Mask")
                detectInfos = emptyPicture.toDetectInfoList(path, maskWidth, maskHeight)
                launchOnIO { maskStatusLiveData.post(0) }
                return@launchOnMain
            }
            maskName = System.currentTimeMillis().toString() + "_Mask"
            editPicture =
                EditPictureBean(mask, topX, topY, bottomX, bottomY, maskName)
            editPicture?.let {
                detectInfos = it.toDetectInfoList(this@BackgroundViewModel.imagePath, maskWidth, maskHeight)
                if (!detectInfos.isNullOrEmpty()) {
                    detectInfos!![0].run { maskRect.set(this.maskRectF) }
                }
                launchOnIO { maskStatusLiveData.post(0) }
            }
        }
    }

    fun loadFilterDataFromDB(getDataAction: (List<BackgroundBean>?) -> Unit) {
        launchOnMain {
            // The list is rebuilt from the DAO on every call, so earlier inserts into bgList are
            // discarded.
            bgList = GemixDB.dbLazy.backgroundDao.queryAll().toMutableList()
            bgList?.forEachIndexed { index, data ->
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("aaaaaaaa $index   ${data.id}")
                }
            }
            // The two built-in entries go in front, so DB rows start at index 2.
            bgList?.add(0, inputBgBean)
            bgList?.add(1, defaultBgBean)
            launchOnIO { getDataAction(bgList) }
        }
    }

    fun resetMaskStatus() {
        maskStatusLiveData.post(3)
    }

    /**
     * Posting before resetting means each raised flag is reported once.
     */
    fun flushNeedsUpdate() {
        needsUpdateLiveData.post(needsUpdate)
        needsUpdate = false
    }

    val needsUpdateLiveData = EffectLiveData<Boolean>()

    init {
        // Paired with removeListener in onCleared; without it the shared downloader would keep
        // calling into a cleared ViewModel.
        GroupDownloader.getInstance().addListener(this)
    }

    /**
     * The callback's status is ignored, and progress always reports 2.
     */
    override fun onGroupProgress(group: Group?, status: Int) {
        updateProgress(group, 2)
    }

    /**
     * @param status: 1完成，2下载中，4下载失败
     */
    fun updateProgress(group: Group?, status: Int) {
        val filterBean = findBackground(group) ?: return
        launchOnIO {
            progressLiveData.post(Pair(filterBean, status))
        }
    }

    override fun onGroupSuccess(group: Group?, it: MutableListIterator<GroupDownloader.GroupDownloadListener>) {
        updateProgress(group, 1)
    }

    override fun onGroupFail(
        group: Group?,
        it: MutableListIterator<GroupDownloader.GroupDownloadListener>,
        reason: DownloadError
    ) {
        (findBackground(group))?.let {
            launchOnIO {
                updateProgress(group, 4)
            }
        }
        // The error is surfaced only for manual downloads or the group matching selectedBgId;
        // other failures just update progress.
        if (group?.isManual == true || group?.id == selectedBgId) {
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("BackgroundViewModel", "onDownloadFail: reason=$reason")
            }
            downloadErrorLiveData.post(reason)
        }
    }

    override fun onGroupStart(group: Group?) {
        updateProgress(group, 2)
    }

    override fun onCleared() {
        super.onCleared()
        currentBg = null
        bgList = null
        selectedBgId = null
        AppFileUtils.delete(customBgDir)
        GroupDownloader.getInstance().removeListener(this)
    }

    /** 检查下载情况 */
    fun checkDownloadStatus(backgroundBean: BackgroundBean) {
        // The checks run in order: already downloaded means apply it, no network means show the
        // dialog, already downloading means remember the id, and anything else starts a download.
        launchOnMain {
            val group = backgroundBean.group
            // Non-local backgrounds refresh their group's download state before it is checked.
            if (!backgroundBean.isLocal) {
                group.checkAndSetDownloadState()
            }
            backgroundBean.apply {
                when {
                    group.isDownloaded() -> {
                        // The apply time is stamped before the bean is posted as the selection.
                        this.recentApplyTime = System.currentTimeMillis()
                        selectedBgId = null
                        launchOnIO {
                            selectedBgLiveData.post(this@apply)
                        }
                    }
                    !NetworkStateHolder.isNetworkConnected(BaseApplication.getApplication()) -> {
                        launchOnIO { _defUI.showNoNetDialog.post(true) }
                    }
                    group.isDownloading() -> {
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.c("BackgroundViewModel", "正在下载素材:$id")
                        }
                        selectedBgId = this.id
                    }
                    else -> {
                        launchOnIO {
                            val result = GroupDownloader.getInstance().download(group)
                            // After download returns, a selectedBgId that differs from this bean's
                            // id is replaced with this id. When it already matches and the
                            // download reported success, it is cleared.
                            if (!TextUtils.equals(selectedBgId, this@apply.id)) {
                                selectedBgId = this@apply.id
                            } else if (result) {
                                selectedBgId = null
                            }
                        }
                    }
                }
            }
        }
    }

}
