/*
 * Static entry points that hand requests to XYEnterManager and JNIManager. Showing the main view,
 * closing it and URL callbacks are posted to the main-thread handler, so they run later and on
 * that thread. preloadPackage and setActivity run immediately on the caller's thread. setActivity
 * first registers the activity and then moves focus onto the activity's content root.
 */
package com.tencent.grobot.gcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.grobot.XYEnterManager;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.jni.JNIManager;

public class GRobot {
    public static RobotManager sManager = null;

    public static void showNativeView(int engineType, final String params, final String packageUrl, final String packageMD5) {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TLog.e("grobot_java", "enter showNativeView packageUrl = " + packageUrl + " packageMD5= " + packageMD5);
                XYEnterManager.getInstance().showMainView(params, packageUrl, packageMD5);
            }
        });
    }

    public static boolean isUe4(int engineType) {
        return engineType == 1;
    }

    public static void preloadPackage(String packageUrl, String packageMD5) {
        XYEnterManager.preloadPackage(packageUrl, packageMD5);
    }

    public static void closeNativeView() {
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TLog.e("grobot_java", "closeNativeView");
                XYEnterManager.getInstance().closeMainView();
            }
        });
    }

    public static void setActivity(Activity activity) {
        TLog.e("grobot_java", "setActivity");
        XYEnterManager.getInstance().setActivity(activity);
        // This runs after the manager already holds the activity, so focus is adjusted on the same
        // activity the manager was given.
        setRootViewDefaultFocusHighlight(activity);
    }

    private static void setRootViewDefaultFocusHighlight(Activity activity) {
        if (activity == null) {
            return;
        }
        // android.R.id.content is the frame that holds the layout given to setContentView. This
        // requires a content view to be set, otherwise getChildAt(0) has no child to return.
        ViewGroup rootView = activity.findViewById(android.R.id.content);

        View decorView = rootView.getChildAt(0);
        // Both calls are made so the view takes focus in normal mode and also when the device is
        // in touch mode.
        decorView.requestFocus();
        decorView.requestFocusFromTouch();
        // setDefaultFocusHighlightEnabled exists only from API 26 (O). Older devices keep their
        // default highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            decorView.setDefaultFocusHighlightEnabled(false);
        }
    }

    public static void urlCallback(final String params) {

        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted instead of called directly, so the JNI callback always runs on the main
                // thread, whatever thread urlCallback is called from.
                JNIManager.getsInstance().urlCallback(params);
            }
        });

    }

    /**
     * Abstract hook for a component that can show or close the native view, give a Context and
     * accept the current activity.
     */
    public static abstract class RobotManager {

        public abstract void showNativeView();

        public abstract void closeNativeView();

        public abstract Context getContext();

        public abstract void setActivity(Activity activity);
    }
}
