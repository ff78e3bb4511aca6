/*
 * Covers opening the assistant from the game and closing it from either side. On open, it checks
 * what the container receives: the page activity, two extension packages, the module name, url,
 * version and entry parameters. It also checks what gets saved to preferences, that missing
 * parameters leave the page blank, and what a close tears down. Further tests check how preload
 * urls are formed, both directly and from lifecycle timers, and that a native action from the page
 * reaches the game.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.gcloud.GRobot;
import com.tencent.grobot.gcloud.GRobotLifecycleListener;
import com.tencent.grobot.nb.debug.DebugExtendPackage;
import com.tencent.grobot.nb.engine.XYExtendPackages;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.up.nbsdk.EnterManager;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ShadowJNIManager;
import standin.ShadowVoiceEngine;

public class OpenCloseTest extends GameTestBase {

    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void openHandsPageToContainer() throws Exception {
        // Clears the application singleton so its one-time init runs inside this test.
        newProcess();
        open(PARAMS);
        assertNotNull(engine);
        // The login secrets in the parameters stay out of the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Every log line is searched for the key name, so neither the key nor its value may
            // appear.
            assertFalse(item.msg, item.msg.contains("itopToken"));
        }
        assertSame(page, EnterManager.getActivity());
        assertEquals(2, EnterManager.getExtPackages().size());
        assertTrue(EnterManager.getExtPackages().get(0) instanceof XYExtendPackages);
        assertTrue(EnterManager.getExtPackages().get(1) instanceof DebugExtendPackage);
        assertEquals("GRobotSDK", EnterManager.getModuleName());
        assertEquals("https://sdk.example/native/pack/url", EnterManager.getUrl());
        assertEquals("2", EnterManager.getVersion());
        JSONObject entry = new JSONObject(EnterManager.getParams());
        assertEquals("100", entry.getString("gameId"));
        assertEquals("open-1", entry.getString("openId"));
        assertEquals("YOUR_APP_KEY", entry.getString("appKey"));
        // The native version and the gameId are joined by an underscore into this preferences
        // entry.
        assertEquals(DeviceUtils.verName + "_100", prefs("BuglySdkInfos").getString("ab2a76e3c4", null));
        // The raw parameter string is stored unchanged, which is what lets a later start reuse it.
        assertEquals(PARAMS, prefs("XIAOYUE_PREF").getString("XIAOYUE_PREF_GAME_PARAMETERS", null));
        // The voice engine's Java side got the contexts.
        assertSame(page, GCloudVoiceEngine.getInstance().getActivity());
        assertSame(page.getApplicationContext(), GCloudVoiceEngine.getInstance().getContext());

        // A later start with an empty string reuses the kept parameters.
        newProcess();
        // After a fresh process, an empty string falls back to the stored parameters, so the
        // account id is still open-1_role-1.
        GRobotApplication.getInstance().init(page, "");
        assertEquals("open-1_role-1", GRobotApplication.getInstance().getAccountId());

        // Of 0, 1 and 2, only 1 counts as UE4.
        assertTrue(GRobot.isUe4(1));
        assertFalse(GRobot.isUe4(0));
        assertFalse(GRobot.isUe4(2));
    }

    @Test
    public void missingEmptyOrNullParametersLeavePageBlank() {
        HippyEngineContext before = EnterManager.getEngineContext();
        for (String params : new String[]{null, "", "null"}) {
            // Null, empty and the text "null" all leave the engine context as it was. The
            // container never receives this page, yet the page stays open rather than finishing.
            assertSame(before, open(params));
            assertNotSame(page, EnterManager.getActivity());
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void closeFromGameOrPageTearsDown() {
        // Both close paths must give the same teardown. The shadows are reset on each round
        // because the close count is checked for exactly 1.
        for (boolean fromPage : new boolean[]{false, true}) {
            ShadowJNIManager.reset();
            ShadowVoiceEngine.reset();
            open(PARAMS);
            GRobotManager services = GRobotManager.getInstance();
            if (fromPage) {
                call("XYCommonModule", "closeCurrentPage");
            } else {
                GRobot.closeNativeView();
                idle();
            }
            assertTrue(page.isFinishing());
            assertNull(EnterManager.getEngineContext());
            // Exactly one close report reaches the native side for each close.
            assertEquals(1, ShadowJNIManager.reportCloseCount.get());
            assertFalse(ShadowVoiceEngine.enabled);
            // Closing replaces the GRobotManager singleton, so a later open starts with new
            // services.
            assertNotSame(services, GRobotManager.getInstance());
        }
    }

    @Test
    public void preloadDirectAndDelayedByLifecycle() {
        GRobot.preloadPackage("https://cdn.example/p.zip?v=1", "abc");
        // The md5 is appended as pack_md5 after "&", since this url already has a query.
        String url = "https://cdn.example/p.zip?v=1&pack_md5=abc";
        assertEquals(url, EnterManager.getPreloadUrl());
        GRobot.preloadPackage("", "abc");
        GRobot.preloadPackage("https://cdn.example/q.zip", "");
        // An empty url or an empty md5 is ignored, and the previous preload url stays.
        assertEquals(url, EnterManager.getPreloadUrl());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(new FrameLayout(game));
        GRobotLifecycleListener observer = new GRobotLifecycleListener();
        try {
            System.setProperty("grobot.package.url", "https://cdn.example/c.zip");
            System.setProperty("grobot.package.md5", "m1");
            observer.onCreate(game, null);
            // onCreate schedules the preload about 5000 ms ahead. At 4990 ms the old url still
            // stands; at 5000 ms the url and md5 from the properties are used, joined with "&"
            // even though that url has no query.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4990));
            assertEquals(url, EnterManager.getPreloadUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertEquals("https://cdn.example/c.zip&pack_md5=m1", EnterManager.getPreloadUrl());

            System.setProperty("grobot.package.md5", "m2");
            observer.onResume();
            // onResume reads the md5 again and schedules a preload about 3000 ms ahead, so m2
            // replaces m1 only at the 3000 ms mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2990));
            assertEquals("https://cdn.example/c.zip&pack_md5=m1", EnterManager.getPreloadUrl());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertEquals("https://cdn.example/c.zip&pack_md5=m2", EnterManager.getPreloadUrl());
        } finally {
            // Clearing the properties keeps them from leaking into other tests in the same JVM.
            System.clearProperty("grobot.package.url");
            System.clearProperty("grobot.package.md5");
        }
    }

    @Test
    public void pageNativeActionReachesGame() {
        open(PARAMS);
        EnterManager.callNativeAction("grobot://action?name=shop");
        idle();
        // After a main-looper pass, the url reaches the game's native callback unchanged.
        assertEquals(Collections.singletonList("grobot://action?name=shop"), ShadowJNIManager.urlCallbacks);
    }
}
