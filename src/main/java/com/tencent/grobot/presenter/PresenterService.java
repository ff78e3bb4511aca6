/*
 * Exposes presenter operations to the SDK. Reporting forwards each string in the list to the
 * native layer as one ReportBusinessLog event per item, in list order.
 */
package com.tencent.grobot.presenter;

import com.tencent.grobot.core.IService;
import com.tencent.grobot.core.IServiceCallback;
import com.tencent.grobot.jni.JNIManager;

import java.util.List;

/**
 * 服务管理 
 * presenter需要给sdk暴露的接口统一放在这里
 */
public class PresenterService implements IService {

    /**
     * 上报数据
     */
    public void reportActionInfo(List<String> list, IServiceCallback callback) {
        for (String items : list) {
            JNIManager.getsInstance().reportEvent("ReportBusinessLog", items);
        }
    }
}
