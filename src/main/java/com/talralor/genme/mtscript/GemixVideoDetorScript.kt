/*
 * Checks a video file for body pose on behalf of a web page and reports the outcome back to it.
 * The page's parameters are parsed into DetectorParam, and the file's existence is checked on the
 * caller's thread. The analysis then runs on an IO coroutine: for each "bodyPose" entry it creates
 * an analysis engine, registers a body-in-one option and runs the engine frame by frame. Two flags
 * shared with the frame callback record whether any checked frame had an invalid body or more than
 * one person. Those flags become BodyData, which is posted to the page through MTJs.postMessage.
 * If creating or registering the engine fails, a 500 Meta goes back through JsCallbackScript and
 * no result is posted.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubAIEngineAnalysis.MTSubAIEngineAnalysis
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.BodyInOneData
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.launch

class GemixVideoDetorScript(activity: Activity, view: CommonWebView, protocolUri: Uri) : BaseMtScript(activity, view, protocolUri) {
    companion object {}

    override fun execute(): Boolean {
        // Returns true straight after handing the parsing callback to requestParams; the detection
        // itself runs later on the IO scope.
        requestParams(object : ModelRequest<DetectorParam>(DetectorParam::class.java) {
            override fun onModelParsed(detectorParam: DetectorParam) {
                // For a missing file the page gets code 500 with its own parameters echoed back,
                // and no engine is created.
                if (!AppFileUtils.isFileExists(detectorParam.path)) {
                    evaluateJavascript(JsCallbackScript(handlerCode, Meta(500, "path is not exits", detectorParam)))
                    return
                }
                processDetector(detectorParam)
            }
        })
        return true
    }

    private fun processDetector(detectorParam: DetectorParam) {
        CoroutineScopes.getIoScope().launch {
            // Stays null when no entry has the type "bodyPose", so the result map then holds only
            // modelDownloadCompleted; with several such entries, the last one run overwrites it.
            var bodyData: BodyData? = null
            for (detectorType in detectorParam.detectorType) {
                if ("bodyPose" != detectorType.type) continue
                val mtSubAIEngineAnalysis = MTSubAIEngineAnalysis().apply {
                    modelDirectory = "MTAiModel"
                    context = BaseApplication.getApplication()
                    path = detectorParam.path
                }
                //创建识别引擎
                val v = mtSubAIEngineAnalysis.Create(0, false)
                // Returning from launch ends the whole coroutine, so after this error no
                // DetectorResult is dispatched for any entry.
                if (!v) {
                    sendError(detectorParam, "create Fail")
                    return@launch
                }
                //设置sdk的log级别
                mtSubAIEngineAnalysis.SetLogLevel(if (AppConfigHelper.isNetworkModeOne()) 1 else 0)
                val aiOption = MTAiEngineEnableOption()
                aiOption.bodyInOneOption.apply {
                    option = 0x2L + 0x4L
                    enforceSingleBox = false
                    boxMultiPerson = 1
                    boxInstanceMode = true
                }
                // A failed registration still releases the created engine before the error goes
                // out.
                val bingo = mtSubAIEngineAnalysis.register(30, aiOption.bodyInOneOption)
                if (!bingo) {
                    mtSubAIEngineAnalysis.Release()
                    sendError(detectorParam, "register Fail")
                    return@launch
                }

                //设置skipFrame
                mtSubAIEngineAnalysis.SetSkipFrame(detectorParam.skipFrame)
                //设置是否只回调检测帧
                mtSubAIEngineAnalysis.OnlyCallbackDetectionFrames(true)
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("MyxjVideoDetorScript ignoreFrame = " + detectorParam.ignoreFrame
                            + "  skipFrame = " + detectorParam.skipFrame)
                }
                // These flags are never reset once flipped, so a single bad frame decides the
                // result for the whole video.
                var bodyValid = true
                var multiPerson = false
                // One-based callback counter: with ignoreFrame = 2, callbacks 1 and 2 are only
                // logged and checking starts at callback 3.
                var index = 1
                val ignoreFrame = detectorParam.ignoreFrame
                mtSubAIEngineAnalysis.Run(aiOption) { result: MTAiEngineResult ->
                    if (index > ignoreFrame) {
                        // score is sent as a percentage, as in the picture script
                        val minScore = detectorType.score / 100f
                        val inOneResult = BodyInOneData(result.bodyInOneResult)
                        // A frame with no bodyInOneResult also counts as invalid, because the let
                        // yields null and null != true; for example, score 60 gives a minScore of
                        // 0.6.
                        if (result.bodyInOneResult?.let { inOneResult.isBodyInOneValid(it, minScore) } != true) {
                            bodyValid = false
                        }
                        if (inOneResult.isMultiPerson) {
                            multiPerson = true
                        }
                        // Stop as soon as the body is invalid or more than one person is found
                        if (!bodyValid || multiPerson) {
                            // Stopping early saves analysing the rest of the video once the
                            // outcome can no longer become valid.
                            mtSubAIEngineAnalysis.Stop()
                        }

                        if (AppConfigHelper.isNetworkModeOne()) {
                            val len = result.bodyInOneResult?.body?.size ?: 0
                            Debug.b("MyxjVideoDetorScript have bodyInOneResult index = " + index + "  size = " + len + " ")
                        }
                    } else {
                        if (AppConfigHelper.isNetworkModeOne()) {
                            Debug.b("MyxjVideoDetorScript ignoreFrame = $index")
                        }
                    }
                    index++
                    return@Run 0
                }

                // Release runs after Run returns; singlePerson is the inverse of multiPerson, so a
                // clean single-person video gives BodyData(true, true).
                mtSubAIEngineAnalysis.Release()
                bodyData = BodyData(bodyValid, !multiPerson)
            }
            val map = mutableMapOf<String, Any?>()
            if (bodyData != null) {
                map["bodyData"] = bodyData
            }
            // Set on every dispatched result, whether or not bodyData is present.
            map["modelDownloadCompleted"] = true
            val detectorResult = DetectorResult(handlerCode, Meta(params = detectorParam), map)
            dispatchResult(detectorResult)
        }
    }

    private fun dispatchResult(detectorResult: DetectorResult) {
        // The result is posted as JSON through MTJs.postMessage instead of the JsCallbackScript wrapper used
        // for errors.
        evaluateJavascript("javascript:MTJs.postMessage(" + JsonUtils.getGson().toJson(detectorResult) + ");")
    }

    private fun sendError(detectorParam: DetectorParam, message: String) {
        evaluateJavascript(JsCallbackScript(
            handlerCode,
            Meta(500, "error", detectorParam)
        ))
    }

    override fun isNeedProcessInterval() = false

    /**
     * Filled from the page's JSON: skipFrame goes straight to the engine, while ignoreFrame counts
     * callbacks in the Kotlin loop.
     */
    class DetectorParam : UnProguard {
        var path: String? = null
        var ignoreFrame = 0
        var skipFrame: Int = 0

        var detectorType: List<DetectorType> = listOf()
    }

    data class DetectorType(@SerializedName("type") var type: String,
        @SerializedName("score") var score: Int)

    data class BodyData(@SerializedName("bodyValid") private val bodyValid: Boolean,
        @SerializedName("singlePerson") private val singlePerson: Boolean)

    /**
     * Serialized under the keys handler, meta and data; data holds the map built in
     * processDetector.
     */
    data class DetectorResult(@SerializedName("handler") private var handleCode: String,
        @SerializedName("meta") private val meta: Meta,
        @SerializedName("data") private val data: Any)
}
