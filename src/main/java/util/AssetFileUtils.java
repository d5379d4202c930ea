package util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetFileUtils {
    /** Copies one asset file to dest; false when the asset can't be read or written. */
    public static boolean copyAsset(AssetManager assets, String assetPath, File dest) {
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
