// Stand-in for the page engine's base class of view controllers: creates a page's views, sets their
// props through the @HippyControllerProps setters and passes functions the page calls on them.
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.common.HippyArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class HippyViewController<T extends View & HippyViewBase> {

    protected abstract T createViewImpl(Context context);

    protected void onManageChildComplete(T view) {
    }

    public void dispatchFunction(T view, String functionName, HippyArray args) {
    }

    /** Engine side: a new view has no children, so managing them is complete at once. */
    public T createView(Context context) {
        T view = createViewImpl(context);
        onManageChildComplete(view);
        return view;
    }

    /** Engine side: calls the setter of the prop; null gives its declared default. */
    public void setProp(T view, String prop, Object value) {
        for (Method m : getClass().getMethods()) {
            HippyControllerProps p = m.getAnnotation(HippyControllerProps.class);
            if (p == null || !p.name().equals(prop)) {
                continue;
            }
            Object v = value;
            if (v == null) {
                if (HippyControllerProps.NUMBER.equals(p.defaultType())) {
                    v = p.defaultNumber();
                } else if (HippyControllerProps.BOOLEAN.equals(p.defaultType())) {
                    v = p.defaultBoolean();
                } else {
                    v = p.defaultString();
                }
            }
            Class<?> type = m.getParameterTypes()[1];
            if (v instanceof Number) {
                Number n = (Number) v;
                v = type == int.class ? (Object) n.intValue() : type == long.class ? (Object) n.longValue()
                        : type == float.class ? (Object) n.floatValue() : type == double.class ? (Object) n.doubleValue() : v;
            }
            try {
                m.invoke(this, view, v);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        throw new IllegalArgumentException("no prop " + prop + " in " + getClass().getName());
    }
}
