package com.renvozo.library.analytics.core.provider

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import analytics.collector.EventBuilder
import teemo.TeemoCore
import com.renvozo.library.analytics.sdk.db.EventDbHelper
import com.renvozo.root.check.RootDetector
import com.bradalin.setup.TeemoConfigFactory
import em.ConfigData
import agent.Teemo
import teemo.report.AbLog
import org.json.JSONObject
import sb.HttpClientFactory
import storage.PrefKey
import app.device.Base64Util
import app.device.DeviceUtils
import app.device.FieldUtils
import app.device.JsonWrapper
import app.device.ThreadUtils
import java.util.Random

class LaunchCollector : LaunchReporter {

    companion object ReportScheduler {
        private var firstLaunch = false

        val isFirstLaunch: Boolean get() = firstLaunch

        private val releaseTypes = arrayOf("1", "1", "command", "love", "spring")

        private val debugTypes = arrayOf("0", "0", "hot", "", "hot")

        fun scheduleReport(context: Context) {
            Handler(Looper.getMainLooper()).postDelayed({
                fetchConfigAndReport(context)
            }, ((Random().nextInt(10) + 20) * 1000).toLong())
        }

        private fun reportInBackground(urls: Array<String>, context: Context, uData: ConfigData) {
            val firstLaunch = isFirstLaunch
            val index = if (firstLaunch) 0 else Random().nextInt(urls.size - 1) + 1
            val json = JsonWrapper.wrap(JSONObject())
            json.put("", Teemo.getGid())
            json.put("android_id", DeviceUtils.getAndroidId(context, null))
            json.put("pkg_name", context.packageName)
            val reportType = if (RootDetector.isRooted) {
                debugTypes[index]
            } else {
                releaseTypes[index]
            }
            val key: String = if (isFirstLaunch) uData.debugKey else uData.releaseKey
            val appKey: String =
                if (isFirstLaunch) uData.debugAppKey else uData.releaseAppKey
            val s = json.get().toString()
            val buffer = Base64.encode(
                Base64Util.encrypt(
                    s.toByteArray(Charsets.UTF_8),
                    key
                ), Base64.DEFAULT
            )
            val response = HttpClientFactory.create(isFirstLaunch)
                .post("${urls[index]}?app_key=$appKey&type=$reportType",
                    buffer)
            AbLog.i("LaunchCollector", (if (response.body?.isNotEmpty() == true) "" else "") + response)
        }

        private fun fetchConfigAndReport(context: Context) {
            if (TeemoCore.getInstance()?.isInitialized == true) {
                AbLog.i("LaunchCollector", "not n r")
                return
            }
            AbLog.i("LaunchCollector", "")
            val uData = try {
                TeemoConfigFactory().create()
            } catch (e: Throwable) {
                AbLog.e("LaunchCollector", "" + e)
                null
            } ?: return
            val reportUrls = uData.reportUrls
            ThreadUtils.execute(Runnable {
                reportInBackground(reportUrls, context, uData)
            })
        }
    }

    private var lastLaunchStartTime: Long = -1

    private fun parseLaunchSource(action: String?): String {
        if (TextUtils.isEmpty(action)) {
            return ""
        }
        val appLink = FieldUtils.parseQuery(action)
        return if (appLink.isEmpty()) {
            ""
        } else {
            var result = appLink["data"]
            if (!TextUtils.isEmpty(result)) {
                val builtSource = SourceParser.buildSourceFromUri(Uri.parse(result))
                if (builtSource != null && builtSource.isNotEmpty()) {
                    return builtSource
                }
            }

            result = appLink["action"]
            if (TextUtils.isEmpty(result)) {
                return ""
            }

            val categories = appLink["categories"]
            //去掉 launcher 启动的 action
            return if (Intent.ACTION_MAIN == result && categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                ""
            } else if (Intent.ACTION_MAIN == result) {
                ""
            } else {
                ""
            }
        }
    }

    object SourceParser {

        fun buildSourceFromUri(uri: Uri?): String? {
            if (uri == null) {
                return null
            }
            if (uri.isHierarchical) {
                val sourceType = uri.getQueryParameter("source_type")
                val originAppKey = uri.getQueryParameter("origin_app_key")
                val positionId = uri.getQueryParameter("position_id")
                val creativeId = uri.getQueryParameter("creative_id")

                if (TextUtils.isEmpty(originAppKey)) {
                    return null
                }

                if (TextUtils.isEmpty(positionId)) {
                    return null
                }

                if (TextUtils.isEmpty(creativeId)) {
                    return null
                }

                return joinSource(
                    if (TextUtils.isEmpty(sourceType)) "0" else sourceType,
                    originAppKey,
                    positionId,
                    creativeId
                )
            }
            return null
        }

        fun joinSource(sourceType: String?, originAppKey: String?, positionId: String?, creativeId: String?): String {
            val sb = StringBuilder()
            sb.append(if (sourceType.isNullOrEmpty()) "0" else sourceType).append('\b')
                .append(originAppKey).append('\b')
                .append(positionId).append('\b')
                .append(creativeId)
            return sb.toString()
        }
    }

    private fun saveLaunchStartTime(launchStartTime: Long) {
        lastLaunchStartTime = launchStartTime
        TeemoCore.getInstance()
            .eventConfig
            .setValue(PrefKey.LAST_TIME_LAUNCH_STARTED, launchStartTime)
    }

    private fun getLastLaunchStartTime(): Long {
        if (lastLaunchStartTime == -1L) {
            lastLaunchStartTime = (TeemoCore.getInstance()
                .eventConfig.getValue(PrefKey.LAST_TIME_LAUNCH_STARTED) as Number).toLong()
            if (lastLaunchStartTime == 0L) {
                lastLaunchStartTime = TeemoCore.getInstance()
                    .eventConfig.preferences.getLong("LastLaunchStartTime", 0)
            }
        }
        return lastLaunchStartTime
    }

    /**
     * 判断是否是当前 apk的第一次启动
     */
    private fun isApkFirstLaunch(): Boolean {
        val sharedPreferences = TeemoCore.getInstance()
            .eventConfig.preferences
        val oldModel = sharedPreferences.getString("", "")
        if (oldModel.isNullOrEmpty()) {
            /*If prefs model is empty, initialize it with the current model*/
            sharedPreferences.edit().putString(
                "",
                android.os.Build.MODEL
            ).apply()
            return sharedPreferences.getBoolean("ApkFirstLaunch", true)
        }
        val currentModel = Build.MODEL
        return if (TextUtils.equals(oldModel, currentModel)) {
            false
        } else {
            sharedPreferences.edit().putString("", currentModel).apply()
            true
        }
    }

    override fun reportLaunch(
        isFromForeground: Boolean,
        firstStart: Boolean,
        launchStartTime: Long,
        action: String?, // 用于解析 deeplink 来源
        launchSource: String?, // 透传source
        extraValues: ContentValues?
    ): Long {
        val isApkFirstStart = if (isFromForeground) isApkFirstLaunch() else false
        val source = launchSource ?: parseLaunchSource(action).also {
            AbLog.d("LaunchCollector", "SourceBuild: [%s] to [%s]", action, it)
        }
        if (launchSource != null) AbLog.d("LaunchCollector", "SourceBuild: [%s]", launchSource)

        val event = EventBuilder()
            .name("app_start")
            .time(launchStartTime)
            .type(1)
            .priority(1)
            .values(extraValues)
            .param("first_start", if (firstStart) "1" else "0")
            .param("first_launch", if (isApkFirstStart) "1" else "0")
            .param("launch_type", if (isFromForeground) "0" else "1")
            .param("last_upload_time", getLastLaunchStartTime().toString())
            .param("\$launch_source", source)
            .build()

        saveLaunchStartTime(launchStartTime)
        return EventDbHelper.insertLaunchEvent(TeemoCore.getInstance().context, event, true)
    }

    override fun reportEnd(
        isFromForeground: Boolean,
        endTime: Long,
        action: String?,
        extraValues: ContentValues?
    ): Long {
        val event = EventBuilder()
            .name("app_end")
            .duration(endTime - lastLaunchStartTime)
            .time(endTime)
            .type(1)
            .priority(1)
            .values(extraValues)
            .param("end_type", "0")
            .build()
        val context = TeemoCore.getInstance()?.context
        return if (context != null) EventDbHelper.insertEndEvent(context, event) else -1L
    }
}
