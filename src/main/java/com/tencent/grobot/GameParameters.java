/*
 * Holds the game's launch parameters. Each field is filled from a JSON object string, and a field
 * keeps its default when its key is missing or JSON null. GRobotApplication builds one for each
 * non-empty parameter string and derives its login and user records from these fields.
 */
package com.tencent.grobot;

import android.text.TextUtils;

import org.json.JSONObject;

public class GameParameters {
    /*
    	通用参数,不同游戏可能有不同组合参数
     */
    //内部游戏Id(xyapi)
    public String gameId = "";
    //来源
    public String source = "xy_sdk";
    //系统id
    public int systemId = 1;
    //用户平台ID
    public int platId = 0;
    //用户大区ID
    public int areaId = 0;
    public int regionId = 1;
    //游戏分区Id
    public String partitionId = "";
    //玩家游戏内角色ID
    public String roleId = "";
    //签名
    public String sig = "";
    public String appid = "";
    //时间戳
    public String timestamp = "";
    //验签整串
    public String msdkEncodeParam = "";
    //头像的地址
    public String headerUrlStr = "";
    //玩家游戏内昵称
    public String userName = "";
    //玩家原始输入
    public String question = "";
    public int enc = 0;

    //Access Token
    public String accessToken = "";
    public int loginType = 0;

    //游戏code
    public String gameCode = "";

    /*
    	小悦参数
     */
    //服务器环境
    public int debug = 0;
    //android 是否开启调试
    public int debugLog = 0;

    /**
     * Copied into LoginInfo only when the ticket type is 6, that is, when itopGameId ends up above
     * 0.
     */
    public int itopChannelId = 0;
    //itop游戏Id
    public int itopGameId = 0;
    //圈内加密密钥
    public String itopSigKey = "";
    //圈内OpenId
    public String itopOpenId = "";
    //圈内Token
    public String itopToken = "";

    //是否开启调试NB
    public boolean debugNB = false;

    // 渠道外部透传信息
    public String ext = "";
    //（选填）游戏场景
    public String scene = "";

    /**
     * Parsing stops at the first error, which is only printed; fields read before it keep their
     * parsed values and the rest keep their defaults. For example, a non-numeric "platId" throws,
     * so gameId is set but areaId and every later key are not, and invalid JSON leaves every field
     * at its default. The constructor never reads source, systemId or regionId.
     */
    public GameParameters(String parameters) {
        try {
            JSONObject jsonParameter = new JSONObject(parameters);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the default.
            if (!jsonParameter.isNull("gameId")) {
                gameId = jsonParameter.getString("gameId");
            }
            if (!jsonParameter.isNull("platId")) {
                platId = jsonParameter.getInt("platId");
            }
            if (!jsonParameter.isNull("areaId")) {
                areaId = jsonParameter.getInt("areaId");
            }
            if (!jsonParameter.isNull("partitionId")) {
                partitionId = jsonParameter.getString("partitionId");
            }
            if (!jsonParameter.isNull("roleId")) {
                roleId = jsonParameter.getString("roleId");
            }
            if (!jsonParameter.isNull("sig")) {
                sig = jsonParameter.getString("sig");
            }
            // Some JSON key names differ from their field names: "appId" goes to appid and
            // "timeStamp" goes to timestamp.
            if (!jsonParameter.isNull("appId")) {
                appid = jsonParameter.getString("appId");
            }
            if (!jsonParameter.isNull("timeStamp")) {
                timestamp = jsonParameter.getString("timeStamp");
            }
            if (!jsonParameter.isNull("msdkEncodeParam")) {
                msdkEncodeParam = jsonParameter.getString("msdkEncodeParam");
            }
            if (!jsonParameter.isNull("headerUrlStr")) {
                headerUrlStr = jsonParameter.getString("headerUrlStr");
            }
            if (!jsonParameter.isNull("question")) {
                question = jsonParameter.getString("question");
            }
            if (!jsonParameter.isNull("enc")) {
                enc = jsonParameter.getInt("enc");
            }
            if (!jsonParameter.isNull("loginType")) {
                loginType = jsonParameter.getInt("loginType");
            }
            if (!jsonParameter.isNull("accessToken")) {
                accessToken = jsonParameter.getString("accessToken");
            }
            if (!jsonParameter.isNull("gameCode")) {
                gameCode = jsonParameter.getString("gameCode");
            }
            if (!jsonParameter.isNull("debug")) {
                debug = jsonParameter.getInt("debug");
            }
            if (!jsonParameter.isNull("debugLog")) {
                debugLog = jsonParameter.getInt("debugLog");
            }
            if (!jsonParameter.isNull("itopGameId")) {
                itopGameId = jsonParameter.getInt("itopGameId");
            }
            if (!jsonParameter.isNull("itopChannelId")) {
                itopChannelId = jsonParameter.getInt("itopChannelId");
            }
            if (!jsonParameter.isNull("itopSigKey")) {
                itopSigKey = jsonParameter.getString("itopSigKey");
            }
            if (!jsonParameter.isNull("itopOpenId")) {
                itopOpenId = jsonParameter.getString("itopOpenId");
            }
            if (!jsonParameter.isNull("itopToken")) {
                itopToken = jsonParameter.getString("itopToken");
            }
            // Only the integer 1 turns debugNB on; any other number leaves it false.
            if (!jsonParameter.isNull("openNB")) {
                debugNB = jsonParameter.getInt("openNB") == 1;
            }
            if (!jsonParameter.isNull("ext")) {
                ext = jsonParameter.getString("ext");
            }
            if (!jsonParameter.isNull("scene")) {
                scene = jsonParameter.getString("scene");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the question with leading and trailing whitespace removed, so "  hi " becomes "hi".
     * A null or empty question gives "", and so does one made only of spaces, after trim.
     */
    public String getQuestion() {
        if (!TextUtils.isEmpty(this.question)) {
            return this.question.trim();
        } else {
            return "";
        }
    }

}
