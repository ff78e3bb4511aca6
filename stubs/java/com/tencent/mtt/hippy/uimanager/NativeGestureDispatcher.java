// Stand-in for the page engine's touch-event forwarder of a view (no gestures are dispatched here).
package com.tencent.mtt.hippy.uimanager;

public class NativeGestureDispatcher {
}
