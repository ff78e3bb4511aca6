/*
 * Adapts an HTTP connection stack to the access-client interface. Only enqueue does work: it
 * forwards the URL and request to the stack, then relays the stack's finish callback to the
 * caller. That callback carries the sequence number, error and body, plus the original request.
 * execute always returns null.
 */
package com.tencent.grobot.network.access.http;

import android.content.Context;

import com.tencent.grobot.common.TLog;
import com.tencent.grobot.network.access.AccessRequest;
import com.tencent.grobot.network.access.IAccessCallback;
import com.tencent.grobot.network.access.IAccessClient;

public class NetworkClient implements IAccessClient {

    private static final String TAG = "Network.NetworkClient";

    HttpConnectionStack httpConnection = null;

    public NetworkClient(Context context) {
        httpConnection = new HttpConnectionStack();
    }

    /**
     * 同步执行请求，未实现，总是返回null
     * @param request 请求参数
     */
    @Override
    public byte[] execute(String url, AccessRequest request) {
        return null;
    }

    /**
     * 异步执行请求
     * @param request
     * @param callback
     */
    @Override
    public void enqueue(String url, final AccessRequest request, final IAccessCallback callback) {
        // The sequence is logged as 0 when the request is null.
        TLog.d(TAG, "enqueue, seq:" + (request != null ? request.getRequestId(): 0) + ", url:" + url);

        if (httpConnection == null) {
            if (callback == null) {
                throw new IllegalArgumentException("not find callback, enqueue must set callback");
            } else {
                // Error -801 reports a missing stack; the request id, or 0 for a null request, is
                // passed as the sequence.
                callback.onAccessResponse(request != null ? request.getRequestId(): 0, -801, request, null);
            }
        }

        httpConnection.enqueue(url, request, new NetCallback() {
            @Override
            public void onFinish(int seq, int error, byte[] body) {
                TLog.d(TAG, "enqueue.callback, seq:" + seq + ", errorCode:" + error);
                if (callback != null) {
                    callback.onAccessResponse(seq, error, request, body);
                } else {
                    // A null callback only surfaces here, when the response arrives, as an
                    // exception thrown from inside the stack's finish callback.
                    throw new IllegalArgumentException("not find callback, enqueue must set callback");
                }
            }
        });
    }
}
