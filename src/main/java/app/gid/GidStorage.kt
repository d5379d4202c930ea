package app.gid

import android.content.Context
import app.device.GidJsonUtils
import device.OverlayManager
import java.io.File

object GidStorage {
    /**
     * Read and write use the same file name and the limit 256; change them together.
     */
    fun readQuickGid(context: Context): String {
        val file = File(context.filesDir, "mta_g_1650858146891")
        return OverlayManager.readString(file, 256)
    }

    fun writeQuickGid(context: Context, gid: String?) {
        val file = File(context.filesDir, "mta_g_1650858146891")
        OverlayManager.writeString(file, gid, 256)
    }

    /**
     * The token file uses its own name and the limit 1024, shared with writeGidToken.
     */
    fun readGidToken(context: Context): GidToken? {
        val file = File(context.filesDir, "mta_gt_1685502953269")
        val json = OverlayManager.readString(file, 1024)
        // An absent or empty result yields null instead of parsing.
        return if (json.isNullOrEmpty()) null else GidJsonUtils.fromJson(json, GidToken::class.java)
    }

    fun writeGidToken(context: Context, gidToken: GidToken) {
        val file = File(context.filesDir, "mta_gt_1685502953269")
        OverlayManager.writeString(file, GidJsonUtils.toJson(gidToken), 1024)
    }
}
