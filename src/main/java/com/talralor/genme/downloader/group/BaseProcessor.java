/*
 * Base for steps that run on a MaterialEntity after download. Subclasses implement process and may
 * call unzip, which extracts an existing archive and first creates the target directory if needed.
 * Each constructor sets either the bean or the source and destination pair and leaves the other
 * fields null.
 */
package com.talralor.genme.downloader.group;

import androidx.annotation.NonNull;

import com.talralor.genme.utils.ZipUtils;

import com.talralor.genme.utils.AppFileUtils;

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

    /**
     * Returns false without creating dst when src does not exist; otherwise it returns ZipUtils'
     * result.
     */
    protected boolean unzip(String src, String dst) {
        if (AppFileUtils.exists(src)) {
            // 创建目标文件夹
            if (!AppFileUtils.exists(dst)) {
                AppFileUtils.createDir(dst);
            }
            return ZipUtils.INSTANCE.unzip(src, dst);
        }
        return false;
    }

    public abstract boolean process();
}
