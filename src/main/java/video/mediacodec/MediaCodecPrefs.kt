/*
 * Returns the app-private SharedPreferences named MTVideoCacheMediaCodec, looked up again from the
 * given context on each call.
 */
package video.mediacodec

import android.content.Context
import android.content.SharedPreferences

object MediaCodecPrefs {
    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(
            "MTVideoCacheMediaCodec",
            Context.MODE_PRIVATE
        )
}
