/*
 * Turns a dispatch JSON reply into one bean holding a source key, the usable URL entries and the
 * file entries. parse(String) reads the root object and takes its first key. It then hands that
 * key's object to parse(JSONObject), which filters the URLs through UrlBean.parse and takes every
 * file from FileBean.parse. The bean is Serializable, but optimalFile is left out of serialization
 * and is never set by either parse.
 */
package com.renvozo.chaos.dispatcher.bean

import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedList

@Keep
class DispatchBean : Serializable {
    var sourceUrl: String? = null
    var urls: Array<UrlBean>? = null
    var files: Array<FileBean>? = null
    /**
     * Marked transient, so after Java deserialization this is null, as it is after parse.
     */
    @Transient
    var optimalFile: FileBean? = null

    constructor()

    constructor(sourceUrl: String, urls: Array<UrlBean>, files: Array<FileBean>) {
        this.sourceUrl = sourceUrl
        this.urls = urls
        this.files = files
    }

    /**
     * The output looks like "[{u1},{u2}] , files=[{f1}] , optimalFile=null". sourceUrl is not
     * printed, and a null array prints as empty brackets.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        urls?.let {
            for (i in it.indices) {
                val bean = it[i]
                sb.append("{").append(bean.toString()).append("}")
                if (i < it.size - 1) {
                    sb.append(",")
                }
            }
        }
        sb.append("] , ")
        sb.append("files=[")
        files?.let {
            for (i in it.indices) {
                val bean = it[i]
                sb.append("{").append(bean.toString()).append("}")
                if (i < it.size - 1) {
                    sb.append(",")
                }
            }
        }
        sb.append("] , ")
        sb.append("optimalFile=").append(optimalFile)
        return sb.toString()
    }

    companion object : Serializable {
        const val FIELD_URLS = "urls"
        const val FIELD_FILES = "files"

        @JvmStatic
        fun parse(json: JSONObject?, sourceUrl: String): DispatchBean? {
            if (json == null) return null
            val urlsArr = json.optJSONArray(FIELD_URLS)
            // A missing or empty "urls" array yields null. A non-empty array whose entries all get
            // filtered out still yields a bean, with an empty urls array.
            if (urlsArr == null || urlsArr.length() == 0) return null
            val urls = LinkedList<UrlBean>()
            var len = urlsArr.length()
            for (i in 0 until len) {
                val urlBean = UrlBean.parse(urlsArr.optJSONObject(i))
                // An entry is kept only if it parsed and both url and url_prefix are non-empty.
                // This drops entries whose url was "" after trimming.
                if (urlBean != null && !urlBean.url.isNullOrEmpty() && !urlBean.url_prefix.isNullOrEmpty()) {
                    urls.add(urlBean)
                }
            }
            val filesArr = json.optJSONArray(FIELD_FILES)
            val files = ArrayList<FileBean>()
            // A missing "files" key gives an empty files array rather than null.
            if (filesArr != null) {
                len = filesArr.length()
                for (i in 0 until len) {
                    val fileBean = FileBean.parse(filesArr.optJSONObject(i))
                    files.add(fileBean)
                }
            }
            return DispatchBean(
                sourceUrl, urls.toTypedArray(), files.toTypedArray()
            )
        }

        @JvmStatic
        fun parse(str: String, sourceUrl: String): DispatchBean? {
            // The sourceUrl argument is kept only when the root has no keys. In that case
            // optJSONObject finds nothing and the call returns null, so a returned bean always
            // carries the first key. For example, {"k":{"urls":[…]}} gives sourceUrl "k".
            var result = sourceUrl
            return try {
                val rootJson = JSONObject(str)
                val keys = rootJson.keys()
                if (keys.hasNext()) {
                    result = keys.next()
                }
                parse(rootJson.optJSONObject(result), result)
            } catch (e: JSONException) {
                e.printStackTrace()

                null
            }
        }
    }
}
