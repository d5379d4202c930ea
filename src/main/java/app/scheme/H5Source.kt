package app.scheme

import android.net.Uri
import android.text.TextUtils

class H5Source {

    companion object H5SourceHelper {

        private const val H5_SOURCE = "h5_source"

        /**
         * 读取来源
         */
        fun readH5Source(uri: Uri): String {
            val h5Source: String? = uri.getQueryParameter(H5_SOURCE)
            // TextUtils.isEmpty is also true for null, so the !! below cannot throw.
            return if (TextUtils.isEmpty(h5Source)) {
                "未知"
            } else {
                h5Source!!
            }
        }

    }

}
