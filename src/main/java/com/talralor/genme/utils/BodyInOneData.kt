package com.talralor.genme.utils

import com.renvozo.core.mbccore.ProcessTool.PartDetectData
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOnePoint
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult

/**
 * Reads the body detector's result for one frame: whether the first body was seen well enough
 * (its pose points score above a threshold) and whether more than one person is in the frame.
 */
class BodyInOneData(result: MTBodyInOneResult? = null) {

    /** True when the first body's pose points pass [DEFAULT_SCORE]. */
    val isVaild: Boolean = result != null && isBodyInOneValid(result, DEFAULT_SCORE)

    val isMultiPerson: Boolean = (result?.body?.size ?: 0) > 1

    /** The parts the body editor may reshape, as read from the part detector by [setBodyInOneData]. */
    var isBodyVaild: Boolean = isVaild
        private set
    var isNeckVaild: Boolean = false
        private set
    var isBreastVaild: Boolean = false
        private set

    /** The belly is reshaped from the body pose, so it is valid with the body. */
    val isBellyValid: Boolean
        get() = isBodyVaild

    /** Pose points whose mean score reaches [DEFAULT_SCORE] make the body valid; neck and breast need points. */
    fun setBodyInOneData(data: PartDetectData) {
        isBodyVaild = isScoreValid(data.bodyPosePoints)
        isNeckVaild = !data.bodyNeckPoints.isNullOrEmpty()
        isBreastVaild = !data.bodyBreastPoints.isNullOrEmpty()
    }

    private fun isScoreValid(points: Array<out MTBodyInOnePoint?>?): Boolean {
        val scores = points?.filterNotNull()?.map { it.score } ?: return false
        return scores.isNotEmpty() && scores.average() >= DEFAULT_SCORE
    }

    /**
     * The first body is valid when it has pose points and their mean score reaches [minScore]
     * (0..1).
     */
    fun isBodyInOneValid(result: MTBodyInOneResult, minScore: Float): Boolean {
        val pose = result.body?.firstOrNull()?.pose ?: return false
        if (pose.isEmpty()) return false
        return pose.map { it.score }.average() >= minScore
    }

    companion object {
        private const val DEFAULT_SCORE = 0.5f
    }
}
