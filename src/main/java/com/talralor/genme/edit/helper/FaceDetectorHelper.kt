/*
 * Runs one synchronous face detection on a bitmap with the native AI engine. It wraps the bitmap
 * in a frame and creates a fresh engine pointed at the model directory. It then registers a face
 * module in medium mode with the caller's option flags and runs the engine once. Finally it
 * unregisters the module and releases the engine before returning the face result. Nothing is kept
 * between calls, so each call repeats the full engine setup. detectFaceDataFast only chooses
 * between two fixed option values.
 */
package com.talralor.genme.edit.helper

import android.graphics.Bitmap
import bitmap.BitmapUtils
import com.renvozo.core.MteApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage
import com.talralor.genme.appconfig.AppConfigHelper

object FaceDetectorHelper {
    private const val MODE_LOW = 1
    private const val MODE_MEDIUM = 2
    private const val MODE_HIGH = 4
    private const val MODE_ULTRA = 5
    private const val MODE_MAX = 6
    /**
     * 检测人脸数据
     * @param bitmap 需要检测的图片
     * @param option 人脸检测选项
     * @return 人脸检测结果
     */
    fun detectFaceData(bitmap: Bitmap?, option: Long): MTFaceResult? {
        // Stays null for a null bitmap or a null engine result. An invalid bitmap returns null
        // early, before any engine is created.
        var result: MTFaceResult? = null
        bitmap?.let {
            if (!BitmapUtils.isValid(it)) {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.g("FaceDetectorHelper", "【FaceDetectorHelper】detectorFaceData bitmap is error = $it")
                }
                return null
            }
            // The frame is flagged as both the first frame and a capture frame; each call sends
            // exactly this one frame.
            val mtFrame = MTAiEngineFrame().apply {
                firstFrame = true
                captureFrame = true
                colorImage = MTAiEngineImage.createImageFromBitmap(it)
            }

            // The last constructor argument follows isNetworkModeOne, the same switch that gates
            // the Debug calls in this method.
            val mtAiEngine = MeituAiEngine(
                MteApplication.getInstance().context,
                0,
                false,
                if (AppConfigHelper.isNetworkModeOne()) 1 else 0
            ).apply {
                setModelDirectory("MTAiModel")
            }

            val mtAiEngineEnableOption = MTAiEngineEnableOption()
            val mtFaceOption = MTFaceOption().apply {
                mode = MODE_MEDIUM
                this.option = option
            }
            // The same MTFaceOption is both set on the enable option passed to run and registered
            // under key 0, which unregisterModule uses afterwards.
            mtAiEngineEnableOption.faceOption = mtFaceOption
            mtAiEngine.registerModule(
                0,
                mtFaceOption
            )

            val mtAiEngineResult = mtAiEngine.run(
                mtFrame,
                mtAiEngineEnableOption
            )

            // Once run returns, the engine is unregistered and released before the face result is
            // read from the returned object.
            mtAiEngine.unregisterModule(0)
            mtAiEngine.release()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.r("FaceDetectorHelper", "【FaceDetectorHelper】detectorFaceData bitmap result = ${if (mtAiEngineResult == null) "error" else mtAiEngineResult.faceResult}" )
            }
            if (mtAiEngineResult != null) {
                result = mtAiEngineResult.faceResult
            }
        }
        return result
    }

    /**
     * needFaceRect picks one of two fixed values, which are passed unchanged as the option flags.
     */
    fun detectFaceDataFast(bitmap: Bitmap, needFaceRect: Boolean): MTFaceResult? {
        return detectFaceData(bitmap, if (needFaceRect) {
                29L
            } else {
                25L
            })
    }
}
