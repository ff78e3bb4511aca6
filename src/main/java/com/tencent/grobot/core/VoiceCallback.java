/*
 * Adds a speech-to-text result with its error code to service callbacks.
 */
package com.tencent.grobot.core;

public interface VoiceCallback extends IServiceCallback {
    void onSpeechToText(int errCode, String text);
}
