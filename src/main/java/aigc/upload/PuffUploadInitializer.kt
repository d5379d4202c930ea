package aigc.upload

import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcConfig
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.MPuffClient
import app.aigc3.ApmReporter

internal object PuffUploadInitializer {
    private lateinit var puffClient: MPuffClient

    @JvmStatic
    fun initialize(config: MtAigcConfig) {
        // Both PRE and TALRALOR_PRE count as pre-release. The one flag sets both APM reporting and
        // the Puff client environment.
        val isPreHost =
            (config.env == MtAigc.ApiEnv.PRE || config.env == MtAigc.ApiEnv.TALRALOR_PRE)
        ApmReporter.init(config.applicationContext, isPreHost)
        val puffConfig = PuffConfig.Builder(config.applicationContext)
            .setPreEnvironment(isPreHost)
            .build()
        // Each call replaces the client. Reading puffClient before initialize runs throws, because
        // it is lateinit.
        puffClient = MPuffClient.create(puffConfig)
    }
}
