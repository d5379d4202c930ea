/*
 * Collects one task's identifiers and turns them into a string map of analytics parameters. The
 * download and upload event classes extend that map with their own keys. Null optional fields
 * become empty strings, and custom entries are merged last.
 */
package analytics.task

data class BaseTaskAnalytics(
    val clientTaskId: String,
    val aigcTaskId: String,
    val algorithm: String?,
    val aigcSdkParams: String?,
    val aigcSdkProfile: String?,
    val mediaType: Int,
    val functionName: String,
    val customAnalyticsMap: Map<String, String>?,
    val customData: String
) {
    fun buildParams(): MutableMap<String, String> {
        // A mediaType of 0 gives "video" and 1 gives "photo". Any other value, such as 2, gives an
        // empty string instead of failing.
        val mediaTypeStr = when(mediaType) {
            0 -> "video"
            1 -> "photo"
            else -> ""
        }

        val params = mutableMapOf(
            FUNCTION_NAME to functionName,
            CLIENT_TASK_ID to clientTaskId,
            AIGC_TASK_ID to aigcTaskId,
            AIGC_ALGORITHM to algorithm.orEmpty(),
            AIGC_SDK_PARAMS to aigcSdkParams.orEmpty(),
            AIGC_SDK_PROFILE to aigcSdkProfile.orEmpty(),
            MEDIA_TYPE to mediaTypeStr
        )
        // Custom entries are added last, so a custom "media_type" key replaces the built-in value.
        customAnalyticsMap?.let {
            params.putAll(it)
        }
        return params
    }

    companion object {
        private const val FUNCTION_NAME = "function_name"
        private const val CLIENT_TASK_ID = "client_task_id"
        private const val AIGC_TASK_ID = "aigc_task_id"
        private const val AIGC_ALGORITHM = "aigc_algorithm"
        private const val AIGC_SDK_PARAMS = "aigc_sdk_params"
        private const val AIGC_SDK_PROFILE = "aigc_sdk_profile"
        private const val MEDIA_TYPE = "media_type"
    }
}
