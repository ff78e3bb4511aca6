package com.tencent.grobot.network.access.http;

/**
 * Completion of one HTTP call: error 0 with the body, otherwise the HTTP status or a negative code.
 */
public interface NetCallback {
    void onFinish(int seq, int error, byte[] body);
}
