package com.renvozo.scheme.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The system downloads a deep link started, by download id: the file's uri to open once the
 * download completes.
 */
public final class DownloadTaskHolder {
    public static final ConcurrentHashMap<Long, String> pendingIds = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Long, String> pendingUris = new ConcurrentHashMap<>();

    private DownloadTaskHolder() {
    }

    /** Remembers a started download, so its completion opens uri. */
    public static void put(long downloadId, String url, String uri) {
        pendingIds.put(downloadId, url);
        pendingUris.put(downloadId, uri);
    }
}
