// Stand-in for the page engine's factory interface that creates native modules.
package com.tencent.mtt.hippy.common;

public interface Provider<T> {
    T get();
}
