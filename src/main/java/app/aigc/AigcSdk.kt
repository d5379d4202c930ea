/*
 * Holds process-wide settings for the AIGC SDK: the Application and host config that init sets,
 * log and debug switches that are copied into AppFlags, a persistent task store, and a parameter
 * provider that callers can replace.
 */
package app.aigc

import android.app.Application
import com.renvozo.aigckit.base.AigcHostConfig
import com.renvozo.aigckit.base.bean.AIGCTaskBean
import com.renvozo.aigckit.base.bean.AIGCSdkParam
import com.renvozo.aigckit.base.delegate.AIGCSdkParamProvider
import com.renvozo.aigckit.base.delegate.AIGCTaskPersistentSpDelegate
import com.renvozo.aigckit.base.delegate.AIGCTaskStore
import com.renvozo.aigckit.base.migration.MigrationPrefs
import com.renvozo.aigckit.util.AppFlags
import com.renvozo.library.mtaigc.MtAigc

object AigcSdk {
    var apiEnv = MtAigc.ApiEnv.API

    /**
     * Reading this or support before init throws, since both are lateinit and only init can assign
     * them.
     */
    lateinit var application: Application
        private set
    var logEnabled: Boolean = false
        set(value) {
            AppFlags.setSecondaryFlag(value)
            field = value
        }

    fun setDebugEnabled(enabled: Boolean) {
        AppFlags.setPrimaryFlag(enabled)
        debugEnabled = enabled
    }

    private var debugEnabled: Boolean = false

    lateinit var support: AigcHostConfig
        private set

    fun init(application: Application, support: AigcHostConfig) {
        this.application = application
        this.support = support
        MigrationPrefs.updateTaskBeanVersion()
    }

    internal val taskDelegate: AIGCTaskStore = AIGCTaskPersistentSpDelegate()
    var defaultHandler: AIGCSdkParamProvider = object : AIGCSdkParamProvider {
        // Until a caller assigns a new defaultHandler, the provider gives no parameters for any
        // task.
        override suspend fun provideSdkParam(bean: AIGCTaskBean): AIGCSdkParam? {
            return null
        }
    }
}
