/*
 * Builds upload-error parameters by adding the error domain, code, message and an optional
 * extended code after the base and retry keys. Unlike the other event classes, it takes the error
 * fields before the base arguments.
 */
package analytics.task

class UploadErrorAnalytics(
    private val errorDomain: String,
    private val errorCode: String,
    private val errorMessage: String,
    private val extCode: String?,
    base: BaseTaskAnalytics,
    uploadRetryTimes: Int,
    aigcRetryTimes: Int
) : UploadAnalytics(base, uploadRetryTimes, aigcRetryTimes) {

    override fun buildParams(): MutableMap<String, String> {
        return super.buildParams().apply{
            put(ERROR_DOMAIN, errorDomain)
            put(ERROR_CODE, errorCode)
            put(ERROR_MESSAGE, errorMessage)
            // A missing extended code is sent as an empty string, so the key is always present.
            put(EXT_CODE,  extCode.orEmpty())
        }
    }

    companion object {
        private const val ERROR_DOMAIN = "error_domain"
        private const val ERROR_CODE = "error_code"
        private const val ERROR_MESSAGE = "error_message"
        private const val EXT_CODE = "ext_code"
    }
}
