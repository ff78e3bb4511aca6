/*
 * Checks how GameParameters reads the game's JSON string, how GRobotApplication.init turns that
 * string into the account id, tip suffix, server key, debug flag and login ticket, and how the
 * intro flag is stored. Each test runs on the GameTestBase setup, so the shared static state is
 * reset first.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameParametersTest extends GameTestBase {

    @Test
    public void parsingRules() {
        // Types are converted both ways: the numeric gameId 100 reads as the string "100" and the
        // string platId "12" as the int 12. The question is trimmed, openNB 1 turns debugNB on,
        // and a JSON null roleId becomes "".
        GameParameters p = new GameParameters("{\"gameId\":100,\"platId\":\"12\",\"appId\":\"app\","
                + "\"timeStamp\":\"t\",\"question\":\"  hi \",\"openNB\":1,\"roleId\":null}");
        assertEquals("100", p.gameId);
        assertEquals(12, p.platId);
        assertEquals("app", p.appid);
        assertEquals("t", p.timestamp);
        assertEquals("hi", p.getQuestion());
        assertTrue(p.debugNB);
        assertEquals("", p.roleId);
        // Only openNB equal to 1 enables debugNB; 2 leaves it off.
        assertFalse(new GameParameters("{\"openNB\":2}").debugNB);

        // A wrong-typed key stops parsing: fields before it are kept, later ones stay default.
        p = new GameParameters("{\"gameId\":\"g\",\"platId\":\"x\",\"areaId\":3}");
        assertEquals("g", p.gameId);
        assertEquals(0, p.platId);
        assertEquals(0, p.areaId);

        // Text that is not JSON keeps every default, including the source "xy_sdk" and an empty
        // question.
        p = new GameParameters("not json");
        assertEquals("", p.gameId);
        assertEquals("xy_sdk", p.source);
        assertEquals("", p.getQuestion());
    }

    @Test
    public void applicationGettersAndLoginTicket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GRobotApplication app = GRobotApplication.getInstance();
        app.init(activity, "{\"gameId\":\"100\",\"itopOpenId\":\"o\",\"roleId\":\"r\",\"debug\":2,\"debugLog\":1,"
                + "\"itopGameId\":5,\"accessToken\":\"acc\",\"itopToken\":\"itok\",\"loginType\":2,\"enc\":1}");
        // The account id joins itopOpenId and roleId with an underscore, "o" and "r" giving "o_r".
        // The tip suffix is built from gameId, source and openId.
        assertEquals("o_r", app.getAccountId());
        assertEquals("gameId=100&source=xy_sdk&openId=o", app.getTipSuffix());
        assertEquals(2, app.getServerKey());
        assertTrue(app.isDebug());
        GRobotApplication.LoginInfo login = app.getLoginInfo();
        // A positive itopGameId selects ticket type 6, with accessToken as the token, and
        // loginType then reads 0 although 2 was passed.
        assertEquals(6, login.ticketType);
        assertEquals("acc", login.token);
        assertEquals("itok", login.itopToken);
        assertEquals(0, login.loginType);

        // No itopGameId (and none in the manifest): ticket type 3, whose token is the itop token.
        app.init(activity, "{\"debugLog\":2,\"accessToken\":\"acc\",\"itopToken\":\"itok\",\"loginType\":2,\"enc\":1}");
        // With debugLog 2 and no debug key, isDebug is false.
        assertFalse(app.isDebug());
        login = app.getLoginInfo();
        assertEquals(3, login.ticketType);
        assertEquals("itok", login.token);
        assertEquals(2, login.loginType);
        assertEquals(1, login.enc);
    }

    @Test
    public void introStatusIsKeptInPreferences() {
        Context ctx = RuntimeEnvironment.getApplication();
        GRobotApplication app = GRobotApplication.getInstance();
        assertFalse(app.getIntroStatus(ctx, "intro", false));
        app.setIntroStatus(ctx, "intro", true);
        assertTrue(app.getIntroStatus(ctx, "intro", false));
        // The flag is written under the same key into the "XIAOYUE_PREF" shared preferences.
        assertTrue(ctx.getSharedPreferences("XIAOYUE_PREF", Context.MODE_PRIVATE).getBoolean("intro", false));
        // A null context skips the preferences and returns the given default, here true.
        assertTrue(app.getIntroStatus(null, "intro", true));
    }
}
