/*
 * Runs on the IO path with the path of the file just downloaded, and makes a usable model exist at
 * parent.targetPath. There are three cases. In the first, the target is already present: either it
 * is a directory, or it is a file whose MD5 matches. In the second, the downloaded path contains
 * ".zip"; the archive is copied next to the target as targetPath + ".zip" and unzipped, either
 * into targetPath (the .manisczip suffix) or into the kit's destination root. In the third, a
 * plain file is checked by MD5 and copied. Every failure sets or keeps the result state and
 * reports a typed error to APM. Every path ends by storing modelResult under md5, and null goes on
 * to DownloadSuccessNotifier.
 */
package com.renvozo.mtaimodelsdk;

import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;

import java.io.File;
import java.util.concurrent.Callable;

import com.talralor.genme.utils.AppFileUtils;
import util.Md5Utils;
import util.ZipUtils;

/** 验证已下载文件完整性（MD5）并解压 zip，更新缓存状态 */
class DownloadedModelVerifyTask implements Callable<Boolean> {
    final ModelDownloadListener parent;
    final String downloadedPath;

    DownloadedModelVerifyTask(ModelDownloadListener parent, String tmpPath) {
        this.parent = parent;
        this.downloadedPath = tmpPath;
    }

    @Override
    public Boolean call() throws Exception {
        // A directory is accepted without hashing, because unzipped .manisczip models end up as
        // directories at targetPath. A target that already passes this check makes the newly
        // downloaded file go unused. MD5 strings are compared without regard to case, so "AB12"
        // matches "ab12".
        File cacheFile = new File(parent.targetPath);
        if (cacheFile.exists()
                && (cacheFile.isDirectory()
                        || Md5Utils.getFileMd5(parent.targetPath)
                                .equalsIgnoreCase(parent.md5))) {
            // 再次判断缓存文件是否依旧存在
            parent.modelResult.setLocalUrl(parent.targetPath);
            parent.modelResult.setValid(true);
        } else if (downloadedPath.contains(".zip")) {
            // 判断为zip文件
            if (parent.fileSuffix.equals(".manisczip")) {
                // The zip branch is taken when ".zip" occurs anywhere in the downloaded path, not
                // only at its end. For .manisczip, the hash is checked on the archive itself,
                // before anything is copied.
                if (Md5Utils.getFileMd5(this.downloadedPath)
                        .equalsIgnoreCase(parent.md5)) {
                    // 下载文件的md5一致，则拷贝到目标路径并解压，否则删除下载文件
                    boolean isSuccess = AppFileUtils.copyFile(
                            this.downloadedPath, parent.targetPath + ".zip");
                    // The archive is copied to targetPath + ".zip" and extracted into targetPath,
                    // which leaves targetPath as a directory. The check at the top of call() then
                    // accepts it later without a hash.
                    if (isSuccess) {
                        // 解压zip文件到目标位置
                        try {
                            // An exception while unzipping is caught and reported as
                            // ZIP_UNZIP_FAILURE. In both outcomes the temporary targetPath +
                            // ".zip" is deleted after this try block.
                            ZipUtils.unzip(
                                    parent.targetPath + ".zip", parent.targetPath);
                            parent.modelResult.setLocalUrl(parent.targetPath);
                            parent.modelResult.setValid(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventAIErrorInfo eventAIErrorInfoUnPackFailed =
                                    new EventAIErrorInfo();
                            eventAIErrorInfoUnPackFailed.error_code =
                                    ErrorType.ZIP_UNZIP_FAILURE.getCode();
                            eventAIErrorInfoUnPackFailed.error_message =
                                    ErrorType.ZIP_UNZIP_FAILURE.getMsg();
                            eventAIErrorInfoUnPackFailed.id = parent.md5;
                            eventAIErrorInfoUnPackFailed.name = parent.modelName;
                            parent.kit
                                    .getMTAPMManager()
                                    .reportError(eventAIErrorInfoUnPackFailed);
                        }
                        // 删除zip包
                        AppFileUtils.delete(parent.targetPath + ".zip");
                    } else {
                        // 拷贝失败，删除文件
                        AppFileUtils.delete(parent.targetPath + ".zip");
                        // A failed copy removes any partly written targetPath + ".zip" and marks
                        // the result invalid.
                        parent.modelResult.setValid(false);
                        EventAIErrorInfo eventAIErrorInfoMoveFailed =
                                new EventAIErrorInfo();
                        eventAIErrorInfoMoveFailed.error_code =
                                ErrorType.ZIP_COPY_FAILURE.getCode();
                        eventAIErrorInfoMoveFailed.error_message =
                                ErrorType.ZIP_COPY_FAILURE.getMsg();
                        eventAIErrorInfoMoveFailed.id = parent.md5;
                        eventAIErrorInfoMoveFailed.name = parent.modelName;
                        parent.kit
                                .getMTAPMManager()
                                .reportError(eventAIErrorInfoMoveFailed);
                    }
                } else {
                    // md5验证失败，删除文件
                    AppFileUtils.delete(this.downloadedPath);
                    // On an MD5 mismatch the downloaded archive itself is deleted, so the bad file
                    // is not kept.
                    parent.modelResult.setValid(false);
                    EventAIErrorInfo eventAIErrorInfoVerifyFailed =
                            new EventAIErrorInfo();
                    eventAIErrorInfoVerifyFailed.error_code =
                            ErrorType.MD5_INVALIDATE.getCode();
                    eventAIErrorInfoVerifyFailed.error_message =
                            ErrorType.MD5_INVALIDATE.getMsg();
                    eventAIErrorInfoVerifyFailed.id = parent.md5;
                    eventAIErrorInfoVerifyFailed.name = parent.modelName;
                    parent.kit
                            .getMTAPMManager()
                            .reportError(eventAIErrorInfoVerifyFailed);
                }
            } else {
                // zip文件拷贝
                boolean isSuccess = AppFileUtils.copyFile(
                        this.downloadedPath, parent.targetPath + ".zip");
                // For other zip suffixes, the hash cannot be checked until after extraction. The
                // archive is unzipped into the destination root, so it must produce a file at
                // targetPath whose MD5 matches; only then does the result become valid.
                if (isSuccess) {
                    // 解压zip文件到根目录
                    try {
                        // Extraction goes to getDestRootPath() rather than targetPath, so the
                        // entry paths inside the archive decide where the files land.
                        ZipUtils.unzip(
                                parent.targetPath + ".zip", parent.kit.getDestRootPath());
                        if (Md5Utils.getFileMd5(parent.targetPath)
                                .equalsIgnoreCase(parent.md5)) {
                            parent.modelResult.setLocalUrl(parent.targetPath);
                            parent.modelResult.setValid(true);
                        } else {
                            // md5验证失败，删除文件
                            AppFileUtils.delete(parent.targetPath);
                            // On a mismatch it is the extracted targetPath that is deleted; the
                            // temporary archive is removed after the try block like in the other
                            // outcomes.
                            parent.modelResult.setValid(false);
                            EventAIErrorInfo eventAIErrorInfoVerifyFailed =
                                    new EventAIErrorInfo();
                            eventAIErrorInfoVerifyFailed.error_code =
                                    ErrorType.MD5_INVALIDATE.getCode();
                            eventAIErrorInfoVerifyFailed.error_message =
                                    ErrorType.MD5_INVALIDATE.getMsg();
                            eventAIErrorInfoVerifyFailed.id = parent.md5;
                            eventAIErrorInfoVerifyFailed.name = parent.modelName;
                            parent.kit
                                    .getMTAPMManager()
                                    .reportError(eventAIErrorInfoVerifyFailed);
                        }
                    } catch (Exception e) {
                        // This catch covers both the unzip and the hash of the extracted file, and
                        // both are reported as ZIP_UNZIP_FAILURE.
                        e.printStackTrace();
                        EventAIErrorInfo eventAIErrorInfoUnPackFailed =
                                new EventAIErrorInfo();
                        eventAIErrorInfoUnPackFailed.error_code =
                                ErrorType.ZIP_UNZIP_FAILURE.getCode();
                        eventAIErrorInfoUnPackFailed.error_message =
                                ErrorType.ZIP_UNZIP_FAILURE.getMsg();
                        eventAIErrorInfoUnPackFailed.id = parent.md5;
                        eventAIErrorInfoUnPackFailed.name = parent.modelName;
                        parent.kit
                                .getMTAPMManager()
                                .reportError(eventAIErrorInfoUnPackFailed);
                    }
                    // 删除zip包
                    AppFileUtils.delete(parent.targetPath + ".zip");
                } else {
                    // 拷贝失败，删除文件
                    AppFileUtils.delete(parent.targetPath + ".zip");
                    // A failed copy deletes the partial targetPath + ".zip" and marks the result
                    // invalid.
                    parent.modelResult.setValid(false);
                    EventAIErrorInfo eventAIErrorInfoMoveFailed = new EventAIErrorInfo();
                    eventAIErrorInfoMoveFailed.error_code =
                            ErrorType.ZIP_COPY_FAILURE.getCode();
                    eventAIErrorInfoMoveFailed.error_message =
                            ErrorType.ZIP_COPY_FAILURE.getMsg();
                    eventAIErrorInfoMoveFailed.id = parent.md5;
                    eventAIErrorInfoMoveFailed.name = parent.modelName;
                    parent.kit
                            .getMTAPMManager()
                            .reportError(eventAIErrorInfoMoveFailed);
                }
            }
        } else {
            // A non-zip download is hashed before it is copied, and it is copied to targetPath
            // itself, with no ".zip" suffix.
            if (Md5Utils.getFileMd5(downloadedPath)
                    .equalsIgnoreCase(parent.md5)) {
                // 非zip文件，拷贝到目标位置
                boolean isSuccess = AppFileUtils.copyFile(this.downloadedPath, parent.targetPath);
                if (isSuccess) {
                    parent.modelResult.setLocalUrl(parent.targetPath);
                    parent.modelResult.setValid(true);
                } else {
                    // 拷贝失败，删除文件
                    AppFileUtils.delete(parent.targetPath);
                    // A failed copy deletes whatever was written at targetPath.
                    parent.modelResult.setValid(false);
                    EventAIErrorInfo eventAIErrorInfoMoveFailed = new EventAIErrorInfo();
                    eventAIErrorInfoMoveFailed.error_code =
                            ErrorType.FILE_COPY_FAILURE.getCode();
                    eventAIErrorInfoMoveFailed.error_message =
                            ErrorType.FILE_COPY_FAILURE.getMsg();
                    eventAIErrorInfoMoveFailed.id = parent.md5;
                    eventAIErrorInfoMoveFailed.name = parent.modelName;
                    parent.kit
                            .getMTAPMManager()
                            .reportError(eventAIErrorInfoMoveFailed);
                }
            } else {
                // md5验证失败，删除文件
                AppFileUtils.delete(this.downloadedPath);
                // A mismatching download is deleted, the result is marked invalid, and
                // MD5_INVALIDATE is reported.
                parent.modelResult.setValid(false);
                EventAIErrorInfo eventAIErrorInfoVerifyFailed = new EventAIErrorInfo();
                eventAIErrorInfoVerifyFailed.error_code =
                        ErrorType.MD5_INVALIDATE.getCode();
                eventAIErrorInfoVerifyFailed.error_message =
                        ErrorType.MD5_INVALIDATE.getMsg();
                eventAIErrorInfoVerifyFailed.id = parent.md5;
                eventAIErrorInfoVerifyFailed.name = parent.modelName;
                parent.kit
                        .getMTAPMManager()
                        .reportError(eventAIErrorInfoVerifyFailed);
            }
        }
        // This runs after every branch, so the cache stores modelResult under md5 with whatever
        // valid flag the branch left, and the entry is flagged for saving.
        parent.kit.getmCacheManager().putModelResult(parent.md5, parent.modelResult);
        parent.kit.getmCacheManager().markPendingSave();
        // The Callable's value is null, and that is what the success consumer receives.
        return null;
    }
}
