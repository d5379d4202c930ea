/*
 * Holds fixed AI model key lists and checks keys before they are used to create engine models.
 * faceModels is exposed as a static field for Java callers. validateModelKey enforces the key
 * prefix rule and returns the key unchanged.
 */
package com.talralor.genme.aimodel

import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper

object AiModelConst {

    // 视频抽帧模型
    private val videoFrameExtractionModels = listOf(
        "MTAI_VIDEO_FRAME_EXTRACTION"
    )

    // yolo模型
    private val yoloModels = listOf(
        "MTAI_YOLOV8N"
    )

    // 人像抠图模型
    private val segmentationModelKey = "MTAIENGINE_MODEL_REALTIMESEG_VIDEOBODY"

    /*
    预设的脸部皮肤检测模型列表
     */
    @JvmStatic
    val faceModels = listOf(
        "MTAi_FaceDetector",
        "MTAi_FaceFALight",
        "MTAi_FaceFAMedium",
        "MTAi_FaceFAHeavy",
        "MTAi_FaceFD",
        "MTAi_FaceRefineEyes",
        "MTAi_FaceRefineMouth",
        "MTAi_FaceRace",
        "MTAi_FaceAge",
        "MTAi_FaceGender",
        "MTAi_FaceEar",
        "MTAi_FaceCheek",
        "MTAi_FaceJaw",
        "MTAi_FaceQuality",
        "MTAi_FaceAgeSea",
        "MTAi_FaceHead",
        "MTAi_FaceDL3D",
        "MTAi_FaceParsingLight",
        "MTAi_DetectFrameWorkRootConfig",
        "MTAi_DetectFrameWorkNeckConfig",
        "MTAi_FaceAnalysisDLConfig",
        "MTAi_DL3D",
        "MTAi_SkinNevus",
        "MTAi_SegmentPhotoFaceContour",
        "MTAi_SegmentPhotoSkin",
        "MTAi_SegmentRealtimeSkin",
    )

    @JvmStatic
    fun validateModelKey(key: String): String {
        // The prefix check is case-sensitive, so a key starting with "MTAI_" fails it. Every entry
        // in faceModels starts with "MTAi_" and passes.
        if (!key.startsWith("MTAi_")) {
            val e = RuntimeException("通过非法key[${key}]创建AI引擎模型！")
            if (AppConfigHelper.isNetworkModeOne) {
                // In network mode one a bad key throws at once.
                throw e
            } else {
                // In any other mode the bad key is only logged and is still returned to the
                // caller.
                Debug.h("AiModelConst", "getModelList failed.", e)
            }
        }
        return key
    }

}
