/*
 * Runs on the IO path for CachedModelCheckCallback, with the path found for md5 in the inner-model
 * path map, which may be null. The result goes to LocalModelCopyCallback. The task returns the
 * copy helper's Boolean when it finds a usable source, and null when it does not, which makes the
 * caller download.
 */
package com.renvozo.mtaimodelsdk;

import java.io.File;
import java.util.concurrent.Callable;

import util.AssetFileUtils;
import com.talralor.genme.utils.AppFileUtils;
import util.Md5Utils;

/** 本地模型副本查找任务：从内部存储或 asset 拷贝到目标路径，找不到时返回 null */
class LocalModelLookupTask implements Callable<Boolean> {
    final String path;
    final CachedModelCheckCallback parent;

    LocalModelLookupTask(CachedModelCheckCallback parent, String cached) {
        this.parent = parent;
        this.path = cached;
    }

    @Override
    public Boolean call() throws Exception {
        if (path != null) {
            // An external-storage path is used only if it exists and is either a directory or a
            // file whose MD5 matches. A missing or mismatching file returns null rather than
            // false.
            if (path.contains("/storage/emulated/")) {
                File cacheFile = new File(path);
                if (cacheFile.exists()) {
                    boolean valid = cacheFile.isDirectory()
                            || Md5Utils.getFileMd5(path).equalsIgnoreCase(parent.md5);
                    if (valid) {
                        return AppFileUtils.copyPath(path, parent.localPath);
                    }
                }
            } else if (path.contains("file:///android_asset")) {
                return AssetFileUtils.copyAsset(
                        parent.kit.context.getAssets(),
                        path.replace("file:///android_asset/", ""),
                        new File(parent.localPath));
            }
        }
        // Null differs from false here: it means no source was tried, so the caller deletes
        // nothing before downloading.
        return null;
    }
}
