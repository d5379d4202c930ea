/*
 * Callback for an A/B request outcome; AbResponse carries the code, body and an optional IV.
 */
package abtest

interface ResponseCallback {
    fun onSuccess(result: AbResponse)
    fun onFailure(e: Throwable)
    class AbResponse(
        val code: Int,
        val bodyBytes: ByteArray,
        val aesIV: ByteArray = ByteArray(0)
    )
}
