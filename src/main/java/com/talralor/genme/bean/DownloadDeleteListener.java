/*
 * Download entity type with an optional delete callback that defaults to doing nothing.
 */
package com.talralor.genme.bean;

import com.talralor.genme.downloader.DownloadEntity;

public interface DownloadDeleteListener extends DownloadEntity {
    default void onDelete() {
    }
}
