package com.tencent.grobot.common;

import android.widget.Toast;

import com.tencent.grobot.GRobotApplication;

/**
 * Debug messages from pages: always logged, and shown as a toast while the game parameters turn
 * debugging on.
 */
public class Debug {

    public static void debug(String msg) {
        TLog.d("Debug", msg);
        if (GRobotApplication.getInstance().isDebug()) {
            ToastUtils.getInstance().showTextToast(GRobotApplication.self(), msg, Toast.LENGTH_SHORT);
        }
    }
}
