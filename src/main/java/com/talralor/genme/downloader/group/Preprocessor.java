/*
 * Boolean check that GroupDownloader attaches to each queued material download.
 */
package com.talralor.genme.downloader.group;

public interface Preprocessor {
    boolean preprocess();
}
