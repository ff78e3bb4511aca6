// Stand-in for the page engine's array passed between a page and native code.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

public class HippyArray {

    private final List<Object> data = new ArrayList<>();

    public int size() {
        return data.size();
    }

    public Object get(int index) {
        return data.get(index);
    }

    public String getString(int index) {
        return (String) data.get(index);
    }

    public HippyMap getMap(int index) {
        return (HippyMap) data.get(index);
    }

    public boolean getBoolean(int index) {
        Object v = data.get(index);
        return v != null && (Boolean) v;
    }

    /** Numbers may come as any Number (a page sends doubles). */
    public int getInt(int index) {
        Object v = data.get(index);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public void pushString(String value) {
        data.add(value);
    }

    public void pushMap(HippyMap value) {
        data.add(value);
    }

    public void pushBoolean(boolean value) {
        data.add(value);
    }

    public void pushInt(int value) {
        data.add(value);
    }

    public void pushObject(Object value) {
        data.add(value);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
