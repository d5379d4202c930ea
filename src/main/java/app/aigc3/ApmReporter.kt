/*
 * Serializes AigcApmInfo to JSON with the shared Gson instance and uploads it in the background
 * under the mtaigc_sdk type through an ApmBase client. init must run before report; until it
 * succeeds the client stays null and report only serializes and returns. Each report copies
 * MtAigc's base URL and version into the client config before uploading.
 */
package app.aigc3

import android.app.Application
import android.content.Context
import apm.strategy.ApmBase
import apm.strategy.ApmResponse
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.http.GsonManager

object ApmReporter {

    private var apmClient: ApmBase? = null

    @JvmStatic
    fun init(context:Context,debug:Boolean){
        try {
            // Throws if the application context is not an Application; the catch below then leaves
            // apmClient null, so later reports are dropped.
            val application = context.applicationContext as Application
            val apm = ApmBase.Builder(application).build()
            apmClient = apm
            apm?.config?.setDebug(debug)
        } catch (e: Exception) {
            if (AigcLog.isDebugEnabled())
                AigcLog.warnWithStack("apm init field", e)
        }
    }

    @JvmStatic
    fun report(apmInfo: AigcApmInfo) {
        val json = GsonManager.gson.toJson(apmInfo)
        applyMtAigcConfig()
        val apm = apmClient
        if (apm != null) {
            val bytes: ByteArray = json.toByteArray()
            apm.uploadAsync(
                "mtaigc_sdk", bytes, null, object : ApmBase.UploadListener {
                    override fun onStart() {

                    }

                    override fun onProgress(current: Int, total: Int) {

                    }

                    override fun onComplete(success: Boolean, reply: ApmResponse?) {
                        // The upload outcome is only logged, in debug mode, and report has already
                        // returned by the time it arrives.
                        if (AigcLog.isDebugEnabled()) AigcLog.debug("statisticsAigc" + " onComplete " + reply?.getBody())
                    }

                    override fun onBatchDone(mapblock: List<com.renvozo.library.optimus.apm.File.Attachment>?) {

                    }

                }
            )
        }
    }

    private fun applyMtAigcConfig() {
        val apm = apmClient
        if (apm != null) {
            apm.config.setBaseUrl(MtAigc.baseUrl)
            apm.config.setVersion(MtAigc.version)
        }
    }
}
