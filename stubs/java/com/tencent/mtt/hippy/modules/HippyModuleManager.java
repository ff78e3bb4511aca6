// Stand-in for the page engine's module registry: the native modules the providers supply (made
// once, on first use) and the script-side modules, with the call path a page's native call takes.
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HippyModuleManager {

    private final Map<String, Provider<? extends HippyNativeModuleBase>> providers = new HashMap<>();
    private final Map<String, HippyNativeModuleBase> nativeModules = new HashMap<>();
    private final Map<Class<?>, Object> scriptModules = new HashMap<>();

    public HippyModuleManager(HippyEngineContext context, List<HippyAPIProvider> apiProviders) {
        if (apiProviders == null) {
            return;
        }
        for (HippyAPIProvider apiProvider : apiProviders) {
            Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules =
                    apiProvider.getNativeModules(context);
            if (modules == null) {
                continue;
            }
            for (Map.Entry<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> e : modules.entrySet()) {
                providers.put(e.getKey().getAnnotation(HippyNativeModule.class).name(), e.getValue());
            }
        }
    }

    /** One instance per class and engine, made with the class's no-argument constructor. */
    public synchronized Object getJavaScriptModule(Class<?> cls) {
        Object module = scriptModules.get(cls);
        if (module == null) {
            try {
                module = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + cls.getName(), e);
            }
            scriptModules.put(cls, module);
        }
        return module;
    }

    /** The module registered under its @HippyNativeModule name, or null when none is. */
    public synchronized HippyNativeModuleBase getNativeModule(String name) {
        HippyNativeModuleBase module = nativeModules.get(name);
        if (module == null && providers.containsKey(name)) {
            module = providers.get(name).get();
            nativeModules.put(name, module);
        }
        return module;
    }

    /**
     * Calls the module's @HippyMethod of that name with the arguments as a page sends them; numbers
     * are converted to the int, long or double the parameter needs.
     */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) {
        HippyNativeModuleBase module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method m : module.getClass().getMethods()) {
            HippyMethod annotation = m.getAnnotation(HippyMethod.class);
            if (annotation == null || !annotation.name().equals(methodName)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = args.clone();
            for (int i = 0; i < values.length && i < types.length; i++) {
                if (values[i] instanceof Number) {
                    Number n = (Number) values[i];
                    Class<?> t = types[i];
                    values[i] = t == int.class ? (Object) n.intValue() : t == long.class ? (Object) n.longValue()
                            : t == double.class ? (Object) n.doubleValue() : n;
                }
            }
            try {
                return m.invoke(module, values);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("no method " + methodName + " in " + moduleName);
    }
}
