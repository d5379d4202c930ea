/*
 * Keeps app state in preferences under the table "AIPHOTOGRAPHY_CAMERA_TABLE". Most values sit
 * behind a private property delegated to an SpDelegate, which holds the table, a key and a
 * default, and each property has a getter or setter. Face data is the exception: it is written and
 * read as a raw JSON string through SPUtil under "FACE_INFO", and Gson parses it on every read.
 * Two date helpers compare today's "yyyy-MM-dd" string with a stored string. isNewDay overwrites
 * its stored date on every call, and addDailyLimit either resets or increments a stored counter.
 */
package callerix.cache

import android.annotation.SuppressLint
import app.prefs.SpDelegate
import com.google.gson.Gson
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.callerix.bean.AIUserInfoResponseProfileData
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.push.LocationNotifyEnum
import com.talralor.genme.utils.SPUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CalleRixCache {

    private val themeDirFileNameSp: SpDelegate<String> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_AI_PHOTO_CACHE_JSON",
        defaultValue = ""
    )

    private var calleRixFileCacheJsonPref: String by themeDirFileNameSp

    /**
     * 记录是否是第一次显示结果
     */
    private val firstShowResultSp: SpDelegate<Boolean> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "FIRST_SHOW_RESULT",
        defaultValue = true
    )

    private var firstShowResultPref: Boolean by firstShowResultSp

    /**
     * Returns true until setFirstShowResult(false) has been stored, because the default is true.
     */
    fun getFirstShowResult() = firstShowResultPref

    fun setFirstShowResult(firstShowResult: Boolean) {
        firstShowResultPref = firstShowResult
    }

    /**
     * 操作缓存时间
     */


    fun getOpLastDate() = opLastDatePref

    /**
     * isNewDay writes this same value, so setting it by hand changes what the next isNewDay call
     * returns.
     */
    fun setOpLastDate(opLastDate: String) {
        opLastDatePref = opLastDate
    }


    /**
     * Holds the day, as a "yyyy-MM-dd" string, that the current limit count belongs to.
     * addDailyLimit reads and writes it.
     */
    private val lastDateSp: SpDelegate<String> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "lastDate",
        defaultValue = ""
    )

    private var lastDatePref: String by lastDateSp


    fun getLastDate() = lastDatePref

    fun setLastDate(lastDate: String) {
        lastDatePref = lastDate
    }


    /**
     * The stored key is "dailyCount". addDailyLimit resets or increments it, and the default is 0.
     */
    private val dailyCountSp: SpDelegate<Int> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "dailyCount",
        defaultValue = 0
    )

    private var limitCountPref: Int by dailyCountSp


    /**
     * The value may belong to an earlier day. It is reset only when addDailyLimit runs on a new
     * day, so reading it alone gives no reset.
     */
    fun getLimitCount() = limitCountPref

    fun setLimitCount(limitCount: Int) {
        limitCountPref = limitCount
    }


    /**
     * Separate from lastDateSp. Only isNewDay and setOpLastDate write it, so the two date checks
     * move independently.
     */
    private val opLastDateSp: SpDelegate<String> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_OP_LAST_DATE",
        defaultValue = ""
    )

    private var opLastDatePref: String by opLastDateSp


    private val firstInstallSp: SpDelegate<Boolean> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_FIRST_INSTALL",
        defaultValue = true
    )

    private var firstInstallPref: Boolean by firstInstallSp


    /**
     * Defaults to true until a caller stores false.
     */
    fun getFirstInstall() = firstInstallPref

    fun setFirstInstall(firstInstall: Boolean) {
        firstInstallPref = firstInstall
    }


    /**
     * Defaults to 30 when nothing has been stored.
     */
    private val photoRotationSp: SpDelegate<Int> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_PHOTO_ROTATION",
        defaultValue = 30
    )

    private var photoRotationPref: Int by photoRotationSp


    fun getPhotoRotation() = photoRotationPref


    private val taskIdSp: SpDelegate<String> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_TASK_ID",
        defaultValue = "-1"
    )

    private var taskIdPref: String by taskIdSp


    private val materialIdSp: SpDelegate<String> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "KEY_MATERIAL_ID",
        defaultValue = ""
    )

    private var materialIdPref: String by materialIdSp


    /**
     * Defaults to the tag of LocationNotifyEnum.PUSH_A until another process step is stored.
     */
    private val localPushProcessSp: SpDelegate<Int> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "localPushProcess",
        defaultValue = LocationNotifyEnum.PUSH_A.tag
    )

    private var localPushProcessPref: Int by localPushProcessSp

    /**
     * 本地推送过程
     */


    fun getLocalPushProcess() = localPushProcessPref

    fun setLocalPushProcess(localPushProcess: Int) {
        localPushProcessPref = localPushProcess
    }


    /**
     * Stored under the key "firstOpenAppTime". It returns -1L until a time has been saved.
     */
    private val currentRecordTimeForPushSp: SpDelegate<Long> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "firstOpenAppTime",
        defaultValue = -1L
    )

    private var currentRecordTimeForPushPref: Long by currentRecordTimeForPushSp

    /**
     * 记录每次打开app的时间
     */


    fun getCurrentRecordTimeForPush() = currentRecordTimeForPushPref

    fun setCurrentRecordTimeForPush(currentRecordTimeForPush: Long) {
        currentRecordTimeForPushPref = currentRecordTimeForPush
    }


    /**
     * Returns -1L until setFirstPushTime has stored a value.
     */
    private val firstPushTimeSp: SpDelegate<Long> = SpDelegate(
        tableName = "AIPHOTOGRAPHY_CAMERA_TABLE",
        key = "firstPushTime",
        defaultValue = -1L
    )

    private var firstPushTimePref: Long by firstPushTimeSp

    /**
     * 记录每次第一次打开app的时间
     */


    fun getFirstPushTime() = firstPushTimePref

    fun setFirstPushTime(firstPushTime: Long) {
        firstPushTimePref = firstPushTime
    }

    /**
     * 记录人脸信息
     */
    private var cachedFaceInfo: AIUserInfoResponseProfileData? = null

    fun getFace(): AIUserInfoResponseProfileData? {
        // Clearing first makes an empty or unparsable stored string yield null instead of the
        // previous result.
        cachedFaceInfo = null
        // The cast to String throws ClassCastException if the stored value has any other type. An
        // empty string means no face has been saved.
        val faceInfoStr = SPUtil.readPrefWithDefaults("AIPHOTOGRAPHY_CAMERA_TABLE", "FACE_INFO", "") as String
        if (faceInfoStr.isNotEmpty()) {
            try {
                val gson = Gson()
                cachedFaceInfo = gson.fromJson(faceInfoStr, AIUserInfoResponseProfileData::class.java)
            } catch (e: Exception) {
                // A parse failure returns null. It is logged only when
                // AppConfigHelper.isNetworkModeOne() is true, and stays silent otherwise.
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.c("userInfo", "fromJson error")
                }
            }
        }
        return cachedFaceInfo
    }

    /**
     * 记录图片的角度
     */


    fun setPhotoRotation(photoRotation: Int) {
        photoRotationPref = photoRotation
    }

    /**
     * 记录的素材ID
     */


    fun setMaterialId(materialId: String) {
        materialIdPref = materialId
    }


    @SuppressLint("SimpleDateFormat")
    fun isNewDay(): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today: String = sdf.format(Date())
        val date = getOpLastDate()
        setOpLastDate(today)
        return date.isEmpty() || today != date
    }

    /**
     * 保存face信息
     */
    fun saveFace(useInfo: String) {
        // Stores the string unvalidated. getFace reads the same table and key and parses it later.
        SPUtil.writePrefWithDefaults("AIPHOTOGRAPHY_CAMERA_TABLE", "FACE_INFO", useInfo)
    }

    @SuppressLint("SimpleDateFormat")
    fun addDailyLimit() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today: String = sdf.format(Date())
        // lastDate starts empty, so the first call ever takes the reset branch.
        if (today != getLastDate()) {
            setLimitCount(1)
            setLastDate(today)
        } else {
            setLimitCount(getLimitCount() + 1)
        }
    }

}
