// Stand-in for the image engine's Java API (its native library can't be had): reads the engine's encrypted config files. Without the library's key nothing can be decrypted, so it hands back null (the caller then parses nothing).
package com.renvozo.core.util;

import android.content.res.AssetManager;

public class CryptUtil {
    public static String deCryptFile2String(String path, boolean flag) {
        return null;
    }

    public static String deCryptFile2StringFromAssets(String path, boolean flag, AssetManager assets) {
        return null;
    }
}
