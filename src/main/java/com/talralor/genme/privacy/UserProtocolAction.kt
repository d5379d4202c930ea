/*
 * A no-argument callback that opens WebViewActivity on the user protocol URL, naming the session
 * with the user agreement string stripped of its enclosing book-title marks.
 */
package com.talralor.genme.privacy

import android.content.Context
import app.res.ResourceUtils
import com.talralor.genme.framework.R
import com.talralor.genme.webview.WebViewActivity
import com.talralor.genme.webview.WebViewSession

internal class UserProtocolAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val url = ResourceUtils.getString(R.string.privacy_user_protocol_url)
        val name = PrivacyInfoHelper.removeBookMarks(ResourceUtils.getString(R.string.privacy_user))
        WebViewActivity.start(
            context = context,
            initUrl = url,
            params = WebViewSession(name)
        )
    }
}
