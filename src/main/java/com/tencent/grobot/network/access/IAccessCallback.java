package com.tencent.grobot.network.access;

/**
 * Result of an enqueued request: errorCode 0 with the response body, otherwise an error code.
 */
public interface IAccessCallback {
    void onAccessResponse(int seq, int errorCode, AccessRequest request, byte[] response);
}
