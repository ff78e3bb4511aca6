/*
 * Registers the native modules and view controllers that a Hippy engine exposes to its script
 * side. getNativeModules maps each of five module classes to a provider that builds an instance
 * bound to the engine context passed in, so no module exists until a provider is asked.
 * getControllers lists the two custom view controller classes, and no JavaScript modules are
 * declared.
 */
package com.tencent.grobot.nb.engine;

import com.tencent.grobot.nb.component.XYAnimatedImageViewController;
import com.tencent.grobot.nb.component.XYWaverController;
import com.tencent.grobot.nb.modules.XYCommonModule;
import com.tencent.grobot.nb.modules.XYDeviceModule;
import com.tencent.grobot.nb.modules.XYPermissionModule;
import com.tencent.grobot.nb.modules.XYStoreModule;
import com.tencent.grobot.nb.modules.XYVoiceModule;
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

public class XYExtendPackages implements HippyAPIProvider {


    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(final HippyEngineContext context) {
        // A new map is built on every call; context is captured as final so each provider can
        // construct its module later.
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>>
                modules = new HashMap<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>>();
        modules.put(XYCommonModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                // Each get() call constructs a new module instance rather than returning a cached
                // one.
                return new XYCommonModule(context);
            }
        });

        modules.put(XYPermissionModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XYPermissionModule(context);
            }
        });

        modules.put(XYStoreModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XYStoreModule(context);
            }
        });

        modules.put(XYVoiceModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XYVoiceModule(context);
            }
        });

        modules.put(XYDeviceModule.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XYDeviceModule(context);
            }
        });
        return modules;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        // Returns null, not an empty list, to declare no JavaScript modules.
        return null;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        // Holds controller classes rather than instances, in the order added.
        List<Class<? extends HippyViewController>> components = new ArrayList<Class<? extends HippyViewController>>();
        components.add(XYWaverController.class);
        components.add(XYAnimatedImageViewController.class);
        return components;
    }
}
