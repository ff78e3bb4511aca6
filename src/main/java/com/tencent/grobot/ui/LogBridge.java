/*
 * Forwards an action string to the LogService registered with GRobotManager, and does nothing when
 * none is registered.
 */
package com.tencent.grobot.ui;

import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.log.LogService;

/**
 * log统计桥方法
 */
public class LogBridge {
    //report统计
    public static void report(String str) {
        LogService logService = (LogService) GRobotManager.getInstance().getServices(LogService.class.getSimpleName());
        if (null != logService) {
            logService.reportAction(str);
        }
    }
}
