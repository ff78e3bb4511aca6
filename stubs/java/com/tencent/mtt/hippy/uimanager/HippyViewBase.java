// Stand-in for the page engine's interface of views created for a page.
package com.tencent.mtt.hippy.uimanager;

public interface HippyViewBase {

    NativeGestureDispatcher getGestureDispatcher();

    void setGestureDispatcher(NativeGestureDispatcher dispatcher);
}
