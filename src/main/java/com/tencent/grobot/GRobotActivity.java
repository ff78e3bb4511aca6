/*
 * Full-screen, landscape host activity that reads a JSON parameter string from the "parameters"
 * extra of its launching intent. It hands that string to the GRobotApplication singleton,
 * registers the extension packages with EnterManager and then asks EnterManager to show the main
 * page. XYEnterManager.initApplication is what starts it.
 */
package com.tencent.grobot;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.grobot.common.TLog;
import com.tencent.grobot.nb.debug.DebugExtendPackage;
import com.tencent.grobot.nb.engine.XYExtendPackages;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.up.nbsdk.EnterManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 承载小悦主界面的 Activity
 */
public class GRobotActivity extends Activity {

    private static final String URL_PREFIX = "https://sdk.example/native/pack/url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added, so it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        //强制横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Intent intent = getIntent();
        String parameters = intent.getStringExtra("parameters");
        initGrobot(parameters);
    }

    private void initGrobot(String parameters) {
        try {
            // An empty string or the literal text "null" skips all setup and leaves the activity
            // blank, so the stored-preference fallback in GRobotApplication.parseGameParameters is
            // never reached from here.
            if(!TextUtils.isEmpty(parameters) && !"null".equals(parameters)){
                TLog.e("grobot_java", "initApplication");
                // The activity becomes the current context before init, so
                // GRobotApplication.self() returns it while init sets up the voice service.
                GRobotApplication.getInstance().setCurrContext(this);
                GRobotApplication.getInstance().init(this, parameters);
                EnterManager.setActivity(this);
                //扩展package
                ArrayList<HippyAPIProvider> extPackages = new ArrayList<HippyAPIProvider>();
                extPackages.add(new XYExtendPackages());
                extPackages.add(new DebugExtendPackage());
                EnterManager.setExtPackages(extPackages);

                EnterManager.setMuduleName("GRobotSDK");
                String url = URL_PREFIX;
                JSONObject entryParams = new JSONObject();
                // getGameParam() is non-null here because init was given a non-empty string.
                entryParams.put("gameId", GRobotApplication.getInstance().getGameParam().gameId);
                entryParams.put("openId", GRobotApplication.getInstance().getGameParam().itopOpenId);
                entryParams.put("appKey", "YOUR_APP_KEY");
                EnterManager.showMainView(url, entryParams.toString(), "2");
            }
        } catch (Exception e) {
            // Any failure, including a JSONException from put, is only printed, and the activity
            // stays open without the main page.
            e.printStackTrace();
        }

    }
}
