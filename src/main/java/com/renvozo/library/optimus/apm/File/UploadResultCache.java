package com.renvozo.library.optimus.apm.File;

import java.util.ArrayList;
import java.util.List;

/**
 * APM payloads whose upload failed, kept for the next flush.
 */
public class UploadResultCache {
    private final List<Object[]> pending = new ArrayList<>();

    public synchronized void add(String key, byte[] payload) {
        pending.add(new Object[]{key, payload});
    }

    /** Hands out everything kept so far and forgets it. */
    public synchronized List<Object[]> takeAll() {
        List<Object[]> all = new ArrayList<>(pending);
        pending.clear();
        return all;
    }
}
