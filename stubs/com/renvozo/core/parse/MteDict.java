// Stand-in for the image engine's plist dictionary (its library can't be had): an ordered map; arrays are kept as dictionaries keyed item0, item1, ...
package com.renvozo.core.parse;

import java.util.LinkedHashMap;
import java.util.Map;

public class MteDict<T> {
    public String key;
    public Object keyValue;

    public MteDict() {
    }

    public MteDict(String key, Object keyValue) {
        this.key = key;
        this.keyValue = keyValue;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> map() {
        return keyValue instanceof Map ? (Map<Object, Object>) keyValue : new LinkedHashMap<>();
    }

    public int size() {
        return map().size();
    }

    public Object objectForIndex(int index) {
        int i = 0;
        for (Object value : map().values()) {
            if (i++ == index) {
                return value;
            }
        }
        return null;
    }

    public Object objectForKey(String key) {
        return map().get(key);
    }

    public MteDict dictForKey(String key) {
        Object value = objectForKey(key);
        return value instanceof MteDict ? (MteDict) value : null;
    }

    public String stringValueForKey(String key) {
        Object value = objectForKey(key);
        return value == null ? null : String.valueOf(value);
    }

    public float floatValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? 0f : Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public int intValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) floatValueForKey(key);
    }

    public boolean booleanValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && (Boolean.parseBoolean(String.valueOf(value)) || intValueForKey(key) != 0);
    }

    @Override
    public String toString() {
        return key + "=" + keyValue;
    }
}
