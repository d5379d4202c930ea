/*
 * Predicate that decides whether a download entity of type T is accepted.
 */
package com.talralor.genme.downloader;

public interface TaskFilter<T extends DownloadEntity> {
    /**
     * 检查任务是否符合条件
     */
    boolean accept(T task);
}
