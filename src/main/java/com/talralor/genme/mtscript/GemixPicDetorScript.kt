/*
 * Runs on-device face and body detection on an image file named by a web page and posts the
 * findings back to the page as JSON. execute parses a DetectorParam and answers with a 500 Meta
 * when the file is missing; otherwise it moves the work to a background coroutine. There the image
 * is loaded scaled and wrapped in one MTAiEngineFrame. For each requested detector type, the frame
 * goes to a new MeituAiEngine with a face or body module registered. Face results become FaceData
 * entries and body results one BodyData; both go into a map that postToJs serialises with Gson
 * inside a DetectorResult.
 */
package com.talralor.genme.mtscript

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneOption
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.WebScriptCommand
import com.renvozo.webview.protocol.JsCallbackScript
import com.renvozo.webview.protocol.Meta
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.BodyInOneData
import com.talralor.genme.utils.AppFileUtils
import com.talralor.genme.utils.coroutine.CoroutineScopes
import bitmap.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GemixPicDetorScript(activity: Activity, webView: CommonWebView, uri: Uri) :
    BaseMtScript(activity, webView, uri) {

    companion object {
    }

    override fun execute(): Boolean {
        requestParams(
            object : WebScriptCommand.ModelRequest<DetectorParam>(DetectorParam::class.java) {
                override fun onModelParsed(param: DetectorParam) {
                    // A missing file is answered at once on the calling thread with code 500 and
                    // the parsed param echoed back, and no detection runs.
                    if (!AppFileUtils.isFileExists(param.path)) {
                        evaluateJavascript(
                            JsCallbackScript(
                                handlerCode,
                                Meta(500, "path is not exits", params = param)
                            )
                        )
                    } else {
                        // Detection runs on Dispatchers.Default, so loading the bitmap and running
                        // the engines stay off the main thread; the result is posted from this
                        // same coroutine.
                        CoroutineScopes.mainScope.launch(Dispatchers.Default) {
                            var faceDatas: ArrayList<FaceData>? = null
                            var bodyData: BodyData? = null
                            // The image is loaded scaled with 640 by 640 passed as the size, and
                            // the one frame built from it is reused by every detector in the loop.
                            val bitmap = BitmapUtils.loadScaledBitmap(param.path, 640, 640)
                            val mEngineFrame = MTAiEngineFrame()
                            mEngineFrame.firstFrame = true
                            mEngineFrame.captureFrame = true
                            mEngineFrame.colorImage = MTAiEngineImage.createImageFromBitmap(bitmap)
                            // One enable option object is shared by all loop iterations; each
                            // branch sets its own sub-option on it before running.
                            val engineEnableOption = MTAiEngineEnableOption()
                            // Entries are handled in list order. Types other than "face" and
                            // "bodyPose" are ignored, and a repeated type runs again and replaces
                            // the earlier result for that type.
                            for (detorType in param.detectorType) {
                                if (detorType.type == "face") {
                                    // A new engine is created for each face entry; its last
                                    // argument is 1 or 0 depending on
                                    // AppConfigHelper.isNetworkModeOne.
                                    val faceEngine = MeituAiEngine(
                                        BaseApplication.getApplication(), 0,
                                        false,
                                        if (AppConfigHelper.isNetworkModeOne) 1 else 0
                                    )
                                    faceEngine.setModelDirectory("MTAiModel")
                                    val faceOption = MTFaceOption()
                                    faceOption.mode = 2
                                    faceOption.option = 29L
                                    faceOption.minimalFace = 0.05f
                                    engineEnableOption.faceOption = faceOption
                                    // The module is registered just before run, then unregistered
                                    // and the engine released right after, so this engine is not
                                    // used beyond this branch.
                                    faceEngine.registerModule(0, faceOption)
                                    var mFaceEngineResult : MTAiEngineResult? = null
                                    mFaceEngineResult =
                                        faceEngine.run(mEngineFrame, engineEnableOption)
                                    faceEngine.unregisterModule(0)
                                    faceEngine.release()

                                    val faceResult = mFaceEngineResult?.faceResult
                                    // When faces is null, faceDatas stays null and no faceData key
                                    // is sent; an empty face list gives an empty ArrayList, so the
                                    // key is sent with no entries.
                                    faceResult?.faces?.let {
                                        faceDatas = ArrayList()
                                        for (face in it) {
                                            // Bounds are copied as left, top, right, bottom and
                                            // angles as pitch, yaw, roll, which is the order the
                                            // page receives in faceBounds and angle.
                                            faceDatas!!.add(
                                                FaceData(
                                                    face.age.value,
                                                    face.gender.top,
                                                    floatArrayOf(
                                                        face.faceBounds.left,
                                                        face.faceBounds.top,
                                                        face.faceBounds.right,
                                                        face.faceBounds.bottom
                                                    ),
                                                    floatArrayOf(
                                                        face.pitchAngle,
                                                        face.yawAngle,
                                                        face.rollAngle
                                                    )
                                                )
                                            )
                                        }
                                    }
                                } else if (detorType.type == "bodyPose") {
                                    // The body engine is built with the same arguments as the face
                                    // engine, but its module is registered under 30 rather than 0.
                                    val bodyEngine = MeituAiEngine(
                                        BaseApplication.getApplication(), 0,
                                        false, 
                                        if (AppConfigHelper.isNetworkModeOne) 1 else 0
                                    )

                                    val bodyOption = MTBodyInOneOption()
                                    bodyOption.boxMultiPerson = 1
                                    bodyOption.enforceSingleBox = false
                                    bodyOption.cameraMode = false
                                    bodyOption.option = 6L
                                    bodyEngine.registerModule(
                                        30,
                                        bodyOption
                                    )
                                    engineEnableOption.bodyInOneOption = bodyOption
                                    var bodyResult = bodyEngine.run(mEngineFrame, engineEnableOption)
                                    bodyEngine.unregisterModule(30)

                                    // For example, a score of 80 gives a threshold of 0.8 to
                                    // isBodyInOneValid.
                                    bodyResult?.bodyInOneResult?.let { bodyInOneResult ->
                                        // score is sent as a percentage
                                        val isBodyValid = BodyInOneData().isBodyInOneValid(
                                            bodyInOneResult,
                                            detorType.score / 100f
                                        )

                                        // A null body list makes this comparison false, as do two
                                        // or more bodies.
                                        val isSingleBody = bodyInOneResult.body?.size == 1

                                        // Both conditions must hold, so a valid result with two
                                        // bodies gives BodyData(true, false).
                                        val isSinglePerson = isSingleBody && isBodyValid

                                        if (AppConfigHelper.isNetworkModeOne) {
                                            Debug.b("GemixPicDetorScript bodyValid=" + isBodyValid + " singleBody=" + isSingleBody + " singlePerson=" + isSinglePerson)
                                        }
                                        // bodyData stays null, and no bodyData key is sent, when
                                        // the engine returns no bodyInOneResult.
                                        bodyData = BodyData(isBodyValid, isSinglePerson)
                                    }
                                }
                            }

                            // Only detectors that produced results add keys, so an empty
                            // detectorType list posts an empty data map.
                            val data = mutableMapOf<String, Any>()
                            faceDatas?.let {
                                data["faceData"] = it
                            }
                            bodyData?.let {
                                data["bodyData"] = it
                            }
                            // The handler code ties the answer to the page's request, and meta
                            // echoes the parsed param.
                            postToJs(DetectorResult(handlerCode, Meta(params = param), data))
                        }
                    }
                }
            })
        return true
    }


    override fun isNeedProcessInterval(): Boolean = false

    /**
     * The result reaches the page as a call to MTJs.postMessage with the Gson JSON of
     * detectorResult; the field names come from the SerializedName annotations.
     */
    private fun postToJs(detectorResult: DetectorResult) {
        evaluateJavascript("javascript:MTJs.postMessage(" + JsonUtils.getGson().toJson(detectorResult) + ");")
    }

    /**
     * Serialises to the keys "handler", "meta" and "data", where handleCode carries the script's
     * handlerCode.
     */
    data class DetectorResult(
        @SerializedName("handler")
        var handleCode: String,
        @SerializedName("meta")
        val meta: Meta,
        @SerializedName("data")
        val data: Any
    )

    /**
     * score is a whole-number percentage that the bodyPose branch divides by 100.
     */
    data class DetectorType(@SerializedName("type") var type: String, @SerializedName("score") var score: Int)

    data class FaceData(
        @SerializedName("age")
        val age: Int,
        @SerializedName("gender")
        val gender: Int,
        @SerializedName("faceBounds")
        val faceBounds: FloatArray,
        @SerializedName("angle")
        val angle: FloatArray
    )


    data class BodyData(
        @SerializedName("bodyValid")
        val bodyValid: Boolean,
        @SerializedName("singlePerson")
        val singlePerson: Boolean
    )

    /**
     * Filled by Gson from the request: path must name an existing file, and detectorType stays an
     * empty list when the field is missing.
     */
    class DetectorParam : UnProguard {
        var path: String? = null
        var detectorType: List<DetectorType> = emptyList()
    }
}
