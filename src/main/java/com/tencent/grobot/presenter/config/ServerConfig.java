package com.tencent.grobot.presenter.config;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.presenter.jce.LogReq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfig {
    /**
     * Every request JCE class that is sent needs an entry here. An unmapped class gets null from
     * get().
     */
    private static Map<Class<? extends JceStruct>, String> cmdMap = new ConcurrentHashMap<Class<? extends JceStruct>, String>();static{cmdMap.put(LogReq.class, "/api/xiaoyue/helper/log");}

    /**
     * 获取服务端接口地址
     **/
    public static String getServerInterface(Class<? extends JceStruct> cmd) {
        String url = "";
        // ConcurrentHashMap rejects a null key, so a null class returns "" instead.
        if (cmd != null) {
            url = cmdMap.get(cmd);
        }
        return url;
    }

    /**
     * 获取服务端域名
     */
    public static String getServerDomain() {
        // The grobot.server.domain system property, when set, wins. Otherwise release is used
        // only when the server key is not 1 and server debug is off; either switches to staging.
        String domain = System.getProperty("grobot.server.domain");
        if (domain != null) {
            return domain;
        }
        if (GRobotApplication.getInstance().getServerKey() != 1 && !TLog.isServerDebug()) {
            return "https://release.service.example";
        }
        return "https://staging.service.example";
    }

    /**
     * 根据输入jce 返回 完整的请求链接
     * @note 映射map中必须指定 具体的jce类在服务器端的url
     */
    public static String getApiInterface(List<JceStruct> list) {
        // Only the first element's class picks the endpoint. An empty list or a null first element
        // gets the bare domain.
        Class name = getApiInterfaceName(list);
        if(name != null){
            return getServerDomain() + getServerInterface(name);
        }
        return getServerDomain();
    }

    /**
     * 根据输入jce 获取jce类名
     */
    public static Class getApiInterfaceName(List<? extends JceStruct> list) {
        if (list != null && list.size() > 0) {
            JceStruct temp = list.get(0);
            if(temp != null){
                return temp.getClass();
            }
        }
        return null;
    }
}
