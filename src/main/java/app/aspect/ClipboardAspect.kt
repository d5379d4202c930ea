/*
 * Gates each intercepted clipboard call on the clipboard_agree_dialog setting, read on every call
 * with true as the default argument: when it reads true the original call runs through
 * jp.proceed() and its result is returned, otherwise the call is skipped and null is returned.
 */
package app.aspect

import com.renvozo.library.mtajx.runtime.JoinPoint
import com.renvozo.pug.core.PugLog
import com.talralor.genme.utils.SPUtil

/**
 * Clipboard 隐私反劫持
 *
 */
object ClipboardAspect: PrivacyHookBase() {
    /**
     * 剪切板安全，未同意时拦截调用
     */
    @JvmStatic
    fun guardClipboard(jp: JoinPoint): Any? {
        val clipboardPrivacy = SPUtil.getSetting("clipboard_agree_dialog", true)
        PugLog.debug("ClipboardAspect", "${jp.getCallerClass()}#${jp.getMethodName()}  ->  $clipboardPrivacy")
        return if (clipboardPrivacy) {
            // 放行
            jp.proceed()
        } else {
            // 拦截
            null
        }
    }
}
