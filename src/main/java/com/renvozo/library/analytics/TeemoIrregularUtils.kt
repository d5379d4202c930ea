package com.renvozo.library.analytics

import android.content.Context
import androidx.annotation.Keep
import teemo.TeemoCore
import com.renvozo.library.analytics.gid.GidManager
import com.bradalin.cloudcontrol.InitJob
import teemo.report.AbLog
import okhttp3.Interceptor
import http.HttpClientFactory
import app.device.NetworkChecker

@Keep
object TeemoIrregularUtils {
     const val TAG = "Teemo"
     fun setCheckActiveNetwork(isCheck: Boolean) {
          NetworkChecker.setCheckActiveNetwork(isCheck)
     }
     fun addInterceptor(vararg interceptors: Interceptor) {
          HttpClientFactory.addInterceptors(*interceptors)
     }

     fun addNetworkInterceptor(vararg networkInterceptors: Interceptor) {
          HttpClientFactory.addNetworkInterceptors(*networkInterceptors)
     }

     fun clearAllInterceptor() {
          HttpClientFactory.clearAllInterceptors()
     }

     fun removeInterceptor(vararg interceptors: Interceptor) {
          HttpClientFactory.removeInterceptors(*interceptors)
     }

     fun removeNetworkInterceptor(vararg networkInterceptors: Interceptor) {
          HttpClientFactory.removeNetworkInterceptors(*networkInterceptors)
     }

     fun setGidPreLink(prelink: Boolean) {
          GidManager.setPreLink(prelink)
     }

     fun syncSetAppExitExtraInfo(appExtraInfo: String): Boolean {
          val teemoContext = TeemoCore.getInstance()
          val ctx = when {
               teemoContext == null -> {
                    "teemo is not ready tctx"
               }
               else -> {
                    val context: Context? = teemoContext.context
                    if (context != null) {
                         InitJob.Companion.saveAppExitExtraInfo(context, appExtraInfo)
                         return true
                    } else {
                         "teemo is not ready ctx"
                    }
               }
          }
          AbLog.i(TAG, ctx)
          return false
     }
}
