/*
 * Exposes voice recording to Hippy JavaScript as a native module whose start and stop methods
 * resolve or reject a Promise. On first use, start fetches the voice service from the robot
 * manager and initialises it with the application and the user's open id. It then begins recording
 * with a shared static callback, sets the static recording flag and starts a background timer that
 * polls the service every 500 ms. stop clears the flag and ends recording with the caller's end
 * error code. When speech is recognised, the callback stops the poll timer and sends a
 * "speechRecognized" event to JavaScript through the engine context saved by the constructor.
 */
package com.tencent.grobot.nb.modules;

import com.tencent.grobot.GRobotApplication;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.core.GRobotManager;
import com.tencent.grobot.core.VoiceCallback;
import com.tencent.grobot.voice.VoiceService;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@HippyNativeModule(name = XYVoiceModule.CLASSNAME)
public class XYVoiceModule extends HippyNativeModuleBase {
    static final String CLASSNAME = "XYVoiceModule";

    /**
     * Static so the static callback can reach the event dispatcher; each newly built module
     * overwrites it with its own context.
     */
    private static HippyEngineContext hippyEngineContext = null;

    /**
     * Shared by all instances; set by start and cleared only by stop, not by a speech result.
     */
    static boolean isRecording = false;
    /**
     * Stays null until the first start, so a stop before any start takes the "voice Service not
     * ready" branch.
     */
    VoiceService voiceService = null;

    public XYVoiceModule(HippyEngineContext context) {
        super(context);
        XYVoiceModule.hippyEngineContext = context;
    }

    @HippyMethod(name = "start")
    public void start(Promise promise) {
        // A repeated start rejects with code "3" and leaves the running recording alone; with a
        // null promise this check is skipped.
        if (XYVoiceModule.isRecording && null != promise) {
            HippyMap map = new HippyMap();
            map.pushString("3", "now is recoding");
            promise.reject(map);
            TLog.d(CLASSNAME, "start error isRecording");
            return;
        }

        if (null == voiceService) {
            voiceService = (VoiceService)GRobotManager.getInstance().getServices(VoiceService.class.getSimpleName());
            voiceService.initVoice(GRobotApplication.self(), GRobotApplication.getInstance().getITopOpenId());
        }

        // The callback is static, so results from any instance are dispatched through the most
        // recently stored engine context.
        voiceService.startRecord(voiceCallback);
        XYVoiceModule.isRecording = true;
        poll();
        promise.resolve(null);
    }


    /**
     * Created on demand by poll and set back to null on shutdown, so the next poll builds a fresh
     * executor.
     */
    private static ScheduledExecutorService gvoicePollTimer = null;

    private void poll() {
        if (null == gvoicePollTimer) {
            gvoicePollTimer = Executors.newSingleThreadScheduledExecutor();
        }

        // The first poll runs at once and then every 500 ms; each call to poll schedules another
        // such task on the executor.
        gvoicePollTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                voiceService.pollService();
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private static void shutdownGvoiceTimer() {
        if (null != gvoicePollTimer) {
            gvoicePollTimer.shutdown();
            gvoicePollTimer = null;
        }
    }

    @HippyMethod(name = "stop")
    public void stop(int endError, Promise promise) {
        if (!XYVoiceModule.isRecording && null != promise) {
            HippyMap map = new HippyMap();
            map.pushString("2", "voice is not recoding");
            promise.reject(map);
            TLog.d(CLASSNAME, "stop error isRecording");
            return;
        }
        // The flag is cleared before the service is checked, so after a "not ready" rejection the
        // module counts as not recording.
        XYVoiceModule.isRecording = false;
        if (null != voiceService) {
            voiceService.stopRecord(endError);
            promise.resolve(null);
        } else {
            TLog.d(CLASSNAME, "voiceService null");
            HippyMap map = new HippyMap();
            map.pushString("1", "voice Service not ready");
            promise.reject(map);
            TLog.d(CLASSNAME, "stop error not ready");
        }
    }

    private static VoiceCallback voiceCallback = new VoiceCallback() {
        @Override
        public void onResult(int eventType, String result, Object... extra) {

        }

        @Override
        public void onSpeechToText(int errCode, String text) {
            // Polling stops as soon as a transcript arrives, but the recording flag stays set
            // until stop is called.
            XYVoiceModule.shutdownGvoiceTimer();

            // {'errCode':'...','text':'...','errMsg':''}
            HippyMap result = new HippyMap();
            result.pushString("errCode", String.valueOf(errCode));
            result.pushString("text", text);
            result.pushString("errMsg", "");
            EventDispatcher eventDispatcher = (EventDispatcher)XYVoiceModule.hippyEngineContext.getModuleManager().getJavaScriptModule(EventDispatcher.class);
            eventDispatcher.receiveNativeEvent("speechRecognized", result);
        }
    };
}
