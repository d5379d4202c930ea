/*
 * Decides whether a log type is dropped by a sampling strategy held in an UploadConfig. When the
 * config has no strategy yet, it fetches one with a blocking GET, stores the parsed JSON object
 * and its "extra" map on the config, and answers from that fresh data. Later calls answer from the
 * stored object's "switch" flag and the stored filter map. A type is filtered only when switch is
 * true and the type is a key of the map; each failure path ends in false, meaning the log is kept.
 */
package apm.strategy

import android.os.Looper
import android.text.TextUtils
import apm.util.ApmLogger
import app.http2.HttpClientManager
import app.http2.RequestBuilder
import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class StrategyFilter {
    companion object{
        /**
         * 判断该日志类型是否被采样策略过滤
         */
        @JvmStatic
        fun shouldFilter(
            config: UploadConfig?,
            logType: String?
        ): Boolean {
            if (ApmLogger.isEnabled()) {
                ApmLogger.debug("checkStrategyFilter() call: logType= $logType")
            }
            // A null config or an empty type counts as not filtered, so the log goes ahead.
            if (config == null || TextUtils.isEmpty(logType)) {
                if (ApmLogger.isEnabled()) {
                    ApmLogger.debug("checkStrategyFilter(): have null params")
                }
                return false
            }
            try {
                //处理采样策略
                var strategyObj = config.getStrategyObj()
                if (ApmLogger.isEnabled()) {
                    ApmLogger.debug("checkStrategyFilter(): strategyObj=$strategyObj")
                }
                //如果policy策略为空，则重新从接口中获取。
                if (null == strategyObj) {
                    // The fetch blocks, so on the main thread it throws instead; the catch below
                    // logs it and the method returns false.
                    if (Thread.currentThread() == Looper.getMainLooper().thread) {
                        if (ApmLogger.isEnabled()) {
                            ApmLogger.error("Don't execute it on the main-thread")
                        }
                        throw Exception("Don't execute it on the main-thread")
                    } else {
                        val request =
                            RequestBuilder("GET")
                        request.setUrl(config.getUrl())
                        if (!TextUtils.isEmpty(config.getAppKey())) {
                            request.addQueryParam("app", config.getAppKey())
                        }
                        if (!TextUtils.isEmpty(config.getInfo())) {
                            request.addQueryParam("info", config.getInfo())
                        }
                        // Runs synchronously on the caller's thread; a body that is not a JSON
                        // object makes JSONObject throw, which is caught and gives false.
                        val response: ResponseBody? =
                            HttpClientManager.getInstance().executeSync(request).getResponse().body

                        if (response != null) {
                            strategyObj = JSONObject(response.string())
                        }
                        if (null != strategyObj) {
                            if (ApmLogger.isEnabled()) {
                                ApmLogger.debug("Strategy Result$strategyObj")
                            }
                            // The object is stored on the config before err_code is checked, so
                            // later calls take the stored branch even after an error response, and
                            // with no filter map set they return false.
                            val resultJson = strategyObj.toString()
                            //只处理json字符串
                            if (!TextUtils.isEmpty(resultJson) && resultJson.startsWith("{") && resultJson.endsWith("}")) {
                                //保存采样策略
                                config.setStrategyObj(strategyObj)
                                //是否采样标记
                                val switchValue = strategyObj.optBoolean("switch")
                                //采样策略细节
                                var extraJson = strategyObj.optJSONObject("extra")
                                //返回结果码
                                val errCode = strategyObj.optInt("err_code")
                                //错误信息
                                val errorMsg = strategyObj.optString("err_msg")
                                if (ApmLogger.isEnabled()) {
                                    ApmLogger.debug("checkStrategyFilter():  errCode= $errCode , switchValue= $switchValue , errorMsg= $errorMsg")
                                }
                                // The map is built only when "extra" is an object and err_code is
                                // 0; each value is read as a string.
                                if (extraJson != null && errCode == 0) {
                                    if (ApmLogger.isEnabled()) {
                                        ApmLogger.debug("采样策略获取成功, extra: $extraJson")
                                    }
                                    val extraMap = ConcurrentHashMap<String?, String?>()
                                    val keys1 = extraJson.keys()
                                    while (keys1.hasNext()) {
                                        val key = keys1.next()
                                        val value = extraJson.getString(key)
                                        extraMap[key] = value
                                    }
                                    config.setFilterMap(extraMap)
                                    // Example: switch true and extra {"crash":"1"} filters logType
                                    // "crash" but keeps "anr"; with switch false nothing is
                                    // filtered, though the map is still saved.
                                    if (switchValue && extraMap.containsKey(logType)) {
                                        if (ApmLogger.isEnabled()) {
                                            ApmLogger.debug("checkStrategyFilter(): apm in filter strategy, canceled 3.")
                                        }
                                        return true
                                    }
                                } else if (ApmLogger.isEnabled()) {
                                    ApmLogger.warn("采样策略获取失败, errCode: $errCode  , errorMsg: $errorMsg")
                                }
                            }
                        }
                    }
                } else {
                    // Stored path: a missing switch counts as false, and without a saved filter
                    // map nothing is filtered.
                    val switchOn = strategyObj.optBoolean("switch", false)
                    val filterMap = config.getFilterMap()
                    if (filterMap != null && switchOn && filterMap.containsKey(logType)) {
                        if (ApmLogger.isEnabled()) {
                            ApmLogger.debug("checkStrategyFilter(): apm in filter strategy, canceled 2.")
                        }
                        return true
                    }
                }

            } catch (e: Exception) {
                // Any exception, the main-thread guard included, is only logged and falls through
                // to return false.
                ApmLogger.error("$e")
            }

            return false
        }
    }
}
