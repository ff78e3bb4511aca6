/*
 * Service result callback: return code, message, optional extra values.
 */
package com.tencent.grobot.core;

public interface IServiceCallback {
    void onResult(int ret, String msg, Object... extra);
}
