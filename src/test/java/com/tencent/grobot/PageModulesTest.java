/*
 * Calls the page's native modules as the page would, and checks the results. It covers the signed
 * login info for both ticket types, permission checks and requests, screen and density info, page
 * logging, debug messages and hiding the soft keyboard. Most calls end with a Promise; resolved
 * fails unless the promise has already settled, then casts its result to a map.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PageModulesTest extends GameTestBase {

    private HippyMap resolved(String module, String method, Object... args) {
        Promise p = callWithPromise(module, method, args);
        assertTrue(p.isResolved());
        return (HippyMap) p.getResult();
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads the positive BigInteger to 32 hex digits, so leading zeros of the digest are
        // kept.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void pageReadsSignedItopLoginAndVersion() throws Exception {
        open(PARAMS);
        HippyMap info = resolved("XYCommonModule", "getUserInfo");
        int ts = info.getInt("timestamp");
        // The timestamp is in seconds; 60 s of slack covers the time the test takes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ts) < 60);
        assertEquals(6, info.getInt("paramsType"));
        assertEquals("1001", info.getString("itopGameId"));
        assertEquals(2, info.getInt("channelId"));
        assertEquals("open-1", info.getString("openId"));
        assertEquals("tok", info.getString("token"));
        // The expected sig is the MD5 of three parts in a row: the verify path with channelid,
        // gameid, os=4, source=0 and ts; then the JSON body with openid and token; then the
        // itopSigKey from the parameters.
        assertEquals(md5("/v2/auth/verify_login?channelid=2&gameid=1001&os=4&source=0&ts=" + ts
                + "{\"openid\":\"open-1\",\"token\":\"tok\"}key"), info.getString("sig"));
        assertEquals("role-1", info.getString("roleId"));
        // The version module returns its result directly, not as a map.
        assertEquals(DeviceUtils.verName, callWithPromise("XYCommonModule", "getNativeVersion").getResult());
    }

    @Test
    public void loginWithoutItopGameIdIsType3() {
        open("{\"gameId\":\"100\",\"itopOpenId\":\"open-1\",\"itopToken\":\"tok\",\"accessToken\":\"acc\","
                + "\"sig\":\"game-sig\",\"loginType\":2}");
        HippyMap info = resolved("XYCommonModule", "getUserInfo");
        // Without itopGameId, the type is 3 and the token is itopToken rather than accessToken.
        // The game's own sig is passed through, and loginType 2 is kept.
        assertEquals(3, info.getInt("paramsType"));
        assertEquals("tok", info.getString("token"));
        assertEquals("game-sig", info.getString("sig"));
        assertEquals("open-1", info.getString("openId"));
        assertEquals(2, info.getInt("loginType"));
    }

    @Test
    public void permissionStateAndRequests() {
        open(PARAMS);
        // checkState 1 follows the storage permission and 2 the microphone. The result is 0 when
        // the permission is not granted and 1 when it is, and granting one leaves the other
        // unchanged.
        assertEquals(0, callWithPromise("XYPermissionModule", "checkState", 1).getResult());
        assertEquals(0, callWithPromise("XYPermissionModule", "checkState", 2).getResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, callWithPromise("XYPermissionModule", "checkState", 1).getResult());
        assertEquals(0, callWithPromise("XYPermissionModule", "checkState", 2).getResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(1, callWithPromise("XYPermissionModule", "checkState", 2).getResult());

        // A request settles once, after it has gone out.
        Promise photo = callWithPromise("XYPermissionModule", "requestPermission", 1);
        // The request is posted rather than made during the call. Until the looper runs, nothing
        // has been requested and the promise is still open.
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertFalse(photo.isResolved());
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, photo.getResult());
        // In requestPermission, 0 asks for the microphone, while checkState uses 2 for it; in
        // both, 1 is storage.
        Promise microphone = callWithPromise("XYPermissionModule", "requestPermission", 0);
        assertFalse(microphone.isResolved());
        idle();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, microphone.getResult());
    }

    @Test
    public void screenInfo() {
        // A 640x360 dp landscape screen at xxhdpi, density 3, gives 1920x1080 pixels.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xxhdpi");
        ShadowBuild.setBrand(" Acme ");
        ShadowBuild.setModel("Rocket 1");
        open(PARAMS);
        assertEquals(3.0, resolved("XYDeviceModule", "getAndroidDensity").get("density"));
        HippyMap screen = resolved("XYDeviceModule", "getScreenInfo");
        // The brand " Acme " comes back trimmed and upper-cased; the model comes back as set.
        assertEquals("ACME", screen.getString("brand"));
        assertEquals("Rocket 1", screen.getString("model"));
        assertTrue(screen.getBoolean("isFullScreen"));
        assertFalse(screen.getBoolean("isNotchScreen"));
        assertEquals(0, screen.getInt("notchSize"));
        assertEquals(1920, screen.getInt("totalWidth"));
        assertEquals(1080, screen.getInt("totalHeight"));
        assertEquals(3.0, screen.get("density"));
    }

    @Test
    public void pageLogDebugAndKeyboard() {
        open(PARAMS);
        HippyMap msg = new HippyMap();
        msg.pushString("msg", "from page");
        call("XYCommonModule", "log", msg);
        // log writes the msg entry of the map under the tag "Weblog".
        assertEquals("from page", ShadowLog.getLogsForTag("Weblog").get(0).msg);
        call("XYCommonModule", "debug", "quiet");
        idle();
        assertEquals("quiet", ShadowLog.getLogsForTag("Debug").get(0).msg);
        // Without debugLog, debug only logs under "Debug" and shows no toast.
        assertNull(ShadowToast.getLatestToast());

        InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(page.getWindow().getDecorView(), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        call("XYCommonModule", "hideSoftkeyboard");
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Putting "debugLog":1 first in the parameters makes debug also show its text as a toast.
        open(PARAMS.replace("{", "{\"debugLog\":1,"));
        call("XYCommonModule", "debug", "shown");
        idle();
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }
}
