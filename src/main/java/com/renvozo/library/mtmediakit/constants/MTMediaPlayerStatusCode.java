/*
 * Status codes for media playback and saving, plus a lookup from code to constant name. A static
 * block reflects over every public int field, including public ones inherited from
 * MTMVPlayerErrorInfo, and maps each value to its field name. queryMsg returns that name, or
 * UNKNOWN_MSG when the code is not found.
 */
package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

import com.renvozo.mtmvcore.application.MTMVPlayerErrorInfo;

import log.EffectLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Keep
public class MTMediaPlayerStatusCode extends MTMVPlayerErrorInfo {
    private static final String TAG = "MTMediaPlayerStatusCode";

    public static final String UNKNOWN_MSG = "unknown status message";

    /*
     * user-defined number for unknown error
     */
    public static final int MTMEDIA_ERROR_UNKNOWN = 10;

    /*
     * save error start
     */
    public static final int MTMEDIA_ERROR_SAVE = 9000000;

    /*
     * save timeout
     */
    public static final int MTMEDIA_ERROR_SAVE_PROGRESS_NOT_INCREASE = MTMEDIA_ERROR_SAVE + 1;

    /*
     * 保存过程出现，ndk中检查dts pts不增长，当完整播放一遍或播放结束时，就去查看最后写入视频的帧， 如果查看结果不正常时就报此错误（保证文件确实写的不完整） */
    public static final int MTMEDIA_ERROR_SAVE_CHECK_VIDEO_FAIL = MTMEDIA_ERROR_SAVE + 2;

    /*
     * 保存过程出现，ndk中检查dts pts不增长，当完整播放一遍或播放结束时，就去查看最后写入视频的帧， 如果查看结果正常 */
    public static final int MTMEDIA_ERROR_SAVE_PROGRESS_NOT_INCREASE_VIDEO_COMPLETE = MTMEDIA_ERROR_SAVE + 3;

    public static final Map<Integer, String> mMap = new HashMap<>();

    static {

    Field[] fields = MTMediaPlayerStatusCode.class.getFields();
    Map<Integer, String> tmp = new HashMap<>();
    // If any field read fails, the loop stops and mMap is left empty, so queryMsg answers
    // UNKNOWN_MSG for every code.
    boolean ok = true;

    for (Field field : fields) {
        if (field.getType() == int.class) {
            try {
                // For static fields the argument to getInt is ignored. If two fields share a
                // value, put keeps whichever is read last, and getFields gives no fixed order.
                tmp.put(field.getInt(MTMediaPlayerStatusCode.class), field.getName());
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                ok = false;
                EffectLog.logError(TAG, "cannot find field, " + ex.toString());
                break;
            }
        }
    }

    if (ok) {
        mMap.clear();
        mMap.putAll(tmp);
    }
    }

    public static String queryMsg(int code) {
        String msg = MTMediaPlayerStatusCode.UNKNOWN_MSG;

        // Example: MTMEDIA_ERROR_SAVE + 2 is 9000002, so queryMsg(9000002) returns
        // "MTMEDIA_ERROR_SAVE_CHECK_VIDEO_FAIL".
        if (mMap != null && !mMap.isEmpty() && mMap.containsKey(code)) {
            msg = mMap.get(code);
        }

        return msg;
    }
}
