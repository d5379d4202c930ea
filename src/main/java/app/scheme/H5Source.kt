package app.scheme

import android.net.Uri
import android.text.TextUtils

class H5Source {

    companion object H5SourceHelper {

        private const val H5_SOURCE = "h5_source"

        /** The source of the last link the app was opened with ("未知" before one). */
        var current: String = "未知"
            private set

        /** Records the source of a link the app is opened with. */
        fun handleUri(uri: Uri) {
            current = readH5Source(uri)
        }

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
