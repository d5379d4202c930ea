/*
 * Describes a background material that can be downloaded as a zip and paid for, and records its
 * download progress, state and time. The download members supply the zip URL and the save path,
 * and hold progress and state. getPostprocessor hands out one UnzipStrategy bound to this bean.
 * Once the zip is on disk, that strategy extracts it into the background directory, marks the bean
 * downloaded, queues it for the background DAO and deletes the zip. A subset of the fields also
 * travels through a Parcel, written and read in one fixed order.
 */
package com.talralor.genme.room.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.bean.DownloadDeleteListener
import com.talralor.genme.downloader.group.BaseProcessor
import com.talralor.genme.downloader.group.Group
import com.talralor.genme.downloader.group.MaterialEntity
import com.talralor.genme.room.GemixDB
import com.talralor.genme.subscribe.IPayBean
import com.talralor.genme.utils.StoragePathUtils
import com.talralor.genme.utils.ZipUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import com.talralor.genme.utils.AppFileUtils
import kotlinx.coroutines.launch
import java.io.File

class BackgroundBean : DownloadDeleteListener, MaterialEntity, IPayBean {
    /**
     * Starts empty. It feeds the unique key, the zip file name, theMaterialId and the isDefault
     * and isInput checks.
     */
    override var id: String = ""
    @SerializedName("zip_url")
    var zipUrl: String = ""
    @SerializedName("permission_id")
    var permissionId: String = ""
    /**
     * getAllGroups returns this same map instance, not a copy.
     */
    var mGroups: MutableMap<String, Group> = mutableMapOf()

    private var progress: Int = 0
    /**
     * Created on the first getPostprocessor call and reused after that.
     */
    private var mUnzipStrategy: UnzipStrategy? = null

    var name: String? = null
    @SerializedName("show_image")
    var icon: String? = null
    var minversion: String? = null
    var maxversion: String? = null
    @SerializedName("pay_type")
    override var payType: Int = 0
    /**
     * Cache for getUniqueKey, null until its first call.
     */
    private var mUniqueKey: String? = null

    var recentApplyTime: Long = 0
    private var state: Int = 0
    var downloadTime: Long = 0

    var index = 0

    //是否是默认背景
    var isDefaultBg = false

    //是否是自定义背景
    var isCustomBg = false

    // 自定义背景的宽高与路径
    var customWidth = 0
    var customHeight = 0
    var customBgPath: String? = null

    var parseWidth = 0
    var parseHeight = 0

    constructor()

    /**
     * Reads id through downloadTime in the same order as the field writes in writeToParcel.
     * orEmpty turns a null string into an empty one for the non-null fields.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString().orEmpty()
        name = parcel.readString()
        icon = parcel.readString()
        zipUrl = parcel.readString().orEmpty()
        minversion = parcel.readString()
        maxversion = parcel.readString()
        payType = parcel.readInt()
        permissionId = parcel.readString().orEmpty()
        recentApplyTime = parcel.readLong()
        downloadState = parcel.readInt()
        downloadTime = parcel.readLong()
    }

    val isDefault: Boolean
        get() = TextUtils.equals(id, ID_DEFAULT)

    val isInput: Boolean
        get() = TextUtils.equals(id, ID_INPUT)

    val isLocal: Boolean
        get() = false

    /**
     * Built once from the id and cached, so an id changed later leaves the key as it was. For id
     * abc the key is EditBgabc.
     */
    override fun getUniqueKey(): String {
        if (mUniqueKey == null) {
            mUniqueKey = "EditBg" + id
        }
        return mUniqueKey as String
    }

    override fun getAllGroups(): Map<String, Group> = mGroups

    override fun getDownloadUrl(): String = zipUrl

    override fun getDownloadProgress() = progress

    override fun setDownloadProgress(progress: Int) {
        this.progress = progress
    }

    override fun getDownloadState() = state

    override fun setDownloadState(state: Int) {
        this.state = state
    }

    /**
     * For id abc this is the root directory, a separator and abc_EditBg.zip. The unzip step reads
     * this file and deletes it on success.
     */
    override fun getAbsoluteSavePath(): String {
        return StoragePathUtils.getRootDir() + File.separator + id + "_EditBg.zip"
    }

    fun getManageUnzipPath(): String {
        return StoragePathUtils.getBackgroundPath(this)
    }

    override fun getCommonDownloadState(): Int {
        return downloadState
    }

    override fun getPostprocessor(): BaseProcessor<*> {
        if (mUnzipStrategy == null) {
            mUnzipStrategy = UnzipStrategy(this)
        }
        return mUnzipStrategy as UnzipStrategy
    }

    val minVersion: String?
        get() = minversion

    val maxVersion: String?
        get() = maxversion

    override val theMaterialId: String
        get() = id

    override fun generateExtraDownloadEntity(group: Group?) {}

    /**
     * Yields an empty string when vipPermissionBean or its itemId is null.
     */
    override val payPermissionId: String
        get() = vipPermissionBean?.itemId ?: ""

    override val vipPermissionType: Int
        get() = 8

    /**
     * The config file sits directly inside the unzip directory under the name CBM.config.
     */
    fun getConfigFilePath(): String {
        return getManageUnzipPath() + File.separator + getConfigName()
    }

    fun getConfigName(): String {
        return CONFIG_NAME
    }

    override fun isFileLegal(): Boolean {
        return true
    }

    // 解压下载好的 zip，成功后记录状态并写入数据库
    private class UnzipStrategy(bean: BackgroundBean) : BaseProcessor<BackgroundBean>(bean) {
        /**
         * Needs the zip already at the save path. On success it sets state 1 and the current time,
         * queues a database insert on the main scope and deletes the zip. Because launch returns
         * at once, true can come back before the row is written. On failure the zip and the state
         * are left as they were, and false is returned.
         */
        override fun process(): Boolean {
            val zipPath = mBean.getAbsoluteSavePath()
            val unZipDir = mBean.getManageUnzipPath()
            AppFileUtils.createDir(unZipDir)
            val result: Boolean = ZipUtils.unzip(zipPath, unZipDir)
            if (result) {
                mBean.downloadState = 1
                mBean.downloadTime = System.currentTimeMillis()
                CoroutineScopes.mainScope.launch {
                    GemixDB.dbLazy.backgroundDao.insert(mBean)
                }
                AppFileUtils.deleteFile(zipPath)
            }
            if (AppConfigHelper.isNetworkModeOne) {
                Debug.m(TAG, "unzip zipPath = $zipPath, unZipDir = $unZipDir")
            }
            return result
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super<IPayBean>.writeToParcel(parcel, flags)
        // These writes must keep the order the Parcel constructor reads them in, or values land in
        // the wrong fields.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(zipUrl)
        parcel.writeString(minversion)
        parcel.writeString(maxversion)
        parcel.writeInt(payType)
        parcel.writeString(permissionId)
        parcel.writeLong(recentApplyTime)
        parcel.writeInt(downloadState)
        parcel.writeLong(downloadTime)
    }

    companion object CREATOR : Parcelable.Creator<BackgroundBean> {
        override fun createFromParcel(parcel: Parcel): BackgroundBean {
            return BackgroundBean(parcel)
        }

        override fun newArray(size: Int): Array<BackgroundBean?> {
            return arrayOfNulls(size)
        }

        /**
         * isDefault compares the id with this value, and isInput compares it with ID_INPUT.
         */
        const val ID_DEFAULT: String = "original"
        const val ID_INPUT: String = "ID_INPUT"
        const val ID_CUSTOMER_BG = "custom"
        const val TAG = "BackgroundBean"
        private const val CONFIG_NAME = "CBM.config"
    }
}
