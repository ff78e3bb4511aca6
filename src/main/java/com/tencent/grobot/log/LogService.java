/*
 * Service front for action reporting. It creates one LogCenter on first use and forwards each call
 * to it.
 */
package com.tencent.grobot.log;

import com.tencent.grobot.core.IService;

public class LogService implements IService {

    private LogCenter logCenter;

    public void reportAction(String args) {
        if (logCenter == null) {
            logCenter = new LogCenter();
        }
        logCenter.reportAction(args);
    }
}
