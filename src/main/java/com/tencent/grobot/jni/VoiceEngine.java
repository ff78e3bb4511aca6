/*
 * Lazy singleton whose static native voice methods depend on the grobot library being loaded.
 */
package com.tencent.grobot.jni;

public class VoiceEngine {

    // use singleton mode.
    public static VoiceEngine sInstance = null;

    public static synchronized VoiceEngine getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceEngine();
            // Forces JNIManager's class initialization, which loads the library these natives
            // need; VoiceEngine has no loader of its own.
            JNIManager.getsInstance();
        }
        return sInstance;
    }

    public static native void enableGVoice();

    public static native void disableGVoice();

    public static native void handleActionAsync(String actionStr);

    public static native String handleActionSync(String actionStr);

    public static native boolean isGVoiceExist();
}
