package com.tencent.grobot.core;

/**
 * Callback of a network request: the transport error code and the response body.
 */
public interface NetworkCallback extends IServiceCallback {
}
