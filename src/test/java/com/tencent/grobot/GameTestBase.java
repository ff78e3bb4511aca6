package com.tencent.grobot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.grobot.gcloud.GRobot;
import com.tencent.grobot.nb.db.NBHelper;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.up.nbsdk.EnterManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowJNIManager;
import standin.ShadowVoiceEngine;

/**
 * Plays the game's side: opens the assistant through GRobot as a game does, and calls the page's
 * native modules through the page engine the container built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /** Ticket type 6 parameters (positive itopGameId). */
    protected static final String PARAMS = "{\"gameId\":\"100\",\"itopGameId\":1001,\"itopChannelId\":2,"
            + "\"itopOpenId\":\"open-1\",\"itopToken\":\"tok\",\"itopSigKey\":\"key\",\"roleId\":\"role-1\","
            + "\"appId\":\"app\",\"headerUrlStr\":\"\"}";

    protected Activity game;
    protected GRobotActivity page;
    protected HippyEngineContext engine;

    @Before
    public void resetGameSide() {
        // Static state lives as long as the test class loader; each test starts from a fresh game.
        ShadowJNIManager.reset();
        ShadowVoiceEngine.reset();
        NBHelper.instance = null;
    }

    /** A fresh GRobotApplication, as in a new process (its one-time init runs again). */
    protected static void newProcess() throws Exception {
        Field f = GRobotApplication.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected HippyEngineContext open(String params) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(new FrameLayout(game));
        GRobot.setActivity(game);
        GRobot.showNativeView(0, params, "https://cdn.example/page.zip", "md5");
        idle();
        page = Robolectric.buildActivity(GRobotActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        engine = EnterManager.getEngineContext();
        return engine;
    }

    /** A page's call of a native module method; the promise is appended when asked. */
    protected Object call(String module, String method, Object... args) {
        return engine.getModuleManager().callNativeMethod(module, method, args);
    }

    protected Promise callWithPromise(String module, String method, Object... args) {
        Promise promise = new Promise();
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = promise;
        call(module, method, all);
        return promise;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
