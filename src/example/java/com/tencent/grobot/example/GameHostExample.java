/*
 * Drives one assistant session end to end under Robolectric. A bare game activity is set up and
 * given the host's lifecycle onCreate, then GRobot.showNativeView opens the page and the main
 * looper is idled so the started intent can be read back. That intent builds GRobotActivity, whose
 * page settings are printed from EnterManager. A native action and closeNativeView follow, and a
 * second idle runs the close before the final state and the ShadowJNIManager counters are printed.
 */
package com.tencent.grobot.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.grobot.GRobotActivity;
import com.tencent.grobot.gcloud.GRobot;
import com.tencent.grobot.gcloud.GRobotLifecycleListener;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.up.nbsdk.EnterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowJNIManager;

/**
 * The start: plays the game that embeds the SDK, under Robolectric. Parameters come from
 * -Dgrobot.params (JSON), or the sample below.
 * Run: mvn -q test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    private static final String SAMPLE_PARAMS = "{\"gameId\":\"100\",\"itopGameId\":1001,\"itopOpenId\":\"player-1\","
            + "\"itopToken\":\"token-1\",\"roleId\":\"role-1\",\"userName\":\"Player One\"}";

    @Test
    public void play() {
        // The JSON from -Dgrobot.params wins; without that property SAMPLE_PARAMS is used.
        String params = System.getProperty("grobot.params", SAMPLE_PARAMS);

        // The game's own activity, with the game plugin host's lifecycle call.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(new FrameLayout(game));
        new GRobotLifecycleListener().onCreate(game, null);

        // The game opens the assistant.
        GRobot.showNativeView(0, params, "https://cdn.example/grobot/page.zip", "0123456789abcdef");
        // Runs the work posted to the main looper. getNextStartedActivity returns null when
        // nothing was started, and sent.getComponent() would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(game).getNextStartedActivity();
        System.out.println("game started: " + sent.getComponent().getClassName());
        // Building the page from the very intent the game sent hands it the same extras.
        GRobotActivity page = Robolectric.buildActivity(GRobotActivity.class, sent).setup().get();

        System.out.println("page container shows:");
        System.out.println("  url          = " + EnterManager.getUrl());
        System.out.println("  entry params = " + EnterManager.getParams());
        System.out.println("  version      = " + EnterManager.getVersion());
        System.out.println("  module name  = " + EnterManager.getModuleName());
        for (HippyAPIProvider provider : EnterManager.getExtPackages()) {
            System.out.println("  package      = " + provider.getClass().getName());
        }

        // A native action sent by the page, then the game closes the assistant.
        EnterManager.callNativeAction("grobot://action?name=openShop");
        GRobot.closeNativeView();
        // Idles again so the close work posted to the main thread has run before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("closed: activity finishing = " + page.isFinishing()
                + ", page engine = " + EnterManager.getEngineContext());
        System.out.println("game received: url callbacks = " + ShadowJNIManager.urlCallbacks
                + ", close reports = " + ShadowJNIManager.reportCloseCount);
    }
}
