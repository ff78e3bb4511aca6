/*
 * Exposes general bridge calls to Hippy script code: opening a photo browser, closing the main
 * view, reporting login and device details, returning the native version, logging and hiding the
 * soft keyboard. Methods read shared state from the GRobotApplication instance and static helpers,
 * post UI work to the main thread handler, and return values through the Promise the engine
 * supplies.
 */
package com.tencent.grobot.nb.modules;

import com.tencent.grobot.DeviceUtils;
import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.XYEnterManager;
import com.tencent.grobot.common.Debug;
import com.tencent.grobot.common.FuncUtils;
import com.tencent.grobot.common.HandlerUtils;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.ui.dialog.PhotoBrowsingDialog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.ArrayList;

@HippyNativeModule(name="XYCommonModule")
public class XYCommonModule extends HippyNativeModuleBase {
    private HippyEngineContext hippyContext;
    static final String CLASSNAME = "XYCommonModule";

    public XYCommonModule(HippyEngineContext context) {
        super(context);
        hippyContext = context;
    }

    @HippyMethod(name = "showImageBrowser")
    public void showImageBrowser(HippyMap hippyMap) {
        HippyArray images = hippyMap.getArray("images");
        final int pos = hippyMap.getInt("pos");

        if (images == null || images.size() == 0) {
            return;
        }
        // Converts the HippyArray into the ArrayList<String> the dialog takes; this final copy is
        // what the main-thread runnable captures.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.getString(i));
        }

        // The dialog is built and shown on the main thread because Android views must be created
        // and shown there.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                PhotoBrowsingDialog photoBrowsingDialog = new PhotoBrowsingDialog(GRobotApplication.self());
                photoBrowsingDialog.setCanceledOnTouchOutside(true);
                photoBrowsingDialog.setImagesAndShow(imageUrls, pos);
            }
        });
    }

    @HippyMethod(name = "closeCurrentPage")
    public void closeCurrentPage() {
        XYEnterManager.getInstance().closeMainView();
    }

    @HippyMethod(name = "getUserInfo")
    public void getUserInfo(Promise promise) {
        if(null == promise) {
            return;
        }

        HippyMap hippyMap = new HippyMap();
        GRobotApplication.LoginInfo loginInfo = GRobotApplication.getInstance().getLoginInfo();
        GRobotApplication.UserInfo userInfo = GRobotApplication.getInstance().getUserInfo();

        // Writes the current Unix time in seconds into the shared loginInfo, so this call changes
        // that object; the same value is sent as timestamp and, for type 6, included in the signed
        // string.
        loginInfo.timestamp = (int) (System.currentTimeMillis() / 1000);
        hippyMap.pushInt("paramsType", loginInfo.ticketType);
        hippyMap.pushString("appId", loginInfo.appId);
        hippyMap.pushInt("timestamp", loginInfo.timestamp);
        hippyMap.pushInt("enc", loginInfo.enc);
        hippyMap.pushInt("loginType", loginInfo.loginType);
        hippyMap.pushString("gameId", userInfo.gameId);

        // paramsType decides the credential fields: 3 sends sig, token and openId straight from
        // loginInfo, 6 sends the itop game and channel ids and a derived sig, and any other value
        // sends no sig or token.
        if(loginInfo.ticketType == 3) {
            hippyMap.pushString("sig", loginInfo.sig);
            hippyMap.pushString("token", loginInfo.token);
            hippyMap.pushString("openId", loginInfo.openId);
        } else if(loginInfo.ticketType == 6) {
            hippyMap.pushString("itopGameId", userInfo.itopGameId);
            hippyMap.pushInt("channelId", loginInfo.itopChannelId);
            hippyMap.pushString("openId", loginInfo.openId);

            // Concatenates the verify path and query (channel id, game id, fixed os and source,
            // ts), then a JSON body with the itop open id and token, then the sig key, with no
            // separators between these parts; the digest from FuncUtils.getStringMD5 becomes sig,
            // so any change to order or text changes it.
            String sigString = "/v2/auth/verify_login" +
                    "?channelid=" + loginInfo.itopChannelId +
                    "&gameid=" + userInfo.itopGameId +
                    "&os=4&source=0" +
                    "&ts=" + loginInfo.timestamp +
                    "{\"openid\":\"" + loginInfo.itopOpenId + "\",\"token\":\"" + loginInfo.itopToken + "\"}" +
                    loginInfo.itopSigKey;

            String itopSig = FuncUtils.getStringMD5(sigString);

            hippyMap.pushString("sig", itopSig);
            hippyMap.pushString("token", loginInfo.itopToken);
            hippyMap.pushString("openId", loginInfo.itopOpenId);
        }
        hippyMap.pushString("source", userInfo.source);
        hippyMap.pushString("partitionId", userInfo.partitionId);
        hippyMap.pushString("roleId", userInfo.roleId);
        hippyMap.pushInt("systemId", userInfo.systemId);
        hippyMap.pushInt("platId", userInfo.platId);
        hippyMap.pushInt("areaId", userInfo.areaId);
        hippyMap.pushInt("regionId", userInfo.regionId);
        hippyMap.pushString("gameCode", userInfo.gameCode);
        hippyMap.pushString("headUrl", userInfo.headUrlStr);
        hippyMap.pushString("userName", userInfo.userName);

        hippyMap.pushString("question", GRobotApplication.getInstance().getUserInfo().question);
        hippyMap.pushString("ext", GRobotApplication.getInstance().getUserInfo().ext);
        hippyMap.pushString("scene", GRobotApplication.getInstance().getUserInfo().scene);
        hippyMap.pushString("gcloudGameId",  FuncUtils.getGCloudGameId());
        hippyMap.pushString("phoneRelease", DeviceUtils.getSystemVersion());
        hippyMap.pushString("phoneBrand", DeviceUtils.getDeviceBrand());
        hippyMap.pushString("phoneModel", DeviceUtils.getSystemModel());

        if(promise != null) {
            promise.resolve(hippyMap);
        }

        TLog.d("getUserInfo", "userInfo resolved, paramsType = " + loginInfo.ticketType);
    }

    @HippyMethod(name = "getNativeVersion")
    public void getNativeVersion(Promise promise) {
        if(promise != null) {
            // Resolves with DeviceUtils.verName as it stands at call time; a null promise does
            // nothing.
            promise.resolve(DeviceUtils.verName);
        }
    }
    @HippyMethod(name = "log")
    public void log(HippyMap hippyMap) {
        // Forwards the script-side msg entry to TLog under the Weblog tag.
        String msg = hippyMap.getString("msg");
        TLog.d("Weblog", msg);
    }

    @HippyMethod(name = "debug")
    public void debug(String msg) {
        Debug.debug(msg);
    }

    @HippyMethod(name = "hideSoftkeyboard")
    public void hideSoftkeyboard() {
        TLog.d("JsCommonModule", "enter hideSoftkeyboard");
        FuncUtils.hideSoftkeyboard();
    }
}
