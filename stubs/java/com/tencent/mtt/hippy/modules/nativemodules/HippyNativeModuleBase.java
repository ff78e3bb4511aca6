// Stand-in for the page engine's base class of native modules a page can call.
package com.tencent.mtt.hippy.modules.nativemodules;

import com.tencent.mtt.hippy.HippyEngineContext;

public class HippyNativeModuleBase {

    public HippyNativeModuleBase(HippyEngineContext context) {
    }
}
