/*
 * Provides empty Hippy API additions: a fresh empty module map, a fresh empty controller list, and
 * null for JavaScript modules.
 */
package com.tencent.grobot.nb.debug;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The debug extension package handed to the engine beside XYExtendPackages. It supplies no
 * modules or controllers of its own.
 */
public class DebugExtendPackage implements HippyAPIProvider {

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context) {
        // A new map on each call, so a caller can add entries without affecting later calls.
        return new HashMap<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>>();
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        // Returns null, not an empty list as the other two getters do.
        return null;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        return new ArrayList<Class<? extends HippyViewController>>();
    }
}
