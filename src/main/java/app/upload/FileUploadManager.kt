/*
 * Lazily builds one ApmBase client for the process and uploads JSON through it asynchronously;
 * getInstance returns the shared manager, and uploadJson creates the client on first use.
 */
package app.upload

import android.app.Activity
import android.app.Application
import apm.strategy.ApmBase
import com.renvozo.library.application.BaseApplication
import org.json.JSONObject

/**
 * 文件上传管理类
 */
class FileUploadManager private constructor() {

    companion object {
        /**
         * Volatile plus the second null check inside the lock keeps concurrent first calls from
         * creating two managers.
         */
        @Volatile
        private var instance: FileUploadManager? = null

        @JvmStatic
        fun getInstance(): FileUploadManager {
            if (instance == null) {
                synchronized(FileUploadManager::class) {
                    if (instance == null) {
                        instance = FileUploadManager()
                    }
                }
            }
            return instance!!
        }
    }

    private var uploadClient: ApmBase? = null

    /**
     * Synchronized so concurrent uploads build at most one client; autoRepeatUpload only affects
     * the call that builds it.
     */
    @Synchronized
    private fun initClient(autoRepeatUpload: Boolean): ApmBase? {
        if (uploadClient == null) {
            val context = BaseApplication.getApplication()
            // Without an application context no client is built and null is returned, so that
            // upload is skipped and the next call retries.
            if (context != null) {
                var application: Application? = null
                when (context) {
                    is Activity -> application = context.application
                    is Application -> application = context
                }
                uploadClient = ApmBase.Builder(application).setAutoCollect(autoRepeatUpload).build()
            }
        }
        return uploadClient
    }

    fun uploadJson(json: JSONObject, autoRepeatUpload: Boolean) {
        val apmBase = initClient(autoRepeatUpload)
        apmBase?.uploadAsyncJson("upload_file_sdk", json, null, null)
    }

}
