/*
 * Builds and caches app storage directory paths, creating each directory through AppFileUtils when
 * it is first requested. The root, aigckit, temp and SubModeTemp paths sit under DirUtils'
 * external cache path, and ai_remove sits under its external files path. The material folder sits
 * beside the root in its parent directory, and the edit_bg background folder sits inside material.
 * Camera and DCIM paths live under the public DCIM folder. Cached values are static strings, empty
 * or null until first computed, and nothing here clears them.
 */
package com.talralor.genme.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.talralor.genme.room.entity.BackgroundBean;

import java.io.File;

import com.talralor.genme.utils.AppFileUtils;

@SuppressWarnings("unused")
public class StoragePathUtils {

    /**
     * An empty string means not yet resolved; getRootDir fills this on its first call.
     */
    private static String cachedRootDir = "";
    private static String materialDir = "";
    private static String tempDir = "";
    private static String dcimDir = "";
    /**
     * These null-initialised fields are tested with TextUtils.isEmpty like the empty ones, except
     * backgroundDir, which is tested against null.
     */
    private static String subModeTempDir;
    private static String backgroundDir;
    private static String aigcKitDir;

    public static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means the shared storage is present and mounted read/write.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    public static String getAigcKitDir() {
        if (!TextUtils.isEmpty(aigcKitDir)) {
            return aigcKitDir;
        }
        // With a root of R the result is R/aigckit, and the path is cached even if mkdirs does not
        // create it.
        aigcKitDir = getRootDir() + File.separator + "aigckit";
        if (!AppFileUtils.exists(aigcKitDir)) {
            AppFileUtils.mkdirs(aigcKitDir);
        }
        return aigcKitDir;
    }

    public static String getAiRemoveDir() {
        // Not cached, so the path is rebuilt and mkdirs is called on every call.
        String dir = DirUtils.getExternalFilesPath() + File.separator + "ai_remove";
        AppFileUtils.mkdirs(dir);
        return dir;
    }

    public static String getRootDir() {
        if (TextUtils.isEmpty(cachedRootDir)) {
            // The path is cached and returned whether or not mkdirs succeeds.
            cachedRootDir = DirUtils.getExternalCachePath();
            if (!AppFileUtils.exists(cachedRootDir)) {
                AppFileUtils.mkdirs(cachedRootDir);
            }
            return cachedRootDir;
        }
        return cachedRootDir;
    }

    public static String getEditBgDir() {
        // Only the material folder is created here; ensureBackgroundDir creates edit_bg itself.
        return getMaterialDir() + File.separator + "edit_bg";
    }

    public static String getBackgroundPath(BackgroundBean bean) {
        if (bean == null) {
            return null;
        }
        ensureBackgroundDir();
        // The bean's id is the file name, so backgrounds with the same id share one path.
        return backgroundDir + File.separator + bean.getId();
    }

    public static String getMaterialDir() {
        if (!TextUtils.isEmpty(materialDir)) {
            return materialDir;
        }
        String rootDir = getRootDir();
        // The folder sits next to the cache root, e.g. a root of A/B/cache gives A/B/material.
        String materialDir = new File(rootDir).getParent() + File.separator + "material";
        if (!AppFileUtils.exists(materialDir)) {
            AppFileUtils.mkdirs(materialDir);
        }
        // The local variable shadows the static field, so the class-qualified name is needed to
        // cache it.
        StoragePathUtils.materialDir = materialDir;
        return materialDir;
    }

    /**
     * 获取相机目录
     */
    public static String getCameraDir() {
        // Not cached; the existence check and mkdirs run on every call.
        String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                + "/Camera/";
        if (!AppFileUtils.exists(cameraDir)) {
            AppFileUtils.mkdirs(cameraDir);
        }
        return cameraDir;
    }

    public static String getCameraDirName() {
        String dir = null;
        // Returns a relative path, DCIM/Gemix/ or DCIM/Camera/ with a trailing slash, and creates
        // nothing, unlike the absolute paths from getCameraDir and getDcimDir.
        if (DeviceUtil.isMeizuGallery()) {
            dir = Environment.DIRECTORY_DCIM + "/Gemix/";
        } else {
            dir = Environment.DIRECTORY_DCIM + "/Camera/";
        }
        return dir;
    }

    /**
     * 获取子功能二级模式的临时目录
     */
    public static String getSubModeTempDir() {
        if (!TextUtils.isEmpty(subModeTempDir)) {
            return subModeTempDir;
        }
        // Built straight from DirUtils rather than getRootDir, so it does not fill cachedRootDir.
        subModeTempDir = DirUtils.getExternalCachePath() + File.separator + "SubModeTemp";
        AppFileUtils.mkdirs(subModeTempDir);
        return subModeTempDir;
    }

    public static String getDcimDir() {
        if (!TextUtils.isEmpty(dcimDir)) {
            return dcimDir;
        }
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        // Picks the same subfolder as getCameraDirName but returns an absolute path and caches it.
        if (DeviceUtil.isMeizuGallery()) {
            dcimDir = path + "/Gemix/";
        } else {
            dcimDir = path + "/Camera/";
        }
        if (!AppFileUtils.exists(dcimDir)) {
            AppFileUtils.mkdirs(dcimDir);
        }
        return dcimDir;
    }

    /**
     * 临时目录
     */
    public static String getTempDir() {
        if (!TextUtils.isEmpty(tempDir)) {
            return tempDir;
        }
        tempDir = getRootDir() + File.separator + "temp";
        if (!AppFileUtils.exists(tempDir)) {
            AppFileUtils.mkdirs(tempDir);
        }
        return tempDir;
    }

    private static void ensureBackgroundDir() {
        // Null, not empty, marks the unset state here, so only the first call creates edit_bg.
        if (backgroundDir == null) {
            File dir = new File(getEditBgDir());
            AppFileUtils.mkdirs(dir.getPath());
            backgroundDir = dir.getPath();
        }
    }


}
