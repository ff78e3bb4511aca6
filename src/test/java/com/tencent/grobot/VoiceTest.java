/*
 * Tests XYVoiceModule, which records speech between start and stop and sends the recognised text
 * to the page as speechRecognized events. The grobot.voice.text system property sets the text the
 * recognition reports, and recognized() reads back every event the page's EventDispatcher got. A
 * second start, or a stop with no recording, is rejected. A non-zero endError ends a recording
 * with no event. Without RECORD_AUDIO permission nothing is recorded, and the page requests that
 * permission.
 */
package com.tencent.grobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VoiceTest extends GameTestBase {

    @After
    public void clearVoiceText() {
        // System properties outlive a test, so the text is cleared after each one.
        System.clearProperty("grobot.voice.text");
    }

    private static void hear(String text) {
        System.setProperty("grobot.voice.text", text);
    }

    private boolean start() {
        return callWithPromise("XYVoiceModule", "start").isResolved();
    }

    private boolean stop(int endError) {
        // The promise's state is read first. The 50 ms of main-looper time that follows lets work
        // posted to the main thread, such as delivering the result, run before recognized() looks.
        boolean resolved = callWithPromise("XYVoiceModule", "stop", endError).isResolved();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return resolved;
    }

    /** The speechRecognized events the page got, each as "errCode:text". */
    private List<String> recognized() {
        List<String> out = new ArrayList<>();
        EventDispatcher dispatcher = (EventDispatcher) engine.getModuleManager().getJavaScriptModule(EventDispatcher.class);
        for (Object[] event : dispatcher.getEvents()) {
            HippyMap params = (HippyMap) event[1];
            // An event with any other name fails the test here.
            assertEquals("speechRecognized", event[0]);
            out.add(params.getString("errCode") + ":" + params.getString("text"));
        }
        return out;
    }

    private void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void recognisedSpeechReachesThePage() {
        grantMicrophone();
        open(PARAMS);
        hear("hello there");
        assertTrue(start());
        assertTrue(stop(0));
        assertEquals(List.of("0:hello there"), recognized());
    }

    @Test
    public void recordingRulesAndCancel() {
        grantMicrophone();
        open(PARAMS);
        hear("dropped");
        assertTrue(start());
        // A second start while a recording is running is rejected.
        assertTrue(callWithPromise("XYVoiceModule", "start").isRejected());
        // endError 1 ends the recording without sending an event, but the stop itself still
        // resolves.
        assertTrue(stop(1));
        assertEquals(List.of(), recognized());
        // No recording is running now, so stop is rejected.
        assertTrue(callWithPromise("XYVoiceModule", "stop", 0).isRejected());

        hear("kept");
        assertTrue(start());
        assertTrue(stop(0));
        // Only "kept" appears, because the cancelled "dropped" text never reached the page.
        assertEquals(List.of("0:kept"), recognized());
    }

    @Test
    public void withoutMicrophonePermissionNothingIsRecorded() {
        open(PARAMS);
        hear("unheard");
        // The results are ignored. Without permission nothing is recorded, and the page asks the
        // system for RECORD_AUDIO.
        start();
        stop(0);
        assertEquals(List.of(), recognized());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(page).getLastRequestedPermission().requestedPermissions);
    }
}
