/*
 * Static entry points the game calls to open and close the SDK's main page and to preload its
 * package. showMainView posts its work to the main thread. There it enables hardware acceleration
 * on the host activity, registers a listener that forwards the page's native actions to
 * GRobot.urlCallback, starts GRobotActivity with the parameter string and turns off focus
 * highlights. closeMainView finishes that activity and tears down the page, voice and manager
 * state.
 */
package com.tencent.grobot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.grobot.common.FuncUtils;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.gcloud.GRobot;
import com.tencent.grobot.jni.JNIManager;
import com.tencent.grobot.jni.VoiceEngine;
import com.tencent.up.nbsdk.EnterManager;
import com.tencent.up.nbsdk.IEnterManager;
import com.unity3d.player.UnityPlayer;

/**
 * Grobot 对外接口管理类，处理外部调用接口的调度和反馈
 */
public class XYEnterManager {

    private static final String URL_PREFIX = "https://sdk.example/native/pack/url";

    /**
     * XYEnterManager单例
     */
    private static volatile XYEnterManager sInstance = null;

    public static synchronized XYEnterManager getInstance() {
        if (sInstance == null) {
            sInstance = new XYEnterManager();
        }
        return sInstance;
    }

    /**
     * Host activity from setActivity, or UnityPlayer.currentActivity on the first showMainView if
     * none was set. It is used to launch GRobotActivity and to preload packages.
     */
    private static Activity mActivity;

    /**
     * 呼起小悦主界面
     *
     * @param parameters 游戏参数(JSON字符串)
     */
    public static void showMainView(String parameters, final String packageUrl, final String packageMD5) {
        GRobotApplication.getInstance().setStartTime();

        mActivity = mActivity != null ? mActivity : UnityPlayer.currentActivity;
        // Window flags and views must be changed on the UI thread, so the work is posted to the
        // main handler instead of running on the calling thread.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //开启硬件加速
                mActivity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                );

                initApplication(parameters, packageUrl, packageMD5);

                ViewGroup extDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
                extDecorView.setFocusableInTouchMode(false);
                setFocusHighlight(extDecorView);
            }
        });
    }

    /**
     * Recursively disables the default focus highlight on v and every descendant. The call exists
     * only from API 26 (O), so on older versions the method walks the tree without changing
     * anything.
     */
    private static void setFocusHighlight(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vg.setDefaultFocusHighlightEnabled(false);
            }
            for (int i = 0; i < vg.getChildCount(); i++) {
                View cv = vg.getChildAt(i);
                if (cv instanceof ViewGroup) {
                    setFocusHighlight(cv);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        cv.setDefaultFocusHighlightEnabled(false);
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.setDefaultFocusHighlightEnabled(false);
            }
        }
    }

    /**
     * 关闭主界面(机器人)
     */
    public static void closeMainView() {
        if (GRobotApplication.getInstance().getCurrContext() != null) {
            Context ctx = GRobotApplication.getInstance().getCurrContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                activity.finish();
                // Clearing the current context makes GRobotApplication.self() fall back to the
                // root context.
                GRobotApplication.getInstance().setCurrContext(null);
            }
        }

        // These steps run even when no activity was open, so every call shuts down the page,
        // native reporting and voice, and hides the keyboard.
        EnterManager.closeMainView();
        JNIManager.getsInstance().reportClose();
        VoiceEngine.getInstance().disableGVoice();
        FuncUtils.hideSoftkeyboard();
        GRobotManager.onDestroy();
    }


    private static void initApplication(String parameters, String packageUrl, String packageMD5) {
        // The page's native actions reach the game through this listener.
        EnterManager.setIEnterManager(iEnterManager);
        Intent intent = new Intent(mActivity, GRobotActivity.class);
        intent.putExtra("parameters", parameters);
        mActivity.startActivity(intent);
    }

    private static IEnterManager iEnterManager = new IEnterManager() {
        @Override
        public void callNativeAction(String url) {
            GRobot.urlCallback(url);
        }
    };

    /**
     * 设置上下文
     *
     * @param ctx context
     */
    public static void setActivity(Activity ctx) {
        TLog.e("grobot_java", "setActivity");
        mActivity = ctx;
        EnterManager.setActivity(ctx);
    }


    private static String getUrl(String url, String packageMD5) {
        // Appends the hash as another query parameter, so url should already contain a query. For
        // example, "u?a=1" and "abc" give "u?a=1&pack_md5=abc".
        return url + "&pack_md5=" + packageMD5;
    }

    /**
     * 预加载包
     */
    public static void preloadPackage(String packageUrl, String packageMD5) {
        TLog.d("preloadPackage", "packageUrl = " + packageUrl + " packageMD5 = " + packageMD5);
        // Does nothing unless both the URL and the hash are non-empty. The module name is set
        // first, as GRobotActivity also does before showing the page.
        if (packageUrl != null && !TextUtils.isEmpty(packageUrl) && packageMD5 != null && !TextUtils.isEmpty(packageMD5)) {
            EnterManager.setMuduleName("GRobotSDK");
            EnterManager.preloadPackage(mActivity, getUrl(packageUrl, packageMD5));
        }
    }

}
