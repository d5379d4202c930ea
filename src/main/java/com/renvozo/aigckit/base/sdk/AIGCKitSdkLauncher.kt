/*
 * Submits image-generation requests to a lazily created MtAigc session and relays its callbacks to
 * registered TaskListener instances. submitTask derives an upload key from the resources, builds
 * the request, starts it and returns a composite task id. The completion callback runs on the main
 * thread, reports success or error, then drops the listener and the task entry. cancelTask and
 * cancelUploads look up the maps that submitTask fills, so they act only on ids it returned whose
 * entries are still present.
 */
package com.renvozo.aigckit.base.sdk

import app.aigc.AigcSdk
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renvozo.aigckit.base.AigcStatisticsReporter
import com.renvozo.aigckit.base.ext.isInvalidConfig
import com.renvozo.aigckit.ext.isHttpUrl
import com.renvozo.aigckit.ext.isHttpsUrl
import com.renvozo.aigckit.ext.md5
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.aigckit.util.MainThreadUtils
import com.renvozo.library.mtaigc.AigcCallback
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcConfig
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.renvozo.library.mtaigc.aigc.AigcTask
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.util.Debug.Debug
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object AIGCKitSdkLauncher {


    /**
     * Maps the md5 upload key to the comma-joined resource cache keys it was hashed from, so
     * cancelUploads can recover each resource key from a task id prefix; written only in
     * submitTask.
     */
    private val cacheKeys: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Maps each composite task id to the request cache key whose md5 forms the id's suffix.
     */
    private val requestCacheKeys: ConcurrentHashMap<String, String> = ConcurrentHashMap()


    /**
     * Running tasks by composite id; the atomic remove in cancelTask and in the completion path
     * decides who handles an entry, so a finished or cancelled task is not run again.
     */
    private val tasks = ConcurrentHashMap<String, AigcTask>()

    /**
     * Guards the lazy session initialisation.
     */
    private val lock = Any()
    /**
     * Listeners are matched by identity in the notify methods, so a listener that is not in this
     * list (removed, or never added) receives nothing.
     */
    private val listeners = CopyOnWriteArrayList<TaskListener>()

    /**
     * The SDK is initialised inside the same lazy block, so init and setDebug always happen before
     * createSession.
     */
    private val session: MtAigcSession by lazy(lock) {
        setupSdk()
        MtAigc.createSession(AigcSdk.support.sessionConfig)
    }

    private fun setupSdk() {
        MtAigc.init(MtAigcConfig(AigcSdk.application, env = AigcSdk.apiEnv))
        MtAigc.setDebug(AigcSdk.logEnabled)
    }

    /**
     * True when the value is neither https nor http according to the extension checks; callers
     * test for empty strings before calling this.
     */
    private fun isIllegalUrl(url: String): Boolean {
        return !url.isHttpsUrl && !url.isHttpUrl
    }


    /**
     * Runs at every submitTask, so changes to token, base URL or locale in AigcSdk.support take
     * effect on the next submission.
     */
    private fun applyConfig() {
        MtAigc.baseUrl = AigcSdk.support.baseUrl
        MtAigc.version = AigcSdk.support.version
        MtAigc.token = AigcSdk.support.token
        MtAigc.countryCode = AigcSdk.support.countryCode
        MtAigc.languageCode = AigcSdk.support.languageCode
    }

    private fun notifyStatus(taskListener: TaskListener?, response: AigcStatusResponse) {
        // The status id may be null and is passed on as the listener's taskId.
        listeners.find { it === taskListener }?.onStatus(response.result?.id, response)
    }

    private fun notifyError(
        taskListener: TaskListener?,
        code: Int,
        extCode: Int,
        message: String?,
        parameters: JsonObject?,
        response: MtAigcResponse?
    ) {
        listeners.find { it === taskListener }?.onError(code, extCode, message, parameters, response)
    }

    private fun notifyResult(
        taskListener: TaskListener?,
        taskId: String,
        images: List<String>?,
        jsonObject: JsonObject?,
        response: MtAigcResponse,
        request: MtAigcRequest
    ) {
        // taskId here is the server result id, not the composite id that submitTask returned.
        listeners.find { it === taskListener }?.onSuccess(taskId, images, jsonObject, response, request)
    }


    private fun notifyProgress(taskListener: TaskListener?, progress: Int) {
        listeners.find { it === taskListener }?.onProgress(progress)
    }

    /**
     * Null, empty or unknown ids do nothing; removing before run() means two concurrent calls for
     * one id run the task at most once.
     */
    fun cancelTask(taskId: String?) {
        if (taskId.isNullOrEmpty()) {
            return
        }
        val task = tasks.remove(taskId)
        if (task != null) {
            if (AppFlags.isPrimaryFlag) {
                Debug.r("AIGCKitSdkLauncher", "task cancel , task id = $taskId")
            }
            task.run()
        }
    }

    /**
     * Cancels every resource upload behind a task. Example: id "abc_def" gives upload key "abc";
     * if cacheKeys["abc"] is "r1,r2," the split yields r1 and r2, and the trailing empty piece is
     * dropped.
     */
    fun cancelUploads(taskId: String?) {
        if (taskId.isNullOrEmpty()) {
            return
        }
        // a task id is "<uploadCacheKey>_<request key>"
        var cKey = taskId
        // An id without an underscore is used whole as the upload key.
        if (cKey.contains("_")) {
            cKey = cKey.substring(0, cKey.lastIndexOf("_"))
        }
        // Upload keys that were never recorded return silently.
        val cacheKey = cacheKeys[cKey] ?: return
        cacheKey.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .forEach {
                // Empty pieces in the middle, from an empty resource key, are skipped as well.
                if (it.isNotEmpty()) {
                    if (AppFlags.isPrimaryFlag) {
                        Debug.r("AIGCKitSdkLauncher", "cancel upload task id = $it")
                    }
                    session.cancelUpload(it)
                }
            }
    }

    /**
     * Only reports to statistics; it never changes the result or notifies listeners. It does
     * nothing when the support flag is off or the list is null or empty.
     */
    fun checkUrls(clientTaskId: String, urlList: List<String>?) {
        if (!AigcSdk.support.isUrlCheckEnabled) {
            return
        }
        if (urlList.isNullOrEmpty()) {
            return
        }
        // A single URL gets its own message, "empty url" or "illegal url".
        if (urlList.size == 1) {
            val url = urlList.firstOrNull() ?: return
            if (url.isEmpty()) {
                AigcStatisticsReporter.reportIllegalCheckResult(clientTaskId, "empty url")
            } else if (isIllegalUrl(url)) {
                AigcStatisticsReporter.reportIllegalCheckResult(clientTaskId, "illegal url")
            }
        } else {
            // Several URLs produce one combined message; e.g. an empty entry plus one that is
            // neither http nor https reports "exist illegal and empty url", while all-valid lists
            // return without reporting.
            var hasEmpty = false
            var hasIllegal = false
            urlList.forEach {
                if (it.isEmpty()) {
                    hasEmpty = true
                } else if (isIllegalUrl(it)) {
                    hasIllegal = true
                }

            }
            val urlResultMessage = when {
                hasEmpty && hasIllegal -> "exist illegal and empty url"
                hasEmpty -> "exist empty url"
                hasIllegal -> "exist illegal url"
                else -> null
            } ?: return

            AigcStatisticsReporter.reportIllegalCheckResult(clientTaskId, urlResultMessage)
        }
    }

    /**
     * An invalid state is reported as -901 straight to the given listener, even if it is not
     * registered, and null is returned; otherwise the composite task id is returned.
     */
    fun submitTask(launcherParam: TaskState, taskListener: TaskListener?): String? {
        if (launcherParam.isInvalidConfig()) {
            taskListener?.onError(-901, 0, "launcherParam invalid", null, null)
            return null
        }
        val resourceList = launcherParam.resources
        // Registration must precede executeImageTask, because callbacks only reach listeners
        // already in the list; the contains check avoids adding a duplicate.
        if (taskListener != null && !listeners.contains(taskListener)) {
            listeners.add(taskListener)
        }
        applyConfig()
        // Only AigcResource entries count, each followed by a comma: keys k1 and k2 give "k1,k2,".
        // The same resources in the same order therefore share one upload key.
        val cacheKeyBuilder = StringBuilder()
        resourceList.forEach {
            if (it is AigcResource) {
                cacheKeyBuilder.append(it.cacheKey)
                cacheKeyBuilder.append(",")
            }
        }
        val cacheKey = cacheKeyBuilder.toString()
        val uploadCacheKey = cacheKey.md5()
        if (AppFlags.isPrimaryFlag) Debug.c(
            "AIGCKitSdkLauncher",
            "uploadCacheKey is $uploadCacheKey"
        )
        cacheKeys[uploadCacheKey] = cacheKey

        val resources = resourceList.toTypedArray()
        val taskName = launcherParam.taskName
        val templateId = launcherParam.templateId
        val taskType = launcherParam.taskType
        val parameterJson = launcherParam.responseJson
        val outputPath = launcherParam.outputPath
        // A null parameter JSON becomes an empty params string.
        val resultContent = parameterJson?.toString() ?: ""
        val request = MtAigcRequest(
            aigcResources = resources,
            tokenType = taskName,
            taskType = templateId,
            task = taskType,
            aigcParams = resultContent,
            extraParams = outputPath
        )
        // Empty values are sent as null rather than as empty strings.
        request.bizId = launcherParam.requestId.takeIf { !it.isNullOrEmpty() }
        request.callbackUrl = launcherParam.errorMessage.takeIf { !it.isNullOrEmpty() }
        // The last underscore separates the two parts, which cancelUploads relies on.
        val taskId = uploadCacheKey + "_" + request.cacheKey.md5()
        requestCacheKeys[taskId] = request.cacheKey
        // Set by the completion callback, to detect completion that happens before
        // executeImageTask returns.
        val completed = AtomicBoolean(false)


        // The first submission triggers SDK init and session creation here.
        val task = session.executeImageTask(request, object : AigcCallback {
            override fun onStatus(response: AigcStatusResponse) {
                super.onStatus(response)
                notifyStatus(taskListener, response)
            }

            override fun onProgress(progress: Float) {
                super.onProgress(progress)
                // The fraction is scaled and truncated, e.g. 0.457 becomes 45.
                notifyProgress(taskListener, (progress * 100).toInt())
            }

            override fun onComplete(response: MtAigcResponse) {
                // onSuccess and onError therefore run on the main thread, while status and
                // progress arrive on whatever thread the SDK calls from.
                MainThreadUtils.runOnMainThread {
                    runCallback(response, taskListener, request, launcherParam, taskId)
                }
            }

            private fun runCallback(
                response: MtAigcResponse,
                taskListener: TaskListener?,
                request: MtAigcRequest,
                launcherParam: TaskState,
                taskId: String
            ) {
                val firstResult =
                    response.rawResult?.result
                val rawContentJsonObject = firstResult?.parameters

                if (AppFlags.isPrimaryFlag) {
                    Debug.c(
                        "AIGCKitSdkLauncher",
                        "onAigcComplete: parameters=$rawContentJsonObject"
                    )
                }

                // A success with no image URLs is turned into error -902; URLs are checked for
                // statistics after the listener is notified in either case.
                if (response.isSuccess()) {
                    val aigcTaskId = response.rawResult?.result?.id ?: ""
                    val images = response.imageUrls
                    if (!images.isNullOrEmpty()) {
                        if (AppFlags.isPrimaryFlag) {
                            Debug.r(
                                "AIGCKitSdkLauncher",
                                "callback success , aigcTaskId = $aigcTaskId, image list =" + Gson().toJson(
                                    images
                                )
                            )
                        }
                        notifyResult(
                            taskListener,
                            aigcTaskId,
                            images,
                            rawContentJsonObject,
                            response,
                            request
                        )
                    } else {
                        if (AppFlags.isPrimaryFlag) {
                            Debug.r(
                                "AIGCKitSdkLauncher",
                                "callback error , code = -902"
                            )
                        }
                        notifyError(
                            taskListener,
                            -902,
                            0,
                            "empty data",
                            rawContentJsonObject,
                            response
                        )
                    }
                    checkUrls(launcherParam.clientTaskId, images)
                } else {
                    // A failure without an error object is reported as -999 "unknown".
                    val error = response.error
                    if (error != null) {
                        if (AppFlags.isPrimaryFlag) {
                            Debug.r(
                                "AIGCKitSdkLauncher",
                                "callback error , code = ${error.errorCode} , ext code = ${error.extCode} , error msg = ${error.errorMsg}"
                            )
                        }
                        notifyError(
                            taskListener,
                            error.errorCode,
                            error.extCode,
                            error.errorMsg,
                            rawContentJsonObject,
                            response
                        )
                    } else {
                        if (AppFlags.isPrimaryFlag) {
                            Debug.r(
                                "AIGCKitSdkLauncher",
                                "callback error , code = -999"
                            )
                        }
                        notifyError(
                            taskListener,
                            -999,
                            0,
                            "unknown",
                            rawContentJsonObject,
                            response
                        )
                    }
                }
                // Dropping the listener makes late status or progress calls no-ops; removing the
                // entry makes a later cancelTask a no-op.
                removeListener(taskListener)
                completed.set(true)
                tasks.remove(taskId)

            }
        })
        tasks[taskId] = task
        // If completion already ran, its remove found no entry, so the entry just stored is
        // removed; the two-argument remove deletes it only if it is still this same task.
        if (completed.get()) {
            tasks.remove(taskId, task)
        }
        return taskId
    }

    /**
     * One list entry serves every task submitted with the same listener, so removing it stops
     * callbacks for all of them.
     */
    fun removeListener(taskListener: TaskListener?) {
        if (taskListener == null) {
            return
        }
        listeners.remove(taskListener)
    }
}
