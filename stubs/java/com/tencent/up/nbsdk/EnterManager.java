// Stand-in for the page container: keeps the host activity, the extension packages and the module
// name, opens a page in a page-engine context and hands a page's native actions to the listener.
package com.tencent.up.nbsdk;

import android.app.Activity;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;

import java.util.ArrayList;

public class EnterManager {

    private static volatile Activity activity;
    private static volatile ArrayList<HippyAPIProvider> extPackages;
    private static volatile String moduleName;
    private static volatile String url;
    private static volatile String params;
    private static volatile String version;
    private static volatile HippyEngineContext engineContext;
    private static volatile String preloadUrl;
    private static volatile IEnterManager listener;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static void setExtPackages(ArrayList<HippyAPIProvider> packages) {
        extPackages = packages;
    }

    public static void setMuduleName(String name) {
        moduleName = name;
    }

    /** Opens the page: its native modules and views come from the extension packages. */
    public static void showMainView(String pageUrl, String pageParams, String pageVersion) {
        url = pageUrl;
        params = pageParams;
        version = pageVersion;
        engineContext = new HippyEngineContext(activity, extPackages);
    }

    public static void closeMainView() {
        engineContext = null;
    }

    /** Nothing is downloaded here; the url asked for is kept. */
    public static void preloadPackage(Activity a, String packageUrl) {
        preloadUrl = packageUrl;
    }

    public static void setIEnterManager(IEnterManager iEnterManager) {
        listener = iEnterManager;
    }

    /** What a page's native action does: the url goes to the registered listener. */
    public static void callNativeAction(String actionUrl) {
        IEnterManager l = listener;
        if (l != null) {
            l.callNativeAction(actionUrl);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static ArrayList<HippyAPIProvider> getExtPackages() {
        return extPackages;
    }

    public static String getModuleName() {
        return moduleName;
    }

    public static String getUrl() {
        return url;
    }

    public static String getParams() {
        return params;
    }

    public static String getVersion() {
        return version;
    }

    /** The open page's engine context; null when no page is open. */
    public static HippyEngineContext getEngineContext() {
        return engineContext;
    }

    public static String getPreloadUrl() {
        return preloadUrl;
    }
}
