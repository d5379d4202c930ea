/*
 * Keeps string pairs in two parallel lists so that their order and duplicate keys survive until
 * they are turned into a HashMap. Null or empty keys are silently dropped, and each add appends to
 * both lists so the indices stay aligned.
 */
package com.talralor.genme.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StringPairList {
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    public void add(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            keys.add(key);
            values.add(value);
        }
    }

    /**
     * containsKey scans the list, so each call costs time in proportion to the number of stored
     * pairs.
     */
    public void addIfAbsent(String key, String value) {
        if (!TextUtils.isEmpty(key) && !containsKey(key)) {
            keys.add(key);
            values.add(value);
        }
    }

    /**
     * Duplicate keys collapse in the map, and the later value wins: adding "a"→"1" and then
     * "a"→"2" yields {a=2}.
     */
    public HashMap<String, String> toStringMap() {
        HashMap<String, String> result = new HashMap<>(keys.size());
        for (int i = 0; i < keys.size() && i < values.size(); i++) {
            result.put(keys.get(i), values.get(i));
        }

        return result;
    }

    /**
     * Same pairing as toStringMap, with the values typed as Object.
     */
    public HashMap<String, Object> toObjectMap() {
        HashMap<String, Object> result = new HashMap<>(keys.size());
        for (int i = 0; i < keys.size() && i < values.size(); i++) {
            result.put(keys.get(i), values.get(i));
        }

        return result;
    }

    public boolean containsKey(String key) {
        return keys.contains(key);
    }
}
