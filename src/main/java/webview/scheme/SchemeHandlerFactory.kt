package webview.scheme

import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.scheme.SchemeHandler

/**
 * 创建协议对应的 handler
 */
abstract class SchemeHandlerFactory {
    /**
     * 根据协议创建 handler
     * return null 说明无法解析对应协议
     */
    abstract fun createHandler(uri: Uri, activity: ComponentActivity, webView: WebView?): SchemeHandler?
}
