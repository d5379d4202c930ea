/*
 * Caches model-download metadata in memory and mirrors it into a DownloadEntity key-value store:
 * the device model, effect results, model results, XPU items, XPU file paths, and switch and
 * version strings. The effect, model and XPU item maps each have their own lock. Their persist
 * methods copy the map under that lock, then write the copy on one background thread. md5Map and
 * sceneIdMap are indexes built from the effect results when the object is created, and
 * putEffectResult and removeEffectResult keep them current. A CleanPolicyPrefs listener offers the
 * model results that have a local file for cleanup, deletes the chosen files, drops their entries
 * and reports each file's size and last use to cleanupListener.
 */
package app.modelcache

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.renvozo.labdeviceinfo.LabDeviceModel
import com.renvozo.mtaimodelsdk.model.MTAIModelResult
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem
import com.renvozo.mtaimodelsdk.model.http.MTXPUItem
import cleanup.CleanPolicyPrefs
import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import util.DownloadEntity
import com.talralor.genme.utils.AppFileUtils
import util.AppLogger
import util.StringUtils

class ModelCacheManager(context: Context, str: String?) {

    /**
     * Every stored field is read from here at construction and written back under a fixed string
     * key. A get and its put must use the same key, or the value is not restored after a restart.
     */
    private val cacheStore: DownloadEntity = DownloadEntity(context, str)

    /**
     * These TypeToken subclasses capture the full generic type, so the store can rebuild
     * parameterized maps rather than raw ones.
     */
    class LabDeviceModelType : TypeToken<LabDeviceModel>()

    class EffectResultItemType : TypeToken<HashMap<String, MTAIEffectResultItem>>()

    class ModelResultType : TypeToken<HashMap<String, MTAIModelResult>>()

    class XpuItemType : TypeToken<HashMap<String, MTXPUItem>>()

    class XpuFilePathMapType : TypeToken<HashMap<String, HashMap<String, String>>>()

    /**
     * SwitchStrType is also used to read the two version strings, since they are plain strings
     * too.
     */
    class SwitchStrType : TypeToken<String>()

    class XpuPathMapType : TypeToken<HashMap<String, String>>()

    /**
     * Maps a scene id to the effect keys whose sceneIds contain it. CopyOnWriteArraySet lets
     * readers iterate a set while keys are added.
     */
    private val sceneIdMap: ConcurrentHashMap<Int, MutableSet<String>> = ConcurrentHashMap<Int, MutableSet<String>>()

    private val effectLock = Any()
    private val modelLock = Any()
    private val xpuLock = Any()
    /**
     * With a single thread, background saves run one at a time in the order they were submitted,
     * so a later copy overwrites an earlier one in the store.
     */
    private val saveExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private var labDeviceModel: LabDeviceModel? = cacheStore.get("LabDeviceModel", LabDeviceModelType())
    /**
     * A key missing from the store reads as null and becomes an empty map, so these maps are never
     * null.
     */
    private val effectResultMap: HashMap<String, MTAIEffectResultItem> = cacheStore.get<HashMap<String, MTAIEffectResultItem>>("MTAIEffectResultItem", EffectResultItemType()) ?: hashMapOf()
    /**
     * Maps a model key to its md5, plus "<key>_strategy" to the strategy md5 when the model has a
     * strategy url. It is never stored itself and is rebuilt from effectResultMap in init.
     */
    private val md5Map: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()
    private val modelResultMap: HashMap<String, MTAIModelResult> = cacheStore.get<HashMap<String, MTAIModelResult>>("MTModelMap", ModelResultType()) ?: hashMapOf()
    private val xpuItemMap: HashMap<String, MTXPUItem> = cacheStore.get<HashMap<String, MTXPUItem>>("MTXPUItem", XpuItemType()) ?: hashMapOf()
    private val xpuFilePathMap: HashMap<String, HashMap<String, String>> = cacheStore.get<HashMap<String, HashMap<String, String>>>("XPUFilePathMap", XpuFilePathMapType()) ?: hashMapOf()
    private var switchStr: String = cacheStore.get<String>("switchStr", SwitchStrType()) ?: ""
    /**
     * Stays null until getPathMap or clearPathMap sets it. putPathMapEntry dereferences it with
     * !!, so one of those two must run first.
     */
    private var xpuPathMap: HashMap<String, String>? = null

    private var versionStr: String? = cacheStore.get<String>("mVersionStr", SwitchStrType())
    private var xpuVersionStr: String? = cacheStore.get<String>("mXpuVersionStr", SwitchStrType())
    /**
     * Marks that modelResultMap differs from the stored copy. persistModelResults writes only
     * while this is set.
     */
    private var needSave = false
    private var cleanupListener: CleanupListener? = null

    init {
        // 组装md5Map
        synchronized(effectLock) {
            // Example: effect "e1" has a model with key "m", md5 "abc" and a non-empty strategy
            // url, and sceneIds [3]. This gives md5Map {"m": "abc", "m_strategy": strategy md5}
            // and sceneIdMap {3: {"e1"}}. A stored model with a null key or md5 throws at the !!.
            for ((key, value) in effectResultMap) {
                value.model?.forEach {
                    val modelKey = it.parameter.key!!
                    val modelMd5 = it.parameter.md5!!
                    md5Map[modelKey] = modelMd5

                    if (!TextUtils.isEmpty(it.strategy.url)) {
                        val sModelKey = "${it.parameter.key}_strategy"
                        md5Map[sModelKey] = it.strategy.md5!!
                    }
                }
                // 组装sceneIdMap
                value.sceneIds?.forEach {
                    // Reads the set, creates one if it is absent, then stores it back, so a newly
                    // created set is kept in the map.
                    var set = sceneIdMap[it]
                    if (set == null) {
                        set = CopyOnWriteArraySet<String>()
                    }
                    set.add(key)
                    sceneIdMap[it] = set
                }
            }
        }
        CleanPolicyPrefs.getInstance(context).addListener(object : CleanPolicyPrefs.CleanListener {
            override fun onPrepareCleanup() {
                val canclean: ArrayList<String>?
                synchronized(modelLock) {
                    // Collects the keys of model results whose localUrl is not empty and passes
                    // them to cleanKeys while modelLock is held.
                    canclean = modelResultMap?.mapNotNullTo(ArrayList<String>()) {
                        if (!StringUtils.isEmpty(it.value.localUrl)) it.key else null
                    }
                    CleanPolicyPrefs.getInstance(context).cleanKeys(canclean)
                }
            }

            /**
             * 对已经使用完成可删除的模型的具体操作
             */
            override fun onCleanup(keys: Set<String>?) {
                synchronized(modelLock) {
                    var result: Boolean

                    val list = hashMapOf<String, Map<String, String>>()
                    keys?.apply {
                        for (key in this) {
                            result = false
                            // For an unknown key, getModelResult returns a new empty result, so
                            // localUrl can be empty. Its nested synchronized on modelLock is
                            // reentrant on the same thread.
                            val localUrl = getModelResult(key).localUrl
                            // The size is measured before the delete, because the file is gone
                            // afterwards. "######0.00" always prints two decimals, e.g. 3.5
                            // becomes "3.50".
                            val format = DecimalFormat("######0.00").format(AppFileUtils.getFileSize(localUrl, 1024))
                            if (!StringUtils.isEmpty(localUrl)) {
                                val file = File(localUrl)
                                if (file.exists()) {
                                    result = file.delete()
                                }
                            }
                            // An entry is reported and removed only when the file was actually
                            // deleted. A missing file or a failed delete leaves the entry in
                            // place.
                            if (result) {
                                val hashMap = hashMapOf<String, String>()
                                hashMap["size"] = format
                                // If the usage map has no "last_time" for the key, toString on the
                                // null gives the text "null".
                                hashMap["lastuse_time"] = CleanPolicyPrefs.getInstance(context).getUsageMap()[key]?.get("last_time").toString()
                                list[key] = hashMap
                                modelResultMap!!.remove(key)
                                md5Map!!.remove(key)
                                needSave = true
                            }
                        }
                    }

                    // The listener is called even when nothing was deleted, and then receives an
                    // empty map.
                    cleanupListener?.onCleaned(list)
                }

                // Runs after modelLock is released. The copy in persistModelResults takes the lock
                // again; a dropped entry makes a save pending, so the stored map loses it too.
                persistModelResults()
            }
        })
    }

    fun getXpuPath(dir: String, md5: String): String? {
        // Returns null when either the directory or the md5 is unknown.
        return xpuFilePathMap[dir]?.get(md5)
    }

    fun deleteStaleFiles(url: String?, md5Set: Set<String>) {
        // The !! throws if no paths were recorded for this url. Each file whose md5 is not in
        // md5Set is deleted and its entry removed through the iterator, which avoids a
        // ConcurrentModificationException. The change reaches the store only through
        // persistXpuFilePathMap.
        val stringStringMap = xpuFilePathMap[url]!!
        val it = stringStringMap.entries.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (!md5Set.contains(next.key)) {
                AppFileUtils.deleteFile(next.value)
                AppLogger.getInstance().debug("xpu: 文件 ${next.value} 是旧文件，进行删除")
                it.remove()
            }
        }
    }

    fun setSwitchStr(str: String) {
        switchStr = str
        // The setters write to the store on the calling thread, not through saveExecutor.
        cacheStore.put("switchStr", str)
    }

    fun setVersionStr(str: String) {
        versionStr = str
        cacheStore.put("mVersionStr", str)
    }

    fun persistEffectResults() {
        // The map is copied under the lock, so the background write never sees a map that is being
        // changed. The copy is shallow, so the item objects are shared.
        val copy = synchronized(effectLock) { HashMap(effectResultMap) }
        saveExecutor.submit { cacheStore.put("MTAIEffectResultItem", copy) }
    }

    fun setLabDeviceModel(mLabDeviceModel: LabDeviceModel) {
        labDeviceModel = mLabDeviceModel
        cacheStore.put("LabDeviceModel", mLabDeviceModel)
    }

    /**
     * putModelResult does not set needSave. Without this call, the next persistModelResults skips
     * the write.
     */
    fun markPendingSave() {
        needSave = true
    }

    fun persistModelResults() {
        if (!needSave) return
        val copy = synchronized(modelLock) { HashMap(modelResultMap) }
        saveExecutor.submit { cacheStore.put("MTModelMap", copy) }
        // needSave is cleared as soon as the write is queued, not when it finishes.
        needSave = false
    }

    fun persistXpuFilePathMap() {
        // Unlike the other map saves, this one writes the live map on the calling thread with no
        // lock or copy.
        cacheStore.put("XPUFilePathMap", xpuFilePathMap)
    }

    fun persistXpuItems() {
        val copy = synchronized(xpuLock) { HashMap(xpuItemMap) }
        saveExecutor.submit {
            cacheStore.put("MTXPUItem", copy)
        }
    }

    fun persistPathMap() {
        cacheStore.put("xpuPathMap", xpuPathMap)
    }

    fun setXpuVersionStr(str: String) {
        xpuVersionStr = str
        cacheStore.put("mXpuVersionStr", str)
    }

    fun setCleanupListener(listener: CleanupListener?) {
        cleanupListener = listener
    }

    fun clearEffectResults() {
        md5Map.clear()
        // sceneIdMap is not cleared here.
        synchronized(effectLock) { effectResultMap.clear() }
        removeCacheKey("MTAIEffectResultItem")
    }

    fun removeCacheKey(key: String) {
        cacheStore.remove(key)
    }

    fun clearXpuItems() {
        synchronized(xpuLock) { xpuItemMap.clear() }
        removeCacheKey("MTXPUItem")
    }

    fun clearPathMap() {
        // Makes xpuPathMap non-null, so putPathMapEntry can follow.
        if (xpuPathMap == null) {
            xpuPathMap = hashMapOf()
        } else {
            xpuPathMap!!.clear()
        }
        removeCacheKey("xpuPathMap")
    }

    fun getVersionStr(): String? {
        return versionStr;
    }

    fun getEffectResultList(): List<MTAIEffectResultItem>? {
        return synchronized(effectLock) { effectResultMap.mapNotNull { it.value } }
    }

    fun getEffectMd5Map(): ConcurrentHashMap<String, String> {
        return md5Map
    }

    fun getEffectResult(key: String): MTAIEffectResultItem? {
        return synchronized(effectLock) { effectResultMap[key] }
    }

    fun getLabDeviceModel(): LabDeviceModel? {
        return labDeviceModel
    }

    fun getModelResult(key: String?): MTAIModelResult {
        // Never returns null. A missing key gives a new MTAIModelResult, which is not added to the
        // map.
        return synchronized(modelLock) { modelResultMap[key] ?: MTAIModelResult() }
    }

    fun getSceneIdMap(): ConcurrentHashMap<Int, MutableSet<String>> {
        return sceneIdMap
    }

    fun getSwitchStr(): String?{
        return switchStr
    }

    fun getXpuKeys(): Set<String>?{
        // Returns the map's live key view, so it reflects later puts and clears.
        return synchronized(xpuLock) { xpuItemMap.keys }
    }

    fun getXpuItemList(): List<MTXPUItem>? {
        return synchronized(xpuLock) { xpuItemMap.mapNotNull { it.value } }
    }

    fun getPathMap(): HashMap<String, String>?{
        if (xpuPathMap == null) {
            // Loads from the store only on the first call. After that the in-memory map is
            // returned.
            xpuPathMap = cacheStore.get<HashMap<String, String>>("xpuPathMap", XpuPathMapType()) ?: hashMapOf()
        }
        if (xpuPathMap == null) {
            xpuPathMap = hashMapOf()
        }
        return xpuPathMap
    }

    fun getXpuVersionStr(): String? {
        return xpuVersionStr
    }

    fun putEffectResult(key: String, value: MTAIEffectResultItem) {
        // Only the map write is locked. md5Map and sceneIdMap are then updated the same way as in
        // init, and a null model key or md5 throws at the !!.
        synchronized(effectLock) { effectResultMap[key] = value }
        value.model.forEach {
            val modelKey = it.parameter.key!!
            val modelMd5 = it.parameter.md5!!
            md5Map[modelKey] = modelMd5

            if (!TextUtils.isEmpty(it.strategy.url)) {
                val sModelKey = "${it.parameter.key}_strategy"
                md5Map[sModelKey] = it.strategy.md5!!
            }

        }
        value.sceneIds?.forEach {
            var set = sceneIdMap.get(it)
            if (set == null) {
                set = CopyOnWriteArraySet<String>()
            }
            set.add(key)
            sceneIdMap[it] = set
        }
    }

    fun putModelResult(key: String, value: MTAIModelResult) {
        synchronized(modelLock) { modelResultMap[key] = value }
    }

    fun putXpuFilePath(dir: String, md5: String, path: String) {
        // The first md5 for a directory creates that directory's inner map. Example: "d", "x",
        // "/p" on an empty map gives {"d": {"x": "/p"}}.
        val map = xpuFilePathMap[dir]
        if (map != null) {
            map[md5] = path
        } else {
            xpuFilePathMap[dir] = hashMapOf(Pair(md5, path))
        }
    }

    fun putXpuItem(key: String, value: MTXPUItem) {
        synchronized(xpuLock) { xpuItemMap[key] = value }
    }

    fun putPathMapEntry(key: String, value: String) {
        xpuPathMap!![key] = value
    }

    fun removeEffectResult(key: String) {
        synchronized(effectLock) {
            // Removes each model's md5 entry and its "_strategy" entry before removing the effect.
            // The store keeps the old data until persistEffectResults runs.
            effectResultMap[key]?.apply {
                this.model?.forEach {
                    md5Map.remove(it.parameter.key)
                    md5Map.remove(it.parameter.key + "_strategy")
                }
            }
            effectResultMap.remove(key)
        }
    }

    fun clearLabDeviceModel() {
        labDeviceModel = null
        removeCacheKey("LabDeviceModel")
    }

    /**
     * For each deleted model, receives its key mapped to {"size", "lastuse_time"}.
     */
    interface CleanupListener {
        fun onCleaned(result: Map<String, @JvmSuppressWildcards Map<String, String>>)
    }
}
