package com.tencent.grobot.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.GameParameters;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FuncUtils {

    private static final String TAG = "FuncUtils";

    /**
     * The voice engine's Java side, which the game links in. It is reached by reflection so the SDK
     * also runs without it.
     */
    private static final String GVOICE_ENGINE_CLASS = "com.tencent.gcloud.voice.GCloudVoiceEngine";

    /**
     * Hands the application context and the activity to the voice engine's Java side. A missing
     * engine is logged and skipped.
     */
    public static void gVoiceInitInvoke(Context context, Activity activity) {
        try {
            Class<?> engineClass = Class.forName(GVOICE_ENGINE_CLASS);
            Object engine = engineClass.getMethod("getInstance").invoke(null);
            engineClass.getMethod("init", Context.class, Activity.class).invoke(engine, context, activity);
        } catch (Exception e) {
            TLog.e(TAG, "gVoiceInitInvoke failed: " + e);
        }
    }

    /**
     * Hides the soft keyboard of the current activity; any other current context is left alone.
     */
    public static void hideSoftkeyboard() {
        Context context = GRobotApplication.self();
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String getStringMD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            TLog.e(TAG, "getStringMD5 failed: " + e);
            return "";
        }
    }

    /**
     * The game's GCloud (iTOP) game id as text; empty before the parameters are parsed.
     */
    public static String getGCloudGameId() {
        GameParameters gameParam = GRobotApplication.getInstance().getGameParam();
        return gameParam != null ? String.valueOf(gameParam.itopGameId) : "";
    }
}
