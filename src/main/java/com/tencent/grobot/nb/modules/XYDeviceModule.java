/*
 * Reports display density and screen details to Hippy script code, resolving each as a map through
 * the promise; with a null promise either call does nothing.
 */
package com.tencent.grobot.nb.modules;

import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.common.ViewUtils;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

@HippyNativeModule(name = "XYDeviceModule")
public class XYDeviceModule extends HippyNativeModuleBase {
    private HippyEngineContext hippyContext;
    static final String CLASSNAME = "XYDeviceModule";

    public XYDeviceModule(HippyEngineContext context) {
        super(context);
        hippyContext = context;
    }

    @HippyMethod(name = "getAndroidDensity")
    public void getAndroidDensity(Promise promise) {
        if (promise != null) {
            // Density here comes from getCurrContext(), while getScreenInfo reads it from
            // GRobotApplication.self().
            DisplayMetrics metrics = GRobotApplication.getInstance().getCurrContext().getResources().getDisplayMetrics();
            HippyMap hippyMap = new HippyMap();
            hippyMap.pushDouble("density", metrics.density);
            promise.resolve(hippyMap);
        }
    }

    @HippyMethod(name = "getScreenInfo")
    public void getScreenInfo(Promise promise) {
        if (promise != null) {
            DisplayMetrics metrics = GRobotApplication.self().getResources().getDisplayMetrics();
            HippyMap hippyMap = new HippyMap();
            // brand is trimmed and upper-cased, so " ab " is sent as "AB"; model is sent
            // unchanged.
            hippyMap.pushString("brand", Build.BRAND.trim().toUpperCase());
            hippyMap.pushString("model", Build.MODEL);
            // Notch flags, notch size and whole-screen pixel totals come from ViewUtils; with
            // density as the pixels-per-dp factor, script code can convert, e.g. a totalWidth of
            // 1080 at density 3.0 is 360 dp.
            hippyMap.pushBoolean("isNotchScreen", ViewUtils.isNotchScreen());
            hippyMap.pushBoolean("isFullScreen", ViewUtils.isFullScreen());
            hippyMap.pushInt("notchSize", ViewUtils.getNotchSize());
            hippyMap.pushInt("totalWidth", ViewUtils.getScreenWidthPixels(GRobotApplication.self()));
            hippyMap.pushInt("totalHeight", ViewUtils.getScreenHeightPixels(GRobotApplication.self()));
            hippyMap.pushDouble("density", metrics.density);
            promise.resolve(hippyMap);
        }
    }
}
