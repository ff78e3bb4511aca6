// Stand-in for the page engine's array passed between a page and native code.
package com.tencent.mtt.hippy.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps pushed values in push order; each getter casts the entry at that index.
 */
public class HippyArray {

    private final List<Object> data = new ArrayList<>();

    public int size() {
        return data.size();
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

    public void pushString(String value) {
        data.add(value);
    }

    public void pushMap(HippyMap value) {
        data.add(value);
    }

    public void pushBoolean(boolean value) {
        data.add(value);
    }
}
