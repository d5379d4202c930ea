package com.talralor.genme.crop

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Opens the video trimmer for a page's video (the page's openVideoEditor request). */
object AIDanceVideoHelper {
    /**
     * Hands the caller the intent of the trimmer (VideoCropActivity) built from [args]
     * (KEY_VIDEO_PATH, KEY_VIDEO_MIN_DURATION, KEY_VIDEO_MAX_DURATION); the caller starts it for a
     * result, which carries the trimmed file under "video_editor_result". The trimmer keeps the
     * sound, so [isMute] changes nothing.
     */
    fun openVideoEditor(activity: FragmentActivity, args: Bundle, isMute: Boolean, callback: (Intent?, Intent?) -> Unit) {
        val intent = Intent().setClassName(activity, "com.talralor.genme.crop.VideoCropActivity")
            .putExtras(args)
            .putExtra("KEY_IS_FROM_H5_DIRECT", true)
        callback(intent, null)
    }
}
