/*
 * Loads Typeface objects by path and caches them, so each path is created at most once per
 * process. getTypeface first checks the cache, then tries the app assets, then the file system.
 * Both loaders put a successful result into the cache. An empty path or a failed lookup returns a
 * serif default, and failures are not cached, so they are retried on the next call.
 */
package font.icon

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import java.io.File

object TypefaceCache {

    private val TAG = TypefaceCache::class.java.simpleName

    // typefacePath: Typeface
    private val cache: MutableMap<String, Typeface> = HashMap(16)
    /**
     * Returned for empty paths and for paths that neither loader could open.
     */
    private val defaultTypeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL)

    private fun loadFromAsset(context: Context, typefacePath: String): Typeface? {
        // Any exception, such as a missing asset, is swallowed and gives null, so the file loader
        // is tried next.
        return try {
            val tf = Typeface.createFromAsset(context.assets, typefacePath)
            cache[typefacePath] = tf
            tf
        } catch (e: Exception) {
            null
        }
    }

    private fun loadFromFile(typefacePath: String): Typeface? {
        val typeface = File(typefacePath)
        if (typeface.exists()) {
            val tf = createFromFile(typeface)
            if (tf != null) {
                cache[typefacePath] = tf
            }
            return tf
        }
        return null
    }

    @JvmStatic
    fun getTypeface(typefacePath: String, context: Context?): Typeface {
        // A null context falls back to the application held by BaseApplication.
        val applicationContext = context?.let {
            it.applicationContext
        } ?: BaseApplication.getApplication().applicationContext

        var tf = defaultTypeface

        if (!TextUtils.isEmpty(typefacePath)) {
            // Lookup and loading happen under one lock, so concurrent callers cannot load the same
            // path twice.
            synchronized(cache) {
                val temp = cache[typefacePath]
                    ?: loadFromAsset(applicationContext, typefacePath)
                    ?: loadFromFile(typefacePath)
                if (temp != null) {
                    tf = temp
                }
            }
        }
        return tf
    }

    /**
     * Returns null when the file is null or missing, or when creation throws; the exception is
     * logged through Debug.e.
     */
    fun createFromFile(file: File?): Typeface? {
        var typeface: Typeface? = null
        if (file != null && file.exists()) {
            try {
                typeface = Typeface.createFromFile(file)
            } catch (e: Exception) {
                Debug.e(TAG, e)
            }

        }
        return typeface
    }
}
