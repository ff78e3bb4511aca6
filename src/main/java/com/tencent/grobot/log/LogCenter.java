/*
 * Turns one JSON action string into a flat report record and passes it to the presenter service.
 * reportAction looks PresenterService up by name, parses the outer object and then the nested
 * event JSON, and merges in login and user data from GRobotApplication, fixed fields and
 * timestamps. It passes a one-element list to reportActionInfo, with a callback that ignores the
 * result. Any parse or lookup failure leaves the list empty, and then nothing is sent.
 */
package com.tencent.grobot.log;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.core.IServiceCallback;
import com.tencent.grobot.presenter.PresenterService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogCenter {

    /**
     * Receives the report result and ignores it.
     */
    private IServiceCallback callback = new IServiceCallback() {
        @Override
        public void onResult(int ret, String msg, Object... obj) {

        }
    };

    public void reportAction(String args) {
        PresenterService presenterService = (PresenterService) GRobotManager.getInstance().getServices(PresenterService.class.getSimpleName());
        if (presenterService != null) {
            List<String> param = new ArrayList<>();
            Date now = new Date();
            // Timestamp of the report, formatted in the device's default time zone.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sDate = sf.format(now);
            try {
                JSONObject jsonObject = new JSONObject(args);
                // The event field is itself a JSON string and is parsed again below. getString
                // throws if any of these keys is missing, and the catch then drops the whole
                // record.
                String eventInfo = jsonObject.getString("event");
                String sessionId = jsonObject.getString("sessionId");
                JSONObject paramObj = new JSONObject(eventInfo);
                String sModuleId = paramObj.getString("moduleId");
                String sClick = paramObj.getString("clickId");
                String sContent = paramObj.getString("content");
                String sExtension = paramObj.getString("extension");
                JSONObject obj = new JSONObject();
                obj.put("module_id", sModuleId);
                obj.put("click_id", sClick);
                obj.put("content", sContent);
                obj.put("extension", sExtension);
                obj.put("date_time", sDate);
                // log_id and user_id both carry the same openId. A null login or user info throws
                // here and is swallowed by the catch.
                obj.put("log_id", GRobotApplication.getInstance().getLoginInfo().itopOpenId);
                obj.put("user_id", GRobotApplication.getInstance().getLoginInfo().itopOpenId);
                obj.put("system_id", 1);
                // loginType 1 maps to wx; any other value reports qq.
                obj.put("user_type", GRobotApplication.getInstance().getLoginInfo().loginType == 1 ? "wx" : "qq");
                obj.put("source_id", "1");
                obj.put("game_id", GRobotApplication.getInstance().getUserInfo().gameId);
                obj.put("level_id", "2");
                // start_time and end_time are both the current time in epoch seconds, truncated;
                // for example 5999 ms becomes 5.
                obj.put("start_time", System.currentTimeMillis() / 1000);
                obj.put("end_time", System.currentTimeMillis() / 1000);
                obj.put("client_ip", "");
                obj.put("err_code", 0);
                obj.put("err_msg", "");
                obj.put("url", "");
                obj.put("session_id", sessionId);
                param.add(obj.toString());
            } catch (Exception e) {

            }
            // The list is non-empty only when the whole record was built, so bad input sends
            // nothing.
            if (param.size() > 0) {
                presenterService.reportActionInfo(param, callback);
            }
        }
    }
}
