package com.talralor.genme.downloader.group;

import androidx.annotation.NonNull;

import com.talralor.genme.utils.ZipUtils;

import com.talralor.genme.utils.FileUtils2;

public abstract class BaseProcessor<T extends MaterialEntity> {
    protected T mBean;
    protected String mSrc;
    protected String mDst;

    public BaseProcessor() {
    }

    public BaseProcessor(T bean) {
        this.mBean = bean;
    }

    public BaseProcessor(@NonNull String src, @NonNull String dst) {
        this.mSrc = src;
        this.mDst = dst;
    }

    protected boolean unzip(String src, String dst) {
        // A missing source returns false without creating the destination.
        if (FileUtils2.exists(src)) {
            // 创建目标文件夹
            if (!FileUtils2.exists(dst)) {
                // The destination directory must exist before extraction starts.
                FileUtils2.createDir(dst);
            }
            return ZipUtils.INSTANCE.unzip(src, dst);
        }
        return false;
    }

    public abstract boolean process();
}
