/*
 * Wraps a parsed value tagged as "array" or "dict" and offers typed lookups on it. When the value
 * is a HashMap, getObject reads it by key, and getFloat, getInt and getString convert that result,
 * returning 0 or null instead of throwing. getItemAt reads by position instead: keys item0, item1
 * and so on for arrays, and iteration order for dicts.
 */
package com.talralor.genme.utils.parse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDict<T> {
    /**
     * The methods here compare type against the strings "array" and "dict"; this enum is not
     * consulted.
     */
    public enum DICT_TYPE {
        TYPE_ARRAY,
        TYPE_DICT
    }

    /**
     * Matched exactly; with the empty default, getItemAt always returns null.
     */
    public String type = "";//区分 array dict
    public T value = null;

    public MTDict() {
    }

    public MTDict(String pType, T pValue) {
        type = pType;
        value = pValue;
    }

    /**
     * Entry count for a HashMap, 1 for any other non-null value, 0 for null.
     */
    public int size() {
        if (value != null) {
            if (value instanceof HashMap) {
                return ((HashMap) value).size();
            } else {
                return 1;
            }
        }
        return 0;
    }

    public Object getItemAt(int index) {
        if (type.equals("array")) {
            if (value != null && value instanceof HashMap) {
                // Only the upper bound is checked, so a negative index looks up a key like
                // "item-1".
                if (index < size()) {
                    return ((HashMap) value).get("item" + index);
                }
            }
        } else if (type.equals("dict")) {
            if (value != null && value instanceof HashMap) {
                if (index < size()) {
                    // Returns the value at position index while walking the entries; HashMap
                    // iteration order is not insertion order, so positions follow the map's
                    // internal order.
                    Iterator iter = ((HashMap) value).entrySet().iterator();
                    int pos = 0;
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object objValue = entry.getValue();
                        if (index == pos) {
                            return objValue;
                        }
                        pos++;
                    }
                }
            }
        }


        return null;
    }

    public int getInt(String key) {
        try {
            // The cast truncates toward zero, e.g. 3.9 gives 3 and -2.7 gives -2.
            return (int) getFloat(key);
        } catch (Exception e) {
        }
        return 0;
    }

    public float getFloat(String key) {
        float retValue = 0.0f;
        try {
            Object obj = getObject(key);
            if (obj != null) {
                // Float, Integer and numeric strings convert; other types such as Double or Long,
                // and unparseable strings, leave 0.
                if (obj instanceof Float) {
                    retValue = (float) obj;
                } else if (obj instanceof Integer) {
                    retValue = ((Integer) obj).floatValue();
                } else if (obj instanceof String) {
                    retValue = Float.parseFloat((String) obj);
                }
            }
        } catch (Exception e) {

        }
        return retValue;
    }

    public String getString(String key) {
        try {
            // A non-String value throws ClassCastException, which is caught, giving null.
            return (String) getObject(key);
        } catch (Exception e) {
        }
        return null;
    }

    public Object getObject(String key) {
        Object retObj = null;
        try {
            // A map is read by key; any other value is returned only when it equals key, and a
            // null value makes the equals call throw, which the catch turns into null.
            if (value != null && value instanceof HashMap) {
                retObj = ((HashMap) value).get(key);
            } else if(value.equals(key)){
                retObj = value;
            }
        } catch (Exception e) {

        }
        return retObj;
    }

}
