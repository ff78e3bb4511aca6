/*
 * Process-wide singleton that holds the game's launch parameters, the contexts the SDK runs in,
 * and the login and user records derived from those parameters. init parses the JSON string, or
 * falls back to the last one stored in shared preferences, and builds GameParameters and then
 * LoginInfo and UserInfo from it. On its first successful call it also sets up crash-report
 * settings, the X5 web environment and the voice service. self() gives other code a context,
 * preferring the one set by setCurrContext over the root context from init. Most getters return an
 * empty or default value while no parameters have been parsed.
 */
package com.tencent.grobot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.grobot.common.FuncUtils;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.voice.VoiceService;
import com.tencent.smtt.sdk.QbSdk;

public class GRobotApplication {

    private boolean hasBackground = false;
    private boolean hasInit = false;
    /**
     * setBackground keeps this as the inverse of hasBackground. It is public, so other code reads
     * it directly.
     */
    public boolean hasShowMainView = false;
    private Context rootContext;    //小悦根节点 (负责传值以及维护小悦sdk)
    /**
     * Context that is showing the SDK UI. GRobotActivity sets it and XYEnterManager.closeMainView
     * clears it, after which self() falls back to rootContext.
     */
    private Context currContext;

    static VoiceService voiceService = null;
    private static final String PREFERENCE_NAME = "XIAOYUE_PREF";
    /**
     * Key under which the last non-empty parameter string is stored, so a later init with an empty
     * string can reuse it.
     */
    private static final String GAME_PARAMETERS_KEY = "XIAOYUE_PREF_GAME_PARAMETERS";

    /**
     * GRobotApplication单例
     */
    private static volatile GRobotApplication instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static GRobotApplication getInstance() {
        if (instance == null) {
            synchronized (GRobotApplication.class) {
                if (instance == null) {
                    instance = new GRobotApplication();
                }
            }
        }
        return instance;
    }

    private GRobotApplication() {
        hasBackground = false;
    }

    /**
     * GRobot初始化，解析参数并在首次调用时初始化各组件
     **/
    public void init(Context context, String parameters) {
        // rootContext is set before parsing because parseGameParameters reads and writes
        // preferences through it.
        rootContext = context;
        parseGameParameters(parameters);
        // Parameters are re-parsed on every call, but these components start only on the first
        // call. If one of them throws, hasInit stays false and the next init tries them again.
        if (!hasInit) {
            initSharedBugly(context);
            initTBS(context);
            // The cast requires context to be an Activity; GRobotActivity passes itself.
            FuncUtils.gVoiceInitInvoke(context.getApplicationContext(), (Activity) context);
            if (voiceService == null) {
                voiceService = (VoiceService) GRobotManager.getInstance().getServices(VoiceService.class.getSimpleName());
                voiceService.initVoice(self(), getInstance().getITopOpenId());
            }
        }
        hasInit = true;
    }


    /**
     * Returns null until getInstance has been called. After that it returns the current context if
     * one is set, otherwise the root context from init.
     */
    public static Context self() {
        if (instance != null) {
            if (instance.currContext != null) {
                return instance.currContext;
            }
            return instance.rootContext;
        }
        return null;
    }
    public void setCurrContext(Context context) {
        instance.currContext = context;
    }

    public Context getCurrContext() {
        return instance.currContext;
    }

    public boolean isBackground() {
        return hasBackground;
    }

    public void setBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
        this.hasShowMainView = !hasBackground;
    }

    /**
     * Writes the app version joined to the game id, for example "1.2_34", into a separate
     * preferences file under a fixed key. It reads gameParam, so it must run after
     * parseGameParameters, as it does in init.
     */
    public void initSharedBugly(Context context) {
        if (context == null) {
            return;
        }

        Context appContext = context;
        if (context instanceof Activity) {
            appContext = ((Activity) context).getApplication();
        }
        SharedPreferences bugly_settings = appContext.getSharedPreferences("BuglySdkInfos", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = bugly_settings.edit();
        editor.putString("ab2a76e3c4", DeviceUtils.verName + "_" + String.valueOf(gameParam.gameId));
        // commit writes synchronously, unlike the apply calls used elsewhere in this class.
        editor.commit();
    }

    /**
     * Passes the application rather than the activity to QbSdk.initX5Environment. Both completion
     * callbacks are empty, so init neither waits for nor reacts to the engine becoming ready.
     */
    public void initTBS(Context context) {
        Context appContext = context;
        if (context instanceof Activity) {
            appContext = ((Activity) context).getApplication();
        }

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(appContext, cb);
    }

    private GameParameters gameParam;

    /**
     * A non-empty string is saved and used, and an empty one is replaced by the saved string. If
     * both are empty the method returns early, leaving gameParam, loginInfo and userInfo as they
     * were (null on the first run).
     */
    private void parseGameParameters(String parameters) {
        if (TextUtils.isEmpty(parameters)) {
            parameters = getSharedParam(rootContext, GAME_PARAMETERS_KEY, "");
        } else {
            setSharedParam(rootContext, GAME_PARAMETERS_KEY, parameters);
        }
        if (TextUtils.isEmpty(parameters)) {
            return;
        }

        gameParam = new GameParameters(parameters);

        try {
            // An itopGameId of 0 is filled from the XYGameId integer in the manifest meta-data,
            // which again gives 0 if absent. A missing metaData bundle throws, and the exception
            // is only printed.
            if (gameParam.itopGameId == 0 && self() != null) {
                Context context = GRobotApplication.self();
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                gameParam.itopGameId = appInfo.metaData.getInt("XYGameId", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both records are rebuilt from the new gameParam, so they must come after the itopGameId
        // fallback above.
        initLoginInfo();
        initUserInfo();
    }

    public GameParameters getGameParam() {
        return gameParam;
    }

    public String getITopOpenId() {
        return gameParam != null ? gameParam.itopOpenId : "";
    }

    public String getRoleId() {
        return gameParam != null ? gameParam.roleId : "";
    }

    public String getTipSuffix() {
        if (gameParam == null) {
            return "";
        } else {
            // For example, gameId "12", source "xy_sdk" and openId "abc" give
            // "gameId=12&source=xy_sdk&openId=abc". The values are not URL-encoded.
            return "gameId=" + gameParam.gameId + "&source=" + gameParam.source + "&openId=" + gameParam.itopOpenId;
        }
    }

    public int getServerKey() {
        if (gameParam == null) {
            return 0;
        } else {
            return gameParam.debug;
        }
    }

    public boolean isDebug() {
        if (gameParam == null) {
            return false;
        } else {
            return gameParam.debugLog == 1;
        }
    }


    public String getInitQuestion() {
        return gameParam != null ? gameParam.getQuestion() : "";
    }

    public String getHeaderUrlStr() {
        return gameParam != null ? gameParam.headerUrlStr : "";
    }

    private String getSharedParam(Context cxt, String key, String defValue) {
        if (cxt == null) {
            // Returns null rather than defValue when there is no context; parseGameParameters
            // treats that the same as an empty string.
            return null;
        }
        SharedPreferences sp = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString(key, defValue);
        }
        return defValue;
    }

    private void setSharedParam(Context cxt, String key, String value) {
        if (cxt == null) {
            return;
        }
        SharedPreferences sp = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getIntroStatus(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        }
        return defValue;
    }

    public void setIntroStatus(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public String getAccountId() {
        if (gameParam == null) {
            return "unkonwn";
        } else {
            //openid+"_"+roleid
            return gameParam.itopOpenId + "_" + gameParam.roleId;
        }
    }

    public class LoginInfo {
        public int ticketType;           //登录票据类型
        public int timestamp;
        public String appId;
        public String openId;
        public String token;
        public String sig;
        public int loginType;           //登录方式
        public int enc;
        public String itopOpenId;        //ITOP登录OpenId
        public String itopToken;         //ITOP登录Token
        public String itopSig;
        public String itopSigKey;
        public int itopChannelId;
    }

    private LoginInfo loginInfo;

    public void initLoginInfo() {
        loginInfo = new LoginInfo();
        if (gameParam != null) {
            // Ticket type is 6 when an itop game id is known (from the parameters or the
            // manifest), otherwise 3. For example, itopGameId 0 gives 3 and takes the else branch
            // below.
            loginInfo.ticketType = gameParam.itopGameId > 0 ? 6 : 3;
            loginInfo.appId = gameParam.appid;
            loginInfo.token = gameParam.accessToken;
            loginInfo.sig = gameParam.sig;
            loginInfo.openId = gameParam.itopOpenId;

            // Type 6 copies the itop token, channel, open id and sig key. Type 3 instead puts
            // itopToken into token and copies the login type and enc.
            if (loginInfo.ticketType == 6) {
                loginInfo.itopToken = gameParam.itopToken;
                loginInfo.itopChannelId = gameParam.itopChannelId;
                loginInfo.itopOpenId = gameParam.itopOpenId;
                loginInfo.itopSigKey = gameParam.itopSigKey;
            } else {
                loginInfo.token = gameParam.itopToken;
                loginInfo.loginType = gameParam.loginType;
                loginInfo.enc = gameParam.enc;
            }
        }
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Player identity and session data copied from gameParam by initUserInfo. source, systemId and
     * regionId are not copied and keep their defaults.
     */
    public class UserInfo {
        public String gameCode;         //游戏的标示
        public String partitionId;      //游戏分区Id
        public String roleId;           //玩家游戏内角色ID
        public String userName;         //玩家游戏内昵称
        public String gameId;           //游戏ID
        public int areaId;              //用户大区ID
        public int platId;              //用户平台ID
        public String source = "xy_sdk";           //来源
        public int systemId = 1;        //系统id
        public int regionId = 1;
        public String headUrlStr;       //头像的地址
        public String question;         //玩家原始输入
        public String itopGameId;       //itop游戏Id
        public String ext;              // 渠道外部透传信息
        public String scene;            //（选填）游戏场景
    }

    private UserInfo userInfo;

    public void initUserInfo() {
        userInfo = new UserInfo();
        if (gameParam != null) {
            // The integer id is stored as text, so 0 becomes "0".
            userInfo.itopGameId = String.valueOf(gameParam.itopGameId);
            userInfo.gameId = gameParam.gameId;
            userInfo.partitionId = gameParam.partitionId;
            userInfo.roleId = gameParam.roleId;
            userInfo.platId = gameParam.platId;
            userInfo.areaId = gameParam.areaId;
            userInfo.headUrlStr = gameParam.headerUrlStr;
            userInfo.userName = gameParam.userName;
            userInfo.gameCode = gameParam.gameCode;
            userInfo.question = gameParam.question;
            userInfo.ext = gameParam.ext;
            userInfo.scene = gameParam.scene;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * XYEnterManager.showMainView sets this through setStartTime, and calculateTime logs the
     * milliseconds elapsed since then.
     */
    public long start_time = 0;

    public void setStartTime() {
        start_time = System.currentTimeMillis();
    }

    public void calculateTime() {
        // If setStartTime was never called, start_time is 0 and the logged value is the current
        // epoch time in milliseconds.
        long now_time = System.currentTimeMillis();
        Log.d("启动时间", "启动耗时" + (now_time - start_time) + "毫秒");
    }


}
