// Stand-in for the page engine's per-page context. No script runs here: the host plays the page,
// calling native modules through the module manager and making views through the providers' controllers.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HippyEngineContext {

    private final Context context;
    private final HippyModuleManager moduleManager;
    private final Map<String, HippyViewController> controllers = new HashMap<>();
    private final Map<View, HippyViewController> views = new WeakHashMap<>();

    public HippyEngineContext(Context context, List<HippyAPIProvider> providers) {
        this.context = context;
        moduleManager = new HippyModuleManager(this, providers);
        if (providers == null) {
            return;
        }
        for (HippyAPIProvider provider : providers) {
            List<Class<? extends HippyViewController>> list = provider.getControllers();
            if (list == null) {
                continue;
            }
            for (Class<? extends HippyViewController> cls : list) {
                try {
                    controllers.put(cls.getAnnotation(HippyController.class).name(),
                            cls.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot create " + cls.getName(), e);
                }
            }
        }
    }

    public HippyModuleManager getModuleManager() {
        return moduleManager;
    }

    /** Makes a view with the controller registered under that @HippyController name. */
    public View createView(String controllerName) {
        HippyViewController controller = controllers.get(controllerName);
        if (controller == null) {
            throw new IllegalArgumentException("no view controller " + controllerName);
        }
        View view = controller.createView(context);
        views.put(view, controller);
        return view;
    }

    public void setProp(View view, String prop, Object value) {
        controllerOf(view).setProp(view, prop, value);
    }

    public void dispatchFunction(View view, String functionName, HippyArray args) {
        controllerOf(view).dispatchFunction(view, functionName, args);
    }

    private HippyViewController controllerOf(View view) {
        HippyViewController controller = views.get(view);
        if (controller == null) {
            throw new IllegalArgumentException("view not made by this engine");
        }
        return controller;
    }
}
