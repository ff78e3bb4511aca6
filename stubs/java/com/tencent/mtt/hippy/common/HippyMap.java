// Stand-in for the page engine's key/value object passed between a page and native code.
package com.tencent.mtt.hippy.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values by key in insertion order; a repeated push replaces the value, getters cast it, and
 * getBoolean reads an absent key as false.
 */
public class HippyMap {

    private final Map<String, Object> data = new LinkedHashMap<>();

    public Object get(String key) {
        return data.get(key);
    }

    public HippyArray getArray(String key) {
        return (HippyArray) data.get(key);
    }

    /** Numbers may come as any Number (a page sends doubles); an absent one reads 0. */
    public int getInt(String key) {
        Object v = data.get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public long getLong(String key) {
        Object v = data.get(key);
        return v == null ? 0 : ((Number) v).longValue();
    }

    public String getString(String key) {
        return (String) data.get(key);
    }

    public boolean getBoolean(String key) {
        Object v = data.get(key);
        return v != null && (Boolean) v;
    }

    public void pushInt(String key, int value) {
        data.put(key, value);
    }

    public void pushLong(String key, long value) {
        data.put(key, value);
    }

    public void pushDouble(String key, double value) {
        data.put(key, value);
    }

    public void pushString(String key, String value) {
        data.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        data.put(key, value);
    }

    public void pushArray(String key, HippyArray value) {
        data.put(key, value);
    }
}
