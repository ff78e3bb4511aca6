package com.tencent.grobot.common;

import android.util.Log;

import com.tencent.grobot.GRobotApplication;

public class TLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * On when the game parameters turn debugging on (debugLog 1); requests then go to staging.
     */
    public static boolean isServerDebug() {
        return GRobotApplication.getInstance().isDebug();
    }
}
